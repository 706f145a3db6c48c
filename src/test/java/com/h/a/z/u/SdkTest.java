package com.h.a.z.u;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.h.a.z.u.u.CommonUtil;
import com.unity3d.player.UnityPlayer;

import stubs.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-27: the SDK's public calls that the game doesn't use. Each signs in while no uid is held. */
public class SdkTest extends Jobs {

    @Test
    public void countSignsInFirst() throws Exception {
        facade.requestHLCount(heard);
        assertEquals("ok 1", heard.next());
    }

    @Test
    public void feedbackReachesTheCloud() throws Exception {
        facade.submitHLFeedback(IMyCloud.CONTACT_TYPE.EMAIL, "ann@example.com", "Great game", heard);
        assertEquals("ok 1", heard.next());
        assertEquals(List.of("EMAIL ann@example.com Great game"), game.cloud.feedback);
    }

    @Test
    public void nameIsThePlayersOwn() throws Exception {
        facade.requestHLName(heard);
        assertEquals("ok ", heard.next());
        facade.submitHLName("Ann", heard);
        assertEquals("SUCCESS", heard.next());
        facade.requestHLName(heard);
        assertEquals("ok Ann", heard.next());
    }

    @Test
    public void rankWithoutABoardRanksEveryBoard() throws Exception {
        facade.submitHLScore("a", 5, "Ann", heard);
        assertEquals("SUCCESS", heard.next());
        facade.submitHLScore("b", 9, "Ann again", heard);
        assertEquals("SUCCESS", heard.next());
        facade.requestHLRank(0, 9, heard);
        // Both boards come back pooled and sorted by score, so 9 ('Ann again') ranks 1 and 5
        // ('Ann') ranks 2. Start 0 and end 9 allow up to ten lines, here two, each with rank, info
        // and score split by tabs.
        assertEquals("ok 1\tAnn again\t9\n2\tAnn\t5", heard.next());
    }

    @Test
    public void titlesByLanguageAndByBoard() throws Exception {
        facade.requestHLTitle(IMyCloud.LANG_CODE.zh_CN, heard);
        assertEquals("ok Champion", heard.next());
        facade.requestHLTitle("score", IMyCloud.LANG_CODE.zh_CN, heard);
        assertEquals("ok Top scorer", heard.next());
    }

    @Test
    public void mailCheckHoldsWhileMailIsUnclaimed() throws Exception {
        facade.checkHLMail(heard);
        assertEquals("verified true", heard.next());
        facade.verifyHLMail(1, heard);
        facade.verifyHLMail(2, heard);
        // Each claim is new, so each is answered true. The last check is false because the test
        // relies on mails 1 and 2 being all the unclaimed mail of the SDK's version.
        assertEquals("verified true", heard.next());
        assertEquals("verified true", heard.next());
        facade.checkHLMail(heard);
        assertEquals("verified false", heard.next());
    }

    @Test
    public void continueAdsShowsAndContinues() throws Exception {
        facade.showContinueAds(heard);
        assertEquals("ad shown", heard.next());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("CONTINUE ADS", shadowOf(dialog).getTitle().toString());
        game.click("positive");
        assertEquals("ad closed", heard.next());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void billingWithItsOwnCallbackPutsTheOneBeforeBack() throws Exception {
        Heard before = new Heard();
        Facade.setAdaptor(facade, adaptor(new ArrayList<>(), Map.of("getCallback", before)));
        facade.doBilling(7, heard);
        assertEquals("not paid 7", heard.next());
        // Without a listener, the result goes to before, the callback the adaptor's getCallback
        // gave, and nothing more reaches heard.
        facade.doBilling(8);
        assertEquals("not paid 8", before.next());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void alertButtonsAndToasts() throws Exception {
        // sent is static and outlives each test, so it is cleared before waiting for this alert's
        // message.
        UnityPlayer.sent.clear();
        CommonUtil.Alert("Title", "Message", true, "Yes", "No", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        game.click("positive");
        // The positive button's message to Unity may come only after the main looper runs, so it
        // is awaited; the test expects it named 'left'.
        Game.await(() -> !UnityPlayer.sent.isEmpty());
        assertEquals(List.of("KestrelSdk.OnAlertDlgBtnClick(left)"), UnityPlayer.sent);
        CommonUtil.Toast("Long", true);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        CommonUtil.Toast("Short");
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

}
