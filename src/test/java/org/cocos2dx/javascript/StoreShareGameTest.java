/*
 * Checks the intents the bridge starts for rating, another app's store page, the Facebook page and
 * support email. It then tries Facebook sharing without and with the Facebook app installed, and
 * finally checks that exitGame finishes the activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import java.io.File;

public class StoreShareGameTest extends GameStart {

    @Test
    public void rateStorePageEmailShareAndExit() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        JniHelper.rateUS();
        Intent rate = nextStarted();
        assertEquals("market://details?id=com.yunbu.pixel.cross", rate.getDataString());
        assertEquals("com.android.vending", rate.getPackage());
        JniHelper.openAppStore("com.yunbu.jigsaw.cross");
        assertEquals("market://details?id=com.yunbu.jigsaw.cross", nextStarted().getDataString());
        JniHelper.jumpToFacebook();
        assertEquals("https://www.facebook.com/pixelcross", nextStarted().getDataString());
        JniHelper.sendEmail();
        assertEquals("mailto:support@pixelcross.example", nextStarted().getDataString());

        // With com.facebook.katana not installed, no intent is started and the failure script is
        // the last one sent.
        JniHelper.shareToFB(); // no Facebook app
        assertNull(nextStarted());
        assertEquals("gameAgent.onShareToFBFail()", scripts.get(scripts.size() - 1));

        install("com.facebook.katana");
        File image = new File(activity.getFilesDir(), "puzzle_12.png");
        JniHelper.sharePuzzleImageToFB(image.getPath(), "12");
        Intent share = nextStarted();
        assertEquals("com.facebook.katana", share.getPackage());
        // The expected URI shows the file under getFilesDir shared through the app's fileprovider
        // authority rather than as a file path.
        assertEquals("content://com.yunbu.pixel.cross.fileprovider/files/puzzle_12.png",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals("gameAgent.onShareToFBSuccess()", scripts.get(scripts.size() - 1));

        JniHelper.exitGame();
        assertTrue(activity.isFinishing());
    }
}
