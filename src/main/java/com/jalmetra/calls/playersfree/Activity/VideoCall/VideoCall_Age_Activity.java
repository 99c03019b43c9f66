/*
 * Fills a horizontal RecyclerView with one fixed-width cell per age from 18 to 60, laid out by
 * PickerLayoutManager, and reads the pick from that manager when Next is tapped. Next and back
 * both go through AdManager interstitials. Next then opens MakeVideoCallActivity and closes this
 * screen, while back just closes it.
 */
package com.jalmetra.calls.playersfree.Activity.VideoCall;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmetra.calls.playersfree.Activity.VideoCall.ExtraPiicker.PickerLayoutManager;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.utils.AdManager;

/**
 * Age picker: the ages scroll sideways, and the largest one when scrolling settles is chosen.
 */
public class VideoCall_Age_Activity extends BaseActivity {
    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 60;

    public PickerLayoutManager pickerLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call_age);
        pickerLayoutManager = new PickerLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView ages = findViewById(R.id.age_list);
        ages.setLayoutManager(pickerLayoutManager);
        ages.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // Each cell is 64dp wide, converted to pixels with the screen density; for
                // example, density 2.0 gives 128 pixels.
                view.setLayoutParams(new RecyclerView.LayoutParams((int) (64 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT));
                view.setGravity(Gravity.CENTER);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Position 0 is age 18 and position 42 is age 60.
                int age = MIN_AGE + position;
                ((TextView) holder.itemView).setText(String.valueOf(age));
                holder.itemView.setTag(age);
            }

            @Override
            public int getItemCount() {
                // 60 - 18 + 1 gives 43 items, with both ends included.
                return MAX_AGE - MIN_AGE + 1;
            }
        });
        findViewById(R.id.age_next).setOnClickListener(v -> {
            // A selected position of -1 is treated as no pick yet, so a toast asks for an age and
            // no ad runs.
            if (pickerLayoutManager.getSelectedPosition() == -1) {
                Toast.makeText(this, "Select Age", Toast.LENGTH_SHORT).show();
                return;
            }
            // The next screen opens and this one closes only inside the interstitial's callback;
            // the result value is not examined.
            AdManager.showInterstitial(this, result -> {
                startActivity(new Intent(this, MakeVideoCallActivity.class));
                finish();
            });
        });
        // The on-screen back button takes the same ad path as the system back.
        findViewById(R.id.age_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        AdManager.showBackInterstitial(this, result -> finish());
    }
}
