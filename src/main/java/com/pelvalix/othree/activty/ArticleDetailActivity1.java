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
import com.pelvalix.othree.entity.ArticleModel;

/**
 * Detail screen for an ArticleModel passed in the intent. The banner container is bound, but no
 * ad is loaded into it here.
 */
public class ArticleDetailActivity1 extends AdActivity {


    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.img)
    ImageView img;

    @BindView(R.id.content)
    TextView content;

    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab2_ui;
    }

    @Override
    protected void initView() {
        // Expects an ArticleModel under "model". Its url field is shown as the body text.
        ArticleModel model = (ArticleModel) getIntent().getSerializableExtra("model");

        topbar.setTitle(model.title);
        content.setText(model.url);

        Glide.with(this).load(model.img1).into(img);
        topbar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }
}
