// Stand-in for ExoPlayer 2.8's API (only 2.19 is served, with another API): fetches media over HTTP.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a URL (http, https or file) into a temporary file, sending the user agent to HTTP
 * servers.
 */
public class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String mUserAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            @Override
            public File open(Uri uri) throws IOException {
                // Any URL that java.net can open is accepted, file ones too, while ExoPlayer's
                // HTTP source speaks only http and https.
                URLConnection connection = new URL(uri.toString()).openConnection();
                connection.setRequestProperty("User-Agent", mUserAgent);
                if (connection instanceof HttpURLConnection) {
                    int code = ((HttpURLConnection) connection).getResponseCode();
                    if (code < 200 || code > 299) {
                        ((HttpURLConnection) connection).disconnect();
                        // A plain IOException in this stub, where ExoPlayer throws its
                        // InvalidResponseCodeException.
                        throw new IOException("HTTP " + code + " for " + uri);
                    }
                }
                File file = File.createTempFile("media", null);
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    file.delete();
                    throw e;
                }
                return file;
            }
        };
    }
}
