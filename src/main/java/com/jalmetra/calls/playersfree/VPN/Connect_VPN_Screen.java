/*
 * Makes sure the application's VPN SDK exists, then lets one button connect or disconnect
 * according to VpnStatus. The label and button text are redrawn once at start and again whenever
 * the SDK calls back. Leaving goes through the back interstitial.
 */
package com.jalmetra.calls.playersfree.VPN;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jalmetra.calls.playersfree.ExtraClass.Appcontroller;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.utils.AdManager;

import shared.lib.app.core.utils.VpnStatus;

/**
 * Connects and disconnects the VPN through the application's VPN SDK, and shows the state.
 */
public class Connect_VPN_Screen extends BaseActivity {
    public TextView stateText;
    public Button connectButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_vpn);
        Appcontroller app = Appcontroller.getInstance();
        // The SDK is created here if nothing created it earlier, so the click handler can use
        // app.vpnSdk.
        if (app.vpnSdk == null) app.initVpnSdk();
        stateText = findViewById(R.id.vpn_state);
        connectButton = findViewById(R.id.vpn_connect);
        connectButton.setOnClickListener(v -> {
            if (VpnStatus.isConnected()) {
                // The current state decides the action, and showState is passed as the callback so
                // the screen updates once the SDK reports back.
                app.vpnSdk.disconnect(this::showState);
            } else {
                app.vpnSdk.connect(this::showState);
            }
        });
        findViewById(R.id.vpn_back).setOnClickListener(v -> onBackPressed());
        showState();
    }

    private void showState() {
        boolean connected = VpnStatus.isConnected();
        stateText.setText(connected ? "Connected" : "Not connected");
        connectButton.setText(connected ? "Disconnect" : "Connect");
    }

    @Override
    public void onBackPressed() {
        AdManager.showBackInterstitial(this, result -> finish());
    }
}
