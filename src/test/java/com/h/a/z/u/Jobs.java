/*
 * Base for the SDK tests. Before each test it launches a fresh Game and takes the Facade. After
 * each test it closes the game and asserts that ShadowHelloCpp.offGLThread stayed empty. Tests
 * pass heard as the listener of Facade calls and read the replies in arrival order with
 * heard.next(). The adaptor helper builds a payment adaptor from a proxy for tests that set their
 * own.
 */
package com.h.a.z.u;

import com.h.a.z.u.ad.IAdListener;
import com.h.a.z.u.f.IPaymentAdaptor;
import com.h.a.z.u.f.IPaymentResult;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Game;
import stubs.ShadowHelloCpp;

import static org.junit.Assert.assertEquals;

/** Each test: the game launched as Android does, against a new cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class Jobs {

    Game game;

    Facade facade;

    /**
     * JUnit builds a new test object for each test, so every test starts with an empty Heard.
     */
    final Heard heard = new Heard();

    @Before
    public void launch() throws Exception {
        game = new Game();
        // Read only after new Game(), which first clears Facade's static instance field and then
        // launches the activity.
        facade = Facade.Instance();
    }

    /** After the launch, native code hears each callback on its GL thread. */
    @After
    public void stop() {
        game.close();
        assertEquals(List.of(), ShadowHelloCpp.offGLThread);
    }

    /** An adaptor that notes each call and answers from answers (false or null otherwise). */
    static IPaymentAdaptor adaptor(List<String> seen, Map<String, Object> answers) {
        return (IPaymentAdaptor) Proxy.newProxyInstance(IPaymentAdaptor.class.getClassLoader(), new Class<?>[] {IPaymentAdaptor.class},
                (proxy, method, args) -> {
                    seen.add(method.getName());
                    // Answers are keyed by method name alone, so overloads share one entry. A
                    // method returning a primitive other than boolean needs an entry, because a
                    // null result for a primitive return type makes the proxy call throw.
                    return answers.getOrDefault(method.getName(), method.getReturnType() == boolean.class ? false : null);
                });
    }

    /** Notes what each kind of SDK listener hears. */
    static class Heard extends ArrayList<String>
            implements IMyCloud.OnDataLoadedListener, IMyCloud.OnVerifiedListener, IMyCloud.OnSubmitListener, IPaymentResult, IAdListener {

        String next() throws InterruptedException {
            // Replies are taken oldest first, so a test reads them in the order the listeners were
            // called.
            Game.await(() -> !isEmpty());
            return remove(0);
        }

        public void onSuccess(String data) {
            add("ok " + data);
        }

        public void onFailure(String errorMsg) {
            add("failed " + errorMsg);
        }

        public void onVerified(boolean ok) {
            add("verified " + ok);
        }

        public void onResult(IMyCloud.SUBMIT_RESULT result) {
            add(result.toString());
        }

        public void onSuccess(int index, Object... params) {
            add("paid " + index);
        }

        public void onCancel(int index, Object... params) {
            add("cancelled " + index);
        }

        public void onFailure(int index, Object... params) {
            add("not paid " + index);
        }

        public void onTimesOut(int index, Object... params) {
            add("timed out " + index);
        }

        public void onAdShow() {
            add("ad shown");
        }

        public void onAdClose() {
            add("ad closed");
        }
    }

}
