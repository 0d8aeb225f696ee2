/*
 * Describes one list item's place in its group: the group name, the group's size and the item's
 * index within it. The sticky section decoration reads these to decide where headers go.
 */
package com.elralix.ui.recycleview;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class StickyGroupInfo {
    public String groupName;
    public int groupSize;
    public int position;

    public String getGroupName() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15897, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(55825);
        String groupName = TextUtils.isEmpty(this.groupName) ? "" : this.groupName;
        AppMethodBeat.o(55825);
        return groupName;
    }

    public boolean isFirst() {
        return this.position == 0;
    }

    public boolean isLast() {
        // The position >= 0 check keeps an empty group with position -1 from counting as last.
        return this.position == this.groupSize - 1 && this.position >= 0;
    }
}
