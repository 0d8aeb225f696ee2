/*
 * Writes a zip with a "downloaded" entry for each library's 32- and 64-bit path under
 * assets_liteObs and unpacks it to the sd-card path. It then overwrites the unpacked libraries
 * with "replaced", runs preCopy2APP, and checks that each library's app copy for the running ABI
 * still reads "downloaded".
 */
package com.ixrovio.beauty.utils

import android.app.Application
import com.ixrovio.app.start.initRouterWithoutApp
import com.velvatra.environment.EnvironmentService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The lite-obs libraries reach private storage from the downloaded, md5-checked zip.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiteObsAssetsUtilTest {

    @Test
    fun aLibraryReplacedOnTheSdCardIsNotCopied() {
        val application = RuntimeEnvironment.getApplication()
        initRouterWithoutApp(application)
        EnvironmentService.getInstance().init(application)

        val util = LiteObsAssetsUtil
        // Each library gives two entries, one under its 32-bit folder and one under its 64-bit
        // folder.
        val libraries = util.SO_FILES_LITE_OBS.flatMap { listOf("${it.so32Dir}/${it.name}", "${it.so64Dir}/${it.name}") }
        File(util.zipFilePath).parentFile!!.mkdirs()
        ZipOutputStream(FileOutputStream(util.zipFilePath)).use { zip ->
            for (library in libraries) {
                zip.putNextEntry(ZipEntry("assets_liteObs/$library"))
                zip.write("downloaded".toByteArray())
            }
        }
        util.unZip(util.zipFilePath, util.sdCardAbsPath)
        libraries.forEach { File(util.assetsSDCardDirAbsPath, it).writeText("replaced") }

        util.preCopy2APP()

        // Only the copy that matches checkArm64Flavor is checked: app64 on that flavor, app32
        // otherwise.
        util.SO_FILES_LITE_OBS.forEach { so ->
            util.provideSoFiles(so) { _, _, app32, app64 ->
                assertEquals("downloaded", File(if (util.checkArm64Flavor()) app64 else app32).readText())
            }
        }
    }
}
