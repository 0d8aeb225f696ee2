/*
 * Copies the funId intent extra into FunDetailActivity.funId during ARouter injection. The field
 * keeps its current value when the intent has no extras or the key is absent.
 */
package com.ixrovio.moments.fundetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FunDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as FunDetailActivity
        substitute.funId = if (substitute.intent.extras == null) substitute.funId else substitute.intent.extras!!.getString("funId", substitute.funId)
    }
}
