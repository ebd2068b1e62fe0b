/*
 * Maps libGDX key codes to display names for letters, digits, arrows and space, and records the
 * last key pressed while it is an input processor. The name table is filled once in the
 * constructor. keyDown stores each code it receives, and callers can look up its name or check it
 * with isValid. Every event handler returns false, so libGDX treats no event as handled and keeps
 * passing it on, for example to the next processor in a multiplexer.
 */
package game;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

public class KeyNames implements InputProcessor {

    /**
     * Stays -1 until the first key press. After that it keeps the latest code, including codes
     * with no name, because keyUp never clears it.
     */
    public int lastKeyCode = -1;
    private String[] keyNames;

    public KeyNames() {
        // Valid codes are 0 to 254. getKeyName and isValid throw ArrayIndexOutOfBoundsException
        // outside that range, and unlisted codes give null and false.
        keyNames = new String[255];
        // Input.Keys constants all fall below 255, so these writes stay within the array.
        keyNames[Input.Keys.UP] = "Arrow up";
        keyNames[Input.Keys.DOWN] = "Arrow down";
        keyNames[Input.Keys.RIGHT] = "Arrow right";
        keyNames[Input.Keys.LEFT] = "Arrow left";

        keyNames[Input.Keys.A] = "A";
        keyNames[Input.Keys.B] = "B";
        keyNames[Input.Keys.C] = "C";
        keyNames[Input.Keys.D] = "D";
        keyNames[Input.Keys.E] = "E";
        keyNames[Input.Keys.F] = "F";
        keyNames[Input.Keys.G] = "G";
        keyNames[Input.Keys.H] = "H";
        keyNames[Input.Keys.I] = "I";
        keyNames[Input.Keys.J] = "J";
        keyNames[Input.Keys.K] = "K";
        keyNames[Input.Keys.L] = "L";
        keyNames[Input.Keys.M] = "M";
        keyNames[Input.Keys.N] = "N";
        keyNames[Input.Keys.O] = "O";
        keyNames[Input.Keys.P] = "P";
        keyNames[Input.Keys.Q] = "Q";
        keyNames[Input.Keys.R] = "R";
        keyNames[Input.Keys.S] = "S";
        keyNames[Input.Keys.T] = "T";
        keyNames[Input.Keys.U] = "U";
        keyNames[Input.Keys.V] = "V";
        keyNames[Input.Keys.W] = "W";
        keyNames[Input.Keys.X] = "X";
        keyNames[Input.Keys.Y] = "Y";
        keyNames[Input.Keys.Z] = "Z";

        keyNames[Input.Keys.NUM_0] = "0";
        keyNames[Input.Keys.NUM_1] = "1";
        keyNames[Input.Keys.NUM_2] = "2";
        keyNames[Input.Keys.NUM_3] = "3";
        keyNames[Input.Keys.NUM_4] = "4";
        keyNames[Input.Keys.NUM_5] = "5";
        keyNames[Input.Keys.NUM_6] = "6";
        keyNames[Input.Keys.NUM_7] = "7";
        keyNames[Input.Keys.NUM_8] = "8";
        keyNames[Input.Keys.NUM_9] = "9";
        // The number pad's digits have the same names, so two codes share each name; for example
        // NUM_0 and NUMPAD_0 both give "0".
        keyNames[Input.Keys.NUMPAD_0] = "0";
        keyNames[Input.Keys.NUMPAD_1] = "1";
        keyNames[Input.Keys.NUMPAD_2] = "2";
        keyNames[Input.Keys.NUMPAD_3] = "3";
        keyNames[Input.Keys.NUMPAD_4] = "4";
        keyNames[Input.Keys.NUMPAD_5] = "5";
        keyNames[Input.Keys.NUMPAD_6] = "6";
        keyNames[Input.Keys.NUMPAD_7] = "7";
        keyNames[Input.Keys.NUMPAD_8] = "8";
        keyNames[Input.Keys.NUMPAD_9] = "9";

        // Space is named in capitals, unlike the single-character names.
        keyNames[Input.Keys.SPACE] = "SPACE";
    }

    public String getKeyName(int key) {
        return keyNames[key];
    }

    /**
     * Returns a wrapper; a code set in the table gives true.
     */
    public Boolean isValid(int key) {
        return keyNames[key] != null;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Only the code is recorded; checking that it has a name is left to callers through
        // isValid.
        lastKeyCode = keycode;
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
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
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
