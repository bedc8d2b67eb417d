/*
 * Orders file items by title using String.compareTo on Locale.ROOT lowercase, so letter case never
 * affects the order.
 */
package com.jalnoria.myfiles;

import app.filemanager.FileItem;

import java.util.Comparator;
import java.util.Locale;

public final class NameComparator implements Comparator {


    @Override
    public int compare(Object f1, Object f2) {
        return ((FileItem) f1).title.toLowerCase(Locale.ROOT).compareTo(((FileItem) f2).title.toLowerCase(Locale.ROOT));
    }
}
