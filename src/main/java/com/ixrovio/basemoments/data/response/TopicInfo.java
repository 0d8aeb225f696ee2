package com.ixrovio.basemoments.data.response;

import java.io.Serializable;

/**
 * A topic a moment can be filed under; isSelected marks the one picked on the publish page.
 */
public class TopicInfo implements Serializable {

    public long id;
    public String name;
    public boolean isHot;
    public boolean isSelected;
}
