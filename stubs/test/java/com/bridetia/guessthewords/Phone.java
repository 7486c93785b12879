// The start: runs the game on Robolectric's phone and the stand-in touch screen, as
//   mvn -q test -Dtest=Phone -Dsteps="tap:400,300;tap:200,500"
// Steps, split by ';': tap:X,Y and swipe:X1,Y1,X2,Y2 in screen pixels (800x1280, y downward),
// type:TEXT into the open dialog's text field, press:LABEL on a button of the open dialog,
// wait:MS to let that many milliseconds pass without a frame.
// After each step it prints any new toast, newly opened dialog and started intent; at the end,
// settings.txt. The app's log goes to stdout. The promo-code server's stand-in runs meanwhile.
package com.bridetia.guessthewords;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Phone {

    MainActivity activity;
    int toastsShown;
    AlertDialog dialogShown;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        HttpServer promoCodeServer = PromoCodeServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TouchScreen screen = new TouchScreen();
        report();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank()) {
                continue;
            }
            System.out.println("== " + step);
            String value = step.substring(step.indexOf(':') + 1);
            String[] xy = value.split(",");
            if (step.startsWith("tap:")) {
                screen.tap(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
            } else if (step.startsWith("swipe:")) {
                screen.swipe(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()),
                        Integer.parseInt(xy[2].trim()), Integer.parseInt(xy[3].trim()));
            } else if (step.startsWith("type:")) {
                ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(value);
            } else if (step.startsWith("press:")) {
                press(value);
            } else if (step.startsWith("wait:")) {
                Thread.sleep(Long.parseLong(value.trim()));
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            screen.frames(3);
            report();
        }
        System.out.println("== settings.txt\n" + new ActionResolverAndroid(activity).getFileContents("settings.txt"));
        promoCodeServer.stop(0);
    }

    void press(String label) throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null && label.equals(button.getText().toString())) {
                button.performClick();
                // The promo code is checked on a thread of its own that ends with a toast.
                for (int i = 0; i < 30 && ShadowToast.shownToastCount() == toastsShown; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(100);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no button " + label);
    }

    void report() {
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != dialogShown && dialog.isShowing()) {
            dialogShown = dialog;
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + "\n  " + shadowOf(dialog).getMessage());
        }
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null;
                intent = shadowOf(activity).getNextStartedActivity()) {
            System.out.println("intent: " + intent.getAction() + " " + intent.getData());
        }
    }
}
