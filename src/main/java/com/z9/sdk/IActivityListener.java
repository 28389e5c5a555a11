package com.z9.sdk;

import android.content.Intent;
import android.os.Bundle;

/**
 * The game activity's lifecycle, as the channel code receives it through Z9SDK.
 */
public interface IActivityListener {

    /**
     * Z9SDK forwards each call only while a listener is set. There is no onStart here.
     */
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onRestart();

    void onStop();

    void onNewIntent(Intent newIntent);

    void onDestroy();

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
