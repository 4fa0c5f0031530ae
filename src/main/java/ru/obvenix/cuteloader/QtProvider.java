/*
 * Content provider built on the CWAC StreamProvider that picks a stream strategy for each path
 * entry by its tag, keeping the library's own strategies for every other tag.
 */
package ru.obvenix.cuteloader;

import android.content.Context;

import com.commonsware.cwac.provider.StreamProvider;
import com.commonsware.cwac.provider.StreamStrategy;

import java.io.IOException;
import java.util.HashMap;

public class QtProvider extends StreamProvider {
    public final String TAG = "qt-path";

    @Override
    protected String getUriPrefix() {
        return null;
    }

    // Entries declared with the "qt-path" tag are served through UnXzStrategy
    @Override
    protected StreamStrategy buildStrategy(Context context, String tag, String key, String prefixPath, boolean readOnly, HashMap<String, String> params) throws IOException {
        // Calling equals on the constant keeps this test from throwing if the library passes a
        // null tag.
        if (TAG.equals(tag)) {
            return new UnXzStrategy(context);
        } else {
            return super.buildStrategy(context, tag, key, prefixPath, readOnly, params);
        }
    }
}
