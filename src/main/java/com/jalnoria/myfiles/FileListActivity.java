/*
 * Shows the files of one type, chosen by the intent's "Flag" extra, read from that type's database
 * table and marked against a matching favorites table. onCreate binds the views and restores list
 * style, sort direction and sort key from the "MenuStates" preferences. It then wires the toggles,
 * search and menus, and calls loadFiles. loadFiles fills files and importantFiles and passes to
 * sortAndFilter. sortAndFilter ends selection mode, sorts files in place and hands a
 * title-filtered copy to FileListAdapter with updated count and size labels. Selection state lives
 * in selectionMode and selectedFiles, which the row listeners and the delete flow share. A
 * package-scoped broadcast or an OK result for request 101 triggers the same reload with the
 * current search text.
 */
package com.jalnoria.myfiles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.filemanager.FileSizeComparator;
import app.filemanager.FileItem;
import app.filemanager.FilterSelectionListener;
import filemanager.InstallListener;
import filemanager.RefreshFlag;

import base.BaseActivity;
import androidx.core.content.ContextCompat;
import database.DatabaseHelper;
import databinding.FileListBinding;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.PowerMenuItem;

import com.skydoves.powermenu.PowerMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Listeners such as FilterSelectionListener and SelectionDeleteClickListener are constructed with
 * this activity and work on its public fields directly.
 */
public class FileListActivity
        extends BaseActivity {
    public static final int DEFAULT_CODE = 0;

    public FileListAdapter adapter;
    public RecyclerView recyclerView;
    public SearchView searchView;
    public EditText searchEditText;
    public ImageView listStyleIcon, sortIcon, filterIcon, fileIcon;
    /**
     * files holds every row of the current type in sorted order, and importantFiles holds the
     * favorites rows. loadFiles replaces both with new lists, so no other reference to an old list
     * sees later loads.
     */
    public ArrayList<FileItem> files = new ArrayList<>(), importantFiles = new ArrayList<>();
    /**
     * Holds the items picked in selection mode. clearSelection empties it and removeFromSelection
     * drops entries by path.
     */
    public final ArrayList<FileItem> selectedFiles = new ArrayList<>();
    public TextView fileCountText, favoriteCountText, totalSpaceText;
    /**
     * fileType follows the icons set in onCreate: 1 Word, 2 PDF, 3 PPT, 4 Excel, 5 text, 6
     * favorites, 7 zip, 8 pictures. listStyle is 0 for list and 1 for grid. sortOrder is 0 for the
     * sortaz icon and 1 for a reversed list. filterBy is the sort key: 0 name, 1 size, 2 star, 3
     * date.
     */
    public int
            fileType = 1,
            listStyle = 0,
            sortOrder = 0,
            filterBy = 0;
    public LinearLayout filesFoundLayout;
    /**
     * Kept from the last search text change and passed again when the sort toggles, on a refresh
     * broadcast and on an activity result, so those reloads keep the current filter.
     */
    public String searchQuery = "";
    /**
     * While true, rows show check boxes, Back is ignored and refresh broadcasts are skipped.
     * clearSelection resets it, and every sortAndFilter call does too.
     */
    public boolean selectionMode = false;
    public FileListBinding binding;
    /**
     * A single popup reused for the sort key. Its items are rebuilt on each filter icon click.
     */
    public PowerMenu powerMenu;

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // setTheme runs before super.onCreate so the chosen style is in place before any view is
        // created. themeNo values other than 1 to 4 keep the default theme.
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
        // Inflated without a parent, so this view becomes the content root passed to
        // setContentView below.
        View view = getLayoutInflater().inflate(R.layout.activity_filelist, null, false);
        // Every required view must be in the layout; the first missing one is reported after this block
        int missingId;
        // Each check sets missingId before testing, so a break leaves the id of the first absent
        // view for the exception after the block. Finding every view reaches the return at the
        // block's end instead.
        bindViews:
        {
            missingId = R.id._tvFavoriteFiles;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id._tvFilesSelected;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id._tvTotalFiles;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id._tvTotalSpace;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.appbarlayout;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.btnCancel;
            // Only these six views are kept for the binding; the others are just checked for
            // presence.
            Button btnCancel = (Button) ViewBindings.findChildViewById(view, missingId);
            if (btnCancel == null) break bindViews;
            missingId = R.id.btnDelete;
            Button btnDelete = (Button) ViewBindings.findChildViewById(view, missingId);
            if (btnDelete == null) break bindViews;
            missingId = R.id.clDeletePanel;
            ConstraintLayout clDeletePanel = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
            if (clDeletePanel == null) break bindViews;
            missingId = R.id.clDetails;
            ConstraintLayout clDetails = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
            if (clDetails == null) break bindViews;
            missingId = R.id.clHeader;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.constraintLayout;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.ivFileIcon;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.ivFilter;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.ivListStyle;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.ivNoRecordFound;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.ivSort;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.linearLayout3;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.llFilesFound;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.pbDeleting;
            ProgressBar pbDeleting = (ProgressBar) ViewBindings.findChildViewById(view, missingId);
            if (pbDeleting == null) break bindViews;
            missingId = R.id.recyclerview;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.searchView;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.tvFavoriteFileCount;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.tvFileCount;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.tvFileFound;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;
            missingId = R.id.tvFilesSelected;
            TextView tvFilesSelected = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (tvFilesSelected == null) break bindViews;
            missingId = R.id.tvTotalSpace;
            if (ViewBindings.findChildViewById(view, missingId) == null) break bindViews;

            ConstraintLayout root = (ConstraintLayout) view;
            // The binding exposes the cancel and delete buttons, both panels, the progress bar and
            // the selected count label used by selection and delete code.
            binding = new FileListBinding(root, btnCancel, btnDelete, clDeletePanel, clDetails, pbDeleting,
                    tvFilesSelected);
            setContentView(root);
            // Each value falls back to 0 (list, ascending, by name) when it was never saved by
            // saveMenuState.
            listStyle = getSharedPreferences("MenuStates", Context.MODE_PRIVATE).getInt("ListStyle", 0);
            sortOrder = getSharedPreferences("MenuStates", Context.MODE_PRIVATE).getInt("Sorting", 0);
            filterBy = getSharedPreferences("MenuStates", Context.MODE_PRIVATE).getInt("FilterBy", 0);
            filesFoundLayout = findViewById(R.id.llFilesFound);
            listStyleIcon = findViewById(R.id.ivListStyle);
            recyclerView = findViewById(R.id.recyclerview);
            fileCountText = findViewById(R.id.tvFileCount);
            favoriteCountText = findViewById(R.id.tvFavoriteFileCount);
            totalSpaceText = findViewById(R.id.tvTotalSpace);
            fileIcon = findViewById(R.id.ivFileIcon);
            searchView = findViewById(R.id.searchView);
            // The EditText inside the SearchView, found by the support library's own
            // search_src_text id, so its text and hint colours can be set.
            searchEditText = searchView.findViewById(R.id.search_src_text);
            searchEditText.setTextColor(Color.BLACK);
            ImageView ivMenu = findViewById(R.id.ivMenu);
            sortIcon = findViewById(R.id.ivSort);
            listStyleIcon = findViewById(R.id.ivListStyle);
            filterIcon = findViewById(R.id.ivFilter);
            PowerMenu.Builder menuBuilder = new PowerMenu.Builder(this);
            menuBuilder.setAnimation(MenuAnimation.SHOWUP_TOP_LEFT);
            menuBuilder.setMenuRadius(10.0f);
            menuBuilder.setMenuShadow(10.0f);
            menuBuilder.setTextColor(ContextCompat.getColor(this,
                    R.color.black));
            menuBuilder.setTextGravity(Gravity.RIGHT);
            menuBuilder.setTextTypeface(Typeface.create("arial", Typeface.NORMAL));
            // Picking a sort key is handled by FilterSelectionListener, which receives this
            // activity.
            menuBuilder.setOnMenuItemClickListener(new FilterSelectionListener(this));
            powerMenu = menuBuilder.build();
            // The popup is 300 pixels wide.
            powerMenu.setWidth(300);
            powerMenu.setTextColor(Color.BLACK);
            powerMenu.setTextSize(16);
            powerMenu.setIconPadding(14);
            powerMenu.setBackgroundAlpha(0.1f);
            // Icons mirror the restored state. A stored value outside the listed ones leaves the
            // layout's default image.
            if (filterBy == 0)
                filterIcon.setImageResource(R.drawable.filtern);
            if (filterBy == 1)
                filterIcon.setImageResource(R.drawable.filters);
            if (filterBy == 2)
                filterIcon.setImageResource(R.drawable.filterstar);
            if (filterBy == 3)
                filterIcon.setImageResource(R.drawable.filterd);
            if (sortOrder == 0)
                sortIcon.setImageResource(R.drawable.sortaz);
            if (sortOrder == 1)
                sortIcon.setImageResource(R.drawable.sortza);
            if (listStyle == 0)
                listStyleIcon.setImageResource(R.drawable.list);
            if (listStyle == 1)
                listStyleIcon.setImageResource(R.drawable.gridmenu);
            // Without the extra, the screen falls back to type 1 with the Word icon.
            fileType = getIntent().getIntExtra("Flag", 1);
            if (fileType == 1)
                fileIcon.setImageResource(R.drawable.icon_word);
            if (fileType == 2)
                fileIcon.setImageResource(R.drawable.icon_pdf);
            if (fileType == 3)
                fileIcon.setImageResource(R.drawable.icon_ppt);
            if (fileType == 4)
                fileIcon.setImageResource(R.drawable.icon_excel);
            if (fileType == 5)
                fileIcon.setImageResource(R.drawable.icon_textfile);
            if (fileType == 6)
                fileIcon.setImageResource(R.drawable.icon_favorite);
            if (fileType == 7)
                fileIcon.setImageResource(R.drawable.icon_zip);
            if (fileType == 8)
                fileIcon.setImageResource(R.drawable.icon_pictures);
            // Flips listStyle between 0 and 1 and saves it. It then installs a layout manager
            // whose span count is listStyle + 1: one column for list, two for grid.
            listStyleIcon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View v) {
                    if (listStyle == 1) {
                        listStyle = 0;
                        // Saved under "ListStyle", the key onCreate reads back on the next launch.
                        saveMenuState(FileListActivity.this, "ListStyle", listStyle);
                        listStyleIcon.setImageResource(R.drawable.list);
                    } else {
                        listStyle = 1;
                        saveMenuState(FileListActivity.this, "ListStyle", listStyle);
                        listStyleIcon.setImageResource(R.drawable.gridmenu);
                    }
                    recyclerView.setLayoutManager(new GridLayoutManager(listStyle + 1));
                    // Leaves selection mode if it was active, since rows are rebuilt for the new
                    // style.
                    clearSelection();
                }
            });
            // Up to 10000 off-screen row views are kept instead of being rebound, so scrolling
            // back reuses them as they were.
            recyclerView.setItemViewCacheSize(10000);
            recyclerView.setLayoutManager(new GridLayoutManager(listStyle + 1));
            // adapter is still null here; clearSelection touches it only when selectionMode is
            // true, and that starts false.
            clearSelection();
            binding.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clearSelection already notifies when selection mode was on; this extra
                    // notify also rebinds when it was not.
                    clearSelection();
                    adapter.notifyDataSetChanged();
                }
            });
            // The delete button goes through SelectionDeleteClickListener, whose confirm step is
            // DeleteConfirmListener.
            binding.btnDelete.setOnClickListener(new SelectionDeleteClickListener(FileListActivity.this));
            // files is still empty here, so this shows 0 until sortAndFilter writes the filtered
            // count.
            fileCountText.setText(String.format("%d", files.size()));
            sortIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Toggles between 0 and 1 and saves under "Sorting". It then re-sorts with the
                    // current query so the filter text is kept.
                    if (sortOrder == 0) {
                        sortIcon.setImageResource(R.drawable.sortza);
                        sortOrder = 1;
                    } else {
                        sortIcon.setImageResource(R.drawable.sortaz);
                        sortOrder = 0;
                    }
                    saveMenuState(FileListActivity.this, "Sorting", sortOrder);
                    sortAndFilter(searchQuery);
                }
            });
            searchEditText.setHintTextColor(Color.parseColor("#c9ada7"));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Each keystroke re-sorts and re-filters the full list. For example, typing
                    // "rep" keeps only titles containing "rep" in any case.
                    searchQuery = query;
                    sortAndFilter(searchQuery);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling;
                    // filtering already happened on each change.
                    return false;
                }
            });
            filterIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    try {
                        // A failure while emptying the popup is ignored so the items can still be
                        // added and shown.
                        powerMenu.clearItems();
                        powerMenu.clearItems();
                        powerMenu.clearItems();
                        powerMenu.clearItems();
                    } catch (Exception e) {
                    }

                    // The current filterBy gets the check mark. The final else covers 3 and any
                    // other value, so an unknown value marks Date.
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
                    PowerMenu m = FileListActivity.this.powerMenu;
                    m.showAsDropDown(v);
                }
            });
            // The adapter starts with an empty list; sortAndFilter later replaces adapter.items
            // with the filtered copy.
            ArrayList<FileItem> list = new ArrayList<>();
            adapter = new FileListAdapter(list);
            recyclerView.setAdapter(adapter);
            // The first load uses an empty query, which matches every title, so all rows of the
            // type are shown.
            loadFiles(new DatabaseHelper(getBaseContext()), "", true);
            // getItemCount hides this placeholder again whenever the adapter reports items.
            findViewById(R.id.ivNoRecordFound).setVisibility(View.VISIBLE);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSoftKeyboard(v);
                }
            });
            // The search view is made non-focusable and the keyboard is hidden so the keyboard
            // does not open on launch. A tap calls showSoftKeyboard, which makes it focusable
            // again.
            searchView.setFocusable(false);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            return;
        }
        // getResourceName turns the id into its resource name, so the message names the absent
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Makes the view focusable again, since onCreate turned that off, and asks for the keyboard
     * only if the view actually takes focus.
     */
    public void showSoftKeyboard(View v) {

        v.setFocusable(true);
        if (v.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Reads the favorites table first, so each main-table row can be marked important by an exact
     * path match. It closes the cursors and the helper, so callers pass a new DatabaseHelper every
     * time. With sortFlag false, files is refreshed but the adapter and labels are not.
     */
    public final void loadFiles(DatabaseHelper dbHelper, String searchText, boolean sortFlag) {
        Cursor cursor = null, cursor2 = null;
        // Type 6 and any unlisted type leave both cursors null. That gives 0 favorites and an
        // empty files list.
        if (fileType == 1) {
            cursor2 = dbHelper.queryTable("ImportantWORDFilesTable");
        }
        if (fileType == 2) {
            cursor2 = dbHelper.queryTable("ImportantPDFFilesTable");
        }
        if (fileType == 3) {
            cursor2 = dbHelper.queryTable("ImportantPPTFilesTable");
        }
        if (fileType == 4) {
            cursor2 = dbHelper.queryTable("ImportantEXCELFilesTable");
        }
        if (fileType == 5) {
            cursor2 = dbHelper.queryTable("ImportantTXTFilesTable");
        }
        if (fileType == 7) {
            cursor2 = dbHelper.queryTable("ImportantZIPFilesTable");
        }
        if (fileType == 8) {
            cursor2 = dbHelper.queryTable("ImportantPICSFilesTable");
        }
        // A new list is built on every load, so favorites removed from the table do not linger.
        importantFiles = new ArrayList<>();
        favoriteCountText.setText("0");
        if (cursor2 != null && cursor2.getCount() > 0) {

            // The label uses the cursor's row count, so it counts rows even if some fail to parse
            // below. For example, 4 favorites rows show "4".
            favoriteCountText.setText(cursor2.getCount() + "");
            cursor2.moveToFirst();
            do {
                try {
                    FileItem fileItem = new FileItem();
                    // Columns are read by position: 0 title, 1 path, 2 size stored as text, 3
                    // date.
                    fileItem.title = cursor2.getString(0);
                    fileItem.path = cursor2.getString(1);
                    // A size that is not a valid long throws, and the catch below skips that row
                    // without a message.
                    fileItem.size = Long.parseLong(cursor2.getString(2));
                    fileItem.date = cursor2.getString(3);
                    importantFiles.add(fileItem);
                } catch (Exception e) {
                }
            } while (cursor2.moveToNext());
        }
        if (cursor2 != null) cursor2.close();

        if (fileType == 1) {
            cursor = dbHelper.queryTable("WORDTable");
        }
        if (fileType == 2) {
            cursor = dbHelper.queryTable("PDFTable");
        }
        if (fileType == 3) {
            cursor = dbHelper.queryTable("PPTTable");
        }
        if (fileType == 4) {
            cursor = dbHelper.queryTable("EXCELTable");
        }
        if (fileType == 5) {
            cursor = dbHelper.queryTable("TXTTable");
        }
        if (fileType == 7) {
            cursor = dbHelper.queryTable("ZIPTable");
        }
        if (fileType == 8) {
            cursor = dbHelper.queryTable("PICSTable");
        }
        // A new list each load; the adapter keeps showing its old items until sortAndFilter hands
        // it a filtered copy.
        files = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            do {
                try {
                    FileItem fileItem = new FileItem();
                    fileItem.title = cursor.getString(0);
                    fileItem.path = cursor.getString(1);
                    fileItem.size = Long.parseLong(cursor.getString(2));
                    fileItem.date = cursor.getString(3);
                    fileItem.important = false;
                    // A linear scan per row, stopping at the first favorite with an equal path.
                    // For example, with 50 rows and 5 favorites, at most 250 comparisons are made.
                    for (FileItem importantFile : importantFiles) {
                        if (importantFile.path.equals(fileItem.path)) {
                            fileItem.important = true;
                            break;
                        }
                    }
                    files.add(fileItem);
                } catch (Exception e) {
                }
            } while (cursor.moveToNext());
        } else if (MainActivity.permissionsRequested)
            filesFoundLayout.setVisibility(View.VISIBLE);
        if (cursor != null) cursor.close();
        dbHelper.close();
        // The stored searchText is applied here, so a reload keeps the same filter as the search
        // box.
        if (sortFlag) {
            sortAndFilter(searchText);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(refreshReceiver);
    }

    /**
     * Does nothing unless selection mode is on. Otherwise it empties the selection, resets the
     * adapter's count and swaps the delete panel back to the details panel. The selected label
     * reads "0", and a full rebind hides every row's check box.
     */
    @SuppressLint({"NotifyDataSetChanged", "DefaultLocale"})
    public final void clearSelection() {
        if (selectionMode) {
            selectedFiles.clear();
            selectionMode = false;
            adapter.selectedCount = 0;
            binding.clDetails.setVisibility(View.VISIBLE);
            binding.clDeletePanel.setVisibility(View.GONE);
            binding.tvFilesSelected.setText(String.format("%d", selectedFiles.size()));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows adapter.items, which sortAndFilter sets to the filtered list. Row listeners receive
     * this adapter and reach the activity through it.
     */
    public final class FileListAdapter
            extends RecyclerView.Adapter {
        /**
         * The enclosing activity, exposed so the row listener classes can read and change its
         * state.
         */
        public final FileListActivity activity = FileListActivity.this;
        /**
         * Reset to 0 by clearSelection; the selection listeners keep it in step with
         * selectedFiles.
         */
        public int selectedCount = 0;
        public ArrayList<FileItem> items;
        public PowerMenu optionsMenu;

        public FileListAdapter(ArrayList<FileItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            // getItemViewType ignores its argument, so the layout always follows the current listStyle:
            // adapter_view for grid, adapter_view2 otherwise.
            int i = getItemViewType(viewType);

            View view;
            switch (i) {
                case 1:
                    view = LayoutInflater.from(FileListActivity.this).inflate(R.layout.adapter_view, parent, false);
                    break;
                default:
                    view = LayoutInflater.from(FileListActivity.this).inflate(R.layout.adapter_view2, parent, false);
                    break;
            }

            return new FileViewHolder(view);
        }

        public final class FileViewHolder
                extends RecyclerView.ViewHolder {


            public final TextView nameView, dateView, sizeView, indexView;
            public final ImageView menuDots, importantIcon, pictureView;
            public final CheckBox checkBox;
            public final ProgressBar progressBar;

            /**
             * Looks up the views by the same ids in both row layouts, adapter_view and
             * adapter_view2.
             */
            public FileViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.fileName);
                dateView = itemView.findViewById(R.id.filedate);
                menuDots = itemView.findViewById(R.id.ivMenuDots);
                importantIcon = itemView.findViewById(R.id.ivImportant);
                pictureView = itemView.findViewById(R.id.ivPicture);
                sizeView = itemView.findViewById(R.id.filesize);
                indexView = itemView.findViewById(R.id.tvIndex);
                progressBar = itemView.findViewById(R.id.pb);
                checkBox = itemView.findViewById(R.id.cbSelect);
            }
        }

        /**
         * Every bind resets the row fully, because RecyclerView reuses holders for other
         * positions. The check box always starts unchecked; it is not restored from selectedFiles.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            FileViewHolder holder = (FileViewHolder) viewHolder;
            FileItem fileItem = items.get(position);
            holder.checkBox.setChecked(false);
            // Show or hide the check box based on whether selection mode is active
            if (selectionMode) {
                holder.importantIcon.setVisibility(View.GONE);
                holder.menuDots.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.menuDots.setVisibility(View.VISIBLE);
                holder.importantIcon.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }
            // Only the pictures type (8) loads a thumbnail with Glide from the file path, and
            // ThumbnailLoadListener receives the holder. Other types hide the picture and progress
            // bar.
            if (fileType != 8) {

                holder.pictureView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            } else {

                holder.pictureView.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(FileListActivity.this).load(fileItem.path).listener(new ThumbnailLoadListener(holder)).into(holder.pictureView);
            }

            // The shown index is 1-based: position 0 displays "1".
            holder.indexView.setText("" + (position + 1));
            holder.nameView.setText(fileItem.title);
            holder.dateView.setText(fileItem.date);
            // formatShortFileSize turns the byte count into a short size text for the current
            // locale.
            holder.sizeView.setText(Formatter.formatShortFileSize(getBaseContext(), fileItem.size));

            // New listeners are made on every bind. They capture this row's FileItem and the
            // position it had at bind time.
            holder.itemView.setOnLongClickListener(new SelectionLongClickListener(FileListAdapter.this));

            holder.itemView.setOnClickListener(new FileClickListener(fileItem, holder, FileListAdapter.this));

            holder.menuDots.setOnClickListener(new FileMenuClickListener(FileListAdapter.this
                    ,
                    fileItem, position));

            // The star image follows the flag set in loadFiles by path match with the favorites
            // table.
            holder.importantIcon.setImageResource(fileItem.important ? R.drawable.important : R.drawable.not_important);
            holder.importantIcon.setOnClickListener(new ImportantToggleListener(FileListAdapter.this, fileItem, holder, position));

            holder.checkBox.setOnClickListener(new SelectionToggleListener(fileItem, holder, FileListAdapter.this));
        }

        /**
         * Besides returning the count, it shows the empty placeholder whenever RecyclerView asks
         * and there are no items.
         */
        @Override
        public int getItemCount() {
            if (items.size() > 0) {
                findViewById(R.id.ivNoRecordFound).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ivNoRecordFound).setVisibility(View.VISIBLE);
            }
            return items.size();
        }

        /**
         * Ignores position: every row uses the grid layout when listStyle is 1 and the list layout
         * otherwise.
         */
        @Override
        public int getItemViewType(int position) {
            if (listStyle == 1) {
                return 1;
            } else {
                return 0;
            }
        }


        /**
         * Removes one row and keeps the labels in step. An important item lowers the favorites
         * label by one, so "3" becomes "2". With isUpdate false there is no notify, which leaves
         * the refresh to the caller. Any exception, such as position -1 from indexOf, is
         * swallowed, and the count label is still rewritten.
         */
        @SuppressLint("DefaultLocale")
        public void removeItem(int position, boolean isUpdate) {
            try {

                if (items.get(position).important) {
                    favoriteCountText.setText(String.format("%d", Integer.parseInt(favoriteCountText.getText().toString()) - 1));
                }
                items.remove(position);
                if (isUpdate) {
                    this.items = items;
                    notifyDataSetChanged();
                    if (items.size() == 0) {
                        findViewById(R.id.ivNoRecordFound).setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ignored) {

            }
            // Written with surrounding spaces, e.g. " 7 ".
            fileCountText.setText(String.format(" %d ", items.size()));
        }
    }

    /**
     * Reloads with the current search text when RefreshFlag.action holds the refresh name or the
     * intent carries the package-prefixed action. In selection mode the reload is skipped and
     * RefreshFlag.action is left set, so the next broadcast received can still trigger it.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (RefreshFlag.action.equals("FileListActivity_Refresh") || intent.getAction().equals((getPackageName() + ".FileListActivity_Refresh"))) {
                // Refresh logic
                if (selectionMode == false) {
                    filesFoundLayout.setVisibility(View.GONE);
                    loadFiles(new DatabaseHelper(getBaseContext()), searchQuery, true);
                    RefreshFlag.action = "";
                }
            }
        }
    };

    /**
     * Listens for the package name followed by ".FileListActivity_Refresh", the action the
     * receiver checks.
     */
    @Override
    public final void onStart() {
        super.onStart();
        //register your REFRESH broadcast receiver
        IntentFilter filter = new IntentFilter(getPackageName() + ".FileListActivity_Refresh");
        registerReceiver(refreshReceiver, filter);


    }


    /**
     * Registers the same receiver that onPause unregisters, so broadcasts are handled only while
     * the screen is in the foreground.
     */
    @Override
    public final void onResume() {
        super.onResume();
        //register your REFRESH broadcast receiver
        IntentFilter filter = new IntentFilter(getPackageName() + ".FileListActivity_Refresh");
        registerReceiver(refreshReceiver, filter);
    }


    /**
     * Sorts files in place, then shows the titles matching searchText with their count and total
     * size. Name sorting ignores case. Star puts non-important items first. Date compares the date
     * text as plain strings. With sortOrder 1 the whole list is reversed, so the star key then
     * lists favorites first.
     */
    @SuppressLint("DefaultLocale")
    public final void sortAndFilter(String searchText) {
        // Any re-sort ends selection mode, because row positions change.
        clearSelection();
        if (filterBy == 0) {
            Collections.sort(files, new NameComparator());
        } else if (filterBy == 1) {
            Collections.sort(files, new FileSizeComparator());
        } else if (filterBy == 2) {
            Collections.sort(files, new ImportantComparator());
        } else {
            // An exception from the date sort is ignored, and the list is used in whatever order
            // it is left.
            try {
                Collections.sort(files, new DateComparator());
            } catch (Exception ignored) {
            }
        }

        if (sortOrder == 1) {
            Collections.reverse(files);
        }

        // With null, only files is re-sorted; the adapter and labels keep their previous contents.
        if (searchText != null) {
            try {
                ArrayList<FileItem> filteredList = new ArrayList<>();
                long totalSpace = 0;
                for (FileItem file : files) {
                    // A case-insensitive substring test on the title. An empty searchText matches
                    // every title.
                    if (file.title.toLowerCase().contains(searchText.toLowerCase())) {
                        filteredList.add(file);
                        // The size total covers only the shown rows. For example, matches of 1000
                        // and 500 bytes show the short form of 1500 bytes.
                        totalSpace += file.size;
                    }
                }
                adapter.items = filteredList;
                adapter.notifyDataSetChanged();

                if (filteredList.size() == 0) {
                    findViewById(R.id.ivNoRecordFound).setVisibility(View.VISIBLE);
                }

                totalSpaceText.setText(Formatter.formatShortFileSize(this, totalSpace));
                fileCountText.setText(String.format(" %d", filteredList.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes under the keys onCreate reads back: "ListStyle", "Sorting" and "FilterBy". apply
     * stores the change in the background without blocking.
     */
    public static void saveMenuState(FileListActivity context, String title, int state) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MenuStates", Context.MODE_PRIVATE).edit();
        editor.putInt(title, state); // Save the state of the menu item
        editor.apply();
    }

    /**
     * First removes the MediaStore row whose DATA column equals the absolute path, then deletes
     * the file directly if it is still there. Returns whether the path is gone afterwards, so a
     * file that never existed also gives true.
     */
    public final boolean deleteFile(Context context, File file) {

        final String where = MediaStore.MediaColumns.DATA + "=?";
        final String[] selectionArgs = new String[]{
                file.getAbsolutePath()
        };
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");

        // Grants URI access to this app's own package on the external files collection before the
        // delete query runs.
        context.grantUriPermission(context.getPackageName(), filesUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Delete the file using the content provider
        contentResolver.delete(filesUri, where, selectionArgs);

        // Check if the file still exists
        if (file.exists()) {
            // Delete the file directly
            file.delete();
        }

        // Check if the file was successfully deleted
        return !file.exists();
    }

    /**
     * Shares through the FileProvider authority, which must match the manifest provider. The MIME
     * type is taken from the extension, and every matching activity's package gets read and write
     * grants. Nothing happens if the file is missing.
     */
    public static void shareFile(FileListActivity activity, String filePath) {
        Intent share;
        Uri contentUri;

        share = new Intent(Intent.ACTION_SEND);
        File file = new File(filePath);
        // The content URI comes from the FileProvider authority "com.jalnoria.myfiles", and
        // getUriForFile runs before the existence check.
        contentUri = FileProvider.getUriForFile(activity, "com.jalnoria.myfiles", file);
        if (file.exists()) {
            // The extension is the text after the last dot, e.g. "/docs/report.pdf" gives "pdf".
            // With no dot, lastIndexOf returns -1, so the whole path is looked up.
            share.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(filePath.substring(filePath.lastIndexOf(".") + 1)));
            share.putExtra(Intent.EXTRA_STREAM, contentUri);
            share.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
            share.putExtra(Intent.EXTRA_TEXT, file.getName());
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> lri = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
            // Each app that can receive the share gets read and write grants on the URI before the
            // chooser opens.
            for (ResolveInfo ri : lri)
                activity.grantUriPermission(ri.activityInfo.packageName, contentUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // NEW_TASK lets the chooser start as its own task.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(share, "Share File"));
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Opens the file with a MIME type taken from its extension (null when the extension is
     * unknown). Packages matching that data and type get explicit grants before the start. If no
     * app handles it, a dialog offers an Install action.
     */
    public static void openFile(FileListActivity activity, String filePath) {
        Intent intent;
        String mimeType;
        Uri contentUri;
        File file = new File(filePath);
        intent = new Intent(Intent.ACTION_VIEW);
        // These flags grant URI access to whichever activity receives the intent, in addition to
        // the explicit grants below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        contentUri = FileProvider.getUriForFile(activity, "com.jalnoria.myfiles", file);
        if (file.exists()) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            intent.setDataAndType(contentUri, mimeType);
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> lri = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo ri : lri)
                activity.grantUriPermission(ri.activityInfo.packageName, contentUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When no app can view this type, a warning dialog is shown instead. Its Install
            // button goes to InstallListener, and its confirm button has no listener of its own.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                final SweetAlertDialog dlg = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
                dlg.setContentText(
                        "Please install SmartOffice app for Office files or Concerned App.");
                dlg.setConfirmText("OK");
                InstallListener installListener = new InstallListener(activity);
                dlg.setNeutralText("Install");
                dlg.setNeutralClickListener(installListener);
                dlg.setConfirmClickListener(null);
                dlg.changeAlertType(SweetAlertDialog.WARNING_TYPE);
                dlg.show();
            }
        }
    }

    /**
     * Walks from the end so a removal never shifts an index not yet visited. Every entry with the
     * path is removed, duplicates included.
     */
    public static void removeFromSelection(FileListActivity activity, String filePath) {
        int i = activity.selectedFiles.size();
        while (--i >= 0) {
            if (activity.selectedFiles.get(i).path.equals(filePath)) {
                activity.selectedFiles.remove(i);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK reloads, keeping the current search text.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                loadFiles(new DatabaseHelper(getBaseContext()), searchQuery, true);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back is ignored during selection mode, and onSupportNavigateUp goes through here too. Cancel or a
        // finished delete ends selection mode.
        if (selectionMode == false)
            super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // onPause has normally unregistered the receiver already. A second unregister throws
        // IllegalArgumentException, which is caught and logged here.
        if (refreshReceiver != null) {
            try {
                // Unregister your REFRESH broadcast receiver
                unregisterReceiver(refreshReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
