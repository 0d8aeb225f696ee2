package com.ixrovio.live.pages.api.viewmodel;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.pages.api.bean.res.Search;
import com.ixrovio.network.XxqResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Posts only the room list of a search into roomListLiveData; viewModel must be set before a
 * result arrives.
 */
public class SearchViewModel$2 extends XxqResultSubscriber {
    public SearchViewModel viewModel;

    public void onSearchResult(Search search) {
        if (PatchDispatcher.dispatch(new Object[]{search}, this, false, 3397, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(19719);
        super.onSuccess(search);
        // A null search posts nothing, so observers keep the previous room list.
        if (search != null) {
            SearchViewModel.roomListLiveDataOf(viewModel).setValue(search.liveRoom.liveRoomResults);
        }
        AppMethodBeat.o(19719);
    }

    @Override
    public void onSuccess(Object o) {
        AppMethodBeat.i(19721);
        onSearchResult((Search) o);
        AppMethodBeat.o(19721);
    }
}
