// Stand-in for ExoPlayer 2.8's API (only 2.19 is served, with another API): where media bytes come from.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

public interface DataSource {

    /** Fetches the resource at uri into a local file that android.media.MediaPlayer can read. */
    File open(Uri uri) throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
