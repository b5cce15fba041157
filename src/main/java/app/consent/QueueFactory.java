/*
 * Returns a new, empty PriorityQueue ordered by the given comparator on each call.
 */
package app.consent;

import java.util.Comparator;
import java.util.PriorityQueue;

public abstract class QueueFactory {
    public static PriorityQueue createQueue(Comparator comparator) {
        return new PriorityQueue(comparator);
    }
}
