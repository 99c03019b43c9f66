/*
 * Walks the video call screens in order: name entry, gender choice, age picker, the countdown
 * before a call, the call itself and the end screen. Each test builds one screen, clicks its views
 * and checks the started intent, a toast, an error text or view state. Countdown tests advance the
 * main looper's clock instead of waiting in real time.
 */
package com.jalmetra.calls.playersfree.Activity.VideoCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmetra.calls.playersfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFlowTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks exactly one
     * launch.
     */
    private static void assertOpened(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertOpensPolicy(Activity from, int id) {
        from.findViewById(id).performClick();
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(from.getString(R.string.privacy_policy_url), view.getDataString());
    }

    @Test
    public void userNameLeadsToGenderOnlyWithAName() {
        UserNameActivity activity = Robolectric.buildActivity(UserNameActivity.class).setup().get();
        activity.findViewById(R.id.W8).performClick();
        // The error text must match exactly, trailing space included, and with an empty name
        // nothing is started.
        assertEquals("Please Enter Name ", String.valueOf(activity.nameInput.getError()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertOpensPolicy(activity, R.id.UJ);

        activity.nameInput.setText("Sam");
        // With a name set, the Au click is expected to open the gender screen and finish this one.
        activity.findViewById(R.id.Au).performClick();
        assertOpened(activity, GenderActivity.class);
        assertTrue(activity.isFinishing());

        // A fresh instance is needed because the first one is already finishing.
        UserNameActivity other = Robolectric.buildActivity(UserNameActivity.class).setup().get();
        other.findViewById(R.id.mu).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void genderMarksTheChosenAvatarAndNeedsAChoice() {
        GenderActivity activity = Robolectric.buildActivity(GenderActivity.class).setup().get();
        // Without a choice the next button only shows a toast.
        activity.nextButton.performClick();
        assertEquals("Select Gender", ShadowToast.getTextOfLatestToast());
        // Choosing female after male moves the border: the chosen avatar gets width 7 and the
        // other goes back to 0.
        activity.maleButton.performClick();
        activity.femaleButton.performClick();
        assertEquals(0, activity.maleButton.getBorderWidth());
        assertEquals(7, activity.femaleButton.getBorderWidth());
        activity.findViewById(R.id.W8).performClick();
        assertOpened(activity, VideoCall_Age_Activity.class);
    }

    @Test
    public void agePickerScalesItemsAndSelectsTheLargestWhenItSettles() {
        VideoCall_Age_Activity activity = Robolectric.buildActivity(VideoCall_Age_Activity.class).setup().get();
        activity.findViewById(R.id.age_next).performClick();
        assertEquals("Select Age", ShadowToast.getTextOfLatestToast());

        RecyclerView ages = activity.findViewById(R.id.age_list);
        // The picker needs a real size before it lays out children; scrolling 200 px sideways then
        // gives its items unequal scales.
        ages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        ages.layout(0, 0, 720, 300);
        ages.scrollBy(200, 0);
        float largest = 0;
        View middle = null;
        // Keeps the child with the largest vertical scale, and remembers that view for the
        // selection check.
        for (int i = 0; i < ages.getChildCount(); i++) {
            if (ages.getChildAt(i).getScaleY() > largest) {
                largest = ages.getChildAt(i).getScaleY();
                middle = ages.getChildAt(i);
            }
        }
        // Items must really be scaled: the first visible child is smaller than the largest one.
        assertTrue(largest > ages.getChildAt(0).getScaleY());
        // Reporting the idle state makes the layout manager settle on a selection, which must
        // equal the position stored as an Integer in the largest child's tag.
        activity.pickerLayoutManager.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals((int) (Integer) middle.getTag(), activity.pickerLayoutManager.getSelectedPosition());

        activity.findViewById(R.id.age_next).performClick();
        assertOpened(activity, MakeVideoCallActivity.class);
    }

    @Test
    public void callButtonCountsDownFiveSecondsThenOpensTheCall() {
        MakeVideoCallActivity activity = Robolectric.buildActivity(MakeVideoCallActivity.class).setup().get();
        // The first click starts a countdown; a second click while it runs must keep the same
        // timer instead of starting another.
        activity.cancelButton.performClick();
        android.os.CountDownTimer first = activity.countDownTimer;
        activity.cancelButton.performClick();
        assertEquals(first, activity.countDownTimer);
        assertEquals("5", activity.countdownText.getText().toString());
        // Ticks show 5 at start, 4 after 1 s and 3 after 2 s; the extra 100 ms keeps the check
        // clear of the two-second tick's timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("3", activity.countdownText.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Another 3 s passes the five-second mark, so the call screen opens and this screen
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertOpened(activity, VideoChatViewActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pausingCancelsTheCountdown() {
        ActivityController<MakeVideoCallActivity> controller = Robolectric.buildActivity(MakeVideoCallActivity.class).setup();
        controller.get().cancelButton.performClick();
        // Pausing must drop the timer and hide the count; the 6 s idle proves no leftover tick
        // still opens the call.
        controller.pause();
        assertNull(controller.get().countDownTimer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals(View.GONE, controller.get().countdownText.getVisibility());
    }

    @Test
    public void endingTheCallLeadsToTheEndScreenAndItsActions() {
        VideoChatViewActivity call = Robolectric.buildActivity(VideoChatViewActivity.class).setup().get();
        call.findViewById(R.id.end_call).performClick();
        assertOpened(call, VideoCallEndScreen.class);

        VideoCallEndScreen end = Robolectric.buildActivity(VideoCallEndScreen.class).setup().get();
        // The rate row opens the app's store page, and UJ and VJ both open the policy URL.
        end.rateLayout.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.jalmetra.calls.playersfree", shadowOf(end).getNextStartedActivity().getDataString());
        assertOpensPolicy(end, R.id.UJ);
        assertOpensPolicy(end, R.id.VJ);
        end.startButton.performClick();
        assertOpened(end, VideoChatViewActivity.class);
        assertTrue(end.isFinishing());
    }
}
