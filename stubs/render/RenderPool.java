/*
 * Stand-in for the VTM Android backend's render pool (org.mapsforge:vtm-android is not served):
 * only its size, the most items it keeps for reuse, is set by its one caller.
 */
package render;

public final class RenderPool {
    public final int maxFill;

    public RenderPool(int maxFill) {
        this.maxFill = maxFill;
    }
}
