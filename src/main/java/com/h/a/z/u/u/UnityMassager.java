package com.h.a.z.u.u;

import com.unity3d.player.UnityPlayer;

public class UnityMassager {

    // the Unity game object that takes the SDK's messages
    private static final String GAME_OBJECT = "KestrelSdk";

    public static void Send(String method, String message) {
        // The named method must exist on that object and take one string argument.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }

}
