/*
 * Builds a lookup from Platform ordinals to case numbers 1 to 3 for LINUX, MACOS and WINDOWS;
 * every other platform's slot stays 0.
 */
package app.graphics.bitmap;

import org.oscim.backend.Platform;

/** Maps each desktop platform to its case index in a switch over {@link Platform}. */
public abstract class PlatformOrdinalMap {
    public static final int[] $SwitchMap$org$oscim$backend$Platform = new int[Platform.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time (NoSuchFieldError) leaves
        // only its slot at 0 and the others still filled.
        try {
            $SwitchMap$org$oscim$backend$Platform[Platform.LINUX.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$oscim$backend$Platform[Platform.MACOS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$oscim$backend$Platform[Platform.WINDOWS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
