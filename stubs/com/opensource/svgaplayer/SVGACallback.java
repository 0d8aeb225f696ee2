// Stand-in for the SVGA player's SVGACallback: the events of an SVGAImageView animation; the app's code names them in two forms, the plain one and a short one, so both are here as no-ops.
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

    /** Short name of onFinished. */
    default void a() {
    }

    /** Short name of onFinished. */
    default void b() {
    }

    /** Short name of onRepeat. */
    default void c() {
    }

    /** Short name of onPause. */
    default void ap_() {
    }

    /** Short name of onStep. */
    default void a(int frame, double percentage) {
    }

    /** Short name of onStep. */
    default void b(int frame, double percentage) {
    }
}
