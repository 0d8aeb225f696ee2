package com.ixrovio.data.response

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 * @title 平台协议信息
 */
@Keep
@Parcelize
class AgreementsInfo(
    /**
     * 协议版本
     */
    var version: String?,
    /**
     * 协议标题
     */
    var title: String?,
    /**
     * 协议内容，是一个h5的url
     */
    var depictUrl: String?
) : Parcelable
