/*
 * Loads followed live rooms in two ways and publishes each result to LiveData for the screen to
 * observe. refresh and loadMore fetch cursor-paged pages, while loadConcernList fetches a single
 * list of followed rooms. All three share one canLoad flag, so while any request is in flight the
 * others return without doing anything, and both success and error reopen it. A cursor of "0"
 * marks the first page: its result goes to firstPageLive and later pages go to nextPageLive. Each
 * response supplies the next cursor and the hasEnd flag, and every subscription joins one
 * CompositeDisposable that disposeAll or release clears.
 */
package com.ixrovio.live.pages.api.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.pages.api.LiveBiXinApi;
import com.ixrovio.live.pages.api.bean.res.HomeRoomInfo;
import com.ixrovio.live.pages.api.bean.res.LiveNowRes;
import com.ixrovio.network.ApiSubscriber;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class ConcernLiveListViewModel {

    /**
     * The page size sent with every cursor request.
     */
    private static final int PAGE_SIZE = 10;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Cursor for the next page request; "0" means the first page, and onSuccess also checks it to
     * choose which LiveData receives the result.
     */
    private String anchorCursor = "0";
    /**
     * False from the moment a request starts until its success or error callback runs.
     */
    private boolean canLoad = true;
    /**
     * 是否已加载到末尾
     */
    public boolean hasEnd;

    private MutableLiveData<LiveNowRes> firstPageLive = new MutableLiveData<>();
    private MutableLiveData<LiveNowRes> nextPageLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadResult = new MutableLiveData<>();

    private MutableLiveData<List<HomeRoomInfo>> concernRooms = new MutableLiveData<>();
    private MutableLiveData<Boolean> concernLoadResult = new MutableLiveData<>();

    public ConcernLiveListViewModel() {
        AppMethodBeat.i(2342);
        AppMethodBeat.o(2342);
    }

    public void addDisposable(Disposable disposable) {
        AppMethodBeat.i(2343);
        disposables.add(disposable);
        AppMethodBeat.o(2343);
    }

    public void release() {
        AppMethodBeat.i(2342);
        disposeAll();
        AppMethodBeat.o(2342);
    }

    public void disposeAll() {
        AppMethodBeat.i(2342);
        canLoad = true;
        // clear disposes in-flight requests but keeps the container usable, and canLoad is
        // reopened because a disposed request never reaches the callbacks that would reset it.
        disposables.clear();
        AppMethodBeat.o(2342);
    }

    public MutableLiveData<LiveNowRes> getFirstPageLive() {
        return firstPageLive;
    }

    public MutableLiveData<LiveNowRes> getNextPageLive() {
        return nextPageLive;
    }

    public MutableLiveData<Boolean> getLoadResult() {
        return loadResult;
    }

    public MutableLiveData<List<HomeRoomInfo>> getConcernRooms() {
        return concernRooms;
    }

    public MutableLiveData<Boolean> getConcernLoadResult() {
        return concernLoadResult;
    }

    public void refresh() {
        AppMethodBeat.i(2342);
        if (!canLoad) {
            AppMethodBeat.o(2342);
            return;
        }
        canLoad = false;
        // Resetting the cursor makes the response go to firstPageLive instead of nextPageLive.
        anchorCursor = "0";
        requestPage();
        AppMethodBeat.o(2342);
    }

    public void loadMore() {
        AppMethodBeat.i(2342);
        if (!canLoad) {
            AppMethodBeat.o(2342);
            return;
        }
        canLoad = false;
        // Reuses the cursor from the last successful response; a failure leaves it unchanged, so
        // the same page is requested again.
        requestPage();
        AppMethodBeat.o(2342);
    }

    private void requestPage() {
        AppMethodBeat.i(2342);
        addDisposable(LiveBiXinApi.INSTANCE.getConcernLiveList(anchorCursor, PAGE_SIZE)
                .subscribeWith(new ApiSubscriber<LiveNowRes>() {
                    @Override
                    public void onSuccess(LiveNowRes fileUploadBean) {
                        AppMethodBeat.i(2336);
                        super.onSuccess(fileUploadBean);
                        canLoad = true;
                        hasEnd = fileUploadBean.getEnd();
                        // The check runs before the cursor is overwritten: refresh sends "0" and a
                        // reply with anchor "25" goes to firstPageLive, then the next loadMore
                        // sends "25" and reports to nextPageLive.
                        if (anchorCursor.equals("0")) {
                            firstPageLive.setValue(fileUploadBean);
                        } else {
                            nextPageLive.setValue(fileUploadBean);
                        }
                        anchorCursor = fileUploadBean.getAnchor();
                        loadResult.setValue(true);
                        AppMethodBeat.o(2336);
                    }

                    @Override
                    public void onErrorExtra(Throwable e) {
                        AppMethodBeat.i(2337);
                        super.onErrorExtra(e);
                        canLoad = true;
                        loadResult.setValue(false);
                        // A failure reports the full stack trace along with the fixed error codes.
                        Soraka.instance.reportErrorWithContent("HOME", "HOME_FAILED", "XXQ:首页加载失败", ExceptionUtils.getStackTrace(e));
                        AppMethodBeat.o(2337);
                    }
                }));

        AppMethodBeat.o(2342);
    }

    /**
     * 加载关注列表
     */
    public void loadConcernList() {
        AppMethodBeat.i(2342);
        // Returns silently while a paging request is still running, because the flag is shared.
        if (!canLoad) { AppMethodBeat.o(2342); return; }
        canLoad = false;
        addDisposable(LiveBiXinApi.INSTANCE.getConcernRooms()
                .subscribeWith(new ApiSubscriber<List<HomeRoomInfo>>() {
                    @Override
                    public void onSuccess(List<HomeRoomInfo> li) {
                        AppMethodBeat.i(2339);
                        super.onSuccess(li);
                        canLoad = true;
                        concernRooms.setValue(li);
                        AppMethodBeat.o(2339);
                    }

                    @Override
                    public void onErrorExtra(Throwable e) {
                        AppMethodBeat.i(2340);
                        super.onErrorExtra(e);
                        canLoad = true;
                        // Only failures post to concernLoadResult, while success is signalled
                        // through concernRooms.
                        concernLoadResult.setValue(false);
                        Soraka.instance.reportErrorWithContent("HOME", "HOME_FAILED", "XXQ:首页加载失败", ExceptionUtils.getStackTrace(e));
                        AppMethodBeat.o(2340);
                    }
                }));
        AppMethodBeat.o(2342);

    }

}
