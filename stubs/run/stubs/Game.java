package stubs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.h.a.z.u.Facade;
import com.h.a.z.u.df.PluginConfig;
import com.talralin.mf.HelloCpp;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for Android and the game's native code around HelloCpp: starts the cloud stand-in,
 * launches the activity (create, start, resume) with a new SDK as a new process has, points
 * PluginConfig.CLOUD_API_URL at the stand-in, then calls HelloCpp's static methods from text
 * lines as the native code does through JNI, and plays the player's part on dialogs.
 */
public class Game implements Closeable {

    public final Cloud cloud = new Cloud();

    public final ActivityController<HelloCpp> activity;

    private int read;

    public Game() throws Exception {
        Field sdk = Facade.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        sdk.set(null, null);
        ShadowHelloCpp.calls.clear();
        // the device's id, which Robolectric leaves unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        activity = Robolectric.buildActivity(HelloCpp.class).setup();
        PluginConfig.CLOUD_API_URL = cloud.url;
        read = ShadowHelloCpp.calls.size();
        ShadowHelloCpp.offGLThread.clear();
    }

    public void close() {
        cloud.close();
    }

    /**
     * Runs one line: "method arg …" ("" for an empty word), "click positive|negative|neutral" or
     * "type TEXT". Returns what was wrong with the line, or null.
     */
    public String run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("click")) {
            return click(words.length > 1 ? words[1] : "");
        }
        if (words[0].equals("type")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText edit = dialog == null ? null : dialog.findViewById(android.R.id.edit);
            if (edit == null || !dialog.isShowing()) {
                return "no edit box on screen";
            }
            edit.setText(line.trim().substring(4).trim());
            click("positive");
            HelloCpp.inputCallBack(edit.getText().toString());
            return null;
        }
        for (Method method : HelloCpp.class.getDeclaredMethods()) {
            if (method.getName().equals(words[0]) && Modifier.isStatic(method.getModifiers())) {
                Class<?>[] types = method.getParameterTypes();
                if (types.length != words.length - 1) {
                    return words[0] + " takes " + types.length + " arguments, not " + (words.length - 1);
                }
                Object[] args = new Object[types.length];
                for (int i = 0; i < args.length; i++) {
                    String word = words[i + 1].equals("\"\"") ? "" : words[i + 1];
                    args[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == long.class ? Long.valueOf(word)
                            : types[i] == boolean.class ? Boolean.valueOf(word) : word;
                }
                method.setAccessible(true);
                method.invoke(null, args);
                return null;
            }
        }
        return "HelloCpp has no static method " + words[0];
    }

    /** Presses a button of the alert on screen: positive, negative or neutral. */
    public String click(String which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button button = dialog == null ? null : dialog.getButton(-1 - List.of("positive", "negative", "neutral").indexOf(which));
        if (button == null || !dialog.isShowing()) {
            return "no " + which + " button on screen";
        }
        button.performClick();
        return null;
    }

    /** The next native call that the game heard, waiting for it. */
    public String next() throws InterruptedException {
        await(() -> ShadowHelloCpp.calls.size() > read);
        return ShadowHelloCpp.calls.get(read++);
    }

    /** Idles the main looper, where HTTP answers land, until done holds; fails after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(5)) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    /** The address of the page in a web view dialog, or null when the dialog holds none. */
    public static String webPage(Dialog dialog) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        return content.getChildAt(0) instanceof WebView page ? page.getUrl() : null;
    }

}
