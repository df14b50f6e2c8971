package rxhttp.wrapper.param;

import android.util.Log;

import com.google.gson.Gson;
import com.pelvalix.othree.entity.ApiConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.BaseRxHttp;
import rxhttp.RxHttpPlugins;

/**
 * Replacement for RxHttp's GET request (not served by any registry): builds the URL from the base
 * URL (system property api.baseUrl, else ApiConfig.baseUrl), runs it through the shared OkHttpClient,
 * falls back to the response cache of RxHttpPlugins when it fails and parses the JSON body with gson.
 */
public class RxHttp extends BaseRxHttp {

    private static final String TAG = "RxHttp";

    private static OkHttpClient client = new OkHttpClient();
    private static boolean debug;
    private static boolean segmentPrint;

    private final HttpUrl.Builder url;

    private RxHttp(HttpUrl.Builder url) {
        this.url = url;
    }

    /**
     * A GET request; a relative path is resolved against the base URL.
     */
    public static RxHttp get(String path) {
        String base = System.getProperty("api.baseUrl", ApiConfig.baseUrl);
        return new RxHttp(HttpUrl.get(base).resolve(path).newBuilder());
    }

    /**
     * Adds a query parameter.
     */
    public RxHttp add(String key, Object value) {
        url.addQueryParameter(key, String.valueOf(value));
        return this;
    }

    /**
     * Sets the client that every request goes through.
     */
    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * Turns request logging on or off; segmentPrint splits long messages into several log lines.
     */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
        RxHttp.segmentPrint = segmentPrint;
    }

    @Override
    protected <T> T call(Class<T> type) throws IOException {
        HttpUrl httpUrl = url.build();
        log("GET " + httpUrl);
        String body;
        try (Response response = client.newCall(new Request.Builder().url(httpUrl).build()).execute()) {
            body = response.body().string();
            log(response.code() + " " + httpUrl + "\n" + body);
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + httpUrl);
            }
            RxHttpPlugins.write(httpUrl, body);
        } catch (IOException e) {
            log("failed " + httpUrl + ": " + e);
            body = RxHttpPlugins.read(httpUrl);
            if (body == null) {
                throw e;
            }
            log("cache " + httpUrl + "\n" + body);
        }
        T result = new Gson().fromJson(body, type);
        if (result == null) {
            throw new IOException("Empty body " + httpUrl);
        }
        return result;
    }

    private static void log(String message) {
        if (!debug) {
            return;
        }
        int step = segmentPrint ? 3000 : Math.max(message.length(), 1);
        for (int i = 0; i < message.length(); i += step) {
            Log.d(TAG, message.substring(i, Math.min(message.length(), i + step)));
        }
    }
}
