package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

/**
 * Stand-in for the cocos2d-x engine's Java side, which these machines lack. There is no GL
 * thread here, so runOnGLThread runs the work at once; the edit box is a dialog whose
 * EditText has the id android.R.id.edit.
 */
public abstract class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }

    /**
     * Input mode, flag, return type and max length are ignored here, unlike cocos2d-x, which
     * applies them to its edit box.
     */
    public void showEditTextDialog(String title, String message, int inputMode, int inputFlag, int returnType, int maxLength) {
        EditText edit = new EditText(this);
        edit.setId(android.R.id.edit);
        edit.setText(message);
        new AlertDialog.Builder(this).setTitle(title).setView(edit).setPositiveButton("OK", null).show();
    }

}
