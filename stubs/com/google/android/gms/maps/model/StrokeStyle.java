/*
 * Stand-in for the Google Maps SDK's StrokeStyle: the colour and stamp of a stretch of line.
 */
package com.google.android.gms.maps.model;

public final class StrokeStyle {
    private final int color;
    private final StampStyle stamp;

    private StrokeStyle(int color, StampStyle stamp) {
        this.color = color;
        this.stamp = stamp;
    }

    /**
     * Only a solid colour is offered here, while the SDK's StrokeStyle also has gradientBuilder
     * and transparentColorBuilder.
     */
    public static Builder colorBuilder(int color) {
        return new Builder(color);
    }

    public int getColor() {
        return color;
    }

    public StampStyle getStamp() {
        return stamp;
    }

    public static final class Builder {
        private final int color;
        private StampStyle stamp;

        private Builder(int color) {
            this.color = color;
        }

        public Builder stamp(StampStyle stamp) {
            this.stamp = stamp;
            return this;
        }

        public StrokeStyle build() {
            return new StrokeStyle(color, stamp);
        }
    }
}
