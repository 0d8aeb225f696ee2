/*
 * Holds one process-wide floating lyrics view: it builds a LyricsFloatingView, which also serves
 * as the draggable magnet view, and places it in a FrameLayout that is held only through a weak
 * reference. The target container is recorded by attachToActivity, which finds the flLyrics
 * container, or by attachToLayout, and attach builds the view. These can be called in either
 * order: a view built before any target exists stays unattached until attachToLayout adds it.
 * setLyrics pushes text to the view. detachAsync later removes the view on the main thread and
 * saves its layout params and x/y, and the next attach builds a fresh view that reuses both. The
 * static shown flag is only stored and read here; nothing in this class sets it on attach or
 * detach.
 */
package com.ixrovio.streaming.room.soundcontainer.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.streaming.R;
import com.ixrovio.streaming.view.FloatingMagnetView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.lang.ref.WeakReference;

/**
 * 歌词浮窗 view
 */
public class LyricsHandleFloatingView implements ILyricsFloatingView {


    //volatile 保证实例在线程之间可见
    public volatile static LyricsHandleFloatingView instance = null;//单例的静态实例对象
    //记录歌词浮窗是否展示
    public static boolean shown;

    @LayoutRes
    public int layoutRes =  R.layout.stm_lyrics_float_layout;//歌词浮窗布局id

    /**
     * When posX and posY are both 0, applyPosition treats the view as having no saved position and
     * leaves it where its layout params place it.
     */
    public float posX = 0;//记录歌词浮窗x轴定位
    public float posY  ;//记录歌词浮窗y轴定位
    public FloatingMagnetView magnetView;//歌词浮窗磁吸view
    public LyricsFloatingView lyricsView;//歌词浮窗

    public WeakReference<FrameLayout> parentRef;//弱引用，防止视图泄漏
    //视图布局方式
    public ViewGroup.LayoutParams layoutParams;

    /**
     * 获取歌词浮窗单例对象
     *
     * @return 歌词浮窗单例对象
     */
    public static LyricsHandleFloatingView getInstance() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], null, true, 658, 0);
        if (proxy.isSupported) {
            return (LyricsHandleFloatingView) proxy.result;
        }
        AppMethodBeat.i(49155);
        // Double-checked locking. The second null check, made inside the lock, stops two threads
        // that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (LyricsHandleFloatingView.class) {
                if (instance == null) {
                    instance = new LyricsHandleFloatingView();
                }
            }
        }
        LyricsHandleFloatingView lyricsHandleFloatingView = instance;
        AppMethodBeat.o(49155);
        return lyricsHandleFloatingView;
    }

    /**
     * 初始化布局方式和默认定位
     */
    public LyricsHandleFloatingView() {
        AppMethodBeat.i(49153);
        // These default params are used by the first view only; detachMagnetView replaces them
        // with the params the view actually had.
        layoutParams = createLayoutParams();
        posX = 0;
        //默认y轴定位：屏幕高度减去614dp
        posY = LuxScreenUtil.getScreenHeight() - LuxScreenUtil.dp2px(614.0F);
        AppMethodBeat.o(49153);
    }

    /**
     * 获取歌词浮窗展示状态
     *
     * @return 歌词浮窗是否展示
     */
    public static boolean isShown() {
        return shown;
    }

    /**
     * 设置歌词浮窗展示状态
     *
     * @param isShown 歌词浮窗是否展示
     */
    public static void setShown(boolean isShown) {
        shown = isShown;
    }

    /**
     * 添加歌词浮窗
     *
     * @return 歌词浮窗对象
     */
    public LyricsHandleFloatingView attach() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 658, 3);
        if (proxy.isSupported) {
            return (LyricsHandleFloatingView) proxy.result;
        }
        AppMethodBeat.i(49163);
        createMagnetView();
        AppMethodBeat.o(49163);
        return this;
    }

    /**
     * 通过同步创建歌词浮窗磁吸view
     * view已存在则不会二次重复创建
     */
    public final void createMagnetView() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 658, 2);
        if (proxy.isSupported) {
            return;
        }
        AppMethodBeat.i(49162);

        // 同步创建view，避免重复创建
        synchronized (this) {
            // Runs only when no view exists. After detachMagnetView clears magnetView, the next
            // call builds a new LyricsFloatingView, which also replaces lyricsView. The view is
            // built from the application context that EnvironmentService provides, not from an
            // activity.
            if (magnetView == null) {
                lyricsView = new LyricsFloatingView(EnvironmentService.getInstance().getContext(), null, layoutRes);
                magnetView = lyricsView;
                //布局方式
                magnetView.setLayoutParams(layoutParams);

                //view布局后恢复之前的定位
                magnetView.post(()->  applyPosition());
                // If no target layout is recorded, or the weak reference has been cleared, the
                // view is built but left without a parent until a later attachToLayout adds it.
                addViewToLayout(lyricsView);
            }
        }

        AppMethodBeat.o(49162);
    }

    /**
     * 恢复歌词浮窗之前的定位
     */
    private void applyPosition() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 658, 18);
        if (proxy.isSupported) {
            return;
        }
        AppMethodBeat.i(50131);
        // The saved position is applied only after layout, through the post call in
        // createMagnetView; otherwise the layout pass could override the x and y set here.
        if (posX != 0 || posY != 0) {
            if (magnetView != null) {
                magnetView.setX(posX);
                magnetView.setY(posY);
            }
        }
        AppMethodBeat.o(50131);
    }

    /**
     * 添加view到相应layout
     *
     * @param view view
     */
    public final void addViewToLayout(View view) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{view}, this, false, 658, 14);
        if (proxy.isSupported) {
            return;
        }
        AppMethodBeat.i(50119);
        if (getParentLayout() == null) {
            AppMethodBeat.o(50119);
            return;
        }
        getParentLayout().addView(view);
        AppMethodBeat.o(50119);
    }


    /**
     * 添加歌词浮窗到对应页面
     *
     * @param activity 当前activity页面
     * @return 歌词浮窗view以展开调用其内相关操作方法
     */
    public LyricsHandleFloatingView attachToActivity(Activity activity) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{activity}, this, false, 658, 4);
        if (proxy.isSupported) {
            return (LyricsHandleFloatingView) proxy.result;
        }
        AppMethodBeat.i(50090);
        attachToLayout(findLyricsLayout(activity));
        AppMethodBeat.o(50090);
        return this;
    }

    /**
     * 将歌词浮窗添加到相应的容器
     *
     * @param parent 需要添加到的父布局容器
     * @return 歌词浮窗view以展开调用其内相关操作方法
     */
    public LyricsHandleFloatingView attachToLayout(FrameLayout parent) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{parent}, this, false, 658, 5);
        if (proxy.isSupported) {
            return (LyricsHandleFloatingView) proxy.result;
        }
        AppMethodBeat.i(50091);
        // With no view yet, only the target is recorded, so that createMagnetView adds the view
        // there later. A null parent records an empty reference, which makes getParentLayout
        // return null.
        if (parent == null || magnetView == null) {
            parentRef = new WeakReference<>(parent);
            AppMethodBeat.o(50091);
            return this;
        }
        // Android's addView throws if the child already has a parent. So a view already in this
        // parent is left as it is, and a view in another parent is removed from it first.
        if (magnetView.getParent() == parent) {
            AppMethodBeat.o(50091);
            return this;
        }
        if (magnetView.getParent() != null) {
            ((ViewGroup) magnetView.getParent()).removeView(magnetView);
        }
        parentRef = new WeakReference<>(parent);
        parent.addView(magnetView);
        AppMethodBeat.o(50091);
        return this;
    }

    /**
     * 从页面中移除歌词浮窗
     *
     * @param activity 当前activity
     * @return 添加以实现链式调用的本类
     */
    public LyricsHandleFloatingView detachFromActivity(Activity activity) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{activity}, this, false, 658, 6);
        if (proxy.isSupported) {
            return (LyricsHandleFloatingView) proxy.result;
        }
        AppMethodBeat.i(50093);
        detachFromLayout(findLyricsLayout(activity));
        AppMethodBeat.o(50093);
        return this;
    }

    /**
     * 从相应layout中移除歌词浮窗
     *
     * @param parent 需要从中移除的父布局容器
     * @return 添加以实现链式调用的本类
     */
    public LyricsHandleFloatingView detachFromLayout(FrameLayout parent) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{parent}, this, false, 658, 7);
        if (proxy.isSupported) {
            return (LyricsHandleFloatingView) proxy.result;
        }
        AppMethodBeat.i(50095);
        // The view is removed only from the exact parent given, and parentRef is cleared only when
        // it points at that parent. A call for some other container therefore leaves the recorded
        // target alone. A null parent clears parentRef only when the recorded target is already
        // gone.
        if (magnetView != null && parent != null && magnetView.getParent() == parent) {
            parent.removeView(magnetView);
        }
        if (getParentLayout() == parent) {
            parentRef = null;
        }
        AppMethodBeat.o(50095);
        return this;
    }

    /**
     * 获取歌词浮窗磁吸view
     *
     * @return 歌词浮窗磁吸view
     */
    public FloatingMagnetView getMagnetView() {
        return magnetView;
    }

    /**
     * 释放歌词浮窗view
     */
    public void release() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 658, 12);
        if (proxy.isSupported) {
            return;
        }
        AppMethodBeat.i(50112);
        // The call is forwarded only while a view exists, that is between createMagnetView and
        // detachMagnetView.
        if (magnetView != null && lyricsView != null) {
            lyricsView.release();
        }
        AppMethodBeat.o(50112);
    }

    /**
     * 在主线程异步移除歌词浮窗
     *
     */
    public LyricsHandleFloatingView detachAsync() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 658, 1);
        if (proxy.isSupported) {
            return (LyricsHandleFloatingView) proxy.result;
        }
        AppMethodBeat.i(49161);
        // The handler is bound to the main looper, so the removal runs on the UI thread whatever
        // thread calls this. The method returns before the view is actually removed.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(()-> detachMagnetView());
        AppMethodBeat.o(49161);
        return this;
    }

    /**
     * 移除浮窗磁吸view，并保存其移除前的布局和定位，以供后续添加时使用
     */
    private void detachMagnetView() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 658, 19);
        if (proxy.isSupported) {
            return;
        }
        AppMethodBeat.i(50133);
        // After one detach has run, magnetView is null, so any later queued detach does nothing.
        if (magnetView == null) {
            AppMethodBeat.o(50133);
            return;
        }

        //在view已经添加到布局上前提下，才进行重要属性值保存和view移除
        if (magnetView.getParent() instanceof ViewGroup) {
            //保存布局方式，供后续添加时使用
            layoutParams =  lyricsView.getLayoutParams();
            //定位到此时view所在的位置，保证后续添加view时它能保持之前位置
            posX = lyricsView.getX();
            posY = lyricsView.getY();
            ((ViewGroup) magnetView.getParent()).removeView(magnetView);
        }
        // Clearing this lets the next createMagnetView build a new view. lyricsView still points
        // at the old view, but setLyrics and release both check magnetView, so they do nothing
        // until then.
        magnetView = null;
        AppMethodBeat.o(50133);
    }

    public void setLyrics(String lyricsText) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{lyricsText}, this, false, 658, 11);
        if (proxy.isSupported) {
            return;
        }
        AppMethodBeat.i(50109);
        if (magnetView != null && lyricsView != null) {
            lyricsView.setLyricsRender(lyricsText);
        }
        AppMethodBeat.o(50109);
    }

    /**
     * 创建歌词浮窗布局方式
     *
     * @return 歌词浮窗布局方式
     */
    public final FrameLayout.LayoutParams createLayoutParams() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 658, 16);
        if (proxy.isSupported) {
            return (FrameLayout.LayoutParams) proxy.result;
        }
        AppMethodBeat.i(50126);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The view is centred vertically against the end edge, with 24dp margins on both sides.
        // When a position has been saved, applyPosition later moves the view to it with setX and
        // setY.
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        //左右24dp
        int sidePadding = LuxScreenUtil.dp2px(24.0F);
        params.setMargins(sidePadding, 0, sidePadding, 0);
        AppMethodBeat.o(50126);
        return params;
    }

    /**
     * 获取磁吸的目标布局
     *
     * @return 目标布局
     */
    public final FrameLayout getParentLayout() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 658, 15);
        if (proxy.isSupported) {
            return (FrameLayout) proxy.result;
        }
        AppMethodBeat.i(50122);
        // Null when no target has been recorded, or after detachFromLayout has cleared the one
        // that was.
        if (parentRef == null) {
            AppMethodBeat.o(50122);
            return null;
        }
        FrameLayout frameLayout = parentRef.get();
        AppMethodBeat.o(50122);
        return frameLayout;
    }

    /**
     * 获取放置歌词浮窗的容器
     *
     * @return 放置歌词浮窗的容器
     */
    public final FrameLayout findLyricsLayout(Activity activity) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{activity}, this, false, 658, 17);
        if (proxy.isSupported) {
            return (FrameLayout) proxy.result;
        }
        AppMethodBeat.i(50129);
        if (activity == null) {
            AppMethodBeat.o(50129);
            return null;
        }
        try {
            // findViewById returns null when the id is absent, and casting null succeeds. A view
            // with that id that is not a FrameLayout throws ClassCastException, which is caught
            // below so that null is returned.
            FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.flLyrics);
            AppMethodBeat.o(50129);
            return frameLayout;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(50129);
            return null;
        }
    }
}
