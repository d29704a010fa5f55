/*
 * Runs the welcome screen of the game: four buttons share one click listener that either opens
 * SettingsActivity for a new, resumed or two-player game, opens the help screen, or starts the
 * exit path that the back key also takes. Flags in one private preferences file decide whether New
 * Game asks about resuming and whether leaving shows a chain of feedback and rating dialogs. Each
 * path out of those dialogs ends by rating the app or sending the user to the home screen, which
 * leaves this activity in the background rather than finishing it.
 */
package bratarex.tictactoe4x4;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity
{
    boolean plays = false, loaded = false;
    int gameType = 0;
    AudioManager audioManager;
    SharedPreferences sharedpreferences;
    /**
     * Name of the private preferences file that holds the "fistlauch", "exitRemindLater" and
     * "visitCount" keys read and written below.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private  int soundID;
    private SoundPool soundPool;
    float actVolume, maxVolume, volume;
    int counter;
    final int HELP_DIALOG_ID = 2;
    /**
     * Cached copy of the stored "exitRemindLater" flag; showExit reloads it from preferences on
     * each call, so a value set here between calls is not used.
     */
    public boolean exitRemindLater = true;


    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcomescreen);
        // The dialog listeners below write through this field, so it must hold the preferences
        // before any dialog can be clicked; setting it here covers that.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        Button newGameButton = findViewById(R.id.new_game);
        Button ppButton = findViewById(R.id.playervsplayer);
        Button helpButton = findViewById(R.id.help);
        Button exit = findViewById(R.id.buttonexit);

        newGameButton.setOnClickListener(welcome_listener);
        ppButton.setOnClickListener(welcome_listener);
        helpButton.setOnClickListener(welcome_listener);
        exit.setOnClickListener(welcome_listener);
    }
    protected Dialog onCreateDialog(int id)
    {
        return null;
    }
    /**
     * Dispatches on the clicked view's id; a click from a view with any other id does nothing.
     */
    View.OnClickListener welcome_listener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if(v.getId() == R.id.new_game)
            {
                newGameButtonClicked();
            }
            else if(v.getId() == R.id.playervsplayer)
            {
                ppButtonClicked();
            }
            else if(v.getId() == R.id.help)
            {
                helpClicked();
            }
            else if(v.getId() == R.id.buttonexit)
            {
                // The exit button takes the same route as the back key, through
                // displayInterstitial to showExit.
                displayInterstitial();
            }

        }
    };
    /**
     * The "fistlauch" key defaults to true, so only the very first press, with nothing stored,
     * starts a new game at once and stores false; every later press asks whether to start over or
     * resume.
     */
    public void newGameButtonClicked()
    {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (sharedpreferences.getBoolean("fistlauch", true))
        {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("fistlauch", false);
            // commit writes synchronously, so the flag is saved before the next activity starts.
            editor.commit();
            newgame();
        }
        else
            createGameDialog().show();
    }
    /**
     * Opens the settings screen in two-player mode, marked by the "tablename" extra "pp" instead
     * of a "gameType" extra.
     */
    public void ppButtonClicked()
    {
        Intent myIntent = new Intent(this, SettingsActivity.class);
        myIntent.putExtra("tablename", "pp");
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
    }
    public void helpClicked()
    {
        Intent myIntent = new Intent(this, helpActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
    }
    /**
     * Positive button starts a new game (gameType 1) and negative resumes (gameType 2).
     */
    private Dialog createGameDialog()
    {
        return new Builder(this).setTitle(getResources().getString(R.string.game_dialog_header)).setMessage(getResources().getString(R.string.game_dialog_text))
                .setPositiveButton(getResources().getString(R.string.game_newgame_text), createNewGameAnswerListener())
                .setNegativeButton(getResources().getString(R.string.resumecareer_text), createResumeGameAnswerListener()).create();
    }
    private Dialog createExitDialog()
    {
        return new Builder(this).setTitle(getString(R.string.exit_dialog_header)).setMessage(getString(R.string.exit_dialog_text))
                .setPositiveButton(getString(R.string.positive_ans), createPositiveAnswerListener())
                .setNegativeButton(getString(R.string.negative_ans), createNegativeAnswerListener()).create();
    }
    private DialogInterface.OnClickListener createNewGameAnswerListener()
    {
        return new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                newgame();
            }
        };
    }
    private DialogInterface.OnClickListener createResumeGameAnswerListener()
    {
        return new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                resumegame();
            }
        };
    }
    /**
     * SettingsActivity tells a fresh game from a resumed one by the "gameType" extra: 1 here, 2 in
     * resumegame.
     */
    public void newgame()
    {
        Intent myIntent = new Intent(this, SettingsActivity.class);
        myIntent.putExtra("gameType", 1);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
    }
    public void resumegame()
    {
        Intent myIntent = new Intent(this, SettingsActivity.class);
        myIntent.putExtra("gameType", 2);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
    }
    private DialogInterface.OnClickListener createPositiveAnswerListener()
    {
        return new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        };
    }
    private DialogInterface.OnClickListener createNegativeAnswerListener()
    {
        return new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

            }
        };
    }
    /**
     * Overrides the default back behaviour, so back never finishes this activity directly and
     * instead runs the same exit logic as the exit button.
     */
    public void onBackPressed()
    {
        displayInterstitial();
    }
    public void displayInterstitial()
    {
        showExit();
    }
    /**
     * The feedback prompt shows only while "exitRemindLater" is true and "visitCount" is above 5;
     * for example, a count of 6 with the default flag shows it, while the defaults (true, 0) go
     * straight home.
     */
    public void showExit()
    {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        exitRemindLater = sharedpreferences.getBoolean("exitRemindLater", true);
        int visitCount = sharedpreferences.getInt("visitCount", 0);
        if(exitRemindLater && visitCount > 5)
        {
            createNewExitDialog().show();
        }
        else
        {
            // Launching the home category moves the user to the launcher instead of finishing; the
            // activity stays on its task stack.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
        }
    }
    /**
     * First feedback question: "yes" leads to the star-rating dialog, "not really" turns reminders
     * off and shows a closing message.
     */
    public Dialog createNewExitDialog()
    {
        return new Builder(this).setTitle(getString(R.string.feedback_title)).setMessage(getString(R.string.feedback_message))
                .setPositiveButton(getString(R.string.rate_exit_yes), createPositiveAnswerListenerSecond())
                .setNegativeButton(getString(R.string.feedback_not_really), createNegativeAnswerListener1()).create();
    }
    private DialogInterface.OnClickListener createPositiveAnswerListener1()
    {
        return new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                createExitPostiveDialog().show();
            }
        };
    }
    private DialogInterface.OnClickListener createPositiveAnswerListenerSecond()
    {
        return new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                createNewExitSecondDialog().show();
            }
        };
    }
    /**
     * Ratings of 5 and 4 both go on to the offer to rate in the store; a rating of 3 is handled
     * like "not really" and turns reminders off.
     */
    public Dialog createNewExitSecondDialog()
    {
        return new Builder(this).setTitle(getString(R.string.feedback_title)).setMessage(getString(R.string.feedback_message2))
                .setPositiveButton(getString(R.string.feedback_rate5), createPositiveAnswerListener1())
                .setNeutralButton(getString(R.string.feedback_rate4), createPositiveAnswerListener1())
                .setNegativeButton(getString(R.string.feedback_rate3), createNegativeAnswerListener1()).create();
    }
    /**
     * Stores false for "exitRemindLater" before showing the closing dialog, so later exits skip
     * the feedback prompt even if that dialog is dismissed without a button.
     */
    private DialogInterface.OnClickListener createNegativeAnswerListener1()
    {
        return new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("exitRemindLater", false);
                editor.commit();
                createExitNegativeDialog().show();
            }
        };
    }
    /**
     * Store-rating offer with three outcomes: rate now or never ask again both store false for
     * "exitRemindLater", while "not now" stores true so the prompt returns on a later exit.
     */
    private Dialog createExitPostiveDialog()
    {
        return new Builder(this).setTitle(getString(R.string.rate_exit_title)).setMessage(getString(R.string.rate_exit_message))
                .setPositiveButton(getString(R.string.rate_exit_yes), createPositive1AnswerListener())
                .setNeutralButton(getString(R.string.rate_exit_never), createNeutral1AnswerListener())
                .setNegativeButton(getString(R.string.rate_exit_notnow), createNegative1AnswerListener()).create();
    }
    /**
     * Reminders are turned off before opening the store, so the prompt does not appear again
     * whether or not the user finishes rating.
     */
    private DialogInterface.OnClickListener createPositive1AnswerListener()
    {
        return new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("exitRemindLater", false);
                editor.commit();
                rateMe();
            }
        };
    }
    private DialogInterface.OnClickListener createNeutral1AnswerListener()
    {
        return new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("exitRemindLater", false);
                editor.commit();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
            }
        };
    }
    /**
     * Writing true keeps the prompt active; together with a visitCount above 5 the chain starts
     * again on the next exit.
     */
    private DialogInterface.OnClickListener createNegative1AnswerListener()
    {
        return new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("exitRemindLater", true);
                editor.commit();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
            }
        };
    }
    /**
     * Only one button is set, using the exit header text as its label; pressing it goes home.
     */
    private Dialog createExitNegativeDialog()
    {
        return new Builder(this).setTitle(getString(R.string.exit_dialog_header))
                .setMessage(getString(R.string.feedback_exit_negative))
                .setNegativeButton(getString(R.string.exit_dialog_header), createNegative2AnswerListener()).create();
    }
    private DialogInterface.OnClickListener createPositive2AnswerListener()
    {
        return new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                rateMe();
            }
        };
    }
    private DialogInterface.OnClickListener createNegative2AnswerListener()
    {
        return new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
            }
        };
    }
    /**
     * Both attempts build the listing address from this app's own package name, so the store page
     * opened always matches the installed package.
     */
    public void rateMe()
    {
        // Prefer the store app; fall back to the web listing if it is not installed
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        }
        catch (ActivityNotFoundException e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
