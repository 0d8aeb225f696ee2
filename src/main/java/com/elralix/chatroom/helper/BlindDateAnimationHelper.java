/*
 * Plays blind-date animations one at a time from a queue. enqueue adds a model and calls playNext,
 * which starts nothing while another animation is running. A match result is handed to
 * TogetherSuccessView; any other result flies animView from the center of fromView to the center
 * of toView. When either animation finishes it clears running and calls playNext again, which
 * drains the queue in order.
 */
package com.elralix.chatroom.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.entity.local.BlindDateAnimationModel;
import com.elralix.chatroom.widget.TogetherSuccessView;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * <p>
 * 相亲动画队列，按顺序逐个播放
 * <p>
 */

public class BlindDateAnimationHelper {
    /**
     * True from the moment an animation starts until its end callback; it is the only guard
     * against two animations overlapping.
     */
    private boolean running;
    /**
     * Pending models in arrival order; models are only removed by playNext.
     */
    private ConcurrentLinkedQueue<BlindDateAnimationModel> queue;
    /**
     * Shared image view reused for every fly animation; its alpha and translation are reset after
     * each run.
     */
    private ImageView animView;
    private TogetherSuccessView successView;

    public BlindDateAnimationHelper(ImageView animView, TogetherSuccessView successView) {
        AppMethodBeat.i(9309);
        queue = new ConcurrentLinkedQueue<>();
        running = false;
        this.animView = animView;
        this.successView = successView;
        AppMethodBeat.o(9309);
    }

    public void enqueue(BlindDateAnimationModel data) {
        AppMethodBeat.i(9310);
        // Queue first, then try to play, so a model that arrives during a running animation waits
        // for the end callback.
        queue.offer(data);
        playNext();
        AppMethodBeat.o(9310);
    }

    private void playNext() {
        AppMethodBeat.i(9311);
        // Returns when there is nothing to play or an animation is still running.
        if (queue.isEmpty() || running) {
            AppMethodBeat.o(9311);
            return;
        }
        // Set before the model is dispatched so that a nested playNext call cannot start a second
        // animation.
        running = true;
        // Not null because the queue was checked just above and nothing else polls it.
        BlindDateAnimationModel model = queue.poll();
        if (model.isTogetherSuccess) {
            successView.show(model, new TogetherSuccessView.TogetherAnimationListener() {
                @Override
                public void onAnimationFinished() {
                    AppMethodBeat.i(9307);
                    // The success view reports completion through this listener, and only then can
                    // the next model start.
                    running = false;
                    playNext();
                    AppMethodBeat.o(9307);
                }
            });
        } else {
            // Both centers are top-left positions for animView, computed by calculateCenter.
            int[] fromXy = calculateCenter(model.fromView);
            int[] toXy = calculateCenter(model.toView);
            animView.setVisibility(View.VISIBLE);
            // Requires animView to sit inside a FrameLayout; the margins place its top-left corner
            // at the start position.
            FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) animView.getLayoutParams();
            iconLayoutParams.setMargins(fromXy[0], fromXy[1], 0, 0);
            animView.invalidate();

            //透明由0到1  放大到1.5倍
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(animView, "alpha", 0, 1);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(animView, "scaleX", 1, 1.5f);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(animView, "scaleY", 1, 1.5f);
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.playTogether(objectAnimator1, objectAnimator2, objectAnimator3);
            animatorSet1.setDuration(1000);

            //透明1不变 大小不变 从原始位置移动到指定目标位置
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(animView, "translationX", toXy[0] - fromXy[0]);
            // The move is a translation relative to the start: from (120, 320) to (420, 920) gives
            // translationX 300 and translationY 600.
            ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(animView, "translationY", toXy[1] - fromXy[1]);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playTogether(objectAnimator4, objectAnimator5);
            animatorSet2.setDuration(1500);

            //淡出 且从1.5倍继续放大到2倍
            ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(animView, "alpha", 1, 0);
            ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(animView, "scaleX", 1.5f, 2f);
            ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(animView, "scaleY", 1.5f, 2f);
            AnimatorSet animatorSet3 = new AnimatorSet();
            animatorSet3.playTogether(objectAnimator6, objectAnimator7, objectAnimator8);
            animatorSet3.setDuration(500);

            // Plays fade-in and grow, then the move, then fade-out and grow: 1000 + 1500 + 500 =
            // 3000 ms in all.
            AnimatorSet animatorSet4 = new AnimatorSet();
            animatorSet4.playSequentially(animatorSet1, animatorSet2, animatorSet3);
            animatorSet4.start();
            // The listener is added just after start; it still gets the end event because the set
            // runs asynchronously.
            animatorSet4.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppMethodBeat.i(9308);
                    //恢复原始状态
                    animView.setVisibility(View.GONE);
                    // Alpha and translation are reset so that the next run starts from the start
                    // margins at full opacity.
                    animView.setAlpha(1);
                    animView.setTranslationX(0);
                    animView.setTranslationY(0);
                    // Frees the helper and moves on to the next queued model, if there is one.
                    running = false;
                    playNext();
                    AppMethodBeat.o(9308);
                }
            });
        }
        AppMethodBeat.o(9311);
    }

    //计算animView居中于该View时的左上角屏幕坐标
    private int[] calculateCenter(View fromView) {
        AppMethodBeat.i(9312);
        // getLocationOnScreen fills [x, y] with the view's top-left corner on screen.
        int[] xy = new int[2];
        fromView.getLocationOnScreen(xy);
        // Moves to the view's center and back by half of animView's declared size: a view at (100,
        // 300) sized 80x80 with animView at 40x40 gives (120, 320).
        xy[0] = xy[0] + fromView.getWidth() / 2 - animView.getLayoutParams().width / 2;
        xy[1] = xy[1] + fromView.getHeight() / 2 - animView.getLayoutParams().height / 2;
        AppMethodBeat.o(9312);
        return xy;
    }
}
