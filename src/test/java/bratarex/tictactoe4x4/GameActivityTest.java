/*
 * Drives the game against the system through the real screens and checks its moves, its scoring,
 * its group bookkeeping and its saved state. Each test starts from a game reached by Welcome, Play
 * vs System and Start, in which the system has already placed its opening mark. Tests that need a
 * set position call board, which opens the next game and writes tiles straight into the activity's
 * fields. Those writes must keep the tiles, the owner lists and each group's counters in step, the
 * way a real move would. Result dialogs are checked only after idling past the win delay.
 */
package bratarex.tictactoe4x4;

import static bratarex.tictactoe4x4.App.answer;
import static bratarex.tictactoe4x4.App.follow;
import static bratarex.tictactoe4x4.App.message;
import static bratarex.tictactoe4x4.App.sent;
import static bratarex.tictactoe4x4.App.tap;
import static bratarex.tictactoe4x4.App.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Kept so that a test can pause, stop and destroy the same activity it plays on.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    /** Welcome screen, Play vs System, Start: the game the system opens. */
    @Before
    public void open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.new_game);
        SettingsActivity settings = follow(main, SettingsActivity.class).get();
        tap(settings, R.id.start_game);
        controller = follow(settings, GameActivity.class);
        game = controller.get();
    }

    /**
     * Tiles are indexed 0 to 15 in buttonArray order, and each entry is cast to TTTButton to reach
     * its text and image.
     */
    private TTTButton tile(int index) {
        return (TTTButton) game.buttonArray.get(index);
    }

    /**
     * Counts the tiles, out of all 16, whose text equals who, for example "SYSTEM" or "PLAYER".
     */
    private int owned(String who) {
        int count = 0;
        for (int i = 0; i < 16; i++)
            if (tile(i).text.equals(who))
                count++;
        return count;
    }

    /**
     * Gives the resource the tile's image was built from, so a mark can be compared with ids such
     * as R.drawable.cross for the system's mark.
     */
    private int mark(int index) {
        return shadowOf(tile(index).button.getDrawable()).getCreatedFromResId();
    }

    /** The next game, which the player opens, on a board with these tiles already taken. */
    private void board(int[] system, int[] player) {
        // New Game after the system-opened first game gives the player the opening, so the board
        // starts empty before tiles are written.
        tap(game, R.id.newgame);
        take("SYSTEM", system, game.systemButtons);
        take("PLAYER", player, game.playerButtons);
    }

    /**
     * Records what a real move would: the tile is marked and locked, added to its owner's list,
     * and counted in every group it lies in. A player tile also removes each of those groups from
     * freeGroupedButtonArray, because a group holding a player tile can no longer become four
     * system tiles.
     */
    private void take(String who, int[] tiles, ArrayList owners) {
        for (int index : tiles) {
            TTTButton tile = tile(index);
            tile.isOccupied = true;
            tile.text = who;
            tile.button.setClickable(false);
            owners.add(tile);
            for (int group : (ArrayList<Integer>) tile.indexGroup) {
                CustomArray customArray = (CustomArray) game.groupedButtonArray.get(group);
                if (who.equals("SYSTEM")) {
                    customArray.systemOccupiedCount++;
                } else {
                    customArray.playerOccupiedCount++;
                    game.freeGroupedButtonArray.remove(customArray);
                }
            }
        }
    }

    @Test
    public void systemOpensAndAnswersEachTap() {
        assertEquals(1, owned("SYSTEM"));
        int opening = game.buttonArray.indexOf(game.systemButtons.get(0));
        assertEquals(R.drawable.cross, mark(opening));
        assertFalse(tile(opening).button.isClickable());

        // Any tile other than the opening one is free, so tile 1 is used when the system opened on
        // tile 0.
        int first = opening == 0 ? 1 : 0;

        tap(tile(first).button);
        assertEquals("PLAYER", tile(first).text);
        assertEquals(R.drawable.tick, mark(first));
        // One tap brings exactly one system reply, so the opening plus the reply make two system
        // tiles. The scoreboard still reads 0 to 0, with six spaces between the two entries.
        assertEquals(2, owned("SYSTEM"));
        assertEquals(game.getString(R.string.ai_master) + " : 0      " + game.getString(R.string.game_player) + " : 0",
                ((TextView) game.findViewById(R.id.scoreboard)).getText().toString());
    }

    @Test
    public void systemTakesItsOwnFour() {
        board(new int[]{0, 1, 2}, new int[]{4, 5});
        // Tile 9 touches neither line at stake. The test expects the system to finish 0, 1, 2 with
        // 3 rather than block the player's 4, 5.
        tap(tile(9).button);
        assertEquals("SYSTEM", tile(3).text);
        // The result dialog appears only after a delay, and 1600 ms is past it. score_player_1
        // holds the system's wins.
        idle(1600);
        assertEquals(game.getString(R.string.game_computer_win), message());
        assertEquals(1, game.score_player_1);
    }

    @Test
    public void systemBlocksThePlayersFour() {
        board(new int[]{}, new int[]{4, 5});
        // With 4, 5 and 6 taken the player threatens four in a row, so the system answers on 7,
        // and tile 7 can then no longer be tapped.
        tap(tile(6).button);
        assertEquals("SYSTEM", tile(7).text);
        assertFalse(tile(7).button.isClickable());
    }

    @Test
    public void systemSetsUpTwoThreatsAtOnce() {
        // Taking 3 gives the system three of 0 to 3 and three of 3, 7, 11, 15 at once, so it has
        // two lines it can finish with 2 or with 15. The system's total becomes its four placed
        // tiles plus this one.
        board(new int[]{0, 1, 7, 11}, new int[]{12});
        tap(tile(14).button);
        assertEquals("SYSTEM", tile(3).text);
        assertEquals(5, owned("SYSTEM"));
    }

    @Test
    public void setupMoveCountsItsTileOnceInEachGroup() {
        // Tile 1 joins groups that already hold tile 0 or tile 5. The loop recounts each group's
        // system tiles from its array and requires systemOccupiedCount to match exactly.
        board(new int[]{0, 5}, new int[]{});
        tap(tile(12).button);
        assertEquals("SYSTEM", tile(1).text);
        for (Object each : game.groupedButtonArray) {
            CustomArray group = (CustomArray) each;
            int system = 0;
            for (int index : (ArrayList<Integer>) group.array)
                if (tile(index).text.equals("SYSTEM"))
                    system++;
            assertEquals(system, group.systemOccupiedCount);
        }
    }

    @Test
    public void playersTileTakesEveryGroupItLiesInOutOfTheFreeGroups() {
        tap(game, R.id.newgame);
        tap(tile(15).button);
        // The expected count, written 19 - 4, is all groups less those holding tile 15. The
        // system's reply leaves this list unchanged, because the list drops groups only for player
        // tiles.
        assertEquals(19 - 4, game.freeGroupedButtonArray.size());
        for (Object group : game.freeGroupedButtonArray)
            assertFalse(((CustomArray) group).array.contains(15));
    }

    @Test
    public void newGameOrHomeDuringTheWinsDelayDropsItsResult() {
        board(new int[]{}, new int[]{0, 1, 2});
        // This is the winning fourth tile, and its result is still waiting in its delay when New
        // Game is tapped.
        tile(3).button.performClick();
        tap(game, R.id.newgame);
        idle(1600);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // No dialog from the dropped win appears, and the next game opens with one system mark.
        assertEquals(1, owned("SYSTEM"));

        board(new int[]{}, new int[]{0, 1, 2});
        tile(3).button.performClick();
        tap(game, R.id.homebutton);
        // Leaving through Home and tearing the activity down must likewise cancel the pending
        // result.
        controller.pause().stop().destroy();
        idle(1600);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void playersFourScoresAndContinueDealsAFreshBoard() {
        board(new int[]{}, new int[]{0, 1, 2});
        // The player's four ends the game at once, so the system makes no reply.
        tap(tile(3).button);
        assertEquals(4, owned("PLAYER"));
        assertEquals(0, owned("SYSTEM"));
        idle(1600);
        assertEquals(game.getString(R.string.game_player_win), message());
        assertEquals(1, game.score_player_2);

        // Continue deals an empty board with the system opening again, and the scoreboard ends
        // with the player's score of 1.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, owned("PLAYER"));
        assertEquals(1, owned("SYSTEM"));
        assertTrue(((TextView) game.findViewById(R.id.scoreboard)).getText().toString().endsWith(" : 1"));
    }

    @Test
    public void pauseStoresNamesAndScoresAndHomeReturns() {
        // Set directly so the stored value can be told apart from the default 0.
        game.score_player_2 = 2;
        tap(game, R.id.homebutton);
        sent(game, MainActivity.class);
        // Names and scores are written on pause under MY_PREFS_NAME, with player 1 being the
        // system, named ai_master.
        controller.pause();

        SharedPreferences prefs = game.getSharedPreferences(GameActivity.MY_PREFS_NAME, GameActivity.MODE_PRIVATE);
        assertEquals(game.getString(R.string.game_player), prefs.getString("player_name_2", null));
        assertEquals(game.getString(R.string.ai_master), prefs.getString("player_name_1", null));
        assertEquals(2, prefs.getInt("score_player_2", 0));
    }
}
