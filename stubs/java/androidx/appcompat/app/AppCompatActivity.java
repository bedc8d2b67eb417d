// Stand-in for androidx.appcompat.app.AppCompatActivity: the platform Activity plus the up-navigation hook.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.MenuItem;

public class AppCompatActivity extends Activity {

    /** The action bar's home (up) button ends here; activities override it. */
    public boolean onSupportNavigateUp() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getItemId() == android.R.id.home && onSupportNavigateUp()) return true;
        return super.onMenuItemSelected(featureId, item);
    }
}
