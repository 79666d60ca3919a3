/*
 * RV button show, click and rewarded calls log one Firebase event each. A repeat click right after
 * the first is not logged, and empty or null locations are refused.
 */
package com.cytenia.ads;

import static org.junit.Assert.assertEquals;

import com.cytenia.ads.api.CyteNiaAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsRvButtonTest {

    @Test
    public void rvButtonEventsOnceWithin3sAndEmptyLocationRefused() {
        AdsStart.platform();
        CyteNiaAds ads = CyteNiaAds.getInstance();
        ads.onRVButtonShow("shop");
        ads.onRVButtonClick("shop");
        // A second click on the same location within 3 seconds logs nothing.
        ads.onRVButtonClick("shop");
        ads.onGameRewarded("shop");
        ads.onRVButtonShow("");
        ads.onRVButtonClick(null);
        ads.onGameRewarded("");

        // Only events starting with ads_ are compared, so other events logged at platform start do
        // not affect the result.
        assertEquals(Arrays.asList("ads_RVbutton_show", "ads_RVbutton_click", "ads_RV_rewarded"),
                AdsStart.events().stream().filter(e -> e.startsWith("ads_")).collect(Collectors.toList()));
    }
}
