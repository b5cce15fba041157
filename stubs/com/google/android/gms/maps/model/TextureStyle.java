/*
 * Stand-in for the Google Maps SDK's TextureStyle: a stamp image repeated as the line's texture.
 */
package com.google.android.gms.maps.model;

public final class TextureStyle extends StampStyle {
    private TextureStyle(BitmapDescriptor stamp) {
        super(stamp);
    }

    public static Builder newBuilder(BitmapDescriptor stamp) {
        return new Builder(stamp);
    }

    public static final class Builder {
        private final BitmapDescriptor stamp;

        private Builder(BitmapDescriptor stamp) {
            this.stamp = stamp;
        }

        public TextureStyle build() {
            return new TextureStyle(stamp);
        }
    }
}
