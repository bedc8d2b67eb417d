// Host stand-in: the application Robolectric runs the app in (robolectric.properties), with the media provider registered.
package host;

import android.app.Application;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }
}
