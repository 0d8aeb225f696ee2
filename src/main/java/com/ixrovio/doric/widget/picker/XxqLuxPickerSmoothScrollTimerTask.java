/*
 * Eases the wheel through a fixed offset over timer ticks. Each tick moves about a tenth of what
 * remains and posts 1000 to redraw. It stops with message 3000, which makes the handler call
 * onScrollEnd, when at most 1 unit is left or when a step on a non-looping wheel reaches the first
 * or last item's limit.
 */
package com.ixrovio.doric.widget.picker;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.TimerTask;

/**
 * 缓慢滚动任务
 */
public final class XxqLuxPickerSmoothScrollTimerTask extends TimerTask {
  /**
   * Integer.MAX_VALUE means the remaining distance has not yet been loaded from offset.
   */
  public int realTotalOffset = Integer.MAX_VALUE;
  public int realOffset = 0;
  public int offset;
  public final XxqLuxPickerWheelView wheelView;

  public XxqLuxPickerSmoothScrollTimerTask(XxqLuxPickerWheelView wheelView, int offset) {
    super();
    this.wheelView = wheelView;
    this.offset = offset;
  }

  @Override
  public final void run() {
    if (PatchDispatcher.dispatch(
            new Object[0],
            this,
            false,
            10274,
            0)
        .isSupported) {
      return;
    }
    AppMethodBeat.i(26871);
    if (realTotalOffset == Integer.MAX_VALUE) {
      realTotalOffset = offset;
    }
    // Example: offset 25 moves 2, 2, 2 until 19 remains, then 1 per tick; a tenth that truncates
    // to 0 is raised to 1 or -1 so the wheel keeps moving.
    realOffset = (int) (realTotalOffset * 0.1f);

    if (realOffset == 0) {
      if (realTotalOffset < 0) {
        realOffset = -1;
      } else {
        realOffset = 1;
      }
    }

    // A remainder of 1 or -1 is left unapplied.
    if (Math.abs(realTotalOffset) <= 1) {// 剩余滑动距离<=1时停止
      wheelView.cancelScrollTask();
      wheelView.getHandler().sendEmptyMessage(3000);
    } else {
      wheelView.setTotalScrollY(wheelView.getTotalScrollY() + realOffset);// 每次滚动剩余距离的10%左右
      // 非循环模式时限制滚动范围
      if (!wheelView.isLoop()) {
        float itemHeight = wheelView.getItemHeight();
        float bottomLimit = (-wheelView.getInitPosition()) * itemHeight;
        float topLimit = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
        // Both tests are inclusive, so landing exactly on a limit also reverts the step.
        if (wheelView.getTotalScrollY() <= bottomLimit || wheelView.getTotalScrollY() >= topLimit) {// 超出范围时回退本次滚动并停止
          wheelView.setTotalScrollY(wheelView.getTotalScrollY() - realOffset);
          wheelView.cancelScrollTask();
          wheelView.getHandler().sendEmptyMessage(3000);
          AppMethodBeat.o(26871);
          return;
        }
      }

      wheelView.getHandler().sendEmptyMessage(1000);// 重绘
      realTotalOffset -= realOffset;
    }
    AppMethodBeat.o(26871);
  }
}
