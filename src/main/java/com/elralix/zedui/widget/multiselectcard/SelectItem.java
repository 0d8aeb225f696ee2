/*
 * Snapshot of another item's content, key and selected flag, taken at construction, whose flag can
 * then change without touching the source item.
 */
package com.elralix.zedui.widget.multiselectcard;

import com.bx.soraka.trace.core.AppMethodBeat;

class SelectItem implements IMultiSelectItem {

    private String content;
    private String key;
    private boolean selected;

    /**
     * The source is read only here, so later changes to either object are not shared.
     */
    public SelectItem(IMultiSelectItem item) {
        AppMethodBeat.i(23489);
        content = item.getContent();
        key = item.getKey();
        selected = item.isSelected();
        AppMethodBeat.o(23489);
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
