/*
 * Holds compile-time int constants for view ids, grouped in a nested id class the way an Android R
 * class groups them. Every field is static final with a literal value, so the Java compiler copies
 * each number into the code and annotations that use it. A changed value reaches a user only when
 * that user is compiled again.
 */
package com.velvatra.android.luxalbum;

/**
 * ButterKnife constants: the id group holds the ids that this package binds, with the numbers
 * that res/values/public.xml pins to the same resources.
 */
public final class R2 {

    /**
     * Fields are listed in sorted name order and their values rise in the same order; each must
     * stay equal to the number for the resource of the same name, or a binding would look up a
     * different view.
     */
    public static final class id {
        public static final int btnRecord = 2131366928;
        public static final int camera_view = 2131366931;
        public static final int cancel = 2131366932;
        public static final int commit = 2131366939;
        public static final int confirm = 2131366941;
        public static final int container = 2131366942;
        public static final int crop_view = 2131366944;
        public static final int easyVideoPlayer = 2131366946;
        public static final int indicator = 2131366955;
        public static final int ivBack = 2131366957;
        public static final int ivDelete = 2131366958;
        public static final int ivFacing = 2131366959;
        public static final int ivFlash = 2131366960;
        public static final int ivPlay = 2131366963;
        public static final int iv_rotate = 2131366967;
        public static final int photoView = 2131366980;
        public static final int placeview = 2131366982;
        public static final int play_icon = 2131366983;
        public static final int progressBar = 2131366984;
        public static final int rangeSeekBarView = 2131366985;
        public static final int range_seek_bar = 2131366986;
        public static final int reset = 2131366987;
        public static final int rlBottom = 2131366990;
        public static final int rlToolbar = 2131366992;
        public static final int rlVideoCover = 2131366993;
        public static final int thumbnail = 2131367026;
        public static final int thumbnail_view = 2131367027;
        public static final int time = 2131367028;
        public static final int tvDelete = 2131367038;
        public static final int tvLimitTimeHint = 2131367045;
        public static final int tvRecordHint = 2131367049;
        public static final int tvRecordTime = 2131367050;
        public static final int tvUseVideo = 2131367055;
        public static final int tv_next_step = 2131367061;
        public static final int tv_reset = 2131367062;
        public static final int tv_tip = 2131367063;
        public static final int video = 2131367066;
        public static final int viewBottom = 2131367069;
        public static final int viewPager = 2131367070;
        public static final int view_cancel = 2131367071;
        public static final int view_confirm = 2131367072;
        public static final int view_rotate = 2131367073;
    }
}
