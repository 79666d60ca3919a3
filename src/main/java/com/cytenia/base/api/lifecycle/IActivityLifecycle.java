/*
 * Mirrors Activity lifecycle and result callbacks so that a component can receive them from its
 * host activity. Only onCreate is handed the Activity itself, and onBackPressed returns a boolean
 * to its caller.
 */
package com.cytenia.base.api.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityLifecycle {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Activity activity);

    void onDestroy();

    void onNewIntent(Intent newIntent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
