/*
 * Share content: title, description, image address and link.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class ShareCommonModel implements Serializable {
    public String shareTitle;
    public String shareDesc;
    public String shareImage;
    public String shareLink;
}
