/*
 * Drives a voice-recording screen in which a record-control layout holds the current state and
 * elapsed time, and this fragment reacts to each state change by recording, stopping, or playing
 * back through a microphone recorder. The same state changes start or cancel a 75-second value
 * animator. That animator's update callback polls the recorder to refresh the displayed time,
 * ending recording at 60 s or playback at its end. Its start and cancel callbacks show or hide an
 * SVGA wave animation, which is parsed on first start. Button clicks, onPause, canExit and the
 * home menu item only change the layout's state, leaving the observer to act on the recorder. A
 * finished recording is converted to WAV and, on success, handed to the publish route; most
 * methods first return early when PatchDispatcher.dispatch reports isSupported.
 */
package com.ixrovio.moments.record.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.slkmedia.mediaeditengine.AudioEditEngineEnv;
import android.slkmedia.mediaeditengine.MicrophoneAudioRecorder;
import android.slkmedia.mediaeditengine.MicrophoneAudioRecorderOptions;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ixrovio.basemoments.data.RecordVoiceEntity;
import com.ixrovio.moments.R;
import com.ixrovio.moments.R2;
import com.ixrovio.moments.consts.MomentsVoiceConsts;
import com.ixrovio.moments.data.response.VoiceSubtitleResponseDo;
import com.ixrovio.moments.record.viewmodel.RecordVoiceViewModel;
import com.ixrovio.moments.widget.RecordBgView;
import com.ixrovio.moments.widget.RecordVoiceLayout;
import com.elralix.ui.base.BaseFragment;
import com.velvatra.android.doricdownload.utils.FileUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.velvatra.util.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

// Record states: 0 idle, 1 recording, 2 recorded, 3 playing back the recording.
public class RecordVoiceFragment extends BaseFragment {
    /**
     * Obtained in initData2; supplies the subtitle text and picks the next one on request.
     */
    public RecordVoiceViewModel viewModel;
    /**
     * Created by initRecorder on the first move to state 1, so it is null before any recording and
     * again after onDestroyView; the observer's cases 0, 2 and 3 check for null for that reason.
     */
    public MicrophoneAudioRecorder recorder;
    /**
     * Set by initRecorder and cleared in onDestroyView, so a recreated view builds a fresh
     * recorder instead of using the terminated one.
     */
    public boolean recorderReady;

    @BindView(R2.id.svgaIv)
    SVGAImageView ivVoiceWave;
    @BindView(R2.id.iv_left_mask)
    ImageView ivLeftMask;
    @BindView(R2.id.iv_right_mask)
    ImageView ivRightMask;
    @BindView(R2.id.viewBg)
    RecordBgView viewBg;
    @BindView(R2.id.layoutRecordControl)
    RecordVoiceLayout layoutRecordControl;
    @BindView(R2.id.tvWord)
    TextView tvWord;

    /**
     * A 75-second clock whose update callbacks poll the recorder; it is started on states 1 and 3
     * and cancelled on states 0 and 2.
     */
    public ValueAnimator waveAnimator;
    /**
     * Becomes true only after the SVGA asset has parsed and been shown, so later animator starts
     * can restart it instead of parsing again.
     */
    public boolean svgaLoaded;
    public SVGAParser svgaParser;

    /**
     * Static, so the dispatch below passes a null target and true; the bundle is kept as the
     * fragment arguments, from which onWavConverted later reads "topicId".
     */
    public static RecordVoiceFragment newInstance(Bundle argument) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{argument}, null, true, 9272, 0);
        if (result.isSupported) {
            return (RecordVoiceFragment) result.result;
        }
        AppMethodBeat.i(2664);
        RecordVoiceFragment fragment = new RecordVoiceFragment();
        fragment.setArguments(argument);
        AppMethodBeat.o(2664);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.moments_fragment_record_voice;
    }

    @Override
    public void initData2() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9272, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(2668);
        super.initData2();
        // Scoped to this fragment, so the subtitle state survives within it and is observed below.
        viewModel = ViewModelProviders.of(this).get(RecordVoiceViewModel.class);
        // Only created once per fragment instance, even if initData2 runs again.
        if (svgaParser == null) {
            svgaParser = new SVGAParser(EnvironmentService.getInstance().getContext());
        }
        // The cast assumes viewBg sits directly inside a ConstraintLayout; any other parent would
        // throw here.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewBg.getLayoutParams();
        // The background height is half of what QMUIDisplayHelper.getScreenHeight returns for this context.
        layoutParams.height = QMUIDisplayHelper.getScreenHeight(getContext()) / 2;
        viewBg.setLayoutParams(layoutParams);
        // Lets the control layout tie its own observers to this fragment's lifecycle.
        layoutRecordControl.setLifeOwner(RecordVoiceFragment.this);
        layoutRecordControl.setOnClickEventListener(new RecordVoiceLayout.OnClickEventListener() {
            @Override
            public void onRerecordClick() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 9266, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(2619);
                // Asks for confirmation before re-recording; only the positive button discards
                // anything.
                new LuxAlertDialog.Builder(getContext())
                        .setTitle("重新录音会放弃当前录音，确定重录吗？")
                        .setNegativeButton("取消", (dialog, which) -> cancelRerecord(dialog, which))
                        .setPositiveButton("确定", (dialog, which) -> confirmRerecord(dialog, which))
                        .show();
                AppMethodBeat.o(2619);
            }

            public static void cancelRerecord(DialogInterface dialog, int which) {
                if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, null, true, 9266, 4).isSupported) {
                    return;
                }
                AppMethodBeat.i(2630);
                dialog.dismiss();
                AppMethodBeat.o(2630);
            }

            // Moving to state 0 makes the state observer stop the recorder, reset the time to 0
            // and cancel the animator.
            private void confirmRerecord(DialogInterface dialog, int which) {
                if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, this, false, 9266, 3).isSupported) {
                    return;
                }
                AppMethodBeat.i(2627);
                layoutRecordControl.setRecordState(0);
                AppMethodBeat.o(2627);
            }

            @Override
            public void onRecordClick() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 9266, 2).isSupported) {
                    return;
                }
                AppMethodBeat.i(2624);
                // Each tap advances the state: 0 asks for permission and goes to 1, 1 stops to 2,
                // and 2 and 3 toggle playback of the recording.
                int recordState = layoutRecordControl.getRecordState();
                switch (recordState) {
                    case 0:
                        // The permission request is added as a disposable so it is released with
                        // the fragment; recording starts only from its callback.
                        RecordVoiceFragment.this.addDisposable(YppPermission.instance.requestStorageOrAudio(getActivity(), "xxqNormal", new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean agree) {
                                PatchResult result = PatchDispatcher.dispatch(new Object[]{agree}, this, false, 9265, 0);
                                if (result.isSupported) {
                                    return (Unit) result.result;
                                }
                                AppMethodBeat.i(2611);
                                // If permission is refused, the state stays at 0 and nothing else
                                // happens.
                                if (agree) {
                                    layoutRecordControl.setRecordState(1);
                                }
                                AppMethodBeat.o(2611);
                                return null;
                            }
                        }));
                        break;
                    case 1:
                        // The limit is inclusive, so a recording of 4800 ms or exactly 5000 ms is
                        // rejected and thrown away by returning to state 0, while 5001 ms moves on
                        // to state 2.
                        if (layoutRecordControl.getCurrentTime() <= 5000) {
                            LuxToast.showToast("录音时长要超过5s哦");
                            layoutRecordControl.setRecordState(0);
                            // This early return must close the method trace itself, because it
                            // skips the close at the end.
                            AppMethodBeat.o(2624);
                            return;
                        }
                        layoutRecordControl.setRecordState(2);
                        break;
                    case 2:
                        layoutRecordControl.setRecordState(3);
                        break;
                    case 3:
                        layoutRecordControl.setRecordState(2);
                        break;
                }
                AppMethodBeat.o(2624);
            }

            @Override
            public void onCompleteClick() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 9266, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(2621);
                // Setting state 2 first stops any recording or playback and fixes the displayed
                // time before the file is written.
                layoutRecordControl.setRecordState(2);
                FileUtils.prepareDir(MomentsVoiceConsts.momentsDir);
                // The conversion result arrives asynchronously through the listener set in
                // initRecorder, which calls onWavConverted.
                recorder.convertToWav(MomentsVoiceConsts.voiceFilePath);
                AppMethodBeat.o(2621);
            }
        });
        viewModel.getCurrentSubtitle().observe(RecordVoiceFragment.this, new Observer<VoiceSubtitleResponseDo>() {
            @Override
            public void onChanged(@Nullable VoiceSubtitleResponseDo vsrd) {
                if (PatchDispatcher.dispatch(new Object[]{vsrd}, this, false, 9267, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(2636);
                // A null value leaves the current subtitle text unchanged.
                if (vsrd == null) {
                    AppMethodBeat.o(2636);
                    return;
                }
                tvWord.setText(vsrd.getSubtitle());
                AppMethodBeat.o(2636);
            }
        });
        // The only place that acts on the recorder for each state; every other method only calls
        // setRecordState.
        layoutRecordControl.getRecordStateLiveData().observe(RecordVoiceFragment.this,
                new Observer<Integer>() {
                    @Override
                    public void onChanged(@Nullable Integer integer) {
                        if (PatchDispatcher.dispatch(new Object[]{integer}, this, false, 9268, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(2642);
                        if (integer == null) {
                            AppMethodBeat.o(2642);
                            return;
                        }
                        switch (integer) {
                            case 0:
                                // Also reached by the initial setRecordState(0) at the end of
                                // initData2, when the recorder is still null, so nothing is
                                // stopped then.
                                if (recorder != null) {
                                    if (recorder.isRecording()) {
                                        recorder.stopRecord();
                                    } else {
                                        recorder.closeAudioPlayer();
                                    }
                                    // backDelete(0L) is called after stopping, then the shown time
                                    // is reset to 0, so the next recording starts from an empty
                                    // display.
                                    recorder.backDelete(0L);
                                    layoutRecordControl.setCurrentTime(0);
                                    waveAnimator.cancel();
                                }
                                break;
                            case 1:
                                // The recorder is built only on the first recording after the view
                                // is created.
                                if (!recorderReady) {
                                    initRecorder();
                                }
                                // If starting fails, the state goes back to 0 and the animator is
                                // not started, so no wave or timer is shown.
                                if (!recorder.startRecord()) {
                                    LuxToast.showToast("录制失败，请重新录制");
                                    layoutRecordControl.setRecordState(0);
                                    break;
                                }
                                waveAnimator.start();
                                break;
                            // Whether leaving recording or playback, the shown time is set to the
                            // full recorded length.
                            case 2:
                                if (recorder != null) {
                                    if (recorder.isRecording()) {
                                        recorder.stopRecord();
                                    } else {
                                        recorder.closeAudioPlayer();
                                    }
                                    // The time is read after stopRecord so it matches the final
                                    // recording length.
                                    layoutRecordControl.setCurrentTime((int) recorder.getRecordTimeMs());
                                    waveAnimator.cancel();
                                }
                                break;
                            case 3:
                                if (recorder != null) {
                                    // If the player cannot open, the state returns to 2 and the
                                    // animator stays stopped.
                                    if (!recorder.openAudioPlayer()) {
                                        LuxToast.showToast("试听失败，请重新播放");
                                        layoutRecordControl.setRecordState(2);
                                        break;
                                    }
                                    recorder.startAudioPlay();
                                    // The animator's update callback then counts down the
                                    // remaining play time.
                                    waveAnimator.start();
                                }
                                break;
                        }
                        AppMethodBeat.o(2642);
                    }
                });
        // Must run before any state reaches 1 or 3, because those cases call waveAnimator.start()
        // without a null check.
        initWaveAnimator();
        layoutRecordControl.setRecordState(0);
        // Fills tvWord through the subtitle observer registered above.
        viewModel.loadSubtitles();
        AppMethodBeat.o(2668);
    }

    public final void loadSvga(String path, SVGAImageView view) {
        if (PatchDispatcher.dispatch(new Object[]{path, view}, this, false, 9272, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(2676);
        // On success the drawable replaces the view's image and the masks are shown; the view is
        // null-checked because the parse finishes later.
        svgaParser.parse(path, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (PatchDispatcher.dispatch(new Object[]{videoItem}, this, false, 9271, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(2655);
                if (view != null) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    view.setImageDrawable(drawable);
                    view.startAnimation();
                    ivLeftMask.setVisibility(View.VISIBLE);
                    ivRightMask.setVisibility(View.VISIBLE);
                    svgaLoaded = true;
                }
                AppMethodBeat.o(2655);
            }

            @Override
            public void onError() {
            }
        });
        AppMethodBeat.o(2676);
    }

    public final void initWaveAnimator() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9272, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(2672);
        if (waveAnimator == null) {
            // The 75000 ms length is longer than the 60000 ms recording cap, so the update
            // callback, not the animation's end, stops a recording.
            waveAnimator = ValueAnimator.ofInt(0, 75000);
            waveAnimator.setDuration(75000);
            waveAnimator.setInterpolator(new LinearInterpolator());
            // Plays once; a cancel or a later start() restarts it from 0.
            waveAnimator.setRepeatCount(0);
            waveAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchDispatcher.dispatch(new Object[]{animation}, this, false, 9269, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(2646);
                    // After the first successful parse, starts just resume the same drawable;
                    // before it, each start parses the asset again.
                    if (svgaLoaded) {
                        ivVoiceWave.startAnimation();
                        ivLeftMask.setVisibility(View.VISIBLE);
                        ivRightMask.setVisibility(View.VISIBLE);
                    } else {
                        loadSvga("svga/xyz_recorded.svga", ivVoiceWave);
                    }
                    AppMethodBeat.o(2646);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (PatchDispatcher.dispatch(new Object[]{animation}, this, false, 9269, 1).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(2648);
                    // Cancel is the only callback that hides the wave, because the state observer
                    // cancels rather than ending the animator.
                    ivVoiceWave.stopAnimation();
                    ivLeftMask.setVisibility(View.GONE);
                    ivRightMask.setVisibility(View.GONE);
                    AppMethodBeat.o(2648);
                }
            });
            waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchDispatcher.dispatch(new Object[]{animation}, this, false, 9270, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(2650);
                    // Runs on every frame, so the shown time follows the recorder rather than the
                    // animator's own value.
                    if (layoutRecordControl.getRecordState() == 1) {
                        // For example, at 60010 ms the shown time is capped at 60000 and the state
                        // moves to 2, which stops the recorder and sets the exact recorded length.
                        if (recorder.getRecordTimeMs() >= 60000) {
                            layoutRecordControl.setCurrentTime(60000);
                            layoutRecordControl.setRecordState(2);
                        } else {
                            layoutRecordControl.setCurrentTime((int) recorder.getRecordTimeMs());
                        }
                    } else if (layoutRecordControl.getRecordState() == 3) {
                        // Playback counts down: with a 12000 ms duration and 3000 ms played, 9000
                        // is shown; once play time reaches the duration, the full duration is
                        // shown and the state returns to 2.
                        if (recorder.getPlayTimeMs() >= recorder.getPlayDurationMs()) {
                            layoutRecordControl.setCurrentTime((int) recorder.getPlayDurationMs());
                            layoutRecordControl.setRecordState(2);
                        } else {
                            layoutRecordControl.setCurrentTime((int) (recorder.getPlayDurationMs() - recorder.getPlayTimeMs()));
                        }
                    }
                    AppMethodBeat.o(2650);
                }
            });
        }
        AppMethodBeat.o(2672);
    }

    public final void initRecorder() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9272, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(2674);
        // Paired with unsetupAudioManager in onDestroyView.
        AudioEditEngineEnv.setupAudioManager(getContext());
        recorder = new MicrophoneAudioRecorder(getContext());
        // Receives the result of convertToWav started by onCompleteClick.
        recorder.setMediaConvertToWAVListener(success -> onWavConverted(success));
        MicrophoneAudioRecorderOptions micOptions = new MicrophoneAudioRecorderOptions();
        // The options tell the recorder not to control the audio manager, which is set up directly
        // above instead.
        micOptions.isControlAudioManger = false;
        recorder.initialize(micOptions);
        recorderReady = true;
        AppMethodBeat.o(2674);
    }

    /**
     * Routes the change-word click to the view model, which changes the observed subtitle and
     * therefore tvWord.
     */
    @OnClick({R2.id.tvChangeWord})
    public void onViewClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 9272, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(2680);
        if (view.getId() == R.id.tvChangeWord) {
            viewModel.pickNextSubtitle();
        }
        AppMethodBeat.o(2680);
    }

    @Override
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9272, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(2687);
        if (layoutRecordControl != null) {
            // Short recordings are discarded when the fragment pauses, and anything else is
            // stopped but kept. For example, recording at 3000 ms goes to 0, at 8000 ms goes to 2,
            // and playing goes to 2.
            if (layoutRecordControl.getRecordState() != 3 && layoutRecordControl.getCurrentTime() <= 5000) {
                layoutRecordControl.setRecordState(0);
            } else {
                layoutRecordControl.setRecordState(2);
            }
        }
        super.onPause();
        AppMethodBeat.o(2687);
    }

    /**
     * Returns true when the caller may leave at once, or false when an exit dialog is shown
     * instead. With no layout it returns false.
     */
    public boolean canExit() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 9272, 6);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(2683);
        if (layoutRecordControl != null) {
            switch (layoutRecordControl.getRecordState()) {
                case 0:
                    // From idle, the state is set to 2 and exit is allowed immediately.
                    layoutRecordControl.setRecordState(2);
                    AppMethodBeat.o(2683);
                    return true;
                case 1:
                    // A recording of at most 5000 ms lets exit go ahead without a dialog and
                    // without changing the state here.
                    if (layoutRecordControl.getCurrentTime() <= 5000) {
                        AppMethodBeat.o(2683);
                        return true;
                    }
                    // A longer recording is stopped, then falls into state 2 to ask before
                    // exiting.
                    layoutRecordControl.setRecordState(2);
                    // fall through
                case 2:
                    showExitDialog();
                    AppMethodBeat.o(2683);
                    return false;
                // Playback is stopped before asking, so audio does not continue behind the dialog.
                case 3:
                    layoutRecordControl.setRecordState(2);
                    showExitDialog();
                    AppMethodBeat.o(2683);
                    return false;
            }
        }
        AppMethodBeat.o(2683);
        return false;
    }

    public final void showExitDialog() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9272, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(2685);
        RecordVoiceFragment fragment = this;
        // The positive button leaves through onExitConfirmed, while the negative one only
        // dismisses, keeping the recording.
        new LuxAlertDialog.Builder(getContext())
                .setTitle("是否退出语音动态发布?")
                .setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which))
                .setPositiveButton("确定", (dialog, which) -> fragment.onExitConfirmed(dialog, which))
                .show();
        AppMethodBeat.o(2685);
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, null, true, 9272, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(2980);
        dialog.dismiss();
        AppMethodBeat.o(2980);
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, this, false, 9272, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(2977);
        // Leaves the screen; canExit is not asked again here.
        onBackPressed();
        AppMethodBeat.o(2977);
    }

    /**
     * Called by the recorder with the result of the WAV conversion.
     */
    private void onWavConverted(boolean success) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(success)}, this, false, 9272, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(2982);
        LogUtil.log(className, "PublishMomentsManager publishVoiceMoment convertToWav isSuccess:" + success);
        if (success) {
            RecordVoiceEntity recordVoiceEntity = new RecordVoiceEntity();
            // Bundle.getLong returns 0 when no "topicId" was passed in the arguments.
            recordVoiceEntity.setTopicId(getArguments().getLong("topicId"));
            // The duration is taken from the recorder, so it matches the stopped recording at the
            // time of conversion.
            recordVoiceEntity.setVoiceDuration(recorder.getRecordTimeMs());
            recordVoiceEntity.setVoiceFilePath(MomentsVoiceConsts.voiceFilePath);
            // Opens the publish route with the WAV path and details as a parcelable, then leaves
            // this screen.
            ARouter.getInstance().build("/moments/publishVoice").withParcelable("voiceParams", recordVoiceEntity).navigation();
            onBackPressed();
        } else {
            // On failure the recording is discarded by returning to state 0, so the user starts
            // over.
            layoutRecordControl.setRecordState(0);
            LuxToast.showToast("音频录制失败，请重新尝试");
        }
        AppMethodBeat.o(2982);
    }

    @Override
    public void onDestroyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9272, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(2975);
        // The animator and recorder are released and nulled, so initData2 and initRecorder build
        // new ones if the view is created again.
        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
        if (recorder != null) {
            recorder.terminate();
            recorder = null;
        }
        recorderReady = false;
        // Undoes the setupAudioManager call made in initRecorder.
        AudioEditEngineEnv.unsetupAudioManager(getContext());
        super.onDestroyView();
        AppMethodBeat.o(2975);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{item}, this, false, 9272, 9);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(2691);
        // The home button always reports the event handled; it only leaves when canExit allows,
        // otherwise the exit dialog decides.
        if (item.getItemId() == android.R.id.home) {
            if (canExit()) {
                onBackPressed();
            }
            AppMethodBeat.o(2691);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        AppMethodBeat.o(2691);
        return handled;
    }
}
