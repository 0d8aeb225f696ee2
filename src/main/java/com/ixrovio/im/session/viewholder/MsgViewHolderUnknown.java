/*
 * Reuses the text message holder's layout, width limit and bubble styling, but replaces the
 * displayed text with the im_unknown_message_type string. It does this by overriding getContent,
 * which MsgViewHolderText.bindMessage calls when it sets the text.
 */
package com.ixrovio.im.session.viewholder;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.session.MessageAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class MsgViewHolderUnknown extends MsgViewHolderText {

    public MsgViewHolderUnknown(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgViewHolderUnknown create(MessageAdapter adapter) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{adapter}, null, true, 9603, 0);
        if (result.isSupported) {
            return (MsgViewHolderUnknown) result.result;
        }
        AppMethodBeat.i(12985);
        MsgViewHolderUnknown msgViewHolderUnknown = new MsgViewHolderUnknown(adapter);
        AppMethodBeat.o(12985);
        return msgViewHolderUnknown;
    }


    /**
     * The message's own content is ignored; every bind shows the same string resource, resolved
     * through the holder's context.
     */
    @Override
    public String getContent() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 9603, 1);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12986);
        String string = context.getString(R.string.im_unknown_message_type);
        AppMethodBeat.o(12986);
        return string;
    }
}
