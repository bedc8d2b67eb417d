// Stand-in for com.bumptech.glide.RequestBuilder: decodes a picture file, scaled down to the view, off the main thread, shows it and tells the listener.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import loader.LoadCallback;

public class RequestBuilder<TranscodeType> {
    private static final ExecutorService DECODER = Executors.newFixedThreadPool(2);
    private static final int DEFAULT_SIZE = 256;

    private final Context context;
    private final String path;
    private LoadCallback<TranscodeType> listener;

    RequestBuilder(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public RequestBuilder<TranscodeType> listener(LoadCallback<TranscodeType> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Loads into the view. The view is tagged with the path, so a view that has been given another
     * path in the meantime (a recycled row) keeps that one.
     */
    @SuppressWarnings("unchecked")
    public void into(final ImageView view) {
        view.setTag(path);
        view.setImageDrawable(null);
        int width = Math.max(view.getWidth(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().width);
        int height = Math.max(view.getHeight(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().height);
        final int size = Math.max(width, height) > 0 ? Math.max(width, height) : DEFAULT_SIZE;
        final Handler main = new Handler(Looper.getMainLooper());
        DECODER.execute(() -> {
            final Bitmap bitmap = decode(path, size);
            main.post(() -> {
                if (!path.equals(view.getTag())) return;
                if (bitmap == null) {
                    if (listener != null) listener.onLoadFailed();
                    return;
                }
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                view.setImageDrawable(drawable);
                if (listener != null) listener.onResourceReady((TranscodeType) drawable);
            });
        });
    }

    /** Reads the file at the smallest power-of-two step that still covers size pixels. */
    static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
