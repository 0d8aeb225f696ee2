/*
 * Groups the integer codes for tutorial label kinds, 0 through 9, as constants in an annotation's
 * companion so that Int values can be tagged with this annotation.
 */
package com.ixrovio.basemoments.tutorial.comment

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * SOURCE retention keeps the annotation out of compiled classes.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class TutorialLabelType {
    companion object {
        //超管
        const val SUPER = 0
        //等级
        const val LEVEL = 1
        //经验等级
        const val USER_LEVEL = 2
        //公会
        const val FANS_CLUB = 3
        //公会身份
        const val IDENTIFY = 4
        //公会身份管理员
        const val IDENTIFY_ADMIN = 5
        //活动
        const val ACTIVITY = 6
        //佩戴勋章
        const val MEDAL = 7
        //用户佩戴勋章
        const val USER_MEDAL = 8

        //云信官方帐号
        const val OFFICIAL_ANCHOR = 9
    }
}
