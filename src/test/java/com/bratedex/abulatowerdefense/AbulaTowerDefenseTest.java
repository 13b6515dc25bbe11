/*
 * Drives the game activity under Robolectric through the calls the native game makes, then checks
 * what it logged under the game and analytics tags and which dialog messages it showed. Billing
 * answers go through ResponseHandler to whichever observer is registered.
 */
package com.bratedex.abulatowerdefense;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.Settings;

import com.bratedex.dungeons.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AbulaTowerDefenseTest {
    /**
     * A new instance is built for each test, so setup's create, start and resume run fresh every
     * time.
     */
    private final ActivityController<AbulaTowerDefense> controller = Robolectric.buildActivity(AbulaTowerDefense.class).setup();
    private final AbulaTowerDefense game = controller.get();

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList();
    }

    /**
     * Casts every shown dialog to AlertDialog, so a dialog of another kind would fail the cast.
     */
    private static List<CharSequence> messages() {
        return ShadowDialog.getShownDialogs().stream().map(dialog -> shadowOf((AlertDialog) dialog).getMessage()).toList();
    }

    @Test
    public void tellsTheGameOfInstalledAppsWhenTheyChange() {
        shadowOf(game.getPackageManager()).addPackage("com.bratedex.herodefenselite");
        // The first call is expected to log the added package's change; the second, with nothing
        // changed, logs nothing, and the earlier entry comes from setup.
        game.OnUserCmd("installed.app");
        game.OnUserCmd("installed.app");
        assertEquals(List.of("installed app 2", "installed app 10"), logs("game"));
    }

    @Test
    public void exitAsksFirstAndCancelKeepsTheGame() {
        game.OnUserCmd("exit");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Abula Heroes", shadowOf(dialog).getTitle());
        assertEquals(List.of("Are you sure you want to quit?"), messages());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the dismissal queued on the main looper run before checking.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing() || game.isFinishing());
    }

    @Test
    public void purchasesTellTheGameEachOutcomeWhileTheGameIsShown() {
        game.OnPurchase("sword");
        // Runs at once: runOnUiThread on the main thread, where the test runs, calls straight
        // through.
        ResponseHandler.answer(observer -> observer.onPurchaseStateChange(Consts.PurchaseState.PURCHASED, "shield", "1", 0, null));
        ResponseHandler.answer(observer -> observer.onRequestPurchaseResponse("bow", Consts.ResponseCode.RESULT_USER_CANCELED));
        ResponseHandler.answer(observer -> observer.onRequestPurchaseResponse("axe", Consts.ResponseCode.RESULT_ERROR));
        ResponseHandler.answer(observer -> observer.onBillingSupported(false));
        game.OnPurchase("helm");
        // Once stopped, the ring answer is expected to log nothing.
        controller.pause().stop();
        ResponseHandler.answer(observer -> observer.onPurchaseStateChange(Consts.PurchaseState.PURCHASED, "ring", "2", 0, null));
        assertEquals(List.of("installed app 2", "purchase sword 1", "purchase shield 0", "purchase bow 1", "purchase axe 1",
                "purchase helm 1"), logs("game"));
        assertEquals(List.of("purchase failed, you can try again later.", "purchase failed, you can try again later..",
                "The Market billing service is not available at this time."), messages());
    }

    @Test
    public void tracksPagesAndEventsOfThreeFields() {
        game.OnAnalyticsPage("menu");
        game.OnAnalyticsEvent("level,won,3");
        Settings.System.putString(game.getContentResolver(), Settings.System.ANDROID_ID, "phone");
        game.OnAnalyticsEvent("level,lost,4");
        // Events with fewer than three fields or an empty third are expected to be dropped.
        game.OnAnalyticsEvent("level,won");
        game.OnAnalyticsEvent("level,won,");
        assertEquals(List.of("page /menu", "event level,won,3,0", "event level,lost,4|id=phone,0"), logs("analytics"));
    }
}
