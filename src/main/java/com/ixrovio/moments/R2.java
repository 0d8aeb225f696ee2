/*
 * Holds resource constants in nested classes named after Android resource types. Only id has
 * members, each a static final int, so they are compile-time constants that can appear in
 * annotation attributes such as the @BindView fields of LikesFragment.
 */
package com.ixrovio.moments;

public final class R2 {
    public static final class style {
    }

    public static final class styleable {
    }

    public static final class string {
    }

    public static final class plurals {
    }

    public static final class menu {
    }

    public static final class layout {
    }

    public static final class integer {
    }

    public static final class id {
        public static final int charmList = 2131366936;
        public static final int commonToolbar = 2131366940;
        public static final int imgView = 2131367079;
        public static final int iv_left_mask = 2131366965;
        public static final int iv_right_mask = 2131366966;
        public static final int layoutRecordControl = 2131366969;
        public static final int rewardLikeToolbar = 2131366988;
        public static final int rlvUserList = 2131366998;
        public static final int sRefreshLayout = 2131367001;
        public static final int svgaIv = 2131367019;
        public static final int tvChangeWord = 2131367035;
        public static final int tvDialogAsk = 2131367039;
        public static final int tvDialogCancel = 2131367040;
        public static final int tvDialogSure = 2131367041;
        public static final int tvDelete = 2131367038;
        public static final int tvDiamond = 2131367042;
        public static final int tvWord = 2131367060;
        public static final int vBackground = 2131367065;
        public static final int vpImageList = 2131367080;
        public static final int viewBg = 2131367068;
        public static final int vtTopListName = 2131367074;
    }

    public static final class drawable {
    }

    public static final class dimen {
    }

    public static final class color {
    }

    public static final class bool {
    }

    public static final class attr {
    }

    public static final class array {
    }

    public static final class anim {
    }
}
