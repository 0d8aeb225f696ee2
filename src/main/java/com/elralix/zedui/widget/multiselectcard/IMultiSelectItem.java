/*
 * Contract for a card with display text, a key and a selected flag that can be changed.
 */
package com.elralix.zedui.widget.multiselectcard;

public interface IMultiSelectItem {

    String getContent();

    void setSelected(boolean b);

    String getKey();

    boolean isSelected();
}
