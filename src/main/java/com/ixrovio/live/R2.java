/*
 * Holds compile-time int constants for view ids, with one nested class per Android resource type,
 * of which only id has entries.
 */
package com.ixrovio.live;

/**
 * ButterKnife constants: the id group holds the ids that this package binds, with the numbers
 * that res/values/public.xml pins to the same resources.
 */
public final class R2 {

    /**
     * The empty groups mirror resource types; a binding that names a constant in one of them fails
     * to compile until that constant is added here.
     */
    public static final class anim {
    }

    public static final class array {
    }

    public static final class attr {
    }

    public static final class bool {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    /**
     * These values are final constants, so they can appear as annotation arguments; each must
     * equal the id public.xml pins for the same name, or the binding looks up a different view or
     * none.
     */
    public static final class id {
        /**
         * Entries are sorted by name and their numbers rise in the same order; a new id takes the
         * number public.xml gives it, not the next free value.
         */
        public static final int barrier1 = 2131366914;
        public static final int barrier2 = 2131366915;
        public static final int btnAtUser = 2131366918;
        public static final int btnChat = 2131366920;
        public static final int btnClose = 2131366921;
        public static final int btnFollow = 2131366922;
        public static final int btnIndex = 2131366923;
        public static final int btnManage = 2131366924;
        public static final int btnNoSay = 2131366925;
        public static final int btnOnTheList = 2131366926;
        public static final int btnOutRoom = 2131366927;
        public static final int btnReport = 2131366929;
        public static final int btnSetAdmin = 2131366930;
        public static final int clUpTopList = 2131366937;
        public static final int imageLayout = 2131366954;
        public static final int ivAvatar = 2131366956;
        public static final int ivGender = 2131366961;
        public static final int ivNiceIdFlag = 2131366962;
        public static final int ivPrivilege = 2131366964;
        public static final int llLabelView = 2131366970;
        public static final int rlvTopList = 2131366997;
        public static final int topListViewpager = 2131367030;
        public static final int tvDayTopList = 2131367037;
        public static final int tvFanCount = 2131367043;
        public static final int tvNo = 2131367048;
        public static final int tvSign = 2131367052;
        public static final int tvUserID = 2131367056;
        public static final int tvUsername = 2131367057;
        public static final int tvWeekTopList = 2131367059;
        public static final int txvName = 2131367064;
    }

    public static final class integer {
    }

    public static final class layout {
    }

    public static final class menu {
    }

    public static final class plurals {
    }

    public static final class string {
    }

    public static final class style {
    }

    /**
     * styleable is empty as well, so no attribute index arrays are reachable through R2.
     */
    public static final class styleable {
    }
}
