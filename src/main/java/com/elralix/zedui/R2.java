package com.elralix.zedui;

/**
 * ButterKnife constants: the id group holds the ids that this package binds, with the numbers
 * that res/values/public.xml pins to the same resources.
 */
public final class R2 {

    public static final class id {
        public static final int amway_lt = 2131366913;
        public static final int blur_view = 2131366917;
        public static final int dub_lt = 2131366945;
        public static final int mood_lt = 2131366976;
    }
}
