/*
 * Reads the app's own package info for version name, version code and signing-key hash, and opens
 * the app's Play Store page. Every lookup goes through getPackageInfo, which logs and returns null
 * when the package is not found. The public methods then fall back to an empty string or 0.
 */
package com.cytenia.base.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;

import java.security.MessageDigest;

public class AppUtils {

    private static final String TAG = "com.cytenia.base.e0";

    /**
     * 跳转到 Google Play 中本应用的页面
     */
    public static void launchGooglePlayMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Limiting the intent to the Play Store package makes it fail with
        // ActivityNotFoundException, caught below, when that app is absent. NEW_TASK allows the
        // start from a non-activity context.
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "[launchGooglePlayMarket] " + e.getMessage());
        }
    }

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "package not found: " + e.getMessage());
            return null;
        }
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info != null ? info.versionName : "";
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info != null ? info.versionCode : 0;
    }

    /**
     * 签名的 SHA-1 的 Base64（Facebook key hash）
     */
    public static String getKeyHash(Context context) {
        // Hashes with SHA-1 and encodes the digest as Base64 without line breaks. The loop returns
        // on its first pass, so only the first signature counts. Missing info, missing signatures
        // or a digest failure give an empty string.
        PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null) {
            return "";
        }
        try {
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "[getKeyHash] " + e.getMessage());
        }
        return "";
    }
}
