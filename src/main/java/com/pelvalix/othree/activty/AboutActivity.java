/*
 * Shows a fixed about screen: the top bar gets a set title and a back image button whose click
 * finishes the activity, and the version label gets a set string.
 */
package com.pelvalix.othree.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelvalix.othree.R;
import com.pelvalix.othree.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.version)
    TextView version;

    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("关于我们");
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(this::onBackClick);
        // The version shown is this literal, so it changes only when the string here is edited.
        version.setText("V1.1");
    }

    private void onBackClick(View view) {
        finish();
    }
}
