// Stand-in for ExoPlayer 2.8's API (only 2.19 is served, with another API): media at a URI, read through a data source.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.IOException;

public final class ExtractorMediaSource {

    private final Uri mUri;
    private final DataSource.Factory mDataSourceFactory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        mUri = uri;
        mDataSourceFactory = dataSourceFactory;
    }

    /**
     * Fetches the media into a local file for the player; blocks, so call it off the main thread.
     */
    public File load() throws IOException {
        // The whole file is fetched at once here; ExoPlayer's source reads and splits the stream
        // piece by piece as playback needs it.
        return mDataSourceFactory.createDataSource().open(mUri);
    }

    public static final class Factory {

        private final DataSource.Factory mDataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            mDataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, mDataSourceFactory);
        }
    }
}
