/*
 * A base activity that subclasses extend to show a splash and then move on. onCreate builds a
 * full-screen layout in code, with the app icon centred on the colour the subclass returns. It
 * then schedules onSplashStop on the main thread after SPLASH_DELAY.
 */
package com.z9.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A full-screen splash with the app icon on getBackgroundColor(). After a short delay it calls
 * onSplashStop().
 */
public abstract class XMSplashActivity extends Activity {

    /** How long the splash shows, in milliseconds. */
    public static final long SPLASH_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        // getBackgroundColor is called during super.onCreate. A subclass must be able to answer
        // before its own onCreate code after the super call has run.
        layout.setBackgroundColor(getBackgroundColor());
        ImageView icon = new ImageView(this);
        // Uses the application's icon resource as declared for the app.
        icon.setImageResource(getApplicationInfo().icon);
        layout.addView(icon);
        setContentView(layout);

        // Nothing removes this post. Each onCreate, including one after the activity is recreated,
        // schedules its own onSplashStop call 2000 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_DELAY);
    }

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
