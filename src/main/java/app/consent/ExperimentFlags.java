/*
 * Measurement behaviours that the runtime config switches on.
 */
package app.consent;

public enum ExperimentFlags {
    tcfListenerAllKeys
}
