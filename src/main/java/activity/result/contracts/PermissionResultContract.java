/*
 * Turns the result of a multiple-permission request into a map from each permission name to
 * whether it was granted. parseResult reads two extras from the returned intent, turns each grant
 * code into a boolean and removes null names. It then pairs names and booleans by position,
 * stopping when either list runs out.
 */
package activity.result.contracts;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;

import kotlin.collections.MapsKt;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class PermissionResultContract extends ActivityResultContract<String[], Map<String, Boolean>> {

    @Override
    public final Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // A resultCode other than RESULT_OK, a null intent or a missing extra all yield
        // an empty map.
        Map result = MapsKt.emptyMap();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // The code treats these two extras as parallel arrays and pairs their entries by
            // position further down.
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null && permissions != null) {
                ArrayList granted = new ArrayList<>(grantResults.length);
                for (int grantResult : grantResults) {
                    // Only PERMISSION_GRANTED counts as granted. Every other value maps to false.
                    granted.add(grantResult == PackageManager.PERMISSION_GRANTED);
                }

                // Null names are left out here, so the pairing below runs over the remaining names
                // in their original order.
                ArrayList names = new ArrayList<>();
                for (String permission : permissions) {
                    if (permission != null) {
                        names.add(permission);
                    }
                }

                // pair each permission with its grant state
                Iterator nameIterator = names.iterator();
                Iterator grantIterator = granted.iterator();
                // Pairing stops at the shorter list; with 3 names and 2 grant codes, the loop
                // makes 2 pairs and the third name gets no entry.
                ArrayList pairs = new ArrayList<>(Math.min(names.size(), granted.size()));
                while (nameIterator.hasNext() && grantIterator.hasNext()) {
                    Object name = nameIterator.next();
                    Object grant = grantIterator.next();
                    pairs.add(new Pair(name, grant));
                }
                // Kotlin's toMap keeps the last value for a repeated key, so a permission listed
                // twice ends up with its later grant state.
                result = MapsKt.toMap(pairs);
            }
        }
        return result;
    }
}
