/*
 * Public count plus a list of video player items, with no check between them.
 */
package com.ixrovio.usercenter.data.response;

import java.util.ArrayList;

public class VideoPackageBean {

    public int count;

    public ArrayList<VideoPlayerItem> items;
}
