// Stand-in for the KACE runtime (com.kanyun.kace): looks a view up by id in its owner and keeps it while it still stands in that owner.
package com.kanyun.kace

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment

class AndroidExtensionsImpl : AndroidExtensions {
    private val cache = HashMap<Int, View>()

    override fun <T : View?> E(base: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T? {
        val root: View = when (base) {
            is Activity -> base.window?.decorView
            is Fragment -> base.view
            is Dialog -> base.window?.decorView
            is View -> base
            else -> null
        } ?: return null
        // A view kept from an earlier content view or fragment view is dropped.
        var view = cache[id]?.takeIf { isInside(it, root) }
        if (view == null) {
            view = root.findViewById<View>(id) ?: return null
            cache[id] = view
        }
        return viewClass.cast(view)
    }

    private fun isInside(view: View, root: View): Boolean {
        var node: Any? = view
        while (node is View) {
            if (node === root) return true
            node = node.parent
        }
        return false
    }
}
