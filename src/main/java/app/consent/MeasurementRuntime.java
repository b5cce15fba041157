/*
 * The measurement runtime's parts that consent handling reads: its config and its logger.
 */
package app.consent;

import java.util.EnumSet;
import java.util.Set;

public final class MeasurementRuntime {
    public final Config config;
    public final RuntimeLogger logger;

    public MeasurementRuntime(Config config, RuntimeLogger logger) {
        this.config = config;
        this.logger = logger;
    }

    public static void checkInitialized(RuntimeLogger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** The flags switched on; appId is null for the app-wide value. */
    public static final class Config {
        private final Set<ExperimentFlags> enabled;

        public Config(Set<ExperimentFlags> enabled) {
            this.enabled = EnumSet.noneOf(ExperimentFlags.class);
            this.enabled.addAll(enabled);
        }

        public boolean isEnabled(String appId, ExperimentFlags flag) {
            return enabled.contains(flag);
        }
    }
}
