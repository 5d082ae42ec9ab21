// Stand-in for the Unity engine's UnityPlayer: prints each message sent to Unity and keeps it for the host to read.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    private static final List<String> MESSAGES = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("[unity] " + gameObject + "." + method + " " + message);
        synchronized (MESSAGES) {
            MESSAGES.add(message);
        }
    }

    public static List<String> messages() {
        synchronized (MESSAGES) {
            return new ArrayList<>(MESSAGES);
        }
    }

    public static void clear() {
        synchronized (MESSAGES) {
            MESSAGES.clear();
        }
    }
}
