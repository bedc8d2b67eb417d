// Stand-in for com.davemorrissey.labs.subscaleview.ImageSource: which picture file a SubsamplingScaleImageView shows.
package com.davemorrissey.labs.subscaleview;

import android.net.Uri;

public final class ImageSource {
    final String path;

    private ImageSource(String path) {
        this.path = path;
    }

    /** A file:// URI or a plain file path. */
    public static ImageSource uri(String uri) {
        return new ImageSource(uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri);
    }
}
