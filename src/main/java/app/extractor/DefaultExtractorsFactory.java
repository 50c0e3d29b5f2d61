package app.extractor;

import app.media.DownloadCoordinator;
import app.media.ExtractorFactories;
import app.media.ExtractorsFactory;

import android.net.Uri;

import java.util.Map;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    /**
     * Shared instance; the class holds no state.
     */
    public static final DefaultExtractorsFactory INSTANCE = new DefaultExtractorsFactory();

    @Override
    public DownloadCoordinator[] createExtractors(Uri uri, Map map) {
        // Passes this factory along with the uri and map, so the result comes from
        // ExtractorFactories.
        return ExtractorFactories.create(this, uri, map);
    }

    @Override
    public final DownloadCoordinator[] createDefaultExtractors() {
        return DefaultExtractorList.getDefaultExtractors();
    }

}
