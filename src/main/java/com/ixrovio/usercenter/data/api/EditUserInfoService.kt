/*
 * Declares the profile-editing endpoints against the @Host base URL. Three POST methods take a
 * RequestBody assembled by EditUserInfoApi, and one GET returns basic user info, each as a
 * Flowable of ResponseResult. The companion holds the integer codes 1 to 8 and exposes them
 * through getter functions, properties or, for 5 alone, a public const. Named accessors map the
 * editing rows onto those same codes.
 */
package com.ixrovio.usercenter.data.api

import com.ixrovio.usercenter.data.response.UserBasicInfoResponse
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Describe : 编辑个人信息更新服务
 */
@ApplicationId("com.example.usercenter")
@Host("https://api.usercenter.example")
interface EditUserInfoService {
    /**
     * 更新用户资料
     */
    @POST("/user/profile/update")
    fun updateProfile(@Body requestBody: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Expects the url, scene and id keys built by EditUserInfoApi.updatePortrayal.
     */
    @POST("/user/portrayal/update")
    fun updatePortrayal(@Body requestBody: RequestBody): Flowable<ResponseResult<Any>>

    // 获取基本信息
    @GET("/user/basic/info")
    fun fetchBasicInfo(): Flowable<ResponseResult<UserBasicInfoResponse>>

    /**
     * Expects a body with the single key url, as built by EditUserInfoApi.addVideo.
     */
    @POST("/user/video/add")
    fun addVideo(@Body requestBody: RequestBody): Flowable<ResponseResult<Any>>

    companion object {
        private val TYPE_ONE = 1
        private val TYPE_TWO = 2
        private val TYPE_THREE = 3
        private val TYPE_FOUR = 4
        // This is the only code declared const and public, so callers can read it directly;
        // provinceType() returns the same 5.
        const val TYPE_FIVE = 5
        private val TYPE_SIX = 6
        private val TYPE_SEVEN = 7
        private val TYPE_EIGHT = 8
        fun getTypeOne(): Int {
            return TYPE_ONE
        }

        fun getTypeTwo(): Int {
            return TYPE_TWO
        }

        fun getTypeThree(): Int {
            return TYPE_THREE
        }

        fun getTypeFour(): Int {
            return TYPE_FOUR
        }

        val typeSix: Int
            get() = TYPE_SIX

        val typeSeven: Int
            get() = TYPE_SEVEN

        val typeEight: Int
            get() = TYPE_EIGHT

        // Scenes of the avatar, video, birthday, province and city rows: guessed (README).
        fun getService(): Int = TYPE_TWO

        // Returns 7, the same value as typeSeven.
        fun getVideoService(): Int = TYPE_SEVEN

        fun birthdayType(): Int = TYPE_FOUR

        fun provinceType(): Int = TYPE_FIVE

        fun cityType(): Int = TYPE_SIX
    }
}
