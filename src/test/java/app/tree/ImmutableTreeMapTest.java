/*
 * Checks the persistent tree map against java.util.TreeMap: every put and remove must leave the
 * earlier map intact, and after each step sizes, lookups, forward, reverse and visitor order and
 * the red-black rules must match. A second case compares maps built by TreeBuilder.fromSorted for
 * sizes 0 to 40 and then changes them.
 */
package app.tree;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class ImmutableTreeMapTest {

    @Test
    public void putAndRemoveKeepOrderBalanceAndOldMaps() {
        List<Integer> keys = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            keys.add(i * 2);
        }
        Collections.shuffle(keys, new Random(42));
        SortedImmutableMap<Integer, String> map = new ImmutableTreeMap<>(EmptyNode.INSTANCE, NaturalComparator.INSTANCE);
        TreeMap<Integer, String> expected = new TreeMap<>();
        for (Integer key : keys) {
            // Snapshot taken before the change, to prove the old map still holds exactly the
            // earlier entries.
            TreeMap<Integer, String> before = new TreeMap<>(expected);
            SortedImmutableMap<Integer, String> next = map.put(key, "v" + key);
            expected.put(key, "v" + key);
            assertContents(before, map);
            assertContents(expected, next);
            map = next;
        }

        // A null value replaces the entry rather than removing it, so containsKey still finds 10
        // and the size stays 50, while the older map keeps "v10".
        SortedImmutableMap<Integer, String> replaced = map.put(10, null);
        assertTrue(replaced.containsKey(10));
        assertNull(replaced.get(10));
        assertEquals(50, replaced.size());
        assertEquals("v10", map.get(10));
        // Keys are all even, so 11 is absent and remove must return the same instance.
        assertSame(map, map.remove(11));

        // Iteration from a start key, forward and in reverse.
        TreeNode<Integer, String> root = ((ImmutableTreeMap<Integer, String>) map).root;
        // Forward from 12, which is present, starts at 12 itself.
        assertEquals(Integer.valueOf(12), new TreeMapIterator<>(root, 12, map.comparator(), false).next().getKey());
        // Reverse from the absent 11 starts at the largest key not above it, 10.
        assertEquals(Integer.valueOf(10), new TreeMapIterator<>(root, 11, map.comparator(), true).next().getKey());
        // Forward from the absent 13 starts at the smallest key not below it, 14.
        assertEquals(Integer.valueOf(14), new TreeMapIterator<>(root, 13, map.comparator(), false).next().getKey());

        // A different seed, so keys are removed in an order unlike the insertion order.
        Collections.shuffle(keys, new Random(7));
        for (Integer key : keys) {
            TreeMap<Integer, String> before = new TreeMap<>(expected);
            SortedImmutableMap<Integer, String> next = map.remove(key);
            expected.remove(key);
            assertContents(before, map);
            assertContents(expected, next);
            map = next;
        }
        assertTrue(map.isEmpty());
    }

    @Test
    public void fromSortedMatchesInsertedMap() {
        // Sizes from 0 cover the empty tree and trees of both odd and even size.
        for (int n = 0; n <= 40; n++) {
            List<Integer> keys = new ArrayList<>();
            Map<Integer, String> values = new HashMap<>();
            TreeMap<Integer, String> expected = new TreeMap<>();
            for (int i = 0; i < n; i++) {
                keys.add(i * 3);
                values.put(i * 3, "v" + i);
                expected.put(i * 3, "v" + i);
            }
            Collections.shuffle(keys, new Random(n));
            ImmutableTreeMap<Integer, String> built = ImmutableTreeMap.TreeBuilder.fromSorted(
                    keys, values, IdentityKeyTranslator.INSTANCE, NaturalComparator.INSTANCE);
            assertContents(expected, built);

            // The built tree must also accept further changes.
            SortedImmutableMap<Integer, String> changed = built.put(1, "one");
            expected.put(1, "one");
            if (n > 0) {
                // n / 2 is below n for any n above 0, so this key is present; with n = 5 it
                // removes key 6.
                changed = changed.remove(3 * (n / 2));
                expected.remove(3 * (n / 2));
            }
            assertContents(expected, changed);
        }
    }

    /** Checks entries, lookups, iteration and visit order, and the red-black invariants. */
    private static void assertContents(TreeMap<Integer, String> expected, SortedImmutableMap<Integer, String> map) {
        assertEquals(expected.size(), map.size());
        assertEquals(expected.isEmpty(), map.isEmpty());
        List<Map.Entry<Integer, String>> want = new ArrayList<>();
        for (Map.Entry<Integer, String> e : expected.entrySet()) {
            want.add(new AbstractMap.SimpleImmutableEntry<>(e));
            assertTrue(map.containsKey(e.getKey()));
            assertEquals(e.getValue(), map.get(e.getKey()));
        }
        // All keys are non-negative, so -1 checks the absent-key path.
        assertFalse(map.containsKey(-1));
        assertNull(map.get(-1));

        List<Map.Entry<Integer, String>> iterated = new ArrayList<>();
        map.forEach(iterated::add);
        List<Map.Entry<Integer, String>> visited = new ArrayList<>();
        map.visit((k, v) -> visited.add(new AbstractMap.SimpleImmutableEntry<>(k, v)));
        assertEquals(want, iterated);
        assertEquals(want, visited);

        TreeNode<Integer, String> root = ((ImmutableTreeMap<Integer, String>) map).root;
        List<Map.Entry<Integer, String>> reversed = new ArrayList<>();
        // A null start key in reverse begins at the largest key; reversing the result must give
        // the forward order.
        new TreeMapIterator<>(root, null, map.comparator(), true).forEachRemaining(reversed::add);
        Collections.reverse(reversed);
        assertEquals(want, reversed);
        // The root must be black after every put and remove.
        assertFalse(root.isRed());
        blackHeight(root);
    }

    /**
     * Returns the number of black nodes on each path down, counting the empty leaf as one, and
     * fails on a red node with a red child or on unequal left and right counts; a black node over
     * two empty leaves yields 2.
     */
    private static int blackHeight(TreeNode<?, ?> node) {
        if (node.isEmpty()) {
            return 1;
        }
        assertFalse(node.isRed() && (node.getLeft().isRed() || node.getRight().isRed()));
        int left = blackHeight(node.getLeft());
        assertEquals(left, blackHeight(node.getRight()));
        return left + (node.isRed() ? 0 : 1);
    }
}
