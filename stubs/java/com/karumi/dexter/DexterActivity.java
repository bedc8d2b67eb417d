// Stand-in for Dexter's helper activity: asks the platform for the missing permissions and hands the answer to the waiting Dexter request.
package com.karumi.dexter;

import android.app.Activity;
import android.os.Bundle;

public final class DexterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) Dexter.ongoing.onActivityReady(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Dexter.ongoing.onResult(this, permissions, grantResults);
    }
}
