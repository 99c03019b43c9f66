/*
 * Gates entry to MainActivity behind storage and camera permissions. A tap on the permission
 * button runs handlePermissionClick, which calls requestStoragePermissions and asks PermissionX
 * for the whole group. A full grant proceeds, and so does a denial of only the write permission on
 * Android 11+ when all-files access is already held; both paths run startMainActivity, which shows
 * an interstitial first. Without all-files access a dialog opens the system settings for a result,
 * and onActivityResult checks again and either proceeds or shows the dialog again. The header
 * shows either a VPN-connected image or a VPN button, chosen once from VpnStatus when the views
 * are set up.
 */
package com.jalmetra.calls.playersfree.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.VPN.Connect_VPN_Screen;
import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.utils.AdManager;
import com.jalmetra.calls.playersfree.utils.AppUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;

import shared.lib.app.core.utils.VpnStatus;

import java.util.Collections;
import java.util.List;

public class StartActivity extends BaseActivity {

    // Request code for the "all files access" settings screen
    private static final int MANAGE_STORAGE_REQUEST = 2123;
    /**
     * Requested as one group. The flow moves on only when every entry is granted (from Android 11,
     * all-files access stands in for the write permission), so adding a permission here also gates
     * navigation on it.
     */
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Assigned in setupViews and dereferenced in setupPermissionButton, which is why onCreate
     * calls them in that order.
     */
    public ImageView storagePermissionButton;

    /**
     * This is the only place in this class that starts MainActivity. StartActivity is not
     * finished, so backing out of MainActivity returns here.
     */
    private void startMainActivity() {
        AdManager.showInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean interstitialAdLoaded) {
                startActivity(new Intent(StartActivity.this, MainActivity.class));
            }
        });
    }

    /**
     * The only button leads to settings; because the dialog is cancelable, dismissing it leaves
     * the user here until the permission button is tapped again. Any exception from show is
     * printed and the dialog is skipped.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission Required");
        builder.setMessage("App won't run without Manage Stoarge Permission ");
        builder.setPositiveButton("Grant", (dialog, which) -> openManageStorageSettings(dialog, which));
        builder.setCancelable(true);

        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestStoragePermissions() {
        PermissionX.init(this)
                .permissions(permissions)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> permissionsToRequest) {
                        // PermissionX passes the permissions it wants explained; this shows one
                        // rationale dialog for all of them with OK and Cancel labels.
                        scope.showRequestReasonDialog(
                                permissionsToRequest,
                                "Core fundamental are based on these permissions",
                                "OK",
                                "Cancel"
                        );
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedPermissions, @NonNull List<String> deniedPermissions) {
                        // From Android 11 the legacy write permission is always denied, and all-files
                        // access stands in for it. If any other permission is denied nothing
                        // happens. The user stays here and can tap the permission button again.
                        if (allGranted) {
                            proceedToMain(StartActivity.this);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                                && deniedPermissions.equals(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                            // This branch is reached only when the denied list is exactly
                            // [WRITE_EXTERNAL_STORAGE]. For example, if [WRITE_EXTERNAL_STORAGE,
                            // CAMERA] is denied, the list equality fails and the code falls
                            // through.
                            if (Environment.isExternalStorageManager()) {
                                proceedToMain(StartActivity.this);
                            } else {
                                showPermissionDialog();
                            }
                        }
                    }
                });
    }

    /**
     * The VPN image and VPN button are mutually exclusive, and their visibility is decided once
     * here. A VPN that connects later is not reflected until the activity is created again.
     */
    private void setupViews() {
        RelativeLayout premiumBtn = findViewById(R.id.UJ);
        RelativeLayout vpnBtn = findViewById(R.id.WJ);
        
        premiumBtn.setOnClickListener(v -> AppUtils.handleHeaderClick(StartActivity.this));
        // Both buttons call the same AppUtils.handleHeaderClick.
        vpnBtn.setOnClickListener(v -> AppUtils.handleHeaderClick(StartActivity.this));
        
        ImageView vpnConnectedImage = findViewById(R.id.Gt);
        if (VpnStatus.isConnected()) {
            vpnConnectedImage.setVisibility(View.VISIBLE);
            vpnBtn.setVisibility(View.GONE);
        } else {
            vpnConnectedImage.setVisibility(View.GONE);
            vpnBtn.setVisibility(View.VISIBLE);
        }
        
        // The connected image opens Connect_VPN_Screen after an interstitial, while the VPN button
        // goes through the same handleHeaderClick as the premium button.
        vpnConnectedImage.setOnClickListener(v -> AdManager.showInterstitial(StartActivity.this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean interstitialAdLoaded) {
                startActivity(new Intent(StartActivity.this, Connect_VPN_Screen.class));
            }
        }));

        storagePermissionButton = findViewById(R.id.Hu);
        LinearLayout startAdContainer = findViewById(R.id.xx);
        AdManager.loadNativeAd(this, findViewById(R.id.fx), startAdContainer, findViewById(R.id.Uw), 0, false);
        
        LinearLayout backgroundAdContainer = findViewById(R.id.wx);
        AdManager.loadLargeNativeAd(this, findViewById(R.id.ex), backgroundAdContainer, findViewById(R.id.Tw), 0, true);
    }

    private void setupPermissionButton() {
        storagePermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePermissionClick(StartActivity.this);
            }
        });
    }

    /**
     * Static wrapper so the button listener can reach the private request method on the given
     * activity.
     */
    public static void handlePermissionClick(StartActivity activity) {
        activity.requestStoragePermissions();
    }

    /**
     * Static wrapper used from the PermissionX callback to reach the private startMainActivity.
     */
    public static void proceedToMain(StartActivity activity) {
        activity.startMainActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only 2123, the code used when opening the settings screen, is treated as a storage
        // result; any other code shows a toast and reopens the dialog.
        if (requestCode == MANAGE_STORAGE_REQUEST) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // resultCode is ignored, and the grant is read directly from Environment. On API
                // levels below R this branch does nothing.
                if (Environment.isExternalStorageManager()) {
                    startMainActivity();
                } else {
                    showPermissionDialog();
                }
            }
        } else {
            Toast.makeText(this, "Invalid Response Code", Toast.LENGTH_SHORT).show();
            showPermissionDialog();
        }
    }

    private void openManageStorageSettings(DialogInterface dialog, int which) {
        // The dialog is closed before leaving, so returning from settings finds no stale dialog
        // under a possible new one.
        dialog.cancel();
        Intent intent = new Intent();
        // The "package" URI opens this app's own entry.
        intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Launched for a result so onActivityResult can check the grant again under
        // MANAGE_STORAGE_REQUEST.
        startActivityForResult(intent, MANAGE_STORAGE_REQUEST);
    }

    @Override
    public void onBackPressed() {
        // Back waits for the back interstitial's callback before finishing, without calling
        // super.onBackPressed.
        AdManager.showBackInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean interstitialAdLoaded) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before setupViews, and setupPermissionButton must follow setupViews
        // because it uses the button field that setupViews assigns.
        setContentView(R.layout.X);

        setupViews();
        setupPermissionButton();
    }
}
