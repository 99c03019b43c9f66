/*
 * Shows a screen with two native ads, two header areas and four controls. Start opens
 * StartActivity after AdManager.showInterstitial calls back; the other three open a configured
 * link in a browser, open the store rating page, or share a recommendation text. onCreate inflates
 * the layout, setupViews fills the control fields, and setupClickListeners then attaches
 * listeners, so that order is required. requestStatusFolderAccess and openFolderPicker launch the
 * system folder picker with request code 42. onActivityResult keeps the granted access only when
 * the picked tree's path ends in ".Statuses".
 */
package com.jalmetra.calls.playersfree.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;

import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.utils.AdManager;
import com.jalmetra.calls.playersfree.utils.AppUtils;

import app.shared.core.common.util.AppSettings;

public class NextActivity extends BaseActivity {

    public Button startButton;
    public LinearLayout rateButton,shareButton,linkButton;
    private void setupViews() {
        RelativeLayout headerLayout = findViewById(R.id.UJ);
        RelativeLayout headerLayout2 = findViewById(R.id.WJ);
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                AppUtils.handleHeaderClick(NextActivity.this);
            }
        });

        headerLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                AppUtils.handleHeaderClick(NextActivity.this);
            }
        });

       // Assigned here because setupClickListeners attaches listeners to this button and to the
       // three layouts found below.
       startButton=findViewById(R.id.Au);


        LinearLayout primaryLayout = findViewById(R.id.fx);
        LinearLayout primaryContainer = findViewById(R.id.xx);
        LinearLayout primaryPlaceholder = findViewById(R.id.Uw);
        AdManager.loadNativeAd(NextActivity.this, primaryLayout, primaryContainer, primaryPlaceholder, 0,false);

        LinearLayout secondaryLayout = findViewById(R.id.ex);
        LinearLayout secondaryContainer = findViewById(R.id.wx);
        LinearLayout secondaryPlaceholder = findViewById(R.id.Tw);
        AdManager.loadLargeNativeAd(NextActivity.this, secondaryLayout, secondaryContainer, secondaryPlaceholder, 0,true);


        rateButton=findViewById(R.id.Ex);
        shareButton=findViewById(R.id.Gx);
        linkButton=findViewById(R.id.Dx);
    }

    private void setupClickListeners() {

        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty setting the tap does nothing. Otherwise the URL string is parsed
                // as it is and opened with ACTION_VIEW.
                if (!AppSettings.getLinkUrl().isEmpty())
                {
                    String url = AppSettings.getLinkUrl();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Lets the browser open in its own task rather than on top of this screen's
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Prefer Chrome, fall back to any browser
                    intent.setPackage("com.android.chrome");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // A missing package makes startActivity throw ActivityNotFoundException.
                        // Clearing the package lets the system pick any handler for the URL.
                        intent.setPackage(null);
                        startActivity(intent);
                    }
                }

            }
        });


        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the store listing for the same package name that the share text below
                // embeds.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalmetra.calls.playersfree")));
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The message is a fixed line, then the store URL built from the package name,
                // with blank lines around it; the subject comes from a string resource. Any
                // exception while building or launching the chooser is swallowed, so the tap then
                // does nothing.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, NextActivity.this.getResources().getString(R.string.D));
                    StringBuilder sb = new StringBuilder();
                    sb.append("\nLet me recommend you this application\n\n");
                    sb.append("https://play.google.com/store/apps/details?id=");
                    sb.append("com.jalmetra.calls.playersfree");
                    sb.append("\n\n");
                    intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
                    NextActivity.this.startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception unused) {
                }
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdManager.showInterstitial(NextActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean isShowButton) {
                        startActivity(new Intent(NextActivity.this, StartActivity.class));
                    }
                });


            }
        });
    }

    // Asks the user for access to the WhatsApp statuses folder
    private void requestStatusFolderAccess() {
        // On Q and later the intent comes from the primary volume, so its EXTRA_INITIAL_URI
        // already points at the volume root, and the code rewrites that root URI into a document
        // URI for the statuses folder. Earlier versions use a plain tree-picker intent with the
        // raw file path as the starting location.
        StorageManager storageManager = (StorageManager) this.getSystemService(STORAGE_SERVICE);

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
            Uri initialUri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
            // Worked example: an initial URI ending "/root/X" becomes ".../document/X%3A" followed
            // by the encoded path below the storage root. "%3A" is an encoded colon.
            String uriString = initialUri.toString().replace("/root/", "/document/");
            // substring drops the storage root and the following slash, leaving
            // "Android/media/…/.Statuses". Uri.encode escapes its slashes as %2F, so the whole
            // relative path becomes one encoded segment after the colon.
            uriString = uriString + "%3A" + Uri.encode(path.substring(Environment.getExternalStorageDirectory().getAbsolutePath().length() + 1));
            initialUri = Uri.parse(uriString);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);

        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(path));

        }

        // 42 is the only request code that onActivityResult acts on. openFolderPicker uses the
        // same code, so both pickers share one result path.
        startActivityForResult(intent, 42);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("NextActivity12", "onActivityResult");

        // A cancelled picker, any other request code and a null intent all fall through without a
        // toast.
        if (resultCode == RESULT_OK)
        {
            Log.d("NextActivity12", "RESULT_OK");
            if (requestCode != 42)
            {

            } else {
                Log.d("NextActivity12", "42");
                if (data != null)
                {
                    Log.d("NextActivity12", "data");
                    Uri uri = data.getData();
                    Log.d("NextActivity12", "uri = " + uri);

                    // Acceptance depends only on the tree path ending in ".Statuses"; any other
                    // folder gets the refusal toast and keeps no grant. takeFlags keeps only the
                    // read and write bits the picker actually granted, and
                    // takePersistableUriPermission keeps them across restarts.
                    if (uri.getPath().endsWith(".Statuses")) {
                        Log.d("TAG", "onActivityResult: " + uri.getPath());
                        int takeFlags = data.getFlags()
                                & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Log.d("NextActivity12", "KITKAT = ");
                            getContentResolver().takePersistableUriPermission(uri, takeFlags);

                        }
                        // The tree is wrapped only to log its file count, and only on Q and later.
                        DocumentFile documentFile = DocumentFile.fromTreeUri(this, uri);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Log.d("NextActivity12", "allow " + documentFile.listFiles().length);
                        }
                        Toast.makeText(this, "Permission allow", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Permission not allow", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    }

    public void onBackPressed() {

        // finish runs from the back-interstitial callback, so only this screen closes and the
        // screen below it shows again.
        AdManager.showBackInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean isShowButton) {
                finish();
            }
        });

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.S);
        setupViews();
        setupClickListeners();
    }

    /**
     * Logs the display name and size from the first row of a content query. The finally block
     * closes the cursor even when a read throws, and a null size value is logged as "Unknown".
     */
    public void logFileInfo(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null,
                null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                String displayName = cursor.getString(nameIndex);
                Log.i("NextActivity12", "Display Name: " + displayName);

                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                String size = null;
                if (!cursor.isNull(sizeIndex)) {
                    size = cursor.getString(sizeIndex);
                } else {
                    size = "Unknown";
                }
                Log.i("NextActivity12", "Size: " + size);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Opens the tree picker at the given URI. The result arrives in onActivityResult under request
     * code 42, like the result from requestStatusFolderAccess.
     */
    public void openFolderPicker(Uri selectedFileUri) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, selectedFileUri);
        startActivityForResult(intent, 42);

    }



}
