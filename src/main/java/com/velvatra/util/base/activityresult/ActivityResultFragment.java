/*
 * A headless framework Fragment that launches activities for a result and routes each result back
 * by request code. requestActivityResult stores a PublishSubject for each code, and
 * startActivityForCallback stores a callback. onActivityResult removes and fires whichever entries
 * match the returned code. Because the instance is retained, both maps keep their pending entries
 * while the host activity is recreated.
 */
package com.velvatra.util.base.activityresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class ActivityResultFragment extends Fragment {

    /**
     * Both maps are keyed by request code. A second request with the same code replaces the
     * earlier entry, which then never receives a result.
     */
    public Map<Integer, PublishSubject<ActivityResultInfo>> subjects;
    public Map<Integer, ActivityResultUtil.Callback> callbacks;

    public ActivityResultFragment() {
        super();
        AppMethodBeat.i(85838);
        subjects = new HashMap<>();
        callbacks = new HashMap<>();
        AppMethodBeat.o(85838);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 17655, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(85839);
        super.onCreate(savedInstanceState);
        // The same fragment object, with its maps, is reattached after a configuration change, so
        // a result that arrives after a rotation still finds its registration.
        setRetainInstance(true);
        AppMethodBeat.o(85839);
    }

    /**
     * This runs inside doOnSubscribe, so the launch happens on the subscribing thread. An
     * exception thrown here reaches the subscriber through onError.
     */
    private void startActivityWithDisposable(final Intent intent, final int requestCode, final Disposable disposable) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{intent, new Integer(requestCode), disposable}, this, false, 17655, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(85868);
        startActivityForResult(intent, requestCode);
        AppMethodBeat.o(85868);
    }

    public Observable<ActivityResultInfo> requestActivityResult(final Intent intent, final int requestCode) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{intent, new Integer(requestCode)}, this, false, 17655, 1);
        if (patchResult.isSupported) {
            return (Observable<ActivityResultInfo>) patchResult.result;
        }
        AppMethodBeat.i(85845);
        // The subject is registered before anyone subscribes, so it is already in the map when the
        // result comes back. Each new subscription launches the activity again under the same
        // code.
        PublishSubject<ActivityResultInfo> subject = PublishSubject.create();
        subjects.put(requestCode, subject);
        // 订阅时才真正启动 Activity
        Observable<ActivityResultInfo> infoObservable = subject.doOnSubscribe(disposable -> startActivityWithDisposable(intent, requestCode, disposable));
        AppMethodBeat.o(85845);
        return infoObservable;
    }

    public void startActivityForCallback(final Intent intent, final int requestCode, final ActivityResultUtil.Callback callback) {
        if (PatchDispatcher.dispatch(new Object[]{intent, new Integer(requestCode), callback}, this, false, 17655, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(85856);
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
        AppMethodBeat.o(85856);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, false, 17655, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(85860);
        super.onActivityResult(requestCode, resultCode, data);
        // Entries are removed rather than read, so each registration fires at most once, and
        // onComplete then ends the observable. A code registered in both maps notifies the subject
        // first and then the callback.
        PublishSubject<ActivityResultInfo> subject = subjects.remove(requestCode);
        if (subject != null) {
            subject.onNext(new ActivityResultInfo(requestCode, resultCode, data));
            subject.onComplete();
        }
        ActivityResultUtil.Callback callback = callbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(85860);
    }
}
