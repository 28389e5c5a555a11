// Stand-in for the Unity engine's player, which this build cannot include. It runs no game
// scripts: each message that the Java side sends to a game object is written to Android's log
// under one tag, so that a run can read what reached the game.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static final String TAG = "UnityPlayer";

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}
