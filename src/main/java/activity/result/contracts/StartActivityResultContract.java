package activity.result.contracts;

import android.content.Intent;

import androidx.fragment.app.s_2;

/**
 * Returns the result code and intent wrapped as they are. The intent may be null.
 */
public final class StartActivityResultContract extends s_2 {

    @Override
    public final Object o(Intent intent, int resultCode) {
        return new androidx.activity.result.a_2(intent, resultCode);
    }
}
