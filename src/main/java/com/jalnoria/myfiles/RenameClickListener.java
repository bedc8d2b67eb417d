/*
 * Opens the rename dialog for the activity's current file. It inflates the rename layout, prefills
 * the text field with the current file name, and wires the cancel and rename buttons once the
 * dialog is shown. The original name is passed on so the confirm listener can reuse its extension.
 */
package com.jalnoria.myfiles;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;

public final class RenameClickListener implements View.OnClickListener {
    public final PDFActivity activity;

    @Override
    public final void onClick(View view) {
        File file = new File(this.activity.filePath);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View renameView = this.activity.getLayoutInflater().inflate(R.layout.layout_renamefile, null);
        View cancelBtn = renameView.findViewById(R.id.btnClose);
        Button btnRename = renameView.findViewById(R.id.btnRename);
        EditText nameText = renameView.findViewById(R.id.etRenameText);
        String name;
        try {
            name = file.getName();
            nameText.setText(name);
        } catch (Exception ignored) {
            // If reading the name fails, no dialog is created or shown.
            return;
        }
        builder.setView(renameView);
        AlertDialog dialog = builder.create();
        dialog.show();
        cancelBtn.setOnClickListener(new RenameCancelListener(dialog));
        btnRename.setOnClickListener(new RenameConfirmListener(this, nameText, name, dialog));
    }

    public RenameClickListener(PDFActivity activity) { this.activity = activity; }
}
