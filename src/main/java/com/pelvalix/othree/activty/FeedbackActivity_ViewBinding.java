/*
 * Fills FeedbackActivity's top bar and two text fields by id and attaches the submit button's
 * click listener, which forwards the clicked view to onViewClick.
 */
package com.pelvalix.othree.activty;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelvalix.othree.R;

public class FeedbackActivity_ViewBinding implements Unbinder {

    public FeedbackActivity_ViewBinding(FeedbackActivity target, View view) {
        target.topBar = Utils.findRequiredViewAsType(view,
            R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.etContent = Utils.findRequiredViewAsType(view,
            R.id.etContent, "field 'etContent'", EditText.class);
        target.etphonenum = Utils.findRequiredViewAsType(view,
            R.id.etphonenum, "field 'etphonenum'", EditText.class);
        View view1;
        // Only a listener is attached, so the button is looked up untyped; a missing btnSubmit
        // still throws, naming the handler method.
        view1 = Utils.findRequiredView(view, R.id.btnSubmit, "method 'onViewClick'");
        // DebouncingOnClickListener drops further clicks until its re-enable runs on the main
        // thread, so a fast double tap submits once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
