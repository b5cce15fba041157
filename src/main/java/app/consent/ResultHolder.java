/*
 * One result value, read by ValueExtractor.
 */
package app.consent;

public final class ResultHolder {
    public final Object value;

    public ResultHolder(Object value) {
        this.value = value;
    }
}
