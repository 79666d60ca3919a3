/*
 * Main game activity bridging the engine to platform services. onCreate sets up analytics, a
 * notification channel, the platform SDK, ads and billing. Public methods then cover ads,
 * purchases, sharing, store links, local push, consent, FAQ and cloud save. Results reach the game
 * through static JniHelper callbacks, either directly or from the SDK listener fields at the end.
 * Purchases from a purchase flow and from QueryPurchased both go through onPurchased. Lifecycle
 * callbacks are forwarded to the platform SDK after the superclass call, in all but onBackPressed.
 */
package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingClient;
import com.cytenia.ads.api.CyteNiaAds;
import com.cytenia.ads.api.listener.RewardAdLoadListener;
import com.cytenia.ads.api.listener.RewardVideoAdListener;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.CyteNiaPlatform;
import com.cytenia.base.common.net.RequestCallback;
import com.cytenia.base.common.net.RequestProxy;
import com.cytenia.base.common.net.request.RequestParams;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.googleiap.BillingManager;
import com.cytenia.googleiap.InventoryManager;
import com.cytenia.googleiap.api.ProductDetails;
import com.cytenia.googleiap.api.PurchaseInfo;
import com.cytenia.googleiap.api.listener.OnPurchaseFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryPurchaseAsyncListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yunbu.pixel.cross.R;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppActivity extends Cocos2dxActivity {

    private static final String TAG = AppActivity.class.getName();
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String CHANNEL_ID = "PixelCross.default.channel";
    private static final String[] SUBSCRIPTION_IDS = {"vip_weekly"};

    /**
     * These flags are computed once in onCreate and never refreshed. is_deeplink_gift reflects
     * only the launching intent, since onNewIntent does not update it.
     */
    public static boolean is_app_install_facebook = false;
    public static boolean is_app_install_jigsawcross = false;
    public static boolean is_deeplink_gift = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static fields on JniHelper receive this activity and a Firebase Analytics instance
        // before any SDK is started.
        JniHelper.app = this;
        JniHelper.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        is_app_install_facebook = isInstalled(FACEBOOK_PACKAGE);
        is_app_install_jigsawcross = isInstalled(getString(R.string.package_jigsawcross));
        // Any data URI on the launch intent counts; the URI's content is not inspected.
        is_deeplink_gift = getIntent().getData() != null;
        // NotificationChannel only exists from API 26, so earlier versions skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        CyteNiaPlatform.getInstance().init(getApplication(), false, () -> LogUtils.d(TAG, "platform sdk init finish"));
        CyteNiaPlatform.Lifecycle.onCreate(this);

        CyteNiaAds.getInstance().setRewardAdLoadListener(rewardAdLoadListener).init(this);

        // The SKUs and both listeners are set before init(this), so any result that init produces
        // already finds them.
        BillingManager billing = BillingManager.getInstance();
        billing.setSkus(SUBSCRIPTION_IDS);
        billing.setPurchaseFinishedListener(purchaseFinishedListener);
        billing.setQueryPurchaseAsyncListener(queryPurchaseAsyncListener);
        billing.init(this);

        CyteNiaPlatform.getInstance().initPush(this, json -> LogUtils.d(TAG, "push data = " + json));
    }

    // ---- ads ----

    public boolean canShowInterstitialAd() {
        return CyteNiaAds.getInstance().hasInterstitialAd();
    }

    public void ShowInterstitialAd(String ad_scene) {
        // No listener is passed, so the game gets no callback about the interstitial's outcome.
        CyteNiaAds.getInstance().showInterstitialAd(this, ad_scene, null);
    }

    public void ShowBannerAd(boolean is_2b1_screen) {
        CyteNiaAds.getInstance().showBannerAd(this, Gravity.BOTTOM, null);
    }

    public void HideBannerAd() {
        CyteNiaAds.getInstance().hideBanner();
    }

    public boolean CanShowVideoAd(boolean is_2b1_screen) {
        return CyteNiaAds.getInstance().hasRewardVideoAd();
    }

    public void ShowVideoAd(String ad_scene) {
        // Outcomes arrive in rewardVideoAdListener below, where only the reward reaches the game.
        CyteNiaAds.getInstance().showRewardVideoAd(this, ad_scene, rewardVideoAdListener);
    }

    // ---- purchases ----

    public void Purchase(String sku, String pay_scene, boolean is_first) {
        // Only the SKU and the SDK's current user id go to BillingManager; the outcome comes back
        // through the listener registered in onCreate.
        BillingManager.getInstance().startPurchase(this, sku, ZeusOSSDK.getInstance().getUserId());
    }

    public String getProductPrice(String sku) {
        // A product without loaded details returns "" instead of throwing on null.
        ProductDetails details = InventoryManager.getInstance().getProductDetailsByProductId(sku);
        return details != null ? details.getPrice() : "";
    }

    public void QueryPurchased() {
        // In-app and subscription purchases are queried in two separate calls, which matches the
        // per-type productType that queryPurchaseAsyncListener checks.
        BillingManager.getInstance().queryPurchases(BillingClient.ProductType.INAPP);
        BillingManager.getInstance().queryPurchases(BillingClient.ProductType.SUBS);
    }

    /** 购买完成或恢复: 消耗内购商品(订阅不消耗), 通知游戏 */
    private void onPurchased(PurchaseInfo info) {
        // A null info is ignored. The game is told of the product right after consumption is
        // requested, whatever its outcome, because no consume result is checked here.
        if (info != null) {
            BillingManager.getInstance().consumeAsync(info);
            JniHelper.OnPurchased(info.getGameProductId());
        }
    }

    // ---- store, share, mail ----

    public void OpenInMarketClient() {
        CyteNiaPlatform.getInstance().launchGooglePlayMarket();
    }

    public void openAppStore(String app_id) {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_id)));
    }

    public void jumpToFacebook() {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_page))));
    }

    public void sendEmail() {
        // ACTION_SENDTO with a mailto: URI limits the handlers to mail apps, and the app name
        // becomes the subject.
        open(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email)))
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)));
    }

    public void sharePuzzleImageToFB(String image_path, String image_id) {
        // The authority packageName + ".fileprovider" must match a FileProvider declared by the
        // app. The read-permission flag lets the receiving app open the content URI.
        Uri image = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(image_path));
        shareToFacebook(new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, image)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    public void ShareToFB() {
        shareToFacebook(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName()));
    }

    private void shareToFacebook(Intent intent) {
        // Installation is checked again at share time, rather than relying on the flag cached in
        // onCreate.
        if (!isInstalled(FACEBOOK_PACKAGE)) {
            JniHelper.onShareToFBFail();
            return;
        }
        // setPackage restricts the intent to that app, and success is reported as soon as the app
        // is launched, not when anything is posted.
        startActivity(intent.setPackage(FACEBOOK_PACKAGE));
        JniHelper.onShareToFBSuccess();
    }

    private void open(Intent intent) {
        // ActivityNotFoundException is caught, so a missing handler, such as no mail or store app,
        // only logs.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no app for " + intent + ": " + e.getMessage());
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package. From Android 11,
            // package visibility rules can also make an installed package read as absent.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---- local push ----

    public void setLocalPush(int day) {
        // day * INTERVAL_DAY is computed as a long, so day = 3 gives now + 259,200,000 ms. A zero
        // or negative day puts the time in the past, and the alarm fires at once.
        getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + day * AlarmManager.INTERVAL_DAY, localPushIntent());
    }

    public void cancelLocalPush() {
        getSystemService(AlarmManager.class).cancel(localPushIntent());
    }

    private PendingIntent localPushIntent() {
        // The fixed request code 0 and the same Intent make every call return a matching
        // PendingIntent. A new setLocalPush therefore replaces the earlier alarm, and
        // cancelLocalPush finds it. FLAG_IMMUTABLE is needed for apps targeting Android 12 and
        // later.
        return PendingIntent.getBroadcast(this, 0, new Intent(this, LocalPushReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // ---- GDPR, FAQ, exit ----

    public boolean needShowGDPR() {
        // With no stored value the default false applies, so a fresh install needs the prompt
        // until acceptGDPR runs.
        return !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("gdpr_accepted", false);
    }

    public void acceptGDPR() {
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // a following needShowGDPR already returns false.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("gdpr_accepted", true).apply();
        // Consent is then reported to the platform SDK, together with the ads SDK's isCMPRequired
        // result.
        ZeusOSSDK.getInstance().reportUserUmpConsentResult(CyteNiaAds.getInstance().isCMPRequired(), true);
    }

    public void showFAQs() {
        startActivity(new Intent(this, FAQsActivity.class));
    }

    public void exitGame() {
        finish();
    }

    // ---- cloud save ----

    public void uploadGameData(String data) {
        // The body carries the current user id and the game's data string; the game hears 1 on
        // success and 0 on any failure.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", ZeusOSSDK.getInstance().getUserId());
        params.put("data", data);
        RequestProxy.sendPostRequest("/api/client/v1/gamedata/upload", new RequestParams(params), new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                JniHelper.onUploadGameData(1);
            }

            @Override
            public void onFailure(int code, String error) {
                LogUtils.e(TAG, "uploadGameData code = " + code + "; error: " + error);
                JniHelper.onUploadGameData(0);
            }
        });
    }

    public void downloadGameData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", ZeusOSSDK.getInstance().getUserId());
        RequestProxy.sendGetRequest("/api/client/v1/gamedata/download", new RequestParams(params), new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                JniHelper.onDownloadGameData(1, response);
            }

            @Override
            public void onFailure(int code, String error) {
                LogUtils.e(TAG, "downloadGameData code = " + code + "; error: " + error);
                // On failure the game receives flag 0 and an empty string, so the flag, not the
                // text, tells the two cases apart.
                JniHelper.onDownloadGameData(0, "");
            }
        });
    }

    // ---- lifecycle, forwarded to the platform sdk ----

    @Override
    protected void onStart() {
        // Each lifecycle override calls the superclass first, then the matching platform SDK hook.
        super.onStart();
        CyteNiaPlatform.Lifecycle.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CyteNiaPlatform.Lifecycle.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CyteNiaPlatform.Lifecycle.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CyteNiaPlatform.Lifecycle.onPause();
        // After the SDK, the game is told on every pause that the app is going to the background.
        JniHelper.onAppEnterBackground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CyteNiaPlatform.Lifecycle.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CyteNiaPlatform.Lifecycle.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CyteNiaPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CyteNiaPlatform.Lifecycle.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CyteNiaPlatform.Lifecycle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CyteNiaPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The platform SDK gets the first chance, and only when it returns false does the game
        // handle back. The superclass is never called, so back never finishes the activity by
        // itself; exitGame does that.
        if (!CyteNiaPlatform.Lifecycle.onBackPressed()) {
            JniHelper.onBackPressed();
        }
    }

    // ---- sdk listeners ----

    private final RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
        // Only a successful load reaches the game; load errors are logged and the game hears
        // nothing.
        @Override
        public void onAdLoaded() {
            JniHelper.OnVideoAdLoaded();
        }

        @Override
        public void onAdError(String adUnitId, int code, String message) {
            LogUtils.e(TAG, "reward video load error " + code + ": " + message);
        }
    };

    private final RewardVideoAdListener rewardVideoAdListener = new RewardVideoAdListener() {
        @Override
        public void onAdShow() {
            LogUtils.d(TAG, "reward video show");
        }

        // Only the reward notifies the game, while show, close and show errors are just logged, so
        // closing early grants nothing.
        @Override
        public void onAdReward() {
            JniHelper.OnCompleteVideoAd();
        }

        @Override
        public void onAdClose() {
            LogUtils.d(TAG, "reward video close");
        }

        @Override
        public void onAdShowError(int code, String message) {
            LogUtils.e(TAG, "reward video show error " + code + ": " + message);
        }
    };

    private final OnPurchaseFinishedListener purchaseFinishedListener = new OnPurchaseFinishedListener() {
        // Only a completed purchase is granted, through onPurchased. Pending, canceled, failed and
        // error results are only logged, and the game is not told.
        @Override
        public void onPurchaseCompleted(int responseCode, PurchaseInfo purchaseInfo) {
            onPurchased(purchaseInfo);
        }

        @Override
        public void onPurchasePending(int responseCode, PurchaseInfo purchaseInfo) {
            LogUtils.d(TAG, "purchase pending");
        }

        @Override
        public void onPurchaseCanceled() {
            LogUtils.d(TAG, "purchase canceled");
        }

        @Override
        public void onPurchaseFailed(int responseCode) {
            LogUtils.e(TAG, "purchase failed " + responseCode);
        }

        @Override
        public void onPurchaseError(String message) {
            LogUtils.e(TAG, "purchase error " + message);
        }
    };

    private final OnQueryPurchaseAsyncListener queryPurchaseAsyncListener = new OnQueryPurchaseAsyncListener() {
        @Override
        public void onQueryPurchaseFinish(String productType, int responseCode, List<PurchaseInfo> purchaseInfos) {
            // Every purchase found, in-app or subscription, goes through onPurchased, so owned
            // products are consumed and reported to the game again.
            for (PurchaseInfo purchaseInfo : purchaseInfos) {
                onPurchased(purchaseInfo);
            }
            // Only a SUBS query that returned OK with an empty list tells the game the
            // subscription is invalid. Example: SUBS, OK, [] calls OnSubInValid, while a SUBS
            // error or any INAPP result does not.
            if (BillingClient.ProductType.SUBS.equals(productType) && responseCode == BillingClient.BillingResponseCode.OK && purchaseInfos.isEmpty()) {
                JniHelper.OnSubInValid();
            }
        }
    };
}
