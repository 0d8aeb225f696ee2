/*
 * Offers a static entry point for reporting code logs. Callers build a record with create and the
 * Builder's chained with-methods, then pass it to upload or uploadNow; both forward it to
 * YppDemeterManager.upload. init hands the application and its model straight to
 * YppDemeterManager. Every method here first calls PatchDispatcher, and when the dispatch is
 * supported it returns that result, or simply returns, instead of running its normal path.
 */
package com.velvatra.demeter

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.demeter.entity.DemeterCategory
import com.velvatra.demeter.entity.DemeterInitModel
import com.velvatra.demeter.entity.DemeterLevel
import com.velvatra.demeter.function.YppDemeterManager

object YppDemeter {

    @JvmStatic
    fun create(reason:String):Builder{
        // A static method passes null as the receiver and true as the static flag; a supported
        // result is cast and returned in place of a freshly built Builder.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(reason), null, true, 17831, 3)
        if (result.isSupported) return result.result as Builder

        AppMethodBeat.i(27766);
        val builder = Builder(reason)

        AppMethodBeat.o(27766);
        return builder
    }

    @JvmStatic
    fun init(application:Application,demeterInitModel: DemeterInitModel){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application, demeterInitModel), null, true, 17831, 0).isSupported) return

        AppMethodBeat.i(27763);
        YppDemeterManager.init(application,demeterInitModel)
        AppMethodBeat.o(27763);
    }

    @JvmStatic
    fun upload(builder: Builder){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(builder), null, true, 17831, 1).isSupported) return

        AppMethodBeat.i(27764);
        // upload behaves like uploadNow with now fixed at false.
        YppDemeterManager.upload(builder,false)
        AppMethodBeat.o(27764);
    }

    @JvmStatic
    fun uploadNow(builder: Builder,now:Boolean){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(builder, now), null, true, 17831, 2).isSupported) return

        AppMethodBeat.i(27765);
        YppDemeterManager.upload(builder,now)
        AppMethodBeat.o(27765);
    }

    /**
     * Holds one record's fields. category is always CODELOG, level starts at NORMAL, and bizId,
     * subBizId and content stay null until set; their setters are private, so only the
     * with-methods below change them.
     */
    class Builder(reason:String){
        val category: DemeterCategory
        var level: DemeterLevel
            private set
        var bizId:String? = null
            private set
        val reason:String?
        var subBizId:String? = null
            private set
        var content:String? = null
            private set

        init {
            AppMethodBeat.i(27761);
            category = DemeterCategory.CODELOG
            level = DemeterLevel.NORMAL
            this.reason = reason
            AppMethodBeat.o(27761);
        }

        /**
         * Each with-method changes this same instance and returns it, so calls chain; setting a
         * field twice keeps the last value, and a Builder that is reused carries over earlier
         * values.
         */
        fun withBizId(bizId:String):Builder{
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(bizId), this, false, 17830, 1)
            if (result.isSupported) return result.result as Builder

            AppMethodBeat.i(27752);
            this.bizId = bizId
            AppMethodBeat.o(27752);
            return this
        }

        fun withSubBizId(subBizId:String):Builder{
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(subBizId), this, false, 17830, 2)
            if (result.isSupported) return result.result as Builder

            AppMethodBeat.i(27754);
            this.subBizId = subBizId
            AppMethodBeat.o(27754);
            return this
        }

        fun withLevel(level:DemeterLevel):Builder{
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(level), this, false, 17830, 3)
            if (result.isSupported) return result.result as Builder

            AppMethodBeat.i(27756);
            this.level = level
            AppMethodBeat.o(27756);
            return this
        }

        fun withContent(content:String):Builder{
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 17830, 5)
            if (result.isSupported) return result.result as Builder

            AppMethodBeat.i(27759);
            this.content = content
            AppMethodBeat.o(27759);
            return this
        }
    }
}
