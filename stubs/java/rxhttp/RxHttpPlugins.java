package rxhttp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;
import okio.ByteString;
import rxhttp.wrapper.cahce.CacheMode;

/**
 * Replacement for RxHttp's response cache settings (not served by any registry): keeps answered
 * bodies in one file each, keyed by the request URL without the ignored query parameters, and
 * drops the oldest files when the folder grows past its size.
 */
public class RxHttpPlugins {

    private static File dir;
    private static long maxSize;
    private static CacheMode mode;
    private static final Set<String> ignoredParams = new HashSet<>();

    /**
     * Sets the cache folder, its size limit in bytes and the cache mode.
     */
    public static void setCache(File cacheDir, long maxBytes, CacheMode cacheMode) {
        dir = cacheDir;
        maxSize = maxBytes;
        mode = cacheMode;
    }

    /**
     * Names query parameters that are left out of the cache key.
     */
    public static void setExcludeCacheKeys(String... params) {
        ignoredParams.addAll(Arrays.asList(params));
    }

    /**
     * The stored body for this request, or null.
     */
    public static synchronized String read(HttpUrl url) {
        File file = file(url);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Stores the body for this request, then trims the folder to its size limit.
     */
    public static synchronized void write(HttpUrl url, String body) {
        File file = file(url);
        if (file == null) {
            return;
        }
        try {
            dir.mkdirs();
            Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return;
        }
        File[] files = dir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static File file(HttpUrl url) {
        if (mode != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE || dir == null) {
            return null;
        }
        HttpUrl.Builder key = url.newBuilder();
        for (String param : ignoredParams) {
            key.removeAllQueryParameters(param);
        }
        return new File(dir, ByteString.encodeUtf8(key.build().toString()).md5().hex());
    }
}
