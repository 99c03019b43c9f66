/*
 * Shows a screen with two native ads, two header areas and a start control. onCreate inflates the
 * layout, setupViews fills the startButton field and requests the ads, and setupStartButton then
 * attaches the listener; that order is required because setupStartButton reads the field. A start
 * tap waits for AdManager.showInterstitial to call back, then opens NextActivity or StartActivity
 * according to AppSettings.isNextScreenEnabled. Back either shows a bottom-anchored exit dialog or
 * applies a two-press rule, and both the dialog's close control and the second press end the task.
 */
package com.jalmetra.calls.playersfree.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetra.calls.playersfree.ExtraClass.Appcontroller;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.utils.AdManager;
import com.jalmetra.calls.playersfree.utils.AppUtils;

import app.shared.core.common.util.AppSettings;

public class LetsgoActivity extends BaseActivity {

    /**
     * This field is static, so the dialog reference outlives this activity instance until the close
     * control clears it. Each call to showExitDialog replaces it with a new dialog.
     */
    public static Dialog exitDialog;
    /**
     * Set to true by the first back press when no exit dialog is shown. Only the two dialog
     * branches of onBackPressed reset it to false.
     */
    public boolean tapAgainToExit = false;
    public Button startButton;

    /**
     * Both header areas share AppUtils.handleHeaderClick. The two ad requests differ in method and
     * in the final flag: false for the native ad, true for the large one.
     */
    private void setupViews() {
        RelativeLayout headerLayout = findViewById(R.id.UJ);
        RelativeLayout headerLayout2 = findViewById(R.id.WJ);
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
               AppUtils.handleHeaderClick(LetsgoActivity.this);
            }
        });
        headerLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                AppUtils.handleHeaderClick(LetsgoActivity.this);
            }
        });

        // Must be assigned before setupStartButton runs, or that method dereferences null.
        startButton = findViewById(R.id.yu);


        LinearLayout primaryLayout = findViewById(R.id.fx);
        LinearLayout primaryContainer = findViewById(R.id.xx);
        LinearLayout primaryPlaceholder = findViewById(R.id.Uw);
        AdManager.loadNativeAd(LetsgoActivity.this, primaryLayout, primaryContainer, primaryPlaceholder, 0,false);

        LinearLayout secondaryLayout = findViewById(R.id.ex);
        LinearLayout secondaryContainer = findViewById(R.id.wx);
        LinearLayout secondaryPlaceholder = findViewById(R.id.Tw);
        AdManager.loadLargeNativeAd(LetsgoActivity.this, secondaryLayout, secondaryContainer, secondaryPlaceholder, 0,true);
    }

    private void setupStartButton() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Navigation waits for the showInterstitial callback. The isShowButton value it
                // passes is ignored here.
                AdManager.showInterstitial(LetsgoActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean isShowButton) {
                        // The setting is read when the callback runs, after the ad, not at
                        // creation. startActivity does not finish this screen, so pressing back on
                        // the next screen returns here.
                        if (AppSettings.isNextScreenEnabled())
                        {
                            Intent intent = new Intent(LetsgoActivity.this, NextActivity.class);
                            startActivity(intent);
                        }else
                        {
                            Intent intent = new Intent(LetsgoActivity.this, StartActivity.class);
                            startActivity(intent);
                        }



                    }
                });

            }

        });

    }

    /**
     * Builds a new dialog on each call. The window has a transparent background, sits at the
     * bottom, spans the full width at content height, and uses an animation style. Cancelling by
     * back or by an outside touch only hides the dialog; in this class only the close control sets
     * Appcontroller.exitRequested and ends the task.
     */
    private void showExitDialog() {

        exitDialog = new Dialog(this);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View v = exitDialog.getLayoutInflater().inflate(R.layout.t0, null);
        exitDialog.setContentView(v);
        exitDialog.getWindow().setGravity(Gravity.BOTTOM);
        exitDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        exitDialog.getWindow().getAttributes().windowAnimations = R.style.H3;
        exitDialog.setCancelable(true);
        exitDialog.setCanceledOnTouchOutside(true);
        TextView closeButton = exitDialog.findViewById(R.id.NU);
        LinearLayout exitContainer = exitDialog.findViewById(R.id.tx);
        LinearLayout exitLayout = exitDialog.findViewById(R.id.ux);
        TextView exitButton = exitDialog.findViewById(R.id.M1);
        // Color.parseColor throws on a null or malformed setting string. The exception is caught
        // and logged, and the button keeps the colors from its layout.
        try {
            exitButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppSettings.getButtonColor())));
            exitButton.setTextColor(Color.parseColor(AppSettings.getButtonTextColor()));
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        AdManager.fillExitDialog(LetsgoActivity.this, exitLayout, exitContainer, exitButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Appcontroller.exitRequested=true;
                exitDialog.dismiss();
                exitDialog = null;
                // finishAffinity finishes this activity and the ones below it with the same
                // affinity in the task, not only this screen.
                finishAffinity();
            }
        });
        exitDialog.show();
    }

    /**
     * Cases are checked in order: exit data already held by AdManager, then the AppSettings flag,
     * then the two-press rule. Example with neither set: the first press shows the toast and sets
     * the flag, and the second press calls finishAffinity.
     */
    public void onBackPressed() {
        if (AdManager.exitDialogData!=null)
        {
            tapAgainToExit = false;
            showExitDialog();


        }else
        {
            if (AppSettings.isExitDialogEnabled())
            {
                tapAgainToExit = false;
                showExitDialog();
            }
            else
            {
                // Without an exit dialog, a second back press within the session closes the app
                if (tapAgainToExit)
                {
                    finishAffinity();
                }
                else
                {
                    tapAgainToExit = true;
                    Toast.makeText(this, "Please tap again!", Toast.LENGTH_SHORT).show();
                }
            }
        }



    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.P);
        setupViews();
        setupStartButton();

    }

}
