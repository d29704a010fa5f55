package bratarex.tictactoe4x4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** What a user does in the tests: taps, dialog answers, and following the app's own intents. */
final class App {
    private App() {
    }

    /** Taps a view the way a finger can: only a shown, clickable view takes the tap. */
    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        assertTrue("the view can be tapped", view.isShown() && view.isClickable());
        view.performClick();
        idle(0);
    }

    /** Lets the main looper run for the given time, so timers fire and dialogs act. */
    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog is shown", dialog);
        assertTrue("the dialog is showing", dialog.isShowing());
        return dialog;
    }

    static CharSequence message() {
        return shadowOf(dialog()).getMessage();
    }

    /** Taps the button of the shown dialog, such as AlertDialog.BUTTON_POSITIVE. */
    static void answer(int which) {
        tap(dialog().getButton(which));
    }

    /** The intent the activity sent last, which must start the given screen. */
    static Intent sent(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen with the intent that the activity sent, as Android would. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, sent(from, screen)).setup();
    }
}
