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
import com.qmuiteam.qmui.widget.tab.a;
import com.qmuiteam.qmui.widget.tab.c;
import com.pelvalix.othree.ad.AdActivity;
import com.pelvalix.othree.ad.AdConfig;
import com.pelvalix.othree.ad.BannerAdManager;
import com.pelvalix.othree.base.BaseFragment;
import com.pelvalix.othree.fragment.HomeFragment;
import com.pelvalix.othree.fragment.SettingFragment;
import com.pelvalix.othree.fragment.Tab2Frament;

import lib.ui.widget.util.DisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts three fragments in a pager with a tab bar and banner ads.
 */
public class MainActivity extends AdActivity {
    @BindView(R.id.pager)
    QMUIViewPager     viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment    tabSegment;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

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
    protected void initViews() {

        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);//淡入淡出

        // Tabs are built before the pager and its adapter exist.
        initTabs();
        initPager();
        initBanner();
    }


    private void initPager() {
        // List order sets the pager positions: 0 is Tab2Frament, 1 is HomeFragment, 2 is
        // SettingFragment. homeFragment is kept in a field because onActivityResult forwards to
        // it.
        fragments = new ArrayList<>();
        homeFragment = new HomeFragment();
        Tab2Frament tab2Frament = new Tab2Frament();
        SettingFragment settingFragment = new SettingFragment();
        fragments.add(tab2Frament);
        fragments.add(homeFragment);
        fragments.add(settingFragment);
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), fragments));
        // Pages cannot be changed by swiping.
        viewPager.setSwipeable(false);
        tabSegment.M(viewPager, false);
    }

    private void initTabs() {
        c tabBuilder = tabSegment.G();
        tabBuilder.j(null, Typeface.DEFAULT_BOLD);
        tabBuilder.g(1f);
        tabBuilder.i(DisplayHelper.toPixels(this, 13),
                DisplayHelper.toPixels(this, 13));
        tabBuilder.b(false);
        tabBuilder.e(ContextCompat.getDrawable(this,
                R.mipmap.tab1_nor));
        tabBuilder.f(ContextCompat.getDrawable(this,
                R.mipmap.tab1_sel));
        tabBuilder.h("首页");
        tabBuilder.b(false);
        tabBuilder.k(false);
        a tab = tabBuilder.a(this);
        // The same builder is reused for all three tabs. Only the icons, title and the two flags
        // are set again between them.
        tabBuilder.e(ContextCompat.getDrawable(this,
                R.mipmap.tab2_nor));
        tabBuilder.f(ContextCompat.getDrawable(this,
                R.mipmap.tab2_sel));
        tabBuilder.h("录屏");
        tabBuilder.b(false);
        tabBuilder.k(false);
        a tab2 = tabBuilder.a(this);

        tabBuilder.e(ContextCompat.getDrawable(this,
                R.mipmap.tab5_nor));
        tabBuilder.f(ContextCompat.getDrawable(this,
                R.mipmap.tab5_sel));
        tabBuilder.h("我的");
        tabBuilder.b(false);
        tabBuilder.k(false);
        a tab3 = tabBuilder.a(this);
        tabSegment.p(tab);
        tabSegment.p(tab2);
        tabSegment.p(tab3);
        tabSegment.A();
    }

    private void initBanner(){
        if(AdConfig.adsDisabled){
            return;
        }

        // For this platform the banner manager is attached with automatic showing turned off
        // before loadBanner runs.
        if(AdConfig.adPlatform ==2){
            BannerAdManager bannerManager = BannerAdManager.getInstance();
            bannerManager.attach(this);
            bannerManager.setAutoShow(false);
        }
        // Both banner containers are passed to the loader.
        loadBanner(bannerView, findViewById(R.id.bannerView2));
    }

    /**
     * Hands out the pre-created fragment instances. The page count always equals the list size.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the home fragment, whatever the request code.
        homeFragment.onActivityResult(requestCode,resultCode,data);
    }
}
