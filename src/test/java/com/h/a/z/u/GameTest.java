/*
 * Robolectric tests that drive the SDK the way the game's native side does. game.run sends a
 * command, and game.next returns the next callback text in order. ShadowHelloCpp records the
 * native calls. game, facade and the adaptor builder come from Jobs. Players are told apart by
 * ANDROID_ID, which Facade sends at sign-in and otherDevice changes.
 */
package com.h.a.z.u;

import android.app.AlertDialog;
import android.provider.Settings;
import android.widget.EditText;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.PluginUtils;
import com.talralin.mf.HelloCpp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Game;
import stubs.ShadowHelloCpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-18: the game's calls, as its native code makes them. */
public class GameTest extends Jobs {

    private void otherDevice() {
        // A new ANDROID_ID makes the next sign-in act as a second player.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
    }

    @Test
    public void launchInitialisesTheSdkAndTheLifecycleReachesTheAdaptor() {
        // Nothing has been run yet, so these native calls and the toast come from launching the
        // activity.
        assertEquals(List.of("nativeSetIsPushAd(true)", "nativeInitMusic(false)"), ShadowHelloCpp.calls);
        assertEquals("Kestrel Sdk Initialize.", ShadowToast.getTextOfLatestToast());
        assertEquals(1001, PluginConfig.CONF_APPID);
        assertTrue(Facade.getAdaptor(facade) instanceof InitPaymentAdaptor);
        List<String> seen = new ArrayList<>();
        // Swaps in a recording adaptor. The map holds canned return values by method name and is
        // empty here.
        Facade.setAdaptor(facade, adaptor(seen, Map.of()));
        // The first pause and stop come from leaving the resumed activity. Restart leads to
        // onStart then onResume, and Facade forwards no restart call.
        game.activity.pause().stop().restart().resume().pause().stop().destroy();
        assertEquals(List.of("onPause", "onStop", "onStart", "onResume", "onPause", "onStop", "onDestroy"), seen);
    }

    @Test
    public void signInGivesEachDeviceItsOwnUid() throws Exception {
        // Signing in twice from one device must return the same uid, u1. Only a new device id gets
        // u2.
        game.run("signIn \"\"");
        assertEquals("localSetUUID(u1)", game.next());
        game.run("signIn \"\"");
        assertEquals("localSetUUID(u1)", game.next());
        otherDevice();
        game.run("signIn \"\"");
        assertEquals("localSetUUID(u2)", game.next());
    }

    @Test
    public void alertDialogAnswersWithTheButtonPressed() throws Exception {
        game.run("showAlertDialog Title Message");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The alert can't be closed with back, so only a button press answers it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("确认", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        game.run("click negative");
        assertEquals("nativeAlertDialogCallback(false)", game.next());
        game.run("showAlertDialog Title Message");
        game.run("click positive");
        assertEquals("nativeAlertDialogCallback(true)", game.next());
    }

    @Test
    public void verifyCodeSignsInFirstAndTakesEachCodeOnce() throws Exception {
        // With an empty uid the game signs in first, so the uid callback arrives before the code
        // result.
        game.run("verifyCode \"\" GIFT100");
        assertEquals("localSetUUID(u1)", game.next());
        assertEquals("onVerifyCodeCallback(true)", game.next());
        // A used code and an unknown code both answer false.
        game.run("verifyCode u1 GIFT100");
        assertEquals("onVerifyCodeCallback(false)", game.next());
        game.run("verifyCode u1 NOSUCHCODE");
        assertEquals("onVerifyCodeCallback(false)", game.next());
    }

    @Test
    public void submitScoreReportsWhetherTheCloudTookIt() throws Exception {
        game.run("submitScore \"\" Ann 50");
        assertEquals("localSetUUID(u1)", game.next());
        assertEquals("onSubmitScoreCallback(true)", game.next());
        // The second submit fails because the cloud is closed, even though u1 is already held.
        game.cloud.close();
        game.run("submitScore u1 Ann 60");
        assertEquals("onSubmitScoreCallback(false)", game.next());
    }

    @Test
    public void rankingListShowsTheBestFirst() throws Exception {
        // Each submit with an empty uid gives two callbacks, the new uid and the result, and both
        // are skipped with next.
        game.run("submitScore \"\" Ann 50");
        game.next();
        game.next();
        otherDevice();
        game.run("submitScore \"\" Bob 70");
        game.next();
        game.next();
        game.run("getRankingList u2");
        // Each row holds rank, name and score separated by tabs, one row per line, best score
        // first: Bob's 70 above Ann's 50.
        assertEquals("onGetRankCallback(true, 1\tBob\t70\n2\tAnn\t50)", game.next());
    }

    @Test
    public void salesDownloadThePictureAndBuyingFailsWithoutBilling() throws Exception {
        game.run("getHLSales 0");
        // The callback arrives before the picture does. The picture's url is read from
        // HelloCpp.rebateStr.
        assertEquals("onGetSalesCallback(0, false, succ)", game.next());
        String url = new JSONObject(HelloCpp.rebateStr).getString("url");
        // The picture is stored under files/p and named by the md5 of its url. The download runs
        // on its own thread, so the test waits for the file.
        File picture = new File(game.activity.get().getFilesDir(), "p/" + PluginUtils.md5(url));
        Game.await(picture::isFile);
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/data/sale.png")), Files.readAllBytes(picture.toPath()));
        // Buying from the payment dialog fails because billing isn't supported, so the native pay
        // callback gets false.
        game.run("click positive");
        assertEquals("nativePayCallback(false, 2)", game.next());
    }

    @Test
    public void mailListsThisVersionsMail() throws Exception {
        game.run("getHLMail 10");
        // Two mails, each given as an id and a title separated by a tab, one per line.
        assertEquals("onGetMailCallback(true, 1\tWelcome gift: 100 coins\n2\tWeekend bonus: 50 gems)", game.next());
    }

    @Test
    public void verifyMailClaimsAMailOnce() throws Exception {
        // A mail can be claimed once. A second claim and an unknown id both answer false.
        game.run("verifyMail 1");
        assertEquals("onVerifyMailCallBack(true)", game.next());
        game.run("verifyMail 1");
        assertEquals("onVerifyMailCallBack(false)", game.next());
        game.run("verifyMail 99");
        assertEquals("onVerifyMailCallBack(false)", game.next());
    }

    @Test
    public void timeComesBackInSeconds() throws Exception {
        // Non-digits are stripped from the callback text before parsing. The seconds must fall
        // between the times taken before and after the call.
        long before = System.currentTimeMillis() / 1000;
        game.run("getHLMSecTime");
        long time = Long.parseLong(game.next().replaceAll("\\D", ""));
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void activityPageOpensWithTheUid() throws Exception {
        game.run("showActivityPage u7");
        // The page URL carries uid u7 and an empty name.
        assertEquals("http://games.example/cloud/activity/APP_ID/action.php?uid=u7&name=", Game.webPage(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void feedbackPageSignsInFirst() throws Exception {
        // An empty uid makes the page wait for sign-in, and the new uid u1 goes into its URL.
        game.run("showFeedBackPage \"\"");
        assertEquals("localSetUUID(u1)", game.next());
        assertEquals("http://games.example/cloud/feedback/cn/_index.php?appid=APP_ID&uid=u1", Game.webPage(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void nameIsTakenUnlessAnotherPlayerHoldsIt() throws Exception {
        // The first player gets Ann and the callback answers 1. A second device asking for Ann
        // afterwards gets -1.
        game.run("verifyNameCore Ann");
        assertEquals("onSubmitNameCallback(1)", game.next());
        otherDevice();
        // The second device signs in before asking for the name, and its uid callback is skipped.
        game.run("signIn \"\"");
        game.next();
        game.run("verifyNameCore Ann");
        assertEquals("onSubmitNameCallback(-1)", game.next());
    }

    @Test
    public void noticeIsNewUnlessEmpty() throws Exception {
        game.run("checkNewNotice");
        assertEquals("onCheckNotiveCallback(true, Double coins this weekend!)", game.next());
        // An empty notice counts as no new notice, answering false with empty text.
        game.cloud.notice = "";
        game.run("checkNewNotice");
        assertEquals("onCheckNotiveCallback(false, )", game.next());
    }

    @Test
    public void editBoxHandsTheTypedTextOnWithItsType() throws Exception {
        // The second argument is the box's type, which comes back with the typed text.
        game.run("showEditTextBox Hello 2");
        assertEquals("Hello", ((EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit)).getText().toString());
        game.run("type Bob");
        assertEquals("transInprtStr(Bob, 2)", game.next());
    }

    @Test
    public void smsBillsThroughTheAdaptorAndFailsWithoutBilling() throws Exception {
        // Before the swap the bill fails with its id, 4. Once isBillingSupported returns true, the
        // bill reaches the adaptor's doBilling.
        game.run("sendSms 4 10 false");
        assertEquals("nativePayCallback(false, 4)", game.next());
        List<String> seen = new ArrayList<>();
        Facade.setAdaptor(facade, adaptor(seen, Map.of("isBillingSupported", true)));
        game.run("sendSms 4 10 false");
        // setCallback comes first, so the command sets the payment callback before it bills.
        assertEquals(List.of("setCallback", "isBillingSupported", "doBilling"), seen);
    }

    @Test
    public void exitGameFinishesTheActivity() throws Exception {
        game.run("exitGame");
        assertTrue(game.activity.get().isFinishing());
    }

    @Test
    public void moreGameAndSnsDoNothing() throws Exception {
        List<String> seen = new ArrayList<>();
        Facade.setAdaptor(facade, adaptor(seen, Map.of()));
        game.run("moreGame");
        game.run("setEGameSnsVisible true");
        // Neither command may reach the adaptor or make a native call beyond the two from launch.
        assertEquals(List.of(), seen);
        assertEquals(2, ShadowHelloCpp.calls.size());
    }

}
