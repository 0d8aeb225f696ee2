package com.elralix.chatroom

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.ui.room.ChatRoomActivity
import com.elralix.chatroom.usermanage.UserManageHelper
import com.ixrovio.app.start.LocalMercury
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.app.start.openRoute
import com.ixrovio.im.IMUtil
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.util.XYZUserInfoService
import com.sun.net.httpserver.HttpExchange
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.platform.mercury.server.MercuryServer
import org.robolectric.shadows.ShadowChoreographer

/**
 * Serves room r1 (its host u9 on seat 0, its messages on the long connection's stand-in), answer first (it may serve the
 * room's own paths too), logs u1 in and enters the room from its route; each request's path goes to requests.
 */
fun enterRoom(server: LocalServer, mercury: LocalMercury, requests: MutableList<String>, answer: (HttpExchange) -> String?): Pair<ChatRoomActivity, MercuryServer> {
    server.serve("https://api.chatroom.example", "https://api.service.example") { exchange ->
        requests += exchange.requestURI.path
        answer(exchange) ?: when (exchange.requestURI.path) {
            "/chatroom/v1/chatroom/enter" -> ok("""{"roomId":"r1","roomNo":"1","roomTitle":"room","userModel":{"uid":"u9"},
                "templateConfigVO":{"templateId":1,"seatConfigs":[{"seatIndex":"0","seatType":"5","seatUI":0}]}}""")
            "/chatroom/room/info/load" -> ok("""{"version":1,"seatList":[{"isOpen":1,"seatIndex":"0","uid":"u9","userInfo":{"nickname":"Host"}}]}""")
            "/sona/enter" -> ok("""{"roomId":"s1","imConfig":{"type":"MERCURY","module":"CHATROOM","imTypeList":[{"imType":"MERCURY"}],"imRoomId":{"MERCURY":"r1"}}}""")
            else -> null
        }
    }
    AccountService.getInstance().login(UserInfo().apply { uid = "u1"; userId = "u1"; universeNo = "n1"; username = "Me" }, LoginType.Login)
    // As in ChatRoomRouterInterceptorTest: the login's listeners (the account cache's among them) run before the
    // stand-in starts, and the chat list's retry logs the IM in where a listener read the account from before the login.
    loopUntil { XYZUserInfoService.getUniverseNo() == "n1" }
    val longConnection = mercury.start()
    IMUtil.retryLoginIM(null)
    loopUntil { UserManageHelper.isIMLogined() }
    // The room's FPS monitor asks for every frame: frames follow the clock instead of advancing it.
    ShadowChoreographer.setPaused(true)
    return openRoute<ChatRoomActivity>(ARouter.getInstance().build(Uri.parse("/chatroom/enter?roomId=r1"))) to longConnection
}
