/*
 * Exposes a "downloader" bridge method to Doric script that fetches a list of URLs through the
 * shared preload service and resolves one promise with every result. download pulls the "infos"
 * array from its params and hands it to downloadItemsBatch, which turns each valid entry into a
 * single-item Flowable from downloadItem and joins them with combineLatest. Each item Flowable
 * registers a PreloadTask only when subscribed, and that task's callbacks feed the emitter. The
 * promise gets a JSON array of {path, type} objects on success, or is rejected when any item
 * fails.
 */
package com.velvatra.doric.common;

import android.annotation.SuppressLint;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSArray;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.preload.PreloadService;
import com.velvatra.preload.PreloadTask;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "downloader")
public class DoricDownloaderPlugin extends DoricJavaPlugin {

    public DoricDownloaderPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    /**
     * Builds a lazy Flowable for one URL that emits a {"path", "type"} object once the preload
     * task succeeds, or signals an error. type is not used for the download and is only copied
     * into the result.
     */
    private Flowable<JSONObject> downloadItem(final String url, final int type) {
        // When the dispatcher reports this call as handled, its result is returned and the body
        // below is skipped; the same guard opens each method here.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{url, new Integer(type)}, this, false, 10398, 2);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(36906);
        // Nothing is queued until subscription, so each subscriber adds its own task; LATEST keeps
        // only the newest value if the downstream falls behind.
        Flowable flowable = Flowable.create(new FlowableOnSubscribe<JSONObject>() {

            @Override
            public void subscribe(final FlowableEmitter<JSONObject> flowableEmitter) throws Exception {
                if (PatchDispatcher.dispatch(new Object[]{url, new Integer(type), flowableEmitter}, DoricDownloaderPlugin.this, false, 10398, 3).isSupported) {
                    return;
                }
                AppMethodBeat.i(36907);
                try {
                    PreloadService.getInstance().addTask(new PreloadTask() {

                        @Override
                        public String getCacheDir() {
                            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10397, 0);
                            if (result.isSupported) {
                                return (String) result.result;
                            }
                            AppMethodBeat.i(36565);
                            // Downloads land in the host Android context's cache directory, so
                            // they can be evicted by the system like any cache file.
                            String absolutePath = DoricDownloaderPlugin.this.getDoricContext().getContext().getCacheDir().getAbsolutePath();
                            AppMethodBeat.o(36565);
                            return absolutePath;
                        }

                        @Override
                        public String getUrl() {
                            return url;
                        }

                        @Override
                        public void onLoadSuccess(String path) {
                            if (PatchDispatcher.dispatch(new Object[]{path}, this, false, 10397, 1).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(36566);
                            // The base callback runs first, before the result is emitted.
                            super.onLoadSuccess(path);
                            // Example: path "/cache/a.png" with type 2 emits
                            // {"path":"/cache/a.png","type":2}.
                            JSONObject info = new JSONObject();
                            try {
                                info.put("path", path);
                                info.put("type", type);
                                flowableEmitter.onNext(info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                flowableEmitter.onError(e);
                            }
                            AppMethodBeat.o(36566);
                        }

                        @Override
                        public void onLoadError(Exception exception) {
                            if (PatchDispatcher.dispatch(new Object[]{exception}, this, false, 10397, 2).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(36567);
                            super.onLoadError(exception);
                            // A load failure ends this item's stream with an error, which then
                            // fails the whole batch.
                            flowableEmitter.onError(exception);
                            AppMethodBeat.o(36567);
                        }
                    });
                } catch (Exception e) {
                    // A failure while registering the task is reported through the same error
                    // channel as a failed download.
                    flowableEmitter.onError(e);
                }
                AppMethodBeat.o(36907);
            }
        }, BackpressureStrategy.LATEST);
        AppMethodBeat.o(36906);
        return flowable;
    }

    /**
     * Converts the script array into one Flowable that emits all item results together, in the
     * order of the accepted entries.
     */
    private Flowable<JSONObject[]> downloadItemsBatch(JSArray array) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{array}, this, false, 10398, 1);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(36905);
        ArrayList arrayList = new ArrayList();
        for (JSValue value : array.toArray()) {
            if (value.isObject()) {
                JSObject item = value.asObject();
                JSValue urlValue = item.getProperty("url");
                JSValue typeValue = item.getProperty("type");
                // Entries that are not objects, lack a string "url" or lack a numeric "type" are
                // silently dropped; e.g. [{url:"a",type:1},{url:5,type:1}] yields one download.
                if (urlValue.isString() && typeValue.isNumber()) {
                    arrayList.add(downloadItem(urlValue.asString().toString(), typeValue.asNumber().toInt()));
                }
            }
        }
        // combineLatest emits only after every item has emitted at least once, so the array
        // appears only when all downloads have succeeded.
        Flowable flowable = Flowable.combineLatest((Flowable[]) arrayList.toArray(new Flowable[arrayList.size()]), new Function<Object[], JSONObject[]>() {

            @Override
            public JSONObject[] apply(@NonNull Object[] values) throws Exception {
                PatchResult result = PatchDispatcher.dispatch(new Object[]{values}, this, false, 10396, 0);
                if (result.isSupported) {
                    return (JSONObject[]) result.result;
                }
                AppMethodBeat.i(36560);
                ArrayList arrayList = new ArrayList();
                for (Object obj : values) {
                    arrayList.add((JSONObject) obj);
                }
                JSONObject[] objects = (JSONObject[]) arrayList.toArray(new JSONObject[arrayList.size()]);
                AppMethodBeat.o(36560);
                return objects;
            }
        });
        // With no accepted entries the combined stream is replaced by one emission of an empty
        // array, so the promise still resolves, with [].
        if (arrayList.isEmpty()) {
            flowable = Flowable.just(new JSONObject[0]);
        }
        AppMethodBeat.o(36905);
        return flowable;
    }

    /**
     * Resolves the promise with a JSON array of result objects; if "infos" is missing or not an
     * array nothing is subscribed and the promise is never settled.
     */
    @DoricMethod
    @SuppressLint({"CheckResult"})
    public void download(JSObject params, final DoricPromise doricPromise) throws JSONException {
        if (PatchDispatcher.dispatch(new Object[]{params, doricPromise}, this, false, 10398, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(36904);
        JSValue infos = params.getProperty("infos");
        if (infos.isArray()) {
            JSArray infoArray = infos.asArray();
            if (infoArray.isArray()) {
                downloadItemsBatch(infoArray).subscribe(new Consumer<JSONObject[]>() {

                    @Override
                    public void accept(JSONObject[] objects) throws Exception {
                        if (PatchDispatcher.dispatch(new Object[]{doricPromise, objects}, null, true, 10398, 5).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(36910);
                        // The result array is wrapped as a JSONArray so script receives ordinary
                        // objects in entry order.
                        JSONArray array = new JSONArray(objects);
                        doricPromise.resolve(new JavaValue(array));
                        AppMethodBeat.o(36910);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (PatchDispatcher.dispatch(new Object[]{doricPromise, throwable}, null, true, 10398, 4).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(36908);
                        // The error itself is not passed on; the script only sees a rejection with
                        // no value.
                        doricPromise.reject();
                        AppMethodBeat.o(36908);
                    }
                });
            }
        }
        AppMethodBeat.o(36904);
    }
}
