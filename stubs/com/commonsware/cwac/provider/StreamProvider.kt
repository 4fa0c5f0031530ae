// Stand-in for CWAC-Provider (not served here): the part this app uses
package com.commonsware.cwac.provider

import android.content.*
import android.content.pm.ProviderInfo
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import org.xmlpull.v1.XmlPullParser.*

interface StreamStrategy {
    fun hasAFD(uri: Uri?): Boolean
    fun openAssetFile(uri: Uri?, mode: String?): AssetFileDescriptor
    fun openFile(uri: Uri?, mode: String?): ParcelFileDescriptor
}

abstract class StreamProvider : ContentProvider() {
    private val strategies = HashMap<String, StreamStrategy>()

    protected abstract fun getUriPrefix(): String?

    @Throws(java.io.IOException::class)
    protected open fun buildStrategy(context: Context, tag: String?, key: String?, prefixPath: String?,
            readOnly: Boolean, params: HashMap<String, String>?): StreamStrategy =
        throw IllegalArgumentException("Unknown tag: $tag")

    /**
     * Every named meta-data element goes to buildStrategy, whose default here throws for any tag,
     * unlike CWAC-Provider's built-in path strategies.
     */
    override fun attachInfo(context: Context, info: ProviderInfo) {
        super.attachInfo(context, info)
        val xml = info.loadXmlMetaData(context.packageManager, "com.commonsware.cwac.provider.STREAM_PROVIDER_PATHS")
        while (xml.next() != END_DOCUMENT) {
            val key = xml.getAttributeValue(null, "name") ?: continue
            strategies[key] = buildStrategy(context, xml.name, key, xml.getAttributeValue(null, "path"), false, HashMap())
        }
    }

    private fun strategy(uri: Uri) = strategies[uri.pathSegments[0]]!!

    override fun openFile(uri: Uri, mode: String) = strategy(uri).openFile(uri, mode)

    override fun openAssetFile(uri: Uri, mode: String) =
        strategy(uri).let { if (it.hasAFD(uri)) it.openAssetFile(uri, mode) else super.openAssetFile(uri, mode) }

    override fun onCreate() = true
    /**
     * CWAC-Provider asks the strategy for a MIME type; this stub always returns null.
     */
    override fun getType(uri: Uri): String? = null
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
