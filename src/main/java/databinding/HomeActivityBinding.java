/*
 * Holds the fourteen home-screen views that MainActivity uses, each set once in the constructor.
 * Every field is final, so a binding never points at other views later.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of home_activity: the views MainActivity uses after inflation.
 */
public final class HomeActivityBinding {
    /**
     * The eight cv fields are all ConstraintLayouts, listed alphabetically, as they are in the
     * constructor.
     */
    public final ConstraintLayout cvExcelFiles;
    public final ConstraintLayout cvFavoriteFiles;
    public final ConstraintLayout cvPDFFiles;
    public final ConstraintLayout cvPPTFiles;
    public final ConstraintLayout cvPictureFiles;
    public final ConstraintLayout cvTextFiles;
    public final ConstraintLayout cvWordFiles;
    public final ConstraintLayout cvZipFiles;
    /**
     * ivQuizApp is typed LinearLayout, not ImageView, despite its prefix, so code must not treat
     * it as an image view.
     */
    public final LinearLayout ivQuizApp;
    public final ImageView ivTheme;
    public final LinearLayout llRateUs;
    public final TextView tvGreetings;
    public final TextView tvNotice;
    public final TextView tvNoticeBoard;

    /**
     * The arguments are positional and many share the ConstraintLayout type. Swapping two of them
     * still compiles but binds the wrong view to a field, so the caller's order must match this
     * list.
     */
    public HomeActivityBinding(ConstraintLayout cvExcelFiles, ConstraintLayout cvFavoriteFiles,
            ConstraintLayout cvPDFFiles, ConstraintLayout cvPPTFiles, ConstraintLayout cvPictureFiles,
            ConstraintLayout cvTextFiles, ConstraintLayout cvWordFiles, ConstraintLayout cvZipFiles,
            LinearLayout ivQuizApp, ImageView ivTheme, LinearLayout llRateUs, TextView tvGreetings,
            TextView tvNotice, TextView tvNoticeBoard) {
        this.cvExcelFiles = cvExcelFiles;
        this.cvFavoriteFiles = cvFavoriteFiles;
        this.cvPDFFiles = cvPDFFiles;
        this.cvPPTFiles = cvPPTFiles;
        this.cvPictureFiles = cvPictureFiles;
        this.cvTextFiles = cvTextFiles;
        this.cvWordFiles = cvWordFiles;
        this.cvZipFiles = cvZipFiles;
        this.ivQuizApp = ivQuizApp;
        this.ivTheme = ivTheme;
        this.llRateUs = llRateUs;
        this.tvGreetings = tvGreetings;
        this.tvNotice = tvNotice;
        this.tvNoticeBoard = tvNoticeBoard;
    }
}
