package databinding;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of activity_filelist that the selection and delete code reach: the bar with the file
 * details, the panel that replaces it in selection mode, and the panel's parts.
 */
public final class FileListBinding {
    public final ConstraintLayout root;
    public final Button btnCancel;
    public final Button btnDelete;
    public final ConstraintLayout clDeletePanel;
    public final ConstraintLayout clDetails;
    public final ProgressBar pbDeleting;
    public final TextView tvFilesSelected;

    public FileListBinding(ConstraintLayout root, Button btnCancel, Button btnDelete, ConstraintLayout clDeletePanel,
                           ConstraintLayout clDetails, ProgressBar pbDeleting, TextView tvFilesSelected) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnDelete = btnDelete;
        this.clDeletePanel = clDeletePanel;
        this.clDetails = clDetails;
        this.pbDeleting = pbDeleting;
        this.tvFilesSelected = tvFilesSelected;
    }
}
