package com.jalnoria.myfiles;

import android.view.View;

import e2.f_2;

import java.io.File;

/**
 * Asks for confirmation before deleting. filePath is read on each click, so after a rename the new
 * file is the one deleted.
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final PDFActivity activity;

    @Override
    public final void onClick(View paramView) {
        File file = new File(this.activity.filePath);
        PDFActivity activity = this.activity;
        f_2 cd = new f_2(activity, 3);
        cd.s("Are you sure?");
        cd.p("Won't be able to recover this file! " + file.getName());
        cd.o("Yes, delete it!");
        cd.U = new DeleteCallback(this, file);
        cd.show();
    }

    public DeleteClickListener(PDFActivity activity) {
        this.activity = activity;
    }
}
