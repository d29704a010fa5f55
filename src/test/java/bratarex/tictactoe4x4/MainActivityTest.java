/*
 * Checks the welcome screen's routes: the two ways into a game against the system, the rules page,
 * and exit. Exit and Back depend on the visit count stored under MainActivity.MyPREFERENCES. At
 * five visits they go straight home; at six, exit runs a chain of feedback and rating dialogs
 * whose answers decide whether the chain shows again. Each test gets a freshly built activity.
 */
package bratarex.tictactoe4x4;

import static bratarex.tictactoe4x4.App.answer;
import static bratarex.tictactoe4x4.App.dialog;
import static bratarex.tictactoe4x4.App.follow;
import static bratarex.tictactoe4x4.App.message;
import static bratarex.tictactoe4x4.App.sent;
import static bratarex.tictactoe4x4.App.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Writes the stored visit count with commit, so the value is on disk before the next tap reads
     * it.
     */
    private void visits(int count) {
        main.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit().putInt("visitCount", count).commit();
    }

    /**
     * Going home means an ACTION_MAIN intent in CATEGORY_HOME, checked on the next intent the
     * activity started.
     */
    private void assertSentHome() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void playAgainstSystemOffersNewOrResumeAfterTheFirstGame() {
        // The first tap starts settings with gameType 1 and asks no question.
        tap(main, R.id.new_game);
        assertEquals(1, sent(main, SettingsActivity.class).getIntExtra("gameType", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Later taps ask first: the positive button sends gameType 1, and the negative button
        // sends 2, which the settings tests treat as resuming the stored game.
        tap(main, R.id.new_game);
        assertEquals(main.getString(R.string.game_dialog_text), message());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, sent(main, SettingsActivity.class).getIntExtra("gameType", 0));

        tap(main, R.id.new_game);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, sent(main, SettingsActivity.class).getIntExtra("gameType", 0));
    }

    @Test
    public void helpShowsTheRules() {
        tap(main, R.id.help);
        helpActivity help = follow(main, helpActivity.class).get();
        // The help layout puts a ScrollView as the content's first child, and the rules TextView
        // is that ScrollView's first child.
        ScrollView page = (ScrollView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        TextView rules = (TextView) page.getChildAt(0);
        assertEquals(help.getString(R.string.help_text), rules.getText().toString());
    }

    @Test
    public void exitAndBackGoHomeWhileVisitsAreFew() {
        visits(5);
        tap(main, R.id.buttonexit);
        assertSentHome();
        // Back is sent as a down and up pair, the way a real key press arrives.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertSentHome();
    }

    @Test
    public void feedbackLeadsToRatingAndTheStoreListing() {
        // At six visits, exit asks for feedback instead of leaving.
        visits(6);
        tap(main, R.id.buttonexit);
        assertEquals(main.getString(R.string.feedback_message), message());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.feedback_message2), message());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.rate_exit_message), message());
        // Three positive answers lead through the rating prompt to a view intent on the app's
        // store listing, and exitRemindLater is stored as false.
        answer(AlertDialog.BUTTON_POSITIVE);

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=bratarex.tictactoe4x4", store.getDataString());
        assertFalse(main.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).getBoolean("exitRemindLater", true));
    }

    @Test
    public void notReallyStopsLaterPrompts() {
        visits(6);
        tap(main, R.id.buttonexit);
        // The negative answer to the first question shows a thanks dialog, and the negative answer
        // there goes home.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(main.getString(R.string.feedback_exit_negative), message());
        AlertDialog thanks = dialog();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertSentHome();

        // The second exit goes home with no new dialog, since the latest dialog is still the
        // thanks dialog.
        tap(main, R.id.buttonexit);
        assertSentHome();
        assertEquals(thanks, ShadowAlertDialog.getLatestAlertDialog());
    }
}
