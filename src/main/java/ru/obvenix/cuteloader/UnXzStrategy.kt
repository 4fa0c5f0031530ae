package ru.obvenix.cuteloader

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import java.io.InputStream

class UnXzStrategy(val ctx: Context): OverridablePipeStrategy() {
    /**
     * Holds the process started by the latest getInputStream call; notifyReadAll waits on it, so
     * calling it before any getInputStream throws on the uninitialized property.
     */
    lateinit var proc: Process

    override fun openAssetFile(uri: Uri?, mode: String?): AssetFileDescriptor {
        throw NotImplementedError("hasAFD == false, gtfo")
    }

    override fun hasAFD(uri: Uri?) = false

    override fun getInputStream(uri: Uri?): InputStream {
        // The decoder is run as an executable from the app's native library directory.
        val exePath = ctx.applicationInfo.nativeLibraryDir + "/libxzdec.so"
        val proc = ProcessBuilder(exePath).start()
        this.proc = proc

        // Collect the decompressor's stderr and log it once the stream ends
        Thread {
            val buf = ByteArray(16 * 1024)
            val arr = mutableListOf<Byte>()

            var nbytes = 0
            fun readStd() {
                nbytes = proc.errorStream.read(buf)
            }

            readStd()
            // read returns -1 at end of stream, which ends the loop.
            while (nbytes >= 0) {
                arr.addAll(buf.asList().subList(0, nbytes))

                readStd()
            }

            if (arr.size != 0)
                Log.w("CuteLoader", String(arr.toByteArray()))
        }.start()

        // Feed the compressed asset into the decompressor's stdin
        Thread {
            val segments = uri!!.pathSegments
            // The first path segment is dropped, so a path of x/a/b maps to the asset a/b.tar.xz.
            val path =
                TextUtils.join("/", segments.slice(1 until segments.size)) + ".tar.xz"
            // Failures opening or copying the asset are swallowed, leaving the decoder with
            // truncated or no input.
            runCatching {
                ctx.assets.open(path).use { ais ->

                    var nbytes = 0
                    val buf = ByteArray(16 * 1024)

                    fun readIs() {
                        nbytes = ais.read(buf)
                    }

                    readIs()
                    while (nbytes >= 0) {
                        proc.outputStream.write(buf, 0, nbytes)
                        proc.outputStream.flush()

                        readIs()
                    }
                }
            }

            // Closing stdin signals end of input so the decoder can finish and exit.
            runCatching { proc.outputStream.close() }
        }.start()

        return proc.inputStream
    }

    override fun notifyReadAll() {
        // Blocks until the decoder process has exited.
        proc.waitFor()
    }
}
