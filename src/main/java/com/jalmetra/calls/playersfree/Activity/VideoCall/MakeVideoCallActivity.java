/*
 * Waiting screen that, after a tap on cancelButton, runs a five-second countdown with a
 * shrink-and-fade animation on countdownText, then opens VideoChatViewActivity and finishes. A
 * CountDownTimer controls the timing and a CountdownAnimator draws the count. countDownTimer being
 * non-null marks a running countdown: further taps are ignored and onPause cancels it. After
 * onPause the field is null again, so another tap restarts the countdown. Back cancels any running
 * timer before the back interstitial.
 */
package com.jalmetra.calls.playersfree.Activity.VideoCall;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.utils.AdManager;
import com.jalmetra.calls.playersfree.utils.AppUtils;
import com.jalmetra.calls.playersfree.utils.CountdownAnimator;

public class MakeVideoCallActivity extends BaseActivity implements CountdownAnimator.OnCountdownListener {

    public ImageView cancelButton;
    public TextView countdownText;
    public ImageView backButton;
    private CountdownAnimator countdownAnimator;
    /**
     * Non-null from the tap until onPause clears it. onBackPressed cancels it but leaves the field
     * set.
     */
    public CountDownTimer countDownTimer;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.R);
        initViews();
        initListeners();
    }

    /**
     * Leaving mid-countdown cancels the call and hides the count, so returning needs another tap.
     */
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            stopAnimation();
            countdownText.setVisibility(View.GONE);
        }
    }

    public void onBackPressed() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        AdManager.showBackInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean result) {
                finish();
            }
        });
    }

    private void initViews() {
        cancelButton = findViewById(R.id.Hu);
        countdownText = findViewById(R.id.gU);
        backButton = findViewById(R.id.mu);
        // Hidden until a countdown starts drawing on it.
        countdownText.setVisibility(View.INVISIBLE);



        LinearLayout secondaryContainer = findViewById(R.id.wx);
        LinearLayout secondaryLayout = findViewById(R.id.ex);
        LinearLayout secondaryPlaceholder = findViewById(R.id.Tw);
        if (AdManager.largeNativeAdEnabled) {
            secondaryPlaceholder.setVisibility(View.VISIBLE);
            AdManager.loadLargeNativeAd(this, secondaryLayout, secondaryContainer, secondaryPlaceholder, 0,false);
        } else {
            // With ads off, the placeholder is GONE, so it takes no space.
            secondaryPlaceholder.setVisibility(View.GONE);
        }








        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initListeners() {
        initCountdownAnimator();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Stops a second tap from starting an overlapping timer.
                if (countDownTimer == null) {
                    MakeVideoCallActivity.beginCall(MakeVideoCallActivity.this, 5);
                }
            }
        });
        findViewById(R.id.UJ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleHeaderClick(MakeVideoCallActivity.this);
            }
        });
    }

    private void initCountdownAnimator() {
        // The animator draws on countdownText starting from 5 and reports to onCountdownDone on
        // this activity.
        countdownAnimator = new CountdownAnimator(countdownText, 5);
        countdownAnimator.setListener(this);
    }

    private void startAnimation() {
        // Scales from full size to zero around the centre while fading from opaque to clear.
        // AnimationSet(false) lets each animation keep its own interpolator.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        countdownAnimator.setAnimation(animationSet);
        // Resetting to 5 makes a restarted countdown begin again from the top.
        countdownAnimator.setStartCount(5);
        countdownAnimator.start();
    }

    private void stopAnimation() {
        countdownAnimator.cancel();
    }

    private void startCountdown(int count) {
        startAnimation();
        // 5000 ms in total, with 1000 ms ticks that do nothing; the visible numbers come from the
        // animator.
        countDownTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Stops the animation first, then leaves "0" on screen before switching
                // activities.
                onCountdownEnd(MakeVideoCallActivity.this);
                countdownText.setText("0");
                countdownText.setVisibility(View.VISIBLE);
                startActivity(new Intent(MakeVideoCallActivity.this, VideoChatViewActivity.class));
                finish();
            }
        }.start();
    }

    public static void beginCall(MakeVideoCallActivity makeVideoCallActivity, int count) {
        makeVideoCallActivity.startCountdown(count);
    }

    /**
     * Static forwarder that stops the animator.
     */
    public static void onCountdownEnd(MakeVideoCallActivity makeVideoCallActivity) {
        makeVideoCallActivity.stopAnimation();
    }

    @Override
    public void onCountdownDone(CountdownAnimator animator) {
        // Both this listener and the timer's onFinish leave "0" visible, so the last frame is the
        // same whichever runs.
        countdownText.setText("0");
        countdownText.setVisibility(View.VISIBLE);
    }
}
