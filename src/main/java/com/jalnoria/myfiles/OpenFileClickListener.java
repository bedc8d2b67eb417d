/*
 * Opens a file from the important-file list by type, trying each case in turn and stopping at the
 * first match. A title ending in .pdf goes to PDFActivity, an image is previewed in a bottom sheet
 * with close and share buttons, a small .txt goes to ReadTextFileActivity, and anything else goes
 * to importantFileListActivity.openFile. The suffix tests are case-sensitive, so a title ending in
 * .PDF falls through to the later cases.
 */
package com.jalnoria.myfiles;

import android.content.Intent;
import android.widget.Button;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.filemanager.FileItem;

public final class OpenFileClickListener implements android.view.View.OnClickListener {

    public final FileItem item;

    public final com.jalnoria.myfiles.importantFileListActivity.ImportantFileAdapter holder;

    @Override
    public final void onClick(android.view.View view) {
        if (item.title.endsWith(".pdf")) {
            Intent intent = new Intent(holder.activity, PDFActivity.class);
            intent.putExtra("URL", item.path);
            // The PDF screen is started for a result under request code 101, and the path travels
            // in the URL extra.
            holder.activity.startActivityForResult(intent, 101);
            return;
        }

        if (item.isImage) {
            String formattedPath = item.path;
            BottomSheetDialog dialog = new BottomSheetDialog(holder.activity);
            dialog.setContentView(R.layout.activity_showpicture);
            SubsamplingScaleImageView ivImage = dialog.findViewById(R.id.ivImage);

            ivImage.setImage(ImageSource.uri(formattedPath));
            Button btnClose = dialog.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(new ImportantDismissClickListener(dialog));
            dialog.findViewById(R.id.btnShare).setOnClickListener(new ShareClickListener(holder, formattedPath));
            dialog.show();
            dialog.setOnDismissListener(new ImportantEmptyDismissListener());
            return;
        }

        if (item.title.endsWith(".txt")) {
            // only small text files (up to 300 KB) are opened in the built-in reader
            long sizeInKb = item.size / 1024L;
            if (sizeInKb <= 300L){
                Intent intenttext = new Intent(holder.activity, ReadTextFileActivity.class);
                intenttext.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intenttext.putExtra("FileName", item.title);
                intenttext.putExtra("FilePath", item.path);
                holder.activity.startActivity(intenttext);

                return;
            }
        }

        com.jalnoria.myfiles.importantFileListActivity.openFile(holder.activity, item.path);
    }

    public OpenFileClickListener(com.jalnoria.myfiles.importantFileListActivity.ImportantFileAdapter holder, FileItem item) {
        this.holder = holder;
        this.item = item;
    }
}
