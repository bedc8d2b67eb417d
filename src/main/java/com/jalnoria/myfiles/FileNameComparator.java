package com.jalnoria.myfiles;

import app.filemanager.FileItem;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders items by title, ignoring case. Locale.ROOT keeps the lowercasing the same on every device
 * locale.
 */
public final class FileNameComparator implements Comparator {
    /**
     * @param obj1 the first object to be compared.
     * @param obj2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the
     * 	       first argument is less than, equal to, or greater than the
     *	       second.
     */
    @Override
    public int compare(Object obj1, Object obj2) {
        FileItem d1 = (FileItem) obj1;
        FileItem d2 = (FileItem) obj2;
        return ((d1.title.toLowerCase(Locale.ROOT).compareTo(d2.title.toLowerCase(Locale.ROOT))));
    }
}
