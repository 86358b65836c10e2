/*
 * Checks SDK initialisation. It reads the app id, key and source info, saves a device number to a
 * file and keeps it across repeated inits, copies the HTML pages and gets a fast-register name. It
 * also checks that init without manifest metadata still reaches the game and the tracking call.
 */
package com.wd6;

import com.wd6.example.GameActivity;
import com.wd6.local.SdkSession;
import com.wd6.utils.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static com.wd6.example.Player.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InitTest extends SdkTest {

    @Test
    public void initReadsConfigurationActivatesDeviceAndCopiesHtml() {
        init();
        SdkSession session = SdkSession.getInstance();
        assertEquals(1001, session.getAppId());
        assertEquals("example-app-key", session.getAppKey());
        assertEquals(345, session.getSourceInfoEntry().sourceId);
        String deviceNo = session.getDeviceNo();
        // The session's device number must equal the one saved in the file for app 1001.
        assertEquals(deviceNo, FileUtil.readDeviceFile(activity, 1001));
        assertTrue(new File(session.getHtmlDir(), "Protocol.html").length() > 0);
        // no saved account: sdk/init hands out a name for fast register
        assertNotNull(session.getAutoUserName());

        // A second init must reuse the saved device number rather than make a new one.
        init();
        assertEquals(deviceNo, SdkSession.getInstance().getDeviceNo());
    }

    @Test
    public void initWithoutManifestMetaDataStillReachesTheGameAndTracker() {
        // Removes the app's manifest metadata before the game activity starts.
        shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        String log = serverLog(() -> {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // The game activity's adapter records SDK events, and one event is the sign that init
            // has answered.
            waitFor("init", () -> game.adapter.events.size() == 1);
        });
        assertNull(SdkSession.getInstance().getSourceInfoEntry());
        // Without metadata no source info is loaded, yet the tracker is still started with the
        // values shown in this log line.
        assertTrue(log, log.contains("[Tracking] initWithKeyAndChannelId ry-example 0_0"));
    }
}
