// Stand-in for Unity's player, the host engine: logs what reached Unity.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * Only logs; real Unity delivers to the GameObject.
     */
    public static void UnitySendMessage(String gameObjectName, String methodName, String message) {
        Log.i("Unity", gameObjectName + "." + methodName + "(" + message + ")");
    }
}
