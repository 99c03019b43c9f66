package com.jalmetra.calls.playersfree.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.VPN.Connect_VPN_Screen;

import d.b.j0;

import shared.lib.app.core.utils.ActivityUtils;
import shared.lib.app.core.utils.PremiumHelper;
import shared.lib.app.core.utils.VpnStatus;

import java.util.List;

/**
 * Entry screen. MainActivity is reached only after all runtime permissions are granted, or after
 * all-files access is confirmed on return from settings.
 */
public class StartActivity extends shared.lib.app.core.base.BaseActivity {

    // Request code for the "all files access" settings screen
    private static final int MANAGE_STORAGE_REQUEST = 2123;
    /**
     * Requested as one group. The flow moves on only when every entry is granted, so adding a
     * permission here also gates navigation on it.
     */
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    public ImageView storagePermissionButton;

    private void startMainActivity() {
        ActivityUtils.showInterstitial(this, new ActivityUtils.Callback() {
            @Override
            public void onComplete(boolean interstitialAdLoaded) {
                // Runs whatever the interstitial flag says, so MainActivity opens whether or not
                // an ad was shown.
                startActivity(new Intent(StartActivity.this, MainActivity.class));
            }
        });
    }

    private void showPermissionDialog() {
        d.c.a.d_2.a builder = new d.c.a.d_2.a(this);
        builder.K("Permission Required");
        builder.n("App won't run without Manage Stoarge Permission ");
        // Cancels the dialog and opens the all-files-access settings page. Its result comes back
        // to onActivityResult under MANAGE_STORAGE_REQUEST.
        builder.C("Grant", (dialog, which) -> openManageStorageSettings(dialog, which));
        builder.d(true);

        // Any exception from the final builder call is only logged, so on failure the user stays
        // on this screen.
        try {
            builder.O();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestStoragePermissions() {
        e.m.a.c_2.b(this)
                .b(permissions)
                .j(new e.m.a.d.c_2() {
                    @Override
                    public void a(@j0 e.m.a.g.d_2 uIData, @j0 List<String> permissionsToRequest) {
                        uIData.d(
                                permissionsToRequest,
                                "Core fundamental are based on these permissions",
                                "OK",
                                "Cancel"
                        );
                    }
                })
                .l(new e.m.a.d.d_2() {
                    @Override
                    public void a(boolean allGranted, @j0 List<String> grantedPermissions, @j0 List<String> deniedPermissions) {
                        // If any permission is denied nothing happens. The user stays here and can
                        // tap the permission button again.
                        if (allGranted) {
                            proceedToMain(StartActivity.this);
                        }
                    }
                });
    }

    private void setupViews() {
        RelativeLayout premiumBtn = findViewById(R.id.UJ);
        RelativeLayout vpnBtn = findViewById(R.id.WJ);
        
        premiumBtn.setOnClickListener(v -> PremiumHelper.open(StartActivity.this));
        // Both buttons call the same PremiumHelper.open.
        vpnBtn.setOnClickListener(v -> PremiumHelper.open(StartActivity.this));
        
        ImageView vpnConnectedImage = findViewById(R.id.Gt);
        // Exactly one of the two views is visible. The VPN state is read only once, in onCreate,
        // so a change while this screen stays open is not reflected.
        if (VpnStatus.isConnected()) {
            vpnConnectedImage.setVisibility(View.VISIBLE);
            vpnBtn.setVisibility(View.GONE);
        } else {
            vpnConnectedImage.setVisibility(View.GONE);
            vpnBtn.setVisibility(View.VISIBLE);
        }
        
        vpnConnectedImage.setOnClickListener(v -> ActivityUtils.showInterstitial(StartActivity.this, new ActivityUtils.Callback() {
            @Override
            public void onComplete(boolean interstitialAdLoaded) {
                startActivity(new Intent(StartActivity.this, Connect_VPN_Screen.class));
            }
        }));

        storagePermissionButton = findViewById(R.id.Hu);
        LinearLayout startAdContainer = findViewById(R.id.xx);
        ActivityUtils.loadNativeAd(this, (LinearLayout) findViewById(R.id.fx), startAdContainer, (LinearLayout) findViewById(R.id.Uw), 0, false);
        
        LinearLayout backgroundAdContainer = findViewById(R.id.wx);
        ActivityUtils.loadBannerAd(this, (LinearLayout) findViewById(R.id.ex), backgroundAdContainer, (LinearLayout) findViewById(R.id.Tw), 0, true);
    }

    private void setupPermissionButton() {
        storagePermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePermissionClick(StartActivity.this);
            }
        });
    }

    public static void handlePermissionClick(StartActivity activity) {
        activity.requestStoragePermissions();
    }

    public static void proceedToMain(StartActivity activity) {
        activity.startMainActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On API 30 and above, a refusal reopens the dialog, so the user is routed back to
        // settings until access is granted.
        if (requestCode == MANAGE_STORAGE_REQUEST) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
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
        dialog.cancel();
        Intent intent = new Intent();
        // The action string is Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION. The
        // "package" URI opens this app's own entry.
        intent.setAction("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, MANAGE_STORAGE_REQUEST);
    }

    @Override
    public void onBackPressed() {
        // The screen closes only from the callback, after the back interstitial flow.
        // super.onBackPressed is never called.
        ActivityUtils.showBackInterstitial(this, new ActivityUtils.Callback() {
            @Override
            public void onComplete(boolean interstitialAdLoaded) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.X);

        // setupViews assigns storagePermissionButton. Calling setupPermissionButton first would
        // throw a NullPointerException.
        setupViews();
        setupPermissionButton();
    }
}
