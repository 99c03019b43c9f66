/*
 * Presents the HD and SD download links passed in an "fdata" bundle, lets the user edit the file
 * name, and starts the chosen download. onCreate reads the bundle into the name, link and size
 * fields, disables the button for any missing link, and routes the buttons to Hdlink_Download and
 * Sdlink_Download. Those check storage permission and a non-empty name, then open a dialog showing
 * the name with ".mp4" and the size. Its download button goes through onDownloadChoice to
 * startDownload, which hands the link to GalleryState.downloadFile, raises
 * AppState.downloadStarted and finishes. A 15-second countdown kept in countdownSeconds and
 * countingDown is reset by the constructor, tickCountdown and onResume.
 */
package com.jalmetra.calls.playersfree.Activity.Facebook;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.jalmetra.calls.playersfree.R;
import com.google.android.gms.ads.InterstitialAd;

import app.shared.core.lib.base.download.DownloadSettings;
import app.shared.core.lib.base.download.SizeUtils;
import com.jalmetra.calls.playersfree.utils.AdManager;
import app.shared.core.lib.utils.AppState;
import app.shared.core.lib.utils.GalleryState;
import com.jalmetra.calls.playersfree.utils.AppUtils;

public class GenDownloadLinkActivity extends AppCompatActivity {
    private Typeface typeface;
    private long hdSizeBytes;
    private long sdSizeBytes;
    private String fileName;
    private String hdLink;
    private String sdLink;
    private String hdSizeText;
    private String sdSizeText;
    private TextView titleView;
    private EditText fileNameEdit;
    private TextView hdLinkButton;
    private TextView sdLinkButton;
    private InterstitialAd interstitialAd;
    private AlertDialog downloadDialog;
    private AlertDialog waitDialog;
    private int countdownSeconds;
    private DownloadSettings downloadHelper;
    private boolean countingDown;
    private Toolbar toolbar;
    public ImageView sdDownloadButton;
    private TextView countdownView;
    public ImageView backButton;

    /**
     * The countdown starts at 15 seconds with counting enabled; tickCountdown and onResume restore
     * the same pair.
     */
    public GenDownloadLinkActivity() {
        countdownSeconds = 15;
        countingDown = true;
    }

    
    /**
     * The bundle must be non-null; getBundleExtra returns null when "fdata" is absent.
     * Bundle.getLong gives 0 for a missing size, so only an explicit -1 shows as "unknown", and a
     * missing size is formatted as zero.
     */
    private void loadIntentData(Bundle bundle) {
        // An empty name becomes "Unknow_Video". Otherwise the text from the last dot on is
        // stripped, e.g. "clip.mp4" becomes "clip", and a name with no dot is kept; the dialog
        // adds ".mp4" back.
        fileName = bundle.getString("fname");
        if (TextUtils.isEmpty(fileName)) 
            this.fileName = "Unknow_Video";
        else if (this.fileName.lastIndexOf(".") >= 0)
            this.fileName = this.fileName.substring(0, this.fileName.lastIndexOf("."));
        // Each link stays null when its key is absent, and onCreate relies on that null to disable
        // the matching button.
        if (bundle.getString("hdlink") != null) 
            this.hdLink = bundle.getString("hdlink");
        if (bundle.getString("sdlink") != null) 
            this.sdLink = bundle.getString("sdlink");
        this.hdSizeBytes = bundle.getLong("hdsize");
        this.sdSizeBytes = bundle.getLong("sdsize");
        if (this.hdSizeBytes == -1) 
            this.hdSizeText = "unknown";
        else 
            this.hdSizeText = SizeUtils.formatSize(this.hdSizeBytes);
        if (this.sdSizeBytes == -1) 
            this.sdSizeText = "unknown";
        else 
            this.sdSizeText = SizeUtils.formatSize(this.sdSizeBytes);
    }

    
    /**
     * Below Android 6.0 (API 23) the permission is granted at install time. Otherwise an ungranted
     * permission triggers a request with code 1 and the method returns false at once. The answer
     * arrives later in onRequestPermissionsResult, so the user has to tap again after granting.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.v("FBV", "Permission is granted");
            return true;
        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.v("FBV", "Permission is granted");
            return true;
        } else {
            Log.v("FBV", "Permission is revoked");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }

    /**
     * Each call builds a new dialog and replaces downloadDialog, which the close button and
     * onDownloadChoice dismiss. Both the name shown and the name passed on get ".mp4" appended, so
     * the editable field holds the name without its extension.
     */
    public void showDownloadDialog(final String fileName, final String size, final long sizeBytes, final String link) {

        this.downloadDialog = new AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.Q0, null);
        TextView fileNameView = dialogView.findViewById(R.id.TT);
        TextView downloadSizeView = dialogView.findViewById(R.id.UT);
        TextView downloadButton = dialogView.findViewById(R.id.D8);
        ImageView closeButton = dialogView.findViewById(R.id.qu);
        RadioButton mp4RadioButton = dialogView.findViewById(R.id.QI);
        fileNameView.setText(fileName + ".mp4");
        downloadSizeView.setText(size);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public final void onClick(View view) {
                // The radio group with id SI is looked up at click time, so its selection at that
                // moment decides the format.
                GenDownloadLinkActivity.this.onDownloadChoice(dialogView.findViewById(R.id.SI), fileName + ".mp4", sizeBytes, link, view);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public final void onClick(View view) {
                GenDownloadLinkActivity.this.downloadDialog.dismiss();
            }
        });
        mp4RadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
            @Override 
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                GenDownloadLinkActivity.this.onCheckChanged(compoundButton, isChecked);
            }
        });
        this.downloadDialog.setView(dialogView);
        this.downloadDialog.getWindow().setWindowAnimations(R.style.Je);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        this.downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!this.downloadDialog.isShowing()) 
            this.downloadDialog.show();
    }

    
    /**
     * Only a check, not an uncheck, saves the format choice through DownloadSettings.
     */
    public void onCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) 
            this.downloadHelper.saveFormatChoice();
    }

    /**
     * Each call schedules one tickCountdown a second later, and tickCountdown calls back here, so
     * the two form a once-per-second loop until tickCountdown stops it.
     */
    public void startCountdown() {
        new Handler().postDelayed(new Runnable() { 
            @Override 
            public final void run() {
                GenDownloadLinkActivity.this.tickCountdown();
            }
        }, 1000);
    }

    
    // Counts down once per second, then closes the wait dialog and resets the counter
    public void tickCountdown() {
        // Starting from 15, the ticks show 14, 13 and so on down to 0, each one posting the next.
        // The tick after 0 takes this branch, so the loop runs 16 times, about 16 seconds. A false
        // countingDown also ends it at the next tick.
        if (this.countdownSeconds <= 0 || !this.countingDown) {
            if (this.waitDialog.isShowing()) 
                this.waitDialog.dismiss();
            this.countdownSeconds = 15;
            this.countingDown = true;
            return;
        }
        this.countdownSeconds--;
        this.countdownView.setText(this.countdownSeconds + "");
        startCountdown();
    }

    
    public void onDownloadChoice(RadioGroup radioGroup, String name, long size, String url, View view) {
        // Format 2 is chosen when radio QI, the button whose checking saves the format, is
        // selected. Otherwise, including when nothing is checked and the id is -1, format 1 is
        // used.
        if (radioGroup.getCheckedRadioButtonId() == R.id.QI) 
            startDownload(2, name, size, url);
        else 
            startDownload(1, name, size, url);
        this.downloadDialog.dismiss();
    }

    
    /**
     * The checkbox is inverted: checked means do not ask again, so setAskAgain receives the
     * opposite of isChecked.
     */
    public void onAskAgainChanged(AppCompatCheckBox appCompatCheckBox, AlertDialog dialog, View view) {
        if (appCompatCheckBox.isChecked()) 
            this.downloadHelper.setAskAgain(false);
        else 
            this.downloadHelper.setAskAgain(true);
        if (dialog.isShowing()) 
            dialog.dismiss();
    }

    
    public void startDownload(int format, String name, long size, String url) {
        // The file is queued under GalleryState.downloadDirectory using the name that already
        // carries ".mp4".
        GalleryState.downloadFile(url, GalleryState.downloadDirectory, this, name, "Download");
        // Lets the calling screen open the downloads list when it resumes
        AppState.downloadStarted = true;
        // finish() returns to the screen below, whose onResume sees the flag just set;
        // FacebookDownloadActivity opens the listing at that point.
        finish();
    }

    
    public void Hdlink_Download(View view) {
        // The name comes from the editable field rather than the fileName field, so the user's
        // edits apply. The size text is upper-cased, for example "unknown" shows as "UNKNOWN".
        if (checkStoragePermission()) {
            String fName = this.fileNameEdit.getText().toString();
            if (!TextUtils.isEmpty(fName)) 
                showDownloadDialog(fName, this.hdSizeText.toUpperCase(), this.hdSizeBytes, this.hdLink);
            else 
                Toast.makeText(getApplicationContext(), "Can't empty name", Toast.LENGTH_SHORT).show();
        } else 
            Toast.makeText(this, "You need to allow storage permission", Toast.LENGTH_SHORT).show();
        
    }

    
    public void Sdlink_Download(View view) {
        // Same flow as Hdlink_Download, using the SD link, size text and byte count.
        if (checkStoragePermission()) {
            String fName = this.fileNameEdit.getText().toString();
            if (!TextUtils.isEmpty(fName)) 
                showDownloadDialog(fName, this.sdSizeText.toUpperCase(), this.sdSizeBytes, this.sdLink);
            else 
                Toast.makeText(getApplicationContext(), "Can't empty name", Toast.LENGTH_SHORT).show();
        } else 
            Toast.makeText(this, "You need to allow storage permission", Toast.LENGTH_SHORT).show();
        
    }

    @Override
    public void onBackPressed() {

        // finish() waits for the back interstitial's callback instead of closing the screen at
        // once.
        AdManager.showBackInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean result) {
                GenDownloadLinkActivity.this.finish();
            }
        });
    }

    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.K);
        this.downloadHelper = new DownloadSettings(this);
        findViewById(R.id.UJ).setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View view) {
                AppUtils.handleHeaderClick(GenDownloadLinkActivity.this);
            }
        });
        // Asking here lets the prompt appear when the screen opens; the download handlers check
        // the permission again before acting.
        checkStoragePermission();
        LinearLayout primaryContainer = findViewById(R.id.xx);
        LinearLayout primaryLayout = findViewById(R.id.fx);
        LinearLayout primaryPlaceholder = findViewById(R.id.Uw);

        if (AdManager.nativeAdEnabled) {
            primaryPlaceholder.setVisibility(View.VISIBLE);
            AdManager.loadNativeAd(this, primaryLayout, primaryContainer, primaryPlaceholder, 0, false);
        } else {
            primaryPlaceholder.setVisibility(View.GONE);
        }

        LinearLayout secondaryContainer = findViewById(R.id.wx);
        LinearLayout secondaryLayout = findViewById(R.id.ex);
        LinearLayout secondaryPlaceholder = findViewById(R.id.Tw);
        if (AdManager.largeNativeAdEnabled) {
            secondaryPlaceholder.setVisibility(View.VISIBLE);
            AdManager.loadLargeNativeAd(this, secondaryLayout, secondaryContainer, secondaryPlaceholder, 0, false);

        } else {
            secondaryPlaceholder.setVisibility(View.GONE);
        }

        // Must run before the views below are filled, since setText and the null checks read the
        // fields it sets.
        loadIntentData(getIntent().getBundleExtra("fdata"));

        this.titleView = findViewById(R.id.XT);
        this.fileNameEdit = findViewById(R.id.fj);
        this.hdLinkButton = findViewById(R.id.G8);
        this.sdLinkButton = findViewById(R.id.N8);
        this.sdDownloadButton = findViewById(R.id.qu);
        this.backButton = findViewById(R.id.mu);

        this.backButton.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.fileNameEdit.setText(this.fileName);

        // A missing link greys its button with colour t3 and disables it, so the click listener
        // set below does not fire for it.
        if (this.hdLink == null) {
            this.hdLinkButton.setTextColor(getResources().getColor(R.color.t3));
            this.hdLinkButton.setClickable(false);
            this.hdLinkButton.setEnabled(false);
        }
        if (this.sdLink == null) {
            this.sdLinkButton.setTextColor(getResources().getColor(R.color.t3));
            this.sdLinkButton.setClickable(false);
            this.sdLinkButton.setEnabled(false);
        }
        this.sdLinkButton.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public final void onClick(View view) {
                GenDownloadLinkActivity.this.Sdlink_Download(view);
            }
        });
        this.hdLinkButton.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public final void onClick(View view) {
                GenDownloadLinkActivity.this.Hdlink_Download(view);
            }
        });
        // This second button also starts the SD path, so SD can be chosen from two places.
        this.sdDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GenDownloadLinkActivity.this.Sdlink_Download(view);
            }
        });
    }

    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // denied.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) 
            Toast.makeText(this, "You need to allow storage permission", Toast.LENGTH_SHORT).show();
        else 
            Log.v("GChord", "Permission: " + permissions[0] + "was " + grantResults[0]);
        
    }

    
    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen restarts the countdown state from 15 with counting enabled.
        this.countdownSeconds = 15;
        this.countingDown = true;
    }

}
