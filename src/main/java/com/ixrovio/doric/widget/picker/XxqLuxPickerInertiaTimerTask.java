/*
 * Runs one fling-inertia step per timer tick on the picker wheel. Each step shifts the total
 * scroll by velocity/100, keeps it inside the item range on a non-looping wheel, slows by 20 and
 * posts 1000 so the handler redraws. At a velocity of 20 or less it cancels the task and posts
 * 2000, which the handler turns into smoothScroll(1).
 */
package com.ixrovio.doric.widget.picker;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.TimerTask;

/**
 * 滚动惯性任务
 */
public final class XxqLuxPickerInertiaTimerTask extends TimerTask {

    public final float initialVelocity;
    /**
     * Integer.MAX_VALUE marks that the first tick has not yet loaded the working velocity from
     * initialVelocity.
     */
    public float velocity = Integer.MAX_VALUE;
    public final XxqLuxPickerWheelView wheelView;

    public XxqLuxPickerInertiaTimerTask(XxqLuxPickerWheelView wheelView, float velocityY) {
        super();
        this.wheelView = wheelView;
        this.initialVelocity = velocityY;
    }

    @Override
    public final void run() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10271, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(26507);
        if (velocity == Integer.MAX_VALUE) {
            // The starting speed is capped at 2000 in either direction, so -3500 becomes -2000.
            if (Math.abs(initialVelocity) > 2000.0f) {
                velocity = initialVelocity > 0.0f ? 2000.0f : -2000.0f;
            } else {
                velocity = initialVelocity;
            }
        }
        if (Math.abs(velocity) >= 0.0f && Math.abs(velocity) <= 20.0f) {// 结束条件
            wheelView.cancelScrollTask();
            wheelView.getHandler().sendEmptyMessage(2000);
            AppMethodBeat.o(26507);
            return;
        }
        // The step is truncated: velocity 1500 moves 15 units, and since velocity drops by 20 per
        // tick, 1500 makes 74 moving ticks before it reaches 20.
        int scrollDelta = (int) (velocity / 100.0f);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - scrollDelta);
        if (!wheelView.isLoop()) {// 非循环滚动时限制滚动范围
            float itemHeight = wheelView.getItemHeight();
            float minScrollY = ((-wheelView.getInitPosition()) * itemHeight);// 可滚动范围 下限
            float maxScrollY = (((wheelView.getItemsCount() - 1) - wheelView.getInitPosition()) * itemHeight);// 可滚动范围 上限
            // Within a quarter item of an edge, that edge's limit becomes the position before this
            // tick, so a tick still heading past it is undone and the wheel is pinned there.
            if (wheelView.getTotalScrollY() - (0.25d * itemHeight) < minScrollY) {// 总滚动距离 < 可滚动范围下限 + 1/4item高度
                minScrollY = wheelView.getTotalScrollY() + scrollDelta;
            } else if (wheelView.getTotalScrollY() + (0.25d * itemHeight) > maxScrollY) {// 总滚动距离 > 可滚动范围上限 - 1/4item高度
                maxScrollY = wheelView.getTotalScrollY() + scrollDelta;
            }
            if (wheelView.getTotalScrollY() <= minScrollY) {// 总滚动距离 < 可滚动范围下限
                // 40 minus the 20 taken below leaves 20, so the next tick meets the end condition
                // and hands over to the smooth scroll; -40 ends the same way.
                velocity = 40.0f;// 反向设置
                wheelView.setTotalScrollY((int) minScrollY);
            } else if (wheelView.getTotalScrollY() >= maxScrollY) {// 总滚动距离 > 可滚动范围上限
                wheelView.setTotalScrollY((int) maxScrollY);
                velocity = -40.0f;
            }
        }
        if (velocity < 0.0f) {
            velocity += 20.0f;
        } else {
            velocity -= 20.0f;// 维持恒减速下降
        }
        wheelView.getHandler().sendEmptyMessage(1000);
        AppMethodBeat.o(26507);
    }
}
