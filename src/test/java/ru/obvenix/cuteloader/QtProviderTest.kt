/*
 * Robolectric tests that open qt content URIs and check the streamed bytes or the CuteLoader log
 * entries.
 */
package ru.obvenix.cuteloader

import android.net.Uri
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class QtProviderTest {
    private fun open(name: String) = RuntimeEnvironment.getApplication().run {
        // Points nativeLibraryDir at the local stubs folder before each open.
        applicationInfo.nativeLibraryDir = File("stubs").absolutePath
        contentResolver.openInputStream(Uri.parse("content://ru.obvenix.cuteloader.qt/qt/$name"))!!
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        // Polls every 10 ms and gives up silently after ten seconds, so the assertion that follows
        // reports the failure.
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Test
    fun streamsDecompressedTar() {
        val tar = File("target/sample.tar").readBytes()
        var read = ByteArray(0)
        // The pipe fills from another thread, so chunks are appended until the tar file's length
        // has arrived.
        open("sample").use { waitUntil { read += it.readBytes(); read.size >= tar.size } }
        assertArrayEquals(tar, read)
    }

    @Test
    fun logsXzdecErrorForNonXzAsset() {
        open("bad").close()
        open("missing").close()
        waitUntil { ShadowLog.getLogsForTag("CuteLoader").size == 2 }
        assertTrue(ShadowLog.getLogsForTag("CuteLoader")[1].msg.contains("xzdec"))
    }
}
