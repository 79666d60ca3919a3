// Stand-in for the cocos2d-x engine's bridge into the game's JavaScript (org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge):
// logs each script the game's JavaScript would run and keeps it in `scripts`.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    /** The scripts handed over, in order. */
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<>());

    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString: " + script);
        scripts.add(script);
    }
}
