/*
 * Shows the three steps of a staged session as labels and marks the current one as selected with a
 * highlighted background. setSectionWithTime first resets all labels and stops any countdown, then
 * highlights one step; only the SELECTED step starts a countdown that rewrites its label once a
 * second. A java.util.Timer thread produces the ticks and posts them to a Handler bound to the
 * thread that built the view, where handleMessage writes the label. Each message carries the Timer
 * that sent it, and messages from a Timer that is no longer current are dropped. Detaching from
 * the window cancels the timer and clears queued messages.
 */
package com.elralix.chatroom.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.model.Section;
import com.velvatra.util.base.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 让你去相亲 环节显示
 *
 */
public class SectionView extends LinearLayout implements Handler.Callback {
    private TextView stepPrepare;
    private TextView stepChoice;
    private TextView stepPublish;

    /**
     * The one live countdown; replaced on each start and set to null on stop, and handleMessage
     * compares incoming messages against it.
     */
    private Timer countDownTimer;
    private Handler handler;
    private static final int MSG_UPDATE_TIMER = 0x01;
    private static final int MSG_TIMER_FINISH = 0x02;
    private static final String TIME_DOWN_KEY = "timedown";
    /**
     * Last value passed to setSectionWithTime; starts as PREPARE.
     */
    private Section currentSection = Section.PREPARE;

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9963);
        initView(context);
        AppMethodBeat.o(9963);
    }

    public SectionView(Context context) {
        this(context, null);
        AppMethodBeat.i(9964);
        AppMethodBeat.o(9964);
    }

    private void initView(Context context) {
        AppMethodBeat.i(9964);
        addView(LayoutInflater.from(context).inflate(R.layout.layout_section, null));
        initViews();
        AppMethodBeat.o(9964);
    }

    private void initViews() {
        AppMethodBeat.i(9965);
        // Handler(Callback) binds to the looper of the constructing thread, so handleMessage runs
        // there and can touch the labels when that is the UI thread.
        handler = new Handler(this);
        stepPrepare = (TextView)findViewById(R.id.tvStepPrepare);
        stepChoice = (TextView)findViewById(R.id.tvStepChoice);
        stepPublish = (TextView)findViewById(R.id.tvStepPublish);
        stepPrepare.setSelected(true);
        setSection(Section.PREPARE);
        AppMethodBeat.o(9965);
    }

    private void resetSteps() {
        AppMethodBeat.i(9965);
        stopCountDown();
        stepPrepare.setBackgroundResource(R.drawable.chatroom_bg_audio_xiangqin_step_normal);
        stepPrepare.setSelected(false);
        // Restores the plain step text, so a countdown label never survives a section change.
        stepChoice.setText(this.getResources().getString(R.string.section_select));
        stepChoice.setBackgroundResource(R.drawable.chatroom_bg_audio_xiangqin_step_normal);
        stepChoice.setSelected(false);
        stepPublish.setBackgroundResource(R.drawable.chatroom_bg_audio_xiangqin_step_normal);
        stepPublish.setSelected(false);
        AppMethodBeat.o(9965);
    }

    public void setSection(Section section) {
        AppMethodBeat.i(9966);
        setSectionWithTime(section, 0);
        AppMethodBeat.o(9966);
    }

    /**
     * time is the countdown length in seconds and is used only for SELECTED; resetting first
     * cancels any running countdown, so switching away from SELECTED stops the ticks.
     */
    public void setSectionWithTime(Section section, int time) {
        AppMethodBeat.i(9967);
        currentSection = section;
        resetSteps();
        switch (section) {
            case PREPARE:
                stepPrepare.setSelected(true);
                stepChoice.setSelected(false);
                stepPublish.setSelected(false);
                stepPrepare.setBackgroundResource(R.drawable.chatroom_bg_section_ing);
                break;
            case SELECTED:
                stepPrepare.setSelected(false);
                stepChoice.setSelected(true);
                stepPublish.setSelected(false);
                stepChoice.setBackgroundResource(R.drawable.chatroom_bg_section_ing);
                // With time 0, as sent by setSection, the first tick shows the plain label and
                // ends the countdown; a negative time starts no timer and leaves the plain label.
                startCountDown(time);
                break;
            case PUBLISH:
                stepPrepare.setSelected(false);
                stepChoice.setSelected(false);
                stepPublish.setSelected(true);
                stepPublish.setBackgroundResource(R.drawable.chatroom_bg_section_ing);
                break;
            default:
                break;
        }
        AppMethodBeat.o(9967);
    }

    public Section getCurrentSection() {
        return currentSection;
    }

    private String getSelectText(int time) {
        AppMethodBeat.i(9968);
        // 0 marks the end of the countdown and shows the plain text instead of a zero time.
        if (time == 0) {
            String string = this.getResources().getString(R.string.section_select);
            AppMethodBeat.o(9968);
            return string;
        } else {
            String string2 = ResourceUtils.getString(R.string.section_select_with_timer, new Object[]{formatTime(time)});
            AppMethodBeat.o(9968);
            return string2;
        }
    }

    /**
     * Formats seconds as minutes and seconds with a fixed 0 before the minute: 125 gives 02:05, 60
     * gives 01:00, and 600 gives 010:00 because the 0 is added regardless of digit count.
     */
    private String formatTime(int time) {
        AppMethodBeat.i(9968);
        int minute = time / 60;
        int seconds = time % 60;
        String formatTime = "0" + minute + ":" + (seconds == 0 ? "00" : (seconds < 10 ? "0" + seconds : String.valueOf(seconds)));
        AppMethodBeat.o(9968);
        return formatTime;
    }

    /**
     * Schedules a tick at once and then every 1000 ms. Each tick sends the current count and then
     * decrements it: for time 3 the ticks at 0, 1 and 2 seconds send 3, 2 and 1, and the tick at 3
     * seconds sends 0 plus a finish message.
     */
    private void startCountDown(final int time) {
        AppMethodBeat.i(9969);
        stopCountDown();
        if (time < 0) {
            AppMethodBeat.o(9969);
            return;
        }
        // The task captures this local, so its messages name this timer even after countDownTimer
        // has moved on to a newer one.
        final Timer timer = new Timer();
        countDownTimer = timer;
        countDownTimer.schedule(new TimerTask() {
            private int left = time;

            public void run() {
                AppMethodBeat.i(9961);
                // Runs on the Timer thread; each task counts down its own copy, and its messages
                // carry its timer so the UI thread can drop those of an earlier countdown.
                if (handler == null) {
                    AppMethodBeat.o(9961);
                    return;
                }
                if (left > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(TIME_DOWN_KEY, (left--));
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_TIMER;
                    msg.obj = timer;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt(TIME_DOWN_KEY, 0);
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_TIMER;
                    msg.obj = timer;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    Message msg2 = new Message();
                    msg2.what = MSG_TIMER_FINISH;
                    msg2.obj = timer;
                    handler.sendMessage(msg2);
                }
                AppMethodBeat.o(9961);
            }
        }, 0, 1000);
        AppMethodBeat.o(9969);
    }

    /**
     * Can be called with no countdown running; clearing the field is what makes handleMessage
     * ignore ticks still queued.
     */
    private void stopCountDown() {
        AppMethodBeat.i(9965);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        AppMethodBeat.o(9965);
    }

    /**
     * Stops the countdown only; the section and the label text stay as they are.
     */
    public void release() {
        AppMethodBeat.i(9965);
        stopCountDown();
        AppMethodBeat.o(9965);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(9965);
        super.onDetachedFromWindow();
        release();
        if (handler != null) {
            // Clears ticks already queued from the timer so none reach handleMessage after detach.
            handler.removeCallbacksAndMessages(null);
        }
        AppMethodBeat.o(9965);
    }

    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(9970);
        switch (msg.what) {
            case MSG_UPDATE_TIMER:
                // Ignores ticks left in the queue after stopCountDown cleared the timer, or sent by an earlier timer.
                if (countDownTimer == null || msg.obj != countDownTimer) {

                } else {
                    Bundle bundle = msg.getData();
                    if (bundle == null) {

                    } else if (bundle.containsKey(TIME_DOWN_KEY)) {
                        int time = bundle.getInt(TIME_DOWN_KEY);
                        stepChoice.setText(getSelectText(time));
                    }
                }
                break;
            case MSG_TIMER_FINISH:
                // Only the current timer's finish message stops the countdown, so a late finish
                // from an earlier countdown cannot cancel a newer one.
                if (msg.obj == countDownTimer) {
                    stopCountDown();
                }
                break;
        }
        AppMethodBeat.o(9970);
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
