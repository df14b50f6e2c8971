/*
 * Shows one article in a web view: the ArticleModel from the intent supplies a page URL, a worker
 * thread downloads and parses it with Jsoup, rewrites images and links, extracts the article body
 * and hands the HTML back through topBar.post. The loading dialog opened before the thread starts
 * is dismissed on both the success and the IOException path. Banner ads are requested once from
 * initView through the AdActivity base.
 */
package com.pelvalix.othree.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelvalix.othree.R;
import com.pelvalix.othree.ad.AdActivity;
import com.pelvalix.othree.entity.ArticleModel;
import com.pelvalix.othree.view.ProgressWebView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailActivity extends AdActivity {

    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @BindView(R.id.webView)
    ProgressWebView webView;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;


    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initView() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The caller must put a Serializable ArticleModel under "model"; without it article is
        // null and reading article.url throws.
        ArticleModel article = (ArticleModel) getIntent().getSerializableExtra("model");
        topBar.setTitle("详情");
        loadArticle(article.url);
        loadBannerAds(bannerView,findViewById(R.id.bannerView2));
    }


    private void loadArticle(final String url) {
        showLoadingDialog("加载中...");
        // Jsoup.connect(...).get() does blocking network I/O, which Android does not allow on the
        // main thread, so the fetch runs on a plain Thread and only view calls are posted back.
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    Document document = Jsoup.connect(url).get();
                    Elements element = document.getElementsByClass("single-content");

                    String html;
                    Elements imgElements = document.getElementsByTag("img");
                    // Images lose inline style and get width 100% so they fit the web view; like
                    // the link and reply-read edits below, this changes the shared document before
                    // element.html() is read, so it shows up in the extracted body.
                    for (Element imgElement : imgElements) {
                        imgElement.removeAttr("style");
                        imgElement.attr("width", "100%").attr("height", "auto");
                    }
                    Elements link = document.getElementsByTag("a");
                    for (Element href : link) {
                        href.removeAttr("href");
                    }

                    if (document.getElementsByClass("reply-read") != null)
                        document.getElementsByClass("reply-read").remove();

                    //得到元素的所有内容
                    html = element.html();

                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            // With a null base URL, relative paths in the fragment are not
                            // resolved against the article's site.
                            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        }
                    });

                } catch (IOException e) {
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showWarningTip(topBar, "加载失败，请重试！");
                        }
                    });
                }
            }
        }.start();
    }

}
