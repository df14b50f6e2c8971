package com.pelvalix.othree.activty;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelvalix.othree.R;
import com.pelvalix.othree.ad.AdActivity;
import com.pelvalix.othree.entity.ArticleModel1;

/**
 * Detail screen for an ArticleModel1 passed in the intent. The banner container is bound, but no
 * ad is loaded into it here.
 */
public class ArticleDetailActivity1 extends AdActivity {


    @BindView
    QMUITopBarLayout topbar;

    @BindView
    ImageView img;

    @BindView
    TextView content;

    @BindView
    ViewGroup bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab2_ui;
    }

    @Override
    protected void initView() {
        // Expects an ArticleModel1 under "model". Its url field is shown as the body text.
        ArticleModel1 model = (ArticleModel1) getIntent().getSerializableExtra("model");

        topbar.w(model.name);
        content.setText(model.url);

        Glide.with(this).load(model.img).into(img);
        topbar.s(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }
}
