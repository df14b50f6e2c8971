/*
 * Fills AboutActivity's two bound fields from the inflated view by id; findRequiredViewAsType
 * throws with the quoted field name if an id is absent or the view has another class, so layout
 * and fields must stay in step.
 */
package com.pelvalix.othree.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelvalix.othree.R;

public class AboutActivity_ViewBinding implements Unbinder {

    public AboutActivity_ViewBinding(AboutActivity target, View view) {
        target.topBar = Utils.findRequiredViewAsType(view,
            R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.version = Utils.findRequiredViewAsType(view,
            R.id.version, "field 'version'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
