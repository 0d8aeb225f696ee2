/*
 * Supplies one shared Flowable transformer. It subscribes upstream work on the io scheduler and
 * delivers results on the Android main thread.
 */
package com.velvatra.sona.report.api;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class RxSchedulers {
    /**
     * Built once in the static block and reused for every element type, since applySchedulers
     * never depends on that type.
     */
    public static final FlowableTransformer<?, ?> transformer;

    static {
        AppMethodBeat.i(28940);
        transformer = flowable -> applySchedulers(flowable);
        AppMethodBeat.o(28940);
    }

    public static <T> Publisher<T> applySchedulers(Flowable<T> upstream) {
        AppMethodBeat.i(28939);
        Flowable<T> flowable = upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(28939);
        return flowable;
    }


    /**
     * The unchecked cast holds at runtime because the stored lambda only changes threads and
     * passes elements through unchanged.
     */
    @SuppressWarnings("unchecked")
    public static <T> FlowableTransformer<T, T> getTransformer() {
        return (FlowableTransformer<T, T>) transformer;
    }
}
