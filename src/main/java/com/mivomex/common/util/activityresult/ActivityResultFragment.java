/*
 * Turns startActivityForResult into an RxJava Observable or a plain callback, keyed by request
 * code. startForResult stores a fresh PublishSubject under the code and only launches the activity
 * when something subscribes. onActivityResult later removes the subject and any Callback for that
 * code, emits one ActivityResultInfo and completes. setRetainInstance keeps both maps across
 * configuration changes.
 */
package com.mivomex.common.util.activityresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * 辅助处理startActivityForResult()的fragment
 */
public class ActivityResultFragment extends Fragment {

    /**
     * One pending subject per request code; reusing a code before its result arrives replaces the
     * earlier subject, which then never emits.
     */
    public Map<Integer, PublishSubject<ActivityResultInfo>> subjects = new HashMap<>();
    public Map<Integer, ActivityResultUtil.Callback> callbacks = new HashMap<>();

    public Observable<ActivityResultInfo> startForResult(final Intent intent, int requestCode) {
        PublishSubject<ActivityResultInfo> subject = PublishSubject.create();
        subjects.put(requestCode, subject);

        // doOnSubscribe runs for each subscription, so every subscriber starts the activity again.
        return subject.doOnSubscribe(disposable -> launchActivity(intent, requestCode, disposable));
    }

    private void launchActivity(Intent intent, int requestCode, Disposable disposable) throws Exception {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PublishSubject<ActivityResultInfo> subject = subjects.remove(requestCode);
        if (subject != null) {
            subject.onNext(new ActivityResultInfo(requestCode, resultCode, data));
            subject.onComplete();
        }

        ActivityResultUtil.Callback callback = callbacks.remove(requestCode);
        if (callback != null){
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
