package com.velvatra.lux.widget.filtertab.taggroup;

/**
 * A tag of a LuxFilterTagGroup: its text and whether it is selected.
 */
public class TagGroupModel {
    public String text;
    public boolean selected;

    public TagGroupModel(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }
}
