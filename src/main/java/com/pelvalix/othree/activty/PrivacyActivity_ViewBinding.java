/*
 * Binds PrivacyActivity's web view and top bar by id; each lookup throws with the quoted field
 * name if the view is missing or not of the field's class.
 */
package com.pelvalix.othree.activty;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelvalix.othree.R;

public class PrivacyActivity_ViewBinding implements Unbinder {

    public PrivacyActivity_ViewBinding(PrivacyActivity target, View view) {
        target.webView = Utils.findRequiredViewAsType(view,
            R.id.webView, "field 'webView'", WebView.class);
        target.topBar = Utils.findRequiredViewAsType(view,
            R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
    }
}
