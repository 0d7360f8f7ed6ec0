/*
 * Reads the install referrer from the Play install referrer service and forwards it to a Unity
 * game object. The constructor only builds the client, so startConnection must be called before
 * anything is delivered. The result arrives later in the setup callback, which stores the URL in a
 * shared field and sends it to Unity. getReferrerUrl only reflects a successful fetch that has
 * already finished.
 */
package com.ab.installReferrer;

import android.content.Context;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.unity3d.player.UnityPlayer;

public class InstallReferrerHelper {

    /**
     * Stays empty until the OK branch fetches successfully, so callers polling getReferrerUrl get
     * "" before then or after any failure.
     */
    private String referrerUrl = "";
    private InstallReferrerClient referrerClient;
    private String gameObjectName;
    private String methodName;

    public InstallReferrerHelper(Context context, String gameObjectName, String methodName) {

        this.gameObjectName = gameObjectName;
        this.methodName = methodName;

        referrerClient = InstallReferrerClient.newBuilder(context).build();
    }

    public void startConnection() {

        // Returns at once; the outcome is reported only through the listener below, possibly on
        // another thread.
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();

                            referrerUrl = response.getInstallReferrer();
                            String installVersion = response.getInstallVersion();

                            Log.d("AB", "InstallReferrerHelper:onInstallReferrerSetupFinished, url: " + referrerUrl + " ,version: " + installVersion + " , trying to invoke Unity message..");

                            // Version and URL are joined with "||", e.g. version "1.0" and URL
                            // "utm_source=x" become "1.0||utm_source=x", so the Unity receiver
                            // must split on that separator.
                            String msg = installVersion + "||" + referrerUrl;

                            // Send message to Unity for parsing
                            UnityPlayer.UnitySendMessage(gameObjectName, methodName, msg);

                        }
                        catch (Exception e) {
                            Log.e("AB", "InstallReferrerHelper:onInstallReferrerSetupFinished, Exception thrown while fetching url, e: " + e);

                            e.printStackTrace();
                        }
                        finally {
                            // Runs whether the fetch succeeded or threw, so each connection serves
                            // exactly one read.
                            referrerClient.endConnection();
                        }
                        break;
                    // Any non-OK code is only logged; no Unity message is sent and referrerUrl
                    // keeps its previous value.
                    default:
                        Log.e("AB", "InstallReferrerHelper:onInstallReferrerSetupFinished, Not available, responseCode: " + responseCode +", responseRef: "+
                                "SERVICE_DISCONNECTED = -1;\n"
                                        + "        int OK = 0;\n"
                                        + "        int SERVICE_UNAVAILABLE = 1;\n"
                                        + "        int FEATURE_NOT_SUPPORTED = 2;\n"
                                        + "        int DEVELOPER_ERROR = 3;\n"
                                        + "        int PERMISSION_ERROR = 4;");
                        break;
                }
            }

            // A disconnect is ignored, so nothing reconnects or retries.
            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }

    public String getReferrerUrl() {
        return referrerUrl;
    }
}
