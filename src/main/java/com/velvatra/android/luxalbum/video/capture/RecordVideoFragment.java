/*
 * Records a video from the CameraView preview and hands the file to the host activity for
 * cropping. The record button's selected state serves as the recording flag. `switchRecord` starts
 * a YppMediaRecorder and a Handler chain of 100 ms ticks; each tick adds 0.1 s to
 * `recordedSeconds`, updates the time text and progress bar, and stops the take once `maxDuration`
 * is reached. Stopping runs `releaseRecorder(true)`. That passes a CropParam to the
 * RecordVideoInterface callback when at least `minDuration` seconds were recorded, and otherwise
 * deletes the file. `onPause` and `onDestroyView` cancel the tick and release without delivering
 * anything.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.slkmedia.mediastreamer.utils.FileUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.utils.Utils;
import com.velvatra.android.record.CameraView;
import com.velvatra.android.record.RecordConfig;
import com.velvatra.android.record.YppMediaRecorder;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.lux.widget.toast.LuxToast;

public class RecordVideoFragment extends BaseCropFragment implements MediaRecorder.OnErrorListener {
  /**
   * Created in the constructor with no Looper argument, so ticks run on the thread that constructs
   * the fragment. In this class it carries only `tickRunnable`.
   */
  public Handler handler;
  @BindView(R2.id.camera_view)
  CameraView mCameraView;

  @BindView(R2.id.ivFlash)
  ImageView ivFlash;
  @BindView(R2.id.ivFacing)
  ImageView ivFacing;
  @BindView(R2.id.btnRecord)
  TextView btnRecord;
  @BindView(R2.id.rlBottom)
  RelativeLayout rlBottom;
  @BindView(R2.id.progressBar)
  ProgressBar progressBar;
  @BindView(R2.id.tvRecordTime)
  TextView tvRecordTime;
  @BindView(R2.id.tvRecordHint)
  TextView tvRecordHint;
  @BindView(R2.id.tvLimitTimeHint)
  TextView tvLimitTimeHint;

  public int bottomHeight;
  /**
   * Elapsed time of the current take in seconds, grown by 0.1 per tick. `releaseRecorder` sets it
   * back to 0 after it has served for delivery or the minimum check.
   */
  public float recordedSeconds;
  public int maxDuration;
  /**
   * A new instance is created for each take in `startRecording`. The release paths act on
   * whichever instance was created last.
   */
  public YppMediaRecorder mediaRecorder;
  /**
   * Absolute path of the file created for the current take. `discardRecording` deletes the file
   * and sets this to null, and `deliverResult` does nothing while it is empty.
   */
  public String videoPath;
  /**
   * Read once, when the class initializes, from SelectionSpec's `minImageWidth`, so later changes
   * to the spec do not reach it. It is compared against `recordedSeconds` as the minimum length in
   * seconds.
   */
  public static final int minDuration;
  /**
   * Set only when the host activity implements RecordVideoInterface. While it is null, `back` and
   * `deliverResult` do nothing.
   */
  public RecordVideoInterface callback;

  public Runnable tickRunnable;

  static {
    AppMethodBeat.i(9861);
    minDuration = SelectionSpec.getInstance().minImageWidth;
    AppMethodBeat.o(9861);
  }

  /**
   * Defaulting `maxDuration` to 60 gives a fragment built without arguments a limit; `initData2`
   * may replace it from the arguments.
   */
  public RecordVideoFragment() {
    AppMethodBeat.i(9768);
    maxDuration = 60;
    handler = new Handler();
    // Advances the recording timer every 100 ms until maxDuration is reached.
    tickRunnable = new Runnable() {
      @Override
      public void run() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14733, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(9764);

        // The limit is checked before adding. With `maxDuration` 60, the tick at 59.9 adds one
        // more step to about 60.0 and the following tick stops. Float rounding in the repeated 0.1
        // additions may leave the sum just below 60, which adds one further tick.
        if (recordedSeconds < maxDuration) {
          recordedSeconds += 0.1f;
          showRecordProgress(recordedSeconds);
          // Each post is one-shot, so reposting here keeps the chain going; once the limit branch
          // skips it, the ticks end.
          scheduleTick();
          // This runs on every tick after the minimum is reached, so `hideLimitHint` repeats the
          // same hide each time.
          if (isMinDurationReached()) {
            hideLimitHint();
          }
        } else {
          // `stopRecording` delivers or discards the take. `updateRecordButton(true)` then returns
          // the button to the idle state, which `switchRecord` reads as not recording.
          stopRecording();
          updateRecordButton(true);
        }
        AppMethodBeat.o(9764);
      }
    };
    AppMethodBeat.o(9768);
  }

  /**
   * The limit is stored in the argument Bundle under "maxDuration", which `initData2` reads back.
   * The Bundle survives fragment recreation, where a field set directly would not.
   */
  public static RecordVideoFragment newInstance(int maxDuration) {
    PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(maxDuration)}, null, true, 14734, 0);
    if (result.isSupported) {
      return (RecordVideoFragment) result.result;
    }
    AppMethodBeat.i(9770);
    Bundle args = new Bundle();
    RecordVideoFragment fragment = new RecordVideoFragment();
    args.putInt("maxDuration", maxDuration);
    fragment.setArguments(args);
    AppMethodBeat.o(9770);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.luxalbum_fragment_record_video;
  }

  @Override
  public void initData2() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 1).isSupported) {
      return;
    }
    AppMethodBeat.i(9774);
    // Without arguments, `maxDuration` keeps its constructor value. With arguments but no key,
    // `getInt` also falls back to 60.
    if (getArguments() != null) {
      maxDuration = getArguments().getInt("maxDuration", 60);
    }
    // `initLayoutSizes` must run first because it computes `bottomHeight`, which
    // `adjustBottomLayout` applies. Both need the views to be bound.
    initLayoutSizes();
    adjustBottomLayout();
    AppMethodBeat.o(9774);
  }

  @SuppressLint("CheckResult")
  @Override
  public void onResume() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 3).isSupported) {
      return;
    }
    AppMethodBeat.i(9778);
    super.onResume();

    // A missing camera permission or an unbound camera view closes the screen instead of starting
    // the preview. A failure to start is reported with its message and also closes it.
    if (!hasCameraPermission() || mCameraView == null) {
      onBackPressed();
    } else {
      try {
        mCameraView.start();
      } catch (Exception e) {
        Utils.reportException("相机被占用", e.getMessage());
        onBackPressed();
      }
    }
    AppMethodBeat.o(9778);
  }

  @Override
  public void onPause() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 5).isSupported) {
      return;
    }
    AppMethodBeat.i(9781);
    super.onPause();

    mCameraView.stop();
    if (mediaRecorder != null) {
      mediaRecorder.releaseRecorder();
    }

    // Pausing abandons any take in progress. The tick is cancelled, the recorder is released with
    // `isCompleteRecord` false so nothing is delivered or deleted, and the UI returns to idle.
    cancelTick();
    releaseRecorder(false);
    resetRecordState();
    AppMethodBeat.o(9781);
  }

  public void initLayoutSizes() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 6).isSupported) {
      return;
    }
    AppMethodBeat.i(9783);
    if (getActivity() instanceof RecordVideoInterface) {
      callback = (RecordVideoInterface) getActivity();
    }

    int topHeight = getResources().getDimensionPixelSize(R.dimen.margin_hundred);
    int bottomExtraHeight = getResources().getDimensionPixelSize(R.dimen.margin_six);
    // Screen height minus navigation bar, status bar, `topHeight` and `bottomExtraHeight`; for
    // example 2400 - 120 - 80 - 300 - 18 = 1882 px. No lower bound is applied, so a small screen
    // can yield zero or less.
    bottomHeight = LuxScreenUtil.getScreenHeight() - LuxScreenUtil.getNavigationBarHeight() - LuxStatusBarHelper.getStatusBarHeight(getActivity())  - topHeight - bottomExtraHeight;
    AppMethodBeat.o(9783);
  }

  public final void adjustBottomLayout() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 7).isSupported) {
      return;
    }
    AppMethodBeat.i(9786);
    rlBottom.getLayoutParams().height = bottomHeight;
    int height = getResources().getDimensionPixelSize(R.dimen.margin_hundred);
    // Splits the space left beside a `height`-tall band evenly, using it as the hint's top margin.
    // With `bottomHeight` 1882 and `height` 300, `tvRecordHint` gets 791 px; integer division
    // drops any odd pixel.
    int margin = (bottomHeight - height) / 2;
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRecordHint.getLayoutParams();
    layoutParams.topMargin = margin;
    AppMethodBeat.o(9786);
  }

  public final void releaseRecorder(boolean isCompleteRecord) {
    if (PatchDispatcher.dispatch(new Object[]{new Boolean(isCompleteRecord)}, this, false, 14734, 8).isSupported) {
      return;
    }
    AppMethodBeat.i(9789);
    // The recorder is stopped and released only when one exists, so calling this before any take
    // just resets the counter.
    if (mediaRecorder != null) {
      mediaRecorder.stopRecording();
      mediaRecorder.releaseRecorder();
    }
    // Only a completed take is judged: at or above `minDuration` it is delivered, below it the
    // file is deleted. With false, as from `onPause`, `onError` and `onDestroyView`, the file is
    // left as it is.
    if (isCompleteRecord) {
      if (isMinDurationReached()) {
        deliverResult();
      } else {
        discardRecording();
      }
    }
    // Zeroed only after the delivery check, because `deliverResult` reads `recordedSeconds` for
    // the duration. Moving this earlier would report 0 and fail the minimum check every time.
    recordedSeconds = 0;
    AppMethodBeat.o(9789);
  }

  @OnClick(R2.id.ivBack)
  public void back() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 11).isSupported) {
      return;
    }
    AppMethodBeat.i(9799);
    if (callback == null) {
      AppMethodBeat.o(9799);
      return;
    }
    callback.onCancel();
    AppMethodBeat.o(9799);
  }

  @OnClick(R2.id.ivFlash)
  public void controlFlash() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 14).isSupported) {
      return;
    }
    AppMethodBeat.i(9809);
    try {
      // Cycles the flash value 3 to 2 to 0 and back to 3. Any other value is left unchanged,
      // though the icon is still refreshed from the camera. Camera errors are printed and
      // otherwise ignored.
      int flash = mCameraView.getFlash();
      if (flash == 3) {
        mCameraView.setFlash(2);
      } else if (flash == 2) {
        mCameraView.setFlash(0);
      } else if(flash == 0) {
        mCameraView.setFlash(3);
      }
      updateFlashIcon(mCameraView.getFlash());
    } catch (Exception e) {
      e.printStackTrace();
    }
    AppMethodBeat.o(9809);
  }

  public final void updateFlashIcon(int flashMode) {
    if (PatchDispatcher.dispatch(new Object[]{new Integer(flashMode)}, this, false, 14734, 15).isSupported) {
      return;
    }
    AppMethodBeat.i(9812);
    // The initial resource is the fallback, so values other than 0, 2 and 3 show the same icon as
    // 3.
    int resId = R.drawable.luxalbum_ic_flash_auto;
    if (flashMode == 3) {
      resId = R.drawable.luxalbum_ic_flash_auto;
    } else if (flashMode == 2) {
      resId = R.drawable.luxalbum_ic_flash_open;
    } else if (flashMode == 0) {
      resId = R.drawable.luxalbum_ic_flash_close;
    }
    ivFlash.setImageResource(resId);
    AppMethodBeat.o(9812);
  }

  @OnClick(R2.id.ivFacing)
  public void toggleFacing() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 13).isSupported) {
      return;
    }
    AppMethodBeat.i(9805);
    // 0 becomes 1 and every other value becomes 0. The read happens outside the try, so only a
    // failure in `setFacing` leads to `onBackPressed`.
    final int facing = mCameraView.getFacing();
    try {
      if (facing == 0) {
        mCameraView.setFacing(1);
      } else {
        mCameraView.setFacing(0);
      }
    } catch (Exception e) {
      onBackPressed();
    }
    AppMethodBeat.o(9805);
  }

  @OnClick(R2.id.btnRecord)
  public void switchRecord() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 12).isSupported) {
      return;
    }
    AppMethodBeat.i(9802);
    // `updateRecordButton` sets selected to the inverse of its argument, so passing the current
    // state flips it. Idle (false) becomes true before `startRecording`; recording (true) becomes
    // false before `stopRecording`.
    boolean isRecording = btnRecord.isSelected();
    // The button is flipped before the action. If `startRecording` fails, its `resetRecordState`
    // turns the button back.
    updateRecordButton(isRecording);
    if (isRecording) {
      stopRecording();
    } else {
      startRecording();
    }
    AppMethodBeat.o(9802);
  }

  public final void startRecording() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 16).isSupported) {
      return;
    }
    AppMethodBeat.i(9814);
    try {
      // Camera switching stays disabled for the length of the take; `stopRecording` or
      // `resetRecordState` re-enables it.
      ivFacing.setEnabled(false);
      // The file is created before the recorder so its path can go into RecordConfig. `videoPath`
      // keeps the path for later delivery or deletion.
      videoPath = VideoManager.createVideoFile().getAbsolutePath();
      RecordConfig config = RecordConfig.create(videoPath);
      mediaRecorder = new YppMediaRecorder(mCameraView.getCameraImpl(), config);
      mediaRecorder.startRecording();
      // The first tick is posted only after the recorder has started. Any exception here resets
      // the button and facing and shows a toast.
      scheduleTick();
      showLimitHint();
    } catch (Exception e) {
      e.printStackTrace();
      resetRecordState();
      LuxToast.showToast("录制失败");
    }
    AppMethodBeat.o(9814);
  }

  public final void scheduleTick() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 18).isSupported) {
      return;
    }
    AppMethodBeat.i(9818);
    // Posts a single run 100 ms ahead. The 0.1 s added per tick assumes this delay, so changing
    // one means changing the other.
    handler.postDelayed(tickRunnable, 100);
    AppMethodBeat.o(9818);
  }

  public final void stopRecording() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 17).isSupported) {
      return;
    }
    AppMethodBeat.i(9816);
    // Cancelling first keeps a pending tick from running after `releaseRecorder` zeroes
    // `recordedSeconds`. Such a tick would start counting again with no recorder behind it.
    cancelTick();
    releaseRecorder(true);
    ivFacing.setEnabled(true);
    hideLimitHint();
    AppMethodBeat.o(9816);
  }

  public final void cancelTick() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 19).isSupported) {
      return;
    }
    AppMethodBeat.i(9821);
    // Removes only pending posts of `tickRunnable`, and has no effect when none is pending.
    handler.removeCallbacks(tickRunnable);
    AppMethodBeat.o(9821);
  }

  public final void deliverResult() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 20).isSupported) {
      return;
    }
    AppMethodBeat.i(9824);
    // A null or empty path means the take was already discarded or never started, so nothing is
    // sent.
    if (TextUtils.isEmpty(videoPath)) {
      AppMethodBeat.o(9824);
      return;
    }

    if (callback != null) {
      CropParam param = new CropParam();
      param.videoPath = videoPath;
      // The cast binds to `recordedSeconds` before the multiply, so the duration is whole seconds:
      // 5.7 s gives 5 * 1000 = 5000 ms.
      param.duration = (long) recordedSeconds * 1000;
      // True marks a completed recording. This is the only call in this class that passes a result
      // to the host.
      callback.onCropRequested(param, true);
    }
    AppMethodBeat.o(9824);
  }

  public final void updateRecordButton(boolean isRecording) {
    if (PatchDispatcher.dispatch(new Object[]{new Boolean(isRecording)}, this, false, 14734, 23).isSupported) {
      return;
    }
    AppMethodBeat.i(9830);
    // True leaves the button unselected with the start text, which the rest of the class treats as
    // idle. False selects it and shows the end text while recording.
    btnRecord.setSelected(!isRecording);
    String text = isRecording ? "开始录制" : "结束录制";
    tvRecordHint.setText(text);
    AppMethodBeat.o(9830);
  }

  @Override
  public void onError(MediaRecorder mr, int what, int extra) {
    if (PatchDispatcher.dispatch(new Object[]{mr, new Integer(what), new Integer(extra)}, this, false, 14734, 24).isSupported) {
      return;
    }
    AppMethodBeat.i(9831);
    // Releases the recorder and zeroes the counter, without delivering or deleting the file.
    releaseRecorder(false);
    AppMethodBeat.o(9831);
  }

  public final void showLimitHint() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 25).isSupported) {
      return;
    }
    AppMethodBeat.i(9834);
    // Shows the minimum length as text, then pulses alpha between 0.2 and 1.0 once a second,
    // reversing forever until `hideLimitHint` clears it.
    tvLimitTimeHint.setText("小于" + minDuration + "秒");
    tvLimitTimeHint.setVisibility(View.VISIBLE);
    Animation animation = new AlphaAnimation(0.2f, 1.0f);
    animation.setDuration(1000);
    animation.setInterpolator(new LinearInterpolator());
    animation.setRepeatCount(Animation.INFINITE);
    animation.setRepeatMode(Animation.REVERSE);
    tvLimitTimeHint.startAnimation(animation);
    AppMethodBeat.o(9834);
  }

  public final void hideLimitHint() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 26).isSupported) {
      return;
    }
    AppMethodBeat.i(9836);
    tvLimitTimeHint.clearAnimation();
    tvLimitTimeHint.setVisibility(View.GONE);
    AppMethodBeat.o(9836);
  }

  @Override
  public void onDestroyView() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 27).isSupported) {
      return;
    }
    AppMethodBeat.i(9837);
    super.onDestroyView();
    // Cancelling the tick stops `tickRunnable` from touching view fields after the view is gone.
    // Release passes false, so leaving never delivers a take.
    cancelTick();
    releaseRecorder(false);
    AppMethodBeat.o(9837);
  }

  public final void discardRecording() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 9).isSupported) {
      return;
    }
    AppMethodBeat.i(9793);
    // The UI is reset before deleting. `videoPath` is nulled after deletion, so a later
    // `deliverResult` finds it empty.
    resetRecordState();
    showMinDurationToast();
    FileUtils.deleteFile(videoPath);
    videoPath = null;
    AppMethodBeat.o(9793);
  }

  public final void resetRecordState() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 22).isSupported) {
      return;
    }
    AppMethodBeat.i(9827);
    // This does not zero `recordedSeconds`; `releaseRecorder` does that.
    showRecordProgress(0f);
    updateRecordButton(true);
    hideLimitHint();
    ivFacing.setEnabled(true);
    AppMethodBeat.o(9827);
  }

  public final void showMinDurationToast() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14734, 10).isSupported) {
      return;
    }
    AppMethodBeat.i(9796);
    LuxToast.showToast("小于" + minDuration + "秒");
    AppMethodBeat.o(9796);
  }

  public final void showRecordProgress(float seconds) {
    if (PatchDispatcher.dispatch(new Object[]{new Float(seconds)}, this, false, 14734, 21).isSupported) {
      return;
    }
    AppMethodBeat.i(9826);
    // String.format uses the default locale, so 12.3 s shows as "12.3s" and may use a comma as the
    // decimal mark in some locales.
    tvRecordTime.setText(String.format("%.1fs", seconds));
    // Scales seconds to the bar's range in float: with max 100 and `maxDuration` 60, 15 s gives
    // 25. With `maxDuration` 0 the division yields Infinity or NaN, which the int cast turns into
    // Integer.MAX_VALUE or 0 rather than throwing.
    int progress = (int) (seconds * progressBar.getMax() / maxDuration);
    progressBar.setProgress(progress);
    AppMethodBeat.o(9826);
  }

  public final boolean isMinDurationReached() {
    // Compares the float sum to the int minimum, so a sum of 0.1 steps that rounds to just under
    // the limit counts as too short.
    return recordedSeconds >= minDuration;
  }

  public final boolean hasCameraPermission() {
    PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 14734, 2);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    AppMethodBeat.i(9776);
    // The CAMERA permission is checked against the context from EnvironmentService rather than the
    // fragment's activity.
    boolean has = EnvironmentService.getInstance().getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    AppMethodBeat.o(9776);
    return has;
  }
}
