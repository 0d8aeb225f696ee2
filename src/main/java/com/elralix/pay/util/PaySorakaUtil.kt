/*
 * Logs a scene, event, reason and content report, sends it to Soraka as an error with extras, then
 * calls uploadAll.
 */
package com.elralix.pay.util

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

object PaySorakaUtil {

    /*
     •	监控某error或event
     •	属性说明:
     •	scene-场景名称
     •	event-事件名称
     •	reason-事件原因
     •	content-事件载体
     */

    fun reportEvent(scene:String,event:String,reason :String,content:String?){

        // An isSupported dispatch result skips both the log line and the report.
        var patchRedirect = PatchDispatcher.dispatch(arrayOf(scene,event,reason,content),this,false,16300,0);
        if (patchRedirect.isSupported){
            return
        }
        AppMethodBeat.i(41990);
        val message = "scene: $scene, event: $event, reason: $reason, content:$content"
        LogUtil.i(message)
        val soraka = Soraka.instance
        // content may be null and is passed through as it is, while the last argument is always
        // null.
        soraka.reportErrorWithExt(scene,event,reason,content,null)
        // uploadAll is called after every single report instead of being left to the caller.
        soraka.uploadAll()
        AppMethodBeat.o(41990);
    }

}
