package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player, which these machines lack: it prints each message sent to a game
 * object and keeps it in sent.
 */
public class UnityPlayer {

    public static final List<String> sent = new ArrayList<>();

    /**
     * Unlike Unity, no game object receives the message; it is only printed and recorded.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        System.out.println("unity " + line);
        sent.add(line);
    }

}
