/*
 * Tests three small activities under Robolectric: the text file reader, the PDF details screen and
 * the web form viewer. Each test builds its activity from an intent carrying the extras that
 * activity reads, runs it through setup, then checks the views it filled. The web form test also
 * drives the web view's client callbacks and the back key by hand through Robolectric shadows and
 * reflection, since the test web view neither loads pages nor delivers keys.
 */
package com.jalnoria.myfiles;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Test
    public void textReaderShowsNameAndWholeTextInTheTheme() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        // Mixes a bare \n with \r\n and leaves the last line unterminated, so the expected text
        // below shows that the reader drops the \r and ends every line, the last one included,
        // with \n.
        try (FileWriter w = new FileWriter(file)) { w.write("first line\nsecond line\r\nlast"); }
        // The theme number is a static field read when the activity is created, so it must be set
        // before the build; the expected colour below is the one theme 4 gives the title bar.
        MainActivity.themeNo = 4;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadTextFileActivity.class)
                .putExtra("FilePath", file.getPath()).putExtra("FileName", "notes.txt");
        ReadTextFileActivity a = Robolectric.buildActivity(ReadTextFileActivity.class, intent).setup().get();
        assertEquals("notes.txt", a.titleView.getText().toString());
        assertEquals("first line\nsecond line\nlast\n", a.contentView.getText().toString());
        assertEquals(0xFF2E7D32, ((ColorDrawable) a.titleView.getBackground()).getColor());
    }

    @Test
    public void detailsShowTheFourValuesAndClose() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity_pdf_details.class)
                .putExtra("Title", "a.pdf").putExtra("Size", "1.2 kB").putExtra("Path", "/sdcard/a.pdf").putExtra("Date", "2024-05-06");
        activity_pdf_details a = Robolectric.buildActivity(activity_pdf_details.class, intent).setup().get();
        // Ids and expected values pair up by index, in the order the extras were put.
        int[] ids = {R.id.tvTitle, R.id.tvSize, R.id.tvPath, R.id.tvDate};
        String[] values = {"a.pdf", "1.2 kB", "/sdcard/a.pdf", "2024-05-06"};
        for (int i = 0; i < ids.length; i++) assertEquals(values[i], ((TextView) a.findViewById(ids[i])).getText().toString());
        // Clicking close must finish the activity, which the finishing flag shows without running
        // the rest of the lifecycle.
        a.findViewById(R.id.btnClose).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void webFormLoadsTheUrlAndBackWalksTheHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewGoogleFormActivity.class)
                .putExtra("URLGoogleForm", "https://docs.google.com/forms/d/e/x/viewform");
        ViewGoogleFormActivity a = Robolectric.buildActivity(ViewGoogleFormActivity.class, intent).setup().get();
        // Creating the activity asks for write access to external storage before anything is
        // shown.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        WebView web = a.webView;
        assertEquals("https://docs.google.com/forms/d/e/x/viewform", shadowOf(web).getLastLoadedUrl());
        WebSettings settings = web.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getBuiltInZoomControls());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        // The bar is shown while the page loads and hidden once the client reports that the page
        // finished.
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://docs.google.com/forms/d/e/x/viewform");
        assertEquals(View.GONE, a.progressBar.getVisibility());
        // It is shown again so that the next step proves an error hides it too.
        a.progressBar.setVisibility(View.VISIBLE);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "https://docs.google.com/x");
        assertEquals(View.GONE, a.progressBar.getVisibility());
        // Two history entries leave the web view able to go back exactly once.
        shadowOf(web).pushEntryToHistory("https://docs.google.com/forms/d/e/x/viewform");
        shadowOf(web).pushEntryToHistory("https://docs.google.com/forms/d/e/x/formResponse");
        // The first back goes back inside the web view, one goBack call, and keeps the activity
        // open; the second finds no history left, so it reaches the activity and finishes it.
        back(a);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());

        // A form address on another host makes the activity finish during setup.
        a = Robolectric.buildActivity(ViewGoogleFormActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ViewGoogleFormActivity.class).putExtra("URLGoogleForm", "https://ielts.example.org/form")).setup().get();
        assertTrue(a.isFinishing());
    }

    // On a device the web view hands a key it does not use to its key listener, and the window then to the
    // activity; Robolectric's web view drops keys, so the listener gets it here
    private static void back(ViewGoogleFormActivity a) {
        // Reads the key listener the activity set on the web view from View's private listener
        // holder, as the framework keeps it there.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(a.webView, "mListenerInfo"), "mOnKeyListener");
        // Only the down event is sent; a false result means the listener did not consume the key,
        // so it falls through to the activity as on a device.
        if (!keys.onKey(a.webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) a.onBackPressed();
    }
}
