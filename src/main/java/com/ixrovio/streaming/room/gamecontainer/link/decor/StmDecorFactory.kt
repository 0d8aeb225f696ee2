/*
 * Base for the per-game factories that each build a header decor and a footer decor from a
 * Context. Subclasses name the concrete decor class and share createDecor to build it.
 */
package com.ixrovio.streaming.room.gamecontainer.link.decor

import android.content.Context
import com.velvatra.avenger.base.PatchDispatcher
import kotlin.reflect.KClass

abstract class StmDecorFactory {
    abstract fun createHeader(context: Context): IStmLinkGameDecor?

    abstract fun createFooter(context: Context): IStmLinkGameDecor?

    // Instantiates the decor reflectively through its (Context) constructor.
    fun createDecor(
        instanceClz: KClass<out IStmLinkGameDecor>,
        context: Context
    ): IStmLinkGameDecor? {
        // When the dispatcher reports the call as supported, its result is returned as is and
        // reflection is skipped.
        PatchDispatcher.dispatch(arrayOf(instanceClz, context), this, false, 1880, 0).run {
            if (isSupported) {
                return result as IStmLinkGameDecor?
            }
        }
        // getConstructor throws if the class lacks a public (Context) constructor, so every class
        // passed here must declare one.
        return instanceClz.java.getConstructor(Context::class.java).newInstance(context)
    }
}
