// Stand-in for ExoPlayer 2.8's API (only 2.19 is served, with another API): a cache of media files in one folder.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One file per key, named by the key's SHA-1; a file's modification time records its last use.
 */
public class SimpleCache implements Cache {

    private final File mDir;
    private final LeastRecentlyUsedCacheEvictor mEvictor;

    /**
     * Two instances on one folder are allowed in this stub; ExoPlayer's SimpleCache throws if
     * another instance holds the folder.
     */
    public SimpleCache(File dir, LeastRecentlyUsedCacheEvictor evictor) {
        mDir = dir;
        mEvictor = evictor;
    }

    @Override
    public synchronized File get(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    @Override
    public synchronized File put(String key, File file) throws IOException {
        if (!mDir.isDirectory() && !mDir.mkdirs()) {
            throw new IOException("cannot create cache folder " + mDir);
        }
        File target = fileFor(key);
        target.delete();
        if (!file.renameTo(target)) {
            copy(file, target);
            file.delete();
        }
        target.setLastModified(System.currentTimeMillis());
        mEvictor.evict(mDir, target);
        return target;
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            to.delete();
            throw e;
        }
    }

    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(mDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
