/*
 * Fills ArticleDetailActivity's top bar, web view and banner container by id, throwing with the
 * quoted field name when a view is missing or has another class.
 */
package com.pelvalix.othree.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelvalix.othree.R;
import com.pelvalix.othree.view.ProgressWebView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {

    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View view) {
        target.topBar = Utils.findRequiredViewAsType(view,
            R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        // The check is against ProgressWebView, so the layout's webView must be that subclass, not
        // a plain WebView.
        target.webView = Utils.findRequiredViewAsType(view,
            R.id.webView, "field 'webView'", ProgressWebView.class);
        target.bannerView = Utils.findRequiredViewAsType(view,
            R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
    }
}
