/*
 * Reply body for a live room's mini program share; LiveShareManager reads avatar, userName, path,
 * background, cover and miniProgramCode.
 */
package com.ixrovio.streaming.share;

import java.io.Serializable;

public class MiniProgramInfo implements Serializable {
    public String avatar;
    public String miniProgramCode;
    public String path;
    public String shareDesc;
    public String title;
    public String cover;
    public String userName;
    public String webpageUrl;
    public String background;
}
