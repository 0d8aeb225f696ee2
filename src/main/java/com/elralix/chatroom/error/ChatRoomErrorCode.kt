/*
 * Holds the chat-room error codes as string constants, along with the error prefixes and the
 * user-facing server error text. Because codes are strings, callers compare them by string
 * equality: CRStateException checks ERROR_CODE_40001, and ChatRoomAbnormalDialog shows
 * ERROR_CODE_2222 after a failed auto-login.
 */
package com.elralix.chatroom.error

object ChatRoomErrorCode {


    //    房间拒绝访问（8041）
    const val ERROR_CODE_8041 = "8041"

    //    房间被踢（9103）
    const val ERROR_CODE_9103 = "9103"

    //    房间不存在（8020）
    const val ERROR_CODE_8020 = "8020"

    //被封禁时（9011）
    const val ERROR_CODE_9011 = "9011"

    // 当前房间无法进入
    const val ERROR_CODE_400033 = "400033"

    /**
     * Display text, in Chinese, telling the user the server hit an error and to try again later.
     */
    const val SERVER_ERROR_MESSAGE = "服务器出错啦，请稍后再试"


    //前缀
    const val PREFIX_0 = "0-"//进房前错误
    const val PREFIX_1 = "1-"//进房错误
    const val PREFIX_2 = "2-"//进房后错误码
    const val PREFIX_3 = "3-"//个人端错误码
    const val PREFIX_4 = "4-"//server错误码

    //    失败错误码（1111）
    const val ERROR_CODE_1111 = "1111"

    //三种重连
    const val ERROR_CODE_2222 = "2222"

    // 四种重连
    const val ERROR_CODE_40000 = "40000"
    /**
     * CRStateException skips self-reporting for this code alone.
     */
    const val ERROR_CODE_40001 = "40001"
    const val ERROR_CODE_40002 = "40002"

    //麦上人数超限
    const val ERROR_CODE_8102_BATCH_INVITE = "8102"//批量邀麦
    /**
     * All four 8102 constants hold the same string, so equality checks against them cannot tell
     * which mic action failed.
     */
    const val ERROR_CODE_8102_ON_MIC = "8102"//普通上麦
    const val ERROR_CODE_8102_FREE_MIC = "8102"//自由挂麦
    const val ERROR_CODE_8102_MODE_SWITCH = "8102"//模式切换

    //只有房主才能同意上麦（8109）
    const val ERROR_CODE_8109 = "8109"

    //只有非房主才能挂麦（8110）
    const val ERROR_CODE_8110 = "8110"

    //禁止非房主给自己上麦（8132）
    const val ERROR_CODE_8132 = "8132"

    //进房扣费失败（8010）
    const val ERROR_CODE_8010 = "8010"

    //进房超时（8050）
    const val ERROR_CODE_8050 = "8050"
    //进房失败（8055）
    const val ERROR_CODE_8055 = "8055"

    //粉丝不足进房失败(8051)
    const val ERROR_CODE_80510 = "80510"
    //经验不足进房失败(8051)
    const val ERROR_CODE_80511 = "80511"

    //用户被禁言（8059）
    const val ERROR_CODE_8059 = "8059"

    //Host流环境不正确(8030)
    const val ERROR_CODE_8030 = "8030"

    //game流环境不正确(8403)
    const val ERROR_CODE_8403 = "8403"

    //游戏服务已关闭(8021)
    const val ERROR_CODE_8021 = "8021"

}
