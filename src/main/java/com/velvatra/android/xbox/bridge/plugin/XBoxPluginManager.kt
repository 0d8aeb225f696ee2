/*
 * Builds plugins by reflection, collects each one's actions through a fresh XBoxEventFilter and
 * indexes the plugin under every action, in insertion order. Lookups go by action or by class, and
 * clearPlugins empties both indexes.
 */
package com.velvatra.android.xbox.bridge.plugin

import com.velvatra.android.xbox.bridge.plugin.base.XBoxAbstractPlugin
import com.velvatra.android.xbox.utils.XBoxLogger
import com.velvatra.android.xbox.utils.XBoxReflectUtils

import java.util.LinkedHashMap
import java.util.LinkedHashSet

class XBoxPluginManager {
    // key : action ， value : plugins
    private val pluginsByAction = LinkedHashMap<String, MutableList<XBoxAbstractPlugin>>()
    private val plugins = LinkedHashSet<XBoxAbstractPlugin>()

    /**
     * 注册插件，对插件中注册的全部 action 进行注册；
     */
    fun registerPlugin(pluginClz: Class<out XBoxAbstractPlugin>, vararg args: Any) {
        // Only the argument path catches failures: they are logged and the plugin is skipped.
        val plugin = (if (args.isEmpty()) {
            pluginClz.getConstructor().newInstance()
        } else {
            // Constructor lookup uses each argument's runtime class.
            val argsClz = Array<Class<out Any?>?>(args.size) {
                args[it].javaClass
            }
            try {
                val constructor =
                    XBoxReflectUtils.findConstructor(pluginClz, argsClz)
                constructor?.newInstance(*args)
            } catch (e: Exception) {
                XBoxLogger.log("""XBoxPluginManager : $pluginClz createFailed""")
                null
            }
        } as? XBoxAbstractPlugin) ?: return
        val eventFilter = XBoxEventFilter()
        plugin.registerEvents(eventFilter)

        val iterator = eventFilter.actionIterator()
        while (iterator.hasNext()) {
            val action = iterator.next()
            val pluginList = pluginsByAction[action] ?: mutableListOf()
            pluginList.add(plugin)
            pluginsByAction[action] = pluginList
            // The plugin is added only inside this loop, so a plugin that registers no action is
            // never stored and findPlugin cannot return it.
            plugins.add(plugin)
        }
    }

    fun clearPlugins() {
        pluginsByAction.clear()
        plugins.clear()
    }

    fun <T : XBoxAbstractPlugin> findPlugin(target: Class<T>): T? {
        // Returns the earliest registered instance of the class or a subclass.
        return plugins.firstOrNull { pluginInstance ->
            target.isInstance(pluginInstance)
        }?.let {
            target.cast(it)
        }
    }

    fun getPluginsByAction(action: String): List<XBoxAbstractPlugin>? {
        // Null when no plugin registered the action; otherwise the live list, in registration
        // order.
        return pluginsByAction[action]
    }
}
