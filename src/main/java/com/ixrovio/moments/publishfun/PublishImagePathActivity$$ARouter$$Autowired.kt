/*
 * Copies the "localFun" intent extra into PublishImagePathActivity.localFunInfo when that activity
 * calls ARouter's inject, turning the string into a LocalFunInfo through ARouter's
 * SerializationService.
 */
package com.ixrovio.moments.publishfun

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.mivomex.common.database.LocalFunInfo

class `PublishImagePathActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // The service is looked up on each inject. If none is registered, only an error is logged
        // and the field keeps its value.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PublishImagePathActivity

        serializationService?.let {
            substitute.localFunInfo = it.parseObject(substitute.intent.getStringExtra("localFun"), object : TypeWrapper<LocalFunInfo>() {}.type)
        } ?: Log.e("ARouter::", "You want automatic inject the field 'localFunInfo' in class 'PublishImagePathActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
}
