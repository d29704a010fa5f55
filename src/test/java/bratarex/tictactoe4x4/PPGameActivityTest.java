/*
 * Plays two-player games by the tiles' tags and checks the marks, the winner message, the
 * scoreboard and a draw. The players are named Ann and Bob on the settings screen, and taps
 * alternate between a tick mark and a cross mark. Results appear in a dialog after a delay, which
 * 700 ms of idling passes.
 */
package bratarex.tictactoe4x4;

import static bratarex.tictactoe4x4.App.answer;
import static bratarex.tictactoe4x4.App.follow;
import static bratarex.tictactoe4x4.App.idle;
import static bratarex.tictactoe4x4.App.message;
import static bratarex.tictactoe4x4.App.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PPGameActivityTest {
    private PPGameActivity game;

    /** Welcome screen, Two Players, the two names typed, Start. */
    @Before
    public void open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.playervsplayer);
        SettingsActivity settings = follow(main, SettingsActivity.class).get();
        ((EditText) settings.findViewById(R.id.namep1)).setText("Ann");
        ((EditText) settings.findViewById(R.id.namep2)).setText("Bob");
        tap(settings, R.id.start_game);
        game = follow(settings, PPGameActivity.class).get();
    }

    /** Taps the tiles by their numbers 1..16, in turn. */
    private void play(int... tiles) {
        // Tiles are found by their tag, which is the tile number as a string, and tapped through
        // tap, which fails if a tile is locked or hidden.
        for (int tile : tiles)
            tap(game.getWindow().getDecorView().findViewWithTag(String.valueOf(tile)));
    }

    private int mark(int tile) {
        ImageButton button = game.getWindow().getDecorView().findViewWithTag(String.valueOf(tile));
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private String score() {
        return ((TextView) game.findViewById(R.id.scoreboard)).getText().toString();
    }

    @Test
    public void marksAlternateAndFourInALineOrSquareWins() {
        // The first tap places a tick and the second a cross.
        play(1, 5);
        assertEquals(R.drawable.tick, mark(1));
        assertEquals(R.drawable.cross, mark(5));

        // The ticks on 1, 2, 3 and 4 complete a row, and the untouched tile 8 is locked at once.
        // After the delay the test expects the message naming Bob and a score of 1 for Bob.
        play(2, 6, 3, 7, 4);
        assertFalse(game.findViewById(R.id.b8).isClickable());
        idle(700);
        assertEquals(game.getString(R.string.game_win1) + "Bob   " + game.getString(R.string.game_win2), message());
        assertEquals("Ann : 0      Bob : 1", score());

        answer(AlertDialog.BUTTON_POSITIVE);
        // After Continue, the first mover's tiles 1, 2, 5 and 6 form a square, which the test
        // credits to Ann.
        play(1, 9, 2, 10, 5, 11, 6);
        idle(700);
        assertEquals(game.getString(R.string.game_win1) + "Ann   " + game.getString(R.string.game_win2), message());
        assertEquals("Ann : 1      Bob : 1", score());
    }

    @Test
    public void newGameDuringTheWinsDelayDropsItsResult() {
        play(1, 5, 2, 6, 3, 7);
        // The winning tap skips tap's idle so that New Game lands inside the delay. No dialog then
        // appears, and tile 1 can be tapped again.
        game.findViewById(R.id.b4).performClick();
        tap(game, R.id.newgame);
        idle(700);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        play(1);
    }

    @Test
    public void fullBoardWithoutFourIsADraw() {
        // The first mover ends with 1, 2, 3, 5, 7, 8, 9, 15 and the second with 4, 6, 10, 11, 12,
        // 13, 14, 16, so all 16 tiles fill with no winning four.
        play(1, 4, 2, 6, 3, 10, 5, 11, 7, 12, 8, 13, 9, 14, 15, 16);
        idle(700);
        assertEquals(game.getString(R.string.game_draw), message());
    }
}
