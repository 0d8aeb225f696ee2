/*
 * Screen, routed through ARouter by the path on the class, that uploads one fixed file when its
 * button is tapped. onCreate binds the button to onUploadButtonClicked, which calls startUpload.
 * startUpload builds an UploadRequestBean and passes it with filePath to
 * YppUploadManager.uploadFileWithBean. It then subscribes an UploadResultSubscriber whose
 * callbacks do nothing beyond their super calls. Each method skips its body when PatchDispatcher
 * reports isSupported.
 */
package com.velvatra.fileupload;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;

import java.util.List;

@Route(path = "/upload/demo")
public class UploadDemoActivity extends AppCompatActivity {

    /**
     * Read each time startUpload runs, so assigning it before a tap changes which file is sent.
     */
    public String filePath = "/storage/emulated/0/Pictures/CoolMarket/74309fd7ee1cd2c16f18830c5da7aeab.jpg";

    private void onUploadButtonClicked(View view) {
        // A supported dispatch result skips startUpload entirely; the view is passed only to the
        // dispatcher.
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 16987, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(31106);
        startUpload();
        AppMethodBeat.o(31106);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 16987, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(31104);
        super.onCreate(savedInstanceState);
        // The layout must contain a view with id singleClick, or findViewById returns null and the
        // next line throws NullPointerException.
        setContentView(R.layout.activity_uploaddemo);

        findViewById(R.id.singleClick).setOnClickListener(view -> {
            onUploadButtonClicked(view);
        });
        AppMethodBeat.o(31104);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 16987, 3).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @SuppressLint("CheckResult")
    public void startUpload() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16987, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(31105);
        UploadRequestBean uploadRequestBean = new UploadRequestBean();
        // The only field set on the request; all other fields keep their defaults.
        uploadRequestBean.businessType = "bxContent";
        // The upload yields a stream of UploadResult values, and the RxSchedulers.ioToMain()
        // transformer sets the threads for upload work and callbacks. The subscriber returned by
        // subscribeWith is not kept, which the CheckResult suppression allows.
        YppUploadManager.uploadFileWithBean(uploadRequestBean, filePath)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new UploadResultSubscriber() {
                    // The abstract callbacks are implemented empty, so stream errors and
                    // single-file success or failure have no visible effect on this screen.
                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onSingleFileUploadSuccess(UploadResult uploadResult) {
                    }

                    @Override
                    public void onSingleFileUploadFailure(UploadResult uploadResult) {
                    }

                    @Override
                    public void onSuccess(List<UploadResult> uploadResults) {
                        // Here this is the anonymous subscriber, not the activity, and these
                        // callbacks pass 16986 rather than the activity's 16987.
                        if (PatchDispatcher.dispatch(new Object[]{uploadResults}, this, false, 16986, 4).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(31102);
                        // UploadResultSubscriber.onSuccess is empty, so this override only adds
                        // the tracing bracket; the list holds the distinct successful results
                        // gathered before completion.
                        super.onSuccess(uploadResults);
                        AppMethodBeat.o(31102);
                    }

                    @Override
                    public void onSingleFileUploadSuccess(UploadResult uploadResult, int count) {
                        if (PatchDispatcher.dispatch(new Object[]{uploadResult, new Integer(count)}, this, false, 16986, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(31094);
                        // count is the number of distinct successful results so far, as computed
                        // in UploadResultSubscriber.onNext.
                        super.onSingleFileUploadSuccess(uploadResult, count);
                        AppMethodBeat.o(31094);
                    }

                    @Override
                    public void onSingleFileUploadFailure(UploadResult uploadResult, int count) {
                        if (PatchDispatcher.dispatch(new Object[]{uploadResult, new Integer(count)}, this, false, 16986, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(31097);
                        super.onSingleFileUploadFailure(uploadResult, count);
                        AppMethodBeat.o(31097);
                    }

                    @Override
                    public void onProgress(UploadResult uploadResult, int count) {
                        if (PatchDispatcher.dispatch(new Object[]{uploadResult, new Integer(count)}, this, false, 16986, 3).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(31101);
                        super.onProgress(uploadResult, count);
                        AppMethodBeat.o(31101);
                    }

                    @Override
                    public void onProgress(UploadResult uploadResult) {
                        if (PatchDispatcher.dispatch(new Object[]{uploadResult}, this, false, 16986, 2).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(31099);
                        super.onProgress(uploadResult);
                        AppMethodBeat.o(31099);
                    }
                });
        AppMethodBeat.o(31105);
    }


}
