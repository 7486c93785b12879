/*
 * Checks what a start of MainActivity builds. Online it shows the game view with an ad view below
 * it; offline the game view stands alone. It also checks the first copy of the shipped
 * settings.txt, the saved levels kept on a later start, and the menu that opens a level.
 * StartApp.create runs only once TouchScreen creates the surface, so files and screens are checked
 * after that.
 */
package com.bridetia.guessthewords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.ads.AdView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    MainActivity activity;

    StartApp start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (StartApp) Gdx.app.getApplicationListener();
    }

    ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void onlineFirstStartShowsTheGameOverTheAdWritesTheLevelsAndOpensTheMenu() throws Exception {
        StartApp game = start();
        LinearLayout layout = (LinearLayout) content().getChildAt(0);
        // Creates the surface, which runs StartApp.create and its copy of settings.txt.
        new TouchScreen();

        assertSame(((AndroidGraphics) Gdx.graphics).getView(), layout.getChildAt(0));
        assertTrue(layout.getChildAt(1) instanceof AdView);
        try (InputStream shipped = activity.getAssets().open("settings.txt")) {
            assertEquals(new String(shipped.readAllBytes(), StandardCharsets.UTF_8),
                    game.actionResolver.getFileContents("settings.txt"));
        }
        assertTrue(game.getScreen() instanceof GameMenuScreen);
    }

    @Test
    public void offlineStartShowsTheGameViewAlone() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();

        assertSame(((AndroidGraphics) Gdx.graphics).getView(), content().getChildAt(0));
    }

    @Test
    public void laterStartKeepsTheSavedLevels() {
        StartApp game = start();
        // Written before create runs, so create finds the file and keeps it. Read back, the text
        // ends with a newline that was not written.
        game.actionResolver.putFileContents("settings.txt", "5;7\n0;1;2;0;кот:1ток,кто");
        new TouchScreen();

        assertEquals("5;7\n0;1;2;0;кот:1ток,кто\n", game.actionResolver.getFileContents("settings.txt"));
    }

    @Test
    public void menuListsTheLevelsAndATapOnTheSecondRowOpensIt() {
        StartApp game = start();
        TouchScreen screen = new TouchScreen();
        GameMenuScreen menu = (GameMenuScreen) game.getScreen();
        // Row 1 is level 2, with none of its 32 words solved.
        assertEquals("2.   0 / 32", menu.levelRowsArr.get(1));

        // Screen y 360 is canvas y 920, and (1100 - 920) / 120 = 1.5 truncates to row 1.
        screen.tap(400, 360);

        GameScreen level = (GameScreen) game.getScreen();
        assertEquals(1, game.selectedLevelIndex);
        assertEquals("АПЕЛЬСИН", level.wordsList.mainWord);
        assertEquals(32, level.wordsList.allWordsCount);
        assertEquals(0, level.wordsList.currentPage);
    }
}
