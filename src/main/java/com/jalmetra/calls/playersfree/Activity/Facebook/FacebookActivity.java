package com.jalmetra.calls.playersfree.Activity.Facebook;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetra.calls.playersfree.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.jalmetra.calls.playersfree.ui.BaseActivity;
import androidx.appcompat.app.AlertDialog;
import video.fetch.app.core.scrape.html.HtmlLinkParser;
import video.fetch.app.core.util.ActivityUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FacebookActivity extends BaseActivity {

    /**
     * Reassigned each time showDownloadDialog inflates a new layout; pasteFromClipboard and the
     * clear button write into the current one.
     */
    private EditText urlInput;
    /**
     * Replaced on each fab click. prepareWebView dismisses it, so it has to exist before
     * prepareWebView runs, and onResume closes it if it is still showing.
     */
    private AlertDialog downloadDialog;
    /**
     * The normalised link from the last download click; the login-failed dialog opens this link in
     * the browser.
     */
    private String currentUrl;
    public WebView webView;
    public FloatingActionButton fab;
    private CookieManager cookieManager;
    /**
     * Set to true on each download click and cleared when the failure dialog is queued, so one
     * request shows that dialog at most once.
     */
    private boolean loginPending = true;
    /**
     * Cleared by the first bridge thread that handles HTML longer than 100 characters; onResume
     * sets it back to true.
     */
    private boolean canProcess = true;

    private void initViews() {
        webView = findViewById(R.id.facebook_web_view);
        fab = findViewById(R.id.download_fab);
    }

    private void setupFabClick() {
        fab.setOnClickListener(view -> showDownloadDialog());
    }

    /**
     * The clipboard is read once, when the dialog opens. If its first item has text, the input is
     * filled and the download button is enabled; otherwise the button starts disabled. The paste
     * button reuses this same snapshot, so text copied while the dialog is open is not picked up.
     */
    private void showDownloadDialog() {
        downloadDialog = new AlertDialog.Builder(this).create();

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_download, null);
        ImageView close = dialogView.findViewById(R.id.close_button);
        ImageView pasteClipboard = dialogView.findViewById(R.id.paste_button);
        ImageView clear = dialogView.findViewById(R.id.clear_button);
        TextView downloadButton = dialogView.findViewById(R.id.download_button);
        TextView openInBrowser = dialogView.findViewById(R.id.browser_button);
        urlInput = dialogView.findViewById(R.id.url_input);

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = clipboardManager.getPrimaryClip();

        if (clip != null && clip.getItemAt(0).getText() != null) {
            urlInput.setText(clip.getItemAt(0).getText().toString());
            downloadButton.setEnabled(true);
            downloadButton.setTextColor(getResources().getColor(R.color.enabled_text));
            clear.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setEnabled(false);
            downloadButton.setTextColor(getResources().getColor(R.color.disabled_text));
            clear.setVisibility(View.INVISIBLE);
        }

        close.setOnClickListener(view -> downloadDialog.dismiss());

        pasteClipboard.setOnClickListener(view -> pasteFromClipboard(clip, view));

        clear.setOnClickListener(view -> urlInput.setText(""));

        // Keeps the download button enabled and the clear icon visible only while the input is not
        // empty.
        urlInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    downloadButton.setEnabled(true);
                    downloadButton.setTextColor(getResources().getColor(R.color.enabled_text));
                    clear.setVisibility(View.VISIBLE);
                } else {
                    downloadButton.setEnabled(false);
                    downloadButton.setTextColor(getResources().getColor(R.color.disabled_text));
                    clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        downloadButton.setOnClickListener(view -> {
            String url = urlInput.getText().toString();
            if (!URLUtil.isValidUrl(!url.startsWith("http") ? "https://" + url : url)) {
                Toast.makeText(this, "Invalid url link", Toast.LENGTH_SHORT).show();
                return;
            }
            if (ActivityUtils.isNetworkAvailable(FacebookActivity.this)) {
                currentUrl = (!url.startsWith("http") ? "https://" + url : url).replace("m.facebook.com", "www.facebook.com");
                try {
                    // Building a URL here only checks that the link can be parsed; a
                    // MalformedURLException shows the same toast as the isValidUrl check.
                    // prepareWebView must run before loadUrl, because it installs the bridge and
                    // the page client.
                    new URL(currentUrl);
                    loginPending = true;
                    prepareWebView();
                    webView.loadUrl(currentUrl);
                } catch (MalformedURLException e) {
                    Toast.makeText(FacebookActivity.this, "Invalid url link", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(FacebookActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });

        // With empty input, BrowserActivity opens without a "url" extra; otherwise the link is
        // given a scheme if needed, checked, and passed as "url".
        openInBrowser.setOnClickListener(view -> {
            String url = urlInput.getText().toString();
            if (TextUtils.isEmpty(url)) {
                if (ActivityUtils.isNetworkAvailable(FacebookActivity.this)) {
                    startActivity(new Intent(FacebookActivity.this, BrowserActivity.class));
                } else {
                    Toast.makeText(FacebookActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!url.startsWith("http")) {
                    url = "https://" + url;
                }
                if (!URLUtil.isValidUrl(url)) {
                    Toast.makeText(this, "Invalid url link", Toast.LENGTH_SHORT).show();
                } else if (ActivityUtils.isNetworkAvailable(FacebookActivity.this)) {
                    startActivity(new Intent(FacebookActivity.this, BrowserActivity.class).putExtra("url", url));
                } else {
                    Toast.makeText(FacebookActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        downloadDialog.setView(dialogView);
        downloadDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.setCancelable(true);
        if (downloadDialog != null && !downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook);

        cookieManager = CookieManager.getInstance();

        initViews();
        setupFabClick();
    }

    /**
     * Returning here, for example from GenDownloadLinkActivity, reopens canProcess so that a new
     * page can be handled.
     */
    @Override
    public void onResume() {
        super.onResume();
        canProcess = true;
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    /**
     * Uses the clip captured when the dialog opened, not the clipboard's current contents.
     */
    public void pasteFromClipboard(ClipData clipData, View view) {
        if (clipData != null && clipData.getItemAt(0).getText() != null) {
            urlInput.setText(clipData.getItemAt(0).getText().toString());
        } else {
            Toast.makeText(this, "No data in ClipBoard", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog is dismissed before BrowserActivity starts, so it does not remain when the user
     * comes back.
     */
    public void openInBrowser(AlertDialog dialog, String url, View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        startActivity(new Intent(this, BrowserActivity.class).putExtra("url", url));
    }

    /**
     * Looks up the same view again and re-applies the settings on every download click, so the
     * bridge is added again and the page client is replaced each time. It also dismisses
     * downloadDialog, which must not be null at this point.
     */
    public void prepareWebView() {
        webView = null;
        webView = findViewById(R.id.facebook_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0.15063.674; osmeta 10.3.2535) AppleWebKit/602.1.1 (KHTML, like Gecko) Version/9.0 Safari/602.1.1 osmeta/10.3.2535 Build/2535 [FBAN/FBW;FBAV/140.0.0.205.179;FBBV/74431143;FBDV/WindowsDevice;FBMD/UX360CAK;FBSN/Windows;FBSV/10.0.15063.674;FBSS/2;FBCR/;FBID/desktop;FBLC/pl_PL;FBOP/45;FBRV/0]");
        downloadDialog.dismiss();
        webView.addJavascriptInterface(new LoginHtmlBridge(), "HTMLOUT");
        webView.setWebViewClient(new WebViewClient() {
            // Unlike FBEventDialogActivity, the HTML is injected only when a page finishes
            // loading, not for every resource.
            public void onPageFinished(WebView webView, String url) {
                Log.i("Contains", "Auth URL");
                // Hand the finished page HTML to the JavaScript bridge
                webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }

            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                Log.e("webview", "start");
            }
        });
        cookieManager.setAcceptCookie(true);
    }

    /**
     * Its methods run on WebView's JavaScript bridge thread; each call starts a new thread that
     * does the network lookups and posts UI work with runOnUiThread.
     */
    public class LoginHtmlBridge {
        public LoginHtmlBridge() {
        }

        @JavascriptInterface
        public void processHTML(final String html) {
            Log.i("processed html", html);
            new Thread(new Runnable() {
                public void retryFailedDialog() {
                    showLoginFailedDialog(getCurrentUrl(FacebookActivity.this));
                }

                public void run() {
                    // HTML of 100 characters or less is ignored and leaves canProcess set, so a
                    // later, fuller page can still be handled.
                    if (html.length() > 100 && canProcess) {
                        canProcess = false;

                        String hdLink = HtmlLinkParser.findHdLink(html);
                        String sdLink = HtmlLinkParser.findSdLink(html);
                        Bundle bundle;
                        if (hdLink != null || sdLink != null) {
                            String guessFileName = URLUtil.guessFileName(sdLink, null, MimeTypeMap.getFileExtensionFromUrl(sdLink));
                            bundle = new Bundle();
                            bundle.putString("fname", guessFileName);
                            // hdsize defaults to -1, so it is present even when there is no HD
                            // link or its lookup fails; sdsize is written only when the SD lookup
                            // succeeds.
                            bundle.putLong("hdsize", -1L);
                            if (sdLink != null) {
                                bundle.putString("sdlink", sdLink);
                                try {
                                    URLConnection connection = new URL(sdLink).openConnection();
                                    // getContentLength gives -1 when the response carries no
                                    // length header.
                                    bundle.putLong("sdsize", connection.getContentLength());
                                    if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                    }
                                });
                            }
                            if (hdLink != null) {
                                bundle.putString("hdlink", hdLink);
                                try {
                                    URLConnection connection = new URL(hdLink).openConnection();
                                    bundle.putLong("hdsize", connection.getContentLength());
                                    if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            }
                            // The activity is not finished, so coming back from
                            // GenDownloadLinkActivity runs onResume, which reopens canProcess.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    startActivity(new Intent(FacebookActivity.this, GenDownloadLinkActivity.class).putExtra("fdata", bundle));
                                }
                            });
                            return;
                        } else if (loginPending) {
                            loginPending = false;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    retryFailedDialog();
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * The dialog cannot be cancelled with back, so the user has to choose Cancel, which only
     * closes it, or Login, which opens url in BrowserActivity.
     */
    public void showLoginFailedDialog(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_message, null);
        TextView titleText = dialogView.findViewById(R.id.title_text);
        TextView messageText = dialogView.findViewById(R.id.message_text);
        TextView cancelButton = dialogView.findViewById(R.id.cancel_button);
        TextView loginButton = dialogView.findViewById(R.id.confirm_button);
        titleText.setText("Failed!");
        messageText.setText("Failed to generate download link.\nYou may need to log in at Facebook.");
        loginButton.setText("Login");
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                dismissDialog(dialog, view);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                openInBrowser(dialog, url, view);
            }
        });
        dialog.setView(dialogView);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog(AlertDialog dialog, View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * This static getter and the static helpers below read or set the activity's private state
     * through an instance passed in; the setters return the value they stored.
     */
    public static boolean isLoginPending(FacebookActivity facebookActivity) {
        return facebookActivity.loginPending;
    }

    public static boolean setLoginPending(FacebookActivity facebookActivity, boolean value) {
        facebookActivity.loginPending = value;
        return value;
    }

    public static String getCurrentUrl(FacebookActivity facebookActivity) {
        return facebookActivity.currentUrl;
    }

    public static boolean canProcess(FacebookActivity facebookActivity) {
        return facebookActivity.canProcess;
    }

    public static boolean setCanProcess(FacebookActivity facebookActivity, boolean value) {
        facebookActivity.canProcess = value;
        return value;
    }

    /**
     * Opens the same link-entry dialog as a click on the floating button.
     */
    public static void openDownloadDialog(FacebookActivity facebookActivity) {
        facebookActivity.showDownloadDialog();
    }
}
