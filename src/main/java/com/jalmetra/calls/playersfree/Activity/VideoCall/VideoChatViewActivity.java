package com.jalmetra.calls.playersfree.Activity.VideoCall;

import android.content.Intent;
import android.os.Bundle;

import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.ui.BaseActivity;

/**
 * The pretend call: there is no call service, so it shows the call screen until the call is ended.
 */
public class VideoChatViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_view);
        findViewById(R.id.end_call).setOnClickListener(v -> {
            startActivity(new Intent(this, VideoCallEndScreen.class));
            finish();
        });
    }
}
