/*
 * Runs live-room keyword searches through LiveBiXinApi and publishes the whole Search response to
 * searchLiveData. A null value there stands for both a failed request and a null response.
 * searchRooms rejects blank keywords, then subscribes an inline XxqResultSubscriber whose success
 * path casts the payload and forwards it to its own onSearchResult. SearchResultSubscriber instead
 * posts only the live-room result list to roomListLiveData, which it reaches through the static
 * accessors.
 */
package com.ixrovio.live.pages.api.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.utils.StringUtil;
import com.ixrovio.live.pages.api.LiveBiXinApi;
import com.ixrovio.live.pages.api.bean.res.Search;
import com.ixrovio.live.pages.api.bean.res.SearchLiveRoomItemInfo;
import com.ixrovio.live.utils.SingleLiveData;
import com.ixrovio.network.XxqResultSubscriber;
import com.elralix.ui.viewmodel.RxViewModel;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchViewModel extends RxViewModel {

    public MutableLiveData<Search> searchLiveData;
    public MutableLiveData<List<SearchLiveRoomItemInfo>> roomListLiveData;

    public SearchViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(19724);
        searchLiveData = new MutableLiveData<>();
        // The room list uses SingleLiveData, while the search result uses a plain MutableLiveData.
        roomListLiveData = new SingleLiveData<>();
        AppMethodBeat.o(19724);
    }

    /**
     * Static accessors let the nested subscriber SearchResultSubscriber reach the view model's
     * LiveData.
     */
    public static MutableLiveData searchLiveDataOf(SearchViewModel model) {
        return model.searchLiveData;
    }

    public static MutableLiveData roomListLiveDataOf(SearchViewModel model) {
        return model.roomListLiveData;
    }

    public MutableLiveData<Search> getSearchLiveData() {
        return searchLiveData;
    }

    public void searchRooms(int pageNum, String keyword, int pageSize) {
        if (PatchDispatcher.dispatch(new Object[]{pageNum, keyword, pageSize}, this, false, 3398, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(19728);
        // Keywords that are blank, or whose trimmed text is the literal word "null", skip the
        // request; for example, "  null " trims to "null" and is dropped. pageNum and pageSize
        // pass through unchecked.
        if (StringUtil.isBlank(keyword) ||
                StringUtil.isEqual("null", StringUtil.trimToNull(keyword))) {
            AppMethodBeat.o(19728);
            return;
        }
        // The subscription is handed to register from RxViewModel.
        register(LiveBiXinApi.INSTANCE.searchContent(keyword, pageNum, pageSize)
                .subscribeWith(new XxqResultSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        AppMethodBeat.i(19716);
                        onSearchResult((Search) o);
                        AppMethodBeat.o(19716);
                    }

                    @Override
                    public void reportError(@NotNull String errorMsg) {
                        if (PatchDispatcher.dispatch(new Object[]{errorMsg}, this, false, 3396, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(19714);
                        // The base error handling runs first, then null is posted so observers see
                        // the failure.
                        super.reportError(errorMsg);
                        searchLiveData.setValue(null);
                        AppMethodBeat.o(19714);
                    }

                    public void onSearchResult(Search search) {
                        if (PatchDispatcher.dispatch(new Object[]{search}, this, false, 3396, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(19711);
                        // The base success handling runs before posting, and a null search posts
                        // null, the same value as the error path.
                        super.onSuccess(search);
                        if (search == null) {
                            searchLiveData.setValue(null);
                            AppMethodBeat.o(19711);
                            return;
                        }
                        searchLiveData.setValue(search);
                        AppMethodBeat.o(19711);
                    }
                }));
        AppMethodBeat.o(19728);
    }

    /**
     * This subscriber fills roomListLiveData instead of searchLiveData. Its viewModel must be
     * assigned before a result arrives, because onSearchResult reads through it.
     */
    public static class SearchResultSubscriber extends XxqResultSubscriber {
        public SearchViewModel viewModel;

        public void onSearchResult(Search search) {
            if (PatchDispatcher.dispatch(new Object[]{search}, this, false, 3397, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(19719);
            super.onSuccess(search);
            // A null search posts nothing, so observers keep the previous list. A non-null search
            // posts search.liveRoom.liveRoomResults, which requires liveRoom to be non-null.
            if (search != null) {
                SearchViewModel.roomListLiveDataOf(viewModel).setValue(search.liveRoom.liveRoomResults);
            }
            AppMethodBeat.o(19719);
        }

        @Override
        public void onSuccess(Object o) {
            AppMethodBeat.i(19721);
            // The raw payload is cast to Search here, so a payload of any other type fails with
            // ClassCastException.
            onSearchResult((Search) o);
            AppMethodBeat.o(19721);
        }
    }
}
