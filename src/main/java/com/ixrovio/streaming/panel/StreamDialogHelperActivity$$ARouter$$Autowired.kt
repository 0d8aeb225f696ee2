/*
 * Copies the type, content and title extras from the target activity's intent into its matching
 * lateinit properties. StreamDialogHelperActivity triggers this through ARouter injection before
 * it reads them.
 */
package com.ixrovio.streaming.panel

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

class `StreamDialogHelperActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        AppMethodBeat.i(4)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for any other target type, so this injector serves only
        // StreamDialogHelperActivity.
        val substitute = target as StreamDialogHelperActivity
        // a missing extra leaves the property uninitialized
        substitute.intent.getStringExtra("type")?.let { substitute.dialogType = it }
        substitute.intent.getStringExtra("content")?.let { substitute.dialogContent = it }
        substitute.intent.getStringExtra("title")?.let { substitute.dialogTitle = it }
        AppMethodBeat.o(4)
    }
}
