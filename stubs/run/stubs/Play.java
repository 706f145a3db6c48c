package stubs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the game under Robolectric against the cloud stand-in (see Game), driven by the
 * lines on standard input; prints every native callback, toast, dialog and web page that follows.
 * mvn -q test-compile exec:java &lt; stubs/example.txt
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    public static void main(String[] args) {
        List<Failure> failures = JUnitCore.runClasses(Play.class).getFailures();
        for (Failure failure : failures) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's main thread never ends by itself
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    private int toasts;

    private int dialogs;

    @Test
    public void play() throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        try (Game game = new Game()) {
            System.out.println("cloud stand-in at " + game.cloud.url);
            show();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    String wrong = game.run(line);
                    if (wrong != null) {
                        System.out.println(wrong);
                    }
                } catch (InvocationTargetException e) {
                    System.out.println("failed: " + e.getCause());
                } catch (Exception e) {
                    System.out.println("bad argument: " + e.getMessage());
                }
                settle();
                if (game.activity.get().isFinishing()) {
                    System.out.println("activity finished");
                    break;
                }
            }
        }
    }

    // Waits until nothing new has happened for half a second.
    private void settle() throws InterruptedException {
        for (int quiet = 0, seen = -1; quiet < 20; Thread.sleep(25)) {
            try {
                shadowOf(getMainLooper()).idle();
            } catch (RuntimeException e) {
                System.out.println("failed: " + e);
            }
            show();
            int now = ShadowHelloCpp.calls.size() + toasts + dialogs;
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
    }

    private void show() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            Dialog dialog = shown.get(dialogs);
            if (!(dialog instanceof AlertDialog alert)) {
                System.out.println("web page " + Game.webPage(dialog));
                continue;
            }
            StringBuilder text = new StringBuilder("dialog \"" + Objects.toString(shadowOf(alert).getTitle(), "") + "\" \""
                    + Objects.toString(shadowOf(alert).getMessage(), "") + "\"");
            for (int which = -1; which >= -3; which--) {
                Button button = alert.getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    text.append(" [").append(button.getText()).append(']');
                }
            }
            EditText edit = alert.findViewById(android.R.id.edit);
            System.out.println(edit == null ? text : text.append(" edit box \"").append(edit.getText()).append('"'));
        }
    }

}
