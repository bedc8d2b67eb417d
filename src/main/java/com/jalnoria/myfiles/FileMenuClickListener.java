/*
 * Shows a popup menu beside a file row with share, delete, details and rename actions, and runs
 * the chosen one for the row's FileItem. onClick builds the menu, stores it in the adapter's
 * optionsMenu and shows it under the tapped view; the item listener then reads optionsMenu to
 * record the choice and dismiss it. Delete and rename pass further work to DeleteFileCallback and
 * FileRenameClickListener, handing them the item listener so they can reach this row through its
 * handler field.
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

import com.skydoves.powermenu.PowerMenu;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;
import androidx.core.content.ContextCompat;
import app.filemanager.FileItem;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenuItem;

public final class FileMenuClickListener implements View.OnClickListener {
    public final int position;

    public final FileListActivity.FileListAdapter holder;

    public final FileItem item;

    @Override
    public final void onClick(View view) {
        // Built fresh on every tap, so each opening gets a new menu bound to this row's item.
        PowerMenu.Builder localBuilder = new PowerMenu.Builder(holder.activity);
        // The order these items are added fixes the indices tested in onItemClick: 0 share, 1 delete,
        // 2 details, 3 rename. Reordering here means reordering there.
        localBuilder.addItem(new PowerMenuItem("Share", R.drawable.icon_share));
        localBuilder.addItem(new PowerMenuItem("Delete", R.drawable.icon_delete2));
        localBuilder.addItem(new PowerMenuItem("Details", R.drawable.detail));
        localBuilder.addItem(new PowerMenuItem("Rename", R.drawable.rename));
        localBuilder.setAnimation(MenuAnimation.SHOWUP_TOP_LEFT);
        localBuilder.setMenuRadius(10.0f);
        localBuilder.setMenuShadow(10.0f);
        localBuilder.setTextColor(Color.BLACK);
        localBuilder.setTextGravity(Gravity.LEFT);
        localBuilder.setTextTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        localBuilder.setSelectedTextColor(Color.WHITE);
        localBuilder.setMenuColor(Color.WHITE);
        localBuilder.setSelectedMenuColor(ContextCompat.getColor(holder.activity, R.color.purple_500));
        // Each index below is tested with its own if; an index outside 0..3 runs no action but
        // still reaches the selection and dismiss steps at the end.
        localBuilder.setOnMenuItemClickListener(new ItemActionWrapper() {
            @Override
            public void onItemClick(int i, PowerMenuItem j) {
                if (i == 0) {
                    FileListActivity.shareFile(holder.activity, item.path);
                }
                if (i == 1) {
                    File f = new File(item.path);

                    // Deletion happens only after the user confirms; the warning names the file by
                    // its last path segment.
                    SweetAlertDialog dialog = new SweetAlertDialog(holder.activity, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("Are you sure?");
                    dialog.setContentText("Won't be able to recover this file(s)! " + f.getName());
                    dialog.setConfirmText("Yes, delete it!");
                    dialog.setConfirmClickListener(new DeleteFileCallback(this));
                    dialog.show();
                }
                if (i == 2) {
                    // Size is sent already formatted as a short human-readable string, while Date
                    // is passed as stored on the item.
                    Intent detailspg = new Intent(holder.activity, activity_pdf_details.class);
                    detailspg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    detailspg.putExtra("Title", item.title);
                    detailspg.putExtra("Size", Formatter.formatShortFileSize(holder.activity.getBaseContext(), item.size));
                    detailspg.putExtra("Path", item.path);
                    detailspg.putExtra("Date", item.date);
                    holder.activity.startActivity(detailspg);
                }
                if (i == 3) {
                    // The dialog cannot be closed by back or by an outside touch, so its two
                    // buttons are the only way out; the transparent window lets the rounded theme
                    // shape show.
                    Dialog renameDialog = new Dialog(holder.activity, R.style.ThemeWithRoundShape);
                    renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    renameDialog.setContentView(R.layout.layout_renamefile);
                    renameDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    renameDialog.setCanceledOnTouchOutside(false);
                    renameDialog.setCancelable(false);

                    final Button btnClose = (Button) renameDialog.findViewById(R.id.btnClose);
                    final Button btnRename = (Button) renameDialog.findViewById(R.id.btnRename);
                    final EditText etRename = (EditText) renameDialog.findViewById(R.id.etRenameText);
                    //getting file name
                    String fileNameFull;
                    // If the title cannot be put into the text field, the list is refreshed, the
                    // menu closed and the dialog never shown; the return also skips the selection
                    // step at the end.
                    try {
                        fileNameFull = item.title;
                        etRename.setText(fileNameFull);
                    } catch (Exception ex) {
                        holder.notifyDataSetChanged();
                        holder.optionsMenu.dismiss();
                        return;
                    }

                    //show rename dialog
                    renameDialog.show();

                    btnClose.setOnClickListener(new DialogDismissClickListener(renameDialog));
                    // The rename handler gets the original title along with the edited field and
                    // the dialog.
                    btnRename.setOnClickListener(new FileRenameClickListener(this, etRename, fileNameFull, renameDialog));
                }

                // Runs after every action, so the menu closes even while a delete or rename dialog
                // stays open.
                holder.optionsMenu.setSelectedPosition(i);
                holder.optionsMenu.dismiss();
            }
        });

        PowerMenu menu = localBuilder.build();
        // Kept on the adapter so the item listener and the rename error path can dismiss this
        // exact menu; a later tap replaces it.
        holder.optionsMenu = menu;

        menu.setTextSize(18);
        menu.setIconSize(18);

        menu.showAsDropDown(view);

        holder.optionsMenu.setBackgroundAlpha(0.1f);
    }

    public FileMenuClickListener(FileListActivity.FileListAdapter holder, FileItem item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    /** The menu's item listener; handler is the row click that opened the menu. */
    public abstract class ItemActionWrapper implements OnMenuItemClickListener<PowerMenuItem> {
        public final FileMenuClickListener handler = FileMenuClickListener.this;
    }
}
