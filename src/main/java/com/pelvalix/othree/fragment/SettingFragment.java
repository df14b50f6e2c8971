/*
 * Shows the settings page. It sets the title, shows the personalised-recommendation toggle icon,
 * and sends clicks to the toggle, the feedback screen or one of two privacy pages. The generated
 * ButterKnife binding fills `topBar` and `qib_user_notice` and wires viewClick, so initViews
 * depends on those fields already being bound.
 */
package com.pelvalix.othree.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelvalix.othree.R;
import com.pelvalix.othree.ad.AdPreferences;
import com.pelvalix.othree.activty.FeedbackActivity;
import com.pelvalix.othree.activty.PrivacyActivity;
import com.pelvalix.othree.base.BaseFragment;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("我的");
        // The icon reflects the stored preference when the view is set up; after that, viewClick
        // changes the image and the stored flag together.
        qib_user_notice.setImageResource(AdPreferences.isPersonalRecommendOpen()
                ? R.mipmap.icon_set_notice_open
                : R.mipmap.icon_set_notice_close);
        // Visible only when the channel string resource equals `vivo`; otherwise it is GONE, so it
        // takes no space and cannot be tapped.
        qib_user_notice.setVisibility(getString(R.string.channel).equals("vivo") ? View.VISIBLE : View.GONE);

    }

    @OnClick({R.id.qib_user_notice, R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view)
    {
        switch (view.getId()) {
            case R.id.qib_user_notice:
                // Flips the state: the image first, then the stored preference, then a toast
                // naming the new state.
                if (AdPreferences.isPersonalRecommendOpen()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdPreferences.setPersonalRecommendOpen(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                    return;
                }
                qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                AdPreferences.setPersonalRecommendOpen(true);
                Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                return;
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                return;
            case R.id.policy:
                // The integer picks the page PrivacyActivity shows: 1 for the policy row, 0 for
                // layoutPrivacy.
                PrivacyActivity.start(getContext(), 1);
                return;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(), 0);
                return;
            default:
                return;
        }
    }
}
