/*
 * Checks two sets of rules for the file lists. The first maps a file name's extension to its index
 * table and favourites table, with both lookups called as statics with a null first argument. The
 * second is the order that four comparators give the same three items. The order helper sorts a
 * copy of the items and joins their titles, so each expected order reads as one string.
 */
package com.jalnoria.myfiles;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.filemanager.FileItem;
import app.filemanager.ImportantFileSizeComparator;

@RunWith(RobolectricTestRunner.class)
public class FavouriteRulesTest {

    @Test
    public void tablesFollowTheExtension() {
        // a.txt.jpg maps to PICS, so only the last extension counts, and rar shares the ZIP tables
        // with zip.
        String[][] cases = {{"a.doc", "WORD"}, {"a.docx", "WORD"}, {"a.pdf", "PDF"}, {"a.ppt", "PPT"},
                {"a.pptx", "PPT"}, {"a.xls", "EXCEL"}, {"a.xlsx", "EXCEL"}, {"a.zip", "ZIP"}, {"a.rar", "ZIP"},
                {"a.txt", "TXT"}, {"a.png", "PICS"}, {"a.txt.jpg", "PICS"}};
        for (String[] c : cases) {
            // The file name is the assert message, so a failure names the case that broke.
            assertEquals(c[0], "Important" + c[1] + "FilesTable", importantFileListActivity.getImportantFileTableName(null, c[0]));
            assertEquals(c[0], c[1] + "Table", importantFileListActivity.getFileTableName(null, c[0]));
        }
    }

    private static FileItem item(String title, long bytes, String date, boolean favourite) {
        FileItem item = new FileItem();
        item.title = title;
        item.size = bytes;
        item.date = date;
        item.important = favourite;
        return item;
    }

    @SuppressWarnings("unchecked")
    private static String order(Comparator comparator, FileItem... items) {
        List<FileItem> list = new ArrayList<>(Arrays.asList(items));
        Collections.sort(list, comparator);
        StringBuilder titles = new StringBuilder();
        for (FileItem item : list) titles.append(item.title);
        return titles.toString();
    }

    @Test
    public void sortKeys() {
        // Sizes 900, 10000 and 80 bytes and the three dates give each key a different order, while
        // only B is not a favourite.
        FileItem a = item("a", 900, "2024-02-01", true);
        FileItem b = item("B", 10000, "2023-12-31", false);
        FileItem c = item("c", 80, "2024-10-05", true);
        // "aBc" means names compare ignoring case; plain string order would put B first.
        assertEquals("aBc", order(new FileNameComparator(), c, b, a));
        // "caB" is ascending size: 80, then 900, then 10000.
        assertEquals("caB", order(new ImportantFileSizeComparator(), a, b, c));
        // "Bac" is ascending date: 2023-12-31, then 2024-02-01, then 2024-10-05.
        assertEquals("Bac", order(new FileDateComparator(), c, a, b));
        // B, the only non-favourite, sorts ahead of both favourites, and c stays ahead of a as in
        // the input.
        assertEquals("Bca", order(new ImportantFirstComparator(), c, a, b));
    }
}
