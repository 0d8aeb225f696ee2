/*
 * A pull-to-refresh list that loads pages of AnchorNotifyInfo rows from
 * UserCenterUserApi.getAnchorNotifyPage, using a server cursor. Two fields carry the paging state
 * between calls. createMiner reads anchorCursor when it builds each request, and extractList
 * writes back the anchor and end flag from each returned PageResult. hasData then reports more
 * data until that flag is set. The constructor calls load() at once, so a request starts while the
 * view is being built.
 */
package com.ixrovio.usercenter.personal.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.api.UserCenterUserApi;
import com.ixrovio.usercenter.personal.adapter.AnchorNotifyListAdapter;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.entity.PageResult;
import com.velvatra.paradigm.dataview.DataMiner;
import com.velvatra.paradigm.dataview.DataMinerObserver;
import com.velvatra.paradigm.dataview.DefaultLoadingView;
import com.velvatra.paradigm.dataview.LegoPTRRecyclerDataView;
import com.velvatra.paradigm.dataview.LoadingView;

import io.reactivex.Flowable;

import java.util.ArrayList;

public class AnchorNotifyListView extends LegoPTRRecyclerDataView {
    /**
     * Cursor sent with the next request. extractList replaces it with each page's anchor, and
     * createLoadMiner resets it to "0".
     */
    public String anchorCursor;
    /**
     * Copied from the last page's end flag; hasData reports more data only while this is false.
     */
    public boolean isEnd;
    /**
     * Adapter made by createAdapter; it stays null until that method runs.
     */
    public BaseQuickAdapter<AnchorNotifyInfo, ?> listAdapter;

    /**
     * Saves the finished miner's PageResult anchor and end flag into the view's paging state, then
     * returns the page list. The cast is unchecked, so a list with other element types fails only
     * when a row is read.
     */
    public ArrayList<AnchorNotifyInfo> extractList(DataMiner miner) {
        // PatchDispatcher is asked first, and when it reports isSupported its result replaces the
        // whole body; the other methods follow the same pattern.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{miner}, this, false, 8591, 2);
        if (patchResult.isSupported) {
            return (ArrayList) patchResult.result;
        }
        AppMethodBeat.i(72178);
        PageResult result = (PageResult) miner.getResult();
        // Must happen before the next createMiner call, which sends this anchor as the cursor.
        anchorCursor = result.anchor;
        isEnd = result.end;
        ArrayList<AnchorNotifyInfo> list = (ArrayList<AnchorNotifyInfo>) result.list;
        AppMethodBeat.o(72178);
        return list;
    }

    public AnchorNotifyListView(Context context) {
        this(context, null);
    }

    /**
     * Calls the inherited load() straight away, so loading begins during construction.
     */
    public AnchorNotifyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(72169);
        load();
        AppMethodBeat.o(72169);
    }

    @Override
    public LoadingView createLoadingView(Context context) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context}, this, false, 8591, 4);
        if (patchResult.isSupported) {
            return (LoadingView) patchResult.result;
        }
        AppMethodBeat.i(72185);
        DefaultLoadingView loadingView = new DefaultLoadingView(context);
        loadingView.setEmptyText("还没有关注好友，快去关注一波");
        loadingView.setEmptyImage(R.drawable.uc_icon_no_data_no_body);
        AppMethodBeat.o(72185);
        return loadingView;
    }

    @Override
    public Object fetchData(DataMiner miner) {
        AppMethodBeat.i(72189);
        ArrayList<AnchorNotifyInfo> arrayList = extractList(miner);
        AppMethodBeat.o(72189);
        return arrayList;
    }

    @Override
    public BaseQuickAdapter<AnchorNotifyInfo, ?> createAdapter() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 8591, 3);
        if (patchResult.isSupported) {
            return (BaseQuickAdapter) patchResult.result;
        }
        AppMethodBeat.i(72182);
        listAdapter = new AnchorNotifyListAdapter(null);
        BaseQuickAdapter adapter = listAdapter;
        AppMethodBeat.o(72182);
        return adapter;
    }

    @Override
    public DataMiner createRefreshMiner(DataMinerObserver observer) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{observer}, this, false, 8591, 1);
        if (patchResult.isSupported) {
            return (DataMiner) patchResult.result;
        }
        AppMethodBeat.i(72176);
        DataMiner miner = createMiner(observer);
        AppMethodBeat.o(72176);
        return miner;
    }

    @Override
    public DataMiner createLoadMiner(DataMinerObserver observer) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{observer}, this, false, 8591, 0);
        if (patchResult.isSupported) {
            return (DataMiner) patchResult.result;
        }
        AppMethodBeat.i(72171);
        anchorCursor = "0";
        DataMiner miner = createMiner(observer);
        AppMethodBeat.o(72171);
        return miner;
    }

    /**
     * anchorCursor is passed to getAnchorNotifyPage when the Flowable is built, not when it runs.
     * Each response is mapped to its data payload, and the DataMiner reports it to observer.
     */
    public final DataMiner createMiner(DataMinerObserver observer) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{observer}, this, false, 8591, 5);
        if (patchResult.isSupported) {
            return (DataMiner) patchResult.result;
        }
        AppMethodBeat.i(72188);
        Flowable map = UserCenterUserApi.getAnchorNotifyPage(anchorCursor).map(ResponseResult::getData);
        DataMiner dataMiner = new DataMiner<>(map, observer);
        AppMethodBeat.o(72188);
        return dataMiner;
    }

    /**
     * The list argument is ignored, so an empty page still reports more data unless the end flag
     * was set.
     */
    @Override
    public boolean hasData(ArrayList arrayList) {
        // more pages remain until the server marks the list as ended
        return !isEnd;
    }
}
