package com.tencent.tmgp.shlwcatchfish;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game as the Android host would, under Robolectric: `mvn -q test -Dtest=StartGame`.
 * The manifest's application starts first; then its launcher activity, AppActivity, is launched.
 * Prints the app's log lines as they come, then each toast that the player saw.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        // The stream is set before the activity is built, so the start's own log lines print as
        // they come.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        // Work posted during start must finish before the toasts are listed.
        shadowOf(Looper.getMainLooper()).idle();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The shadow keeps the toast text in a field named "text", so it is read by
            // reflection.
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
    }
}
