/*
 * Checks that the settings screen passes the chosen symbol, the names and, when resuming, the
 * stored scores on to GameActivity. Each test first taps Play vs System once, so any later tap
 * meets the new-or-resume question.
 */
package bratarex.tictactoe4x4;

import static bratarex.tictactoe4x4.App.answer;
import static bratarex.tictactoe4x4.App.follow;
import static bratarex.tictactoe4x4.App.sent;
import static bratarex.tictactoe4x4.App.tap;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private MainActivity main;

    @Before
    public void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.new_game);
    }

    @Test
    public void symbolAndNamesReachTheGame() {
        SettingsActivity settings = follow(main, SettingsActivity.class).get();
        // Tapping btn2 is expected to send usersymbol 1, and player 1 keeps the system's name,
        // ai_master.
        tap(settings, R.id.btn2);
        ((EditText) settings.findViewById(R.id.namep2)).setText("Zoe");
        tap(settings, R.id.start_game);

        Intent game = sent(settings, GameActivity.class);
        assertEquals(1, game.getIntExtra("usersymbol", 0));
        assertEquals(settings.getString(R.string.ai_master), game.getStringExtra("playername1"));
        assertEquals("Zoe", game.getStringExtra("playername2"));
    }

    @Test
    public void resumedScoresReachTheGameAlsoAfterRecreation() {
        // Only player 2's name and both scores are stored, so resuming must read them from
        // MY_PREFS_NAME.
        main.getSharedPreferences(SettingsActivity.MY_PREFS_NAME, MainActivity.MODE_PRIVATE).edit()
                .putString("player_name_2", "Ann").putInt("score_player_1", 3).putInt("score_player_2", 4).commit();
        tap(main, R.id.new_game);
        answer(AlertDialog.BUTTON_NEGATIVE);
        ActivityController<SettingsActivity> settings = follow(main, SettingsActivity.class);

        // Starting, recreating the screen and starting again checks that the resume type, the name
        // and both scores survive recreation, not just the first instance.
        for (int round = 0; round < 2; round++) {
            tap(settings.get(), R.id.start_game);
            Intent game = sent(settings.get(), GameActivity.class);
            assertEquals(2, game.getIntExtra("gameType", 0));
            assertEquals("Ann", game.getStringExtra("playername2"));
            assertEquals(3, game.getIntExtra("scoreplayer1", 0));
            assertEquals(4, game.getIntExtra("scoreplayer2", 0));
            settings.recreate();
        }
    }
}
