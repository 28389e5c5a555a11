/*
 * Splash screen on white that, when it stops, starts MainActivity and finishes itself.
 */
package com.rallator.runner;

import android.content.Intent;
import android.graphics.Color;

import com.z9.sdk.XMSplashActivity;

public class SplashActivity extends XMSplashActivity{

	@Override
	public void onSplashStop() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

}
