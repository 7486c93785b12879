/*
 * Plays level screens as a player would and checks the level's fields and the lines saved to
 * settings.txt. The player taps tiles and the clear, hint and pager buttons, swipes, leaves to the
 * menu and reopens. Each test starts a fresh activity, may swap in its own settings.txt and opens
 * a menu row. Positions are screen pixels of the 800x1280 surface, with y growing downward.
 */
package com.bridetia.guessthewords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.IntArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * Level 1's word list with no word solved; in these lists a solved word carries a leading 1.
     */
    static final String WORDS = "ракета:карета,катер,карта,река,кета,тара,арка,трак,рак,акт";

    StartApp game;
    TouchScreen screen;

    /** Starts the app on the given settings.txt (null: the shipped one) and opens the level of the menu row. */
    GameScreen open(String settings, int row) {
        Robolectric.buildActivity(MainActivity.class).setup();
        game = (StartApp) Gdx.app.getApplicationListener();
        // Written before TouchScreen, whose surface creation runs StartApp.create. Create then
        // skips copying the shipped file, and the menu it builds reads this text.
        if (settings != null) {
            game.actionResolver.putFileContents("settings.txt", settings);
        }
        screen = new TouchScreen();
        return openRow(row);
    }

    GameScreen openRow(int row) {
        // Screen y 240 unprojects to canvas y 1040, which the menu maps to row (1100 - 1040) / 120
        // = 0.5, truncated to 0; each further 120 pixels down is the next row.
        screen.tap(400, 240 + 120 * row);
        return (GameScreen) game.getScreen();
    }

    /** Taps the tiles of level 1's main word РАКЕТА, one row of six. */
    void tapTiles(int... tiles) {
        for (int tile : tiles) {
            screen.tap(91 + 128 * tile, 340);
        }
    }

    /** Waits past the 1 s that leaving needs since the previous touch, then taps a clear button. */
    void leave(int x) throws InterruptedException {
        Thread.sleep(1100);
        screen.tap(x, 160);
    }

    String[] savedLines() {
        return game.actionResolver.getFileContents("settings.txt").split("\n");
    }

    @Test
    public void tappedTilesSolveAListedWordThatScoresSoundsAndIsSaved() {
        GameScreen level = open(null, 0);
        tapTiles(0, 0);
        assertEquals("Р", level.userAnswerStr);

        // With the second tap on tile 0 ignored as used, tiles Р, А, К now spell рак, a listed
        // word. It is solved, its sound plays once, six points are scored and the answer is
        // cleared.
        tapTiles(1, 2);

        assertEquals("рак", level.wordsList.wordsListArr.get(4).get(0).get(1));
        assertEquals("Угадано: 1 / 10", level.wordsList.solvedWordsStringCache);
        assertEquals(6, level.userScore);
        assertEquals(1, ReflectionHelpers.<IntArray>getField(level.rightAnswerSound, "streamIds").size);
        assertEquals("", level.userAnswerStr);
        assertEquals("3;6", savedLines()[0]);
        assertTrue(savedLines()[1].startsWith("0;1;10;"));
        assertTrue(savedLines()[1].endsWith(":карета,катер,карта,река,кета,тара,арка,трак,1рак,акт"));
    }

    @Test
    public void sevenLetterMainWordFillsARowOfSixAndOneTileBelow() {
        // The first six letters of the seven fill the row at y 340, and the seventh tile sits 80
        // pixels lower at the left edge.
        GameScreen level = open("3;0\n0;0;2;0;колбаса:коса,бак", 0);
        screen.tap(91, 420);
        assertEquals("А", level.userAnswerStr);
    }

    @Test
    public void clearButtonsUndoAWordNotListedAndTheLeftOneLeavesOnlyAfterOneSecond() throws Exception {
        GameScreen level = open(null, 0);
        tapTiles(2, 1, 0);
        assertEquals("КАР", level.userAnswerStr);
        assertEquals(0, level.wordsList.solvedWordsCount);

        // The right clear button drops the last letter and gives tile 0 its Р back; the left one
        // clears the whole answer.
        screen.tap(707, 160);
        assertEquals("КА", level.userAnswerStr);
        assertEquals("Р", level.letterButtonsArr[0][1]);
        assertEquals("", level.letterButtonsArr[1][1]);

        screen.tap(86, 160);
        assertEquals("", level.userAnswerStr);
        assertEquals("А", level.letterButtonsArr[1][1]);

        // An empty answer turns the left button into a way out. This touch comes within a second
        // of the last one, so the level stays.
        screen.tap(86, 160);
        assertTrue(game.getScreen() instanceof GameScreen);

        leave(86);
        assertTrue(game.getScreen() instanceof GameMenuScreen);
    }

    @Test
    public void hintShowsTheUnsolvedWordAndSpendsAHelpUntilNoneIsLeft() {
        // One help is left, and рак is the only word without the leading 1, so the hint names it.
        GameScreen level = open("1;0\n0;9;10;0;ракета:1карета,1катер,1карта,1река,1кета,1тара,1арка,1трак,рак,1акт", 0);

        screen.tap(354, 56);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Подсказка", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("Попробуйте: РАК", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("0;0", savedLines()[0]);

        // With no helps left, the hint only shows a toast and saves nothing.
        screen.tap(354, 56);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Извините, но подсказок больше нет. Если хотите - можете нажать \"плюс\" в верхнем правом"
                + " углу для добавления подсказок.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", level.helpsCount);
        assertEquals("0;0", savedLines()[0]);
    }

    @Test
    public void hintWithEveryWordSolvedSpendsNothing() {
        GameScreen level = open("1;0\n0;2;2;0;кот:1ток,1кто", 0);
        // Opening may post dialogs of its own, so they are shown before counting; only a hint
        // dialog could then raise the count.
        shadowOf(Looper.getMainLooper()).idle();
        int dialogs = ShadowAlertDialog.getShownDialogs().size();

        screen.tap(354, 56);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1", level.helpsCount);
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void pagerHalvesAndSwipesTurnThePagesOfTheTwoPageLevel() {
        GameScreen level = open(null, 1);
        assertEquals(2, level.wordsList.allPagesCount);

        // Taps on the right and left halves of the bottom pager step forward and back. A leftward
        // swipe turns forward and a rightward one turns back.
        screen.tap(440, 1255);
        assertEquals(1, level.wordsList.currentPage);
        screen.tap(360, 1255);
        assertEquals(0, level.wordsList.currentPage);
        screen.swipe(600, 900, 200, 900);
        assertEquals(1, level.wordsList.currentPage);
        screen.swipe(200, 900, 600, 900);
        assertEquals(0, level.wordsList.currentPage);
    }

    @Test
    public void timerIsRestoredCountedRolledOverSavedAndEndsTheBonusAtThreeMinutes() throws Exception {
        // Times are stored as minutes, i, seconds, or as bare seconds. 1i05 and 59i59 test
        // carrying over, 39 tests the bare form and 2i59 tests the end of the bonus.
        GameScreen level = open("3;0\n0;0;10;1i05;" + WORDS + "\n0;0;10;59i59;" + WORDS
                + "\n0;0;10;39;" + WORDS + "\n0;0;10;2i59;" + WORDS, 0);
        // Opening renders a frame, and the first frame counts a second.
        assertEquals("1:06", level.timer.timeStr);
        leave(86);
        assertTrue(savedLines()[1].startsWith("0;0;10;1i06;"));

        level = openRow(1);
        // 59:59 plus the first counted second rolls over to one hour.
        assertEquals(1, level.timer.hours);
        assertEquals(0, level.timer.minutes);
        assertEquals(0, level.timer.seconds);

        leave(86);
        openRow(2);
        assertTrue(savedLines()[3].startsWith("0;0;10;40;"));

        leave(86);
        level = openRow(3);
        tapTiles(0, 1, 2);
        // 2:59 plus the first second reaches three minutes, so РАК earns 3 points instead of the 6
        // it earns within the bonus.
        assertEquals(3, level.userScore);
    }

    @Test
    public void leavingALevelAndTheMenuReleasesTheirTexturesAndFonts() throws Exception {
        open(null, 0);
        leave(86);
        // Counted after one open-and-leave cycle, so a second cycle returns to the same number
        // only if the menu and the level dispose of what they load.
        int textures = Texture.getNumManagedTextures();
        openRow(0);
        leave(86);
        assertEquals(textures, Texture.getNumManagedTextures());
    }

    @Test
    public void levelLeftWithTheRightButtonComesBackAsSaved() throws Exception {
        open(null, 0);
        tapTiles(0, 1, 2);
        screen.tap(354, 56);
        // After the hint has spent one of three helps, the right clear button with an empty answer
        // also leaves.
        leave(707);
        assertEquals("1.   1 / 10", ((GameMenuScreen) game.getScreen()).levelRowsArr.get(0));

        GameScreen level = openRow(0);

        assertEquals("рак", level.wordsList.wordsListArr.get(4).get(0).get(1));
        assertEquals("Угадано: 1 / 10", level.wordsList.solvedWordsStringCache);
        assertEquals(6, level.userScore);
        assertEquals("2", level.helpsCount);
    }
}
