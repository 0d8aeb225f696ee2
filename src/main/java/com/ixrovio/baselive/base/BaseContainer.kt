/*
 * Composite component that instantiates children by reflection, using the classes from
 * components() or addComponent, and forwards lifecycle and room callbacks to each child in list
 * order. It records the last lifecycle step it reached, so a child added later is brought up to
 * the same state. Creation through a public no-argument constructor can fail, and such failures
 * are printed and skipped. On create and resume the container acts before its children; on pause
 * and destroyView the children act first.
 */
package com.ixrovio.baselive.base

import android.view.ViewGroup

import com.ixrovio.baselive.constant.ComponentLifeCycleType
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType

/**
 * 直播间组件容器基类 有组件化需求的容器可以继承此类
 */
abstract class BaseContainer : BaseComponent() {
    /**
     * Order of insertion is the order in which callbacks reach children.
     */
    val mComponents: ArrayList<BaseComponent> = ArrayList()
    /**
     * Starts at NOT_INIT and is updated after onCreate, onResume, onPause and onDestroy.
     * onDestroyView leaves it unchanged.
     */
    private var mLifecycleState = ComponentLifeCycleType.NOT_INIT

    /**
     * 注册组件
     *
     * @param clz 组件类型
     */
    fun addComponent(clz: Class<out BaseComponent>) {
        // Matches the exact class only, so a subclass of clz counts as a separate component.
        var component: BaseComponent? = mComponents.firstOrNull { it.javaClass == clz }
        if (component != null) {
            return
        }
        try {
            component = clz.getConstructor().newInstance()
            // Once the container is DESTROYED, a new instance is neither added nor started and is
            // dropped. If rootView is still null, the later setup binds the child instead.
            if (component != null && mLifecycleState != ComponentLifeCycleType.DESTROYED) {
                rootView?.apply {
                    component.setup(this)
                }
                mComponents.add(component)
            }
            // For example, a container already RESUMED gives the new child onCreate then onResume.
            // PAUSED gives onCreate then onPause, and NOT_INIT leaves the child for the
            // container's own onCreate.
            when (mLifecycleState) {
                ComponentLifeCycleType.CREATED -> {
                    component?.onCreate()
                }
                ComponentLifeCycleType.PAUSED -> {
                    component?.onCreate()
                    component?.onPause()
                }
                ComponentLifeCycleType.RESUMED -> {
                    component?.onCreate()
                    component?.onResume()
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            // A throw from a catch-up callback leaves the child already in mComponents.
            e.printStackTrace()
        }
    }

    /**
     * 注销组件
     *
     * @param clz 组件类型
     */
    fun removeComponent(clz: Class<out BaseComponent>) {
        val component = mComponents.firstOrNull { it.javaClass == clz }
        if (component != null) {
            // Tears down in the same order the container uses, before the child leaves the list.
            component.onDestroy()
            component.onDestroyView()
            mComponents.remove(component)
        }
    }

    /**
     * 定义你的组件
     *
     * @return 组件列表
     */
    abstract fun components(): List<Class<out BaseComponent>>

    override fun setup(rootView: ViewGroup) {
        super.setup(rootView)
        // The list is filled only when empty. A second setup therefore just rebinds the existing
        // children, and children added by addComponent before the first setup keep components()
        // from being used.
        if (mComponents.isEmpty()) {
            components().forEach {
                try {
                    val component = it.getConstructor().newInstance()
                    if (component != null) {
                        mComponents.add(component)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        mComponents.forEach {
            it.setup(rootView)
        }
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        mComponents.forEach {
            it.onChangeOrientation(isVertical)
        }
    }

    /**
     * super.onCreate scans the container's own class, so a container can subscribe to channels as
     * well.
     */
    override fun onCreate() {
        super.onCreate()
        mComponents.forEach {
            it.onCreate()
        }
        mLifecycleState = ComponentLifeCycleType.CREATED
    }

    override fun onResume() {
        super.onResume()
        mComponents.forEach {
            it.onResume()
        }
        mLifecycleState = ComponentLifeCycleType.RESUMED
    }

    override fun onPause() {
        mComponents.forEach {
            it.onPause()
        }
        super.onPause()
        mLifecycleState = ComponentLifeCycleType.PAUSED
    }

    override fun onDestroyView() {
        mComponents.forEach {
            it.onDestroyView()
        }
        super.onDestroyView()
    }

    /**
     * After the list is cleared, room callbacks reach no child, and addComponent drops new
     * instances.
     */
    override fun onDestroy() {
        mComponents.forEach {
            it.onDestroy()
        }
        mComponents.clear()
        super.onDestroy()
        mLifecycleState = ComponentLifeCycleType.DESTROYED
    }

    override fun onRoomEnter(type: WhereType) {
        mComponents.forEach {
            it.onRoomEnter(type)
        }
    }

    override fun onRoomReset(type: WhereType) {
        mComponents.forEach {
            it.onRoomReset(type)
        }
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        mComponents.forEach {
            it.onRoomRefresh(type, roomType, liveType)
        }
    }

    override fun onRoomExit(type: WhereType) {
        // Only Rx subscriptions are disposed. IM, SEI and EventBus registrations stay until
        // onDestroy.
        for (comp in mComponents) {
            comp.onRoomExit(type)
            comp.clear()
        }
        this.clear()
    }
}
