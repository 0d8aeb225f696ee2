/*
 * Opens a slider check page that shows no slider. onCreate reports a failure through showFailure
 * with a fixed message and then finishes, so every start ends in a failed result.
 */
package com.elralix.verification.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * 滑块人机验证页。滑块验证码服务在这里不可用，拿不到 rid，因此验证按失败处理后关闭页面。
 */
class SlideActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context, traceId: String?, scene: String?, verifyCode: String,
                  smAppid: String?, smOgranization: String?) {
            val intent = Intent(context, SlideActivity::class.java)
            intent.putExtra("traceId", traceId)
            intent.putExtra("scene", scene)
            intent.putExtra("verifyCode", verifyCode)
            intent.putExtra("smAppid", smAppid)
            intent.putExtra("smOgranization", smOgranization)
            // FLAG_ACTIVITY_NEW_TASK lets start be called with a non-Activity context, such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFailure(this, "滑块验证暂不可用")
        finish()
    }
}
