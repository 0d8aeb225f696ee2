/*
 * Parcelable result of checking an SMS verification code.
 */
package com.ixrovio.login.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * All four fields are nullable strings.
 */
@Parcelize
data class CodeSmsInfo(
        val checkResult: String?,
        val mobileEnc: String?,         //加密后的手机号
        val mobileHide: String?,        //带*号的手机号
        val mobileSign: String?
) : Parcelable
