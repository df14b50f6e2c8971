/*
 * Fills ArticleDetailActivity1's four bound fields from the inflated view, checking each view's
 * class against the field type; a missing id or a mismatched class makes the lookup throw with the
 * quoted field name.
 */
package com.pelvalix.othree.activty;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelvalix.othree.R;

public class ArticleDetailActivity1_ViewBinding implements Unbinder {

    public ArticleDetailActivity1_ViewBinding(ArticleDetailActivity1 target, View view) {
        target.topbar = Utils.findRequiredViewAsType(view,
            R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.img = Utils.findRequiredViewAsType(view,
            R.id.img, "field 'img'", ImageView.class);
        target.content = Utils.findRequiredViewAsType(view,
            R.id.content, "field 'content'", TextView.class);
        // The layout must still provide bannerView, although the activity puts nothing in it.
        target.bannerView = Utils.findRequiredViewAsType(view,
            R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
    }
}
