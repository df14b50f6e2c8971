/*
 * The main screen: a three-tab bottom bar bound to a non-swipeable pager of fragments, plus an
 * optional banner ad area. initView builds the tabs first, then the pager, and links them so a tab
 * tap changes the page. Tabs and pages are matched purely by position: page 0 is Tab2Frament under
 * "首页", page 1 is HomeFragment under "录屏", and page 2 is SettingFragment under "我的". Activity
 * results are forwarded to the HomeFragment kept in a field, and banners are loaded through
 * methods inherited from AdActivity unless ads are disabled in AdConfig.
 */
package com.pelvalix.othree;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.pelvalix.othree.ad.AdActivity;
import com.pelvalix.othree.ad.AdConfig;
import com.pelvalix.othree.ad.BannerAdManager;
import com.pelvalix.othree.base.BaseFragment;
import com.pelvalix.othree.fragment.HomeFragment;
import com.pelvalix.othree.fragment.SettingFragment;
import com.pelvalix.othree.fragment.Tab2Frament;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AdActivity {
    @BindView(R.id.pager)
    QMUIViewPager     viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment    tabSegment;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Kept in a field so onActivityResult can forward to it; it is set in initPager during
     * initView.
     */
    private HomeFragment            homeFragment;
    private ArrayList<BaseFragment> fragments;

    public MainActivity() {
        new HashMap<>();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_main;
    }

    @Override
    protected void initView() {

        // Fade-in and fade-out animations are applied as the screen opens.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);//淡入淡出

        // Tabs must exist before initPager links the pager, because that link keeps the tabs
        // already added.
        initTabs();
        initPager();
        initBanner();
    }


    private void initPager() {
        fragments = new ArrayList<>();
        homeFragment = new HomeFragment();
        Tab2Frament tab2Frament = new Tab2Frament();
        SettingFragment settingFragment = new SettingFragment();
        // List order is page order, and it must match tab order in initTabs.
        fragments.add(tab2Frament);
        fragments.add(homeFragment);
        fragments.add(settingFragment);
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), fragments));
        // With swiping off, pages change only through the tab bar.
        viewPager.setSwipeable(false);
        // Passing false keeps the custom tabs from initTabs instead of building tabs from adapter
        // titles.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    private void initTabs() {
        // One builder is reused for all three tabs; only the drawables and text change before each
        // build, so typeface, size and icon settings apply to every tab.
        QMUITabBuilder tabBuilder = tabSegment.tabBuilder();
        tabBuilder.setTypeface(null, Typeface.DEFAULT_BOLD);
        tabBuilder.setSelectedIconScale(1f);
        tabBuilder.setTextSize(QMUIDisplayHelper.dp2px(this, 13),
                QMUIDisplayHelper.dp2px(this, 13));
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this,
                R.mipmap.tab1_nor));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this,
                R.mipmap.tab1_sel));
        tabBuilder.setText("首页");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab = tabBuilder.build(this);
        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this,
                R.mipmap.tab2_nor));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this,
                R.mipmap.tab2_sel));
        tabBuilder.setText("录屏");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab2 = tabBuilder.build(this);

        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this,
                R.mipmap.tab5_nor));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this,
                R.mipmap.tab5_sel));
        tabBuilder.setText("我的");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab3 = tabBuilder.build(this);
        tabSegment.addTab(tab);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        // Refreshes the segment so the three added tabs are shown.
        tabSegment.notifyDataChanged();
    }

    private void initBanner(){
        // When ads are disabled neither banner container is filled.
        if(AdConfig.adDisabled){
            return;
        }

        // For this platform the banner manager is attached with automatic showing turned off
        // before loadBannerAds runs.
        if(AdConfig.adPlatform ==2){
            BannerAdManager bannerManager = BannerAdManager.getInstance();
            bannerManager.attach(this);
            bannerManager.setAutoShow(false);
        }
        // Passes both banner containers to the inherited loader.
        loadBannerAds(bannerView, findViewById(R.id.bannerView2));
    }

    /**
     * Serves pages from a fixed list; getItem hands back the same fragment instance for a position
     * each time.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public PageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


    }

    /**
     * Every result, whatever its request code, goes to the HomeFragment, which shows as page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        homeFragment.onActivityResult(requestCode,resultCode,data);
    }
}
