/*
 * Tests of the failure paths. With the stub cloud closed, each game call must still answer its
 * callback with false, empty text or a failure code. The tests also check which code the SDK side
 * hears for each kind of failure.
 */
package com.h.a.z.u;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** What the game and the SDK hear when the cloud is down or lacks what is asked. */
public class FailureTest extends Jobs {

    @Test
    public void gameHearsFailureWhenTheCloudIsDown() throws Exception {
        // Closing the cloud makes every request fail, including the sign-in that verifyCode needs
        // for its empty uid.
        game.cloud.close();
        game.run("verifyCode \"\" GIFT100");
        assertEquals("onVerifyCodeCallback(false)", game.next());
        game.run("getRankingList \"\"");
        assertEquals("onGetRankCallback(false, )", game.next());
        game.run("getHLSales 0");
        assertEquals("onGetSalesCallback(0, false, 10002)", game.next());
        game.run("getHLMail 10");
        assertEquals("onGetMailCallback(false, )", game.next());
        game.run("getHLMSecTime");
        assertEquals("getHLTimeBack(-1)", game.next());
        game.run("verifyNameCore Ann");
        assertEquals("onSubmitNameCallback(0)", game.next());
        game.run("checkNewNotice");
        assertEquals("onCheckNotiveCallback(false, )", game.next());
    }

    @Test
    public void failureCodesTellSignInFromRequest() throws Exception {
        facade.requestHLCount(heard);
        assertEquals("ok 1", heard.next());
        game.cloud.close();
        facade.requestHLCount(heard);
        assertEquals("failed 10002", heard.next());
        // This clears the held uid, so the next call must sign in. With the cloud closed that
        // sign-in fails, and the code changes from 10002 to 10004.
        Facade.parseData(facade, null);
        facade.requestHLCount(heard);
        assertEquals("failed 10004", heard.next());
        // A failed sign-in before a mail check reaches the verified listener as false.
        facade.checkHLMail(heard);
        assertEquals("verified false", heard.next());
    }

    @Test
    public void saleTheCloudLacks() throws Exception {
        // Index 9 is a sale the cloud lacks, which the test expects to answer with code 10003.
        game.run("getHLSales 9");
        assertEquals("onGetSalesCallback(9, false, 10003)", game.next());
    }

}
