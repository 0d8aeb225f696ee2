/*
 * Declares Retrofit endpoints for privacy switches, the showroom home page, profile updates and
 * the active dynamic avatar, on the host named by its own annotation rather than
 * UserCenterUserService's. Each returns a Flowable of ResponseResult. updateProfile passes a
 * request object to the configured converter instead of a prebuilt RequestBody.
 */
package com.ixrovio.usercenter.data.api;

import com.ixrovio.usercenter.data.request.UserEditInfoRequest;
import com.ixrovio.usercenter.data.response.DynamicAvatarPrivilegeResult;
import com.ixrovio.usercenter.data.response.UserGiftWallInfo;
import com.ixrovio.usercenter.data.response.UserSwitch;
import com.elralix.net.annotations.ApplicationId;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * - 接口申明
 */
@ApplicationId("com.example.app")
@Host("https://gateway.app.example")
public interface UserCenterUserServiceNew {

    /*
     * 用户设置隐私开关
     */
    @POST("/user/switch/setting")
    Flowable<ResponseResult<Boolean>> setSwitch(@Body RequestBody body);

    /*
     * 秀场个人主页
     */
    @POST("/live/showroom/user/home/page")
    Flowable<ResponseResult<UserGiftWallInfo>> getShowroomHome(@Body RequestBody body);

    /**
     * Takes no parameters; Retrofit still sends this POST with an empty body, as it does for
     * getDynamicAvatarPrivilege.
     */
    @POST("/user/switch/query")
    Flowable<ResponseResult<List<UserSwitch>>> getSwitches();

    /**
     * 更新用户信息
     */
    @POST("/bxuser/v1/profile/update")
    Flowable<ResponseResult<Boolean>> updateProfile(@Body UserEditInfoRequest request);


    /*
     * 查询在用的动态头像
     */
    @POST("/user/privilege/dynamic/avatar")
    Flowable<ResponseResult<DynamicAvatarPrivilegeResult>> getDynamicAvatarPrivilege();

}
