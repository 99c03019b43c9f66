package com.jalmetra.calls.playersfree.Activity.Facebook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalmetra.calls.playersfree.R;

import com.jalmetra.calls.playersfree.ui.BaseActivity;
import video.fetch.app.core.scrape.html.HtmlLinkParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

public class FBEventDialogActivity extends BaseActivity {
    /**
     * Created in createProgressDialog, which loadLink calls before it shows the dialog; onTimeout
     * and the bridge's worker threads dismiss it, the worker threads only through runOnUiThread.
     */
    private ProgressDialog progressDialog;
    private Typeface typeface;
    /**
     * Comes from the "name" extra; when it is non-null it is passed on as "fname", otherwise a
     * name guessed from the SD link is used.
     */
    private String fileName;
    /**
     * Comes from the "link" extra; when it is null nothing is loaded and only the 30-second
     * timeout ends the activity.
     */
    private String link;

    private WebView webView;
    /**
     * onCreate and onResume reset it to 0; the bridge's getAndIncrement lets through only the
     * thread that sees 0.
     */
    private final AtomicInteger requestCount = new AtomicInteger();
    /**
     * True between onStart and onStop. onTimeout and the timed-out branch of the bridge finish the
     * activity only while it is true.
     */
    private boolean isStarted;
    private int loadCount = 0;
    /**
     * onTimeout sets it. Every bridge thread checks it first, and once it is true a thread shows
     * the failure toast instead of parsing.
     */
    private boolean timedOut = false;
    /**
     * The thread that claims the work clears it; onCreate and onResume set it back to true.
     */
    private boolean canProcess = true;

    public void loadLink() {
        createProgressDialog();
        this.webView = findViewById(R.id.event_web_view);
        configureWebView();

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        if (this.link != null) {
            this.link = this.link.replace("m.facebook.com", "www.facebook.com");
            this.webView.loadUrl(this.link);
        }
    }

    /**
     * Runs on the main thread from the handler posted in onCreate. Setting timedOut makes any
     * bridge thread that runs after this skip parsing.
     */
    public void onTimeout() {
        if (isStarted) {
            timedOut = true;
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Failed to generate download link", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Not cancelable, so the back key cannot close it; it stays up until onTimeout or a bridge
     * thread dismisses it.
     */
    public void createProgressDialog() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getResources().getString(R.string.loading_message));
        this.progressDialog.setCancelable(false);
    }

    /**
     * JavaScript must be enabled, because the javascript: URL injected in onLoadResource and the
     * HTMLOUT bridge both depend on it. The fixed user-agent string replaces the WebView's
     * default, so pages are served for that agent.
     */
    public void configureWebView() {
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0.15063.674; osmeta 10.3.2535) AppleWebKit/602.1.1 (KHTML, like Gecko) Version/9.0 Safari/602.1.1 osmeta/10.3.2535 Build/2535 [FBAN/FBW;FBAV/140.0.0.205.179;FBBV/74431143;FBDV/WindowsDevice;FBMD/UX360CAK;FBSN/Windows;FBSV/10.0.15063.674;FBSS/2;FBCR/;FBID/desktop;FBLC/pl_PL;FBOP/45;FBRV/0]");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // The name "HTMLOUT" must match window.HTMLOUT in the injected script, or processHTML is
        // never reached.
        this.webView.addJavascriptInterface(new DownloadLinkBridge(), "HTMLOUT");
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String url) {
                Log.i("Contains", "Auth URL");
            }
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                Log.e("webview", "start");
            }
            // This fires for every resource, so processHTML may run many times for one page,
            // sometimes with HTML that is only partly built; the checks in the bridge let only one
            // call go on.
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                // Hand the current page HTML to the JavaScript bridge on every loaded resource
                FBEventDialogActivity.this.webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        });
    }

    /**
     * Cookies are accepted so that the WebView keeps its session cookies while it loads the link.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fb_event_dialog);

        CookieManager cookieManager = CookieManager.getInstance();
        // Before Lollipop, CookieSyncManager has to be created before the WebView's cookies can be
        // synced.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        cookieManager.setAcceptCookie(true);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
        this.loadCount = 0;
        this.requestCount.set(0);
        this.canProcess = true;
        this.fileName = getIntent().getStringExtra("name");
        this.link = getIntent().getStringExtra("link");
        loadLink();

        // Give up on the attempt after 30 seconds
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                FBEventDialogActivity.this.onTimeout();
            }
        }, 30000);
    }

    /**
     * Reopens the gate, so after a return to this screen the HTML of a later page can trigger the
     * hand-off again.
     */
    public void onResume() {
        super.onResume();
        this.canProcess = true;
        this.requestCount.set(0);
    }

    public void onStart() {
        super.onStart();
        this.isStarted = true;
    }

    public void onStop() {
        super.onStop();
        this.isStarted = false;
    }

    public class DownloadLinkBridge {
        public DownloadLinkBridge() {
        }

        @JavascriptInterface
        public void processHTML(String html) {
            Log.i("processed html", html);
            new Thread(new Runnable() {
                public void run() {
                    Bundle bundle;
                    long hdSize;
                    long sdSize;
                    // Once the attempt has timed out, the thread only closes the screen, and only
                    // while the activity is started.
                    if (FBEventDialogActivity.this.timedOut) {
                        if (FBEventDialogActivity.this.isStarted) {
                            FBEventDialogActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (FBEventDialogActivity.this.progressDialog.isShowing()) {
                                        FBEventDialogActivity.this.progressDialog.dismiss();
                                    }
                                    Toast.makeText(FBEventDialogActivity.this.getApplicationContext(), "Failed to generate download link", Toast.LENGTH_SHORT).show();
                                    FBEventDialogActivity.this.finish();
                                }
                            });
                        }
                    } else if (HtmlLinkParser.findSdLink(html) != null && html.length() > 100 && FBEventDialogActivity.this.canProcess && FBEventDialogActivity.this.requestCount.getAndIncrement() == 0) {
                        // The count is claimed atomically in the check, so only one thread goes on
                        FBEventDialogActivity.this.canProcess = false;
                        Log.e("ddd", "HERe");
                        String hdLink = HtmlLinkParser.findHdLink(html);
                        String sdLink = HtmlLinkParser.findSdLink(html);
                        if (hdLink == null && sdLink == null) {
                            FBEventDialogActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (FBEventDialogActivity.this.progressDialog.isShowing()) {
                                        FBEventDialogActivity.this.progressDialog.dismiss();
                                    }
                                    FBEventDialogActivity.this.finish();
                                }
                            });
                            return;
                        }
                        // The fallback file name is taken from the SD link URL and its extension,
                        // and is used only when no "name" extra was given.
                        String guessFileName = URLUtil.guessFileName(sdLink, null, MimeTypeMap.getFileExtensionFromUrl(sdLink));
                        bundle = new Bundle();
                        if (sdLink != null) {
                            bundle.putString("sdlink", sdLink);
                            try {
                                // getContentLength connects and reads the response headers. It
                                // returns -1 when the length is unknown, and a failed connection
                                // also gives -1, so the receiver treats -1 as an unknown size.
                                URLConnection connection = new URL(sdLink).openConnection();
                                sdSize = connection.getContentLength();
                                if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
                            } catch (IOException e) {
                                e.printStackTrace();
                                sdSize = -1;
                            }
                            // The HD link is optional; without one, hdsize is sent as -1 and
                            // "hdlink" is left out.
                            if (hdLink != null) {
                                bundle.putString("hdlink", hdLink);
                                try {
                                    URLConnection connection = new URL(hdLink).openConnection();
                                    hdSize = connection.getContentLength();
                                    if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                    hdSize = -1;
                                }
                            } else {
                                hdSize = -1;
                            }
                            // The dialog belongs to the UI thread, so it is dismissed there, while
                            // startActivity below is called straight from this worker thread.
                            FBEventDialogActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (FBEventDialogActivity.this.progressDialog.isShowing()) {
                                        FBEventDialogActivity.this.progressDialog.dismiss();
                                    }
                                }
                            });
                            // The "fdata" bundle carries sdlink, hdlink when present, fname,
                            // hdsize and sdsize to GenDownloadLinkActivity.
                            Intent intent = new Intent(FBEventDialogActivity.this, GenDownloadLinkActivity.class);
                            if (FBEventDialogActivity.this.fileName != null) {
                                bundle.putString("fname", FBEventDialogActivity.this.fileName);
                            } else {
                                bundle.putString("fname", guessFileName);
                            }
                            bundle.putLong("hdsize", hdSize);
                            bundle.putLong("sdsize", sdSize);
                            intent.putExtra("fdata", bundle);
                            FBEventDialogActivity.this.startActivity(intent);
                            // Finishing removes this screen, so pressing back from the next screen
                            // does not come back to it.
                            FBEventDialogActivity.this.finish();
                            return;
                        } else {
                            hdSize = -1;
                        }
                        FBEventDialogActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                if (FBEventDialogActivity.this.progressDialog.isShowing()) {
                                    FBEventDialogActivity.this.progressDialog.dismiss();
                                }
                            }
                        });
                        Intent intent = new Intent(FBEventDialogActivity.this, GenDownloadLinkActivity.class);
                        bundle.putLong("hdsize", hdSize);
                        bundle.putLong("sdsize", -1L);
                        intent.putExtra("fdata", bundle);
                        FBEventDialogActivity.this.startActivity(intent);
                        FBEventDialogActivity.this.finish();
                    }
                }
            }).start();
        }
    }
}
