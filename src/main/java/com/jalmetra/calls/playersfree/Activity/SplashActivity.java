package com.jalmetra.calls.playersfree.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalmetra.calls.playersfree.ui.BaseActivity;

/**
 * The launcher: it opens the landing screen and closes.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LetsgoActivity.class));
        finish();
    }
}
