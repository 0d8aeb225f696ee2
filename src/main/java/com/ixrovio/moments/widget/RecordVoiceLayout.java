/*
 * Compound control for recording a voice clip. It inflates its layout into itself, binds the
 * record ring, time label, prompt text and the re-record and complete buttons, and keeps the
 * recording state and elapsed time in two LiveData fields. Callers push values through
 * setRecordState and setCurrentTime. Observers registered in setLifeOwner turn each state into
 * prompt text, icon and button visibility, and each time into the progress ring and a seconds
 * label. Taps on the three buttons go to an OnClickEventListener, so the host decides state
 * changes and this class only displays them.
 */
package com.ixrovio.moments.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.ixrovio.moments.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class RecordVoiceLayout extends ConstraintLayout {
    @BindView(6678)
    TextView iconFontRecord;
    /**
     * Optional; while it is null, button taps do nothing.
     */
    public OnClickEventListener mOnClickEventListener;
    /**
     * State codes 0 to 3, shown in setLifeOwner with the prompts to start recording, stop
     * recording, recording finished and previewing.
     */
    public MutableLiveData<Integer> recordState;
    /**
     * Elapsed time in milliseconds: the label divides it by 1000, and 60000 marks the full ring.
     */
    public MutableLiveData<Integer> recordTime;
    @BindView(7524)
    TextView tvComplete;
    @BindView(7584)
    TextView tvRecordTime;
    @BindView(7585)
    TextView tvRecordTips;
    @BindView(7592)
    TextView tvRerecord;
    @BindView(7729)
    RecordCircleProgressBar viewRecord;

    /**
     * Callbacks for the three buttons; whatever state change follows is up to the implementer.
     */
    public interface OnClickEventListener {
        void onCompleteClick();

        void onRecordClick();

        void onRerecordClick();
    }

    public RecordVoiceLayout(Context context) {
        this(context, null);
    }

    public RecordVoiceLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        AppMethodBeat.i(3094);
        this.recordState = new MutableLiveData<>();
        this.recordTime = new MutableLiveData<>();
        // The layout must be inflated into this view before bind, because binding looks up the
        // child views by id.
        View.inflate(getContext(), R.layout.moments_layout_record_voice, this);
        ButterKnife.bind(this, this);
        AppMethodBeat.o(3094);
    }

    public static MutableLiveData recordTimeOf(RecordVoiceLayout recordVoiceLayout) {
        return recordVoiceLayout.recordTime;
    }

    /**
     * Returns 0 when no time has been set yet.
     */
    public int getCurrentTime() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 9284, 4);
        if (dispatch.isSupported) {
            return ((Integer) dispatch.result).intValue();
        }
        AppMethodBeat.i(3109);
        MutableLiveData<Integer> mutableLiveData = this.recordTime;
        if (mutableLiveData == null || mutableLiveData.getValue() == null) {
            AppMethodBeat.o(3109);
            return 0;
        }
        int intValue2 = this.recordTime.getValue().intValue();
        AppMethodBeat.o(3109);
        return intValue2;
    }

    /**
     * Returns 0 when no state is set, the same code as the start prompt, so a fresh layout reads
     * as state 0.
     */
    public int getRecordState() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 9284, 5);
        if (dispatch.isSupported) {
            return ((Integer) dispatch.result).intValue();
        }
        AppMethodBeat.i(3114);
        MutableLiveData<Integer> mutableLiveData = this.recordState;
        if (mutableLiveData == null || mutableLiveData.getValue() == null) {
            AppMethodBeat.o(3114);
            return 0;
        }
        int intValue2 = this.recordState.getValue().intValue();
        AppMethodBeat.o(3114);
        return intValue2;
    }

    public MutableLiveData<Integer> getRecordStateLiveData() {
        return this.recordState;
    }

    /**
     * Routes the tap by view id to the matching listener callback.
     */
    @OnClick({7592, 7524, 7729})
    public void onViewClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 9284, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(3102);
        int id = view.getId();
        if (id == R.id.tvComplete) {
            OnClickEventListener onClickEventListener = this.mOnClickEventListener;
            if (onClickEventListener != null) {
                onClickEventListener.onCompleteClick();
            }
        } else if (id == R.id.tvRerecord) {
            OnClickEventListener onClickEventListener2 = this.mOnClickEventListener;
            if (onClickEventListener2 != null) {
                onClickEventListener2.onRerecordClick();
            }
        } else if (id == R.id.viewRecord) {
            OnClickEventListener onClickEventListener3 = this.mOnClickEventListener;
            if (onClickEventListener3 != null) {
                onClickEventListener3.onRecordClick();
            }
        }
        AppMethodBeat.o(3102);
    }

    public void setCurrentTime(int i) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(i)}, this, false, 9284, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(3106);
        MutableLiveData<Integer> mutableLiveData = this.recordTime;
        if (mutableLiveData != null) {
            mutableLiveData.setValue(Integer.valueOf(i));
        }
        AppMethodBeat.o(3106);
    }

    /**
     * Both observers follow lifecycleOwner, so nothing is rendered until this is called; after
     * that, the latest stored state and time are delivered once the owner is active. Each call
     * registers two more observers.
     */
    public void setLifeOwner(LifecycleOwner lifecycleOwner) {
        if (PatchDispatcher.dispatch(new Object[]{lifecycleOwner}, this, false, 9284, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(3098);
        this.recordState.observe(lifecycleOwner, new Observer<Integer>() {
            public void updateStateView(@Nullable Integer num) {
                if (PatchDispatcher.dispatch(new Object[]{num}, this, false, 9282, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(3074);
                int intValue = num.intValue();
                // Each of codes 0 to 3 sets the prompt, icon size and icon; any other code changes
                // only the button visibility below.
                if (intValue != 0) {
                    if (intValue != 1) {
                        if (intValue != 2) {
                            if (intValue == 3) {
                                RecordVoiceLayout.this.tvRecordTips.setText("正在试听");
                                // Entering preview resets the elapsed time to 0, which fires the
                                // time observer and empties the ring and label.
                                RecordVoiceLayout.recordTimeOf(RecordVoiceLayout.this).setValue(0);
                                RecordVoiceLayout.this.iconFontRecord.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIDisplayHelper.dpToPx(30));
                                IconFontUtils.applyIconFontRes(RecordVoiceLayout.this.iconFontRecord, R.string.moments_record_pause);
                            }
                        } else {
                            RecordVoiceLayout.this.tvRecordTips.setText("完成录音");
                            RecordVoiceLayout.this.iconFontRecord.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIDisplayHelper.dpToPx(30));
                            IconFontUtils.applyIconFontRes(RecordVoiceLayout.this.iconFontRecord, R.string.moments_record_play);
                        }
                    } else {
                        RecordVoiceLayout.this.tvRecordTips.setText("点击停止录音");
                        RecordVoiceLayout.this.iconFontRecord.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIDisplayHelper.dpToPx(30));
                        IconFontUtils.applyIconFontRes(RecordVoiceLayout.this.iconFontRecord, R.string.moments_record_stop);
                    }
                } else {
                    RecordVoiceLayout.this.tvRecordTips.setText("点击开始录音");
                    // The state 0 icon is drawn at 80 dp, larger than the 30 dp used in the other
                    // states.
                    RecordVoiceLayout.this.iconFontRecord.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIDisplayHelper.dpToPx(80));
                    IconFontUtils.applyIconFontRes(RecordVoiceLayout.this.iconFontRecord, R.string.moments_record_default);
                }
                // Re-record and complete are visible only in states 2 and 3 and gone
                // otherwise.
                if (num.intValue() == 2 || num.intValue() == 3) {
                    RecordVoiceLayout.this.tvRerecord.setVisibility(View.VISIBLE);
                    RecordVoiceLayout.this.tvComplete.setVisibility(View.VISIBLE);
                } else {
                    RecordVoiceLayout.this.tvRerecord.setVisibility(View.GONE);
                    RecordVoiceLayout.this.tvComplete.setVisibility(View.GONE);
                }
                AppMethodBeat.o(3074);
            }

            @Override
            public void onChanged(@Nullable Integer num) {
                AppMethodBeat.i(3076);
                updateStateView(num);
                AppMethodBeat.o(3076);
            }
        });
        this.recordTime.observe(lifecycleOwner, new Observer<Integer>() {
            public void updateTimeView(@Nullable Integer num) {
                if (PatchDispatcher.dispatch(new Object[]{num}, this, false, 9283, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(3084);
                if (num != null) {
                    // The ring follows time only in state 1; every other state shows it empty.
                    if (RecordVoiceLayout.this.getRecordState() == 1) {
                        // Exactly 60000 ms resets the ring to empty instead of drawing a full
                        // circle; below that, 30000 ms gives progress 0.5.
                        if (num.intValue() == 60000) {
                            RecordVoiceLayout.this.viewRecord.setProgress(0.0f);
                        } else {
                            RecordVoiceLayout.this.viewRecord.setProgress(num.intValue() / 60000.0f);
                        }
                    } else {
                        RecordVoiceLayout.this.viewRecord.setProgress(0.0f);
                    }
                    // The label shows whole seconds by integer division: 12345 ms shows 12.
                    RecordVoiceLayout.this.tvRecordTime.setText(String.valueOf(num.intValue() / 1000));
                }
                AppMethodBeat.o(3084);
            }

            @Override
            public void onChanged(@Nullable Integer num) {
                AppMethodBeat.i(3087);
                updateTimeView(num);
                AppMethodBeat.o(3087);
            }
        });
        AppMethodBeat.o(3098);
    }

    public void setOnClickEventListener(OnClickEventListener onClickEventListener) {
        this.mOnClickEventListener = onClickEventListener;
    }

    /**
     * LiveData.setValue must run on the main thread, so state and time have to be set from the UI
     * thread.
     */
    public void setRecordState(int i) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(i)}, this, false, 9284, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(3104);
        MutableLiveData<Integer> mutableLiveData = this.recordState;
        if (mutableLiveData != null) {
            mutableLiveData.setValue(Integer.valueOf(i));
        }
        AppMethodBeat.o(3104);
    }
}
