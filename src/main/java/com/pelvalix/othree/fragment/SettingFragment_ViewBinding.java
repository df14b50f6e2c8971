package com.pelvalix.othree.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelvalix.othree.R;

/**
 * Binds `SettingFragment` fields and clicks by hand. All four views call `viewClick`, which
 * dispatches on view id, so these ids must match its cases.
 */
public class SettingFragment_ViewBinding implements Unbinder {

    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        target.topBar = c.c(source, R.id.topbar,
                "field 'topBar'", QMUITopBarLayout.class);
        // Looked up once and used both as the field value and as the click source.
        View view = c.b(source,
                R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
        target.qib_user_notice = c.a(view,
                R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
        view.setOnClickListener(new b() {
            @Override
            public void a( View view) {
                target.viewClick(view);
            }
        });
        c.b(source, R.id.feedback,
                "method 'viewClick'").setOnClickListener(new b() {
            @Override
            public void a( View view) {
                target.viewClick(view);
            }
        });
        c.b(source, R.id.policy,
                "method 'viewClick'").setOnClickListener(new b() {
            @Override
            public void a( View view) {
                target.viewClick(view);
            }
        });
        c.b(source,
                R.id.layoutPrivacy, "method 'viewClick'").setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.viewClick(view);
            }
        });
    }

}
