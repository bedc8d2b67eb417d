// Stand-in for the review launch flow's completion listener: the flow's outcome is not used, so it does nothing.
package androidx.lifecycle;

import tasks.ResultTask;
import tasks.TaskCompleteListener;

public final class j0_2 implements TaskCompleteListener<Object> {
    @Override
    public void onReviewFlowComplete(ResultTask<Object> task) {
    }
}
