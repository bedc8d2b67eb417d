/*
 * Drives MainActivity through Robolectric, checking what it shows and stores at start, how it
 * reacts to taps, and how granting storage permissions leads to files being indexed into its
 * tables. Tests share the "ad_counter_preference" SharedPreferences with the activity: they seed
 * values before launch and read results after. The activity's static flags and the JVM-wide
 * default time zone outlive each test, so they are reset before and restored after every one.
 * Tests that need the background scan start it through requestAndScan, which waits for the new
 * threads and then drains the main looper.
 */
package com.jalnoria.myfiles;

import static org.junit.Assert.*;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import eu.dkaratzas.android.inapp.update.InAppUpdateManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Captured per test instance because setHour and the coin test replace the JVM-wide default
     * zone, which would otherwise leak into later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private SharedPreferences prefs;

    @Before
    public void reset() {
        MainActivity.permissionsRequested = true; // no permission request unless a test asks for it
        // Static, so a value left set by an earlier test in the same JVM would otherwise carry
        // into this one.
        MainActivity.mediaScanRunning = false;
        // Same file the activity reads at start, so values committed here before launch are what
        // it sees.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ad_counter_preference", Context.MODE_PRIVATE);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static MainActivity launch() {
        // setup() runs the whole create, start, resume sequence, so the returned activity has
        // already done its start-up work.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Runs the permission request as the app does and waits for the scan thread it starts
    private static void requestAndScan(Runnable request) throws InterruptedException {
        // Snapshot of live threads, so threads started by the request can be found by difference
        // afterwards.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        request.run();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only threads with the default "Thread-" name are joined, each for at most 20 s, so a
            // stuck scan makes later assertions fail instead of hanging the run.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(20000);
        }
        // Runs the callbacks the scan thread posted to the main looper, which would otherwise
        // never execute under Robolectric's paused looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that collects the text of every TextView under v, used to read what a
     * RecyclerView actually rendered.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    // Sets the default zone so that the local time is now hour:30
    private static void setHour(int hour) {
        // Milliseconds since UTC midnight.
        long now = System.currentTimeMillis() % 86400000L;
        // Offset = target local time minus now, wrapped into one day; adding a day first keeps the
        // % result non-negative. Example: now 14:00 UTC (50400000), hour 9: 32400000 + 1800000 -
        // 50400000 = -16200000, +86400000 = 70200000, so local time is 14:00 + 19:30 = 09:30.
        TimeZone.setDefault(new SimpleTimeZone((int) ((hour * 3600000L + 1800000L - now + 86400000L) % 86400000L), "T"));
    }

    @Test
    public void startShowsGreetingNoticeCoinsAndHidesMusic() {
        prefs.edit().putBoolean("MusicVisibility", true).putInt("Coins", 47).commit();
        // At 09:30 the greeting is Morning in both seasons, since hours 6 and 11 map to Morning in
        // both tables of the greeting test.
        setHour(9);
        MainActivity a = launch();
        assertEquals("Good Morning", text(a, R.id.tvGreetings));
        assertEquals("1/5:", text(a, R.id.tvNoticeBoard));
        assertEquals(a.getString(R.string.thought1), text(a, R.id.tvNotice));
        // With no AdBlockEndDate stored, the 47 seeded above is reduced to 7 during start.
        assertEquals(7, prefs.getInt("Coins", -1));
        // The stored true does not make the card visible at start.
        assertEquals(View.GONE, a.findViewById(R.id.cvMusic).getVisibility());
        // The update check ran in immediate mode and found no update, so nothing was started
        assertEquals(2, InAppUpdateManager.i.d);
        // Nothing is started at all, which also shows no permission request ran while
        // permissionsRequested is true.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void greetingFollowsHourAndMonth() {
        MainActivity a = launch();
        int[] hours = {4, 5, 6, 11, 12, 16, 17, 18, 19};
        String[] summer = {"Night", "Morning", "Morning", "Morning", "Afternoon", "Afternoon", "Afternoon", "Evening", "Night"};
        String[] winter = {"Night", "Night", "Morning", "Morning", "Afternoon", "Afternoon", "Evening", "Evening", "Night"};
        // CALLS_REAL_METHODS keeps every other Calendar static real; only getInstance is stubbed
        // below, and try-with-resources closes the stub so it cannot affect other tests.
        try (MockedStatic<Calendar> clock = mockStatic(Calendar.class, CALLS_REAL_METHODS)) {
            // Months on both sides of each season boundary: March/April and September/October.
            for (int month : new int[]{Calendar.MARCH, Calendar.APRIL, Calendar.SEPTEMBER, Calendar.OCTOBER}) {
                for (int i = 0; i < hours.length; i++) {
                    // Fresh calendar per case at day 15, hours[i]:30.
                    clock.when(Calendar::getInstance).thenReturn(new GregorianCalendar(2026, month, 15, hours[i], 30));
                    a.updateGreeting();
                    // April to September use the summer table. Example: hour 5 is Morning in April
                    // but Night in March, and hour 17 is Afternoon in September but Evening in
                    // October.
                    String expected = (month >= Calendar.APRIL && month <= Calendar.SEPTEMBER ? summer : winter)[i];
                    assertEquals("month " + month + " hour " + hours[i], "Good " + expected, text(a, R.id.tvGreetings));
                }
            }
        }
    }

    @Test
    public void coinsKeepTheRemainderPlusTwentyPerDayLeft() {
        // UTC here makes the date formatted below and the activity's own Calendar arithmetic use
        // the same default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        MainActivity a = launch();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 2);
        String inTwoDays = new java.text.SimpleDateFormat("dd-MM-yyyy").format(end.getTime());
        // Rows are {stored coins, AdBlockEndDate, expected coins}: an end date two days ahead
        // turns 75 into 55 and 10 into 30, while a past date or an unparsable string both turn 75
        // into 15.
        Object[][] cases = {{75, inTwoDays, 55}, {10, inTwoDays, 30}, {75, "01-01-2000", 15}, {75, "bad", 15}};
        for (Object[] c : cases) {
            prefs.edit().putInt("Coins", (Integer) c[0]).putString("AdBlockEndDate", (String) c[1]).commit();
            // Called directly on the running activity, so it reads the values committed just
            // before.
            a.updateCoins();
            assertEquals(c[0] + " " + c[1], c[2], prefs.getInt("Coins", -1));
        }
    }

    @Test
    public void indexingFillsTheTablesAndEachCardListsItsType() throws Exception {
        // One file per card type in external storage, where the scan should find them.
        File dir = new File(Environment.getExternalStorageDirectory(), "Documents");
        dir.mkdirs();
        String[] names = {"a.doc", "b.pdf", "c.pptx", "d.xlsx", "e.txt", "f.rar", "g.jpg"};
        for (String name : names) try (FileWriter w = new FileWriter(new File(dir, name))) { w.write(name); }
        // Granted before setup, so the permission request started during setup succeeds without
        // showing a prompt screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Overrides the default from reset() so this launch performs the request.
        MainActivity.permissionsRequested = false;
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        requestAndScan(() -> controller.setup());
        MainActivity a = controller.get();
        String refresh = a.getPackageName() + ".FileListActivity_Refresh";
        int sent = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) if (refresh.equals(i.getAction())) sent++;
        // The refresh action must have been broadcast exactly twice during start and scan.
        assertEquals(2, sent);
        int[] cards = {R.id.cvWordFiles, R.id.cvPDFFiles, R.id.cvPPTFiles, R.id.cvExcelFiles, R.id.cvTextFiles, R.id.cvZipFiles, R.id.cvPictureFiles};
        // Expected Flag extra for each card, index-aligned with cards and names; names[i] must
        // appear in the list opened with flags[i].
        int[] flags = {1, 2, 3, 4, 5, 7, 8};
        for (int i = 0; i < cards.length; i++) {
            a.findViewById(cards[i]).performClick();
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(FileListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(flags[i], intent.getIntExtra("Flag", 0));
            // Built from the exact intent the click produced, so the list reads the same Flag.
            FileListActivity list = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
            List<String> shown = new ArrayList<>();
            texts(list.recyclerView, shown);
            assertTrue(names[i] + " in " + shown, shown.contains(names[i]));
        }
        a.findViewById(R.id.cvFavoriteFiles).performClick();
        assertEquals(importantFileListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedForGoodLeadsToSettingsAndBack() throws Exception {
        MainActivity.permissionsRequested = false;
        MainActivity a = launch();
        // Permissions are not granted and the request is allowed, so launch starts Dexter's
        // permission screen.
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        // Reads the permissions Dexter actually asked for, so the denial below and the later grant
        // match them entry for entry.
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        // One DENIED entry per asked permission.
        dexter.onRequestPermissionsResult(42, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Permissions", shadowOf(dialog).getTitle());
        // The positive button closes the dialog and opens the app's settings page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Settings are opened for a result, so returning from them reaches the activity's result
        // callback.
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + a.getPackageName(), settings.intent.getDataString());
        // The user grants the permissions there and comes back: the files get indexed
        File dir = Environment.getExternalStorageDirectory();
        try (FileWriter w = new FileWriter(new File(dir, "a.doc"))) { w.write("a"); }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Result code 0 is RESULT_CANCELED; indexing still follows, so the activity acts on the
        // granted permissions rather than on the code.
        requestAndScan(() -> shadowOf(a).receiveResult(settings.intent, 0, null));
        // The single a.doc written above lands as one row in WORDTable.
        try (android.database.Cursor rows = a.dbHelper.queryTable("WORDTable")) { assertEquals(1, rows.getCount()); }
        // Cancel closes the dialog
        MainActivity.showPermissionDialog(a);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void themeButtonCyclesAndTheNewScreenUsesIt() {
        // Saved theme 3 gives the Red style at start.
        prefs.edit().putInt("ThemeNo", 3).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(R.style.Theme_Red_NoTitleBar, controller.get().getThemeResId());
        // Each click advances the saved number 3 → 4 → 1 → 2, wrapping after 4; styles holds the
        // style expected for each of those saved values.
        int[] saved = {4, 1, 2};
        int[] styles = {R.style.Theme_Green_NoTitleBar, R.style.Theme_RedBlue_NoTitleBar, R.style.Theme_Brown_NoTitleBar};
        for (int i = 0; i < saved.length; i++) {
            // Captured before the click, because the speech engine in use at that moment must be
            // shut down by the theme change.
            android.speech.tts.TextToSpeech old = controller.get().tts;
            controller.get().findViewById(R.id.ivTheme).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(old).isShutdown());
            assertEquals(saved[i], prefs.getInt("ThemeNo", 0));
            assertEquals(styles[i], controller.get().getThemeResId());
        }
    }

    @Test
    public void musicButtonShowsAndHidesTheCard() {
        MainActivity a = launch();
        View card = a.findViewById(R.id.cvMusic);
        // Each click flips the card and persists the new state under MusicVisibility.
        a.findViewById(R.id.ivMusic).performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(prefs.getBoolean("MusicVisibility", false));
        a.findViewById(R.id.ivMusic).performClick();
        assertEquals(View.GONE, card.getVisibility());
        assertFalse(prefs.getBoolean("MusicVisibility", true));
    }

    @Test
    public void nextStepsThroughTheThoughtsAndWraps() {
        MainActivity a = launch();
        // Start shows thought1, so five clicks show thought2 to thought5 and then wrap back to
        // thought1.
        int[] thoughts = {R.string.thought2, R.string.thought3, R.string.thought4, R.string.thought5, R.string.thought1};
        for (int i = 0; i < thoughts.length; i++) {
            a.findViewById(R.id.btnNext).performClick();
            // Counter label: i = 0 gives 2/5, i = 3 gives 5/5, i = 4 wraps to 1/5.
            assertEquals(((i + 1) % 5 + 1) + "/5:", text(a, R.id.tvNoticeBoard));
            assertEquals(a.getString(thoughts[i]), text(a, R.id.tvNotice));
        }
        a.findViewById(R.id.ivAnnouncement).performClick();
        // After the wrap the first announcement tap speaks thought1; the second tap stops speech.
        assertEquals(a.getString(R.string.thought1), shadowOf(a.tts).getLastSpokenText());
        a.findViewById(R.id.ivAnnouncement).performClick();
        assertTrue(shadowOf(a.tts).isStopped());
    }

    @Test
    public void shareAndQuizOpenTheirIntents() {
        MainActivity a = launch();
        a.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.ShareApp), share.getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.ivQuizApp).performClick();
        assertEquals("market://details?id=com.jalnoria.itquiz2022", shadowOf(a).getNextStartedActivity().getDataString());
        // With checkActivities on, startActivity throws when nothing resolves the intent, so the
        // next tap takes the no-store branch shown as a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.ivQuizApp).performClick();
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsOpensTheRatingScreen() {
        MainActivity a = launch();
        a.findViewById(R.id.llRateUs).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(RateUsActivity.class.getName(), intent.getComponent().getClassName());
        RateUsActivity rate = Robolectric.buildActivity(RateUsActivity.class, intent).setup().get();
        RatingBar bar = rate.findViewById(R.id.ratingBar);
        // Ratings 1 to 5 map to these labels in order.
        String[] labels = {"Terrible", "Bad", "Okay", "Good", "Great"};
        for (int i = 0; i < 5; i++) {
            bar.setRating(i + 1);
            assertEquals(labels[i], rate.ratingText.getText().toString());
        }
        rate.findViewById(R.id.btnRateUs).performClick();
        assertEquals("market://details?id=com.jalnoria.myfiles", shadowOf(rate).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rate.findViewById(R.id.btnRateUs).performClick();
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensTheDrawer() {
        MainActivity a = launch();
        // The drawer view stays hidden until the menu icon is tapped.
        assertEquals(View.GONE, a.findViewById(R.id.nav_view).getVisibility());
        a.findViewById(R.id.ivMenu).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nav_view).getVisibility());
    }

    @Test
    public void backMovesTheTaskBack() {
        MainActivity a = launch();
        // Back moves the task to the background and also finishes the activity.
        a.onBackPressed();
        assertTrue(shadowOf(a).isTaskMovedToBack());
        assertTrue(a.isFinishing());
    }
}
