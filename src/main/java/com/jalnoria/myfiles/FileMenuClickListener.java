package com.jalnoria.myfiles;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.skydoves.powermenu.PowerMenu;

import java.io.File;

import alertdialog.ConfirmDialog;
import compat.ResourceCompat;
import model.FileItem;
import popup.ItemActionBase;
import popup.MenuShowListener;
import popup.PopupItemAdapter;
import popup.PopupMenuItem;

/**
 * Click handler for a file row's menu button. It builds a four-item popup and dispatches the
 * chosen action by its index.
 */
public final class FileMenuClickListener implements View.OnClickListener {
    public final int position;

    public final FileListActivity.FileListAdapter holder;

    public final FileItem item;

    @Override
    public final void onClick(View view0) {
        PowerMenu.Builder localBuilder = new PowerMenu.Builder(holder.activity);
        // The order these items are added fixes the indices tested in onAction: 0 share, 1 delete,
        // 2 details, 3 rename. Reordering here means reordering there.
        localBuilder.a(new PopupMenuItem(R.drawable.icon_share, "Share"));
        localBuilder.a(new PopupMenuItem(R.drawable.icon_delete2, "Delete"));
        localBuilder.a(new PopupMenuItem(R.drawable.detail, "Details"));
        localBuilder.a(new PopupMenuItem(R.drawable.rename, "Rename"));
        localBuilder.e = 2;
        localBuilder.b = 10.0f;
        localBuilder.c = 10.0f;
        localBuilder.g = -16777216;
        localBuilder.k = 3;
        localBuilder.l = Typeface.create("sans-serif-medium", 0);
        localBuilder.i = 0xffffffff;
        localBuilder.h = 0xffffffff;
        localBuilder.j = ResourceCompat.getColor(holder.activity, R.color.purple_500);
        localBuilder.f = new ItemActionBase() {
            @Override
            public void onAction(int i, Object j) {
                if (i == 0) {
                    FileListActivity.shareFile(holder.activity, item.path);
                }
                if (i == 1) {
                    File f = new File(item.path);

                    // Nothing is deleted here. DeleteFileCallback gets this action object and runs
                    // only if the user confirms.
                    ConfirmDialog dialog = new ConfirmDialog(holder.activity, 3);
                    dialog.setTitle("Are you sure?");
                    dialog.setMessage("Won't be able to recover this file(s)! " + f.getName());
                    dialog.setPositiveText("Yes, delete it!");
                    dialog.confirmCallback = new DeleteFileCallback(this);
                    dialog.show();
                }
                if (i == 2) {
                    Intent detailspg = new Intent(holder.activity, activity_pdf_details.class);
                    detailspg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    detailspg.putExtra("Title", item.title);
                    // Size is passed as a display string such as "1.5 kB", not as a byte count.
                    detailspg.putExtra("Size", Formatter.formatShortFileSize(holder.activity.getBaseContext(), item.size));
                    detailspg.putExtra("Path", item.path);
                    detailspg.putExtra("Date", item.date);
                    holder.activity.startActivity(detailspg);
                }
                if (i == 3) {
                    Dialog renameDialog = new Dialog(holder.activity, R.style.ThemeWithRoundShape);
                    renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    renameDialog.setContentView(R.layout.layout_renamefile);
                    renameDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The rename dialog can only be closed with its own buttons; touches outside
                    // it and the back key are ignored.
                    renameDialog.setCanceledOnTouchOutside(false);
                    renameDialog.setCancelable(false);

                    final Button btnClose = (Button) renameDialog.findViewById(R.id.btnClose);
                    final Button btnRename = (Button) renameDialog.findViewById(R.id.btnRename);
                    final EditText etRename = (EditText) renameDialog.findViewById(R.id.etRenameText);
                    //getting file name
                    String fileNameFull;
                    // If the title cannot be put into the field, the adapter is refreshed and the
                    // method returns early. This skips the selection update at the end and never
                    // shows the dialog.
                    try {
                        fileNameFull = item.title;
                        etRename.setText(fileNameFull);
                    } catch (Exception ex) {
                        holder.notifyDataSetChanged();
                        holder.optionsMenu.h();
                        return;
                    }

                    //show rename dialog
                    renameDialog.show();

                    btnClose.setOnClickListener(new RenameDialogCloseListener(renameDialog));
                    // fileNameFull carries the name as it was before editing, so the listener can
                    // compare or rebuild it.
                    btnRename.setOnClickListener(new FileRenameClickListener(this, etRename, fileNameFull, renameDialog));
                }

                holder.optionsMenu.i.setSelectedPosition(i);
                holder.optionsMenu.h();
            }
        };

        PowerMenu menu = new PowerMenu(localBuilder.a, localBuilder);
        // Stored on the adapter so the action code above can reach the menu that is currently
        // open.
        holder.optionsMenu = menu;

        PopupItemAdapter cfg = (PopupItemAdapter) menu.i;
        // Text and icon sizes are set after the menu is built and before it is shown.
        cfg.textSize = 18;
        cfg.iconSize = 18;

        menu.n(view0, new MenuShowListener(menu, view0));

        holder.optionsMenu.a.setAlpha(0.1f);
    }

    public FileMenuClickListener(FileListActivity.FileListAdapter holder, FileItem item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }
}
