/*
 * Eight constants with no values of their own, so each ordinal follows declaration order, starting
 * from WorldGiftNotice at 0.
 */
package com.ixrovio.baselive.im.msg

/**
 * 直播间飘屏公告的种类
 */
enum class NoticeType {
    WorldGiftNotice,
    WorldStageGiftNotice,
    RedPacketNotice,
    NobleNotice,
    PretendNotice,
    ProfessNotice,
    UpdateNotice,
    GrabHeadLinesNotice
}
