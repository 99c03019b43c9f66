/*
 * Runs a WebView that only opens http or https pages on facebook.com or its subdomains, and
 * isFacebookUrl applies that check to the starting intent URL, links followed in the page and
 * addresses typed into the URL field. Injected JavaScript rewrites inline video elements so that
 * tapping one calls processVideo through the FBVDownloader bridge. processVideo moves to the UI
 * thread to show a confirm dialog, and confirming reads the file size on a background thread
 * before starting GenDownloadLinkActivity. The page callbacks share pageLoading and
 * canShowEventDialog with the stop/reload button and the event dialog launch. Back presses open an
 * exit dialog, and the activity finishes only after an interstitial.
 */
package com.jalmetra.calls.playersfree.Activity.Facebook;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalmetra.calls.playersfree.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import com.jalmetra.calls.playersfree.ui.BaseActivity;
import app.video.core.common.ui.rating.RateHelper;
import com.jalmetra.calls.playersfree.utils.AdManager;
import app.vpn.client.core.util.AppConfig;
import app.video.core.common.utils.AppPrefs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class BrowserActivity extends BaseActivity {

    private String startUrl;
    /**
     * Starts true and is toggled by onStart and onStop; onPageFinished checks it so that
     * FBEventDialogActivity is never launched while this activity is stopped.
     */
    private boolean activityStarted = true;
    /**
     * Set by onProgressChanged until progress reaches 100, cleared by onPageFinished and flipped
     * by stopprocess, which uses it to choose between stopping the load and reloading.
     */
    private boolean pageLoading = false;

    private WebView webView;
    private EditText urlField;
    /**
     * Stays null unless AppPrefs.isShowLoading() was true during onCreate.
     */
    public Dialog loadingDialog;
    private ProgressBar progressBar;
    private RelativeLayout backLayout;
    private RelativeLayout forwardLayout;
    private RelativeLayout homeLayout;
    private RelativeLayout stopLayout;
    private SwipeRefreshLayout swipeRefresh;
    private Typeface typeface;

    private ImageView backIcon;
    public ImageView backButton;
    private ImageView forwardIcon;
    private ImageView homeIcon;
    private ImageView reloadIcon;
    private ImageView stopReloadIcon;
    public ImageView closeButton;

    private RateHelper rateHelper;

    private AdRequest adRequest;
    private AdView adView;

    public CheckBox dontShowCheck;
    public Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.C);

        // Must be built before showRateDialogIfNeeded, which reads it on the next line.
        rateHelper = new RateHelper(this);
        showRateDialogIfNeeded();

        CookieManager cookieManager = CookieManager.getInstance();
        // Before Lollipop, CookieSyncManager must exist for WebView cookies to persist; from
        // Lollipop on, CookieManager syncs by itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        cookieManager.setAcceptCookie(true);

        startUrl = getIntent().getStringExtra("url");
        if (startUrl == null || !isFacebookUrl(Uri.parse(startUrl))) {
            startUrl = "https://m.facebook.com";
        }

        // The order matters: setupWebView writes to urlField and webView, and
        // updateNavigationButtons reads the layouts and icons, so initViews must bind them first.
        initViews();
        setupWebView();
        updateNavigationButtons();

        LinearLayout primaryContainer = findViewById(R.id.xx);
        LinearLayout primaryLayout = findViewById(R.id.fx);
        LinearLayout primaryPlaceholder = findViewById(R.id.Uw);
        // The native ad placeholder is shown only while ads are enabled; otherwise it is removed
        // from the layout.
        if (AdManager.nativeAdEnabled) {
            primaryPlaceholder.setVisibility(View.VISIBLE);
            AdManager.loadNativeAd(this, primaryLayout, primaryContainer, primaryPlaceholder, 0, false);
        } else {
            primaryPlaceholder.setVisibility(View.GONE);

        }

        if (AppPrefs.isShowLoading()) showLoadingDialog();

    }

    private void showLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.O0);
        loadingDialog.getWindow().setWindowAnimations(R.style.Je);
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        dontShowCheck = loadingDialog.findViewById(R.id.gb);
        continueButton = loadingDialog.findViewById(R.id.X8);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving the choice makes later onCreate calls skip this dialog.
                if (dontShowCheck.isChecked()) AppPrefs.setShowLoading(false);
                loadingDialog.dismiss();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // When this shared flag is on, the activity closes on every resume, including the first
        // resume after onCreate.
        if (AppConfig.finishOnResume) finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        activityStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        activityStarted = false;
    }

    // ================= INIT VIEWS =================

    public void initViews() {

        urlField = findViewById(R.id.gj);
        webView = findViewById(R.id.QX);
        progressBar = findViewById(R.id.fI);

        backLayout = findViewById(R.id.A8);
        forwardLayout = findViewById(R.id.F8);
        homeLayout = findViewById(R.id.H8);
        stopLayout = findViewById(R.id.P8);

        backIcon = findViewById(R.id.gu);
        backButton = findViewById(R.id.ou);
        forwardIcon = findViewById(R.id.iu);
        homeIcon = findViewById(R.id.ju);
        reloadIcon = findViewById(R.id.uu);
        stopReloadIcon = findViewById(R.id.lu);
        closeButton = findViewById(R.id.mu);

        // Both back controls go back in web history. Only closeButton goes through onBackPressed
        // and the exit dialog.
        backLayout.setOnClickListener(this::backpressedClick);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backpressedClick(view);
            }
        });
        forwardLayout.setOnClickListener(this::forwardclick);
        homeLayout.setOnClickListener(this::homeclick);
        // Always reloads, unlike stopLayout, which stops the page instead while it is still
        // loading.
        reloadIcon.setOnClickListener(view -> webView.reload());
        stopLayout.setOnClickListener(this::stopprocess);

        urlField.setOnKeyListener(this::onUrlKey);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    // ================= WEBVIEW =================

    public void setupWebView() {

        urlField.setText(startUrl);
        // The field shows startUrl straight away; onPageStarted and onPageFinished later replace
        // it with the URL actually loaded.
        webView.loadUrl(startUrl);
        // The injected scripts call this object by the name FBVDownloader, and page script can
        // only reach its @JavascriptInterface methods, which here means processVideo.
        webView.addJavascriptInterface(this, "FBVDownloader");

        // The injected video-rewriting scripts and the bridge calls both depend on JavaScript
        // being enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cached copies are used even when stale, and the network is used only when nothing is
        // cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSavePassword(true);
        webView.getSettings().setSaveFormData(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Every callback shows the bar and switches to the loading icon. For example,
                // progress 40 leaves the bar visible and pageLoading true, while progress 100
                // hides it and resets both.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);

                stopReloadIcon.setImageResource(R.drawable.F2);
                pageLoading = true;

                if (newProgress >= 100) {

                    progressBar.setVisibility(View.GONE);
                    stopReloadIcon.setImageResource(R.drawable.m3);
                    pageLoading = false;

                }

                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {

                // Make inline videos report their source to processVideo when clicked
                view.loadUrl("javascript:(function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;console.log(i);var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'FBVDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\");');}}})()");
                // Sets the page's window.onload to prepareVideo.
                view.loadUrl("javascript:( window.onload=prepareVideo;)()");

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoading = false;
                // Refreshing here keeps the back and forward controls in step with the history the
                // finished load has just changed.
                updateNavigationButtons();

                // Does the same rewrite once more after the load finishes, for inline videos that
                // the per-resource passes did not handle.
                view.loadUrl("javascript:(function() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'FBVDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\");');}}})()");

                Log.e("WEBVIEWFIN", url);

                progressBar.setVisibility(View.GONE);
                urlField.setText(url);

                // canShowEventDialog is reset only in onPageStarted, so each navigation launches
                // the event dialog at most once, even if onPageFinished fires more than once. For
                // example, if .../events/123 finishes while the activity is stopped, nothing is
                // launched and the flag stays true.
                if (url.contains("/events/") &&
                        canShowEventDialog &&
                        activityStarted) {


                    canShowEventDialog = false;

                    Intent intent =
                            new Intent(getApplicationContext(), FBEventDialogActivity.class);
                    intent.putExtra("link", url);
                    startActivity(intent);
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                urlField.setText(url);
                // Re-arms the one-shot event dialog for the new navigation.
                canShowEventDialog = true;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                if (isFacebookUrl(request.getUrl())) {
                    return false;
                } else {
                    Toast.makeText(BrowserActivity.this, "Invalid Website", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        });
    }

    // ================= BUTTONS =================

    public void backpressedClick(View v) {
        // Both methods do nothing when there is no history in that direction.
        if (webView.canGoBack()) webView.goBack();
    }

    public void forwardclick(View v) {
        if (webView.canGoForward()) webView.goForward();
    }

    public void homeclick(View v) {
        webView.loadUrl("https://m.facebook.com");
    }

    public void stopprocess(View v) {

        // Works as a toggle: one tap stops a load in progress, and a tap while idle starts a
        // reload.
        if (pageLoading) {
            webView.stopLoading();
            pageLoading = false;
        } else {
            webView.reload();
            pageLoading = true;
        }
    }

    public void updateNavigationButtons() {

        // Back and forward are disabled whenever the WebView has no history in that direction.
        backLayout.setEnabled(webView.canGoBack());
        forwardLayout.setEnabled(webView.canGoForward());

        if (webView.canGoBack()) {
            backIcon.setImageResource(R.drawable.z2);
            backButton.setVisibility(View.VISIBLE);
        } else {
            backIcon.setImageResource(R.drawable.A2);
            backButton.setVisibility(View.GONE);
        }

        if (webView.canGoForward())
            forwardIcon.setImageResource(R.drawable.N2);
        else
            forwardIcon.setImageResource(R.drawable.N2);
    }

    // ================= DOWNLOAD =================

    @JavascriptInterface
    public void processVideo(final String url, final String videoId) {

        // Bridge methods are not called on the UI thread, so the dialog is posted with
        // runOnUiThread. A null url only logs.
        if (url != null) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDownloadDialog(url, videoId);
                }
            });

            Log.e("WEBVIEWJS", url);

        } else {
            Log.e("null", "null return");
        }
    }

    /**
     * Uses the same dialog layout as showExitDialog but sets no message, so the layout's own text
     * is shown.
     */
    public void showDownloadDialog(final String url, final String videoId) {

        final AlertDialog dialog = new AlertDialog.Builder(BrowserActivity.this).create();
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.N0, null);

        TextView btnCancel = dialogLayout.findViewById(R.id.YT);
        TextView btnOk = dialogLayout.findViewById(R.id.eU);

        btnCancel.setOnClickListener(view -> dismissDialogClick(dialog, view));
        btnOk.setOnClickListener(view -> startDownloadOnConfirm(url, videoId, dialog, view));

        dialog.setView(dialogLayout);
        dialog.getWindow().setWindowAnimations(R.style.Je);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (!dialog.isShowing()) dialog.show();

    }

    /**
     * Static because it only needs the dialog passed in; the view argument exists to fit the
     * click-listener lambda.
     */
    public static void dismissDialogClick(AlertDialog dialog, View view) {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public void startDownloadOnConfirm(String url, String videoId, AlertDialog dialog, View view) {
        // openDownloadLink opens a network connection, so it runs off the UI thread. The dialog
        // closes at once without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {

                openDownloadLink(url, videoId);

            }
        }).start();
        if (dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Builds the bundle that GenDownloadLinkActivity reads. The name is guessed from the URL, so a
     * URL ending in /clip.mp4 gives clip.mp4, and sdlink and sdsize describe this single stream
     * while hdsize is always -1.
     */
    public void openDownloadLink(String url, String videoId) {

        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String filename = URLUtil.guessFileName(url, null, extension);

        Bundle dataBundle = new Bundle();
        dataBundle.putString("sdlink", url);
        long filesize = -1;

        try {
            URL downloadUrl = new URL(url);
            URLConnection conn = downloadUrl.openConnection();
            // The connection is opened here. The value is -1 when the server gives no length or
            // the length is larger than an int, and also stays -1 when an IOException is caught.
            filesize = conn.getContentLength();
            if (conn instanceof HttpURLConnection) ((HttpURLConnection) conn).disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent myIntent = new Intent(BrowserActivity.this, GenDownloadLinkActivity.class);

        dataBundle.putString("fname", filename);
        dataBundle.putLong("hdsize", -1);
        dataBundle.putLong("sdsize", filesize);
        myIntent.putExtra("fdata", dataBundle);

        startActivity(myIntent);
    }

    // ================= BACK =================

    @Override
    public void onBackPressed() {
        // The back key never moves through web history; it always asks whether to leave.
        showExitDialog();
    }

    public void showExitDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(BrowserActivity.this).create();

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.N0, null);

        TextView tvMessage = dialogLayout.findViewById(R.id.RT);
        TextView btnCancel = dialogLayout.findViewById(R.id.YT);
        TextView btnOk = dialogLayout.findViewById(R.id.eU);

        // Unlike the download dialog, this one replaces the layout's message with the exit text.
        tvMessage.setText(getResources().getString(R.string.F));

        btnCancel.setOnClickListener(view -> dismissExitDialog(dialog, view));
        btnOk.setOnClickListener(view -> confirmExit(dialog, view));

        dialog.setView(dialogLayout);
        dialog.getWindow().setWindowAnimations(R.style.Je);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (!dialog.isShowing()) dialog.show();

    }

    public static void dismissExitDialog(AlertDialog dialog, View view) {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public void confirmExit(AlertDialog dialog, View view) {

        if (dialog.isShowing()) dialog.dismiss();
        // finish runs only from the interstitial callback, whatever value it passes as allow.
        AdManager.showBackInterstitial(this, allow -> finish());

    }

    public void showRateDialogIfNeeded() {

        // The flag is cleared right after the dialog is shown, so the next onCreate skips it
        // whether or not the user tapped OK.
        if (rateHelper.isRateNeeded()) {

            final AlertDialog dialog = new AlertDialog.Builder(BrowserActivity.this).create();

            dialog.setTitle(getResources().getString(R.string.t3));
            dialog.setMessage(getResources().getString(R.string.i3));

            dialog.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    "OK",
                    (DialogInterface dialogInterface, int i) -> dialog.hide()
            );

            dialog.getWindow().setWindowAnimations(R.style.Je);

            if (!dialog.isShowing()) dialog.show();

            rateHelper.setRateNeeded(false);
        }
    }

    public boolean onUrlKey(View v, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            if (!TextUtils.isEmpty(urlField.getText())) {
                String address = urlField.getText().toString();
                if (!address.startsWith("http")) {
                    address = "https://" + address;
                }
                // Typed addresses get the same host rule as links followed in the page
                if (isFacebookUrl(Uri.parse(address))) webView.loadUrl(address);
                else Toast.makeText(BrowserActivity.this, "Invalid Website", Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        return false;
    }

    /**
     * Read and written only by the WebViewClient callbacks above, as the one-shot guard for the
     * event dialog.
     */
    private boolean canShowEventDialog = true;

    private static boolean isFacebookUrl(Uri uri) {
        if (uri == null) return false;
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) return false;
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (!scheme.equals("https") && !scheme.equals("http")) return false;
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("facebook.com") || host.endsWith(".facebook.com");
    }

}
