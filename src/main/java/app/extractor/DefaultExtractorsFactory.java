/*
 * Gives ExoPlayer the library's standard set of media extractors through one shared instance, and
 * the URI-aware overload hands off to the interface's default method.
 */
package app.extractor;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    public static final DefaultExtractorsFactory INSTANCE = new DefaultExtractorsFactory();

    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> map) {
        return ExtractorsFactory.super.createExtractors(uri, map);
    }

    @Override
    public final Extractor[] createExtractors() {
        // A new library factory is made on every call, so this class keeps no extractor state
        // between calls.
        return new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory().createExtractors();
    }

}
