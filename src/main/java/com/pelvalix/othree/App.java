/*
 * An Application subclass that records itself in a static instance, initializes the app's
 * libraries at startup, and supplies cache, temp and movie directory paths. Directory helpers
 * create their folders on each call and return absolute paths as strings.
 */
package com.pelvalix.othree;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.pelvalix.othree.ad.AdConfig;
import com.pelvalix.othree.util.FileUtils;
import com.pelvalix.othree.util.HttpInitializer;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import lib.common.config.CommonConfig;

import java.io.File;

import org.litepal.LitePal;

import support.loader.AppLoader;

public class App extends Application{

    private static App instance;
    @Override
    public void onCreate() {
        super.onCreate();

        // getInstance returns null until this line has run.
        instance = this;
        CommonConfig.setEnabled(true);
        LitePal.initialize(this);

        QMUISwipeBackActivityManager.init(this);
        HttpInitializer.initHttp(this);
        UMConfigure.preInit(this, AdConfig.appKey, getString(R.string.channel));

    }

    public static App getInstance() {
        return instance;
    }

    /**
     * 获取应用的私有目录
     *
     * @return 应用的私有目录
     */
    public String getCachePath() {
        File externalFilesDir = this.getExternalCacheDir();
        // Prefers the external cache and falls back to internal cache storage when it is
        // unavailable or missing.
        if (externalFilesDir != null && externalFilesDir.exists()) {
            return externalFilesDir.getAbsolutePath();
        } else {
            return  this.getCacheDir().getAbsolutePath();
        }
    }

    /**
     * 获取一个可以使用的临时的目录
     */
    public  String getTempPath() {
        // Creates the temp folder under the cache path on each call, so callers can write into it
        // at once.
        String path = this.getCachePath() + "/temp";
        FileUtils.createDir(path);
        return path;
    }

    public String getMoviesPath() {
        // The folder is the public Movies directory plus the app name, for example Movies/<app
        // name>.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() +"/"+getText(R.string.app_name);
        System.out.println(FileUtils.createDir(path));
        return path;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so this loader is installed before any library
        // setup.
        AppLoader.install(this);
    }

}
