package com.ixrovio.livecommon.link.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object LiveFileUtils {
    /**
     * 获取文件的上级目录路径
     */
    fun getParentDir(filePath: String): String? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(filePath), this, false, 7917, 2)
        if (result.isSupported) {
            return result.result as String?
        }
        AppMethodBeat.i(37783);
        // Returns null when the path has no parent part: "a.zip" gives null, "/x/a.zip" gives
        // "/x".
        val parent = File(filePath).parent
        AppMethodBeat.o(37783);
        return parent
    }


    /**
     * Entries are written under toPath in archive order. Entries with a null name, or a name
     * containing "../", are skipped.
     */
    fun unzip(fromPath: String, toPath: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(fromPath, toPath), this, false, 7917, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(37785);
        val zipInputStream = ZipInputStream(FileInputStream(fromPath))
        var zipEntry: ZipEntry?
        try {
            zipEntry = zipInputStream.nextEntry
            while (zipEntry != null) {
                val entryName = zipEntry.name
                if (entryName == null) {
                    // The stream must advance before continue, otherwise the loop would read the
                    // same entry forever.
                    zipEntry = zipInputStream.nextEntry
                    continue
                }
                //跳过指向上级目录的条目
                if (entryName.contains("../")) {
                    zipEntry = zipInputStream.nextEntry
                    continue
                }
                //文件
                if (!zipEntry.isDirectory) {
                    //重新创建一个空文件
                    val file = File(toPath + File.separator + entryName)
                    // An existing file is replaced rather than appended to.
                    if (file.exists()) {
                        file.delete()
                    }
                    // Parents are created here because a file entry can come before the entry for
                    // its directory, or without one.
                    file.parentFile?.mkdirs()
                    file.createNewFile()
                    //获取文件的输出流
                    val fileOutputStream = FileOutputStream(file)
                    //读取（字节）字节到缓冲区
                    var len = -1
                    // Copies the current entry in chunks of up to 10240 bytes; read returns -1 at
                    // the end of this entry, not the end of the archive.
                    val buffer = ByteArray(10240)
                    while (zipInputStream.read(buffer).also { len = it } != -1) {
                        //从缓冲区（0）位置写入（字节）字节
                        fileOutputStream.write(buffer, 0, len)
                    }
                    //关闭不再需要的流并释放与它们相关的系统资源
                    fileOutputStream.flush()
                    fileOutputStream.close()
                } else {

                    val file = File(toPath + File.separator + entryName)
                    file.mkdirs()
                }
                zipEntry = zipInputStream.nextEntry
            }
        } finally {
            // Runs even when extraction throws, so the archive is always closed.
            zipInputStream.close()
        }
        AppMethodBeat.o(37785);
    }
}
