/*
 * Shows either the privacy policy or the user agreement in a web view, chosen by the "type" extra
 * that start() sets. The policy is fetched from the server and falls back to a bundled asset page
 * on any error or empty answer; the agreement is always the bundled asset. After each page
 * finishes loading, two JavaScript functions are called to insert the company and app names.
 */
package com.pelvalix.othree.activty;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.pelvalix.othree.R;
import com.pelvalix.othree.base.BaseActivity;
import com.pelvalix.othree.entity.PolicyModel;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * type 0 opens the policy; any other value opens the agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initView() {
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript must be on for the evaluateJavascript calls in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // setCompany and textModify are called on whichever page just finished, the remote
                // policy included; their results are ignored.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果，可通过webView获取到数据。
                    }
                });

                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果，可通过webView获取到数据。
                    }
                });
            }
        });
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPolicy();
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }

        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    }


    private void loadPolicy() {

        showLoadingDialog("加载中...");

        RxHttp request = RxHttp.get("api/getPolicy");
        request.add("umengid", "com.pelvalix.othree");

        ObservableLife<PolicyModel> requestLife = request.asClass(PolicyModel.class)
            .to(RxLife.toMain(this));
        requestLife.subscribe(new DisposableObserver<PolicyModel>() {
            @Override
            public void onNext(PolicyModel result) {
                dismissLoadingDialog();

                // Only a 200 code with non-empty privContent is shown; that path returns, and
                // every other case falls to the bundled policy.
                if (result.code == 200) {
                    PolicyModel.Obj obj = result.obj;
                    if (obj != null) {
                        String privContent = obj.privContent;
                        if (!TextUtils.isEmpty(privContent)) {
                            // Html.fromHtml turns markup into plain text and decodes entities, so
                            // "&lt;b&gt;Hi&lt;/b&gt;" yields "<b>Hi</b>", which the web view then
                            // renders bold, while unescaped tags are dropped.
                            String resultString = Html.fromHtml(privContent).toString();
                            webView.loadDataWithBaseURL(null, resultString, "text/html", "UTF-8", null);
                            return;
                        }
                    }
                }
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onError(Throwable e) {
                // Network or parse errors also dismiss the dialog and fall back to the bundled
                // policy.
                dismissLoadingDialog();
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }
}
