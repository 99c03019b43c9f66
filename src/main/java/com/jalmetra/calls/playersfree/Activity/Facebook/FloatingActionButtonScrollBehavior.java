/*
 * Makes a FloatingActionButton inside a CoordinatorLayout hide when content scrolls down and
 * reappear when it scrolls up. onStartNestedScroll opts in to vertical nested scrolls, which is
 * what makes CoordinatorLayout forward each scroll step to onNestedScroll. There, the sign of
 * dyConsumed decides between hiding and showing the button.
 */
package com.jalmetra.calls.playersfree.Activity.Facebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FloatingActionButtonScrollBehavior extends FloatingActionButton.Behavior {
    /**
     * CoordinatorLayout builds behaviors named in a layout's layout_behavior attribute through
     * this (Context, AttributeSet) constructor.
     */
    public FloatingActionButtonScrollBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    // Hides the button while scrolling down and shows it again when scrolling up
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton floatingActionButton, View view, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, floatingActionButton, view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyConsumed > 0) {
            if (floatingActionButton.getVisibility() == View.VISIBLE) {
                floatingActionButton.hide(new FloatingActionButton.OnVisibilityChangedListener() { 
                    @Override 
                    public void onHidden(FloatingActionButton floatingActionButton) {
                        super.onHidden(floatingActionButton);
                        // hide() leaves the button GONE by default. Switching it to INVISIBLE
                        // matters because CoordinatorLayout skips GONE children when dispatching
                        // nested scrolls, so the show branch would never be reached.
                        floatingActionButton.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else if (dyConsumed < 0 && floatingActionButton.getVisibility() != View.VISIBLE) {
            floatingActionButton.show();
        }
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton floatingActionButton, View directTargetChild, View target, int nestedScrollAxes) {
        // An exact match on the vertical axis accepts the scroll; any other axis value falls back
        // to the default answer from super.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, floatingActionButton, directTargetChild, target, nestedScrollAxes);
    }

}
