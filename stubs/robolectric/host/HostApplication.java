// Host stand-in: the application Robolectric runs the app in (robolectric.properties). It gives the host what a device
// has and Robolectric lacks: the platform's MIME types for the file types the app handles, and the media provider.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;

public class HostApplication extends Application {
    private static final String[][] MIME_TYPES = {
            {"pdf", "application/pdf"},
            {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"ppt", "application/vnd.ms-powerpoint"},
            {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"txt", "text/plain"},
            {"zip", "application/zip"},
            {"rar", "application/rar"},
            {"jpg", "image/jpeg"},
            {"jpeg", "image/jpeg"},
            {"png", "image/png"},
            {"gif", "image/gif"},
    };

    @Override
    public void onCreate() {
        super.onCreate();
        for (String[] type : MIME_TYPES) {
            shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(type[0], type[1]);
        }
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }
}
