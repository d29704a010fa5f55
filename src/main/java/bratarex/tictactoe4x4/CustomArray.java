package bratarex.tictactoe4x4;

import java.util.ArrayList;

/**
 * The inherited list contents, the array field and shadowButtons are three separate lists. The
 * accessors only store and return references, with no copying or checks.
 */
public class CustomArray extends ArrayList
{
    public int systemOccupiedCount;
    public int playerOccupiedCount;
    public ArrayList shadowButtons;
    public ArrayList array;
    // A group is only ever equal to itself, so removing one group from a list of groups leaves the
    // others, whose inherited contents are all alike.
    @Override
    public boolean equals(Object value)
    {
        return this == value;
    }
    @Override
    public int hashCode()
    {
        return System.identityHashCode(this);
    }
    public int getsystemOccupiedCount()
    {
        return this.systemOccupiedCount;
    }
    public void setsystemOccupiedCount(int value)
    {
        this.systemOccupiedCount = value;
    }
    public int getplayerOccupiedCount()
    {
        return this.playerOccupiedCount;
    }
    public void setplayerOccupiedCount(int value)
    {
        this.playerOccupiedCount = value;
    }
    public ArrayList getshadowButtons()
    {
        return this.shadowButtons;
    }
    public void setshadowButtons(ArrayList value)
    {
        this.shadowButtons = value;
    }
    public ArrayList getarray()
    {
        return this.array;
    }
    public void setarray(ArrayList value)
    {
        this.array = value;
    }
}
