/*
 * Shows an options menu for one row of the important-files adapter and acts on the chosen entry.
 * onClick builds a four-item PowerMenu, stores it in the adapter's optionsMenu and drops it down
 * from the clicked view. MenuItemListener maps the picked index to share, a delete confirmation, a
 * details screen or a rename dialog. The menu has to be stored in owner.optionsMenu before an item
 * is picked, because onItemClick selects and dismisses it through that field. fileItem and
 * position identify the row that a rename updates later.
 */
package com.jalnoria.myfiles;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

import app.filemanager.FileItem;

import java.io.File;

public final class ImportantFileMenuClickListener implements View.OnClickListener {

    /**
     * Adapter that supplies the activity, the row list and the shared optionsMenu field.
     */
    public final importantFileListActivity.ImportantFileAdapter owner;
    public final FileItem fileItem;
    /**
     * Adapter index of the row; ImportantRenameClickListener uses it to update items and to call
     * notifyItemChanged.
     */
    public final int position;

    @Override
    public final void onClick(View it) {
        importantFileListActivity.ImportantFileAdapter adapter = this.owner;
        PowerMenu.Builder builder = new PowerMenu.Builder(adapter.activity);
        // The order the items are added sets their indexes 0 to 3 (Share, Delete, Details,
        // Rename), which onItemClick matches by number.
        builder.addItem(new PowerMenuItem("Share", R.drawable.icon_share));
        builder.addItem(new PowerMenuItem("Delete", R.drawable.icon_delete2));
        builder.addItem(new PowerMenuItem("Details", R.drawable.detail));
        builder.addItem(new PowerMenuItem("Rename", R.drawable.rename));
        builder.setAnimation(MenuAnimation.SHOWUP_TOP_LEFT);
        builder.setMenuRadius(10.0F);
        builder.setMenuShadow(10.0F);
        builder.setTextColor(Color.BLACK);
        builder.setTextGravity(Gravity.LEFT);
        builder.setTextTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        builder.setSelectedTextColor(Color.WHITE);
        builder.setMenuColor(Color.WHITE);
        builder.setSelectedMenuColor(ContextCompat.getColor(adapter.activity, R.color.purple_500));
        builder.setOnMenuItemClickListener(new MenuItemListener(this));

        PowerMenu menu = builder.build();
        // Stored on the adapter so that MenuItemListener can select and dismiss it; this replaces
        // any menu an earlier click stored.
        adapter.optionsMenu = menu;
        menu.setTextSize(18);
        menu.setIconSize(18);
        menu.showAsDropDown(it);
        adapter.optionsMenu.setBackgroundAlpha(0.1F);
    }

    public ImportantFileMenuClickListener(importantFileListActivity.ImportantFileAdapter owner, FileItem fileItem, int position) {
        this.owner = owner;
        this.fileItem = fileItem;
        this.position = position;
    }

    /** Handles the share, delete, details and rename entries of the options menu. */
    public static final class MenuItemListener implements OnMenuItemClickListener {

        public final ImportantFileMenuClickListener parent;

        MenuItemListener(ImportantFileMenuClickListener parent) {
            this.parent = parent;
        }

        @Override
        public final void onItemClick(int index, Object item) {
            ImportantFileMenuClickListener listener = this.parent;

            // Separate ifs test the index, but only one can match. Every index that does not
            // return early, including one outside 0 to 3, reaches the select-and-dismiss step at
            // the end.
            if (index == 0) {
                importantFileListActivity.shareFile(listener.owner.activity, listener.fileItem.path);
            }

            if (index == 1) {
                // The File object is built only to show the file's name in the warning text.
                File file = new File(listener.fileItem.path);
                // Delete only asks for confirmation here. What happens on confirm is left to
                // ImportantDeleteConfirmListener.
                SweetAlertDialog confirmDialog = new SweetAlertDialog(listener.owner.activity, SweetAlertDialog.WARNING_TYPE);
                confirmDialog.setTitleText("Are you sure?");
                confirmDialog.setContentText("Won't be able to recover this file! " + file.getName());
                confirmDialog.setConfirmText("Yes, delete it!");
                confirmDialog.setConfirmClickListener(new ImportantDeleteConfirmListener(this));
                confirmDialog.show();
            }

            if (index == 2) {
                // Details sends title, short formatted size, path and date as extras keyed
                // "Title", "Size", "Path" and "Date", with FLAG_ACTIVITY_NEW_TASK set.
                Intent intent = new Intent(listener.owner.activity, activity_pdf_details.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FileItem fileItem = listener.fileItem;
                intent.putExtra("Title", fileItem.title);
                importantFileListActivity.ImportantFileAdapter adapter = listener.owner;
                intent.putExtra("Size", Formatter.formatShortFileSize(adapter.activity.getBaseContext(), fileItem.size));
                intent.putExtra("Path", fileItem.path);
                intent.putExtra("Date", fileItem.date);
                adapter.activity.startActivity(intent);
            }

            if (index == 3) {
                Dialog dialog = new Dialog(listener.owner.activity, R.style.ThemeWithRoundShape);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_renamefile);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                // With both cancel paths turned off, the dialog closes only through its own
                // buttons.
                dialog.setCancelable(false);
                View closeButton = dialog.findViewById(R.id.btnClose);
                View renameButton = dialog.findViewById(R.id.btnRename);
                EditText nameInput = dialog.findViewById(R.id.etRenameText);

                // This title pre-fills the input and becomes originalName for
                // ImportantRenameClickListener, which takes the kept extension from it.
                String title;
                try {
                    title = listener.fileItem.title;
                    nameInput.setText(title);
                } catch (Exception e) {
                    // If reading the title or filling the input throws, the dialog is never shown;
                    // the adapter is refreshed and the menu closed here, because the return skips
                    // the common dismiss below.
                    listener.owner.notifyDataSetChanged();
                    listener.owner.optionsMenu.dismiss();
                    return;
                }

                dialog.show();
                closeButton.setOnClickListener(new DialogDismissClickListener(dialog));
                // The rename listener gets this same dialog, so it can close the dialog after
                // trying a rename.
                renameButton.setOnClickListener(new ImportantRenameClickListener(this, nameInput, title, dialog));
            }

            // The menu closes right away, while a confirm or rename dialog it opened stays on
            // screen.
            listener.owner.optionsMenu.setSelectedPosition(index);
            listener.owner.optionsMenu.dismiss();
        }
    }
}
