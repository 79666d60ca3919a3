// Stand-in for the AppLovin MAX SDK: its consent (CMP) flow. With no user here the form ends at once
// (on the main looper, no error), leaving the stored IABTCF consent strings as they were.
package com.applovin.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinCmpService {

    public interface OnCompletedListener {
        void onCompleted(AppLovinCmpError error);
    }

    public void showCmpForExistingUser(Activity activity, final OnCompletedListener listener) {
        Log.d("AppLovinSdkStandIn", "showCmpForExistingUser " + activity);
        new Handler(Looper.getMainLooper()).post(() -> listener.onCompleted(null));
    }
}
