// Stand-in for the Unity engine's UnityPlayerActivity: it makes itself the current activity and
// shows a plain view where the engine would render the game.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
		View view = new View(this);
		view.setBackgroundColor(0xFF202830);
		setContentView(view);
	}
}
