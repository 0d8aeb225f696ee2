/*
 * Declares how a share strategy starts sharing from an activity and then receives the activity
 * result.
 */
package com.velvatra.share.share.strategy

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.velvatra.share.share.model.ShareModel

interface IShareStrategy {

    /**
     * 分享行为执行
     */
    fun performShareAction(context: FragmentActivity, model: ShareModel?)

    /**
     * Takes activity-result arguments; data may be null.
     */
    fun onResult(requestCode: Int, resultCode: Int, data: Intent?)

}
