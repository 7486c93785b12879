/*
 * Checks promo-code activation inside a level against PromoCodeServer, which answers the app's
 * HTTP requests as the JVM's proxy. Before each test a fresh app opens level 1 from the menu. The
 * promo button opens a dialog, and activation runs on its own thread and ends with a toast. The
 * tests therefore wait for that toast before reading the files the activation writes.
 */
package com.bridetia.guessthewords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

    static final String USED_OR_WRONG = "Неверный промокод. Неправильно введён или уже кем-то использован.";

    HttpServer promoCodeServer;
    MainActivity activity;
    StartApp game;
    TouchScreen screen;

    @Before
    public void startServer() throws Exception {
        promoCodeServer = PromoCodeServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        game = (StartApp) Gdx.app.getApplicationListener();
        screen = new TouchScreen();
        // Screen y 240 lands in menu row 0, so level 1 opens.
        screen.tap(400, 240);
    }

    @After
    public void stopServer() {
        promoCodeServer.stop(0);
    }

    /** Taps the level's promo button and returns the dialog it opens, or null. */
    AlertDialog promoDialog() {
        int shown = ShadowAlertDialog.getShownDialogs().size();
        screen.tap(627, 55);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getShownDialogs().size() > shown ? ShadowAlertDialog.getLatestAlertDialog() : null;
    }

    /** Enters the code, presses "Активировать" and waits for the toast of the activation thread. */
    String activate(String code) throws InterruptedException {
        AlertDialog dialog = promoDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        int toasts = ShadowToast.shownToastCount();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls up to 50 rounds of 100 ms, about five seconds, running the main looper so that the
        // toast posted by the thread can appear.
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    String file(String name) {
        return game.actionResolver.getFileContents(name);
    }

    @Test
    public void listedCodeAddsHelpsAndScoreThatTheLevelShowsWhenOpenedAgain() throws Exception {
        assertEquals("Промо-коды: получение и активация", shadowOf(promoDialog()).getTitle());

        assertEquals("Промокод активирован успешно!\nОбновление данных произойдёт при переходе в игру.",
                activate("SPRING2027"));
        // The line started as 3;0, so the code added three helps and 100 points.
        assertEquals("6;100", file("settings.txt").split("\n")[0]);
        assertEquals("SPRING2027\n", file("used-promo-codes.txt"));

        // The open level keeps its old values until it is left and opened again. Leaving with the
        // left button needs a second since the previous touch.
        Thread.sleep(1100);
        screen.tap(86, 160);
        screen.tap(400, 240);
        GameScreen level = (GameScreen) game.getScreen();
        assertEquals("6", level.helpsCount);
        assertEquals(100, level.userScore);
    }

    @Test
    public void usedShortOrUnknownCodesAddNothingOfflineThereIsNoDialogAndMoreOpensTheMailingList() throws Exception {
        // Recorded as already used, so the same code is refused even though the server lists it,
        // and settings.txt keeps 3;0.
        game.actionResolver.putFileContents("used-promo-codes.txt", "SPRING2027\n");
        assertEquals(USED_OR_WRONG, activate("SPRING2027"));
        // A two-character code gets the short message, unlike a used or unknown one.
        assertEquals("Неверный промокод.", activate("ab"));
        assertEquals(USED_OR_WRONG, activate("UNKNOWN1"));
        assertEquals("3;0", file("settings.txt").split("\n")[0]);

        // The neutral button starts an activity showing the mailing-list subscription page.
        promoDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://studio.example/maillist/subscribe.php?id=0",
                shadowOf(activity).getNextStartedActivity().getDataString());

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the promo button shows no dialog, only a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(promoDialog());
        assertEquals("Сервис промо-кодов не доступен: отсутствует подключение к Интернет.",
                ShadowToast.getTextOfLatestToast());
    }
}
