/*
 * Runs the main screen on Robolectric with storage granted and ads switched on, then checks its
 * tabs, the tool buttons' way to their screens, the settings rows and the picker test fragment.
 * Each test builds a fresh MainActivity; page selects a tab and returns the fragment showing, and
 * pick answers whatever picker request the last click started.
 */
package com.pelvalix.othree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvalix.othree.activty.ClippingSizeActivity;
import com.pelvalix.othree.activty.ClippingTimeActivity;
import com.pelvalix.othree.activty.EditVideoActivity;
import com.pelvalix.othree.activty.FeedbackActivity;
import com.pelvalix.othree.activty.PrivacyActivity;
import com.pelvalix.othree.activty.SpzmActivity;
import com.pelvalix.othree.ad.AdConfig;
import com.pelvalix.othree.ad.AdPreferences;
import com.pelvalix.othree.fragment.HomeFragment;
import com.pelvalix.othree.fragment.SettingFragment;
import com.pelvalix.othree.fragment.TestFragment;
import com.quexin.pickmedialib.MediaModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // With ads on, each tool button takes the interstitial path before its picker instead of
        // running onAdClosed at once.
        AdConfig.adDisabled = false;
        Host.grantStorage();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The match is the fragment whose view sits directly in the pager with the user-visible hint
     * set, which the pager gives only its current page; get() throws if none matches.
     */
    private Object page(int tab) {
        ((QMUITabSegment) activity.findViewById(R.id.tabs)).selectTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().getParent() == pager && f.getUserVisibleHint()).findFirst().get();
    }

    private Intent pick(Uri... picked) {
        return Host.pick(activity, picked);
    }

    // Three tabs over the pager, each page its fragment
    @Test
    public void tabsHostTheirFragments() {
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // The three tab texts are joined into one string, so an extra or missing character in any
        // tab fails it.
        assertEquals("首页录屏我的", "" + tabs.getTab(0).getText() + tabs.getTab(1).getText() + tabs.getTab(2).getText());
        assertTrue(page(1) instanceof HomeFragment);
        assertTrue(page(2) instanceof SettingFragment);
    }

    // Back on 首页 after 我的, each tool button goes through the ad and the permission to the picker, then opens its screen
    @Test
    public void toolButtonsOpenTheirScreensWithThePickedVideo() throws Exception {
        // An empty file is enough, as the test only follows its path to the opened screen.
        File video = new File(App.getInstance().getCacheDir(), "in.mp4");
        video.createNewFile();
        // Visiting 我的 first makes page(0) a return trip, so the home view checked is the one shown
        // after a tab switch.
        page(2);
        View home = ((Fragment) page(0)).getView();
        assertEquals("首页", ((QMUITopBarLayout) home.findViewById(R.id.topbar)).getTopBar().getTitle());
        int[] buttons = {R.id.btn_clip_time, R.id.btn_clip_size, R.id.btn_edit_video, R.id.btn_spzm};
        Class<?>[] screens = {ClippingTimeActivity.class, ClippingSizeActivity.class, EditVideoActivity.class, SpzmActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Passes a file Uri, unlike the content Uri of Host.openTool.
            Intent opened = pick(Uri.fromFile(video));
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // The first three screens take the path as the paramsPath1 string; SpzmActivity takes
            // it inside a MediaModel parcelable.
            String path = i < 3 ? opened.getStringExtra("paramsPath1") : opened.<MediaModel>getParcelableExtra("MediaModel").getPath();
            assertEquals(video.getPath(), path);
        }
    }

    // The recommendation switch flips and persists; the rows open feedback and the two pages
    @Test
    public void settingsToggleAndRows() {
        SettingFragment settings = (SettingFragment) page(2);
        // One click flips the switch to off, which the assertion after it expects from its default
        // of true.
        settings.getView().findViewById(R.id.qib_user_notice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdPreferences.isPersonalRecommendOpen());
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        int[] rows = {R.id.feedback, R.id.policy, R.id.layoutPrivacy};
        // Each expected string is a class name followed by its type extra; -1 is getIntExtra's
        // default here, so the feedback row carries no type or -1 and reads as FeedbackActivity-1,
        // the policy row as PrivacyActivity1, the privacy row as PrivacyActivity0.
        String[] opened = {FeedbackActivity.class.getName() + -1, PrivacyActivity.class.getName() + 1, PrivacyActivity.class.getName() + 0};
        for (int i = 0; i < rows.length; i++) {
            settings.getView().findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(opened[i], next.getComponent().getClassName() + next.getIntExtra("type", -1));
        }
    }

    // The picker test screen shows what each of its four buttons picked; each tip closes after its second
    @Test
    public void pickerTestScreenShowsResults() {
        // commitNow attaches TestFragment over the content at once, so its buttons can be found
        // through the activity before the loop.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TestFragment()).commitNow();
        Uri one = Uri.fromFile(new File("/sdcard/a.png"));
        Uri two = Uri.fromFile(new File("/sdcard/b.png"));
        int[] buttons = {R.id.btn_pick_image, R.id.btn_pick_images, R.id.btn_pick_videos, R.id.btn_pick_audios};
        // The single pick shows its path; the multi-picks show counts for the two Uris passed
        // below.
        String[] shown = {"/sdcard/a.png", "选择了2张图片", "选择了2个视频", "选择了2个音频"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            if (i == 0) {
                pick(one);
            } else {
                pick(one, two);
            }
            assertEquals(shown[i], Host.dialogText());
        }
        // The idle() inside pick runs only what is already due without moving the clock, so all
        // four tips are still showing here; one second of looper time lets their close delays run
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
