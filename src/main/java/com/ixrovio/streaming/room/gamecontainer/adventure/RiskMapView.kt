/*
 * Hosts the adventure-game map as a Doric panel inside a FrameLayout. loadPanel creates and adds
 * the panel, chooses the panel name from the live type, and loads that bundle asynchronously; when
 * the script arrives, the panel is configured with JSON built from the config value. sendMove
 * passes move data to the script's "move" entry. The remaining methods forward resume, pause and
 * destroy to the panel. destroyPanel also removes the view and clears the field, so later calls do
 * nothing.
 */
package com.ixrovio.streaming.room.gamecontainer.adventure

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.streaming.data.bean.RiskConfigData
import com.ixrovio.streaming.data.bean.RiskMapData
import com.velvatra.util.base.JsonUtil
import org.json.JSONException
import org.json.JSONObject
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * 冒险游戏地图
 *
 */
class RiskMapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

   /**
    * The field is null until loadPanel runs and again after destroyPanel. Every use goes through a
    * safe call, so in those states each method does nothing.
    */
   var doricPanel:DoricPanel? = null

    /**
     * 加载地图
     */
    public fun loadPanel(liveType: Int,configValue:String?){
        AppMethodBeat.i(83460)
        // Each call creates a new panel, adds it to this layout and stores it in the field.
        doricPanel = DoricPanel(getContext())
        addView(doricPanel)
        // A video live gives "MobileVideoMapPanel" and an audio live gives "RectangleMapPanel".
        // Any other type gives an empty name.
        val panelName:String = if(liveType ==  LiveType.VIDEO_LIVE.typeId){
            "MobileVideoMapPanel"
        } else if(liveType ==
                LiveType.AUDIO_LIVE.typeId) {
            "RectangleMapPanel"
        } else {
            ""
        }
        val bundlePath =  "bundle://Live_$panelName"
        DoricJSLoaderManager.getInstance().loadJSBundle(bundlePath).setCallback(object :
            AsyncResult.Callback<String> {
            override fun onResult(result: String) {
                AppMethodBeat.i(83447)
                // The config value captured when loadPanel was called is wrapped and then
                // serialized as the panel's initial JSON data.
                val data = RiskConfigData(configValue)
                // The field is read when the callback runs, so if destroyPanel ran first, nothing
                // is configured.
                doricPanel?.config(result, panelName, JsonUtil.toJsonString(data))
                doricPanel?.onActivityResume()
                AppMethodBeat.o(83447)
            }

            // Load failures are ignored, so on error the map is never configured.
            override fun onError(t: Throwable?) {
            }

            override fun onFinish() {
            }
        })
        AppMethodBeat.o(83460)
    }

    @Throws(JSONException::class)
    fun sendMove(state:Int?,point:Int?,forwardIndex:Int?){
        AppMethodBeat.i(83461)
        val data = RiskMapData(state,point,forwardIndex)
        // The move data is serialized to a string and then parsed into a JSONObject, which is why
        // JSONException is declared. Null arguments are passed unchanged into RiskMapData.
        var  jsonObject = JSONObject(JsonUtil.toJsonString(data))
        // The call does nothing if there is no panel or the panel has no context.
        doricPanel?.doricContext?.callEntity("move",jsonObject)
        AppMethodBeat.o(83461)
    }


    override fun onDetachedFromWindow() {
        AppMethodBeat.i(83467)
        super.onDetachedFromWindow()
        // On detach the panel is destroyed, but, unlike destroyPanel, the field keeps its
        // reference.
        doricPanel?.onActivityDestroy()
        AppMethodBeat.o(83467)
    }

    fun resumePanel() {
        AppMethodBeat.i(83468)
        doricPanel?.onActivityResume()
        AppMethodBeat.o(83468)
    }

    fun pausePanel() {
        AppMethodBeat.i(83469)
        doricPanel?.onActivityPause()
        AppMethodBeat.o(83469)
    }

    /**
     * 销毁
     */
    public  fun destroyPanel(){
        AppMethodBeat.i(83464)
        // The panel view is removed first, then destroyed, and then the field is cleared so that
        // later calls do nothing.
        removeAllViews()
        doricPanel?.onActivityDestroy()
        doricPanel = null;
        AppMethodBeat.o(83464)
    }

}
