/*
 * Keeps one process-wide application object, counts started activities to notice when the app
 * returns from the background, and then asks for an app-open ad, falling back to a custom dialog
 * when loading fails and custom ads are enabled. The static flags foreground and adShowing tie the
 * lifecycle callback to the ad flow, so no new ad is requested while one is on screen. initVpnSdk
 * creates the notification channel, builds the VPN client setup, keeps the result in vpnSdk and
 * starts two logins. One is a Retrofit token request whose access token lands in AppConfig. The
 * other is an SDK login whose user info lands there too.
 */
package com.jalmetra.calls.playersfree.ExtraClass;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.UnifiedSDKConfig;
import com.jalmetra.calls.playersfree.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.vpn.client.core.api.ApiService;
import app.vpn.client.core.model.LoginResponse;
import app.vpn.client.core.util.AppConfig;
import app.vpn.client.core.util.CustomAdLauncher;
import app.vpn.client.core.util.PrefsHelper;

import androidx.annotation.NonNull;

import e.d.k.a8;
import e.d.k.m6;
import e.d.k.x7;
import e.d.k.y7;
import e.d.o.p.c_2;
import e.d.o.s.r;
import e.l.a.h_2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Appcontroller extends Application {
    /**
     * Starts true so the very first activity start only clears it; while it stays false, each
     * later return from zero started activities loads an app-open ad.
     */
    public static boolean foreground = true;
    /**
     * Holds a bare object with no base context until onCreate replaces it with the
     * framework-created application, so getInstance returns a usable context only after onCreate.
     */
    private static Appcontroller instance = new Appcontroller();
    /**
     * True from the moment an app-open ad reports it is on screen until it is dismissed;
     * loadAppOpenAd sends no request while it is true.
     */
    public static boolean adShowing = false;
    public static boolean exitRequested = false;
    public ApiService apiService;
    /**
     * Number of activities between onStart and onStop; it is 0 only when no activity of the app is
     * started, which marks the next start as a return to the foreground.
     */
    private int startedActivityCount = 0;
    private static final String NOTIFICATION_CHANNEL_ID = "VPNMaster";

    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Dialog adDialog;

    public Button dialogPrimaryButton;
    public Button dialogSecondaryButton;
    public LinearLayout dialogLinearLayout;
    public RelativeLayout dialogRelativeLayout;

    /**
     * Passed to the ClientInfo builder and placed, with loginPassword, in the token request query.
     */
    public String loginUsername = "your_carrier_id";
    public String loginPassword = "your_password";

    public a8 vpnSdk;

    public static Appcontroller getInstance() {
        if (instance == null){
            instance = new Appcontroller();
        }
        return instance;
    }

    public static Appcontroller peekInstance(){
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the bare instance so static callers get the object the framework attached a
        // context to.
        instance = this;
        // Only the start and stop callbacks change state; the other callbacks just log.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d("App_Controller", "onActivityCreated");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d("App_Controller", "onActivityDestroyed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.d("App_Controller", "onActivityPaused");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("App_Controller", "onActivityResumed");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.d("App_Controller", "onActivitySaveInstanceState");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d("App_Controller", "onActivityStarted");
                // show an app-open ad when the app comes back to the foreground, but not on the first start
                if (Appcontroller.this.startedActivityCount == 0) {
                    Log.d("App_Controller", "foreground = " + foreground);
                    if (!Appcontroller.foreground) {
                        loadAppOpenAd(activity);
                    }else {
                        Appcontroller.foreground = false;
                    }
                }
                // Incremented after the check so the check sees the count as it was before this
                // activity started.
                Appcontroller.this.startedActivityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.d("App_Controller", "onActivityStopped");
                // Pairs with the increment in onActivityStarted; reaching 0 only logs, and the ad
                // decision waits for the next start.
                Appcontroller.this.startedActivityCount--;
                if (Appcontroller.this.startedActivityCount == 0) {
                    Log.d("App_Controller", "background");
                }
            }
        });
    }
    /**
     * Creates the channel first because the notification config below names the same channel id.
     * The token request is sent asynchronously, so its result may arrive after loginToVpn has been
     * called.
     */
    public void initVpnSdk() {
        createNotificationChannel();
        ClientInfo clientInfo = ClientInfo.newBuilder().e("https://d2isj403unfbyl.cloudfront.net").g(loginUsername).f();
        List<x7> transports = new ArrayList<x7>();
        transports.add(m6.a());
        transports.add(h_2.a());
        transports.add(h_2.b());
        y7.z(transports, c_2.a_4);
        vpnSdk = y7.i(clientInfo, UnifiedSDKConfig.newBuilder().b(false).a());
        // Uses the channel id registered by createNotificationChannel, so on Android 8.0 and later
        // the notification has an existing channel.
        NotificationConfig notificationConfig = NotificationConfig
                .newBuilder()
                .title(getResources().getString(R.string.vpn_notification_title))
                .channelId(NOTIFICATION_CHANNEL_ID)
                .build();
        y7.w(notificationConfig);
        y7.u(2);
        requestAccessToken();
        loginToVpn();

    }

    /**
     * Callback b stores the user info taken from its result in AppConfig; callback a only logs the
     * reason, so AppConfig keeps whatever value it held before.
     */
    public void loginToVpn(){
        Log.e("MainActivity12","loginToVpn");
        e.d.g.d.d.a authMethod = e.d.g.d.d.a.a();
        y7.g().c().j(authMethod, new e.d.o.p.b<e.d.g.d.i.g_2>() {
            @Override
            public void a(@NonNull r reason) {
                Log.e("MainActivity12","success = "+reason);
            }

            @Override
            public void b(@NonNull e.d.g.d.i.g_2 auth) {
                AppConfig.setVpnUserInfo(auth.b().i());
                Log.e("MainActivity12","success"+auth);
            }
        });
    }

    /**
     * Builds a Retrofit service with a Gson converter and sends the login call with both
     * credentials in the query string; the callback runs later, so AppConfig has no new access
     * token until a response arrives.
     */
    private void requestAccessToken() {
        apiService = new Retrofit.Builder().baseUrl("https://api-prod.northghost.com/partner/").addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        Call<LoginResponse> tokenCall = apiService.login("login?login="
                + loginUsername + "&password=" + loginPassword);

        tokenCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.d("ScratchActivity1", "LoginAPi_Token onFailure= " + t.getMessage());
            }
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Only a 2xx response whose result is exactly "OK" stores the token; any other
                // result is just logged, and a non-2xx response logs its HTTP message.
                if (response.isSuccessful()) {
                    Log.d("ScratchActivity1", "LoginAPi_Token  =  response succ = " + response.body().result);
                    if (response.body().result.equals("OK")) {
                        Log.d("ScratchActivity1", "LoginAPi_Token  =  OK");
                        Log.d("ScratchActivity1", "LoginAPi_Token  =  access_token received");
                        AppConfig.setAccessToken(response.body().accessToken);
                    }
                } else {
                    Log.d("ScratchActivity1", "LoginAPi_Token = " + response.message());
                }
            }
        });
    }


    /**
     * Builds a load callback bound to the given activity, then requests a portrait app-open ad
     * unless one is already showing. A loaded ad is shown at once on that activity; a failed load
     * may show the custom dialog instead.
     */
    private void loadAppOpenAd(Activity activity) {
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("Appopenads12", "failed ");
                if (AppConfig.isCustomAdEnabled()) {
                    // Avoids stacking a second custom dialog while one is still visible, and
                    // showing one on an activity that the user has already left.
                    if ((adDialog == null || !adDialog.isShowing()) && !activity.isFinishing() && !activity.isDestroyed()) {
                        showAdDialog(activity);
                    }
                }
            }
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Log.d("Appopenads12", "load ");
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Reads the count with default 0 and adds one per dismissal, e.g. 2
                        // becomes 3; any reader must use this exact key, including its leading
                        // space.
                        int adShowCount = PrefsHelper.getInt(activity, " how to many time add show in single day", 0);
                        PrefsHelper.putInt(activity, " how to many time add show in single day", adShowCount + 1);
                        // Cleared here so the next return to the foreground may request another
                        // ad.
                        adShowing = false;
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // While this stays true, a further call to loadAppOpenAd skips its
                        // request.
                        adShowing = true;
                    }
                });
                ad.show(activity);
            }
        };
        // The callback is rebuilt on every call, but the request is sent only when no ad is
        // currently showing.
        if (!adShowing) {
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(activity, AppConfig.getAppOpenAdId(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
    }

    /**
     * Notification channels exist only from API 26, so older versions skip this; creating a
     * channel with an id that already exists just updates its name and description.
     */
    private void createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = NOTIFICATION_CHANNEL_ID;
            CharSequence name = NOTIFICATION_CHANNEL_ID;
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription("VPN notification");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Shows a cancelable dialog from dialog_custom_ad on the given activity and wires the close
     * area to dismiss it, while both buttons and the content area call CustomAdLauncher.open with
     * that activity.
     */
    private void showAdDialog(Activity activity) {
        adDialog = new Dialog(activity);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background replaces the default dialog frame, so only the layout
        // itself is drawn.
        adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        adDialog.setContentView(R.layout.dialog_custom_ad);
        // Set after setContentView so the dialog spans the screen width and its height follows the
        // content.
        adDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        adDialog.setCancelable(true);
        adDialog.show();

        dialogLinearLayout = adDialog.findViewById(R.id.layout_close);
        dialogRelativeLayout = adDialog.findViewById(R.id.layout_ad_content);
        dialogPrimaryButton = adDialog.findViewById(R.id.btn_ad_primary);
        dialogSecondaryButton = adDialog.findViewById(R.id.btn_ad_secondary);

        dialogLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adDialog.dismiss();
            }
        });
        dialogPrimaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAdLauncher.open(activity);
            }
        });
        dialogSecondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAdLauncher.open(activity);
            }
        });
        dialogRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAdLauncher.open(activity);
            }
        });
        // Returns true for every key, so back dismisses the dialog and all other keys are
        // swallowed while it is shown.
        adDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    adDialog.dismiss();
                }
                return true;
            }
        });
    }
}
