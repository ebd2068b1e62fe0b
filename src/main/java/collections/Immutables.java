/*
 * Static factories that return read-only lists, maps and sets, choosing the cheapest backing for
 * the number of inputs. Empty input gives the shared empty collections and a single item gives a
 * singleton. Larger inputs fill a map or set from newMap or newSet and then wrap it as
 * unmodifiable. Those helpers pick the compact androidx structures up to a size limit and
 * hash-based ones above it.
 */
package collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

public final class Immutables {
    @Deprecated
    public static <T> List<T> of() {
        return Collections.emptyList();
    }

    @Deprecated
    public static <T> List<T> of(T item) {
        return Collections.singletonList(item);
    }

    @Deprecated
    public static <T> List<T> listOf(T... items) {
        int length = items.length;
        if (length != 0) {
            // With two or more items the list is a fixed-size view over the given array, wrapped
            // so it cannot be changed through the result.
            return length != 1 ? Collections.unmodifiableList(Arrays.asList(items)) : of(items[0]);
        }
        return of();
    }

    /**
     * Puts are applied in order, so a repeated key keeps the later value; keys a, b, a give a
     * two-entry map with a mapped to value3.
     */
    public static <K, V> Map<K, V> immutableMapOfThree(K key1, V value1, K key2, V value2, K key3, V value3) {
        Map map = newMap(3, false);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> immutableMap(K[] keys, V[] values) {
        int length = keys.length;
        int valueCount = values.length;
        // For example, 2 keys and 3 values throw with the message "2 != 3" before any map is
        // built.
        if (length != valueCount) {
            throw new IllegalArgumentException("Key and values array lengths not equal: " + length + " != " + valueCount);
        } else if (length == 0) {
            return Collections.emptyMap();
        } else {
            if (length != 1) {
                Map map = newMap(length, false);
                int i = 0;
                while (true) {
                    if (i >= keys.length) {
                        return Collections.unmodifiableMap(map);
                    }
                    // Keys and values are paired by index; a repeated key is overwritten by the
                    // one that comes later.
                    map.put(keys[i], values[i]);
                    i++;
                }
            } else {
                return Collections.singletonMap(keys[0], values[0]);
            }
        }
    }

    @Deprecated
    public static <T> Set<T> immutableSetOfThree(T item1, T item2, T item3) {
        // Duplicates collapse, so passing the same item three times gives a one-element set.
        Set set = newSet(3, false);
        set.add(item1);
        set.add(item2);
        set.add(item3);
        return Collections.unmodifiableSet(set);
    }

    @Deprecated
    public static <T> Set<T> immutableSet(T... items) {
        int length = items.length;
        if (length == 0) {
            return Collections.emptySet();
        }
        if (length == 1) {
            return Collections.singleton(items[0]);
        }
        // Sizes 2 to 4 add items one at a time; size 3 goes through immutableSetOfThree, and 5 or
        // more go through addAll.
        if (length == 2) {
            Set set = newSet(2, false);
            set.add(items[0]);
            set.add(items[1]);
            return Collections.unmodifiableSet(set);
        } else if (length == 3) {
            return immutableSetOfThree(items[0], items[1], items[2]);
        } else {
            if (length != 4) {
                Set set = newSet(length, false);
                Collections.addAll(set, items);
                return Collections.unmodifiableSet(set);
            }
            Set set = newSet(4, false);
            set.add(items[0]);
            set.add(items[1]);
            set.add(items[2]);
            set.add(items[3]);
            return Collections.unmodifiableSet(set);
        }
    }

    // Small maps use the compact implementation, larger ones a full hash map
    private static <K, V> Map<K, V> newMap(int size, boolean expectGrowth) {
        // For example, a size of 10 gives an ArrayMap, while 300 gives a HashMap with initial
        // capacity 300 and load factor 1.0.
        return size <= 256 ? new ArrayMap<>(size) : new HashMap<>(size, 1.0F);
    }

    // Small sets use the compact implementation, larger ones a full hash set
    private static <T> Set<T> newSet(int size, boolean expectGrowth) {
        // Every caller here passes false, which gives a limit of 256 and a load factor of 1.0;
        // true would lower these to 128 and 0.75.
        float loadFactor = expectGrowth ? 0.75F : 1.0F;
        int compactLimit = expectGrowth ? 128 : 256;
        return size <= compactLimit ? new ArraySet<>(size) : new HashSet<>(size, loadFactor);
    }
}
