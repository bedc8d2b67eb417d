/*
 * Shows the files marked important, read from seven database tables, in a RecyclerView that
 * switches between a one-column list and a two-column grid, with a sort key, reverse order and a
 * live title search. onCreate restores the list style, sort order and sort key from the MenuStates
 * preferences, wires the icons and search box, creates an empty adapter and then calls loadFiles.
 * loadFiles rebuilds fileList from the tables and hands it to sortAndFilter, which sorts fileList
 * in place, reverses it if asked, filters it by the search text and pushes the result to the inner
 * adapter. A broadcast receiver, registered only between onResume and onPause, and a successful
 * result for request 101 both trigger the same reload. Static helpers open or share a file through
 * a FileProvider URI and map a file suffix to a table name.
 */
package com.jalnoria.myfiles;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.bumptech.glide.Glide;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

import database.DatabaseHelper;
import filemanager.RefreshFlag;
import app.filemanager.FileItem;
import app.filemanager.ImportantFileSizeComparator;
import app.filemanager.ImportantFilterSelectionListener;
import filemanager.InstallListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Fields are public and mutable; the inner adapter reads listStyle, fileList and fileCountView
 * directly, and ImportantFilterSelectionListener is given this activity.
 */
public class importantFileListActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Shared zero default for listStyle, sortOrder and filterBy, used both as their starting value
     * and as the preference fallback.
     */
    public static final int DEFAULT_STATE = 0;
    /**
     * 0 means one-column list and 1 means two-column grid; the value plus one is the grid span
     * count, and the adapter uses it as the view type.
     */
    public int listStyle;
    public ImageView sortIcon, listStyleIcon, filterIcon, fileIcon;
    public RecyclerView recyclerView;
    /**
     * 0 keeps the comparator's ascending order; 1 reverses the sorted list.
     */
    public int sortOrder = DEFAULT_STATE;
    /**
     * Sort key: 0 name, 1 size, 2 important flag, any other value date; it also decides which menu
     * entry gets the check mark.
     */
    public int filterBy = DEFAULT_STATE;
    public TextView fileCountView;
    /**
     * Full sorted list of loaded items; loadFiles replaces it and sortAndFilter sorts it in place,
     * while the adapter holds either this list or a filtered copy.
     */
    public ArrayList<FileItem> fileList = new ArrayList<>();
    public ImportantFileAdapter adapter;
    /**
     * Loop counter of loadFiles kept as a field, so after a load it holds 9.
     */
    public int tableIndex = 1;
    public LinearLayout filesFoundLayout;
    /**
     * Last search text, reapplied after sort changes and reloads so they keep the current filter.
     */
    public String searchQuery = "";
    public SearchView searchView;
    public EditText searchEditText;
    /**
     * Built once in onCreate; its items are cleared and added again each time the filter icon is
     * tapped.
     */
    public PowerMenu powerMenu;

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so inflated views use it;
        // a themeNo outside 1 to 4 keeps the manifest theme.
        if (MainActivity.themeNo == 1) {
            setTheme(R.style.Theme_RedBlue_NoTitleBar);
        }
        if (MainActivity.themeNo == 2) {
            setTheme(R.style.Theme_Brown_NoTitleBar);
        }
        if (MainActivity.themeNo == 3) {
            setTheme(R.style.Theme_Red_NoTitleBar);
        }
        if (MainActivity.themeNo == 4) {
            setTheme(R.style.Theme_Green_NoTitleBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filelist_favorite);
        // All three states come from the MenuStates preferences written by saveMenuState and fall
        // back to 0 when unset.
        listStyle = getSharedPreferences("MenuStates", Context.MODE_PRIVATE).getInt("ListStyle", DEFAULT_STATE);
        sortOrder = getSharedPreferences("MenuStates", Context.MODE_PRIVATE).getInt("Sorting", DEFAULT_STATE);
        filterBy = getSharedPreferences("MenuStates", Context.MODE_PRIVATE).getInt("FilterBy", DEFAULT_STATE);

        filesFoundLayout = findViewById(R.id.llFilesFound);

        listStyleIcon = findViewById(R.id.ivListStyle);
        recyclerView = findViewById(R.id.recyclerview);
        fileCountView = findViewById(R.id.tvFileCount);
        fileIcon = findViewById(R.id.ivFileIcon);
        searchView = findViewById(R.id.searchView);
        // The text field inside the SearchView is fetched by its appcompat id so its text and hint
        // colours can be set.
        searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.BLACK);
        final ImageView menuIcon = findViewById(R.id.ivMenu);
        sortIcon = findViewById(R.id.ivSort);
        listStyleIcon = findViewById(R.id.ivListStyle);
        filterIcon = findViewById(R.id.ivFilter);
        // The drop-down starts with no items; the filter click handler fills it each time before
        // showing it.
        PowerMenu.Builder builder = new PowerMenu.Builder(this);
        builder.setAnimation(MenuAnimation.SHOWUP_TOP_LEFT);
        builder.setMenuRadius(10);
        builder.setMenuShadow(10);
        builder.setTextColor(ContextCompat.getColor(this, R.color.black));
        builder.setTextGravity(Gravity.RIGHT);
        builder.setTextTypeface(Typeface.create("arial", Typeface.NORMAL));
        builder.setOnMenuItemClickListener(new ImportantFilterSelectionListener(this));
        powerMenu = builder.build();
        powerMenu.setWidth(300);
        powerMenu.setTextColor(Color.BLACK);
        powerMenu.setTextSize(16);
        powerMenu.setIconPadding(14);
        powerMenu.setBackgroundAlpha(0.1f);

        // Icons follow the restored states; a value outside the listed ones leaves the layout's
        // default image.
        if (filterBy == 0) filterIcon.setImageResource(R.drawable.filtern);
        if (filterBy == 1) filterIcon.setImageResource(R.drawable.filters);
        if (filterBy == 2) filterIcon.setImageResource(R.drawable.filterstar);
        if (filterBy == 3) filterIcon.setImageResource(R.drawable.filterd);
        if (sortOrder == 0) sortIcon.setImageResource(R.drawable.sortaz);
        if (sortOrder == 1) sortIcon.setImageResource(R.drawable.sortza);
        if (listStyle == 0) listStyleIcon.setImageResource(R.drawable.list);
        if (listStyle == 1) listStyleIcon.setImageResource(R.drawable.gridmenu);
        fileIcon.setImageResource(R.drawable.icon_favorite);
        // Toggles between list (0) and grid (1), saves the choice and swaps the layout manager so
        // the span count becomes 1 or 2.
        listStyleIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                if (listStyle == 1) {
                    listStyle = DEFAULT_STATE;
                    saveMenuState(importantFileListActivity.this, "ListStyle", DEFAULT_STATE);
                    listStyleIcon.setImageResource(R.drawable.list);
                } else {
                    listStyle = 1;
                    saveMenuState(importantFileListActivity.this, "ListStyle", 1);
                    listStyleIcon.setImageResource(R.drawable.gridmenu);
                }
                recyclerView.setLayoutManager(new GridLayoutManager(listStyle + 1));
                // A full rebind is needed because getItemViewType depends on listStyle, so every
                // row must be recreated with the other layout.
                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
            }
        });
        // Keeps up to 3000 off-screen rows bound instead of recycling them.
        recyclerView.setItemViewCacheSize(3000);
        recyclerView.setLayoutManager(new GridLayoutManager(listStyle + 1));
        // Shows 0 here because fileList stays empty until loadFiles runs below.
        fileCountView.setText(String.format("%d", fileList.size()));
        // Flips between ascending (0) and reversed (1), persists the choice and sorts again with
        // the current search text.
        sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortOrder == 0) {
                    sortIcon.setImageResource(R.drawable.sortza);
                    sortOrder = 1;
                } else {
                    sortIcon.setImageResource(R.drawable.sortaz);
                    sortOrder = 0;
                }
                saveMenuState(importantFileListActivity.this, "Sorting", sortOrder);
                sortAndFilter(searchQuery);
            }
        });
        searchEditText.setHintTextColor(Color.parseColor("#c9ada7"));
        // Every keystroke sorts the whole list again and refilters it; returning false leaves the
        // SearchView's default handling in place, and submit adds nothing since changes are
        // already applied.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                searchQuery = query;
                sortAndFilter(query);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        // Rebuilds the four menu entries so the check mark sits on the current filterBy: 0, 1 and
        // 2 check Name, Size and Star, and any other value checks Date.
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear the four items added on the previous opening
                try {
                    powerMenu.clearItems();
                    powerMenu.clearItems();
                    powerMenu.clearItems();
                    powerMenu.clearItems();
                } catch (Exception e) {
                }
                if (filterBy == 0) {
                    powerMenu.addItem(new PowerMenuItem("Name", R.drawable.check));
                    powerMenu.addItem(new PowerMenuItem("Size   "));
                    powerMenu.addItem(new PowerMenuItem("Star   "));
                    powerMenu.addItem(new PowerMenuItem("Date   "));
                } else if (filterBy == 1) {
                    powerMenu.addItem(new PowerMenuItem("Name"));
                    powerMenu.addItem(new PowerMenuItem("Size   ", R.drawable.check));
                    powerMenu.addItem(new PowerMenuItem("Star   "));
                    powerMenu.addItem(new PowerMenuItem("Date   "));
                } else if (filterBy == 2) {
                    powerMenu.addItem(new PowerMenuItem("Name"));
                    powerMenu.addItem(new PowerMenuItem("Size   "));
                    powerMenu.addItem(new PowerMenuItem("Star   ", R.drawable.check));
                    powerMenu.addItem(new PowerMenuItem("Date   "));
                } else {
                    powerMenu.addItem(new PowerMenuItem("Name"));
                    powerMenu.addItem(new PowerMenuItem("Size   "));
                    powerMenu.addItem(new PowerMenuItem("Star   "));
                    powerMenu.addItem(new PowerMenuItem("Date   ", R.drawable.check));
                }
                powerMenu.showAsDropDown(v);
            }
        });
        // The adapter must exist before loadFiles, because loadFiles ends in sortAndFilter, which
        // calls adapter.updateList.
        adapter = new ImportantFileAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        loadFiles(new DatabaseHelper(getBaseContext()), "");
        // The search view starts unfocusable with the keyboard hidden; a tap makes it focusable
        // again and asks for the keyboard.
        searchView.setOnClickListener(view -> showSoftKeyboard(view));
        searchView.setFocusable(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    /**
     * Persists one menu state under the given key in MenuStates; apply writes to disk
     * asynchronously, but later reads in this process already see the new value.
     */
    public static void saveMenuState(importantFileListActivity activity, String ActivityName, int MenuState) {
        SharedPreferences.Editor state = activity.getSharedPreferences("MenuStates", Context.MODE_PRIVATE).edit();
        state.putInt(ActivityName, MenuState);
        state.apply();
    }

    /**
     * Registered in onResume and unregistered in onPause, so it reloads only while the activity is
     * in the foreground.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @SuppressLint({"DefaultLocale", "NotifyDataSetChanged"})
        @Override
        public void onReceive(Context context, Intent intent) {
            // The shared static flag or the scan's package-scoped action asks for the reload.
            // Resetting the flag afterwards means one request causes one reload.
            if (RefreshFlag.action.equals("FileListActivity_Refresh") || (getPackageName() + ".FileListActivity_Refresh").equals(intent.getAction())) {
                // The files-found banner is hidden and the list reloaded with the current search
                // text so the filter survives the refresh.
                filesFoundLayout.setVisibility(View.GONE);
                loadFiles(new DatabaseHelper(getBaseContext()), searchQuery);
                RefreshFlag.action = "";
            }
        }
    };

    /**
     * Rebuilds fileList from scratch, so removed rows disappear and nothing is duplicated, then
     * sorts and filters it with the given query.
     */
    public void loadFiles(DatabaseHelper db, String searchQuery) {
        fileList = new ArrayList<>();
        // Read every important-files table; index 6 has no table
        for (tableIndex = 1; tableIndex <= 8; tableIndex++) {
            // Index 6 matches no branch, so cursor stays null for that round and nothing is read.
            Cursor cursor = null;
            if (tableIndex == 1) cursor = db.queryTable("ImportantWORDFilesTable");
            if (tableIndex == 2) cursor = db.queryTable("ImportantPDFFilesTable");
            if (tableIndex == 3) cursor = db.queryTable("ImportantPPTFilesTable");
            if (tableIndex == 4) cursor = db.queryTable("ImportantEXCELFilesTable");
            if (tableIndex == 5) cursor = db.queryTable("ImportantTXTFilesTable");
            if (tableIndex == 7) cursor = db.queryTable("ImportantZIPFilesTable");
            if (tableIndex == 8) cursor = db.queryTable("ImportantPICSFilesTable");
            if (cursor != null && (cursor.getCount() > 0)) {
                // This count is per table and is overwritten by the next non-empty table;
                // sortAndFilter sets the final total.
                fileCountView.setText(cursor.getCount() + "");
                // The do-while can read the first row without checking because the count test
                // guarantees at least one row.
                cursor.moveToFirst();
                do {
                    // Columns are read as title, path, size and date. A row whose size is not
                    // numeric is skipped without notice.
                    try {
                        FileItem fileItem = new FileItem();
                        fileItem.title = cursor.getString(0);
                        fileItem.path = cursor.getString(1);
                        fileItem.size = Long.parseLong(cursor.getString(2));
                        fileItem.date = cursor.getString(3);
                        fileItem.important = true;
                        // Only rows from the pictures table are images, and that is what makes the
                        // adapter load a thumbnail.
                        if (tableIndex == 8) fileItem.isImage = true;
                        else fileItem.isImage = false;
                        fileList.add(fileItem);
                    } catch (Exception ignored) {
                    }
                }
                while (cursor.moveToNext());
                // Both branches close the cursor, so an empty table does not leave it open.
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        }
        // Passing an empty query shows every loaded item; a reload passes the current search text
        // instead.
        sortAndFilter(searchQuery);
    }

    /**
     * Sorts fileList in place by the current key, reverses it for sortOrder 1, then gives the
     * adapter fileList itself for an empty query or a new list of items whose title contains the
     * query, ignoring case. A null query sorts but leaves the adapter and count unchanged.
     * Example: titles b.pdf and A.txt with filterBy 0 and sortOrder 1 sort to A.txt, b.pdf,
     * reverse to b.pdf, A.txt, and query pdf then keeps only b.pdf with the count showing " 1".
     */
    @SuppressLint("DefaultLocale")
    public void sortAndFilter(String query) {
        // Key 2 compares only the important flag, false before true; loadFiles sets it on every
        // item, so those items compare equal and the stable sort keeps their previous order.
        if (filterBy == 0) Collections.sort(fileList, new FileNameComparator());
        else if (filterBy == 1)
            Collections.sort(fileList, new ImportantFileSizeComparator());
        else if (filterBy == 2) Collections.sort(fileList, new ImportantFirstComparator());
        else Collections.sort(fileList, new FileDateComparator());
        // Reversal works on the already sorted list, so sortOrder 1 gives descending order for
        // every key.
        if (sortOrder == 1) Collections.reverse(fileList);
        if (query != null) {
            if (query.length() > 0) {
                try {
                    ArrayList<FileItem> filteredFileList = new ArrayList<>();
                    for (FileItem fileItem : fileList) {
                        // Matching lower-cases with the default locale, while the name sort uses
                        // Locale.ROOT.
                        if (fileItem.title.toLowerCase().contains(query.toLowerCase()))
                            filteredFileList.add(fileItem);
                    }
                    // The adapter gets a new list, so fileList keeps every item for later
                    // searches.
                    adapter.updateList(filteredFileList);
                    fileCountView.setText(String.format(" %d", filteredFileList.size()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Here the adapter shares fileList itself, so later in-place sorts change what it
                // holds before it is notified.
                adapter.updateList(fileList);
                fileCountView.setText(String.format(" %d", fileList.size()));
            }
        }
    }

    /**
     * Only a successful result for request 101 reloads; other codes and cancelled results are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                loadFiles(new DatabaseHelper(getBaseContext()), searchQuery);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must pair with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action carries this package name as prefix, the same string onReceive compares
        // against.
        IntentFilter filter = new IntentFilter(getPackageName() + ".FileListActivity_Refresh");
        registerReceiver(refreshReceiver, filter);
    }

    /**
     * Up navigation in the toolbar behaves like back and closes the activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Opens the file at path with a viewing app: builds a content URI through FileProvider with
     * this app's authority, takes the MIME type from the extension, grants each matching app
     * access and starts the viewer. A missing file does nothing; when no viewer is installed a
     * dialog offers an install.
     */
    public static void openFile(importantFileListActivity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File thisFile = new File(path);
        // The URI is built before the existence check, so getUriForFile runs even for a missing
        // file; it throws if the path lies outside the provider's configured roots.
        Uri uri = FileProvider.getUriForFile(activity, "com.jalnoria.myfiles", thisFile);
        if (thisFile.exists()) {
            String url = path;
            // Example: a path ending in report.pdf gives extension pdf; an unknown extension gives
            // a null MIME type, which leaves the intent with data but no type.
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            intent.setDataAndType(uri, mimeType);
            // Read and write access is granted to each package that resolves this intent, with
            // its data and type set.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // NEW_TASK is added to the read grant set above, so the viewer can read the URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // The dialog starts as the normal type and is switched to warning before showing;
                // OK has no listener of its own, and Install hands off to InstallListener.
                SweetAlertDialog confirmDialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
                confirmDialog.setContentText("Please install SmartOffice app for Office files or Concerned App.");
                confirmDialog.setConfirmText("OK");
                confirmDialog.setNeutralText("Install");
                confirmDialog.setNeutralClickListener(new InstallListener(activity));
                confirmDialog.setConfirmClickListener(null);
                confirmDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
                confirmDialog.show();
            }
        }
    }

    /**
     * Maps a path to its important-files table by suffix; the check is case sensitive, so anything
     * unmatched, including IMAGE.PDF or photo.jpg, falls back to the pictures table.
     */
    public static String getImportantFileTableName(importantFileListActivity activity, String path) {
        String table = "ImportantPICSFilesTable";
        if ((path.endsWith(".doc")) || (path.endsWith(".docx"))) table = "ImportantWORDFilesTable";
        else if (path.endsWith(".pdf")) table = "ImportantPDFFilesTable";
        else if ((path.endsWith(".ppt")) || (path.endsWith(".pptx"))) table = "ImportantPPTFilesTable";
        else if ((path.endsWith(".xls")) || (path.endsWith(".xlsx")))
            table = "ImportantEXCELFilesTable";
        else if ((path.endsWith(".zip")) || (path.endsWith(".rar"))) table = "ImportantZIPFilesTable";
        else if (path.endsWith(".txt")) table = "ImportantTXTFilesTable";
        return table;
    }

    /**
     * Shares the file through the system chooser with a FileProvider URI and grants each app that
     * can receive the send intent read and write access; a missing file does nothing.
     */
    public static void shareFile(importantFileListActivity activity, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File newFile = new File(path);
        Uri fileUri = FileProvider.getUriForFile(activity, "com.jalnoria.myfiles", newFile);
        if (newFile.exists()) {
            // The MIME type comes from the text after the last dot, so notes.txt gives txt; a path
            // with no dot makes lastIndexOf return -1, and the whole path is looked up as the
            // extension.
            shareIntent.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf(".") + 1)));
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // setFlags replaces any flags already on the intent, which the chooser then wraps.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(shareIntent, "Share File"));
        }
    }

    /**
     * Same suffix mapping as getImportantFileTableName but for the general file tables, again
     * defaulting to the pictures table.
     */
    public static String getFileTableName(importantFileListActivity activity, String path) {
        String table = "PICSTable";
        if ((path.endsWith(".doc")) || (path.endsWith(".docx"))) table = "WORDTable";
        else if (path.endsWith(".pdf")) table = "PDFTable";
        else if ((path.endsWith(".ppt")) || (path.endsWith(".pptx"))) table = "PPTTable";
        else if ((path.endsWith(".xls")) || (path.endsWith(".xlsx"))) table = "EXCELTable";
        else if ((path.endsWith(".zip")) || (path.endsWith(".rar"))) table = "ZIPTable";
        else if (path.endsWith(".txt")) table = "TXTTable";
        return table;
    }

    /**
     * onCreate made the search view unfocusable, so focus is enabled before requesting it; the
     * keyboard appears only if the view actually takes focus.
     */
    public void showSoftKeyboard(View view) {
        view.setFocusable(true);
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Adapter over items, which is either fileList or a filtered copy passed to updateList; it
     * also drives the no-record image and reads the activity's listStyle and fileCountView.
     */
    public final class ImportantFileAdapter extends RecyclerView.Adapter {

        public ArrayList<FileItem> items;
        public PowerMenu optionsMenu;
        public final importantFileListActivity activity = importantFileListActivity.this;

        public ImportantFileAdapter(ArrayList<FileItem> items) {
            this.items = items;
        }

        /**
         * The type ignores position: all rows share the current listStyle, 1 for grid and 0 for
         * list.
         */
        @Override
        public int getItemViewType(int position) {
            if (listStyle == 1) return 1;
            else return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
            // getItemViewType ignores its argument, so the layout follows the current listStyle: 1
            // inflates adapter_view, otherwise adapter_view2.
            if (getItemViewType(itemViewType) == 1) {
                LayoutInflater inflater = LayoutInflater.from(importantFileListActivity.this);
                View view = inflater.inflate(R.layout.adapter_view, parent, false);
                return new FileViewHolder(view);
            } else {
                LayoutInflater inflater = LayoutInflater.from(importantFileListActivity.this);
                View view = inflater.inflate(R.layout.adapter_view2, parent, false);
                return new FileViewHolder(view);
            }
        }

        /**
         * Binds one row: a 1-based index, title, date, short size, important icon, and click
         * handlers made for this item and position.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final FileViewHolder viewHolder = (FileViewHolder) holder;
            FileItem fileItem = items.get(position);
            // The title is lower-cased on the shared item itself, so it stays lower-cased in
            // fileList after this row is shown.
            fileItem.title = fileItem.title.toLowerCase(Locale.ROOT);
            viewHolder.selectBox.setVisibility(View.GONE);
            viewHolder.indexView.setText((position + 1) + "");
            // Non-image rows hide both the thumbnail and the progress bar; image rows pass the
            // holder to ImageLoadListener and do not set the progress bar here.
            if (!fileItem.isImage) {
                viewHolder.pictureView.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
            } else {
                viewHolder.pictureView.setVisibility(View.VISIBLE);
                importantFileListActivity activity = importantFileListActivity.this;
                if (activity == null) {
                    throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                }
                // Load the picture thumbnail with Glide
                Glide.with(activity).load(fileItem.path).listener(new ImageLoadListener(viewHolder)).into(viewHolder.pictureView);
            }
            viewHolder.fileName.setText(fileItem.title);
            viewHolder.fileDate.setText(fileItem.date);
            // The size is shown as a short byte size.
            String cmp = Formatter.formatShortFileSize(getBaseContext(), fileItem.size);
            viewHolder.fileSize.setText(cmp);
            // Listeners are created again on each bind so they refer to the item now shown in this
            // recycled holder.
            View.OnClickListener openFileClickListener = new OpenFileClickListener(this, fileItem);
            viewHolder.itemView.setOnClickListener(openFileClickListener);
            View.OnClickListener menuClickListener = new ImportantFileMenuClickListener(this, fileItem, position);
            viewHolder.menuDots.setOnClickListener(menuClickListener);
            int resourceId;
            if (fileItem.important) resourceId = R.drawable.important;
            else resourceId = R.drawable.not_important;
            viewHolder.importantIcon.setImageResource(resourceId);
        }

        /**
         * Besides giving the count, this toggles the no-record image, and it is the only place
         * that hides it again once items exist.
         */
        @Override
        public int getItemCount() {
            if (items.size() > 0)
                findViewById(R.id.ivNoRecordFound).setVisibility(View.GONE);
            else findViewById(R.id.ivNoRecordFound).setVisibility(View.VISIBLE);
            return items.size();
        }

        /**
         * Removes the row from items and the same object from fileList, then refreshes and
         * rewrites the count. When items is fileList itself, the first remove already took it out
         * and the second finds nothing. A bad position throws inside the try and is ignored, but
         * the count is still rewritten.
         */
        @SuppressLint("DefaultLocale")
        public void removeItem(int adapterPosition) {
            try {
                fileList.remove(items.remove(adapterPosition));
                updateList(items);
            } catch (Exception ignored) {
            }
            fileCountView.setText(String.format(" %d ", items.size()));
        }

        /**
         * Holds the row views looked up by id; both layouts must contain every id, since binding
         * calls methods on each field.
         */
        public final class FileViewHolder extends RecyclerView.ViewHolder {
            public final TextView fileName, fileDate, indexView, fileSize;
            public final ImageView menuDots;
            public final CheckBox selectBox;
            public final ImageView importantIcon;
            public final ImageView pictureView;
            public final ProgressBar progressBar;

            public FileViewHolder(View itemView) {
                super(itemView);
                fileName = itemView.findViewById(R.id.fileName);
                fileDate = itemView.findViewById(R.id.filedate);
                menuDots = itemView.findViewById(R.id.ivMenuDots);
                importantIcon = itemView.findViewById(R.id.ivImportant);
                pictureView = itemView.findViewById(R.id.ivPicture);
                fileSize = itemView.findViewById(R.id.filesize);
                indexView = itemView.findViewById(R.id.tvIndex);
                selectBox = itemView.findViewById(R.id.cbSelect);
                progressBar = itemView.findViewById(R.id.pb);
            }
        }

        /**
         * Replaces the shown list and redraws all rows; it only makes the no-record image visible,
         * leaving getItemCount to hide it.
         */
        public void updateList(ArrayList<FileItem> filteredGuidelinesList) {
            if (filteredGuidelinesList.size() == 0)
                findViewById(R.id.ivNoRecordFound).setVisibility(View.VISIBLE);
            items = filteredGuidelinesList;
            notifyDataSetChanged();
        }
    }
}
