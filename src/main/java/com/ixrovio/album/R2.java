package com.ixrovio.album;

/**
 * ButterKnife constants: the id group holds the ids that this package binds, with the numbers
 * that res/values/public.xml pins to the same resources.
 */
public final class R2 {

    public static final class id {
        public static final int btnBack = 2131366919;
        public static final int photoViewPager = 2131366981;
        public static final int rlItemPhoto = 2131366991;
        public static final int rlvThumbnail = 2131366996;
        public static final int tvApply = 2131367032;
        public static final int tvChoosePhoto = 2131367036;
    }
}
