/*
 * A horizontal RecyclerView layout manager that enlarges the child nearest the center and shrinks
 * those farther out, optionally fading them as well. The scale effect is recomputed from child
 * positions after every layout pass and every horizontal scroll step. When scrolling settles, the
 * child with the largest vertical scale counts as selected. Its Integer tag is stored as
 * selectedPosition and the selection listener is notified. scaleFactor and sizeRatio shape the
 * curve and take effect on the next pass.
 */
package com.jalmetra.calls.playersfree.Activity.VideoCall.ExtraPiicker;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PickerLayoutManager extends LinearLayoutManager {

    /**
     * How far the scale drops from its 1.8 peak once a child is maxDistance or more from the
     * center.
     */
    private float scaleFactor = 0.66f;
    /**
     * Sets maxDistance as a fraction of half the width.
     */
    private float sizeRatio = 0.9f;
    private ItemSelectedListener selectionListener;
    private ItemClickListener clickListener;
    private boolean alphaEnabled = true;
    /**
     * -1 means nothing is selected; clearSelection restores it, and a settled scroll overwrites
     * it.
     */
    private int selectedPosition = -1;
    public Context context;
    public PickerLayoutManager linkedManager;

    public interface ItemClickListener {
        void onItemClick(View view);
    }

    public interface ItemSelectedListener {
        void onItemSelected(View view);
    }

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    public boolean isAlphaEnabled() {
        return alphaEnabled;
    }

    public void clearSelection() {
        selectedPosition = -1;
    }

    public void setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
    }

    public void setLinkedManager(PickerLayoutManager manager) {
        this.linkedManager = manager;
    }

    // Scales (and optionally fades) each child by its distance from the horizontal center.
    private void applyScaleEffect() {
        float center = (float) getWidth() / 2;
        // Example with width 1000: center 500 and maxDistance 450. A centered child gets scale 1.8
        // and alpha 0.9, one 225 away gets 1.47, and one 450 or more away is clamped to 1.14 with
        // alpha 0.57.
        float maxDistance = sizeRatio * center;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Decorated edges include any item decoration insets, so the center counts them too.
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
            float scale = scaleFactor * (-1) *
                    Math.min(maxDistance, Math.abs(center - childCenter)) / maxDistance + 1.8f;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (alphaEnabled) {
                child.setAlpha(scale / 2);
            }
        }
    }

    public void setClickListener(final ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectionListener(ItemSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Unless getOrientation() equals HORIZONTAL, super is skipped, 0 is returned and no scaling happens.
        if (getOrientation() != HORIZONTAL) {
            return 0;
        }
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // Runs after super so scaling uses the child positions that this scroll step produced.
        applyScaleEffect();
        return scrolled;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Scales a fresh layout or data change right away instead of waiting for the first scroll.
        applyScaleEffect();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int maxInd = 0;
            float maxScale = 0f;

            try {
                for (int i = 0; i < getChildCount(); i++) {
                    // Strict less-than means a tie keeps the earlier child; with the default
                    // settings every scale is at least 1.14, so any child beats the starting 0.
                    if (maxScale < getChildAt(i).getScaleY()) {
                        maxScale = getChildAt(i).getScaleY();
                        maxInd = i;
                    }
                }
                // The winning child's tag must be an Integer adapter position. With no children or
                // a null tag a NullPointerException is thrown, and a non-Integer tag throws
                // ClassCastException. Both are caught, so selectedPosition stays as it was and the
                // listener is not called.
                selectedPosition = (int) getChildAt(maxInd).getTag();
                if (selectionListener != null) {
                    selectionListener.onItemSelected(getChildAt(maxInd));
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getSizeRatio() {
        return sizeRatio;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
