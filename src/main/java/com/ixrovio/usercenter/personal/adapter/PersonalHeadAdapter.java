/*
 * Feeds PersonalEntity items to a multi-type list. It registers a video avatar delegate for type 0
 * and an image header delegate for type 2. It keeps the video delegate so the host can pause or
 * release its player.
 */
package com.ixrovio.usercenter.personal.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.data.response.PersonalEntity;
import com.ixrovio.usercenter.personal.interfaces.ImageClickListener;
import com.velvatra.adapter.BaseMultiItemQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

public class PersonalHeadAdapter extends BaseMultiItemQuickAdapter<PersonalEntity, BaseViewHolder> {

    private final VideoAvatarViewHolder avatarViewHolder;

    public PersonalHeadAdapter(@Nullable List<PersonalEntity> data, Fragment fragment, ImageClickListener clickListener) {
        super(data);
        AppMethodBeat.i(15622);
        // Built with the fragment, so the delegate's play-state observer follows that fragment's
        // lifecycle.
        this.avatarViewHolder = VideoAvatarViewHolder.create(fragment);
        addItemViewDelegate(0, avatarViewHolder);
        addItemViewDelegate(2, HeaderImageViewHolder.create(clickListener));
        AppMethodBeat.o(15622);
    }

    /**
     * Delegates to resetState, which moves to the stopped state (pause and rewind to 0) unless no
     * state is set yet or the player is in error.
     */
    public void pauseVideo() {
        AppMethodBeat.i(15623);
        if (avatarViewHolder != null) {
            avatarViewHolder.resetState();
        }
        AppMethodBeat.o(15623);
    }

    /**
     * Releases the player of the most recently bound video view; nothing happens if no view has
     * been bound yet.
     */
    public void releaseVideo() {
        AppMethodBeat.i(15623);
        if (avatarViewHolder != null) {
            avatarViewHolder.releasePlayer();
        }
        AppMethodBeat.o(15623);
    }
}
