/*
 * Example run rather than an assertion test: it seeds the store from system properties only when
 * -Dreferrer is set, connects a helper and prints whatever referrer URL it holds after the looper
 * is drained.
 */
package com.ab.installReferrer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.vending.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Does the Unity game's part: installs the store stand-in when -Dreferrer is given and reads the referrer. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        String referrer = System.getProperty("referrer");
        if (referrer != null) {
            // Without -DinstallVersion the property is null, and that null is what the service
            // bundle then stores as the install version.
            PlayStore.install(context, referrer, System.getProperty("installVersion"));
        }
        InstallReferrerHelper helper = new InstallReferrerHelper(context, "ReferrerReceiver", "OnInstallReferrer");
        helper.startConnection();
        // Idling runs the tasks the connection queued on the main looper, so the referrer is read
        // only after they finish.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("getReferrerUrl: \"" + helper.getReferrerUrl() + "\"");
    }
}
