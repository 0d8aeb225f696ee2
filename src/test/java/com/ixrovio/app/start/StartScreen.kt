package com.ixrovio.app.start

import android.Manifest
import android.app.Activity
import android.app.ActivityThread
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.soloader.SoLoader
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import org.junit.Assert.fail
import org.junit.Assume.assumeTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import java.time.Duration

/**
 * The start command: boots the Application named by the manifest, starts the launcher activity
 * (or, with -Droute=/group/path, the screen ARouter maps that path to), lets the main looper run
 * the program's own flow, follows each activity it starts, and writes what the top window shows
 * to target/start/screen.png, with the started activities and Logcat in target/start/start.log.
 * With -Dserver=<folder>, each subfolder names a host of the app (api.service.example) and is served
 * from this machine: a request for https://<host>/<path> is answered with <folder>/<host>/<path>.json (404 where there is none),
 * and the long connection (Mercury) with its stand-in server.
 * The user allows each permission the app asks for (and drawing over other apps, if the manifest requests it).
 * A service the app starts runs as on a device (StartedServices).
 * With -Dtap=<id name>,<id name>=<text>,..., the user then taps (or types into) the shown views of the top window
 * by their resource id names (or the words they show), one step each start.seconds. A finished activity is destroyed, and its result handed
 * to the activity that asked for it.
 *
 *   mvn -q test -Dtest=StartScreen -Dstart=true [-Droute=/main/entry] [-Dstart.seconds=8] [-Dserver=<folder>] [-Dlogin=<uid>] [-Dtap=<steps>]
 *
 * Skipped unless -Dstart=true is given.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {

    companion object {
        private val outDir = File("target/start")
        private lateinit var log: PrintStream

        /**
         * Runs in the sandbox before the Application is created, so its start-up logs are kept.
         */
        @BeforeClass
        @JvmStatic
        fun openLog() {
            assumeTrue("StartScreen runs only with -Dstart=true", System.getProperty("start") == "true")
            outDir.mkdirs()
            log = PrintStream(FileOutputStream(File(outDir, "start.log")), true, "UTF-8")
            ShadowLog.stream = log
            // The JVM host has no native library folder (ApplicationInfo.nativeLibraryDir is null),
            // so SoLoader runs in its own test mode and loads through System.loadLibrary.
            SoLoader.setInTestMode()
            // Robolectric's process id is 0; the JVM's own id gives the app a real /proc/<pid>/stat.
            ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
            // Served before the Application is created, so its start-up requests (the app config) are answered too.
            System.getProperty("server")?.takeIf { it.isNotEmpty() }?.let { StartScreen().serveFolder(File(it)) }
        }
    }

    @get:Rule
    val services = StartedServices()
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    private val askers = mutableMapOf<ActivityController<out Activity>, ActivityController<out Activity>>()
    private val problems = mutableListOf<String>()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        note("application ${app.javaClass.name} started")
        // Frames follow the clock that the loop advances: unpaused, Robolectric moves the clock on for each frame asked for,
        // so a screen that asks for every frame (the chat room's FPS monitor) never lets the looper idle.
        ShadowChoreographer.setPaused(true)
        // -Dlogin=<uid>: that user is logged in first, as the tests log in (the login screen's own flow needs typing).
        System.getProperty("login")?.takeIf { it.isNotEmpty() }?.let { uid ->
            GeneralPreference.getInstance().saveAuthInfo(AuthInfo("token-$uid", 0))
            AccountService.getInstance().login(UserInfo().apply { this.uid = uid; userId = uid; universeNo = uid; username = uid }, LoginType.Login)
            note("logged in as $uid")
        }
        // Drawing over other apps is granted in the system settings, not asked for: the user has allowed it if the manifest requests it.
        val permissions = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        ShadowSettings.setCanDrawOverlays(Manifest.permission.SYSTEM_ALERT_WINDOW in permissions)
        // As on a device, unbinding a service tells its connection nothing (Robolectric's default calls onServiceDisconnected).
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        val route = System.getProperty("route")
        if (route.isNullOrEmpty()) {
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: throw AssertionError("the manifest names no MAIN/LAUNCHER activity")
            follow(launch)
        } else {
            navigate(route)
        }
        val seconds = System.getProperty("start.seconds")?.toLongOrNull() ?: 8L
        runFor(seconds)
        System.getProperty("tap")?.split(',')?.filter { it.isNotEmpty() }?.forEach { step ->
            tap(step)
            runFor(seconds)
        }
        val top = controllers.lastOrNull { !it.get().isFinishing && !it.get().isDestroyed } ?: controllers.lastOrNull()
        if (top != null) {
            note("top activity ${top.get().javaClass.name}")
            val png = File(outDir, "screen.png")
            FileOutputStream(png).use { screenshot(top.get()).compress(Bitmap.CompressFormat.PNG, 100, it) }
            note("screen written to ${png.path}")
        }
        if (problems.isNotEmpty()) {
            fail(problems.joinToString("\n"))
        }
    }

    /**
     * The program's own flow: the main looper runs its posted work while background threads
     * run in real time; each activity it starts is created and followed in turn, each one it finishes ended.
     */
    private fun runFor(seconds: Long) {
        val app = RuntimeEnvironment.getApplication()
        for (step in 0 until seconds * 10) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            while (true) {
                val next = shadowOf(app).nextStartedActivity ?: break
                follow(next)
            }
            controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { end(it) }
        }
    }

    /**
     * One step of -Dtap: the shown view with that id name in the topmost window that has one is tapped (or, if it
     * takes no taps, the first view inside it that does); with =<text>, the text is typed into it (or the first text field inside it).
     */
    private fun tap(step: String) {
        val app = RuntimeEnvironment.getApplication()
        val name = step.substringBefore('=')
        val ids = listOf(app.resources.getIdentifier(name, "id", app.packageName), app.resources.getIdentifier(name, "id", "android")) - 0
        val view = WindowManagerGlobal.getInstance().windowViews.asReversed().firstNotNullOfOrNull {
            find(it) { v -> (v.id in ids || (v as? TextView)?.text?.toString() == name) && v.isShown && v.getGlobalVisibleRect(Rect()) }
        }
        val target = view?.let { find(it) { v -> if ('=' in step) v is EditText else v.isClickable } }
        if (target == null) {
            problem("tap $step: no view $name is shown")
            return
        }
        if (target is EditText) target.setText(step.substringAfter('=')) else target.performClick()
        note("tap $step: ${target.javaClass.name}")
    }

    private fun find(view: View, test: (View) -> Boolean): View? =
        if (test(view)) view else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), test) } }

    /**
     * A finished activity ends as on a device: paused, stopped and destroyed; the activity that started it
     * for a result is handed its result.
     */
    private fun end(controller: ActivityController<out Activity>) {
        val activity = controller.get()
        note("finished ${activity.javaClass.name}")
        controller.pause().stop().destroy()
        askers.remove(controller)?.takeIf { !it.get().isDestroyed }?.let {
            shadowOf(it.get()).receiveResult(activity.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        }
    }

    /**
     * One local server for each host folder, set as that host through the app's own host setting, and the long
     * connection's stand-in, set as Mercury's host (LocalMercury).
     */
    private fun serveFolder(folder: File) {
        val hosts = folder.listFiles { file -> file.isDirectory } ?: throw AssertionError("-Dserver=$folder is no folder")
        for (host in hosts) {
            LocalServer().serve("https://${host.name}") { exchange ->
                val answer = File(host, exchange.requestURI.path.trimStart('/') + ".json")
                note("server ${host.name}${exchange.requestURI.path}: ${if (answer.isFile) answer.path else "404"}")
                answer.takeIf { it.isFile }?.readText()
            }
            note("server for ${host.name} started")
        }
        val mercury = LocalMercury().start { note("mercury $it") }
        note("long connection stand-in started at ${mercury.address}")
    }

    /**
     * Opens a route path the program's way, through ARouter from the application context; a query
     * (/live/entry?liveRoomId=1) reaches the screen as ARouter hands on a link's parameters.
     */
    private fun navigate(route: String) {
        note("route $route")
        ARouter.getInstance().build(Uri.parse(route)).navigation(RuntimeEnvironment.getApplication(), object : NavigationCallback {
            override fun onFound(postcard: Postcard) {
                note("route $route found: ${postcard.type} ${postcard.destination?.name}")
            }

            override fun onLost(postcard: Postcard) {
                problem("route $route: no route table in the build maps it (unknown path, or its ARouter\$\$Group\$\$${postcard.group} is on build/exclude.list)")
            }

            override fun onArrival(postcard: Postcard) {
                note("route $route arrived")
            }

            override fun onInterrupt(postcard: Postcard) {
                note("route $route interrupted by an interceptor")
            }
        })
    }

    private fun follow(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        // The activity that started this one for a result (a request code of 0 or more) is handed it at the end.
        val asker = controllers.lastOrNull { !it.get().isFinishing }?.takeIf { top ->
            (generateSequence { shadowOf(top.get()).nextStartedActivityForResult }.firstOrNull { it.intent === intent }?.requestCode ?: -1) >= 0
        }
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS && asker != null) {
            // The system's permission dialog: the user allows each permission asked for.
            val names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES).orEmpty()
            shadowOf(app).grantPermissions(*names)
            note("permissions ${names.joinToString()} asked for: allowed")
            shadowOf(asker.get()).receiveResult(intent, Activity.RESULT_OK, Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
            return
        }
        val component = intent.component ?: intent.resolveActivity(app.packageManager)
        if (component == null) {
            note("started $intent: no activity of the app handles it")
            return
        }
        note("started ${component.className} $intent")
        val type = try {
            Class.forName(component.className, false, javaClass.classLoader).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            problem("${component.className} is not in the build yet (on build/exclude.list)")
            return
        } catch (e: LinkageError) {
            problem("${component.className} can't load: $e")
            return
        }
        try {
            val controller = Robolectric.buildActivity(type, intent)
            asker?.let { askers[controller] = it }
            controllers.add(controller.setup())
        } catch (e: Throwable) {
            e.printStackTrace(log)
            problem("${component.className} failed to start: $e")
        }
    }

    /**
     * All windows of the screen, dialogs included; the top activity's decor view alone if the
     * screen can't be taken.
     */
    private fun screenshot(activity: Activity): Bitmap {
        try {
            val screen = ActivityThread.currentActivityThread().instrumentation.uiAutomation.takeScreenshot()
            if (screen != null) {
                return screen
            }
        } catch (e: Exception) {
            note("whole screen not taken ($e); drawing the top activity alone")
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    private fun note(text: String) {
        log.println("StartScreen: $text")
        println("StartScreen: $text")
    }

    private fun problem(text: String) {
        problems.add(text)
        note(text)
    }
}
