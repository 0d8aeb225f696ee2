package com.ixrovio.im;

/**
 * ButterKnife constants: the id group holds the ids that this package binds, with the numbers
 * that res/values/public.xml pins to the same resources.
 */
public final class R2 {

    public static final class id {
        public static final int headerView = 2131366952;
        public static final int llNotifyList = 2131366972;
        public static final int ll_notify_list = 2131366973;
        public static final int notifyHeaderView = 2131366977;
        public static final int notifyListToolbar = 2131366978;
        public static final int rf_layout = 2131366989;
        public static final int rlvNoticeList = 2131366995;
        public static final int rlv_notice_list = 2131367000;
        public static final int sRefreshLayout = 2131367001;
        public static final int toolBar = 2131367029;
    }
}
