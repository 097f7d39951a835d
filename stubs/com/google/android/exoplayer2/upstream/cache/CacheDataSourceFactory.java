// Stand-in for ExoPlayer 2.8's API (only 2.19 is served, with another API): reads media through a cache.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.IOException;

/**
 * Serves a URI from the cache; on a miss it fetches it from upstream and stores it.
 */
public class CacheDataSourceFactory implements DataSource.Factory {

    private final Cache mCache;
    private final DataSource.Factory mUpstreamFactory;

    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory) {
        mCache = cache;
        mUpstreamFactory = upstreamFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            @Override
            public File open(Uri uri) throws IOException {
                String key = uri.toString();
                File cached = mCache.get(key);
                if (cached != null) {
                    return cached;
                }
                // On a miss, the whole file is downloaded before it is returned, while ExoPlayer's
                // cache source plays as it writes.
                return mCache.put(key, mUpstreamFactory.createDataSource().open(uri));
            }
        };
    }
}
