// Stand-in for the Unity engine's player view, which is not rebuilt here: it takes the activity's
// lifecycle, input and messages and logs each under the tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	private static final String TAG = "Unity";

	public UnityPlayer(Context context) {
		super(context);
		setFocusableInTouchMode(true);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + ": " + message);
	}

	public void start() { Log.i(TAG, "start"); }

	public void stop() { Log.i(TAG, "stop"); }

	public void pause() { Log.i(TAG, "pause"); }

	public void resume() { Log.i(TAG, "resume"); }

	public void quit() { Log.i(TAG, "quit"); }

	public void lowMemory() { Log.i(TAG, "lowMemory"); }

	public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

	public void configurationChanged(Configuration newConfig) { Log.i(TAG, "configurationChanged " + newConfig); }

	public boolean injectEvent(InputEvent event) {
		Log.i(TAG, "injectEvent " + event);
		return true;
	}
}
