/*
 * Builds the home grid of feature tiles. onCreate inflates the layout, initViews looks up every
 * tile and requests two native ads, and setupClickListeners then sets visibility, press animation
 * and listeners before routing any text passed in the launching intent. Every tile follows one
 * pattern: AdManager.showInterstitial runs first, and the target screen opens only inside its
 * onComplete callback, whose isShowButton argument is ignored. The VPN and video-call tiles are
 * shown or removed according to AppSettings flags read once at creation. Back runs
 * AdManager.showBackInterstitial and finishes from its callback.
 */
package com.jalmetra.calls.playersfree.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmetra.calls.playersfree.Activity.Download.DownloadActivity;
import com.jalmetra.calls.playersfree.Activity.Facebook.FacebookDownloadActivity;
import com.jalmetra.calls.playersfree.Activity.Gallery.ImageGallery_Screen;
import com.jalmetra.calls.playersfree.Activity.Instagram.InstaActivity;
import com.jalmetra.calls.playersfree.Activity.ShareChat.ShareChatDownLoadActivity;
import com.jalmetra.calls.playersfree.Activity.TikTok.TikTokActivity;
import com.jalmetra.calls.playersfree.Activity.Twitter.TwitterActivity;
import com.jalmetra.calls.playersfree.Activity.Video.VideoFolderListActivity;
import com.jalmetra.calls.playersfree.Activity.VideoCall.UserNameActivity;
import com.jalmetra.calls.playersfree.Activity.Whatsapp.WAstatusActivity;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.utils.AdManager;
import com.jalmetra.calls.playersfree.VPN.Connect_VPN_Screen;

import app.shared.core.common.util.AppSettings;
import app.shared.core.common.util.anim.PressAnimation;

/**
 * Home screen. Each tile opens its feature once showInterstitial completes, and text shared into
 * the app is routed to the matching downloader tile.
 */
public class MainActivity extends BaseActivity {

    /**
     * Both fields hold the last extra that the routing loop processed. extraKey is its key.
     * sharedText is its text when the key is EXTRA_TEXT and is reset to empty for any other key.
     */
    public String extraKey = "";
    public String sharedText = "";
    public LinearLayout videoFolderButton, videoCallButton, galleryButton, whatsappButton, shareChatButton, facebookButton, instagramButton, twitterButton, tiktokButton;
    public ImageView downloadsButton, vpnButton;


    // Opens the downloader screen that matches the shared link
    private void openPlatformForLink(String link) {
        // Bundle.getString returns null for a string key that is absent or holds a value of
        // another type, so those extras are skipped here.
        if (link == null) {
            return;
        }
        if (link.contains("fb") || link.contains("facebook")) {
            // performClick runs the tile's listener, so shared links go through the same
            // showInterstitial path as a tap. This only works after setupClickListeners has
            // attached the listeners.
            facebookButton.performClick();
        } else if (link.contains("www.instagram.com")) {
            instagramButton.performClick();
        } else if (link.contains("twitter.com")) {
            twitterButton.performClick();
        } else if (link.contains("tiktok.com")) {
            tiktokButton.performClick();
        } else if (link.contains("sharechat")) {
            shareChatButton.performClick();
        }
    }

    /**
     * Only finds views and starts the ads; listeners are attached later by setupClickListeners,
     * which needs these fields to be non-null. Both ad requests here pass false as the final flag,
     * while LetsgoActivity and NextActivity pass true for the large ad.
     */
    private void initViews() {
        videoFolderButton = findViewById(R.id.px);
        downloadsButton = findViewById(R.id.zu);
        videoCallButton = findViewById(R.id.ox);
        vpnButton = findViewById(R.id.Gt);
        galleryButton = findViewById(R.id.Sw);
        facebookButton = findViewById(R.id.Ax);
        whatsappButton = findViewById(R.id.Kx);
        instagramButton = findViewById(R.id.Bx);
        twitterButton = findViewById(R.id.Jx);
        tiktokButton = findViewById(R.id.Ix);
        shareChatButton = findViewById(R.id.Hx);

        LinearLayout primaryLayout = findViewById(R.id.fx);
        LinearLayout primaryContainer = findViewById(R.id.xx);
        LinearLayout primaryPlaceholder = findViewById(R.id.Uw);
        AdManager.loadNativeAd(MainActivity.this, primaryLayout, primaryContainer, primaryPlaceholder, 0,false);

        LinearLayout secondaryLayout = findViewById(R.id.ex);
        LinearLayout secondaryContainer = findViewById(R.id.wx);
        LinearLayout secondaryPlaceholder = findViewById(R.id.Tw);
        AdManager.loadLargeNativeAd(MainActivity.this, secondaryLayout, secondaryContainer, secondaryPlaceholder, 0,false);
    }

    private void setupClickListeners(Bundle savedState) {
        // GONE, not INVISIBLE, so a hidden tile also gives up its space in the layout. Its
        // listener is still attached below but cannot be tapped while the tile is gone.
        if (AppSettings.isVpnEnabled()) {
            vpnButton.setVisibility(View.VISIBLE);
        } else
        {
            vpnButton.setVisibility(View.GONE);
        }

        if (AppSettings.isVideoCallEnabled()) {
            videoCallButton.setVisibility(View.VISIBLE);
        } else
        {
            videoCallButton.setVisibility(View.GONE);
        }

        // Only these four views get the press animation; the gallery tile and the five platform
        // tiles do not.
        PressAnimation.attachTo(videoFolderButton, downloadsButton, videoCallButton, vpnButton).setScale(0, 0.75f);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The same shape repeats for every tile below. The Intent is created and started
                // only inside onComplete, so if showInterstitial never calls back, the tap opens
                // nothing.
                AdManager.showInterstitial(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean isShowButton) {
                        Intent intent = new Intent(MainActivity.this, ImageGallery_Screen.class);
                        startActivity(intent);
                    }
                });
            }
        });
        vpnButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitial(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean isShowButton) {
                        Intent intent = new Intent(MainActivity.this, Connect_VPN_Screen.class);
                        startActivity(intent);
                    }
                });
            }
        });
        videoFolderButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitial(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean isShowButton) {
                        startActivity(new Intent(MainActivity.this, VideoFolderListActivity.class));
                    }
                });
            }
        });
        downloadsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitial(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean isShowButton) {
                        startActivity(new Intent(MainActivity.this, DownloadActivity.class));
                    }
                });
            }
        });
        videoCallButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitial(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean isShowButton) {
                        startActivity(new Intent(MainActivity.this, UserNameActivity.class));
                    }
                });
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitial(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean isShowButton) {
                        Intent intent = new Intent(MainActivity.this, WAstatusActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitial(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean isShowButton) {
                        Intent intent = new Intent(MainActivity.this, InstaActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitial(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean isShowButton) {
                        startActivity(new Intent(MainActivity.this, TwitterActivity.class));
                    }
                });
            }

        });
        tiktokButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitial(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean isShowButton) {
                        startActivity(new Intent(MainActivity.this, TikTokActivity.class));
                    }
                });
            }
        });
        shareChatButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitial(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean isShowButton) {
                        startActivity(new Intent(MainActivity.this, ShareChatDownLoadActivity.class));
                    }
                });
            }

        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitial(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean isShowButton) {
                        startActivity(new Intent(MainActivity.this, FacebookDownloadActivity.class));
                    }
                });
            }
        });
        // A shared link is copied to the clipboard and routed to its downloader, once: a screen
        // recreated from saved state has routed it already
        if (savedState == null && getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                extraKey = key;
                String value = getIntent().getExtras().getString(key);
                if (key.equals(Intent.EXTRA_TEXT)) {
                    sharedText = getIntent().getExtras().getString(key);
                    ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", value));
                    openPlatformForLink(value);
                } else
                {
                    sharedText = "";
                    openPlatformForLink(value);
                }

            }
        }
    }


    /**
     * Unlike LetsgoActivity, this screen has no exit dialog and no two-press rule. Each back press
     * requests the back interstitial and waits for its callback.
     */
    public void onBackPressed() {

        // Back leaves this screen only after showBackInterstitial calls back. finish ends this
        // activity alone, not the whole task.
        AdManager.showBackInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean isShowButton) {
                finish();
            }
        });

    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // initViews must run before setupClickListeners, which reads the tile fields. The
        // saved-state bundle is passed on so a recreated screen skips routing.
        setContentView(R.layout.Q);
        initViews();
        setupClickListeners(bundle);
    }

}
