/*
 * Keeps one process-wide list of lifecycle listeners and passes each host activity callback to
 * every listener in the order they were added. Callers forward callbacks from their activity into
 * the matching method here. onCreate also keeps a weak reference to that activity so getActivity
 * can return it later. Every dispatch, add and remove is synchronized on the instance. onDestroy
 * ends a cycle by notifying the listeners and then emptying the list, so listeners must register
 * again for the next activity.
 */
package com.cytenia.base.api.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.cytenia.base.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycleManager {

    private static final String TAG = ActivityLifecycleManager.class.getName();

    /**
     * A copy-on-write list lets a listener add or remove listeners while a dispatch loop is
     * running: the loop walks a snapshot, so it neither throws ConcurrentModificationException nor
     * sees the change until the next event.
     */
    private List<IActivityLifecycle> mActivityLifecycleList = new CopyOnWriteArrayList<>();

    /**
     * True only while onDestroy is notifying listeners; add and remove check it, so calls made
     * from inside a listener's onDestroy are ignored instead of changing a list that is about to
     * be cleared.
     */
    private boolean mDestroy;

    /**
     * Held weakly so this singleton does not keep a destroyed activity from being garbage
     * collected.
     */
    private WeakReference<Activity> mActivity;

    private static ActivityLifecycleManager sInstance;
    private static final Object LOCK = new Object();

    private ActivityLifecycleManager() {
        // 防止被实例化
    }

    public static ActivityLifecycleManager getInstance() {
        if (null == sInstance) {
            synchronized (LOCK) {
                if (null == sInstance) {
                    sInstance = new ActivityLifecycleManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Null listeners and ones already in the list (compared with equals) are skipped, so a
     * listener gets each event once however often it is added.
     */
    public synchronized void addActivityLifecycleListener(ActivityLifecycleAdapter activityLifecycle) {
        if (!mDestroy) {
            if (activityLifecycle != null && !mActivityLifecycleList.contains(activityLifecycle)) {
                mActivityLifecycleList.add(activityLifecycle);
            }
        }
    }

    /**
     * Returns null before the first onCreate or after the activity has been garbage collected.
     */
    public Activity getActivity() {
        return mActivity == null ? null : mActivity.get();
    }

    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "[onActivityResult] requestCode=" + requestCode + ",resultCode=" + resultCode + ",intent=" + data);
        if (mActivityLifecycleList != null) {
            for (IActivityLifecycle activityLifecycle : mActivityLifecycleList) {
                activityLifecycle.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Stops at the first listener that returns true, and later listeners are not asked; false
     * means no listener handled the back press.
     */
    public synchronized boolean onBackPressed() {
        LogUtils.d(TAG, "[onBackPressed] ");
        if (mActivityLifecycleList != null) {
            for (IActivityLifecycle activityLifecycle : mActivityLifecycleList) {
                if (activityLifecycle.onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d(TAG, "[onConfigurationChanged] newConfig=" + newConfig);
        if (mActivityLifecycleList != null) {
            for (IActivityLifecycle activityLifecycle : mActivityLifecycleList) {
                activityLifecycle.onConfigurationChanged(newConfig);
            }
        }
    }

    public synchronized void onCreate(Activity activity) {
        LogUtils.d(TAG, "[onCreate] " + activity);
        // Replaced on every onCreate, so it refers to the activity most recently passed here.
        mActivity = new WeakReference<>(activity);
        if (mActivityLifecycleList != null) {
            for (IActivityLifecycle activityLifecycle : mActivityLifecycleList) {
                activityLifecycle.onCreate(activity);
            }
        }
    }

    public synchronized void onDestroy() {
        LogUtils.d(TAG, "[onDestroy] ");
        mDestroy = true;
        if (mActivityLifecycleList != null) {
            for (IActivityLifecycle activityLifecycle : mActivityLifecycleList) {
                activityLifecycle.onDestroy();
            }
            // Clearing removes every listener, including ones added in earlier cycles, so nothing
            // is notified again until listeners are added.
            mActivityLifecycleList.clear();
        }
        // Reset so that add and remove calls made after this destroy take effect again.
        mDestroy = false;
    }

    public synchronized void onNewIntent(Intent newIntent) {
        LogUtils.d(TAG, "[onNewIntent] newIntent=" + newIntent);
        if (mActivityLifecycleList != null) {
            for (IActivityLifecycle activityLifecycle : mActivityLifecycleList) {
                activityLifecycle.onNewIntent(newIntent);
            }
        }
    }

    public synchronized void onPause() {
        LogUtils.d(TAG, "[onPause] ");
        if (mActivityLifecycleList != null) {
            for (IActivityLifecycle activityLifecycle : mActivityLifecycleList) {
                activityLifecycle.onPause();
            }
        }
    }

    public synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d(TAG, "[onRequestPermissionsResult] requestCode=" + requestCode);
        if (mActivityLifecycleList != null) {
            for (IActivityLifecycle activityLifecycle : mActivityLifecycleList) {
                activityLifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public synchronized void onRestart() {
        LogUtils.d(TAG, "[onRestart] ");
        if (mActivityLifecycleList != null) {
            for (IActivityLifecycle activityLifecycle : mActivityLifecycleList) {
                activityLifecycle.onRestart();
            }
        }
    }

    public synchronized void onResume() {
        LogUtils.d(TAG, "[onResume] ");
        if (mActivityLifecycleList != null) {
            for (IActivityLifecycle activityLifecycle : mActivityLifecycleList) {
                activityLifecycle.onResume();
            }
        }
    }

    public synchronized void onStart() {
        LogUtils.d(TAG, "[onStart] ");
        if (mActivityLifecycleList != null) {
            for (IActivityLifecycle activityLifecycle : mActivityLifecycleList) {
                activityLifecycle.onStart();
            }
        }
    }

    public synchronized void onStop() {
        LogUtils.d(TAG, "[onStop] ");
        if (mActivityLifecycleList != null) {
            for (IActivityLifecycle activityLifecycle : mActivityLifecycleList) {
                activityLifecycle.onStop();
            }
        }
    }

    /**
     * Ignored while onDestroy is dispatching; removing a listener that is not in the list changes
     * nothing.
     */
    public synchronized void removeActivityLifecycleListener(ActivityLifecycleAdapter activityLifecycle) {
        if (!mDestroy) {
            if (activityLifecycle != null) {
                mActivityLifecycleList.remove(activityLifecycle);
            }
        }
    }
}
