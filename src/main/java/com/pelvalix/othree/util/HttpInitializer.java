/*
 * Sets up RxHttp from an Application: cookies kept in a file, ten-second timeouts, debug logging,
 * and a cache that is read when the network fails. Run it before the first request.
 */
package com.pelvalix.othree.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class HttpInitializer {

    static {
        new OkHttpClient.Builder().build();
    }

    public static void initHttp(Application context) {
        //持久化Cookies到SD卡
        File cookieFile = new File(context.getExternalCacheDir(), "RxHttpCookie");
        //创建OkHttpClient，并设置自己的配置
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieFile))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        RxHttp.init(client);
        RxHttp.setDebug(true, true);

        //缓存目录，网络请求失败时读取缓存
        RxHttpPlugins.setCache(new File(context.getExternalCacheDir(), "RxHttpCache"), 100 * 1000, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // Leaves the time parameter out of cache keys, so requests that differ only in time share
        // one entry.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }

}
