/*
 * Runs a two-player game on a 4x4 board in which a side wins by filling any of nineteen four-tile
 * groups: a row, a column, one of the nine 2x2 blocks or one of the two main diagonals. new_game
 * inflates the layout, wires the sixteen tiles to ppbutton_listener and rebuilds the per-tile and
 * per-group index lists. Each tap marks a tile for the side given by the parity of count, then
 * checkForWinFourWithWinnerText scans the board. A win or a full board freezes the tiles and
 * starts a 600 ms timer whose finish calls show_result, and that dialog's continue button leads
 * back to new_game. Scores, count and gameCount are fields, so they carry over from one game to
 * the next while the activity lives.
 */
package bratarex.tictactoe4x4;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PPGameActivity extends AppCompatActivity {
    // Game state variables
    boolean plays = false;
    /**
     * Set by the load-complete listener registered in onCreate; the listener does not read the
     * reported status, so any completed load sets it.
     */
    boolean loaded = false;
    AudioManager audioManager;
    int gameType = 0;
    /**
     * 1 or 2 for the side that made the latest move; ppbutton_listener writes it on every tap.
     */
    int player = 1;
    int playerWinCount, systemWinCount;
    /**
     * Name of the private preferences file where new_game keeps visitCount.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Total moves since the activity was created. Its parity picks the mover (odd is "player1",
     * even is "player2") and which score is credited. new_game does not reset it, so if a game
     * ends after 7 moves, the next game's first tap makes count 8 and is played as "player2".
     */
    int count = 0;
    int game_mode = 1;
    /**
     * isPlayerWin holds the latest result of the win check; isTie is set by that check when the
     * board is full and cleared only in new_game.
     */
    boolean isSystemWin, isPlayerWin, isTie;
    /**
     * Decides each side's drawable: with 0 the odd-count mover is drawn with skin_dot and the
     * even-count mover with skin_cross; with 1 the two are swapped.
     */
    int user_symbol = 0; // 0 Dot 1 Cross
    boolean sound_enabled = true;
    int skin = 4;
    int skin_cross = R.drawable.cross;
    int skin_dot = R.drawable.tick;
    /**
     * Layout that new_game passes to setContentView. Each new game inflates a fresh copy, so all
     * tile lookups and listeners are redone there.
     */
    int skin_layout = R.layout.activity_game;
    int game_bg = 2;

    // Variables for the images
    public ArrayList<ImageButton> imageButtonArray;

    // Variables for the grouped buttons, free grouped buttons, free tiles etc
    public ArrayList<CustomArray> groupedButtonArray;
    public ArrayList<Integer> freeTileArray;
    public ArrayList<CustomArray> freeGroupedButtonArray;
    public ArrayList<TTTButton> buttonArray;
    public ArrayList<TTTButton> shadowButtons;
    public ArrayList<ImageButton> winTileArray;

    // Variables for storing indexes of buttons, system buttons and player buttons etc
    public ArrayList<Integer> indexedButtonArray;
    public ArrayList<Integer> systemButtons;
    public ArrayList<TTTButton> playerButtons;

    // Player names
    CharSequence player_name_1 = "Player 1";
    /**
     * Defaults used when the activity starts without extras; otherwise onCreate replaces them.
     * Both appear in the scoreboard text built by set_newscore.
     */
    CharSequence player_name_2 = "Player 2";
    // Scores
    int score_player_1 = 0;
    /**
     * Changed only through set_newscore. They are kept in fields so they survive the layout being
     * re-inflated by each new_game.
     */
    int score_player_2 = 0;

    // Sounds
    private SoundPool soundPool;

    /**
     * volume is the music-stream level as a fraction of its maximum, fixed once in onCreate and
     * used for both channels in playSound.
     */
    float actVolume, maxVolume, volume;
    /**
     * Sample id returned by SoundPool.load; stopSound replaces it with the id of a freshly loaded
     * copy.
     */
    private int soundID;
    /**
     * Id of the stream started by the most recent playSound, which stopSound stops.
     */
    private int streamID;
    /**
     * Number of playSound calls since creation; stopSound passes it as the priority argument when
     * it reloads the click.
     */
    int counter;

    // The pending result of a finished game; a new game or leaving the screen cancels it.
    CountDownTimer celebrationTimer, tieTimer;

    // To toogle between the turns of user and the opponent
    boolean isPlayerTurn = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Populating the variables with the necessary values.
        Bundle extras = getIntent().getExtras();
        // Extras come from the launching intent; without them the default names, gameType 0 and
        // user_symbol 0 stay in place.
        if (extras != null) {
            gameType = extras.getInt("gameType");
            player_name_1 = extras.getString("playername1").toString();
            player_name_2 = extras.getString("playername2").toString();
            user_symbol = extras.getInt("usersymbol");
        }

        // Calculating the volume of the music for the application settings.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Both values are in the stream's own volume steps; the ratio below turns them into the 0
        // to 1 range that SoundPool.play expects.
        actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Float division keeps the fraction, for example 6 of 15 steps gives 0.4.
        volume = actVolume / maxVolume;

        // Hardware buttons setting to adjust the media sound.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        counter = 0;

        // Sound pool to load the sound.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        // Marks the click sound as loaded.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            // Runs after each finished load, including the reloads done by stopSound.
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                loaded = true;

            }
        });
        // Priority 1 is passed here; later reloads in stopSound pass counter instead.
        soundID = soundPool.load(this, R.raw.tick, 1);

        //Starts the new game.
        new_game();

    }
    @Override
    public void onPause()
    {
        super.onPause();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling the timers stops a pending onFinish from building a result dialog after the
        // activity is gone. Releasing the pool frees every loaded sample, so no sound call may
        // follow.
        if (celebrationTimer != null)
            celebrationTimer.cancel();
        if (tieTimer != null)
            tieTimer.cancel();
        soundPool.release();
    }


    // Sound functions to play sounds.
    public void playSound() {
        // Arguments are left and right volume, stream priority 1, no loop (0) and normal rate 1f;
        // the returned stream id is kept for stopSound.
        streamID = soundPool.play(soundID, volume, volume, 1, 0, 1f);
        counter++;
        plays = true;
    }
    /**
     * Called from show_result when a game ends. Because plays is reset, a second call with no tap
     * in between does nothing.
     */
    public void stopSound() {
        // This only acts if playSound has run since the last stop. It then stops the last tap's
        // stream, reloads the click in place of the old sample and replaces soundID.
        if (plays) {
            soundPool.stop(streamID);
            soundPool.unload(soundID);
            soundID = soundPool.load(this, R.raw.tick, counter);
            plays = false;
        }
    }
    // Set the new scores
    public void set_newscore(int new_score) {
        // Set new score for players in the game.
        TextView scoretext = findViewById(R.id.scoreboard);
        // 1 credits player 1, 2 credits player 2, and any other value, such as the 3 passed by
        // new_game, only redraws the text. With the default names and scores 2 and 1, the line
        // reads "Player 1 : 2      Player 2 : 1".
        if (new_score == 1) {
            score_player_1++;
        } else if (new_score == 2) {
            score_player_2++;
        }
        scoretext.setText(player_name_1 + " : " + score_player_1 + "      " + player_name_2 + " : " + score_player_2);
    }
    /**
     * Handles a tap on any of the sixteen tiles: marks it for the side given by the parity of
     * count, checks for a win or a full board and, if the game is over, schedules the result.
     */
    View.OnClickListener ppbutton_listener = new View.OnClickListener() {

        public void onClick(View v) {
            // The click sound plays on every tap, before the board is updated.
            playSound();

                ImageButton imgbut = (ImageButton) v;
                // Tags are 1-based tile numbers, so tag "5" selects buttonArray index 4. The tag
                // must match the tile's position in the list built in new_game.
                int buttonId = Integer.parseInt(imgbut.getTag().toString()) - 1;
                TTTButton tttb = buttonArray.get(buttonId);
                // Making the tile unclickable is what stops the same square from being taken
                // twice; nothing else here rejects an occupied tile.
                imgbut.setClickable(false);
                // The increment comes first, so the first move of a fresh activity has count 1 and
                // goes to "player1".
                count++;
                String currentPlayer = null;
                String playerdisplayname = null;
                // On odd counts the move is stored as "player1" but the name kept for the result
                // message is player_name_2; on even counts it is "player2" with player_name_1.
                if (count%2 != 0) {
                    player = 1;
                    playerdisplayname = player_name_2.toString();
                    // The user_symbol branch below replaces this cross at once, so the tile ends
                    // with skin_dot when user_symbol is 0.
                    imgbut.setImageResource(skin_cross);
                    if (user_symbol == 0) {
                        imgbut.setImageResource(skin_dot);
                    } else {
                        imgbut.setImageResource(skin_cross);
                    }
                    currentPlayer = "player1";
                }else if (count%2 == 0) {
                    player = 2;
                    playerdisplayname = player_name_1.toString();
                    if (user_symbol == 0) {
                        imgbut.setImageResource(skin_cross);
                    } else {
                        imgbut.setImageResource(skin_dot);
                    }
                    currentPlayer = "player2";
                }
                // The win and tie checks read these two fields; text must hold the mover's string,
                // which the check compares without regard to case.
                tttb.isOccupied = true;
                tttb.text = currentPlayer;
                // The check also sets isTie when all sixteen tiles are occupied, so it must run
                // before isTie is read below. A win on the last empty tile sets both flags, and
                // the win branch is taken first.
                isPlayerWin = checkForWinFourWithWinnerText(currentPlayer);
                if (isPlayerWin) {
                    // Freezing all tiles stops further moves while the result timer runs.
                    disableTiles();
                    // Copied to a final local so the anonymous timer can read it after this method
                    // returns.
                    final String finalPlayerdisplayname = playerdisplayname;
                    // An even count credits score_player_1 and an odd count credits
                    // score_player_2, matching the name chosen above; a win on move 7, for
                    // example, adds to score_player_2.
                    if (count%2==0){
                        set_newscore(1);
                    } else {
                        set_newscore(2);
                    }

                    // A 600 ms timer with 500 ms ticks delays the result dialog so the winning
                    // tiles can start blinking first. It is stored in the field so new_game and
                    // onDestroy can cancel it.
                    celebrationTimer = new CountDownTimer(600, 500) {
                        public void onTick(long millisUntilFinished) {
                            // Each tick builds a fresh fade from fully opaque to transparent over
                            // 500 ms, repeating without end in reverse mode, so the tiles pulse
                            // until their animation is cleared.
                            Animation anim = new AlphaAnimation(1.0f, 0.0f);
                            anim.setDuration(500);
                            anim.setInterpolator(new LinearInterpolator());
                            anim.setRepeatCount(Animation.INFINITE);
                            anim.setRepeatMode(Animation.REVERSE);
                            for(int i=0; i < winTileArray.size(); i++){
                                ImageButton winbutton = winTileArray.get(i);
                                winbutton.startAnimation(anim);
                                // Setting a listener makes the disabled winning tile tappable
                                // again, but a tap only clears its blinking and places no mark.
                                winbutton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        view.clearAnimation();
                                    }
                                });
                            }

                        }

                        public void onFinish() {
                            // Runs once the 600 ms pass, unless the timer was cancelled; the name
                            // comes from finalPlayerdisplayname, chosen by move parity.
                            show_result(getString(R.string.game_win1) + finalPlayerdisplayname + "   " + getString(R.string.game_win2));
                        }
                    };
                    celebrationTimer.start();
                } else if (isTie) {
                    disableTiles();
                    // Uses the same 600 ms delay as a win but has nothing to animate; it only
                    // postpones the draw dialog.
                    tieTimer = new CountDownTimer(600, 500) {
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            show_result(getString(R.string.game_draw));
                        }
                    };
                    tieTimer.start();
                }

        }
    };
    // Game buttons listeners
    View.OnClickListener game_listener= new View.OnClickListener() {

        // Both buttons share this listener and are told apart by view id; new_game binds it again
        // after each re-inflation.
        public void onClick(View v) {

            if (v.getId() == R.id.newgame) {
                new_game();
            } else if (v.getId() == R.id.homebutton) {
                goHome();
            }
        }
    };

    // Displaying result to the user
    public boolean show_result(CharSequence outcome) {
        //Stops the sound from being played again.
        stopSound();
        // Counts results shown since the activity was created and decides which path the continue
        // button takes.
        gameCount++;
        // Show dialog box with the game results
        AlertDialog.Builder build = new AlertDialog.Builder(PPGameActivity.this);
        // disableTiles has already frozen the board, so a new game starts from this dialog's
        // button or from the screen's new-game button.
        build.setMessage(outcome)
                .setPositiveButton(getString(R.string.game_continue), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Every fourth result, for example gameCount 4 or 8, goes through
                        // showInterstitial, while the others call new_game directly; both paths
                        // end in new_game.
                        if (gameCount%4 == 0){
                            showInterstitial();
                        } else {
                            new_game();
                        }
                    }
                });
        AlertDialog alert = build.create();
        alert.show();
        return true;
    }
    /**
     * Delegates to displayInterstitial, which only starts a new game, so the every-fourth-game
     * path ends the same way as the others.
     */
    public void showInterstitial() {

        displayInterstitial();
    }

    public void displayInterstitial() {
        new_game();

    }

    /**
     * Starts at 0 with the activity and is not reset by new_game; only show_result changes it.
     */
    int gameCount;
    /**
     * Resets the board for a fresh game; onCreate, the new-game button and the result dialog all
     * call it. It keeps count, the scores and gameCount, and rebuilds every list that refers to
     * views, because setContentView replaces all of them.
     */
    public void new_game(){
        // Cancelling first stops the finished game's result from appearing over the fresh board
        // when a new game starts during the 600 ms delay.
        if (celebrationTimer != null)
            celebrationTimer.cancel();
        if (tieTimer != null)
            tieTimer.cancel();

        // Counting the visits.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // visitCount grows by one on every call, including the first call from onCreate, so a
        // stored 4 becomes 5.
        int visitcount=sharedpreferences.getInt("visitCount", 0) ;
        ++visitcount;

        // commit writes synchronously on the calling thread before the method continues.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("visitCount",visitcount);
        editor.commit();

        // Only the win check sets isTie to true, so this reset is what lets the next game's tie
        // test start clear.
        isTie = false;
        // Inflating the layout again discards every tile image, animation and listener from the
        // last game; all lookups below use the new views.
        setContentView(skin_layout);
        Button newgame = findViewById(R.id.newgame);
        Button home = findViewById(R.id.homebutton);

        newgame.setOnClickListener(game_listener);
        home.setOnClickListener(game_listener);

        // The sixteen ids are looked up one by one, so b1 to b16 must exist in skin_layout or the
        // listener calls below throw a NullPointerException.
        final ImageButton b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16;
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        b3 = findViewById(R.id.b3);
        b4 = findViewById(R.id.b4);
        b5 = findViewById(R.id.b5);
        b6 = findViewById(R.id.b6);
        b7 = findViewById(R.id.b7);
        b8 = findViewById(R.id.b8);
        b9 = findViewById(R.id.b9);
        b10 = findViewById(R.id.b10);
        b11 = findViewById(R.id.b11);
        b12 = findViewById(R.id.b12);
        b13 = findViewById(R.id.b13);
        b14 = findViewById(R.id.b14);
        b15 = findViewById(R.id.b15);
        b16 = findViewById(R.id.b16);


        // Every tile shares ppbutton_listener, which tells them apart by their tag.
        b1.setOnClickListener(ppbutton_listener);
        b2.setOnClickListener(ppbutton_listener);
        b3.setOnClickListener(ppbutton_listener);
        b4.setOnClickListener(ppbutton_listener);
        b5.setOnClickListener(ppbutton_listener);
        b6.setOnClickListener(ppbutton_listener);
        b7.setOnClickListener(ppbutton_listener);
        b8.setOnClickListener(ppbutton_listener);
        b9.setOnClickListener(ppbutton_listener);
        b10.setOnClickListener(ppbutton_listener);
        b11.setOnClickListener(ppbutton_listener);
        b12.setOnClickListener(ppbutton_listener);
        b13.setOnClickListener(ppbutton_listener);
        b14.setOnClickListener(ppbutton_listener);
        b15.setOnClickListener(ppbutton_listener);
        b16.setOnClickListener(ppbutton_listener);

        // Tiles in the new layout start clickable for the first move.
        b1.setClickable(true);
        b2.setClickable(true);
        b3.setClickable(true);
        b4.setClickable(true);
        b5.setClickable(true);
        b6.setClickable(true);
        b7.setClickable(true);
        b8.setClickable(true);
        b9.setClickable(true);
        b10.setClickable(true);
        b11.setClickable(true);
        b12.setClickable(true);
        b13.setClickable(true);
        b14.setClickable(true);
        b15.setClickable(true);
        b16.setClickable(true);


        // Array of buttons object
        List<ImageButton> objectlist = Arrays.asList(b1, b2, b3, b4, b5, b6, b7, b8,
                                            b9, b10, b11, b12, b13, b14, b15, b16);
        // buttonArray and imageButtonArray are parallel: index i in both holds tile b(i+1), and
        // the win check relies on that match when it fills winTileArray.
        buttonArray = new ArrayList<TTTButton>();
        imageButtonArray = new ArrayList<ImageButton>();
        // Storing button in arraylist

        for (int i=0; i<objectlist.size(); i++){
            // The cast holds because an AppCompatActivity inflates ImageButton as
            // AppCompatImageButton.
            AppCompatImageButton imageButton = (AppCompatImageButton) objectlist.get(i);
            TTTButton tttButton = new TTTButton(imageButton.getContext(), false, "");
            tttButton.button = imageButton;
            buttonArray.add(tttButton);
            imageButtonArray.add(imageButton);
        }

        // For each tile, indexGroup lists the positions in groupedButtonArray of every group that
        // contains it. Tile 0, for example, gets 0 (row 0-3), 4 (column 0, 4, 8, 12), 8 (block 0,
        // 1, 4, 5) and 17 (diagonal 0, 5, 10, 15). The twelve outer tiles belong to four groups
        // each and the four centre tiles to seven. shadowButtons holds a separate list of tile
        // indices for each tile.
        for (int i=0; i<buttonArray.size(); i++){
            TTTButton tempTTTb = buttonArray.get(i);
            switch (i){
                case 0:
                    // These numbers are positions in the groupList order built below, so
                    // reordering the groups means rewriting every case.
                    List<Integer> indexObjList = Arrays.asList(0, 4, 8, 17);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(2, 5, 8);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
                case 1:
                    indexObjList = Arrays.asList(0, 5, 8, 11);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(3, 4, 6, 9);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
                case 2:
                    indexObjList = Arrays.asList(0, 6, 11, 14);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(0, 5, 7, 10);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
                case 3:
                    indexObjList = Arrays.asList(0, 7, 14, 18);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(1, 6, 11);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
                case 4:
                    indexObjList = Arrays.asList(1, 4, 8, 9);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(1, 6, 9, 12);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
                case 5:
                    indexObjList = Arrays.asList(1, 5, 8, 9, 11, 12, 17);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(0, 2, 7, 8, 10, 13);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
                case 6:
                    indexObjList = Arrays.asList(1, 6, 11, 12, 14, 15, 18);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(1, 3, 4, 9, 11, 14);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
                case 7:
                    indexObjList = Arrays.asList(1, 7, 14, 15);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(2, 5, 10, 15);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
                case 8:
                    indexObjList = Arrays.asList(2, 4, 9, 10);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(0, 5, 10, 13);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
                case 9:
                    indexObjList = Arrays.asList(2, 5, 9, 10, 12, 13, 18);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(1, 4, 6, 11, 12, 14);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
                case 10:
                    indexObjList = Arrays.asList(2, 6, 12, 13, 15, 16, 17);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(2, 5, 7, 8, 13, 15);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
                case 11:
                    indexObjList = Arrays.asList(2, 7, 15, 16);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(3, 6, 9, 14);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
                case 12:
                    indexObjList = Arrays.asList(3, 4, 10, 18);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(4, 9, 14);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
                case 13:
                    indexObjList = Arrays.asList(3, 5, 10, 13);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(5, 8, 10, 15);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
                case 14:
                    indexObjList = Arrays.asList(3, 6, 13, 16);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(6, 9, 11, 12);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
                case 15:
                    indexObjList = Arrays.asList(3, 7, 16, 17);
                    tempTTTb.indexGroup = new ArrayList<Integer>(indexObjList);
                    indexObjList = Arrays.asList(7, 10, 13);
                    tempTTTb.shadowButtons = new ArrayList(indexObjList);
                    break;
            }
        }


        // Nineteen groups of four tile indices: cArr1 to cArr4 are rows, cArr5 to cArr8 columns,
        // cArr9 to cArr17 the nine 2x2 blocks, and cArr18 and cArr19 the two diagonals. These are
        // the same nineteen lines the win check tests.
        CustomArray cArr1, cArr2, cArr3, cArr4, cArr5, cArr6, cArr7, cArr8, cArr9;
        CustomArray cArr10, cArr11, cArr12, cArr13, cArr14, cArr15, cArr16, cArr17, cArr18, cArr19;

        // Each group copies its indices into a new ArrayList, which, unlike the fixed-size list
        // from Arrays.asList, can be resized.
        cArr1 = new CustomArray();
        List<Integer> indexList = Arrays.asList(0, 1, 2, 3);
        cArr1.array = new ArrayList<Integer>(indexList);

        cArr2 = new CustomArray();
        indexList = Arrays.asList(4, 5, 6, 7);
        cArr2.array = new ArrayList<Integer>(indexList);

        cArr3 = new CustomArray();
        indexList = Arrays.asList(8, 9, 10, 11);
        cArr3.array = new ArrayList<Integer>(indexList);

        cArr4 = new CustomArray();
        indexList = Arrays.asList(12, 13, 14, 15);
        cArr4.array = new ArrayList<Integer>(indexList);

        cArr5 = new CustomArray();
        indexList = Arrays.asList(0, 4, 8, 12);
        cArr5.array = new ArrayList<Integer>(indexList);

        cArr6 = new CustomArray();
        indexList = Arrays.asList(1, 5, 9, 13);
        cArr6.array = new ArrayList<Integer>(indexList);

        cArr7 = new CustomArray();
        indexList = Arrays.asList(2, 6, 10, 14);
        cArr7.array = new ArrayList<Integer>(indexList);

        cArr8 = new CustomArray();
        indexList = Arrays.asList(3, 7, 11, 15);
        cArr8.array = new ArrayList<Integer>(indexList);

        cArr9 = new CustomArray();
        indexList = Arrays.asList(0, 1, 4, 5);
        cArr9.array = new ArrayList<Integer>(indexList);

        cArr10 = new CustomArray();
        indexList = Arrays.asList(4, 5, 8, 9);
        cArr10.array = new ArrayList<Integer>(indexList);

        cArr11 = new CustomArray();
        indexList = Arrays.asList(8, 9, 12, 13);
        cArr11.array = new ArrayList<Integer>(indexList);

        cArr12 = new CustomArray();
        indexList = Arrays.asList(1, 2, 5, 6);
        cArr12.array = new ArrayList<Integer>(indexList);

        cArr13 = new CustomArray();
        indexList = Arrays.asList(5, 6, 9, 10);
        cArr13.array = new ArrayList<Integer>(indexList);

        cArr14 = new CustomArray();
        indexList = Arrays.asList(9, 10, 13, 14);
        cArr14.array = new ArrayList<Integer>(indexList);

        cArr15 = new CustomArray();
        indexList = Arrays.asList(2, 3, 6, 7);
        cArr15.array = new ArrayList<Integer>(indexList);

        cArr16 = new CustomArray();
        indexList = Arrays.asList(6, 7, 10, 11);
        cArr16.array = new ArrayList<Integer>(indexList);

        cArr17 = new CustomArray();
        indexList = Arrays.asList(10, 11, 14, 15);
        cArr17.array = new ArrayList<Integer>(indexList);

        cArr18 = new CustomArray();
        indexList = Arrays.asList(0, 5, 10, 15);
        cArr18.array = new ArrayList<Integer>(indexList);

        cArr19 = new CustomArray();
        indexList = Arrays.asList(3, 6, 9, 12);
        cArr19.array = new ArrayList<Integer>(indexList);

        List<CustomArray> groupList = Arrays.asList(cArr1, cArr2, cArr3, cArr4, cArr5, cArr6, cArr7, cArr8, cArr9,
                cArr10, cArr11, cArr12, cArr13, cArr14, cArr15, cArr16, cArr17, cArr18, cArr19);

        // This order fixes each group's position, which the indexGroup numbers above refer to;
        // index 0 is cArr1 and index 18 is cArr19.
        groupedButtonArray = new ArrayList<CustomArray>(groupList);
        // A second list holding the same CustomArray objects: removing a group from one list
        // leaves the other intact, but changes inside a group show in both.
        freeGroupedButtonArray = new ArrayList<CustomArray>(groupedButtonArray);

        // Passing 3 changes no score and only writes the current totals into the freshly inflated
        // scoreboard.
        set_newscore(3);
    }

    /**
     * If MainActivity is already in the task, CLEAR_TOP closes the activities above it, this one
     * included; otherwise a new MainActivity is started on top.
     */
    public void goHome() {
            Intent intent = new Intent(this,MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
    }
    /**
     * Freezes the board once a game ends; the blinking winning tiles later become clickable again
     * through their new listeners.
     */
    public void disableTiles(){
        for (ImageButton ib : imageButtonArray){
            ib.setClickable(false);
        }
    }
    /**
     * Tests the nineteen groups in a fixed order: rows, columns, the nine blocks, then the
     * diagonals. The else-if chain stops at the first complete group, so if one move finishes a
     * row and a block at once, only the row's tiles go into winTileArray. For example, with
     * "player1" on tiles 0, 1, 2 and 3, the row1 branch matches and tiles 0 to 3 are stored.
     * winTileArray is replaced only on a win, and the tie test below runs whether or not a win was
     * found.
     */
    private boolean checkForWinFourWithWinnerText(String symbol) {
        boolean isWin = false;
        // row1
        if (buttonArray.get(0).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(1).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(2).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(3).text.equalsIgnoreCase(symbol)) {
            // The matching tiles come from imageButtonArray at the same indices, and the
            // celebration timer then animates them.
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(0), imageButtonArray.get(1), imageButtonArray.get(2), imageButtonArray.get(3)));
        }
        // row2
        else if (buttonArray.get(4).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(5).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(6).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(7).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(4), imageButtonArray.get(5), imageButtonArray.get(6), imageButtonArray.get(7)));
        }
        // row3
        else if (buttonArray.get(8).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(9).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(10).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(11).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(8), imageButtonArray.get(9), imageButtonArray.get(10), imageButtonArray.get(11)));
        }
        // row4
        else if (buttonArray.get(12).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(13).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(14).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(15).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(12), imageButtonArray.get(13), imageButtonArray.get(14), imageButtonArray.get(15)));
        }
        // column1
        else if (buttonArray.get(0).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(4).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(8).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(12).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(0), imageButtonArray.get(4), imageButtonArray.get(8), imageButtonArray.get(12)));
        }
        // column2
        else if (buttonArray.get(1).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(5).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(9).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(13).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(1), imageButtonArray.get(5), imageButtonArray.get(9), imageButtonArray.get(13)));
        }
        // column3
        else if (buttonArray.get(2).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(6).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(10).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(14).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(2), imageButtonArray.get(6), imageButtonArray.get(10), imageButtonArray.get(14)));
        }
        // column4
        else if (buttonArray.get(3).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(7).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(11).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(15).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(3), imageButtonArray.get(7), imageButtonArray.get(11), imageButtonArray.get(15)));
        }
        // block11
        else if (buttonArray.get(0).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(1).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(4).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(5).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(0), imageButtonArray.get(1), imageButtonArray.get(4), imageButtonArray.get(5)));
        }
        // block21
        else if (buttonArray.get(4).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(5).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(8).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(9).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(4), imageButtonArray.get(5), imageButtonArray.get(8), imageButtonArray.get(9)));
        }
        // block31
        else if (buttonArray.get(8).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(9).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(12).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(13).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(8), imageButtonArray.get(9), imageButtonArray.get(12), imageButtonArray.get(13)));
        }
        // block12
        else if (buttonArray.get(1).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(2).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(5).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(6).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(1), imageButtonArray.get(2), imageButtonArray.get(5), imageButtonArray.get(6)));
        }
        // block22
        else if (buttonArray.get(5).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(6).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(9).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(10).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(5), imageButtonArray.get(6), imageButtonArray.get(9), imageButtonArray.get(10)));
        }
        // block32
        else if (buttonArray.get(9).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(10).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(13).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(14).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(9), imageButtonArray.get(10), imageButtonArray.get(13), imageButtonArray.get(14)));
        }
        // block13
        else if (buttonArray.get(2).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(3).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(6).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(7).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(2), imageButtonArray.get(3), imageButtonArray.get(6), imageButtonArray.get(7)));
        }
        // block23
        else if (buttonArray.get(6).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(7).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(10).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(11).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(6), imageButtonArray.get(7), imageButtonArray.get(10), imageButtonArray.get(11)));
        }
        // block33
        else if (buttonArray.get(10).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(11).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(14).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(15).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(10), imageButtonArray.get(11), imageButtonArray.get(14), imageButtonArray.get(15)));
        }
        // diagonal1
        else if (buttonArray.get(0).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(5).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(10).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(15).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(0), imageButtonArray.get(5), imageButtonArray.get(10), imageButtonArray.get(15)));
        }
        // diagonal2
        else if (buttonArray.get(3).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(6).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(9).text.equalsIgnoreCase(symbol) &&
                buttonArray.get(12).text.equalsIgnoreCase(symbol)) {
            isWin = true;
            winTileArray = new ArrayList<ImageButton>(Arrays.asList(imageButtonArray.get(3), imageButtonArray.get(6), imageButtonArray.get(9), imageButtonArray.get(12)));
        }


        // A full board means a tie
        int tileFull = 0;
        // Every tap sets isOccupied, so 16 occupied tiles means no move is left.
        for (TTTButton tb : buttonArray) {
            if (tb.isOccupied)
                tileFull++;
        }

        // This method only ever sets isTie to true; new_game is what clears it.
        if (tileFull == 16) {
            isTie = true;
        }
        // Only the win result is returned; the tie outcome reaches the caller through the isTie
        // field.
        return isWin;
    }

}
