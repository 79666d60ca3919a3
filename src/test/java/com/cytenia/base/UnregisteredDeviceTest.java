/*
 * Checks the case opposite to ServerJobsTest: the server lists only another id, so after init the
 * SDK is expected to leave debug mode off and to cache the flag as the string "false". The wait is
 * on the cached flag becoming non-null, because a debug flag that stays false gives nothing to
 * wait for.
 */
package com.cytenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cytenia.base.api.CyteNiaPlatform;
import com.cytenia.base.common.cache.ZeusCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UnregisteredDeviceTest {

    @Test
    public void otherDeviceLeavesDebugOff() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("cytenia.server.host", server.url());
        server.testDevices.add("another-device");
        CyteNiaPlatform.getInstance().init(RuntimeEnvironment.getApplication(), false, null);
        ServerJobsTest.await(() -> ZeusCache.getInstance().getString("cytenia_testdevice_flag") != null);
        // This class has no @After method, so the server is stopped here, once the flag has been
        // written.
        server.stop();
        assertFalse(ZeusOSSDK.getInstance().isDebugMode());
        assertEquals("false", ZeusCache.getInstance().getString("cytenia_testdevice_flag"));
    }
}
