/*
 * Map-import warning that carries an element count. Two warnings are equal when their counts
 * match.
 */
package com.dallefen.haiker.vm;

public final class HighMapElementsCountWarning extends MapImportEvent {
    public final int count;

    public HighMapElementsCountWarning(int count) {
        this.count = count;
    }

    public String toString() {
        // The printed label begins ShowHighMapElementsCountWarning, not the class name.
        return "ShowHighMapElementsCountWarning(count=" + this.count + ')';
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HighMapElementsCountWarning) {
                HighMapElementsCountWarning otherWarning = (HighMapElementsCountWarning) other;
                if (this.count == otherWarning.count) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // The count is its own hash, so equal counts give equal hashes. For example, a count of
        // 5000 hashes to 5000.
        return this.count;
    }
}
