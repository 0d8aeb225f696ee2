/*
 * Shows a centered dialog, dimmed to 0.7, whose content is drawn by a Doric JS bundle fed with the
 * treasure-box props. newInstance creates the fragment and stores the info in a field. Later,
 * initViews packs propList into JSON, loads the script from assets asynchronously, and passes both
 * to the DoricPanel in the root view once the script content arrives.
 */
package com.elralix.chatroom.main.middle.bottombanner

import android.os.Bundle
import android.view.Gravity
import com.alibaba.fastjson.JSONObject
import com.elralix.chatroom.R
import com.elralix.chatroom.doric.BaseDoricDialog
import com.elralix.chatroom.entity.TreasureBoxInfo
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class ActivityTreasureBoxDialog : BaseDoricDialog() {

    /**
     * Only newInstance sets this. If it stays null, initViews sends an empty propList.
     */
    private var treasureBoxInfo: TreasureBoxInfo?=null

    companion object {

        fun newInstance(it: TreasureBoxInfo): ActivityTreasureBoxDialog {
            val args = Bundle()
            val fragment = ActivityTreasureBoxDialog()
            // The arguments bundle stays empty; the box info travels only through the field set
            // next.
            fragment.setArguments(args)
            fragment.setTreasureBoxInfo(it)
            return fragment
        }
    }

    override fun getGravity(): Int= Gravity.CENTER

    override fun getDimAmount(): Float {
        return 0.7f
    }

    private fun setTreasureBoxInfo(treasureBoxInfo: TreasureBoxInfo){
        this.treasureBoxInfo=treasureBoxInfo
    }

    /**
     * 初始化View
     */
    override fun initViews() {
        val b = JSONObject()
        // A null info or a null propList becomes an empty string, so the key is always present in
        // the JSON.
        b["propList"] = treasureBoxInfo?.propList ?: ""
        // The load is asynchronous; the JSON object is captured here and serialized only inside
        // onResult.
        DoricJSLoaderManager.getInstance().loadJSBundle("assets://js/ActivityTreasureBox.js")
            .setCallback(object : AsyncResult.Callback<String> {
                override fun onResult(content: String?) {
                    // Runs only once the script has loaded; the root view must already be inflated by
                    // then. Load failure and the empty callback are ignored, so the panel stays
                    // blank.
                    mRootView.findViewById<DoricPanel>(R.id.doricPanel)
                        .config(content, "ActivityTreasureBox", b.toJSONString())
                }

                override fun onFinish() {

                }

                override fun onError(err: Throwable?) {

                }

            })
    }

}
