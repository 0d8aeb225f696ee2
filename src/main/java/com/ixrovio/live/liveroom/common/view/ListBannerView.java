/*
 * Drives a looping BannerViewPager over pageCount pages, with positions 0 and pageCount treated as
 * the same page. onPageChangeListener keeps currentIndex in step with the pager. When a drag
 * starts or a scroll settles on either of those two positions, it jumps to the other one without
 * animation, so swiping can go on in both directions. autoScrollTask advances currentIndex one
 * step per run, and while autoPlay is on, dispatchTouchEvent calls stopAutoScroll on press and
 * startAutoScroll on release. viewPager must be assigned and pageCount set before the listener or
 * the task runs.
 */
package com.ixrovio.live.liveroom.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.banner.BannerViewPager;
import com.elralix.ui.widget.banner.WeakHandler;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class ListBannerView extends FrameLayout {
    /**
     * Number of real pages. The pager must hold pageCount + 1 items for setCurrentItem(pageCount)
     * to land there, since ViewPager clamps to its last item.
     */
    public int pageCount;
    public BannerViewPager viewPager;
    /**
     * Last position reported by onPageSelected or set by autoScrollTask.
     */
    public int currentIndex;

    public int intervalMillis;
    public int scrollDuration;
    public boolean autoPlay;
    public boolean loopEnabled;

    public ListBannerView(@NonNull Context context) {
        this(context, null);
    }

    public ListBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(14899);
        pageCount = 0;
        // By default, automatic steps come 4000 ms apart.
        intervalMillis = 4000;
        scrollDuration = 800;
        autoPlay = true;
        loopEnabled = true;
        AppMethodBeat.o(14899);
    }

    public ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 3323, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(14896);
            currentIndex = position;
            AppMethodBeat.o(14896);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(state)}, this, false, 3323, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(14897);
            // A jump without animation still fires onPageSelected, so currentIndex follows it to
            // the new position.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // 手指松开，页面滑动停止，此时判断索引，对空页面进行校正
                    if (currentIndex == pageCount) {
                        // 当前界面是新增的第一页，说明用户是通过向左滑动到此处的
                        // 此时应将页面设置为原始数据的第一页
                        viewPager.setCurrentItem(0, false);
                    } else if (currentIndex == 0) {
                        // 当前界面是新增的最后一页，说明用户是通过向右滑动到此处的
                        // 此时应将页面设置为原始数据的最后一页
                        viewPager.setCurrentItem(pageCount, false);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // 手指按住，页面开始滑动，此时判断索引，若到达最后一页则将索引置为第二页，到达最前一页则将索引置为倒数第二页
                    if (currentIndex == 0) {
                        // 当前界面是原始数据的第一页，说明用户在向右滑动，此时应跳转到最后一页，由拼接的新增页代替第一页
                        viewPager.setCurrentItem(pageCount, false);
                    } else if (currentIndex == pageCount) {
                        // 当前界面是原始数据的最后一页，说明用户在向左滑动，此时应跳转到第一页，由拼接的新增页代替最后一页
                        viewPager.setCurrentItem(0, false);
                    }
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
            }
            AppMethodBeat.o(14897);
        }
    };

    public WeakHandler weakHandler = new WeakHandler();

    public final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 3324, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(14898);
            // Nothing happens with one page or fewer, or when autoPlay is off.
            if (pageCount > 1 && autoPlay) {
                // 索引叠加，到最后一个则从头开始
                currentIndex = currentIndex % pageCount + 1;
                if (currentIndex == 0) {
                    viewPager.setCurrentItem(currentIndex, false);// 关闭滑动效果，避免快速跳转
                    weakHandler.a(this);
                } else {
                    viewPager.setCurrentItem(currentIndex);// 带有滑动效果，用户期望查看下一页
                    weakHandler.b(this, intervalMillis);
                }
            }
            AppMethodBeat.o(14898);

        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 3325, 4);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(14904);
        // This applies only while autoPlay is on. The event always reaches super afterwards, so
        // pausing never consumes it.
        if (autoPlay) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoScroll();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoScroll();
                    break;
            }
        }

        boolean b = super.dispatchTouchEvent(ev);
        AppMethodBeat.o(14904);
        return b;
    }

    /**
     * Passes autoScrollTask to weakHandler.c, then to weakHandler.b with intervalMillis;
     * stopAutoScroll makes only the c call.
     */
    public void startAutoScroll() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3325, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(14902);
        weakHandler.c(autoScrollTask);
        weakHandler.b(autoScrollTask, intervalMillis);
        AppMethodBeat.o(14902);
    }

    public void stopAutoScroll() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3325, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(14903);
        weakHandler.c(autoScrollTask);
        AppMethodBeat.o(14903);
    }
}
