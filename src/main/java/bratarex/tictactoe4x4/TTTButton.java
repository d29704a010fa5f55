/*
 * Image button that holds the state of one board cell: whether it is taken, a text mark, two
 * untyped lists and a reference to another image button. Each value is read and written through
 * plain getters and setters. The constructor sets only occupancy and text, so button, indexGroup
 * and shadowButtons stay null until their setters run.
 */
package bratarex.tictactoe4x4;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageButton;

import java.util.ArrayList;

public class TTTButton extends AppCompatImageButton{
    public boolean isOccupied;
    public AppCompatImageButton button;
    public String text;
    /**
     * Raw ArrayList, so callers must cast its elements.
     */
    public ArrayList indexGroup;
    public ArrayList shadowButtons;


    public TTTButton(Context context, boolean isOccupied, String text){
        super(context);
        this.isOccupied = isOccupied;
        this.text = text;
    }

    public boolean getisOccupied(){ return isOccupied; }
    public void setisOccupied(boolean isOccupied){this.isOccupied = isOccupied;}

    public AppCompatImageButton getbutton(){ return button; }
    public void setbutton(AppCompatImageButton button){this.button = button;}

    public String gettext(){ return text; }
    public void settext(String text){this.text = text;}

    public ArrayList getindexGroup(){ return indexGroup; }
    public void setindexGroup(ArrayList indexGroup){this.indexGroup = indexGroup;}

    public ArrayList getshadowButtons(){ return shadowButtons; }
    public void setshadowButtons(ArrayList shadowButtons){this.shadowButtons = shadowButtons;}
}
