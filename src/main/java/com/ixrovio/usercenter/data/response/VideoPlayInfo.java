/*
 * Public counters for comments, praises and rewards on a video, plus a hasPraised flag.
 */
package com.ixrovio.usercenter.data.response;

import java.io.Serializable;

public class VideoPlayInfo implements Serializable {

    public long comment;
    public boolean hasPraised;
    public long praise;
    public long reward;

}
