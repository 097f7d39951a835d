// Stand-in for ExoPlayer 2.8's API (only 2.19 is served, with another API): a store of fetched media files.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;

public interface Cache {

    /** The file stored under key, or null. */
    File get(String key);

    /** Moves file into the cache under key and returns where it now is. */
    File put(String key, File file) throws IOException;
}
