package com.pelvalix.othree.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import m.f.b.b;
import m.f.i.p;

import okhttp3.OkHttpClient;

public class HttpInitializer {

    static {
        new OkHttpClient.Builder().build();
    }

    /**
     * Call once at application start, before any request. Cookies persist in a file under the
     * external cache directory. Connect, read and write each time out after 10 seconds.
     */
    public static void initHttp(Application context) {
        //持久化Cookies到SD卡
        File cookieFile = new File(context.getExternalCacheDir(), "RxHttpCookie");
        //创建OkHttpClient，并设置自己的配置
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new m.f.e.a(cookieFile))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        m.f.i.p.m(client);
        p.p(true, true);

        //缓存目录，网络请求失败时读取缓存
        m.e_2.h(new File(context.getExternalCacheDir(), "RxHttpCache"), 100 * 1000, b.REQUEST_NETWORK_FAILED_READ_CACHE);
        m.e_2.j("time");
    }

}
