/*
 * Wraps the result code and the returned intent of a launched activity, unchanged and without
 * checks, into an ActivityResult.
 */
package activity.result.contracts;

import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public final class StartActivityResultContract extends ActivityResultContract<Intent, androidx.activity.result.ActivityResult> {

    @Override
    public final androidx.activity.result.ActivityResult parseResult(int resultCode, Intent intent) {
        return new androidx.activity.result.ActivityResult(resultCode, intent);
    }
}
