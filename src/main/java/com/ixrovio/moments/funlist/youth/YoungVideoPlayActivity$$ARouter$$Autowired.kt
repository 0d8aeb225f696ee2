/*
 * Fills the activity's funInfo from the launching Intent's "youngFunInfo" serializable extra. If
 * the patch dispatcher reports the call as supported, injection is skipped entirely; otherwise the
 * method-beat calls bracket the work under id 2177.
 */
package com.ixrovio.moments.funlist.youth

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.response.FunInfo
import com.velvatra.avenger.base.PatchDispatcher

class `YoungVideoPlayActivity$$ARouter$$Autowired`: ISyringe {
	
	private var serializationService: SerializationService? = null
	
	/*
		自动注入赋值
	 */
	override fun inject(target: Any) {
		if (PatchDispatcher.dispatch(arrayOf(target),this, false, 9243, 0).isSupported) {
			return
		}
		AppMethodBeat.i(2177)
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val ph = target as YoungVideoPlayActivity
		// An absent extra gives null, which the nullable cast accepts.
		ph.funInfo = target.intent.getSerializableExtra("youngFunInfo") as FunInfo?
		AppMethodBeat.o(2177)
	}
	
}
