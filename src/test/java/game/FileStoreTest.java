/*
 * Checks FileStore against the app's files folder under Robolectric, with write, read and exists
 * working on one name.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileStoreTest {
    @Test
    public void writesReadsAndFindsFilesInTheFilesFolder() {
        Context context = RuntimeEnvironment.getApplication();
        FileStore store = new FileStore(context);
        assertFalse(store.fileExists("keys"));
        // A missing file reads as empty rather than failing.
        assertEquals("", store.readFile("keys"));

        assertTrue(store.writeFile("keys", "ab\ncd"));
        assertTrue(new File(context.getFilesDir(), "keys").isFile());
        assertTrue(store.fileExists("keys"));
        // The line break is dropped on reading, so ab and cd come back joined.
        assertEquals("abcd", store.readFile("keys"));

        assertTrue(store.writeFile("keys", "e"));
        assertEquals("e", store.readFile("keys"));
        // A name under a folder that does not exist makes writeFile return false instead of
        // throwing.
        assertFalse(store.writeFile("no/such/folder", "x"));
        assertFalse(store.fileExists(""));
    }
}
