/*
 * Retrofit endpoints for game features: user info, game end, team seats, online members,
 * invitations, leaving teams and robots. Each call returns a cold RxJava Flowable wrapping
 * ResponseResult, so nothing is sent until it is subscribed, and POST bodies are prebuilt
 * RequestBody objects the caller encodes itself.
 */
package com.velvatra.sona.component.internel.game.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.sona.component.internel.game.data.RobotResp
import com.velvatra.sona.component.internel.game.data.TeamInviteMember
import com.velvatra.sona.component.internel.game.data.TeamInviteResponse
import com.velvatra.sona.component.internel.game.data.TeamSeat
import com.velvatra.sona.component.internel.game.data.UserInfo

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@Host("https://api.service.example")
interface GameApiService {

    @GET("/sona/user/info/simple")
    fun getUserInfo(@Query("uid") uid: String): Flowable<ResponseResult<UserInfo>>

    @POST("/sona/game/end")
    fun endGame(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    @GET("/sona/game/info/team")
    fun getTeamSeat(@Query("gameId") gameId: String): Flowable<ResponseResult<TeamSeat>>

    /**
     * Takes anchor and limit alongside roomId; searchOnline instead sends a keyword and returns a
     * plain list of TeamInviteMember.
     */
    @GET("/sona/game/v2/online/list")
    fun getOnlineList(@Query("roomId") roomId: String, @Query("anchor") anchor: String,@Query("limit") limit: Int) :Flowable<ResponseResult<TeamInviteResponse>>

    @GET("/sona/game/online/search")
    fun searchOnline(@Query("roomId") roomId: String, @Query("keyword") keyword: String) :Flowable<ResponseResult<List<TeamInviteMember>>>

    @POST("/sona/game/user/invite")
    fun inviteUser(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/sona/game/user/invite/handle")
    fun handleInvite(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/sona/game/team/leave")
    fun leaveTeam(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * Unlike the other POST calls, which return Boolean results, this one returns a RobotResp
     * payload.
     */
    @POST("/sona/game/robot/start")
    fun startRobot(@Body body: RequestBody): Flowable<ResponseResult<RobotResp>>
}
