package com.jalnoria.myfiles;

import app.filemanager.FileItem;

import java.util.Comparator;

/**
 * Orders by the selected flag, with false before true. Because Collections.sort is stable, equal
 * items keep their earlier order.
 */
public final class ImportantFirstComparator implements Comparator {

    /**
     * @param obj1 the first object to be compared.
     * @param obj2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the
     * first argument is less than, equal to, or greater than the
     * second.
     */
    @Override
    public int compare(Object obj1, Object obj2) {
        FileItem d1 = (FileItem) obj1;
        FileItem d2 = (FileItem) obj2;
        return Boolean.compare(d1.important, d2.important);
    }
}
