/*
 * Checks that accepting GDPR is remembered and grants Firebase ad storage consent. It also checks
 * that a cloud save round-trips through the server, which keys gameData by the SDK's user id. A
 * download with nothing stored reports 0 and an empty string, an upload reports 1, and a later
 * download returns the uploaded JSON.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cytenia.base.ServerJobsTest;
import com.cytenia.base.ZeusOSSDK;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

public class GdprCloudSaveGameTest extends GameStart {

    @Test
    public void gdprAcceptedOnceAndSaveDataUploadedThenDownloaded() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        assertTrue(JniHelper.needShowGDPR());
        JniHelper.acceptGDPR();
        assertFalse(JniHelper.needShowGDPR());
        assertEquals(FirebaseAnalytics.ConsentStatus.GRANTED,
                FirebaseAnalytics.getInstance(null).consent.get(FirebaseAnalytics.ConsentType.AD_STORAGE));

        // The server stores saves under the user id, so the test waits for that id before any save
        // call.
        ServerJobsTest.await(() -> ZeusOSSDK.getInstance().getUserId() != null);
        JniHelper.downloadGameData(); // nothing saved yet
        awaitScript("gameAgent.onDownloadGameData(0, '');");

        JniHelper.uploadGameData("{\"level\":3}");
        awaitScript("gameAgent.onUploadGameData(1);");
        assertEquals("{\"level\":3}", server.gameData.get(ZeusOSSDK.getInstance().getUserId()));
        JniHelper.downloadGameData();
        // The expected script carries the JSON inside single quotes, with each double quote
        // escaped as \" for JavaScript.
        awaitScript("gameAgent.onDownloadGameData(1, '{\\\"level\\\":3}');");
    }
}
