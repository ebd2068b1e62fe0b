/*
 * Reads and writes small text files in the app's private files directory, which it finds through
 * the given Context. Neither method throws on I/O failure: reads give back whatever text was read
 * and writes report success as a boolean.
 */
package game;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class FileStore {
    Context context = null;
    ArrayList<String> entries = new ArrayList<String>();

    public FileStore(Context context) {
        this.context = context;
    }
    public boolean fileExists(String name) {
        File file = new File(context.getFilesDir(), name);
        // Gives false both for a missing path and for a directory.
        return file.isFile();
    }
    public String readFile(String name) {
        String s = "";
        File file = new File(context.getFilesDir(), name);
        String line;

        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            while ((line = br.readLine()) != null) {
                // Line breaks are dropped, so a file holding "a", a newline and "b" reads as "ab".
                // A missing file gives an empty string.
                s += line;
            }
        } catch (IOException e) {
            return s;
        }

        return s;
    }

    // True after a successful write, false when it failed
    public boolean writeFile(String filename, String payload) {
        // MODE_PRIVATE replaces any earlier content. getBytes uses the platform's default charset.
        try(FileOutputStream stream = context.openFileOutput(filename, Context.MODE_PRIVATE)){
            stream.write(payload.getBytes());
        }

        catch(Exception e){
            return false;
        }

        return true;
    }
}
