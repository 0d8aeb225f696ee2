package com.ixrovio.streaming.room.gamecontainer.multilink

import com.velvatra.util.log.LogUtil

/**
 * 退出连麦成功日志
 */
internal val ExitMultiLinkLogAction = {
    LogUtil.i("[MultiLink][requestExitMultiLink] exit multiLink success")
}
