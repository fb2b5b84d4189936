/*
 * Orders any two objects by casting the first to Comparable and calling its compareTo with the
 * second; INSTANCE is the shared instance.
 */
package app.tree;

import java.util.Comparator;

public class NaturalComparator<A extends Comparable<A>> implements Comparator {
    public static NaturalComparator INSTANCE = new NaturalComparator<>();

    @Override
    public int compare(Object o1, Object o2) {
        return ((Comparable) o1).compareTo((Comparable) o2);
    }
}
