package com.ixrovio.im.data.bean

/**
 * One page of interaction notices (comments, likes, follows).
 */
class InteractNotifyList : NotifyResult<NoticeInfo>()
