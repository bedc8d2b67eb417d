package com.jalnoria.myfiles;

import app.filemanager.FileItem;

import java.util.Comparator;

/**
 * Compares files based on their date text.
 * This comparator takes the date strings of FileItem objects
 * and compares them using natural string ordering.
 */
public final class DateComparator implements Comparator {


    /**
     * Compares two FileItem objects based on their date text.
     *
     * @param f1 the first file to compare
     * @param f2 the second file to compare
     * @return a negative integer, zero, or a positive integer as the first file
     *         is less than, equal to, or greater than the second file.
     */
    @Override
    public int compare(Object f1, Object f2) {
        // The dates are compared as plain strings. A null date throws NullPointerException, which
        // sortAndFilter catches and ignores.
        return ((FileItem) f1).date.compareTo(((FileItem) f2).date);
    }
}
