/*
 * Collects a name before moving on to GenderActivity, and shows up to two native ad slots along
 * the way. onCreate inflates the layout, then initUserNameViews binds the views and fills the ad
 * slots, then setUserNameListeners wires the clicks. The listeners read fields that the first step
 * sets, so that order must hold. Going forward or back waits for an AdManager interstitial
 * callback before another activity starts or this one finishes.
 */
package com.jalmetra.calls.playersfree.Activity.VideoCall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import app.player.calls.shared.util.PolicyHelper;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.utils.AdManager;

public class UserNameActivity extends BaseActivity {

    /**
     * These are bound in initUserNameViews and stay null until then, so listeners can only be
     * attached after that call.
     */
    public EditText nameInput;
    public ImageView backButton, nextButton;

    private void initUserNameViews() {
        backButton = findViewById(R.id.mu);
        nameInput = findViewById(R.id.Tj);
        nextButton = findViewById(R.id.Au);

        LinearLayout primaryContainer = findViewById(R.id.xx);
        LinearLayout primaryLayout = findViewById(R.id.fx);
        LinearLayout primaryPlaceholder = findViewById(R.id.Uw);
        // The flag is read once, when the views are bound. With it off, the placeholder is made
        // INVISIBLE rather than GONE, so it still keeps its space in the layout.
        if (AdManager.nativeAdEnabled) {
            primaryPlaceholder.setVisibility(View.VISIBLE);
            AdManager.loadNativeAd(UserNameActivity.this, primaryLayout, primaryContainer, primaryPlaceholder, 0, false);
        } else {
            primaryPlaceholder.setVisibility(View.INVISIBLE);
        }

        LinearLayout secondaryContainer = findViewById(R.id.wx);
        LinearLayout secondaryLayout = findViewById(R.id.ex);
        LinearLayout secondaryPlaceholder = findViewById(R.id.Tw);
        // The second slot uses the large ad variant and its own flag, separate from the first
        // slot.
        if (AdManager.largeNativeAdEnabled) {
            secondaryPlaceholder.setVisibility(View.VISIBLE);
            AdManager.loadLargeNativeAd(UserNameActivity.this, secondaryLayout, secondaryContainer, secondaryPlaceholder, 0, false);
        } else {
            secondaryPlaceholder.setVisibility(View.INVISIBLE);
        }
        RelativeLayout policy = findViewById(R.id.UJ);
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PolicyHelper.open(UserNameActivity.this);
            }
        });
    }

    private void setUserNameListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through the overridden onBackPressed, so the back icon also shows the
                // back interstitial before the screen closes.
                onBackPressed();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so a name made only of spaces passes this check. An
                // empty field instead gets focus and an inline error.
                if (!nameInput.getText().toString().isEmpty()) {
                    AdManager.showInterstitial(UserNameActivity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete(boolean b) {
                            startActivity(new Intent(UserNameActivity.this, GenderActivity.class));
                            finish();
                        }
                    });
                } else {
                    nameInput.requestFocus();
                    nameInput.setError("Please Enter Name ");
                }
            }
        });

        // A second view that applies the same empty-name rule and goes to the same destination as
        // the next button.
        findViewById(R.id.W8).setOnClickListener(view -> {
            if (!nameInput.getText().toString().isEmpty()) {
                AdManager.showInterstitial(UserNameActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean b) {
                        startActivity(new Intent(UserNameActivity.this, GenderActivity.class));
                        finish();
                    }
                });
            } else {
                nameInput.requestFocus();
                nameInput.setError("Please Enter Name ");
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0);

        initUserNameViews();
        setUserNameListeners();

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only once this callback runs.
        AdManager.showBackInterstitial(UserNameActivity.this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean b) {
                finish();
            }
        });
    }

}
