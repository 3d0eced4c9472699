/*
 * Runs DownloadTask where its output file cannot be created, then checks that the listener is told
 * of no file and that the wake lock is released.
 */
package app.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    // A firmware file that can't be written: no file is reported and the wake lock is let go.
    @Test
    public void aFailedWriteReportsNoFileAndReleasesTheWakeLock() {
        Context context = RuntimeEnvironment.getApplication();
        // a folder stands where the file would be written
        assertTrue(new File(context.getExternalFilesDir(null), "fw.bin").mkdirs());
        List<File> downloaded = new ArrayList<>();
        DownloadTask task = new DownloadTask(context, new ByteArrayInputStream(new byte[16]), 16, "fw",
                new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloaded(File file) {
                        downloaded.add(file);
                    }

                    // Progress is ignored; only the file report matters here.
                    @Override
                    public void onProgress(Integer progress) {
                    }
                });
        // Using Runnable::run as the executor runs the background work on the test thread, so it
        // has finished when the call returns.
        task.executeOnExecutor(Runnable::run);
        // Idling the main looper runs whatever the task posted to it, such as the completion
        // callback, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(task.getWakeLock().isHeld());
        assertTrue(downloaded.isEmpty());
    }
}
