/*
 * Factory interface whose createHolder returns a ZEDViewHolder instance.
 */
package com.elralix.zedui.widget.banner.holder;

public interface ZEDHolderCreator<VH extends ZEDViewHolder> {
    VH createHolder();
}
