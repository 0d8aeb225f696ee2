package com.velvatra.util.base.properties.binding

import android.view.View
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * [ViewBinding] 类型对象的构造工具。
 *
 * @param T 泛型参数，指定 [ViewBinding] 的实现类。
 * @param P 泛型参数，指定 Activity、Dialog、Fragment 等类型，并获取相应类型的属性。
 */
class ViewBindingBinder<T : ViewBinding, P> : ReadOnlyProperty<P, T?> {

    /**
     * 当前绑定了的属性对应的 [ViewBinding] 实现类，通过反射调用其 bind 方法。
     */
    var viewBindingClass: Class<T>? = null

    /**
     * 布局视图提供者，根据参数提供的参数对象返回当前属性对应的 [View] 实例。
     */
    var viewProvider: ((P) -> View?)? = null

    /**
     * Set after a successful bind and replaced when the provided view changes, so later reads
     * for the same view return the same object.
     */
    private var binding: T? = null

    fun resolveBinding(
        thisRef: P,
        property: KProperty<*>
    ): T? {
        // A missing class or provider, or a null view, returns null without caching, so a later
        // read retries.
        val viewBindingClass = viewBindingClass ?: return null
        val view = viewProvider?.invoke(thisRef) ?: return null
        // 二次调用且视图未变化，直接返回。
        binding?.takeIf { it.root === view }?.let { return it }

        return try {
            // 反射调用实现类的静态 bind(View) 方法。
            (viewBindingClass.getMethod("bind", View::class.java)
                .invoke(null, view) as? T)
                ?.also {
                    binding = it
                }
        } catch (e: Exception) {
            // Any reflection failure, such as no static bind(View), is printed and yields null;
            // the next read retries.
            e.printStackTrace()
            null
        }
    }

    override fun getValue(thisRef: P, property: KProperty<*>): T? =
        resolveBinding(thisRef, property)

}
