package com.ixrovio.streaming.room

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.LocalServer
import com.ixrovio.beauty.dialog.preload.PreloadDialog
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.StartedServices
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.streaming.im.ChatRoomHelper
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.room.previewcontainer.room.PersonalRoomPreviewFragment
import com.ixrovio.streaming.room.previewcontainer.room.PreviewTopView
import com.ixrovio.streaming.screen.room.ScreenFragment
import com.ixrovio.streaming.view.ViewPager2Adapter
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/**
 * Going live: /stream/start, past the streaming module's route interceptor (login needed), opens
 * the gate screen, which (capture permissions granted) asks the
 * server for the anchor's identity auth and then for the live permission of video live; a livable
 * answer opens the streaming room. There the video tab's start button creates the server room,
 * enters the sona room and pushes; a refused room creation keeps the preview.
 */
@RunWith(RobolectricTestRunner::class)
class StreamStartHelperActivityTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()
    @get:Rule
    val services = StartedServices()
    private val paths = mutableListOf<String>()
    private var room: ActivityController<StreamingActivity>? = null
    private var createAnswer = ok("""{"liveRoomId":"r1","liveId":"l1","streamId":"s1","pushUrl":"rtmp://push.example/live/s1","liveType":1}""")

    @Before
    fun setUp() {
        server.serve("https://api.service.example", "https://gateway.streaming.example", "https://api.streaming.example") { exchange ->
            val path = exchange.requestURI.path
            val result = when (path) {
                "/auth/get" -> """{"status":"1"}"""
                "/live/permission/check" -> """{"livable":true,"title":"no live","content":"not yet"}"""
                "/live/anchor/config" -> """{"category":{"categoryId":7}}"""
                "/live/pre/category/info" -> """{"categoryId":7}"""
                "/live/pre/permission/check" -> """{"permit":true}"""
                "/live/v2/room/create" -> return@serve createAnswer.also { synchronized(paths) { paths.add(path) } }
                "/sona/enter" -> """{"roomId":"s1"}"""
                else -> null
            }
            if (result != null) synchronized(paths) { paths.add(path) }
            ok(result)
        }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        ShadowSettings.setCanDrawOverlays(true)
    }

    /**
     * The live repository and the IM session outlive the test's Application: a live left set up would turn later tests
     * away from live rooms, and a running session refuses the next room's entry.
     */
    @After
    fun endLive() {
        room?.pause()?.stop()?.destroy()
        ChatRoomHelper.exitRoom2()
        LiveRepository.instance.reset()
    }

    @Test
    fun startGoesLiveInTheStreamingRoomOnlyWhenTheServerAllows() {
        // The streaming module's route interceptor turns a logged-out user away before the gate.
        AccountService.getInstance().logout()
        assertEquals("interrupted", open())
        assertEquals(emptyList<String>(), paths)

        val page = startOnVideoTab()
        loopUntil { page.childFragmentManager.fragments.any { it is StreamingFragment } }
        assertEquals(listOf("/auth/get", "/live/permission/check", "/live/pre/permission/check", "/live/v2/room/create", "/sona/enter"),
            paths.filter { it != "/live/anchor/config" && it != "/live/pre/category/info" })
        assertEquals(StreamingFragment::class.java, page.childFragmentManager.fragments.last().javaClass)
        // A plain video live pushes over RTMP through the live pusher: the push's stream status as the room reads it.
        assertEquals("RTMP", SonaSingleton.delegate!!.getStreamStatus()!!.protocol)
    }

    /** 播手游 pushes the screen: capture and push start once ScreenKeepAliveService has its start command. */
    @Test
    fun theGameTabPushesTheScreen() {
        val page = startOnTab(PushStmType.fallbackType, 1)
        loopUntil { SonaSingleton.delegate!!.getStreamStatus()!!.videoFps != "0" }
        assertEquals(ScreenFragment::class.java, page.childFragmentManager.fragments.last().javaClass)
        // ScreenTXPushManager's statistics count the frames of the captured screen.
        assertNotEquals("0", SonaSingleton.delegate!!.getStreamStatus()!!.videoFps)
    }

    /** 播声控 pushes its rendered picture with the voice: the stream status counts those frames, as the network check needs. */
    @Test
    fun theAudioTabCountsTheFramesItPushes() {
        createAnswer = ok("""{"liveRoomId":"r1","liveId":"l1","streamId":"s1","pushUrl":"rtmp://push.example/live/s1","liveType":2}""")
        startOnTab(PushStmType.audioLiveTypeId, 3)
        loopUntil { SonaSingleton.delegate?.getStreamStatus()?.let { it.protocol == "RTMP" && it.captureVideoFps > 0 } == true }
    }

    @Test
    fun aRefusedRoomCreationKeepsThePreview() {
        createAnswer = """{"code":"8107","msg":"直播间创建失败","result":null}"""
        val page = startOnVideoTab()
        loopUntil { ShadowToast.getTextOfLatestToast() == "直播间创建失败" }
        assertEquals("直播间创建失败", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.content).visibility)
        assertFalse(paths.contains("/sona/enter"))
    }

    private fun startOnVideoTab() = startOnTab(PushStmType.videoLiveTypeId, 2)

    /**
     * Logged in, through /stream/start into the streaming room; on the tab of that live type (page index), with a
     * title and the cover screen's answer, taps start.
     */
    private fun startOnTab(liveType: Int, index: Int): StreamingContainerFragment {
        GeneralPreference.getInstance().saveAuthInfo(AuthInfo("token-1", 0))
        AccountService.getInstance().login(UserInfo().apply { userId = "u1" }, LoginType.Login)
        // An anchor who went live with that type last time: the room opens on its tab.
        StreamPreference.getInstance()!!.saveUsedLiveType(liveType)
        val next = startThroughRoute()
        assertEquals(StreamingActivity::class.java.name, next.component!!.className)
        room = Robolectric.buildActivity(StreamingActivity::class.java, next).setup()
        val room = room!!.get()
        // The beauty pack can't be fetched here; its dialog's failed view lets the anchor go on to the camera.
        if (liveType == PushStmType.videoLiveTypeId) {
            var pack: PreloadDialog? = null
            loopUntil { pack = room.supportFragmentManager.fragments.filterIsInstance<PreloadDialog>().firstOrNull(); pack?.view?.findViewById<View>(R.id.preloadFailed)?.visibility == View.VISIBLE }
            pack!!.requireView().findViewById<View>(R.id.preloadFailedRight).performClick()
        }
        val main = room.supportFragmentManager.fragments.filterIsInstance<StreamMainFragment>().single()
        val page = (main.requireView().findViewById<ViewPager2>(R.id.viewPager).adapter as ViewPager2Adapter).fragmentList[index]
        val preview = page.childFragmentManager.fragments[0] as PersonalRoomPreviewFragment
        loopUntil { preview.requireView().findViewById<PreviewTopView>(R.id.previewTopView).liveCategorie != null }
        val top = preview.requireView().findViewById<PreviewTopView>(R.id.previewTopView)
        (0 until top.childCount).map(top::getChildAt).filterIsInstance<EditText>().single().setText("晚安")
        preview.onActivityResult(1101, Activity.RESULT_OK, Intent().putExtra("vertical_url", "https://img.example/v.png"))
        preview.requireView().findViewById<View>(R.id.btnStartLive).performClick()
        return page as StreamingContainerFragment
    }

    /** Opens /stream/start the program's way and returns the next screen the gate starts. */
    private fun startThroughRoute(): Intent {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("arrived", open())
        var intent: Intent? = null
        loopUntil { intent = shadowOf(app).nextStartedActivity; intent?.component?.className == StreamStartHelperActivity::class.java.name }
        assertEquals(StreamStartHelperActivity::class.java.name, intent!!.component!!.className)
        val gate = Robolectric.buildActivity(StreamStartHelperActivity::class.java, intent).setup().get()
        var next: Intent? = null
        loopUntil {
            next = shadowOf(gate).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            next != null
        }
        return next!!
    }

    /** Opens /stream/start the program's way and waits for the router's verdict. */
    private fun open(): String? {
        var outcome: String? = null
        ARouter.getInstance().build("/stream/start").navigation(RuntimeEnvironment.getApplication(), object : NavCallback() {
            override fun onArrival(postcard: Postcard) {
                outcome = "arrived"
            }

            override fun onInterrupt(postcard: Postcard) {
                outcome = "interrupted"
            }
        })
        loopUntil { outcome != null }
        return outcome
    }
}
