/*
 * Checks the Immutables helpers. Lists, maps and sets built from arrays or from a few arguments
 * refuse changes, a repeated map key keeps its last value, and sets drop duplicates.
 */
package collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class ImmutablesTest {
    @Test
    public void listsWrapTheirItems() {
        assertTrue(Immutables.listOf().isEmpty());
        assertEquals(Arrays.asList("a"), Immutables.listOf("a"));
        String[] items = {"a", "b", "c"};
        List<String> list = Immutables.listOf(items);
        // Changing the array after the call shows up in the list, so listOf wraps the array rather
        // than copying it.
        items[1] = "x";
        assertEquals(Arrays.asList("a", "x", "c"), list);
        assertThrows(UnsupportedOperationException.class, () -> list.set(0, "y"));
    }

    @Test
    public void mapsPairKeysAndValuesAndRefuseUnequalLengths() {
        // Key a comes twice and the second pair wins, which gives two entries with a mapped to 3.
        Map<String, Integer> map = Immutables.immutableMap(new String[] {"a", "b", "a"}, new Integer[] {1, 2, 3});
        assertEquals(2, map.size());
        assertEquals(Integer.valueOf(3), map.get("a"));
        assertThrows(UnsupportedOperationException.class, () -> map.put("c", 4));
        assertEquals(Map.of("k", 1), Immutables.immutableMap(new String[] {"k"}, new Integer[] {1}));
        assertEquals(3, Immutables.immutableMapOfThree("a", 1, "b", 2, "c", 3).size());
        // Three keys with two values are refused, and the message gives both lengths.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> Immutables.immutableMap(new String[] {"a", "b", "c"}, new Integer[] {1, 2}));
        assertEquals("Key and values array lengths not equal: 3 != 2", e.getMessage());
    }

    @Test
    public void setsCollapseDuplicates() {
        // For n from 0 to 5 the array holds 0 to n-1 plus a second 0; for n = 3 that is {0, 1, 2,
        // 0}, which has to collapse to {0, 1, 2}.
        for (int n = 0; n <= 5; n++) {
            Integer[] items = new Integer[n + 1];
            for (int i = 0; i < n; i++) {
                items[i] = i;
            }
            items[n] = 0;
            Set<Integer> set = Immutables.immutableSet(items);
            assertEquals(new HashSet<Integer>(Arrays.asList(items)), set);
            assertThrows(UnsupportedOperationException.class, () -> set.add(9));
        }
        assertEquals(2, Immutables.immutableSetOfThree("a", "b", "a").size());
    }
}
