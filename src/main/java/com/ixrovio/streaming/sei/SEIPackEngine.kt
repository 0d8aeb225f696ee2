/*
 * Collects SEI key/value entries in a concurrent map and serializes them, through a per-thread
 * Gson, into a SEIPackProvider whose get wraps the payload in SEINewPackage JSON. reset must run
 * before put or remove take effect: provider starts null, and until then store calls are skipped.
 * clear drops both the map and the provider, so later puts only fill the map until the next reset.
 * Each store advances seed, and a provider's first non-empty get advances it once more.
 */
package com.ixrovio.streaming.sei

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.ixrovio.compress.libz.LibZ
import com.velvatra.sona.component.video.SEIProvider
import com.velvatra.util.log.LogUtil
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap

object SEIPackEngine {

    /**
     * 保存序列化后的SEI数据（超过400字节时压缩），get()返回打包后的SEINewPackage的JSON
     */
    internal class SEIPackProvider : SEIProvider {

        private var packet: SEINewPackage? = null

        private var payload: String? = null

        private var compressed = false

        override fun reset() {
            this.packet = null
            this.payload = null
            this.compressed = false
        }

        fun getPayload(): String = payload ?: ""

        fun store(source: String) {
            val instance: Charset = StandardCharsets.ISO_8859_1
            // Payloads over 400 ISO-8859-1 bytes are compressed. The result is kept as ISO-8859-1
            // text, which maps each byte to one char, so the compressed bytes survive inside the
            // String.
            if (source.toByteArray(instance).size > 400) {
                payload = String(LibZ.compress(source), instance)
                compressed = true
            } else {
                payload = source
                compressed = false
            }
            seed++
        }

        override fun get(): String {
            AppMethodBeat.i(100075); val payload = getPayload();
            // An empty payload yields an empty string and leaves packet untouched. This happens
            // right after reset or once every key is removed.
            if (payload.isEmpty()) {
                AppMethodBeat.o(100075); return "";
            }
            if (null == packet) {
                packet = SEINewPackage(h = SEINewHeader(v = 3))
                ++seed;
            }
            packet?.h?.also {
                it.c = if (compressed) 1 else 0
                // l counts the characters of the stored payload, which for compressed data equals
                // its byte count.
                it.l = payload.length
                it.n = seed
                it.ts = System.currentTimeMillis()
            }
            packet?.b = payload
            val just = gson2.toJson(packet);
            AppMethodBeat.o(100075);
            return just;
        }

    }

    /**
     * One Gson per thread, created lazily by gson2.
     */
    private val gsonHolder = ThreadLocal<Gson>()

    private val gson2: Gson
        get() {
            AppMethodBeat.i(100081);
            var gson = gsonHolder.get();
            if (null != gson) {
                AppMethodBeat.o(100081);
                return gson;
            }
            gson = Gson();
            gsonHolder.set(gson);
            AppMethodBeat.o(100081);
            return gson;
        }

    private var source = ConcurrentHashMap<String, Any>()

    private var provider: SEIPackProvider? = null

    fun getProvider(): SEIProvider? {
        return provider
    }

    private val logKeys = arrayListOf("layout", "multiLink")

    fun put(key: String, value: Any?) {
        AppMethodBeat.i(100083)
        // Null values are stored as empty strings because ConcurrentHashMap rejects null values.
        source[key] = value ?: ""

        if (source.isEmpty()) {
            provider?.store("")
        } else {
            provider?.store(gson2.toJson(source))
        }

        // Only the layout and multiLink keys are logged.
        if (logKeys.contains(key)) {
            LogUtil.i("[SEIPackEngine][pack]key:${key}----value:${gson2.toJson(value)}")
        }
        AppMethodBeat.o(100083)
    }

    fun remove(key: String) {
        AppMethodBeat.i(100084)
        source.remove(key)
        if (source.isEmpty()) {
            provider?.store("")
        } else {
            provider?.store(gson2.toJson(source))
        }
        AppMethodBeat.o(100084)
    }

    fun clear() {
        AppMethodBeat.i(100085)
        source.clear()
        provider?.reset()
        provider = null
        AppMethodBeat.o(100085)
    }

    fun reset() {
        AppMethodBeat.i(100082); source.clear(); provider = SEIPackProvider(); AppMethodBeat.o(100082)
    }
}
