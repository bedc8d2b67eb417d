// Stand-in for com.bumptech.glide.Glide: the entry point of an image load, Glide.with(context).load(path).listener(l).into(view).
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
