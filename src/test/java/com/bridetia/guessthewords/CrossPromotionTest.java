/*
 * Checks the start-time prompt that recommends another game: on which starts it appears, that an
 * offline start neither shows it nor writes settings9.txt, that declining opens nothing, and that
 * accepting opens a store page and ends the prompts. Each start builds a fresh activity and lets
 * TouchScreen create the surface, so that StartApp.create runs its rate check. It then runs the
 * main looper so that a posted dialog is really shown.
 */
package com.bridetia.guessthewords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {

    MainActivity activity;

    /** Starts the app and returns the cross-promotion dialog that the start showed, or null. */
    AlertDialog start() {
        // Shown dialogs pile up over the starts of one test, so a new prompt is found by the count
        // growing rather than by looking at the latest dialog.
        int shown = ShadowAlertDialog.getShownDialogs().size();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new TouchScreen();
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowAlertDialog.getShownDialogs().size() == shown) {
            return null;
        }
        assertEquals("Новая игра от Example Studio", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsOnTheFirstAndEveryThirdStartUntilAcceptedAndNeverOffline() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the connection can be restored after the offline start.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(start());
        assertFalse(activity.getFileStreamPath("settings9.txt").exists());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // Online starts one and two show the prompt, starts three and four skip it and start five
        // shows it again. After the first online start, settings9.txt holds "2\nyes\n".
        assertNotNull(start());
        assertEquals("2\nyes\n", new ActionResolverAndroid(activity).getFileContents("settings9.txt"));
        press(start(), AlertDialog.BUTTON_NEGATIVE);
        assertNull(start());
        assertNull(start());
        assertNull(shadowOf(activity).getNextStartedActivity());

        press(start(), AlertDialog.BUTTON_POSITIVE);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.bridetia.anagrams", market.getDataString());
        for (int i = 0; i < 3; i++) {
            assertNull(start());
        }
    }
}
