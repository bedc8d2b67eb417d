// Host stand-in for the device's print system, which Robolectric lacks: PrintManager.print plays the print system's part
// with the app's adapter (start, layout, a write of all pages, finish), and the "printer" keeps what was written as
// <job name>.pdf in a folder "printer" of Robolectric's temporary directory; a failed or cancelled job leaves no file.
package host;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

@Implements(PrintManager.class)
public class ShadowPrintManager {
    private static final String TAG = "PrintManager";

    /** Where the printer puts the output of the job of that name. */
    public static File output(String jobName) {
        return RuntimeEnvironment.getTempDirectory().createIfNotExists("printer").resolve(jobName + ".pdf").toFile();
    }

    /** Runs the job at once; no PrintJob is kept (the app reads none), so null is returned. */
    @Implementation
    protected PrintJob print(String jobName, PrintDocumentAdapter adapter, PrintAttributes attributes) {
        CancellationSignal signal = new CancellationSignal();
        adapter.onStart();
        adapter.onLayout(null, attributes, signal, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                write(jobName, adapter, signal);
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                end(jobName, adapter, null, error);
            }

            @Override
            public void onLayoutCancelled() {
                end(jobName, adapter, null, "cancelled");
            }
        }, new Bundle());
        return null;
    }

    private static void write(String jobName, PrintDocumentAdapter adapter, CancellationSignal signal) {
        File output = output(jobName);
        ParcelFileDescriptor destination;
        try {
            destination = ParcelFileDescriptor.open(output,
                    ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
        } catch (IOException e) {
            end(jobName, adapter, null, e.getMessage());
            return;
        }
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, signal, new PrintDocumentAdapter.WriteResultCallback() {
            @Override
            public void onWriteFinished(PageRange[] pages) {
                end(jobName, adapter, destination, null);
            }

            @Override
            public void onWriteFailed(CharSequence error) {
                end(jobName, adapter, destination, error);
            }

            @Override
            public void onWriteCancelled() {
                end(jobName, adapter, destination, "cancelled");
            }
        });
    }

    /** Closes the output, keeps it when the job went through (error null) and drops what was written otherwise, and finishes. */
    private static void end(String jobName, PrintDocumentAdapter adapter, ParcelFileDescriptor destination, CharSequence error) {
        try {
            if (destination != null) destination.close();
        } catch (IOException ignored) {
        }
        if (error == null) {
            Log.i(TAG, "Print job " + jobName + " printed to " + output(jobName));
        } else {
            if (destination != null) output(jobName).delete();
            Log.w(TAG, "Print job " + jobName + " failed: " + error);
        }
        adapter.onFinish();
    }
}
