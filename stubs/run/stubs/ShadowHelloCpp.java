/*
 * Each shadowed method passes its name and arguments to heard, which formats them as name(arg,
 * ...), prints that and appends it to static lists that persist until a caller clears them.
 */
package stubs;

import com.talralin.mf.HelloCpp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the game's native code (libhellocpp): serves HelloCpp's static native methods,
 * printing each call with its arguments and keeping it in calls, and in offGLThread when it
 * wasn't made through runOnGLThread.
 */
@Implements(HelloCpp.class)
public class ShadowHelloCpp extends ShadowActivity {

    public static final List<String> calls = new ArrayList<>();

    public static final List<String> offGLThread = new ArrayList<>();

    private static void heard(String method, Object... args) {
        String call = method + "(" + String.join(", ", Arrays.stream(args).map(String::valueOf).toList()) + ")";
        System.out.println("native " + call);
        calls.add(call);
        // Tests the current call stack for a frame named with runOnGLThread, not the running
        // thread.
        if (StackWalker.getInstance().walk(frames -> frames.noneMatch(frame -> frame.getMethodName().contains("runOnGLThread")))) {
            offGLThread.add(call);
        }
    }

    @Implementation
    protected static void nativeInitMusic(boolean b) {
        heard("nativeInitMusic", b);
    }

    @Implementation
    protected static void onVerifyCodeCallback(boolean ok) {
        heard("onVerifyCodeCallback", ok);
    }

    @Implementation
    protected static void onSubmitScoreCallback(boolean ok) {
        heard("onSubmitScoreCallback", ok);
    }

    @Implementation
    protected static void onGetRankCallback(boolean ok, String data) {
        heard("onGetRankCallback", ok, data);
    }

    @Implementation
    protected static void onVerifyMailCallBack(boolean ok) {
        heard("onVerifyMailCallBack", ok);
    }

    @Implementation
    protected static void onSubmitNameCallback(int state) {
        heard("onSubmitNameCallback", state);
    }

    @Implementation
    protected static void onGetMailCallback(boolean ok, String data) {
        heard("onGetMailCallback", ok, data);
    }

    @Implementation
    protected static void nativeSetIsPushAd(boolean is) {
        heard("nativeSetIsPushAd", is);
    }

    @Implementation
    protected static void localSetUUID(String uuid) {
        heard("localSetUUID", uuid);
    }

    @Implementation
    protected static void nativeAlertDialogCallback(boolean isConfirm) {
        heard("nativeAlertDialogCallback", isConfirm);
    }

    @Implementation
    protected static void nativePayCallback(boolean isSucc, int index) {
        heard("nativePayCallback", isSucc, index);
    }

    @Implementation
    protected static void onGetSalesCallback(int idx, boolean ok, String result) {
        heard("onGetSalesCallback", idx, ok, result);
    }

    @Implementation
    protected static void getHLTimeBack(long time) {
        heard("getHLTimeBack", time);
    }

    @Implementation
    protected static void onCheckNotiveCallback(boolean succ, String result) {
        heard("onCheckNotiveCallback", succ, result);
    }

    @Implementation
    protected static void transInprtStr(String result, int type) {
        heard("transInprtStr", result, type);
    }

}
