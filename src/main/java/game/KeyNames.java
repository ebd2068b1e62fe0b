package game;

import com.badlogic.gdx.InputProcessor;

/**
 * Maps key codes to display names and records the last key pressed.
 */
public class KeyNames implements InputProcessor {

    public int lastKeyCode = -1;
    private String[] keyNames;

    public KeyNames() {
        // Valid codes are 0 to 254. getKeyName and isValid throw ArrayIndexOutOfBoundsException
        // outside that range, and unlisted codes give null and false.
        keyNames = new String[255];
        keyNames[19] = "Arrow up";
        keyNames[20] = "Arrow down";
        keyNames[22] = "Arrow right";
        keyNames[21] = "Arrow left";

        keyNames[29] = "A";
        keyNames[30] = "B";
        keyNames[31] = "C";
        keyNames[32] = "D";
        keyNames[33] = "E";
        keyNames[34] = "F";
        keyNames[35] = "G";
        keyNames[36] = "H";
        keyNames[37] = "I";
        keyNames[38] = "J";
        keyNames[39] = "K";
        keyNames[40] = "L";
        keyNames[41] = "M";
        keyNames[42] = "N";
        keyNames[43] = "O";
        keyNames[44] = "P";
        keyNames[45] = "Q";
        keyNames[46] = "R";
        keyNames[47] = "S";
        keyNames[48] = "T";
        keyNames[49] = "U";
        keyNames[50] = "V";
        keyNames[51] = "W";
        keyNames[52] = "X";
        keyNames[53] = "Y";
        keyNames[54] = "Z";

        keyNames[7] = "0";
        keyNames[8] = "1";
        keyNames[9] = "2";
        keyNames[10] = "3";
        keyNames[11] = "4";
        keyNames[12] = "5";
        keyNames[13] = "6";
        keyNames[14] = "7";
        keyNames[15] = "8";
        keyNames[16] = "9";
        // A second code range maps to the same digit names, so two codes share each name; for
        // example 7 and 144 both give "0".
        keyNames[144] = "0";
        keyNames[145] = "1";
        keyNames[146] = "2";
        keyNames[147] = "3";
        keyNames[148] = "4";
        keyNames[149] = "5";
        keyNames[150] = "6";
        keyNames[151] = "7";
        keyNames[152] = "8";
        keyNames[153] = "9";

        keyNames[62] = "SPACE";
    }

    public String getKeyName(int key) {
        return keyNames[key];
    }

    public Boolean isValid(int key) {
        return keyNames[key] != null ? true : false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Stays -1 until the first key press, then keeps the last code; a key release does not
        // clear it.
        lastKeyCode = keycode;
        return false;
    }

    @Override
    public boolean touchDragged(int keycode, int action, int meta) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean scrolled(float velocityX, float velocityY) {
        return false;
    }
}
