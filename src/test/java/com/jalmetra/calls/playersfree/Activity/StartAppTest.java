/*
 * Starts the app the way a launcher does: it resolves the package's single MAIN/LAUNCHER activity,
 * checks that it is SplashActivity, and runs it. It then builds whichever activity the splash
 * started, using that same intent, prints its name, and expects LetsgoActivity.
 */
package com.jalmetra.calls.playersfree.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Starts the app as the launcher does, and prints the screen that shows. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensSplashWhichLeadsToTheLandingScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Exactly one activity in the manifest may answer the launcher intent.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        assertEquals(SplashActivity.class, launcher);

        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is loaded by name from the intent's component, and this unchecked cast is why
        // the method suppresses that warning.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("Screen shown: " + shown.getClass().getSimpleName());
        assertEquals(LetsgoActivity.class, shown.getClass());
    }
}
