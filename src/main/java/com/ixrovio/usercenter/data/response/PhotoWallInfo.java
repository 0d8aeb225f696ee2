/*
 * One photo-wall entry: id, floor, photo reference and whether it has been liked.
 */
package com.ixrovio.usercenter.data.response;

import java.io.Serializable;

public class PhotoWallInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;

    public int floor;

    public String photo;

    public boolean hasLike;
}
