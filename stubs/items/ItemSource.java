/* Stands in for a removable handle of an outside library (not identified). */
package items;

public interface ItemSource {
    void remove();
}
