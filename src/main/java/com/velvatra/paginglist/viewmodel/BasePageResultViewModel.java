/*
 * Holds one paged list's state and loads its pages. A subclass supplies the request, loadData
 * subscribes to it and registers the subscription with the base view model, and each response
 * updates the shared item list and two LiveData streams. The result stream carries the last page,
 * or null after an error. The status stream carries a LoadErrorEmptyView status that the fragment
 * uses to choose what to show.
 */
package com.velvatra.paginglist.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.elralix.net.lift.NetSubscriber;
import com.elralix.ui.viewmodel.RxViewModel;
import com.velvatra.paginglist.entity.PageResult;
import com.velvatra.paginglist.widget.LoadErrorEmptyView;

import io.reactivex.Flowable;

import java.util.ArrayList;

public abstract class BasePageResultViewModel<T extends PageResult<E>, E> extends RxViewModel {

    public final MutableLiveData<PageResult> resultLiveData = new MutableLiveData<>();
    public final ArrayList<E> dataList = new ArrayList<>();
    public final MutableLiveData<Integer> netStatusLiveData = new MutableLiveData<>();

    public BasePageResultViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A true flag continues from the last result's anchor; false, or no result yet, gives "0". For
     * example, after a failed load the result is null, so even true yields "0".
     */
    public String getAnchor(boolean isRefresh) {
        if (getResultLiveData().getValue() == null) {
            return "0";
        }
        return isRefresh ? getResultLiveData().getValue().anchor : "0";
    }

    public MutableLiveData<Integer> getNetStatusLiveData() {
        return netStatusLiveData;
    }

    public ArrayList<E> getDataList() {
        return dataList;
    }

    public MutableLiveData<PageResult> getResultLiveData() {
        return resultLiveData;
    }

    public abstract Flowable<T> requestData(boolean isRefresh);

    public void loadData(boolean isRefresh) {
        register(requestData(isRefresh).subscribeWith(new NetSubscriber<T>() {

            @Override
            public void onSuccess(T pageResult) {
                super.onSuccess(pageResult);
                // With false the held items are replaced rather than appended to.
                if (!isRefresh) {
                    getDataList().clear();
                }
                // The result is posted before this page's items are added and before the status.
                getResultLiveData().setValue(pageResult);
                if (pageResult.list != null) {
                    getDataList().addAll(pageResult.list);
                }
                // Empty is judged on the whole list: with 20 items held, an empty appended page
                // still gives STATUS_SUCCESS.
                if (getDataList() == null || getDataList().size() == 0) {
                    getNetStatusLiveData().setValue(LoadErrorEmptyView.STATUS_EMPTY);
                } else {
                    getNetStatusLiveData().setValue(LoadErrorEmptyView.STATUS_SUCCESS);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (!isRefresh) {
                    getDataList().clear();
                }
                // A null result stops paging in the fragment; with a true flag the items already
                // held are kept behind the error status.
                getResultLiveData().setValue(null);
                getNetStatusLiveData().setValue(LoadErrorEmptyView.STATUS_FAIL);
            }
        }));
    }
}
