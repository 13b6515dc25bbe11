package com.bratedex.abulatowerdefense;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

// The game started in its host, Robolectric, by ./play and not by mvn test: it hands on each line
// read, as the native game and the phone would (README), and prints the dialog then showing.
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() {
        ShadowLog.stream = System.out;
        AbulaTowerDefense game = Robolectric.buildActivity(AbulaTowerDefense.class).setup().get();
        Scanner in = new Scanner(System.in);
        while (in.hasNext()) {
            String command = in.next(), arg = in.nextLine().trim();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            switch (command) {
                case "cmd" -> game.OnUserCmd(arg);
                case "page" -> game.OnAnalyticsPage(arg);
                case "event" -> game.OnAnalyticsEvent(arg);
                case "buy" -> game.OnPurchase(arg);
                case "install" -> shadowOf(game.getPackageManager()).addPackage(arg);
                case "ok", "cancel" -> dialog.getButton(command.equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            }
            ShadowLooper.idleMainLooper();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            }
        }
    }
}
