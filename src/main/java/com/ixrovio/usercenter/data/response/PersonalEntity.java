/*
 * Adapter row with text content; getItemType returns whatever itemType the caller set, which the
 * adapter uses to choose the row's view type.
 */
package com.ixrovio.usercenter.data.response;

import com.velvatra.adapter.entity.MultiItemEntity;

public class PersonalEntity implements MultiItemEntity {

    public String content;

    public int itemType;

    public String getContent() {
        return content;
    }


    @Override
    public int getItemType() {
        return itemType;
    }
}
