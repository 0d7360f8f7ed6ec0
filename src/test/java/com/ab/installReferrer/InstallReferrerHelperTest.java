package com.ab.installReferrer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vending.PlayStore;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerHelperTest {
    @Test
    public void storeReferrerReachesUnity() throws Exception {
        PlayStore.install(RuntimeEnvironment.getApplication(), "utm_source=mail", "1.0.4.1");
        assertEquals("utm_source=mail", connect().getReferrerUrl());
        assertEquals(List.of("Receiver.OnReferrer(1.0.4.1||utm_source=mail)"), unityMessages());
    }

    @Test
    public void noStoreSendsNothingToUnity() {
        // With no store installed, the referrer reads as an empty string and Unity receives no
        // message.
        assertEquals("", connect().getReferrerUrl());
        assertEquals(List.of(), unityMessages());
    }

    private static InstallReferrerHelper connect() {
        InstallReferrerHelper helper = new InstallReferrerHelper(RuntimeEnvironment.getApplication(), "Receiver", "OnReferrer");
        helper.startConnection();
        // Runs tasks queued on the main looper, where Robolectric delivers the service binding,
        // before the helper is read.
        shadowOf(Looper.getMainLooper()).idle();
        return helper;
    }

    private static List<String> unityMessages() {
        // The UnityPlayer stub logs every message under this tag.
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
