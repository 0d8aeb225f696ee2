package com.elralix.model.home.data;

import java.io.Serializable;

/**
 * Key-value setting entry with a tag name and an availability status.
 */
public class SettingInfo implements Serializable {
    public String id;
    public String value;
    public String tagName;//标签名称
    public int status;//0不可用，1可用
}
