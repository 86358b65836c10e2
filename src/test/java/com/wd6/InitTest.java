package com.wd6;

import com.wd6.local.SdkSession;
import com.wd6.utils.FileUtil;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class InitTest extends SdkTest {

    @Test
    public void initReadsConfigurationActivatesDeviceAndCopiesHtml() {
        init();
        SdkSession session = SdkSession.getInstance();
        assertEquals(1001, session.getAppId());
        assertEquals("example-app-key", session.getAppKey());
        assertEquals(345, session.getSourceInfoEntry().sourceId);
        String deviceNo = session.getDeviceNo();
        assertEquals(deviceNo, FileUtil.readDeviceFile(activity, 1001));
        assertTrue(new File(session.getHtmlDir(), "Protocol.html").length() > 0);
        // no saved account: sdk/init hands out a name for fast register
        assertNotNull(session.getAutoUserName());

        init();
        assertEquals(deviceNo, SdkSession.getInstance().getDeviceNo());
    }
}
