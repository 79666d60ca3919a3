// Stand-in for the cocos2d-x engine's host Activity (org.cocos2dx.lib.Cocos2dxActivity), which runs the
// game's JavaScript on its GL thread. Here there is no engine: a task for the GL thread runs on the
// thread that hands it over.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
