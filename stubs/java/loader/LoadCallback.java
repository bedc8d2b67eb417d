// Stand-in for Glide's request listener (com.bumptech.glide.request.RequestListener), under the name the app's files use: told when an image load ends.
package loader;

public interface LoadCallback<T> {
    /** The image is loaded and shown. */
    void onResourceReady(T resource);

    /** The file could not be read as an image. */
    void onLoadFailed();
}
