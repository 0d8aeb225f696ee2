package com.velvatra.android.deviceinfo.repository;

/**
 * Install referrer read from the app market (HuaweiChannelUtil); sent as "outerMarketTrack" in
 * the ext of the device report. Fields keep the market's column names.
 */
public class OuterMarketTrackMo {

    public String INDEX_REFERRER;

    public String INDEX_ENTER_AG_TIME;

    public String INDEX_INSTALLED_FINISH_TIME;

    public String INDEX_TRACKID;
}
