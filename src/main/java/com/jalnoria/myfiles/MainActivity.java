/*
 * Home screen of the file manager. onCreate applies a saved colour theme before the layout exists,
 * inflates and checks the drawer and home layouts, and wires the category tiles to list screens
 * using a numeric "Flag" extra. It also starts an in-app review request and an update check, shows
 * a rotating list of thoughts that text-to-speech can read aloud, and asks for storage
 * permissions. State is shared through the "ad_counter_preference" file under the keys ThemeNo,
 * MusicVisibility, Coins and AdBlockEndDate, and through two static flags. scanImages fills a
 * temporary picture table, copies it into PICSTable through copyTable, then broadcasts a refresh
 * action built from the package name.
 */
package com.jalnoria.myfiles;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.j0_2;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

import eu.dkaratzas.android.inapp.update.InAppUpdateManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import base.BaseActivity;
import database.DatabaseHelper;
import databinding.ActivityMainBinding;
import databinding.HomeActivityBinding;
import pl.droidsonroids.gif.GifImageView;
import review.AppReviewManager;
import review.RequestReviewTask;
import review.ReviewResultReceiver;
import review.ReviewService;
import review.ReviewUnavailableException;
import tasks.CompletionListenerEntry;
import tasks.ListenerExecutors;
import tasks.ResultTask;
import tasks.SuccessListenerEntry;
import tasks.TaskSource;
import update.UpdateInfoListener;
import app.filemanager.DismissClickListener;
import app.filemanager.FileUtils;
import app.filemanager.OpenSettingsClickListener;
import app.filemanager.ReviewFlowListener;

public class MainActivity extends BaseActivity {

    /**
     * thoughtIndex is the position in thoughts that is on screen, and thoughtMax is the last valid
     * index. onCreate sets thoughtMax to size - 1, so with five thoughts it is 4 and the index
     * cycles 0..4.
     */
    public int thoughtMax = 0, thoughtIndex = 0;
    /**
     * onCreate asks for storage permissions only while this is false. Because it is static, its
     * value outlives recreate() and any other instance in the same process.
     */
    public static boolean permissionsRequested = false;
    /**
     * Selected theme, 1 to 4, loaded from the ThemeNo preference with a default of 2. It is static
     * so the value read in onCreate is also the one the theme button increments.
     */
    public static int themeNo;
    public DrawerLayout drawerLayout;
    public ImageView musicToggle;
    public CardView musicCard;
    /**
     * Re-entry guard for scanImages. It is static, so one scan at a time runs across all instances
     * in the process.
     */
    public static boolean mediaScanRunning = false;
    public DatabaseHelper dbHelper;
    public ArrayList<String> thoughts;
    public Button nextButton;
    public ImageView announcementIcon;
    public TextToSpeech tts;
    public ActivityMainBinding binding;
    public AppReviewManager reviewManager;
    /**
     * When this is null, the Rate Us click skips the in-app review flow and opens RateUsActivity
     * directly.
     */
    public ReviewInfo reviewInfo;

    /**
     * Builds a plain-text ACTION_SEND carrying the ShareApp string and an empty subject. It is
     * wrapped in a chooser with no title, so the user picks the target app each time.
     */
    public static void shareApp(MainActivity mainActivity) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, mainActivity.getString(R.string.ShareApp));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mainActivity.startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * Explains why permissions are needed and offers to go to settings through
     * OpenSettingsClickListener. Cancel only dismisses the dialog.
     */
    public static void showPermissionDialog(MainActivity mainActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("Need Permissions");
        builder.setMessage(R.string.permissions_required);
        builder.setPositiveButton("GOTO SETTINGS", new OpenSettingsClickListener(mainActivity));
        builder.setNegativeButton("Cancel", new DismissClickListener());
        builder.create().show();
    }

    // Looks up a child view by id and fails when the layout does not contain it
    private static <T extends View> T requireView(View parent, int id, Class<T> type) {
        // type.cast throws ClassCastException when the view has another class, but it passes null
        // through, so a missing id reaches the null check below.
        T found = type.cast(ViewBindings.findChildViewById(parent, id));
        if (found == null) {
            // getResourceName gives the full "package:id/name" form, so the message names the
            // exact missing view.
            String resourceName = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return found;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The theme must be chosen before super.onCreate and before inflating so views resolve its
        // attributes. A stored value outside 1..4 sets no theme here, leaving whatever theme the
        // activity already has.
        SharedPreferences sharedpref = getSharedPreferences("ad_counter_preference", Context.MODE_PRIVATE);
        themeNo = sharedpref.getInt("ThemeNo", 2);
        if (themeNo == 1) setTheme(R.style.Theme_RedBlue_NoTitleBar);
        if (themeNo == 2) setTheme(R.style.Theme_Brown_NoTitleBar);
        if (themeNo == 3) setTheme(R.style.Theme_Red_NoTitleBar);
        if (themeNo == 4) setTheme(R.style.Theme_Green_NoTitleBar);

        super.onCreate(savedInstanceState);

        // The root is inflated without a parent and cast straight to DrawerLayout, so a layout
        // whose root is anything else fails with ClassCastException.
        View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        DrawerLayout rootLayout = (DrawerLayout) rootView;
        // The home content is a ConstraintLayout child of the root, and every home view below is
        // looked up inside it rather than in the whole tree.
        View homeView = requireView(rootView, R.id.home_activity, ConstraintLayout.class);
        // Views the home layout must contain, checked in this order
        requireView(homeView, R.id.adButton, AppCompatButton.class);
        requireView(homeView, R.id.btnNext, AppCompatButton.class);
        requireView(homeView, R.id.btn_play_pause, ImageView.class);
        requireView(homeView, R.id.clHeaderContents, ConstraintLayout.class);
        requireView(homeView, R.id.clMusic, ConstraintLayout.class);
        requireView(homeView, R.id.constraintLayout, ConstraintLayout.class);
        ConstraintLayout cvExcelFiles = requireView(homeView, R.id.cvExcelFiles, ConstraintLayout.class);
        ConstraintLayout cvFavoriteFiles = requireView(homeView, R.id.cvFavoriteFiles, ConstraintLayout.class);
        requireView(homeView, R.id.cvMusic, CardView.class);
        requireView(homeView, R.id.cvNextButton, ImageView.class);
        ConstraintLayout cvPDFFiles = requireView(homeView, R.id.cvPDFFiles, ConstraintLayout.class);
        ConstraintLayout cvPPTFiles = requireView(homeView, R.id.cvPPTFiles, ConstraintLayout.class);
        ConstraintLayout cvPictureFiles = requireView(homeView, R.id.cvPictureFiles, ConstraintLayout.class);
        requireView(homeView, R.id.cvPreviousButton, ImageView.class);
        ConstraintLayout cvTextFiles = requireView(homeView, R.id.cvTextFiles, ConstraintLayout.class);
        ConstraintLayout cvWordFiles = requireView(homeView, R.id.cvWordFiles, ConstraintLayout.class);
        ConstraintLayout cvZipFiles = requireView(homeView, R.id.cvZipFiles, ConstraintLayout.class);
        requireView(homeView, R.id.ivAnnouncement, ImageView.class);
        requireView(homeView, R.id.ivAvtar, ImageView.class);
        requireView(homeView, R.id.ivGallary, ImageView.class);
        requireView(homeView, R.id.ivHomework, ImageView.class);
        requireView(homeView, R.id.ivMenu, ImageView.class);
        requireView(homeView, R.id.ivMusic, ImageView.class);
        LinearLayout ivQuizApp = requireView(homeView, R.id.ivQuizApp, LinearLayout.class);
        requireView(homeView, R.id.ivShare, GifImageView.class);
        ImageView ivTheme = requireView(homeView, R.id.ivTheme, ImageView.class);
        requireView(homeView, R.id.linearLayout, LinearLayout.class);
        LinearLayout llRateUs = requireView(homeView, R.id.llRateUs, LinearLayout.class);
        requireView(homeView, R.id.nestedScrollView, NestedScrollView.class);
        requireView(homeView, R.id.relativeLayout, ConstraintLayout.class);
        requireView(homeView, R.id.rlAnnouncement, RelativeLayout.class);
        requireView(homeView, R.id.textView, TextView.class);
        requireView(homeView, R.id.textView2, TextView.class);
        requireView(homeView, R.id.textView3, TextView.class);
        requireView(homeView, R.id.textView4, TextView.class);
        requireView(homeView, R.id.textView5, TextView.class);
        requireView(homeView, R.id.textView6, TextView.class);
        requireView(homeView, R.id.textView8, TextView.class);
        requireView(homeView, R.id.tvGallary, TextView.class);
        TextView tvGreetings = requireView(homeView, R.id.tvGreetings, TextView.class);
        requireView(homeView, R.id.tvHomework, TextView.class);
        TextView tvNotice = requireView(homeView, R.id.tvNotice, TextView.class);
        TextView tvNoticeBoard = requireView(homeView, R.id.tvNoticeBoard, TextView.class);
        requireView(homeView, R.id.tvStatus, TextView.class);
        requireView(homeView, R.id.tvUserName, TextView.class);
        requireView(homeView, R.id.tvZipFiles, TextView.class);
        // Only fourteen of the checked views are kept in the binding; the others are validated and
        // dropped, and several are fetched again later with findViewById.
        HomeActivityBinding homeBinding = new HomeActivityBinding(cvExcelFiles, cvFavoriteFiles,
                cvPDFFiles, cvPPTFiles, cvPictureFiles, cvTextFiles, cvWordFiles, cvZipFiles,
                ivQuizApp, ivTheme, llRateUs, tvGreetings, tvNotice, tvNoticeBoard);
        NavigationView navView = requireView(rootView, R.id.nav_view, NavigationView.class);
        // rootLayout is passed twice because the same DrawerLayout serves as both the binding root
        // and the drawer.
        binding = new ActivityMainBinding(rootLayout, rootLayout, homeBinding, navView);
        setContentView(rootLayout);
        // Rate US Dialog Box

        Context context = getApplicationContext();
        // Falls back to the activity when there is no application context, so ReviewService always
        // gets a non-null context.
        if (context == null) context = this;
        reviewManager = new AppReviewManager(new ReviewService(context));
        ReviewService reviewService = reviewManager.service;
        ReviewService.LOGGER.info("requestInAppReview (%s)", new Object[]{reviewService.packageName});
        ResultTask request;
        // Without a store connection, a fresh task is completed at once with
        // ReviewUnavailableException. The lock and the already-complete check mirror the task's
        // normal completion path, and the flush hands the failure to any listeners already
        // registered.
        if (reviewService.connection == null) {
            ReviewService.LOGGER.error("Play Store app is either not installed or not the official version");
            ReviewUnavailableException unavailable = new ReviewUnavailableException();
            request = new ResultTask<>();
            synchronized (request.lock) {
                if (request.complete) {
                    throw new IllegalStateException("Task is already complete");
                }
                request.complete = true;
                request.exception = unavailable;
            }
            request.listeners.flush(request);
        } else {
            // With a connection, RequestReviewTask runs on it and the request becomes the task
            // owned by the TaskSource, which is completed later by that work.
            TaskSource source = new TaskSource();
            reviewService.connection.execute(new RequestReviewTask(reviewService, source, source), source);
            request = source.task;
        }
        // ReviewFlowListener is attached after the task may already be complete, as in the
        // unavailable branch, and notifyIfComplete is called right after registering it.
        request.listeners.add(new CompletionListenerEntry(ListenerExecutors.DEFAULT, new ReviewFlowListener(this)));
        request.notifyIfComplete();

        // Greeting and coins are computed here and again in onResume, so both are current on first
        // display and after returning.
        updateGreeting();

        updateCoins();

        drawerLayout = findViewById(R.id.drawer_layout);

        musicCard = findViewById(R.id.cvMusic);
        // The music card always starts hidden on create, whatever MusicVisibility holds; only the
        // toggle shows it.
        musicCard.setVisibility(View.GONE);

        musicToggle = findViewById(R.id.ivMusic);

        binding.homeActivity.ivQuizApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalnoria.itquiz2022"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "No app store found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        binding.homeActivity.llRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent reviewIntent;
                // With reviewInfo set, one of two branches supplies a task. The first is a task
                // completed at once with a null result. The second launches
                // PlayCoreDialogWrapperActivity with a ReviewResultReceiver tied to a new
                // TaskSource.
                if (reviewInfo != null) {
                    AppReviewManager manager = reviewManager;
                    ReviewInfo reviewInfo = MainActivity.this.reviewInfo;
                    ResultTask flow;
                    if (reviewInfo.b()) {
                        // The completion steps are the same as for the unavailable review request
                        // above, but they record a null result instead of an exception.
                        flow = new ResultTask<>();
                        synchronized (flow.lock) {
                            if (flow.complete) {
                                throw new IllegalStateException("Task is already complete");
                            }
                            flow.complete = true;
                            flow.result = null;
                        }
                        flow.listeners.flush(flow);
                    } else {
                        Intent intent = new Intent(MainActivity.this, PlayCoreDialogWrapperActivity.class);
                        intent.putExtra("confirmation_intent", reviewInfo.a());
                        // Passes the current system UI visibility flags to the wrapper activity
                        // under "window_flags".
                        intent.putExtra("window_flags", MainActivity.this.getWindow().getDecorView().getWindowSystemUiVisibility());
                        TaskSource source = new TaskSource();
                        intent.putExtra("result_receiver", new ReviewResultReceiver(manager.handler, source));
                        MainActivity.this.startActivity(intent);
                        flow = source.task;
                    }
                    flow.listeners.add(new CompletionListenerEntry(ListenerExecutors.DEFAULT, new j0_2()));
                    flow.notifyIfComplete();
                    // Success is checked synchronously right after the flow starts; RateUsActivity
                    // opens only when the task already reports success, otherwise the click ends
                    // here.
                    if (!flow.isSuccessful()) {
                        return;
                    }
                    reviewIntent = new Intent(MainActivity.this.getBaseContext(), RateUsActivity.class);
                } else
                    reviewIntent = new Intent(MainActivity.this.getBaseContext(), RateUsActivity.class);
                // Both branches launch RateUsActivity with FLAG_ACTIVITY_NEW_TASK, started from
                // the base context.
                reviewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity.this.startActivity(reviewIntent);
            }
        });

        musicToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // VISIBLE goes to GONE with move_up, and GONE goes to VISIBLE with move_down. The
                // MusicVisibility preference stores the new state. An INVISIBLE card matches
                // neither branch, so the click does nothing.
                if (musicCard.getVisibility() == View.VISIBLE) {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_up);
                    musicCard.startAnimation(anim);
                    musicCard.setVisibility(View.GONE);
                    SharedPreferences sp = getSharedPreferences("ad_counter_preference", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("MusicVisibility", false);
                    editor.apply();
                } else if (musicCard.getVisibility() == View.GONE) {
                    musicCard.setVisibility(View.VISIBLE);
                    SharedPreferences sp = getSharedPreferences("ad_counter_preference", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("MusicVisibility", true);
                    editor.apply();
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_down);
                    musicCard.startAnimation(anim);
                }
            }
        });

        GifImageView ivShare = findViewById(R.id.ivShare);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(MainActivity.this);
            }
        });

        musicCard.setAlpha(0.9f);

        ImageView menuView = findViewById(R.id.ivMenu);
        // Opens the drawer at START gravity. If the layout has no drawer there, the click throws
        // IllegalArgumentException instead of failing silently.
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DrawerLayout drawerLayout = MainActivity.this.drawerLayout;
                int gravity = GravityCompat.START;
                View findDrawerWithGravity = drawerLayout.findDrawerWithGravity(gravity);
                if (findDrawerWithGravity != null) {
                    drawerLayout.openDrawer(findDrawerWithGravity);
                } else {
                    throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.gravityToString(gravity));
                }
            }
        });


        binding.homeActivity.ivTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cycles 1→2→3→4→1; for example 4 becomes 5 and wraps to 1. The value is saved
                // before recreate() so the rebuilt activity reads it in onCreate before
                // super.onCreate.
                themeNo++;
                if (themeNo == 5) themeNo = 1;
                // Write Shared Preference
                SharedPreferences sp = getSharedPreferences("ad_counter_preference", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("ThemeNo", themeNo);
                editor.apply();
                recreate();
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Selecting an item only marks it checked; returning true tells NavigationView to show
        // that selection.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // set item as selected to persist highlight
                        menuItem.setChecked(true);
                        return true;
                    }
                });

        // Initialize InAppUpdateManager
        if (InAppUpdateManager.i == null) InAppUpdateManager.i = new InAppUpdateManager(this);

        // The singleton is configured through its fields and then asked for update info.
        // UpdateInfoListener is attached as a success listener, with the same register-then-notify
        // order as the review request.
        InAppUpdateManager updateManager = InAppUpdateManager.i;
        updateManager.e = true;
        updateManager.d = 2;
        ResultTask updateInfo = updateManager.b.e();
        updateInfo.listeners.add(new SuccessListenerEntry(ListenerExecutors.DEFAULT, new UpdateInfoListener(updateManager, true)));
        updateInfo.notifyIfComplete();


        // Daily Thoughts

        thoughts = new ArrayList<>();
        // Five thoughts, so thoughtMax becomes 4 below and the counter reads "1/5:" through
        // "5/5:".
        thoughts.add(getString(R.string.thought1));
        thoughts.add(getString(R.string.thought2));
        thoughts.add(getString(R.string.thought3));
        thoughts.add(getString(R.string.thought4));
        thoughts.add(getString(R.string.thought5));

        nextButton = findViewById(R.id.btnNext);
        announcementIcon = findViewById(R.id.ivAnnouncement);
        // The application context is used, and onDestroy shuts the engine down.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Language and rate are set only when initialisation did not report ERROR. A
                // speech rate of 0.7 is slower than the normal 1.0.
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    tts.setSpeechRate(0.7f);
                }
            }
        });

        announcementIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Acts as a toggle: stops speech in progress, or reads the notice text now on
                    // screen. QUEUE_FLUSH drops anything already queued. Any exception, such as
                    // from an engine that did not start, is ignored.
                    if (tts.isSpeaking()) {
                        tts.stop();
                    } else {
                        String toSpeak = binding.homeActivity.tvNotice.getText().toString();
                        tts.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                    }
                } catch (Exception e) {
                    // Do Nothing
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onClick(View view) {
                // Advance and wrap: with five thoughts, index 4 becomes 5, which exceeds
                // thoughtMax 4, so it resets to 0 and the label shows "1/5:".
                thoughtIndex += 1;
                if (thoughtIndex > thoughtMax) {
                    thoughtIndex = 0;
                }
                try {
                    binding.homeActivity.tvNotice.setText(thoughts.get(thoughtIndex));
                    binding.homeActivity.tvNoticeBoard.setText(String.format("%d/%d:", thoughtIndex + 1, thoughtMax + 1));
                } catch (Exception e) {
                    // Do Nothing
                }
            }
        });

        // Initial state: the first thought and the label "1/5:".
        thoughtIndex = 0;
        thoughtMax = (thoughts.size() - 1);
        String thought = thoughts.get(thoughtIndex);
        binding.homeActivity.tvNotice.setText(thought);
        // The selected state lets a marquee-ellipsized TextView start scrolling.
        binding.homeActivity.tvNotice.setSelected(true);
        thought = String.format("%d/%d:", thoughtIndex + 1, thoughtMax + 1);
        binding.homeActivity.tvNoticeBoard.setText(thought);

        // Each tile opens a list screen with its own Flag: Word 1, PDF 2, PPT 3, Excel 4, Text 5,
        // Favorites 6, Zip 7, Pictures 8.
        binding.homeActivity.cvWordFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, FileListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Flag", 1);
                startActivity(intent);
            }
        });

        binding.homeActivity.cvPDFFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, FileListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Flag", 2);
                startActivity(intent);
            }
        });

        binding.homeActivity.cvPPTFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, FileListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Flag", 3);
                startActivity(intent);
            }
        });

        binding.homeActivity.cvExcelFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, FileListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Flag", 4);
                startActivity(intent);
            }
        });

        binding.homeActivity.cvTextFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, FileListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Flag", 5);
                startActivity(intent);
            }
        });

        binding.homeActivity.cvFavoriteFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Favorites is the only tile that opens importantFileListActivity instead of
                // FileListActivity.
                Intent intent = new Intent(MainActivity.this, importantFileListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Flag", 6);
                startActivity(intent);
            }
        });

        binding.homeActivity.cvZipFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, FileListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Flag", 7);
                startActivity(intent);
            }
        });

        dbHelper = new DatabaseHelper(this);

        binding.homeActivity.cvPictureFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, FileListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Flag", 8);
                startActivity(intent);
            }
        });

        dbHelper = new DatabaseHelper(this);
        // Storage permissions are requested on create only while the static flag is still false.
        if (!permissionsRequested) {
            requestStoragePermissions();
        }
    }

    @SuppressLint("DefaultLocale")
    public final void updateCoins() {
        String currentDate = FileUtils.currentDateString();
        String dateString;
        SharedPreferences sp = getSharedPreferences("ad_counter_preference", Context.MODE_PRIVATE);
        dateString = sp.getString("AdBlockEndDate", FileUtils.currentDateString());

        int interval = 0;
        try {
            // Both dates use dd-MM-yyyy with Locale.ROOT, so parsing does not depend on the device
            // locale. A parse failure leaves interval at 0.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT);
            Date date1 = dateFormat.parse(currentDate);
            Date date2 = dateFormat.parse(dateString);
            long diff = 0;
            // Whole days until the end date, truncated: an end date 36 hours away gives 1. An end
            // date today or in the past gives 0.
            if (date2 != null && date1 != null) diff = (date2.getTime() - date1.getTime());
            if (diff <= 0) interval = 0;
            else interval = (int) (diff / (1000 * 60 * 60 * 24));
            interval = Math.abs(interval);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        int coins = getSharedPreferences("ad_counter_preference", Context.MODE_PRIVATE).getInt("Coins", 0);
        // The coins keep their remainder modulo 20 plus 20 per remaining day. Example: 75 coins
        // and 3 days gives 75-60=15, 15%20=15, 15+60=75, so no change. 30 coins and 3 days gives
        // -30, then -10 because Java's % keeps the sign, then 50. With 0 days, 75 becomes 15.
        coins = coins - interval * 20;
        coins = coins % 20;
        coins = coins + interval * 20;

        SharedPreferences sp1 = getSharedPreferences("ad_counter_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp1.edit();
        editor.putInt("Coins", coins);
        editor.apply();

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The return from the app settings screen (101, OpenSettingsClickListener) re-runs the
        // permission request; results for request code 2296 do so only on Android 11 (R) and later.
        if (requestCode == 101 || requestCode == 2296) {
            if (requestCode == 101 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requestStoragePermissions();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        try {
            this.moveTaskToBack(true);
            finish();
        } catch (Exception e) {
            this.moveTaskToBack(true);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the engine created in onCreate. The listeners above stop being able to speak
        // after this.
        tts.shutdown();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Recomputing here lets a return to the screen after an hour or a day changes refresh the
        // greeting and coin count.
        updateCoins();
        updateGreeting();
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }


    /**
     * Greeting by hour of day, with hours 5 and 17 depending on the month. Months are 0-based, so
     * 3..8 means April to September. Hour 5 is morning in those months and night otherwise; 6–11
     * is morning; 12–16 is afternoon. Hour 17 is afternoon in April–September and evening
     * otherwise; 18 is evening; 19–4 is night. For example, 17:30 in January gives evening.
     */
    public final void updateGreeting() {
        TextView tvGreeting;
        String greeting;
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int month = calendar.get(Calendar.MONTH); // 0..11
        if (hourOfDay == 5) {
            if ((month > 2) && (month < 9)) {
                greeting = getString(R.string.GoodMorning);
                tvGreeting = binding.homeActivity.tvGreetings;
                tvGreeting.setText(greeting);
            } else {
                greeting = getString(R.string.GoodNight);
                tvGreeting = binding.homeActivity.tvGreetings;
                tvGreeting.setText(greeting);
            }
        } else if ((hourOfDay > 5) && (hourOfDay < 12)) {
            greeting = getString(R.string.GoodMorning);
            tvGreeting = binding.homeActivity.tvGreetings;
            tvGreeting.setText(greeting);
        } else if ((hourOfDay > 11) && (hourOfDay < 17)) {
            greeting = getString(R.string.GoodAfternoon);
            tvGreeting = binding.homeActivity.tvGreetings;
            tvGreeting.setText(greeting);
        } else if (hourOfDay == 17) {
            if ((month > 2) && (month < 9)) {
                greeting = getString(R.string.GoodAfternoon);
                tvGreeting = binding.homeActivity.tvGreetings;
                tvGreeting.setText(greeting);
            } else {
                greeting = getString(R.string.GoodEvening);
                tvGreeting = binding.homeActivity.tvGreetings;
                tvGreeting.setText(greeting);
            }
        } else if ((hourOfDay > 17) && (hourOfDay < 19)) {
            greeting = getString(R.string.GoodEvening);
            tvGreeting = binding.homeActivity.tvGreetings;
            tvGreeting.setText(greeting);
        } else {
            greeting = getString(R.string.GoodNight);
            tvGreeting = binding.homeActivity.tvGreetings;
            tvGreeting.setText(greeting);
        }
    }

    public final void requestStoragePermissions() {
        // Asks Dexter for both external-storage permissions and sends the result to
        // StoragePermissionListener; a request error only shows a toast. onSameThread has Dexter
        // deliver callbacks on the calling thread.
        Dexter.withContext(MainActivity.this)
                .withPermissions("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .withListener(new StoragePermissionListener(this))
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread().check();
    }

    public final void copyTable(String to, String from) {
        // The source is queried before the target is cleared. Rows are copied by column position
        // 0..3, read as name, path, size and modified date, so the source table must keep that
        // column order. An empty source leaves the target empty.
        Cursor cursor = dbHelper.queryTable(from);
        dbHelper.clearTable(to);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String _Name = cursor.getString(0);
                    String _Path = cursor.getString(1);
                    String _Size = cursor.getString(2);
                    String _ModifiedDate = cursor.getString(3);
                    // Write to the target table
                    dbHelper.insertFile(to, _Name, _Path, _Size, _ModifiedDate);
                }
                cursor.close();
            }
        }
    }

    public final void scanImages() {
        // A call made while a scan is in progress returns at once.
        if (mediaScanRunning) return;
        mediaScanRunning = true;
        // Six columns are requested, but only DATA, DISPLAY_NAME and SIZE are read below.
        String[] projection =
                new String[]{
                        MediaStore.Images.ImageColumns.DATA,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.SIZE,
                        MediaStore.Images.ImageColumns.DATE_ADDED,
                        MediaStore.Images.ImageColumns.DATE_MODIFIED,
                        MediaStore.Images.ImageColumns._ID,
                };

        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null);

        int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
        int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
        int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        if (cursor.moveToFirst()) {
            // The temp table is cleared only when the query returned at least one row. With no
            // images, both tables keep their previous contents and no broadcast is sent.
            dbHelper.clearTable("PICSTableTemp");
            while (true) {
                String _Name = cursor.getString(nameColumn);
                String _Size = cursor.getString(sizeColumn);
                String _Path = cursor.getString(pathColumn);
                String dateString;
                // The date comes from the file on disk, not from MediaStore. File.lastModified
                // returns 0 for a missing file, which gives the epoch date, and the pattern uses
                // the default locale.
                Date lastModified = new Date((new File(_Path)).lastModified());
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                dateString = format.format(lastModified);
                dbHelper.insertFile("PICSTableTemp", _Name, _Path, _Size, dateString);
                if (!cursor.moveToNext()) break;
            }
            // copy data from temp table to image table
            copyTable("PICSTable", "PICSTableTemp");
            // Send Refresh Activity Broadcast Message
            String _Action = this.getPackageName() + ".FileListActivity_Refresh";
            Intent localIntent = new Intent(_Action);
            this.sendBroadcast(localIntent);
        }
        mediaScanRunning = false;
        cursor.close();
    }
}
