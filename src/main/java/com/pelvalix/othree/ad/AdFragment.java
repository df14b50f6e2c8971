package com.pelvalix.othree.ad;

import com.pelvalix.othree.base.BaseFragment;

/**
 * Base of the tabs that show an interstitial before their work, which goes on in onAdClosed().
 */
public abstract class AdFragment extends BaseFragment {

    protected void showAd() {
        AdActivity.showAd(requireActivity(), this::onAdClosed);
    }

    protected void onAdClosed() {
    }
}
