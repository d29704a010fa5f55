package bratarex.tictactoe4x4;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the rules of the game. Back returns to the welcome screen.
 */
public class helpActivity extends Activity
{
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
