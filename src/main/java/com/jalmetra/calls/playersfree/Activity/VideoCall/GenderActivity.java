/*
 * Gender picker that must be answered before moving on to VideoCall_Age_Activity. Tapping one of
 * the two round images stores 1 or 2 in selectedGender and gives only that image a border of width
 * 7. Both nextButton and the W8 view check the selection: with none made they show a toast,
 * otherwise they show an interstitial and open the age screen once it completes. The choice is not
 * put into the intent. Native ads are loaded into the two containers only when the matching
 * AdManager flags are on.
 */
package com.jalmetra.calls.playersfree.Activity.VideoCall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.utils.AdManager;
import com.jalmetra.calls.playersfree.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class GenderActivity extends BaseActivity {

    public CircleImageView maleButton;
    public CircleImageView femaleButton;
    public ImageView nextButton;
    public ImageView backButton;

    public int selectedGender = 0; // 0 = none, 1 = Male, 2 = Female

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.L);
        initViews();
        initListeners();
    }

    private void initViews() {
        maleButton = findViewById(R.id.dI);
        femaleButton = findViewById(R.id.eI);
        nextButton = findViewById(R.id.Au);
        backButton = findViewById(R.id.mu);

        LinearLayout primaryContainer = findViewById(R.id.xx);
        LinearLayout primaryLayout = findViewById(R.id.fx);
        LinearLayout primaryPlaceholder = findViewById(R.id.Uw);
        // With ads off, the placeholder is INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        if (AdManager.nativeAdEnabled) {
            primaryPlaceholder.setVisibility(View.VISIBLE);
            AdManager.loadNativeAd(this, primaryLayout, primaryContainer, primaryPlaceholder, 0, false);
        } else {
            primaryPlaceholder.setVisibility(View.INVISIBLE);
        }


        LinearLayout secondaryContainer = findViewById(R.id.wx);
        LinearLayout secondaryLayout = findViewById(R.id.ex);
        LinearLayout secondaryPlaceholder = findViewById(R.id.Tw);
        if (AdManager.largeNativeAdEnabled) {
            secondaryPlaceholder.setVisibility(View.VISIBLE);
            AdManager.loadLargeNativeAd(this, secondaryLayout, secondaryContainer, secondaryPlaceholder, 0,false);
        } else {
            secondaryPlaceholder.setVisibility(View.INVISIBLE);
        }





        findViewById(R.id.UJ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleHeaderClick(GenderActivity.this);
            }
        });

    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both images start without a border, so nothing looks selected until the first tap.
        maleButton.setBorderWidth(0);
        femaleButton.setBorderWidth(0);

        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedGender = 1;
                // Setting the other border to 0 keeps at most one image highlighted.
                maleButton.setBorderWidth(7);
                femaleButton.setBorderWidth(0);
            }
        });

        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedGender = 2;
                maleButton.setBorderWidth(0);
                femaleButton.setBorderWidth(7);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero means no image was tapped yet, so the user is asked to pick one.
                if (selectedGender != 0) {
                    AdManager.showInterstitial(GenderActivity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete(boolean result) {
                            startActivity(new Intent(GenderActivity.this, VideoCall_Age_Activity.class));
                            // Finishing here means back from the age screen does not return to
                            // this picker.
                            finish();
                        }
                    });
                } else {
                    Toast.makeText(GenderActivity.this, "Select Gender", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The W8 view repeats the next button's check and navigation exactly.
        findViewById(R.id.W8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedGender != 0) {
                    AdManager.showInterstitial(GenderActivity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete(boolean result) {
                            startActivity(new Intent(GenderActivity.this, VideoCall_Age_Activity.class));
                            finish();
                        }
                    });
                } else {
                    Toast.makeText(GenderActivity.this, "Select Gender", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Like forward navigation, leaving waits for the interstitial callback before finishing.
        AdManager.showBackInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean result) {
                finish();
            }
        });
    }
}
