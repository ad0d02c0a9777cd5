/*
 * Gives the account-screen tests two helpers on top of the inherited server-test base. One fills
 * and confirms the text-input dialog; the other polls until a view shows an expected string.
 */
package com.valneto.yidianzhan.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.StandInServerTest;

import java.util.concurrent.Callable;

/** Screen helpers shared by the account-screen tests. */
public abstract class AccountServerTest extends StandInServerTest {

    /** Types into the open textinput dialog and presses its OK button. */
    static void typeInDialog(String text) {
        // The dialog is fetched once for typing, and the OK button is looked up again from
        // latestDialog(), so both refer to the newest dialog at each call.
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.inputTextEditText)).setText(text);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the OK click before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Blocks through the inherited waitFor until the view with id on activity a reads exactly
     * expected; the label names what was awaited if the wait fails.
     */
    static void waitForText(final android.app.Activity a, final int id, final String expected) throws Exception {
        waitFor(expected + " shown", new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }
}
