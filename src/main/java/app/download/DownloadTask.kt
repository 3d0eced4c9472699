/*
 * Copies an in-memory byte stream into a .bin file under the app's external files directory as an
 * AsyncTask. onPreExecute takes a partial wake lock, doInBackground copies 1 KB chunks and
 * publishes percentages, and onPostExecute releases the lock and passes the file to the listener.
 * After an IOException the result is null and onDownloaded is not called.
 */
package app.download

import android.content.Context
import android.os.AsyncTask
import android.os.PowerManager
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Writes the given in-memory data to "<fileName>.bin" in the app's external files
 * directory, reporting progress in percent while holding a partial wake lock.
 */
class DownloadTask(
        val context: Context,
        val input: ByteArrayInputStream,
        val totalSize: Int,
        val fileName: String,
        var listener: DownloadListener
) : AsyncTask<String, Int, File>() {

    var wakeLock: PowerManager.WakeLock? = null

    interface DownloadListener {
        fun onDownloaded(file: File)
        fun onProgress(progress: Int?)
    }

    override fun doInBackground(vararg strings: String): File? {
        val fileName = "$fileName.bin"
        var output: FileOutputStream? = null
        try {
            val file = File(context.getExternalFilesDir(null), fileName)
            output = FileOutputStream(file)

            val data = ByteArray(1024)
            var count: Int
            var total = 0
            while (input.read(data).also { count = it } != -1) {
                total += count
                // The Long product avoids Int overflow for large totals; reading 512 of 2048 bytes
                // gives 25.
                publishProgress((total * 100L / totalSize).toInt())
                output.write(data, 0, count)
            }
            output.close()
            input.close()
            // 100 is published once the stream ends, whatever the last computed percentage was.
            publishProgress(100)
            return file
        } catch (e: IOException) {
            e.printStackTrace()
            output?.close()
        }
        return null
    }

    override fun onPostExecute(file: File?) {
        // wakeLock is set in onPreExecute, which AsyncTask runs before doInBackground.
        wakeLock!!.release()
        if (file != null) listener.onDownloaded(file)
    }

    override fun onProgressUpdate(vararg progress: Int?) {
        super.onProgressUpdate(*progress)
        // Each publishProgress call passes exactly one value.
        listener.onProgress(progress[0])
    }

    override fun onPreExecute() {
        super.onPreExecute()
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                DownloadTask::class.java.name)
        // The lock lapses after ten minutes even if it is never released.
        wakeLock!!.acquire(10 * 60 * 1000L )
    }
}
