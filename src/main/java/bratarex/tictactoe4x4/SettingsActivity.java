/*
 * Sets up the pre-game screen: it reads a game mode from the launching intent, loads saved names
 * and scores from shared preferences, and prepares the name fields and symbol buttons for that
 * mode. Mode 1 zeroes the scores and locks the first name to an AI label. Mode 2 keeps the stored
 * scores and the stored second name. Any other value, including the default 0 when no extras
 * arrive, makes both names editable, makes the symbol buttons transparent and zeroes the scores.
 * The start button launches GameActivity for modes 1 and 2, or PPGameActivity otherwise. It passes
 * the mode, names, scores and chosen symbol as extras.
 */
package bratarex.tictactoe4x4;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Mode taken from the "gameType" extra; it stays 0 when the intent has no extras, which
     * selects the two-player path.
     */
    int gameType;

    int score_player_1 = 0;
    int score_player_2 = 0;
    /**
     * 0 means the btn1 symbol and 1 means btn2; clicks set it, and every mode setup resets it to
     * 0.
     */
    int user_symbol = 0;
    CharSequence player_name_1 = "Player 1";
    CharSequence player_name_2 = "Player 2";

    public static final String MY_PREFS_NAME = "MyPrefsFile";

    /**
     * Both showInterstitial and displayInterstitial go straight to startGameIntent; only
     * showInterstitial is called from the click listener.
     */
    public void showInterstitial() {
        startGameIntent();
    }

    public void displayInterstitial() {
        startGameIntent();
    }

    // Create an anonymous implementation of OnClickListener
    View.OnClickListener settings_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.start_game) {
                EditText edit1 = findViewById(R.id.namep1);
                EditText edit2 = findViewById(R.id.namep2);
                // Names are read from the fields at click time, so whatever the user typed
                // replaces values loaded from preferences or restored state.
                player_name_1 = edit1.getText().toString();
                player_name_2 = edit2.getText().toString();

                if(gameType == 1 | gameType == 2)
                    showInterstitial();
                else
                    startPPGameIntent();
            }
            else if(v.getId() == R.id.btn1)
            {
                // Full opacity marks the chosen symbol and half opacity the other one, so the two
                // buttons always show which value user_symbol holds.
                Button btn_x = findViewById(R.id.btn1);
                btn_x.setAlpha(1f);
                Button btn_o = findViewById(R.id.btn2);
                btn_o.setAlpha(0.5f);
                user_symbol = 0;
            }
            else if(v.getId() == R.id.btn2)
            {
                Button btn_x = findViewById(R.id.btn1);
                btn_x.setAlpha(0.5f);
                Button btn_o = findViewById(R.id.btn2);
                btn_o.setAlpha(1f);
                user_symbol = 1;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        //Retrieve Game Type
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
            gameType = extras.getInt("gameType");

        //Retrieve Player name from storage
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // These defaults apply when nothing is stored; this activity reads these preferences but
        // never writes them.
        player_name_1 = prefs.getString("player_name_1", "Player1");
        player_name_2 = prefs.getString("player_name_2", "Player2");
        score_player_1 = prefs.getInt("score_player_1", 0); //0 is the default value.
        score_player_2 = prefs.getInt("score_player_2", 0); //0 is the default value.

        // Capture our button from layout
        Button button = findViewById(R.id.start_game);
        // Register the onClick listener
        button.setOnClickListener(settings_listener);

        //set up Button 1
        Button btn1 = findViewById(R.id.btn1);
        // Register the onClick listener
        btn1.setOnClickListener(settings_listener);
        //set up Button 2
        Button btn2 = findViewById(R.id.btn2);
        // Register the onClick listener
        btn2.setOnClickListener(settings_listener);

        // Starts with the first symbol selected, matching user_symbol 0; the mode setup below may
        // then make both buttons transparent.
        btn1.setAlpha(1f);
        btn2.setAlpha(0.5f);
        user_symbol = 0;

        // Mode setup runs after the preferences load, so newGame and ppGame overwrite the loaded
        // scores with 0, while resumeGame keeps them.
        if(gameType == 1)
        {
            newGame();
        }
        else if(gameType == 2)
        {
            resumeGame();
        }
        else {
            ppGame();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("score_player_1", score_player_1);
        savedInstanceState.putInt("score_player_2", score_player_2);
        // The CharSequence fields are converted with toString because putString takes a String.
        savedInstanceState.putString("player_name_1", player_name_1.toString());
        savedInstanceState.putString("player_name_2", player_name_2.toString());
        // Always call the superclass so it can save the view hierarchy
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
        // Restore state from the savedInstanceState:
        score_player_1 = savedInstanceState.getInt("score_player_1");
        // This runs after onCreate, so these values, put by onSaveInstanceState, replace the
        // ones set there.
        score_player_2 = savedInstanceState.getInt("score_player_2");
        // The restored Strings replace the names loaded from preferences in onCreate.
        player_name_1 = savedInstanceState.getString("player_name_1");
        player_name_2 = savedInstanceState.getString("player_name_2");
    }

    /**
     * startGameIntent and startPPGameIntent put the same six extras under the same keys; only the
     * target class differs.
     */
    public void startGameIntent() {
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra("gameType", gameType);
        intent.putExtra("playername1", player_name_1);
        intent.putExtra("playername2", player_name_2);
        intent.putExtra("scoreplayer1", score_player_1);
        intent.putExtra("scoreplayer2", score_player_2);
        intent.putExtra("usersymbol", user_symbol);
        // If the target activity is already in the task, the activities above it are finished
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void startPPGameIntent() {
        Intent intent = new Intent(this, PPGameActivity.class);
        intent.putExtra("gameType", gameType);
        intent.putExtra("playername1", player_name_1);
        intent.putExtra("playername2", player_name_2);
        intent.putExtra("scoreplayer1", score_player_1);
        intent.putExtra("scoreplayer2", score_player_2);
        intent.putExtra("usersymbol", user_symbol);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Resume mode locks both name fields: the AI label goes in the first and the stored second
     * name in the other. Scores loaded in onCreate are left unchanged.
     */
    public void resumeGame(){
        user_symbol = 0;

        EditText edit1 = findViewById(R.id.namep1);
        EditText edit2 = findViewById(R.id.namep2);
        edit1.setText(getString(R.string.ai_master));
        edit1.setFocusable(false);
        edit2.setFocusable(false);
        edit2.setText(player_name_2);
     }

    /**
     * New AI game: the first name is locked to the AI label, the second gets a default label but
     * stays editable, and both scores are reset.
     */
    public void newGame(){
        user_symbol = 0;

        EditText edit1 = findViewById(R.id.namep1);
        EditText edit2 = findViewById(R.id.namep2);
        edit1.setText(getString(R.string.ai_master));
        edit2.setText(getString(R.string.game_player));
        edit1.setFocusable(false);
        score_player_1 = 0;
        score_player_2 = 0;
    }

    /**
     * Two-player mode: both names are editable, the symbol buttons and their label are made fully
     * transparent, and both scores are reset.
     */
    public void ppGame(){
        user_symbol = 0;

        EditText edit1 = findViewById(R.id.namep1);
        EditText edit2 = findViewById(R.id.namep2);
        edit1.setText(getString(R.string.game_player1));
        edit2.setText(getString(R.string.game_player2));
        edit1.setFocusable(true);
        edit2.setFocusable(true);

        Button btn_x = findViewById(R.id.btn1);
        btn_x.setAlpha(0f);
        Button btn_o = findViewById(R.id.btn2);
        btn_o.setAlpha(0f);

        TextView txt_label = findViewById(R.id.textlabel);
        txt_label.setAlpha(0f);

        score_player_1 = 0;
        score_player_2 = 0;
    }


}
