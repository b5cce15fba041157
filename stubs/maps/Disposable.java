/* Stands in for a disposable resource of an outside library (not identified). */
package maps;

public interface Disposable {
    void dispose();
}
