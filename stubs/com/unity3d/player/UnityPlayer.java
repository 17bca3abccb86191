// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer, Unity's Android library).
// There is no engine here: the view stays empty, and each UnitySendMessage is recorded in order and
// printed as "<gameObject>.<method>: <message>", where a test or the start command reads it back.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** One message sent to the engine. */
    public static final class Message {
        public final String gameObject;
        public final String method;
        public final String message;

        Message(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + ": " + message;
        }
    }

    private static final List<Message> MESSAGES = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * No engine receives the message here, whereas Unity's player calls the named method on the
     * named game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Message m = new Message(gameObject, method, message);
        synchronized (MESSAGES) {
            MESSAGES.add(m);
        }
        System.out.println(m);
    }

    /** The messages received so far, oldest first. */
    public static List<Message> getMessages() {
        synchronized (MESSAGES) {
            return new ArrayList<>(MESSAGES);
        }
    }

    public static void clearMessages() {
        synchronized (MESSAGES) {
            MESSAGES.clear();
        }
    }
}
