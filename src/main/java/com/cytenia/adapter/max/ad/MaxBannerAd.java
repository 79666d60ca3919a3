/*
 * Wraps one MAX banner view as an IBannerAd. The constructor builds a single MaxAdView for the
 * unit, registers this object as its ad listener and a MaxRevenueCallback as its revenue listener,
 * and sizes it to full width by 50 dp. showAd moves that same view into the caller's container,
 * loads it and starts auto-refresh. hideAd stops refresh and empties the container, and destroyAd
 * releases the view. MAX callbacks reach the listener given to setAdListener only when one has
 * been set.
 */
package com.cytenia.adapter.max.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.cytenia.adapter.max.MaxRevenueCallback;
import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IBannerAdListener;
import com.cytenia.ads.plugins.IBannerAd;
import com.cytenia.base.common.utils.LogUtils;

public class MaxBannerAd implements IBannerAd, MaxAdViewAdListener {
    private static final String TAG = MaxBannerAd.class.getName();
    private Activity mActivity;
    private String mAdUnitId;
    private MaxAdView mBannerView;
    private IBannerAdListener mBannerAdListener;
    private ViewGroup mContainer;

    public MaxBannerAd(Activity activity, String unitId) {
        mActivity = activity;
        mAdUnitId = unitId;
        init();
    }

    private void init() {
        // The view is created once and reused across every show and hide cycle.
        mBannerView = new MaxAdView(mAdUnitId, mActivity);
        mBannerView.setListener(this);

        mBannerView.setRevenueListener(new MaxRevenueCallback(AdType.BANNER));

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置高度
        int heightPx = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
        // The height is fixed at 50 dp converted to pixels; for example, at density 2.0 that is
        // 100 px.
        int maxPx = AppLovinSdkUtils.dpToPx(mActivity, 50);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, maxPx);
        layoutParams.bottomMargin = 0;

        mBannerView.setLayoutParams(layoutParams);
    }

    @Override
    public void setAdListener(IBannerAdListener listener) {
        mBannerAdListener = listener;
    }

    @Override
    public void showAd(Activity activity, ViewGroup container, String location) {
        // The most recent activity replaces the one from construction.
        mActivity = activity;
        mContainer = container;
        // The container is made visible again because hideAd sets it to GONE.
        mContainer.setVisibility(View.VISIBLE);
        if(mBannerView != null) {
            // A view can have only one parent, and adding one that is still attached throws
            // IllegalStateException, so it is detached from any earlier container first.
            ViewParent viewParent = mBannerView.getParent();
            if(viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(mBannerView);
            }
            mContainer.addView(mBannerView);
            // Each show starts a fresh load and then turns on auto-refresh.
            mBannerView.loadAd();
            mBannerView.startAutoRefresh();
        }
    }

    @Override
    public void hideAd() {
        // A null container means the banner was never shown or is already hidden, so a repeated
        // hideAd does nothing and reports onAdHide only once.
        if(mContainer != null) {
            if(mBannerView != null) {
                mBannerView.stopAutoRefresh();
            }
            mContainer.setVisibility(View.GONE);
            // This removes every child of the container, not just the banner.
            mContainer.removeAllViews();
            mContainer = null;
            LogUtils.d(TAG, "hide");
            if(mBannerAdListener != null) {
                mBannerAdListener.onAdHide();
            }
        }
    }

    @Override
    public void destroyAd() {
        if(mBannerView != null){
            // The view is not nulled after destroy.
            mBannerView.destroy();
        }
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        LogUtils.d(TAG, "onAdExpanded");
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        LogUtils.d(TAG, "onAdCollapsed");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load is only logged; the listener hears about display, hide, click and
        // failure.
        LogUtils.d(TAG, "onAdLoaded");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        LogUtils.d(TAG, "onAdDisplayed");
        if(mBannerAdListener != null) {
            mBannerAdListener.onAdShow();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogUtils.d(TAG, "onAdHidden");
        if(mBannerAdListener != null) {
            mBannerAdListener.onAdHide();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        LogUtils.d(TAG, "onAdClicked");
        if(mBannerAdListener != null) {
            mBannerAdListener.onAdClick();
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        LogUtils.d(TAG, "onAdLoadFailed："+error.getCode());
        if(mBannerAdListener != null) {
            // Load and display failures both go through onAdFailed with the same arguments, so the
            // listener cannot tell them apart.
            mBannerAdListener.onAdFailed(error.getCode(), error.getMessage());
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        LogUtils.d(TAG, "onAdDisplayFailed："+error.getCode());
        if(mBannerAdListener != null) {
            mBannerAdListener.onAdFailed(error.getCode(), error.getMessage());
        }
    }
}
