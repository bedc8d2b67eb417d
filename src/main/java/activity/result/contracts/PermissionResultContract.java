package activity.result.contracts;

import android.content.Intent;

import androidx.fragment.app.s_2;

import collections.IterableSizes;
import collections.MapBuilders;
import collections.MapDefaults;
import tuples.ValuePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns a permission-request result into a map from permission name to a granted Boolean.
 */
public final class PermissionResultContract extends s_2 {

    @Override
    public final Object o(Intent intent, int resultCode) {
        // A resultCode other than -1, a null intent or a missing extra all yield
        // MapDefaults.EMPTY.
        Map result = MapDefaults.EMPTY;
        if (resultCode == -1 && intent != null) {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null && permissions != null) {
                ArrayList granted = new ArrayList<>(grantResults.length);
                for (int grantResult : grantResults) {
                    // Only a grant result of 0 counts as granted. Every other value maps to false.
                    granted.add(Boolean.valueOf(grantResult == 0));
                }

                ArrayList names = new ArrayList<>();
                for (String permission : permissions) {
                    // Null permission names are skipped before pairing.
                    if (permission != null) {
                        names.add(permission);
                    }
                }

                // pair each permission with its grant state
                Iterator nameIterator = names.iterator();
                Iterator grantIterator = granted.iterator();
                ArrayList pairs = new ArrayList<>(Math.min(IterableSizes.sizeOrDefault(names), IterableSizes.sizeOrDefault(granted)));
                // Pairing stops at the shorter list, and leftover names or results are dropped.
                while (nameIterator.hasNext() && grantIterator.hasNext()) {
                    Object name = nameIterator.next();
                    Object grant = grantIterator.next();
                    pairs.add(new ValuePair(name, grant));
                }
                result = MapBuilders.toMap(pairs);
            }
        }
        return result;
    }
}
