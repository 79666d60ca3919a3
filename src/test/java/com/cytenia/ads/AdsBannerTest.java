/*
 * Robolectric test of the banner lifecycle on the activity from AdsStart.platform(): show at the
 * bottom, hide, then show again. Listener calls are recorded by method name into calls.
 * AdsStart.idle() is called after each SDK call, before its assertions.
 */
package com.cytenia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.cytenia.ads.api.CyteNiaAds;
import com.cytenia.ads.api.listener.BannerAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsBannerTest {

    @Test
    public void bannerShowsAtGravityOnContentViewAndHides() {
        Activity activity = AdsStart.platform();
        CyteNiaAds.getInstance().init(activity);
        AdsStart.idle();
        List<String> calls = new ArrayList<>();

        CyteNiaAds.getInstance().showBannerAd(activity, Gravity.BOTTOM, AdsStart.recorder(BannerAdListener.class, calls));
        AdsStart.idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner container is expected to be the last child added to the content view, and the
        // test keeps this reference through all three steps.
        FrameLayout container = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertTrue(container.getChildAt(0) instanceof MaxAdView);
        assertEquals(Arrays.asList("onAdShow"), calls);

        CyteNiaAds.getInstance().hideBanner();
        AdsStart.idle();
        // Hiding empties the container but leaves it attached, so the second show below can be
        // checked on the same object.
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("onAdShow", "onAdHide"), calls);

        // A null listener must be accepted, and the same container must become visible again with
        // a MaxAdView inside.
        CyteNiaAds.getInstance().showBannerAd(activity, Gravity.BOTTOM, null);
        AdsStart.idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof MaxAdView);
    }
}
