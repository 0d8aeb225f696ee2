/*
 * Open serializable model of a room activity banner: task identity and images, banner colours and
 * remaining seconds, host details, progress toward a target amount, and links.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

open class CRoomActivityBannerModel: Serializable {
	/**
	 * 任务id
	 */
	var activityId:Int = 0
	/**
	 * 任务图片
	 */
	var activityImg:String?=null
	var activityImgPc:String?=null
	/**
	 * 横幅颜色
	 */
	var barrierColor:String?=null
	// 横幅title 文字样式
	var barrierTitleColor:String?=null
	var barrierName:String?=null

	/**
	 * 剩余秒数
	 */
	var barrierRemainingSecond:Int = 0

	/**
	 * 房主昵称颜色
	 */
	var hostNicknameColor:String?=null

	var businessSourceType:String?=null

	/**
	 * 完成的数量
	 */
	var completeAmount:Int = 0

	var duration:Int = 0

	var expiredTime: Long = 0
	var schemeOpenType: Int = 0

	/**
	 * 房主头像
	 */
	var hostAvatar:String?=null
	/**
	 * 房主昵称
	 */
	var hostNickname:String?=null
	/**
	 * 房主用户id
	 */
	var hostUid:String?=null

	var scheme:String?=null
	/**
	 * 0 未开始 1 进行中 2 已完成
	 */
	var status:Int = 0
	/**
	 * 目标金额
	 */
	var targetAmount:Int = 0

	/**
	 * 类型
	 */
	open var type:Int = 0
	/**
	 * 任务级别
	 */
	var taskLevel:Int = 0
	/**
	 * 标题
	 */
	var title:String?=null
	/**
	 * 链接url
	 */
	var webUrl:String?=null

	/**
	 * Each of the three helpers tests one status value (0, 1, 2); any other value, such as 3,
	 * makes all three return false.
	 */
	fun isNoActive():Boolean{
		return status == 0
	}

	fun isDoing():Boolean{
		return status == 1
	}

	fun isComplete():Boolean{
		return status == 2
	}
}
