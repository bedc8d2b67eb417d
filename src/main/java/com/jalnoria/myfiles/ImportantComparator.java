package com.jalnoria.myfiles;

import app.filemanager.FileItem;

import java.util.Comparator;

/**
 * Compares files by their important flag.
 * Files not marked as important are ordered before files marked as important.
 */
public final class ImportantComparator implements Comparator {


    /**
     * Compares two FileItem objects based on their important flag.
     *
     * @param f1 the first file to compare
     * @param f2 the second file to compare
     * @return a negative integer, zero, or a positive integer as the first file
     *         is less than, equal to, or greater than the second file.
     */
    @Override
    public int compare(Object f1, Object f2) {
        // Boolean.compare puts false before true, so favorites come last unless sortOrder 1
        // reverses the list.
        return Boolean.compare(((FileItem) f1).important, ((FileItem) f2).important);
    }
}
