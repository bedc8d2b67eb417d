/*
 * Stores the ReviewInfo from a completed review-request task in MainActivity's reviewInfo field. A
 * failed task leaves that field unchanged.
 */
package app.filemanager;

import com.google.android.play.core.review.ReviewInfo;
import com.jalnoria.myfiles.MainActivity;

import tasks.TaskCompleteListener;
import tasks.ResultTask;

public final class ReviewFlowListener implements TaskCompleteListener<ReviewInfo> {
	public final MainActivity activity;

	public ReviewFlowListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReviewFlowComplete(ResultTask task) {
		if(task.isSuccessful()) {
			ReviewInfo value = (ReviewInfo)task.getResult();
			activity.reviewInfo = value;
		}
	}
}
