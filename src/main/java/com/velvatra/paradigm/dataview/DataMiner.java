package com.velvatra.paradigm.dataview;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * One load of data: start subscribes to the flowable and reports each result, or the error, to the
 * observer on the main thread. The type tells the observer which load it is (2 refresh, 3 load
 * more, 1 a member of a group).
 */
public class DataMiner<T> {
    private final Flowable<T> flowable;
    private final DataMinerObserver observer;
    private int type;
    private Object tag;
    private T result;
    private Disposable disposable;

    public DataMiner(Flowable<T> flowable, DataMinerObserver observer) {
        this.flowable = flowable;
        this.observer = observer;
    }

    public DataMiner<T> setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public T getResult() {
        return result;
    }

    public void start() {
        if (flowable == null) {
            return;
        }
        cancel();
        disposable = flowable.observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
            result = data;
            if (observer != null) {
                observer.onDataLoaded(this);
            }
        }, error -> {
            if (observer != null) {
                observer.onError(this, error);
            }
        });
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
