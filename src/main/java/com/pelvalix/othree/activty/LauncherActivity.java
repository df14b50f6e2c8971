/*
 * Runs the splash screen: it fetches remote configuration, decides from it whether ads are shown,
 * then either plays a splash ad or goes straight to MainActivity. initView picks one of two config
 * requests; both write the static AdConfig and AdActivity fields and end in proceedAfterConfig,
 * which calls checkAdAndLaunch after 500 ms. Every failure, close or ads-off branch ends in
 * goToMain. The retry counter is shared by both requests.
 */
package com.pelvalix.othree.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.pelvalix.othree.MainActivity;
import com.pelvalix.othree.R;
import com.pelvalix.othree.ad.AdActivity;
import com.pelvalix.othree.ad.AdConfig;
import com.pelvalix.othree.ad.AdPreferences;
import com.pelvalix.othree.ad.DisplayUtils;
import com.pelvalix.othree.base.BaseActivity;
import com.pelvalix.othree.entity.AdConfigModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;

/**
 * 启动页
 */
public class LauncherActivity extends BaseActivity {

    /**
     * Receives the splash ad view; it is made visible only once an ad renders and is emptied in
     * goToMain.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Starting at 1, the first two failures increment it and retry, and the third failure (count
     * 3) proceeds without config, so at most three requests are made.
     */
    private int retryCount = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT the task already existed and was brought forward, so
        // the splash closes at once and no config or ad is requested.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the static ad timing state so a fresh launch starts from zero times and counts as
        // the first launch.
        AdActivity.lastAdTime = 0L;
        AdActivity.lastCloseTime = 0L;
        AdActivity.firstLaunch = true;
        // App key "1" or an empty code id selects the per-package request, which also stores the
        // store ids through the AdConfig setters; otherwise the request keyed by the app key is
        // used.
        if ("1".equals(AdConfig.getAppKey()) || TextUtils.isEmpty(AdConfig.getCodeId())) {
            requestAppConfig();
        } else {
            requestChannelConfig();
        }
    }

    /**
     * Results arrive on the main thread through RxLife.toMain, which also ties the subscription to
     * this activity's lifecycle.
     */
    private void requestChannelConfig() {
        RxHttp request = RxHttp.get("api/queryConfigByKey");
        request.add("key", AdConfig.getAppKey());
        ObservableLife<AdConfigModel> requestLife = request.asClass(AdConfigModel.class)
            .to(RxLife.toMain(this));
        requestLife.subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel result) {
                if (result.getCode() == 200) {
                    Map<String, String> obj = result.getObj();
                    if (obj != null) {
                        String status = obj.get("status");
                        // Status "0" together with "1.1" under this build's channel name turns ads
                        // off outright; any other combination falls to the closeAd rules below.
                        if ("0".equals(status) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                            AdConfig.adDisabled = true;
                        } else {
                            String name = getString(R.string.channel);
                            // With closeAd -1 the per-channel value decides; for channel huawei or
                            // vivo closeAd 1 decides; other channels again use the per-channel
                            // value. E.g. channel vivo with closeAd 0 leaves ads on even if obj
                            // maps vivo to "1.1".
                            if (result.getCloseAd() == -1) {
                                AdConfig.adDisabled = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                            } else if ("huawei".equals(name) || "vivo".equals(name)) {
                                AdConfig.adDisabled = result.getCloseAd() == 1;
                            } else {
                                AdConfig.adDisabled = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                            }
                        }
                        // vacation starts from the response, is forced to 0 by status "0", then
                        // overridden by meizu "1" or "2"; e.g. status "0" with meizu "2" ends at
                        // 2.
                        AdConfig.vacation = result.getVacation();
                        if ("0".equals(status)) {
                            AdConfig.vacation = 0;
                        }
                        String meizu = obj.get("meizu");
                        if ("1".equals(meizu)) {
                            AdConfig.vacation = 1;
                        } else if ("2".equals(meizu)) {
                            AdConfig.vacation = 2;
                        }
                        // The "baidu" value is read as whole minutes and stored in milliseconds,
                        // e.g. "5" gives 300000; an empty value or a non-number leaves
                        // splashDelayMillis unchanged.
                        String splashDelay = obj.get("baidu");
                        if (!TextUtils.isEmpty(splashDelay)) {
                            try {
                                AdActivity.splashDelayMillis = Integer.parseInt(splashDelay) * 60 * 1000;
                            } catch (NumberFormatException er) {
                                er.printStackTrace();
                            }
                        }
                    } else {
                        // Without an obj map only closeAd matters: 1 turns ads off, any other
                        // value turns them on.
                        if (result.getCloseAd() == 1) {
                            AdConfig.adDisabled = true;
                        } else {
                            AdConfig.adDisabled = false;
                        }
                    }
                } else {
                    // A non-200 code is decided the same way, by closeAd alone.
                    if (result.getCloseAd() == 1) {
                        AdConfig.adDisabled = true;
                    } else {
                        AdConfig.adDisabled = false;
                    }
                }
                proceedAfterConfig();
            }

            @Override
            public void onError(Throwable e) {
                // Retries re-enter this method with the shared counter; once it exceeds 2 the
                // launch continues with whatever AdConfig already holds.
                if (retryCount > 2) {
                    proceedAfterConfig();
                } else {
                    retryCount++;
                    requestChannelConfig();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Analytics start only on the ads-on path, with AdConfig.appKey, this build's channel string
     * and automatic page tracking.
     */
    private void initUmeng() {
        String channel = getString(R.string.channel);

        UMConfigure.init(this, AdConfig.appKey
            , channel, UMConfigure.DEVICE_TYPE_PHONE, "");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Every close of the splash, including the early brought-to-front exit, runs without an exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content view is set, so the title
        // removal and full-screen flag come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * An already initialised ad SDK is reused; otherwise it is initialised first, and an init
     * failure turns ads off before going to main.
     */
    private void checkAdAndLaunch() {
        if (!AdConfig.adDisabled) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd2();
            } else {
                AdPreferences.initSdk(new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        AdConfig.adDisabled = true;
                        goToMain();
                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd2();
                    }
                });
            }
        } else {
            goToMain();
        }
    }

    private void loadSplashAd2() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        // Pixel sizes feed the image size and dp sizes the express template size, so the splash is
        // requested at full-screen size.
        int widthPixels = DisplayUtils.getScreenWidth(this);
        int heightPixels = DisplayUtils.getScreenHeight(this);
        float widthDp = DisplayUtils.getDpWidth(this);
        float heightDp = DisplayUtils.getDpHeight(this, heightPixels);

        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
            //代码位id
            .setCodeId(AdConfig.getCodeId())
            //模板广告期望的大小，单位dp
            .setExpressViewAcceptedSize(widthDp, heightDp)
            .setImageAcceptedSize(widthPixels, heightPixels)
            .build();

        // The last loadSplashAd argument, 3500, is the load timeout in milliseconds.
        TTAdNative adNativeTools = AdPreferences.getInstance().createAdNative(this);
        //请求开屏广告，对请求回调的广告作渲染处理
        adNativeTools.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) {
                    return;
                }
                mSplashContainer.setVisibility(View.VISIBLE);
                //显示开屏广告
                csjSplashAd.showSplashView(mSplashContainer);
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        // Closing the ad is the only callback here that leaves the splash; show
                        // and click are only logged.
                        goToMain();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                goToMain();
            }

            // Load success alone shows nothing; the ad is displayed from onSplashRenderSuccess.
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                goToMain();
            }
        }, 3500);
    }

    /**
     * Same flow as requestChannelConfig but keyed by the package name, and it first copies the app
     * name and per-store ids from obj into AdConfig.
     */
    private void requestAppConfig() {
        RxHttp request = RxHttp.get("api/queryConfigByKey");
        request.add("key", "com.pelvalix.othree");
        ObservableLife<AdConfigModel> requestLife = request.asClass(AdConfigModel.class)
            .to(RxLife.toMain(this));
        requestLife.subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel result) {

                if (result.getCode() == 200) {
                    Map<String, String> obj = result.getObj();
                    if (obj != null) {
                        AdConfig.setAppName(obj.get("appName"));
                        AdConfig.setHuaweiId(obj.get("huawei"));
                        AdConfig.setVivoId(obj.get("vivo"));
                        AdConfig.setXiaomiId(obj.get("xiaomi"));
                        AdConfig.setOppoId(obj.get("oppo"));
                        AdConfig.setThreeId(obj.get("three"));
                        String name = getString(R.string.channel);
                        // There is no status-"0" shortcut here: adDisabled comes only from the
                        // closeAd and per-channel rules.
                        if (result.getCloseAd() == -1) {
                            AdConfig.adDisabled = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                        } else if ("huawei".equals(name) || "vivo".equals(name)) {
                            AdConfig.adDisabled = result.getCloseAd() == 1;
                        } else {
                            AdConfig.adDisabled = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                        }
                        AdConfig.vacation = result.getVacation();
                        String status = obj.get("status");
                        if ("0".equals(status)) {
                            AdConfig.vacation = 0;
                        }
                        String meizu = obj.get("meizu");
                        if ("1".equals(meizu)) {
                            AdConfig.vacation = 1;
                        } else if ("2".equals(meizu)) {
                            AdConfig.vacation = 2;
                        }
                        String splashDelay = obj.get("baidu");
                        if (!TextUtils.isEmpty(splashDelay)) {
                            try {
                                AdActivity.splashDelayMillis = Integer.parseInt(splashDelay) * 60 * 1000;
                            } catch (NumberFormatException er) {
                                er.printStackTrace();
                            }
                        }
                    } else {
                        if (result.getCloseAd() == 1) {
                            AdConfig.adDisabled = true;
                        } else {
                            AdConfig.adDisabled = false;
                        }
                    }
                } else {
                    if (result.getCloseAd() == 1) {
                        AdConfig.adDisabled = true;
                    } else {
                        AdConfig.adDisabled = false;
                    }
                }
                proceedAfterConfig();
            }

            @Override
            public void onError(Throwable e) {
                // Retries recurse into requestAppConfig, so repeated failures never switch to the
                // channel request.
                if (retryCount > 2) {
                    proceedAfterConfig();
                } else {
                    retryCount++;
                    requestAppConfig();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * An empty code id turns ads off even if the config enabled them; new Handler() binds to the
     * main looper because this runs from main-thread callbacks.
     */
    private void proceedAfterConfig() {
        if (TextUtils.isEmpty(AdConfig.getCodeId())) {
            AdConfig.adDisabled = true;
        }
        new Handler().postDelayed(() -> checkAdAndLaunch(), 500);
    }

    /**
     * MainActivity is started before this activity finishes; the null check guards the container
     * when views were not bound.
     */
    private void goToMain() {
        startActivity(new Intent(LauncherActivity.this, MainActivity.class));
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

}
