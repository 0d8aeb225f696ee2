/*
 * Gives one shared transformer that moves subscription to the io scheduler and observation to the
 * Android main thread. Callers reach it through getTransformer or subToMain.
 */
package com.velvatra.sona.util;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class RxSchedulers {
    /**
     * This has the same code as com.velvatra.sona.report.api.RxSchedulers apart from its trace
     * ids. Change both together to keep scheduling consistent.
     */
    public static final FlowableTransformer<?, ?> transformer;

    static {
        AppMethodBeat.i(87741);
        transformer = flowable -> applySchedulers(flowable);
        AppMethodBeat.o(87741);
    }

    /**
     * observeOn switches threads for everything downstream, so operators chained after the
     * returned Flowable run on the main thread.
     */
    public static <T> Publisher<T> applySchedulers(Flowable<T> upstream) {
        AppMethodBeat.i(87740);
        Flowable<T> flowable = upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(87740);
        return flowable;
    }


    @SuppressWarnings("unchecked")
    public static <T> FlowableTransformer<T, T> getTransformer() {
        return (FlowableTransformer<T, T>) transformer;
    }

    /**
     * io 线程订阅、主线程回调
     */
    public static <T> FlowableTransformer<T, T> subToMain() {
        // Returns the same shared instance as getTransformer rather than creating a new one.
        return getTransformer();
    }
}
