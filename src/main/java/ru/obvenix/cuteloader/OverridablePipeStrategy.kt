/*
 * Subclasses supply the stream and a completion hook; openFile returns a pipe's read end while a
 * new thread copies the stream into the write end.
 */
package ru.obvenix.cuteloader

import android.net.Uri
import android.os.ParcelFileDescriptor
import com.commonsware.cwac.provider.StreamStrategy
import java.io.InputStream

// Serves getInputStream through a pipe that a thread fills
abstract class OverridablePipeStrategy : StreamStrategy {
    abstract fun getInputStream(uri: Uri?): InputStream
    abstract fun notifyReadAll()

    override fun openFile(uri: Uri?, mode: String?): ParcelFileDescriptor {
        val pipe = ParcelFileDescriptor.createPipe()
        val input = getInputStream(uri)
        Thread {
            runCatching { input.use { ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]).use { input.copyTo(it) } } }
            // Called even when the copy fails, since runCatching discards the error.
            notifyReadAll()
        }.start()
        return pipe[0]
    }
}
