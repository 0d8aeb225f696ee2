/*
 * Hosts video recording in one container and routes the finished clip onward. initView injects the
 * isFromPublish extra and shows the record fragment. onCropRequested then either opens
 * VideoEditActivity for a result, when fromPublish is true, or swaps in a VideoPlayerFragment.
 * onActivityResult passes an accepted edit back to this activity's caller and finishes. onCreate
 * finishes at once when another audio session is running.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.video.VideoEditActivity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.base.BaseActivity;

import java.io.File;

@Route(path = "/luxalbum/record")
public class RecordVideoActivity extends BaseActivity implements RecordVideoInterface
{

    @BindView(R2.id.container)
    FrameLayout container;

    /**
     * Set from the "isFromPublish" extra. It picks the argument given to
     * RecordVideoFragment.newInstance (60 when true, 30 when false) and the branch that
     * onCropRequested takes.
     */
    @Autowired
    public boolean fromPublish;


    /**
     * Becomes true once onCropRequested has shown the player fragment and is never reset here;
     * onCancel reads it.
     */
    public boolean fragmentShown = false;
    @Override
    public int getLayoutId() {
        return R.layout.luxalbum_activity_record_video;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14731, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(9739);
        // Injection must come before showRecordFragment, because that method reads fromPublish to
        // choose the new fragment's argument.
        ARouter.getInstance().inject(this);
        showRecordFragment();
        AppMethodBeat.o(9739);

    }

    @Override
    public void onRecordSaved(@Nullable String uri) {
        if (PatchDispatcher.dispatch(new Object[]{uri}, this, false, 14731, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(9745);
        showRecordFragment();
        AppMethodBeat.o(9745);
    }

    @Override
    public void onRecordFailed(@Nullable String exception, int exceptionCode) {
        if (PatchDispatcher.dispatch(new Object[]{exception, new Integer(exceptionCode)}, this, false, 14731, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(9747);
        Intent oResultIntent = new Intent();
        oResultIntent.putExtra("VIDEO_PATH", exception);
        oResultIntent.putExtra("VIDEO_DURATION", exceptionCode);
        setResult(Activity.RESULT_OK, oResultIntent);
        finish();
        AppMethodBeat.o(9747);
    }

    @Override
    public boolean needFullScreen() {
        return true;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, false, 14731, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(9751);
        super.onActivityResult(requestCode, resultCode, data);
        // 8193 is the request code used when onCropRequested starts VideoEditActivity. A result of
        // RESULT_OK or 122 forwards the returned data as RESULT_OK and finishes, while any other
        // result leaves this screen open.
        if (requestCode == 8193) {
            if (resultCode == Activity.RESULT_OK || resultCode == 122) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
        AppMethodBeat.o(9751);
    }

    @Override
    public void onCancel() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14731, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(9749);
        // Without the player fragment no result is set here, so the caller gets RESULT_CANCELED,
        // the result an Activity returns when it finishes without calling setResult.
        if (fragmentShown) {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
        AppMethodBeat.o(9749);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 14731, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(9737);
        super.onCreate(savedInstanceState);
        // finish only schedules closing, so onCreate still completes; canStartAvChat has already
        // shown a toast naming the running session.
        if(!AVChatUtil.canStartAvChat(this)) {
            finish();
        }
        AppMethodBeat.o(9737);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 14731, 10).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);

    }

    @Override
    public void onCropRequested(@Nullable CropParam param, boolean fromCamera) {
        if (PatchDispatcher.dispatch(new Object[]{param, new Boolean(fromCamera)}, this, false, 14731, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(9742);
        // Builds an AlbumItem for the recorded file. Its size comes from
        // CommonFileUtils.getLength, which for a plain path is the file length, or -1 when the
        // file is missing. The file is sent to the media scanner before VideoEditActivity starts
        // with the item under "DATA".
        if(fromPublish){
            AlbumItem albumItem = new AlbumItem();
            albumItem.setFilePath(param.videoPath);
            albumItem.cropUri = Uri.fromFile(new File(param.videoPath));
            albumItem.duration = param.duration;
            albumItem.size = CommonFileUtils.getLength(param.videoPath);
            albumItem.uri = Uri.fromFile(new File(param.videoPath));

            CameraUtil.scanMediaFile(albumItem.uri);
            Intent intent = new Intent(this, VideoEditActivity.class);
            intent.putExtra("DATA", albumItem);
            startActivityForResult(intent, 8193);
        }else {
            // Otherwise the clip is shown in a VideoPlayerFragment built from param, which
            // replaces the record fragment in the same container.
            VideoPlayerFragment fragment = VideoPlayerFragment.newInstance(param);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
            fragmentShown = true;
        }
        AppMethodBeat.o(9742);
    }

    public final void showRecordFragment() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14731, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(9741);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, RecordVideoFragment.newInstance(fromPublish ? 60 : 30))
                .commit();
        AppMethodBeat.o(9741);
    }
}
