/*
 * Static methods relay requests to the shared AppActivity held in app and report results back into
 * the JavaScript runtime by evaluating gameAgent calls. Actions such as ads, purchases, sharing,
 * pushes and cloud data are posted to the UI thread, so they return before the work happens.
 * Queries such as canShowInterstitialAd, getProductPrice and needShowGDPR run on the caller's
 * thread and return at once. Callbacks into script are posted to the GL thread, where the
 * Cocos2d-x JS engine runs. Analytics go to Adjust and to Firebase when firebaseAnalytics is set.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class JniHelper
{

    /**
     * This is assigned outside this class. Only onAppEnterBackground checks it for null, so every
     * other method needs it set first.
     */
    public static AppActivity app;
    /**
     * While this is null, firebaseEvent returns without logging anything.
     */
    public static FirebaseAnalytics firebaseAnalytics;

    public static final String getChannel()
    {
        return "default";
    }

    public static final boolean isDeepLinkGift()
    {
        return AppActivity.is_deeplink_gift;
    }

    // Interstitial Ad
    public static boolean canShowInterstitialAd()
    {
        // This is not posted to another thread. The answer is computed on the calling thread and
        // returned directly.
        return app.canShowInterstitialAd();
    }

    public static void CheckSubValid()
    {

    }

    public static void ShowInterstitialAd(final String ad_scene)
    {
        // The request is posted to the UI thread, so the caller returns before the ad is shown.
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
               app.ShowInterstitialAd(ad_scene);
            }
        });
    }

    public static void ShowBannerAd(final boolean is_2b1_screen)
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                app.ShowBannerAd(is_2b1_screen);
            }
        });
    }

    public static void HideBannerAd()
    {
    }

    public static boolean CanShowVideoAd(final boolean is_2b1_screen)
    {
        // This answers synchronously on the caller's thread, unlike ShowVideoAd.
        return app.CanShowVideoAd(is_2b1_screen);
    }

    public static void ShowVideoAd(final String ad_scene)
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
               app.ShowVideoAd(ad_scene);
            }
        });
    }
    public static void requestAd()
    {

    }

    //callback video
    public static void OnCompleteVideoAd()
    {
        // Script callbacks are queued on the GL thread so that evalString runs where the JS engine
        // lives.
        app.runOnGLThread(new Runnable()
        {
            public void run()
            {

                Cocos2dxJavascriptJavaBridge.evalString("gameAgent.onCompletedVideoAd()");

            }
        });

    }

    public static void OnVideoAdLoaded()
    {
        app.runOnGLThread(new Runnable()
        {
            public void run()
            {

                Cocos2dxJavascriptJavaBridge.evalString("gameAgent.onVideoAdLoaded()");

            }
        });

    }

    public static void Purchase(final String sku, final String pay_scene, final boolean is_first)
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                app.Purchase(sku, pay_scene, is_first);
            }
        });
    }

    public static void OnPurchased(final String sku)
    {
        // The banner is hidden directly on the calling thread, before the script is told about the
        // purchase.
        app.HideBannerAd();
        app.runOnGLThread(new Runnable()
        {
            public void run()
            {

                // The sku is escaped so a quote inside it cannot end the single-quoted JS literal.
                // For example, a'b becomes gameAgent.onPurchased('a\'b');.
                Cocos2dxJavascriptJavaBridge.evalString(String.format("gameAgent.onPurchased('%s');", escapeJsString(sku)));
            }
        });
    }

    public static final String getProductPrice(String sku)
    {
        // This returns whatever AppActivity reports, synchronously.
        return app.getProductPrice(sku);
    }

    public static void checkPurchased()
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                app.QueryPurchased();
            }
        });
    }

    public static void OnSubInValid()
    {
        app.runOnGLThread(new Runnable()
        {
            public void run()
            {
                Cocos2dxJavascriptJavaBridge.evalString("gameAgent.onSubInValid();");
            }
        });
    }

    public static void tjEvent(final String content)
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Only these three names map to Adjust event tokens. Any other content value posts
                // nothing.
                if(content.equals("dailyt3"))
                {
                    AdjustEvent adjustEvent = new AdjustEvent("bn2qfe");
                    Adjust.trackEvent(adjustEvent);
                }
                else if(content.equals("passed5"))
                {
                    AdjustEvent adjustEvent = new AdjustEvent("91hiim");
                    Adjust.trackEvent(adjustEvent);
                }
                else if(content.equals("tutorialB"))
                {
                    AdjustEvent adjustEvent = new AdjustEvent("46towh");
                    Adjust.trackEvent(adjustEvent);
                }
            }
        });
    }

    public static void tjLevelStart(final String level_id, final String level_mode, final String level_type)
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {

            }
        });
    }
    public static void tjLevelFinish(final String level_id, final String level_mode, final String level_type)
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {

            }
        });
    }
    public static void tjAdjust(final String id)
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // The id is passed straight through as the Adjust event token, with no mapping.
                AdjustEvent adjustEvent = new AdjustEvent(id);
                Adjust.trackEvent(adjustEvent);
            }
        });
    }
    public static void rateUS()
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                app.OpenInMarketClient();
            }
        });
    }

    public static void openAppStore(final String app_id)
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                app.openAppStore(app_id);
            }
        });
    }

    public static void setLocalPush(final int day)
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                app.setLocalPush(day);
            }
        });
    }

    public static void cancelLocalPush()
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                app.cancelLocalPush();
            }
        });
    }

    public static void exitGame()
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                app.exitGame();
            }
        });
    }

    public static boolean isInstalledApp(String packageName)
    {
        return AppActivity.is_app_install_jigsawcross;
    }

    public static boolean haveFBApp()
    {
        return AppActivity.is_app_install_facebook;
    }

    public static void sharePuzzleImageToFB(final String image_path, final String image_id)
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                app.sharePuzzleImageToFB(image_path, image_id);
            }
        });
    }

    public static void shareToFB()
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                app.ShareToFB();
            }
        });
    }

    public static void onShareToFBSuccess()
    {
        app.runOnGLThread(new Runnable()
        {
            public void run()
            {
                Cocos2dxJavascriptJavaBridge.evalString("gameAgent.onShareToFBSuccess()");
            }
        });
    }

    public static void onShareToFBFail()
    {
        app.runOnGLThread(new Runnable()
        {
            public void run()
            {
                Cocos2dxJavascriptJavaBridge.evalString("gameAgent.onShareToFBFail()");
            }
        });
    }

    public static void onBackPressed()
    {
        app.runOnGLThread(new Runnable()
        {
            public void run()
            {
                Cocos2dxJavascriptJavaBridge.evalString("gameAgent.onAndroidBack()");
            }
        });
    }

    public static void onAppEnterBackground()
    {
        // The app can go to the background before app is assigned, so this check avoids a null
        // dereference.
        if(app == null)
        {
            //possible first app enter background
            return;
        }
        else
        {
            app.runOnGLThread(new Runnable()
            {
                public void run()
                {
                    Cocos2dxJavascriptJavaBridge.evalString("gameAgent.onAppEnterBackground();");
                }
            });
        }
    }

    public static boolean needShowGDPR()
    {
        // Both GDPR calls run on the calling thread, without being posted.
        return app.needShowGDPR();
    }
    public static void acceptGDPR()
    {
        app.acceptGDPR();
    }
    public static void showFAQs()
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                app.showFAQs();
            }
        });
    }
    public static void sendEmail()
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                app.sendEmail();
            }
        });
    }
    public static void jumpToFacebook()
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                app.jumpToFacebook();
            }
        });
    }

    public static final String getCurrentCountry()
    {
        // This is the country from the default locale, such as "US". It is the empty string when
        // the locale has no country.
        String country = Locale.getDefault().getCountry();
        return country;
    }

    public static void uploadGameData(final String data)
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                app.uploadGameData(data);
            }
        });
    }

    public static void onUploadGameData(final int state)
    {
        app.runOnGLThread(new Runnable()
        {
            public void run()
            {
                // The state is formatted as a plain integer, e.g. 1 gives
                // gameAgent.onUploadGameData(1);.
                Cocos2dxJavascriptJavaBridge.evalString(String.format("gameAgent.onUploadGameData(%d);", state));
            }
        });
    }

    public static void downloadGameData()
    {
        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                app.downloadGameData();
            }
        });
    }

    public static void onDownloadGameData(final int state, final String data_str)
    {
        app.runOnGLThread(new Runnable()
        {
            public void run()
            {
                // The data is escaped into a single-quoted literal. A null data_str becomes the
                // four letters null inside the quotes, so the script receives the string 'null'.
                // For example, state 0 with data x'y gives gameAgent.onDownloadGameData(0,
                // 'x\'y');.
                Cocos2dxJavascriptJavaBridge.evalString(String.format("gameAgent.onDownloadGameData(%d, '%s');", state, escapeJsString(data_str)));
            }
        });
    }

    private static String escapeJsString(String s)
    {
        if(s == null)
            return "null";
        // The extra 16 characters of capacity leave room for escapes before the builder must grow.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if(c == '\\')
                sb.append("\\\\");
            else if(c == '\'')
                sb.append("\\'");
            else if(c == '"')
                sb.append("\\\"");
            else if(c == '\n')
                sb.append("\\n");
            else if(c == '\r')
                sb.append("\\r");
            else if(c < 0x20 || c == 0x2028 || c == 0x2029)
                sb.append(String.format("\\u%04x", (int) c));
            else
                sb.append(c);
        }
        return sb.toString();
    }

    public static void jsErrorReport(String error_message, String error_file, String error_line)
    {
    }

    /**
     * strs, ints and floats are colon-separated key:value lists, e.g. "mode:hard:level:5". Values
     * in ints and floats must parse as numbers, or parseInt or parseFloat throws. A key repeated
     * across lists keeps its last write, because floats are added after ints, which are added
     * after strings.
     */
    public static void firebaseEvent(final String event_name, final String strs, final String ints, final String floats)
    {
        // This check happens before posting, so nothing is queued when analytics are not set up.
        if(firebaseAnalytics == null)
            return;

        app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                String[] strKeyValues = null;
                Bundle bundle = null;
                if(strs != null && !strs.isEmpty())
                {
                    // split drops trailing empty parts, so "a:" yields one element. An odd count
                    // skips the whole list.
                    strKeyValues = strs.split(":");
                    if(strKeyValues.length > 0 && strKeyValues.length % 2 == 0)
                    {
                        bundle = new Bundle();
                        for(int i = 0;i < strKeyValues.length;i += 2)
                            bundle.putString(strKeyValues[i], strKeyValues[i + 1]);
                    }
                }
                if(ints != null && !ints.isEmpty())
                {
                    String[] intKeyValues = ints.split(":");
                    if(intKeyValues.length > 0 && intKeyValues.length % 2 == 0)
                    {
                        if(bundle == null)
                            bundle = new Bundle();
                        for(int i = 0;i < intKeyValues.length;i += 2)
                            bundle.putInt(intKeyValues[i], Integer.parseInt(intKeyValues[i + 1]));
                    }
                }
                if(floats != null && !floats.isEmpty())
                {
                    String[] floatKeyValues = floats.split(":");
                    if(floatKeyValues.length > 0 && floatKeyValues.length % 2 == 0)
                    {
                        if(bundle == null)
                            bundle = new Bundle();
                        for(int i = 0;i < floatKeyValues.length;i += 2)
                            bundle.putFloat(floatKeyValues[i], Float.parseFloat(floatKeyValues[i + 1]));
                    }
                }
                // When no list produced pairs, bundle is still null and the event is logged with
                // no parameters.
                firebaseAnalytics.logEvent(event_name, bundle);
            }
        });
    }


}
