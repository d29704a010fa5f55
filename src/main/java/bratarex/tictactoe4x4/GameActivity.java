/*
 * Runs a single-player 4x4 tic-tac-toe screen in which the person taps tiles and the computer
 * answers each tap with a move of its own. new_game inflates the board, wraps its sixteen image
 * buttons in TTTButton objects, tells each tile which of the nineteen four-tile winning groups it
 * belongs to, then calls start_game to reset state and, on alternate games, let the computer open.
 * Each tap goes through button_listener, which records the player's tile and checks for a win or a
 * full board with checkForWinFourWithWinnerText; if neither happened it calls nextRandomMove,
 * which tries to win, then to block, then to build a double threat, and finally picks a tile at
 * random. The group counters, the free-group list and the tile flags are shared by all these
 * methods and must change together whenever a tile is taken. A finished game blinks its winning
 * tiles, shows a result dialog after a timer, and the dialog's button starts the next game.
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
import java.util.Random;

public class GameActivity extends AppCompatActivity {

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;

    /**
     * plays is set by playSound and cleared by stopSound, so stopSound acts only after a tap has
     * played the tick; loaded becomes true once SoundPool reports that a sample finished loading.
     */
    boolean plays = false, loaded = false;
    int gameType = 0;
    /**
     * Number of finished games whose result dialog has been shown; show_result uses it to send
     * every fourth game through showInterstitial.
     */
    int gameCount = 0;
    int count = 0;
    int arr[][] = { { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } };

    int player = 1;

    int game_mode = 1;

    /**
     * Chooses the images: 0 gives the player skin_dot and the computer skin_cross, and any other
     * value swaps them. Read from the usersymbol extra in onCreate.
     */
    int user_symbol = 0;

    boolean sound_enabled = true;

    int skin = 4;
    int skin_cross = R.drawable.cross;
    int skin_dot = R.drawable.tick;
    int skin_layout = R.layout.activity_game;

    int game_bg = 2;

    /**
     * Defaults used when the intent carries no extras; both names are shown on the scoreboard by
     * set_score and set_newscore.
     */
    CharSequence player_name_1 = "Player 1", player_name_2 = "Player 2";

    /**
     * score_player_1 counts computer wins and score_player_2 counts player wins, because
     * button_listener passes 1 and 2 to set_newscore in those cases; onPause stores both.
     */
    int score_player_1 = 0, score_player_2 = 0;

    int MENU_NEW_GAME = 0;
    int MENU_OPTIONS = 1;
    int MENU_QUIT = 2;

    final int NAME_DIALOG_ID = 1;
    final int HELP_DIALOG_ID = 2;

    /**
     * Flipped at the top of every start_game, so from its starting value of true the computer
     * opens the first game and the opening side alternates after that.
     */
    boolean isPlayerTurn = true;

    private SoundPool soundPool;
    private int soundID;
    /**
     * Stream of the most recent tick, kept so stopSound can stop it before the sample is reloaded.
     */
    private int streamID;

    // The pending result of a finished game; a new game or leaving the screen cancels it.
    CountDownTimer countDownTimer;

    /**
     * Outcome of the current game. checkForWinFourWithWinnerText only ever sets isTie to true,
     * when all sixteen tiles are occupied; start_game sets all three back to false.
     */
    boolean isPlayerWin, isSystemWin, isTie;

    /**
     * Number of ticks played; stopSound passes it as the priority when it reloads the tick sample.
     */
    int counter;

    /**
     * Preferences file for names and scores written in onPause; the visit count written by
     * new_game goes to the separate MyPREFERENCES file.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    /**
     * The sixteen TTTButton wrappers in board order, row by row, so a tile at row r and column c
     * has index r * 4 + c. new_game rebuilds the list for every board.
     */
    public ArrayList buttonArray;
    public ArrayList shadowButtons;
    public ArrayList indexedButtonArray;
    /**
     * The nineteen winning groups as CustomArray objects, each holding four tile indices plus
     * counts of player and computer tiles in it; a tile's indexGroup holds positions in this list.
     */
    public ArrayList groupedButtonArray;
    /**
     * Groups holding no player tile yet: each tap removes all groups of the tapped tile, and
     * start_game refills it as a copy of groupedButtonArray.
     */
    public ArrayList freeGroupedButtonArray;
    /**
     * Tiles that were free when nextRandomMove began; the helper searches reuse this snapshot and
     * skip entries that a trial or a committed move has since marked occupied.
     */
    public ArrayList freeTileArray;
    /**
     * Image buttons of the last complete group found by checkForWinFourWithWinnerText; the result
     * timers blink these.
     */
    public ArrayList winTileArray;
    /**
     * The raw image buttons in the same order as buttonArray; disableTiles and the win check use
     * this list.
     */
    public ArrayList imageButtonArray;

    /**
     * Tiles taken by each side in the current game, in move order; systemButtons drives the
     * computer's strategies in advancedRandomMove.
     */
    public ArrayList playerButtons;
    public ArrayList systemButtons;

    int systemWinCount,playerWinCount;

    /**
     * Volume settings captured once in onCreate; later changes of the system volume do not update
     * them.
     */
    float actVolume, maxVolume, volume;
    AudioManager audioManager;
    /**
     * Reads names, scores and symbol from the intent extras, prepares the tick sound, then starts
     * the first game through displayInterstitial, which calls new_game. The board views, tile
     * wrappers and groups exist only after that call, so nothing may touch them earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            gameType = extras.getInt("gameType");

            player_name_1 = extras.getString("playername1").toString();
            player_name_2 = extras.getString("playername2").toString();
            score_player_1 = extras.getInt("scoreplayer1");
            score_player_2 = extras.getInt("scoreplayer2");
            user_symbol = extras.getInt("usersymbol");
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        actVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Playback volume as a fraction of the music stream's maximum, for example a current level
        // of 10 out of 15 gives about 0.67, used for both channels in playSound.
        volume = actVolume / maxVolume;
        // Makes the hardware volume keys adjust the music stream that the tick plays on.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        counter = 0;

        // Allows up to ten simultaneous streams on the music stream.
        this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        // When SoundPool load complete call method onLoadComplete()
        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                loaded = true;
            }
        });

        // Load the tick sound into SoundPool
        this.soundID = this.soundPool.load(this, R.raw.tick, 1);

        // Builds the board and starts the first game.
        this.displayInterstitial();
    }

    /**
     * Saves names and scores each time the screen leaves the foreground; commit writes them
     * synchronously before returning.
     */
    @Override
    public void onPause() {
        super.onPause();

        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putString("player_name_1", player_name_1.toString());
        editor.putString("player_name_2", player_name_2.toString());
        editor.putInt("score_player_1", score_player_1);
        editor.putInt("score_player_2", score_player_2);

        editor.commit();
    }

    /**
     * Cancels a pending result timer so its onFinish cannot open a dialog for a destroyed screen,
     * then frees the sound pool.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
        soundPool.release();
    }

    /**
     * Returns to MainActivity; with FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the
     * task, the activities above it, this one included, are finished.
     */
    public void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Plays the tick once at the stored volume with priority 1, no loop and normal rate, and
     * records that a stream is now playing so stopSound has something to stop.
     */
    public void playSound() {

            this.streamID = this.soundPool.play(this.soundID, this.volume, this.volume, 1, 0, 1.0f);

        counter++;
        this.plays = true;
    }

    /**
     * Acts only once a sound has played since the last stop. It stops the last tap's stream, then
     * reloads the tick sound in place of the old sample and updates soundID.
     */
    public void stopSound() {
        if (plays) {
            soundPool.stop(streamID);
            soundPool.unload(soundID);
            // Reload the tick sound into SoundPool
            this.soundID = soundPool.load(this, R.raw.tick, counter);
            plays = false;
        }
    }

    /**
     * Shared by the new-game and home buttons, told apart by view id.
     */
    View.OnClickListener game_listener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.newgame) {
                new_game();
            } else if (v.getId() == R.id.homebutton)
                goHome();
        }
    };

    /**
     * Handles a tap on a board tile. The order of steps matters: the player's tile is counted in
     * its groups and marked before the win check, and the computer moves only when that check
     * found neither a player win nor a full board.
     */
    View.OnClickListener button_listener = new View.OnClickListener() {
        public void onClick(View v) {
            playSound();
            ImageButton b = (ImageButton) v;
            // Each tile's tag is read as its 1-based board number, so tag 6 maps to buttonArray
            // index 5.
            int btnTag = Integer.parseInt(b.getTag().toString());
            TTTButton btnClicked = (TTTButton) buttonArray.get(btnTag-1);

            // Every group through this tile now holds a player tile and can no longer be completed
            // by the computer, so it leaves the free-group list; removing a group that is already
            // gone changes nothing.
            for(int index : (ArrayList<Integer>) btnClicked.indexGroup){
                CustomArray customArray = (CustomArray) groupedButtonArray.get(index);
                customArray.playerOccupiedCount++;
                freeGroupedButtonArray.remove(customArray);
            }

            // Stops a second tap on the same tile from counting it twice.
            b.setClickable(false);
            count++;
            if(user_symbol == 0)
                b.setImageResource(skin_dot);
            else
                b.setImageResource(skin_cross);

            btnClicked.isOccupied = true;
            btnClicked.text = "PLAYER";
            playerButtons.add(btnClicked);

            // Also sets isTie when this tap occupied the sixteenth tile.
            isPlayerWin = checkForWinFourWithWinnerText("PLAYER");

            if (isPlayerWin) {
                disableTiles();

                set_newscore(2);

                // Waits 1.5 seconds before the dialog; each tick starts a fade between full and
                // zero opacity, reversing every 500 ms, on each winning tile.
                countDownTimer = new CountDownTimer(1500, 1000) {
                    @Override
                    public void onFinish(){
                        show_result(getString(R.string.game_player_win));
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        Animation animation = new AlphaAnimation(1, 0);
                        animation.setDuration(500);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setRepeatCount(Animation.INFINITE);
                        animation.setRepeatMode(Animation.REVERSE);

                        for(int i = 0; i < winTileArray.size(); i++) {
                            ImageButton imgBtn = (ImageButton) winTileArray.get(i);
                            imgBtn.startAnimation(animation);
                            // setOnClickListener makes the tile clickable again after
                            // disableTiles, so tapping a winning tile clears its blink while the
                            // rest of the board stays locked.
                            imgBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    view.clearAnimation();
                                }
                            });
                        }
                    }
                }.start();
            }else if(isTie){
                // The player's tap filled the board without four in a row; a shorter wait before
                // the draw dialog.
                disableTiles();

                countDownTimer = new CountDownTimer(500, 400) {
                    @Override
                    public void onFinish() {
                        show_result(getString(R.string.game_draw));
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                }.start();

            }else{
                // The computer moves; the result is true only when its move completes four in a
                // row, and a move onto the last free tile leaves isTie set.
                isSystemWin = nextRandomMove();

                if (isSystemWin) {
                    disableTiles();

                    // A computer win credits score_player_1.
                    set_newscore(1);

                    countDownTimer = new CountDownTimer(1500, 1000) {
                        @Override
                        public void onFinish() {
                            show_result(getString(R.string.game_computer_win));
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            Animation animation = new AlphaAnimation(1, 0);
                            animation.setDuration(500);
                            animation.setInterpolator(new LinearInterpolator());
                            animation.setRepeatCount(Animation.INFINITE);
                            animation.setRepeatMode(Animation.REVERSE);

                            for(int i = 0; i < winTileArray.size(); i++) {
                                ImageButton imgBtn = (ImageButton) winTileArray.get(i);
                                imgBtn.startAnimation(animation);
                                imgBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        view.clearAnimation();
                                    }
                                });
                            }
                        }
                    }.start();

                }else if(isTie){
                    // The computer's move filled the board without completing a group.
                    disableTiles();

                    countDownTimer = new CountDownTimer(1500, 1000) {
                        @Override
                        public void onFinish() {
                            show_result(getString(R.string.game_draw));
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                    }.start();
                }
            }
        }
    };

    /**
     * Adds a point to player 1 or 2 and redraws the scoreboard; any other id, such as the 3 passed
     * by start_game, only redraws it. In game_mode 0 the first name is replaced before drawing.
     */
    public void set_score(int player_id) {
        // Update Scoreboard
        TextView tv = findViewById(R.id.scoreboard);
        if (player_id == 1)
            score_player_1++;
        else if (player_id == 2)
            score_player_2++;

        if(game_mode == 0)
            player_name_1 = getString(R.string.ai_master);

        tv.setText(player_name_1 + " : " + score_player_1 + "      "
                + player_name_2 + " : " + score_player_2);
    }

    /**
     * Same scoring and redraw as set_score without the game_mode renaming; called when a game ends
     * with a winner.
     */
    public void set_newscore(int player_id) {
        // Update Scoreboard
        TextView tv = findViewById(R.id.scoreboard);
        if (player_id == 1)
            score_player_1++;
        else if (player_id == 2)
            score_player_2++;

        tv.setText(player_name_1 + " : " + score_player_1 + "      "
                + player_name_2 + " : " + score_player_2);
    }

    /**
     * Resets tiles, outcome flags, move lists and group counters for a game on the current board,
     * then lets the computer open when isPlayerTurn comes out false. Must run after new_game has
     * filled buttonArray and groupedButtonArray.
     */
    public void start_game() {
        set_score(3);

        isPlayerTurn = !isPlayerTurn;


        for (int i = 0; i < buttonArray.size(); i++) {
            TTTButton tileAt = (TTTButton) buttonArray.get(i);
            tileAt.isOccupied = false;
            tileAt.text = "";
        }

        isPlayerWin = false;
        isSystemWin = false;
        isTie = false;
        winTileArray = new ArrayList();
        playerButtons = new ArrayList();
        systemButtons = new ArrayList();

        for (int j = 0; j < groupedButtonArray.size(); j++){
            CustomArray customArray = (CustomArray) groupedButtonArray.get(j);
            customArray.systemOccupiedCount = 0;
            customArray.playerOccupiedCount = 0;
        }

        // A copy, so the removals made on taps leave groupedButtonArray with all nineteen groups.
        freeGroupedButtonArray = new ArrayList(groupedButtonArray);

        // The computer opens on an empty board, so nextRandomMove cannot win here and its result
        // is ignored.
        if (!isPlayerTurn) {
            nextRandomMove();
        }
    }

    /**
     * Counts the finished game, stops the tick and shows a dialog whose button starts the next
     * game. Both branches end in new_game, because showInterstitial calls displayInterstitial,
     * which calls new_game.
     */
    public boolean show_result(CharSequence msg) {
        gameCount++;
        stopSound();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setPositiveButton(getString(R.string.game_continue), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // With gameCount 4, 8, 12 and so on the next game starts through
                        // showInterstitial; with 5 it calls new_game directly.
                        if(gameCount % 4 == 0) {
                            showInterstitial();
                        }else{
                            new_game();
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        return true;
    }

    public void showInterstitial() {
        this.displayInterstitial();
    }

    // No ad is shown; this only starts a new game.
    public void displayInterstitial() {
        this.new_game();
    }

    /**
     * Plays one computer move and returns true only if that move completes a group. Steps: take a
     * tile that wins now or fills the board; else take a tile where the player would win; else let
     * advancedRandomMove choose; else pick a random free tile. Needs at least one free tile, which
     * holds because button_listener calls it only when the board is not full and start_game calls
     * it on an empty board.
     */
    private boolean nextRandomMove(){
        // Snapshot of the free tiles; the helper methods below read this same list.
        freeTileArray = new ArrayList();
        for(int i = 0; i < buttonArray.size(); i++){
            TTTButton tileAt = (TTTButton) buttonArray.get(i);
            if(!tileAt.isOccupied){
                freeTileArray.add(tileAt);
            }
        }

        // Take a winning tile if there is one
        for(int i = 0; i < freeTileArray.size(); i++){
            TTTButton tileAt = (TTTButton) freeTileArray.get(i);

            // Trial placement: the tile is marked as a computer tile so the win check sees it, and
            // the mark is undone below if it neither wins nor fills the board. Group counters
            // change only when a tile is kept.
            tileAt.isOccupied = true;
            tileAt.text = "SYSTEM";

            boolean win = checkForWinFourWithWinnerText("SYSTEM");
            // isTie turns true when this trial tile is the last free one, so that tile is kept as
            // the final move and isTie stays set for button_listener to read.
            if(win || isTie){
                if(user_symbol == 0)
                    tileAt.button.setImageResource(skin_cross);
                else
                    tileAt.button.setImageResource(skin_dot);

                tileAt.button.setClickable(false);
                systemButtons.add(tileAt);
                incrementArrayOccupiedCount(tileAt);
                return win;
            }else{
                tileAt.isOccupied = false;
                tileAt.text = "";
            }
        }

        // Block a tile that would let the player win
        for(int i = 0; i < freeTileArray.size(); i++){
            TTTButton tileAt = (TTTButton) freeTileArray.get(i);

            // Trial as the player: if this tile would complete the player's group, the computer
            // takes it instead by switching the text to SYSTEM and leaving it occupied.
            tileAt.isOccupied = true;
            tileAt.text = "PLAYER";

            boolean lose = checkForWinFourWithWinnerText("PLAYER");
            if(lose || isTie){
                tileAt.text = "SYSTEM";
                if(user_symbol == 0)
                    tileAt.button.setImageResource(skin_cross);
                else
                    tileAt.button.setImageResource(skin_dot);

                tileAt.button.setClickable(false);
                systemButtons.add(tileAt);
                incrementArrayOccupiedCount(tileAt);
                // The first loop already rejected every tile that wins for the computer, so a
                // block cannot win.
                return false;
            }else{
                tileAt.isOccupied = false;
                tileAt.text = "";
            }
        }

        // Fallback when the strategies placed nothing: a uniform pick from the snapshot, for
        // example an index from 0 to 4 with five free tiles. Every trial above was undone, so all
        // snapshot tiles are still free.
        if(!advancedRandomMove()){
            int random = createRandomNumberWithMinValue(0, freeTileArray.size()-1);
            TTTButton tileAt = (TTTButton) freeTileArray.get(random);

            tileAt.isOccupied = true;
            tileAt.text = "SYSTEM";

            if(user_symbol == 0)
                tileAt.button.setImageResource(skin_cross);
            else
                tileAt.button.setImageResource(skin_dot);

            tileAt.button.setClickable(false);
            systemButtons.add(tileAt);
            incrementArrayOccupiedCount(tileAt);
        }

        return false;
    }

    /**
     * Strategy used when no move wins or blocks. With three or more computer tiles it first looks
     * for a fork; with any computer tiles it looks for a move that sets one up, or else plays near
     * its first tile; with none it opens in a random player-free group. Returns true when it
     * placed a tile.
     */
    private boolean advancedRandomMove(){
        boolean flag = false;

        int systemButtonsCount = systemButtons.size();
        // A fork needs a free tile shared by two groups that each hold two computer tiles, which
        // takes at least three computer tiles.
        if(systemButtonsCount >= 3) {
            flag = compareThreeButtonToGenerateNextButton();
            if(flag) {
                return true;
            }
        }

        if(systemButtons.size() != 0){
            ArrayList tempSystemButtons = new ArrayList();
            ArrayList shadowList = new ArrayList();

            // tempSystemButtons and shadowList keep growing across iterations, so once the
            // computer tiles seen so far plus their SYSTEM-marked shadow tiles number two, this
            // and every later iteration try compareTwoButtonToGenerateNextButton, which searches
            // the whole free-tile snapshot.
            for (int i = 0; i < systemButtons.size(); i++) {
                TTTButton tileAt = (TTTButton) systemButtons.get(i);
                tempSystemButtons.add(tileAt);
                for (int index : (ArrayList<Integer>) tileAt.shadowButtons) {
                    TTTButton shadowTile = (TTTButton) buttonArray.get(index);
                    if(shadowTile.text.equalsIgnoreCase("SYSTEM")){
                        tempSystemButtons.add(shadowTile);
                    }else{
                        shadowList.add(shadowTile);
                    }
                }

                if(tempSystemButtons.size() >= 2) {
                    flag = compareTwoButtonToGenerateNextButton(shadowList);
                }

                if(flag) {
                    break;
                }
            }

            // No setup move was found: play among the shadow tiles of the computer's first tile,
            // one step away diagonally or two steps along a line. A random one is taken if free,
            // otherwise the first free one in list order; tile 0, for example, offers 2, 5 and 8.
            if(!flag) {
                TTTButton btnAt = (TTTButton) systemButtons.get(0);
                int randomPlace = createRandomNumberWithMinValue(0, btnAt.shadowButtons.size() - 1);
                int buttonKey = (int) btnAt.shadowButtons.get(randomPlace);
                TTTButton shadowTileAt = (TTTButton) buttonArray.get(buttonKey);
                if (!shadowTileAt.isOccupied) {
                    shadowTileAt.isOccupied = true;
                    shadowTileAt.text = "SYSTEM";
                    if (user_symbol == 0)
                        shadowTileAt.button.setImageResource(skin_cross);
                    else
                        shadowTileAt.button.setImageResource(skin_dot);

                    shadowTileAt.button.setClickable(false);
                    systemButtons.add(shadowTileAt);
                    incrementArrayOccupiedCount(shadowTileAt);
                    return true;
                } else {
                    for (int idx : (ArrayList<Integer>) btnAt.shadowButtons) {
                        TTTButton shadowTile = (TTTButton) buttonArray.get(idx);
                        if (!shadowTile.isOccupied) {
                            shadowTile.isOccupied = true;
                            shadowTile.text = "SYSTEM";
                            if (user_symbol == 0)
                                shadowTile.button.setImageResource(skin_cross);
                            else
                                shadowTile.button.setImageResource(skin_dot);

                            shadowTile.button.setClickable(false);
                            systemButtons.add(shadowTile);
                            incrementArrayOccupiedCount(shadowTile);
                            return true;
                        }
                    }
                    // All shadow tiles are taken; nextRandomMove then picks a random free tile.
                    return false;
                }
            }

            return flag;
        }

        // Reached only when the computer has no tiles yet. The free-group list is not empty here:
        // the player holds at most one tile, which lies in at most seven of the nineteen groups,
        // so at least twelve remain.
        if(!flag){
            flag = selectRandomButtonFromFreeArrayWithRandomNumber(createRandomNumberWithMinValue(0, freeGroupedButtonArray.size()-1));

            if(flag == true){
                return true;
            }
        }

        return false;
    }

    /**
     * Looks for a tile that, once taken, leaves some other free tile lying in two groups that each
     * hold at least two computer tiles and no player tile, a fork ready for the next move. Each
     * candidate from freeTileArray is tried by raising systemOccupiedCount in its groups and
     * marking it occupied, tested with checkForTwoButtonToGenerateNextButton, and undone if the
     * test fails.
     */
    private boolean compareTwoButtonToGenerateNextButton(ArrayList shadowList){
        boolean flag = false;
        ArrayList systemArrays = new ArrayList();

        for (int i = 0; i < freeTileArray.size(); i++){
            TTTButton btnAt = (TTTButton) freeTileArray.get(i);

            if(btnAt.isOccupied){
                continue;
            }

            systemArrays.clear();

            // Try the tile and count it for the system in its groups
            for (int index : (ArrayList<Integer>) btnAt.indexGroup){
                CustomArray customArray = (CustomArray) groupedButtonArray.get(index);

                customArray.systemOccupiedCount++;
                systemArrays.add(customArray);
            }

            // Marked occupied so the check skips this candidate when searching for the fork tile.
            btnAt.isOccupied = true;

            flag = checkForTwoButtonToGenerateNextButton();

            // Both the flag and the counters are restored so later candidates and the fallback in
            // nextRandomMove see the real board.
            if(flag == false){
                btnAt.isOccupied = false;
                for(int j = 0; j < systemArrays.size(); j++){
                    CustomArray customArray = (CustomArray) systemArrays.get(j);
                    customArray.systemOccupiedCount--;
                }

                continue;
            }else{
                btnAt.isOccupied = true;
                btnAt.text = "SYSTEM";

                if(user_symbol == 0)
                    btnAt.button.setImageResource(skin_cross);
                else
                    btnAt.button.setImageResource(skin_dot);

                btnAt.button.setClickable(false);
                systemButtons.add(btnAt);
                // The trial already counted the tile in its groups, and that count stands.
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when some still-free tile is in two or more groups with at least two computer
     * tiles and no player tile; it changes nothing. Example: with computer tiles 0 and 5 and a
     * trial on 6, tile 1 lies in squares 0,1,4,5 and 1,2,5,6, each with two computer tiles, so the
     * result is true if the player holds neither 2 nor 4.
     */
    private boolean checkForTwoButtonToGenerateNextButton(){
        ArrayList filteredButtons = new ArrayList();

        for (int i = 0; i < freeTileArray.size(); i++){
            TTTButton btnAt = (TTTButton) freeTileArray.get(i);

            if(btnAt.isOccupied){
                continue;
            }

            filteredButtons.clear();

            for (int index : (ArrayList<Integer>) btnAt.indexGroup){
                CustomArray customArray = (CustomArray) groupedButtonArray.get(index);
                if(customArray.systemOccupiedCount >= 2 && customArray.playerOccupiedCount == 0){
                    filteredButtons.add(customArray);
                }
            }

            if(filteredButtons.size() >= 2){
                return true;
            }
        }

        return false;
    }

    /**
     * Takes the first free tile lying in two or more groups that each hold exactly two player
     * tiles and no computer tile, and returns true; otherwise changes nothing and returns false.
     * It reads the freeTileArray snapshot and keeps the group counters in step through
     * incrementArrayOccupiedCount.
     */
    private boolean compareThreeButtonToPreventFailure(){
        ArrayList filteredButtons = new ArrayList();

        for (int i = 0; i < freeTileArray.size(); i++){
            TTTButton btnAt = (TTTButton) freeTileArray.get(i);

            if(btnAt.isOccupied){
                continue;
            }

            filteredButtons.clear();

            for (int index : (ArrayList<Integer>) btnAt.indexGroup){
                CustomArray customArray = (CustomArray) groupedButtonArray.get(index);
                if(customArray.playerOccupiedCount == 2 && customArray.systemOccupiedCount == 0){
                    filteredButtons.add(customArray);
                }
            }

            if(filteredButtons.size() >= 2){
                btnAt.isOccupied = true;
                btnAt.text = "SYSTEM";

                if(user_symbol == 0)
                    btnAt.button.setImageResource(skin_cross);
                else
                    btnAt.button.setImageResource(skin_dot);

                btnAt.button.setClickable(false);
                systemButtons.add(btnAt);
                incrementArrayOccupiedCount(btnAt);
                return true;
            }
        }

        return false;
    }

    /**
     * Takes the first free tile lying in two or more groups that each hold at least two computer
     * tiles and no player tile, leaving each of those groups with three computer tiles. Groups
     * holding three already were handled by the winning search in nextRandomMove, so in practice
     * each such group had exactly two.
     */
    private boolean compareThreeButtonToGenerateNextButton(){
        ArrayList filteredButtons = new ArrayList();

        for (int i = 0; i < freeTileArray.size(); i++){
            TTTButton btnAt = (TTTButton) freeTileArray.get(i);

            if(btnAt.isOccupied){
                continue;
            }

            filteredButtons.clear();

            for (int index : (ArrayList<Integer>) btnAt.indexGroup){
                CustomArray customArray = (CustomArray) groupedButtonArray.get(index);
System.out.printf("Count: ", customArray.systemOccupiedCount);
                if(customArray.systemOccupiedCount >= 2 && customArray.playerOccupiedCount == 0){
                    filteredButtons.add(customArray);
                }
            }

            if(filteredButtons.size() >= 2){
                btnAt.isOccupied = true;
                btnAt.text = "SYSTEM";

                if(user_symbol == 0)
                    btnAt.button.setImageResource(skin_cross);
                else
                    btnAt.button.setImageResource(skin_dot);

                btnAt.button.setClickable(false);
                systemButtons.add(btnAt);
                incrementArrayOccupiedCount(btnAt);
             return true;
            }
        }

        return false;
    }

    /**
     * Opening move: takes a random one of the four tiles of the free group at index, which callers
     * pick from 0 to size minus 1. Occupancy is not checked; every tile of the group is free
     * because this runs only while the computer has no tiles and the group holds no player tile.
     */
    private boolean selectRandomButtonFromFreeArrayWithRandomNumber(int index){
        CustomArray customArray = (CustomArray) freeGroupedButtonArray.get(index);
        // Covers positions 0 to 3, each of the group's four tiles.
        int random = createRandomNumberWithMinValue(0, 3);
        int btnPos = (int) customArray.array.get(random);
        TTTButton btnAtPos = (TTTButton) buttonArray.get(btnPos);

        btnAtPos.isOccupied = true;
        btnAtPos.text = "SYSTEM";

        if(user_symbol == 0)
            btnAtPos.button.setImageResource(skin_cross);
        else
            btnAtPos.button.setImageResource(skin_dot);

        btnAtPos.button.setClickable(false);

        systemButtons.add(btnAtPos);
        incrementArrayOccupiedCount(btnAtPos);

        return true;
    }

    /**
     * Adds a computer tile to every group it belongs to. Each kept computer move raises the
     * counters once: here, or through the trial in compareTwoButtonToGenerateNextButton, which
     * leaves its counts in place.
     */
    private void incrementArrayOccupiedCount(TTTButton tile){
        for(int index : (ArrayList<Integer>) tile.indexGroup){
            CustomArray customArray = (CustomArray)groupedButtonArray.get(index);
            customArray.systemOccupiedCount++;
        }
    }

    /**
     * Uniform integer from min to max inclusive; (0, 3) calls nextInt(4) and yields 0 to 3. Needs
     * max at least min: max equal to min minus 1 passes 0 to nextInt, which throws
     * IllegalArgumentException.
     */
    private int createRandomNumberWithMinValue(int min, int max){
        Random r = new Random();
        return r.nextInt(max - min + 1) + min;
    }


    /**
     * Tests whether tiles with the given text fill any of the nineteen groups, checked as rows,
     * columns, 2x2 squares and then the two diagonals; the first match sets winTileArray to its
     * four image buttons. It also counts occupied tiles and sets isTie when all sixteen are
     * occupied, whatever the win result, and never sets isTie back to false.
     */
    private boolean checkForWinFourWithWinnerText(String winnerTitle){
        boolean isWin = false;
        int tiedCount = 0;

        // Text compares ignoring case; free tiles carry an empty string, so they match neither
        // PLAYER nor SYSTEM.
        if(( ((TTTButton)buttonArray.get(0)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(1)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(2)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(3)).text.equalsIgnoreCase(winnerTitle)) ){
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(0), imageButtonArray.get(1), imageButtonArray.get(2), imageButtonArray.get(3)));
        }else if(( ((TTTButton)buttonArray.get(4)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(5)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(6)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(7)).text.equalsIgnoreCase(winnerTitle))){
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(4), imageButtonArray.get(5), imageButtonArray.get(6), imageButtonArray.get(7)));
        }else if(( ((TTTButton)buttonArray.get(8)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(9)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(10)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(11)).text.equalsIgnoreCase(winnerTitle))){
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(8), imageButtonArray.get(9), imageButtonArray.get(10), imageButtonArray.get(11)));
        }else if(( ((TTTButton)buttonArray.get(12)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(13)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(14)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(15)).text.equalsIgnoreCase(winnerTitle))){
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(12), imageButtonArray.get(13), imageButtonArray.get(14), imageButtonArray.get(15)));
        }else if(( ((TTTButton)buttonArray.get(0)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(4)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(8)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(12)).text.equalsIgnoreCase(winnerTitle))){
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(0), imageButtonArray.get(4), imageButtonArray.get(8), imageButtonArray.get(12)));
        }else if(( ((TTTButton)buttonArray.get(1)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(5)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(9)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(13)).text.equalsIgnoreCase(winnerTitle))){
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(1), imageButtonArray.get(5), imageButtonArray.get(9), imageButtonArray.get(13)));
        }else if(( ((TTTButton)buttonArray.get(2)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(6)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(10)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(14)).text.equalsIgnoreCase(winnerTitle))){
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(2), imageButtonArray.get(6), imageButtonArray.get(10), imageButtonArray.get(14)));
        }else if(( ((TTTButton)buttonArray.get(3)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(7)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(11)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(15)).text.equalsIgnoreCase(winnerTitle))){
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(3), imageButtonArray.get(7), imageButtonArray.get(11), imageButtonArray.get(15)));
        }else if(( ((TTTButton)buttonArray.get(0)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(1)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(4)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(5)).text.equalsIgnoreCase(winnerTitle))) {
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(0), imageButtonArray.get(1), imageButtonArray.get(4), imageButtonArray.get(5)));
        }else if(( ((TTTButton)buttonArray.get(4)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(5)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(8)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(9)).text.equalsIgnoreCase(winnerTitle))) {
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(4), imageButtonArray.get(5), imageButtonArray.get(8), imageButtonArray.get(9)));
        }else if(( ((TTTButton)buttonArray.get(8)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(9)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(12)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(13)).text.equalsIgnoreCase(winnerTitle))) {
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(8), imageButtonArray.get(9), imageButtonArray.get(12), imageButtonArray.get(13)));
        }else if(( ((TTTButton)buttonArray.get(1)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(2)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(5)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(6)).text.equalsIgnoreCase(winnerTitle))) {
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(1), imageButtonArray.get(2), imageButtonArray.get(5), imageButtonArray.get(6)));
        }else if(( ((TTTButton)buttonArray.get(5)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(6)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(9)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(10)).text.equalsIgnoreCase(winnerTitle))) {
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(5), imageButtonArray.get(6), imageButtonArray.get(9), imageButtonArray.get(10)));
        }else if(( ((TTTButton)buttonArray.get(9)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(10)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(13)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(14)).text.equalsIgnoreCase(winnerTitle))) {
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(9), imageButtonArray.get(10), imageButtonArray.get(13), imageButtonArray.get(14)));
        }else if(( ((TTTButton)buttonArray.get(2)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(3)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(6)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(7)).text.equalsIgnoreCase(winnerTitle))) {
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(2), imageButtonArray.get(3), imageButtonArray.get(6), imageButtonArray.get(7)));
        }else if(( ((TTTButton)buttonArray.get(6)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(7)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(10)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(11)).text.equalsIgnoreCase(winnerTitle))) {
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(6), imageButtonArray.get(7), imageButtonArray.get(10), imageButtonArray.get(11)));
        }else if(( ((TTTButton)buttonArray.get(10)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(11)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(14)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(15)).text.equalsIgnoreCase(winnerTitle))) {
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(10), imageButtonArray.get(11), imageButtonArray.get(14), imageButtonArray.get(15)));
        }else if(( ((TTTButton)buttonArray.get(0)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(5)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(10)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(15)).text.equalsIgnoreCase(winnerTitle))) {
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(0), imageButtonArray.get(5), imageButtonArray.get(10), imageButtonArray.get(15)));
        }else if(( ((TTTButton)buttonArray.get(3)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(6)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(9)).text.equalsIgnoreCase(winnerTitle) &&
                ((TTTButton)buttonArray.get(12)).text.equalsIgnoreCase(winnerTitle))) {
            isWin = true;
            winTileArray = new ArrayList(Arrays.asList(imageButtonArray.get(3), imageButtonArray.get(6), imageButtonArray.get(9), imageButtonArray.get(12)));
        }

        // Counts isOccupied rather than text, so a trial tile that nextRandomMove has marked
        // occupied is included.
        for(int i = 0; i < buttonArray.size(); i++){
            TTTButton tileAt = (TTTButton) buttonArray.get(i);
            if(tileAt.isOccupied) {
                tiedCount++;
            }
        }

        if(tiedCount == 16)
            isTie = true;

        return isWin;
    }

    /**
     * Builds a fresh board and starts a game. setContentView inflates new views, so the listeners,
     * tile wrappers and groups are all created again here and the previous ones are replaced. A
     * pending result timer is cancelled first so an older game's dialog does not open over the new
     * board.
     */
    public void new_game() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Increments a stored visit count in the MyPREFERENCES file each time a board is built.
        int visitCount = sharedpreferences.getInt("visitCount", 0);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("visitCount", visitCount + 1);

        // Commit the edits!
        editor.commit();

        // Inflates the board layout; every findViewById below refers to these new views.
        setContentView(skin_layout);

        Button bnew, bhome;
        bnew = findViewById(R.id.newgame);

        bhome = findViewById(R.id.homebutton);

        bnew.setOnClickListener(game_listener);
        bhome.setOnClickListener(game_listener);

        final ImageButton ibutton1 = findViewById(R.id.b1);
        ibutton1.setOnClickListener(button_listener);

        final ImageButton ibutton2 = findViewById(R.id.b2);
        ibutton2.setOnClickListener(button_listener);

        final ImageButton ibutton3 = findViewById(R.id.b3);
        ibutton3.setOnClickListener(button_listener);

        final ImageButton ibutton4 = findViewById(R.id.b4);
        ibutton4.setOnClickListener(button_listener);

        final ImageButton ibutton5 = findViewById(R.id.b5);
        ibutton5.setOnClickListener(button_listener);

        final ImageButton ibutton6 = findViewById(R.id.b6);
        ibutton6.setOnClickListener(button_listener);

        final ImageButton ibutton7 = findViewById(R.id.b7);
        ibutton7.setOnClickListener(button_listener);

        final ImageButton ibutton8 = findViewById(R.id.b8);
        ibutton8.setOnClickListener(button_listener);

        final ImageButton ibutton9 = findViewById(R.id.b9);
        ibutton9.setOnClickListener(button_listener);

        final ImageButton ibutton10 = findViewById(R.id.b10);
        ibutton10.setOnClickListener(button_listener);

        final ImageButton ibutton11 = findViewById(R.id.b11);
        ibutton11.setOnClickListener(button_listener);

        final ImageButton ibutton12 = findViewById(R.id.b12);
        ibutton12.setOnClickListener(button_listener);

        final ImageButton ibutton13 = findViewById(R.id.b13);
        ibutton13.setOnClickListener(button_listener);

        final ImageButton ibutton14 = findViewById(R.id.b14);
        ibutton14.setOnClickListener(button_listener);

        final ImageButton ibutton15 = findViewById(R.id.b15);
        ibutton15.setOnClickListener(button_listener);

        final ImageButton ibutton16 = findViewById(R.id.b16);
        ibutton16.setOnClickListener(button_listener);

        ibutton1.setClickable(true);
        ibutton2.setClickable(true);
        ibutton3.setClickable(true);
        ibutton4.setClickable(true);
        ibutton5.setClickable(true);
        ibutton6.setClickable(true);
        ibutton7.setClickable(true);
        ibutton8.setClickable(true);
        ibutton9.setClickable(true);
        ibutton10.setClickable(true);
        ibutton11.setClickable(true);
        ibutton12.setClickable(true);
        ibutton13.setClickable(true);
        ibutton14.setClickable(true);
        ibutton15.setClickable(true);
        ibutton16.setClickable(true);

        List imgBtnCollection = Arrays.asList(ibutton1, ibutton2, ibutton3, ibutton4, ibutton5, ibutton6, ibutton7, ibutton8,
        ibutton9, ibutton10, ibutton11, ibutton12, ibutton13, ibutton14, ibutton15, ibutton16);
        buttonArray = new ArrayList();
        imageButtonArray = new ArrayList();
        // Wraps each image button; the cast holds because AppCompatActivity inflates ImageButton
        // tags as AppCompatImageButton.
        for(int k = 0; k < imgBtnCollection.size(); k++){
            AppCompatImageButton imgBtn = (AppCompatImageButton) imgBtnCollection.get(k);
            TTTButton btn = new TTTButton(imgBtn.getContext(), false, "");
            btn.button = imgBtn;
            buttonArray.add(btn);
            imageButtonArray.add(imgBtn);
        }
        // indexGroup: winning groups containing the tile; shadowButtons: neighbouring tiles
        for(int j = 0; j < buttonArray.size(); j++){
            TTTButton btnAt = (TTTButton)buttonArray.get(j);
            List btnCollection;
            // indexGroup holds the positions in groupedButtonArray of every group containing tile
            // j; tile 0, for example, is in row 0 (0), column 0 (4), square 0,1,4,5 (8) and
            // diagonal 0,5,10,15 (17). shadowButtons holds the tiles one step away diagonally or
            // two steps away along a row or column; tile 0 has 2, 5 and 8.
            switch(j){
                case 0:
                    btnCollection = Arrays.asList(0, 4, 8, 17);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(2, 5, 8);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
                case 1:
                    btnCollection = Arrays.asList(0, 5, 8, 11);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(3, 4, 6, 9);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
                case 2:
                    btnCollection = Arrays.asList(0, 6, 11, 14);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(0, 5, 7, 10);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
                case 3:
                    btnCollection = Arrays.asList(0, 7, 14, 18);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(1, 6, 11);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
                case 4:
                    btnCollection = Arrays.asList(1, 4, 8, 9);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(1, 6, 9, 12);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
                case 5:
                    // The four inner tiles lie in seven groups each, the corner and edge tiles in
                    // four.
                    btnCollection = Arrays.asList(1, 5, 8, 9, 11, 12, 17);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(0, 2, 7, 8, 10, 13);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
                case 6:
                    btnCollection = Arrays.asList(1, 6, 11, 12, 14, 15, 18);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(1, 3, 4, 9, 11, 14);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
                case 7:
                    btnCollection = Arrays.asList(1, 7, 14, 15);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(2, 5, 10, 15);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
                case 8:
                    btnCollection = Arrays.asList(2, 4, 9, 10);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(0, 5, 10, 13);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
                case 9:
                    btnCollection = Arrays.asList(2, 5, 9, 10, 12, 13, 18);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(1, 4, 6, 11, 12, 14);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
                case 10:
                    btnCollection = Arrays.asList(2, 6, 12, 13, 15, 16, 17);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(2, 5, 7, 8, 13, 15);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
                case 11:
                    btnCollection = Arrays.asList(2, 7, 15, 16);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(3, 6, 9, 14);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
                case 12:
                    btnCollection = Arrays.asList(3, 4, 10, 18);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(4, 9, 14);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
                case 13:
                    btnCollection = Arrays.asList(3, 5, 10, 13);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(5, 8, 10, 15);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
                case 14:
                    btnCollection = Arrays.asList(3, 6, 13, 16);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(6, 9, 11, 12);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
                case 15:
                    btnCollection = Arrays.asList(3, 7, 16, 17);
                    btnAt.indexGroup = new ArrayList(btnCollection);
                    btnCollection = Arrays.asList(7, 10, 13);
                    btnAt.shadowButtons = new ArrayList(btnCollection);
                    break;
            }
        }

        // Winning groups: rows, columns, 2x2 squares and diagonals
        CustomArray first = new CustomArray();
        // The order of these groups fixes the numbers used by indexGroup: 0 to 3 rows, 4 to 7
        // columns, 8 to 16 squares, 17 and 18 diagonals. Changing it means changing every
        // indexGroup list above.
        List coll = Arrays.asList(0, 1, 2, 3);
        first.array = new ArrayList(coll);

        CustomArray second = new CustomArray();
        coll = Arrays.asList(4, 5, 6, 7);
        second.array = new ArrayList(coll);

        CustomArray third = new CustomArray();
        coll = Arrays.asList(8, 9, 10, 11);
        third.array = new ArrayList(coll);

        CustomArray fourth = new CustomArray();
        coll = Arrays.asList(12, 13, 14, 15);
        fourth.array = new ArrayList(coll);

        CustomArray fifth = new CustomArray();
        coll = Arrays.asList(0, 4, 8, 12);
        fifth.array = new ArrayList(coll);

        CustomArray sixth = new CustomArray();
        coll = Arrays.asList(1, 5, 9, 13);
        sixth.array = new ArrayList(coll);

        CustomArray seventh = new CustomArray();
        coll = Arrays.asList(2, 6, 10, 14);
        seventh.array = new ArrayList(coll);

        CustomArray eighth = new CustomArray();
        coll = Arrays.asList(3, 7, 11, 15);
        eighth.array = new ArrayList(coll);

        CustomArray ninth = new CustomArray();
        coll = Arrays.asList(0, 1, 4, 5);
        ninth.array = new ArrayList(coll);

        CustomArray tenth = new CustomArray();
        coll = Arrays.asList(4, 5, 8, 9);
        tenth.array = new ArrayList(coll);

        CustomArray eleventh = new CustomArray();
        coll = Arrays.asList(8, 9, 12, 13);
        eleventh.array = new ArrayList(coll);

        CustomArray twelfth = new CustomArray();
        coll = Arrays.asList(1, 2, 5, 6);
        twelfth.array = new ArrayList(coll);

        CustomArray thirteenth = new CustomArray();
        coll = Arrays.asList(5, 6, 9, 10);
        thirteenth.array = new ArrayList(coll);

        CustomArray fourteenth = new CustomArray();
        coll = Arrays.asList(9, 10, 13, 14);
        fourteenth.array = new ArrayList(coll);

        CustomArray fifteenth = new CustomArray();
        coll = Arrays.asList(2, 3, 6, 7);
        fifteenth.array = new ArrayList(coll);

        CustomArray sixteenth = new CustomArray();
        coll = Arrays.asList(6, 7, 10, 11);
        sixteenth.array = new ArrayList(coll);

        CustomArray seventeenth = new CustomArray();
        coll = Arrays.asList(10, 11, 14, 15);
        seventeenth.array = new ArrayList(coll);

        CustomArray eighteenth = new CustomArray();
        coll = Arrays.asList(0, 5, 10, 15);
        eighteenth.array = new ArrayList(coll);

        CustomArray nineteenth = new CustomArray();
        coll = Arrays.asList(3, 6, 9, 12);
        nineteenth.array = new ArrayList(coll);

        List groupedCollection = Arrays.asList(first, second, third, fourth, fifth, sixth, seventh, eighth,
        ninth, tenth, eleventh, twelfth, thirteenth, fourteenth, fifteenth, sixteenth, seventeenth, eighteenth, nineteenth);

        // start_game then resets every group's counters and rebuilds the free list from this one.
        groupedButtonArray = new ArrayList(groupedCollection);
        freeGroupedButtonArray = new ArrayList(groupedButtonArray);

        // Runs only after all tiles and groups exist, since start_game and a computer opening read
        // them.
        start_game();
    }

    /**
     * Stops further taps once a game is decided; the views keep their listeners, and play resumes
     * only on the board that new_game builds next.
     */
    public void disableTiles(){
        for(int i = 0; i < imageButtonArray.size(); i++){
            ImageButton imgBtn = (ImageButton) imageButtonArray.get(i);
            imgBtn.setClickable(false);
        }
    }
}
