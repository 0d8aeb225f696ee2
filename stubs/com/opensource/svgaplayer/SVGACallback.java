// Stand-in for the SVGA player's SVGACallback: the events of an SVGAImageView animation, as no-ops.
package com.opensource.svgaplayer;

public interface SVGACallback {
    default void onPause() {
    }

    default void onFinished() {
    }

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }
}
