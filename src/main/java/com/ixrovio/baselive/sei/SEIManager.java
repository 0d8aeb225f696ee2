/*
 * Turns raw SEI bytes from the player into a fastjson object and passes the parsed items to
 * registered consumers. decode turns the bytes into JSON and can narrow them to one user's
 * sub-object. The result is stored as the latest seiJson and passed with its "v" version to the
 * current SEIDataParser, whose callback hands each SEIData to every consumer. The parser instance
 * is the shared state: reset and bindRoom swap in a fresh one, while the clear-by-type methods ask
 * it to reset one SEIDataType. The started flag gates only sendSei; parseSei and decodeUserSEI
 * dispatch whether or not start was called.
 */
package com.ixrovio.baselive.sei;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

/**
 * 直播流 SEI 的分发中心：解析播放器回调的 SEI 数据，交给 SEIDataParser 逐项解析后分发给各消费者
 */
public class SEIManager {

    /**
     * Shared instance returned by both getInstance and instance(); the public constructor still
     * allows separate managers with their own consumers and parser.
     */
    public static final SEIManager instance = new SEIManager();

    public static SEIManager getInstance() {
        return instance;
    }

    public static SEIManager instance() {
        return instance;
    }

    /**
     * Copy-on-write, so dispatch iterates a snapshot: a consumer added or removed during a frame
     * takes effect from the next frame.
     */
    private final CopyOnWriteArrayList<SEIConsumer<SEIData>> consumers = new CopyOnWriteArrayList<>();

    private SEIDataParser parser = new SEIDataParser();

    private JSONObject seiJson;

    private String liveRoomId = "";

    private String pullUrl = "";

    private boolean started;

    public SEIManager() {
    }

    // ---------------- 消费者 ----------------

    public void addConsumer(SEIConsumer<SEIData> consumer) {
        if (consumer != null && !consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    public void removeConsumer(SEIConsumer<SEIData> consumer) {
        consumers.remove(consumer);
    }

    public void register(SEIConsumer<SEIData> consumer) {
        addConsumer(consumer);
    }

    public void unregister(SEIConsumer<SEIData> consumer) {
        removeConsumer(consumer);
    }

    public void registerConsumer(SEIConsumer<SEIData> consumer) {
        addConsumer(consumer);
    }

    // ---------------- 房间 ----------------

    /**
     * 进入直播间开始接收 SEI，缓存从头开始
     */
    public void start(String liveRoomId, String pullUrl) {
        bindRoom(liveRoomId, pullUrl);
        started = true;
    }

    /**
     * 离开直播间，清空缓存，之后收到的 SEI 不再分发
     */
    public void stop() {
        started = false;
        reset();
    }

    public void bindRoom(String liveRoomId, String pullUrl) {
        this.liveRoomId = liveRoomId == null ? "" : liveRoomId;
        this.pullUrl = pullUrl == null ? "" : pullUrl;
        // Binding a room also discards the parser and the last JSON, so start always begins with a
        // fresh parser.
        reset();
    }

    public void setParams(String liveRoomId, String pullUrl) {
        bindRoom(liveRoomId, pullUrl);
    }

    /**
     * 清空已解析的缓存，下一帧 SEI 的每一项都会重新分发
     */
    public void reset() {
        parser = new SEIDataParser();
        seiJson = null;
    }

    public void resetSei() {
        reset();
    }

    public void clearSei() {
        // Unlike reset, this keeps the parser, so only what getSeiJson returns changes.
        seiJson = null;
    }

    public JSONObject getSeiJson() {
        return seiJson;
    }

    // ---------------- 按类型清除 ----------------

    public void clearData(SEIDataType type) {
        parser.resetByType(type);
    }

    public void clearSEIData(SEIDataType type) {
        clearData(type);
    }

    public void closeSEI(SEIDataType type) {
        clearData(type);
    }

    public void resetData(SEIDataType type) {
        clearData(type);
    }

    /**
     * 关注某类数据：清除该类缓存，使下一帧立即分发当前值
     */
    public void registerDataType(SEIDataType type) {
        clearData(type);
    }

    public void registerDataListener(SEIDataType type) {
        registerDataType(type);
    }

    // ---------------- 解析 ----------------

    public void parseSei(byte[] data) {
        parseSei(data, "");
    }

    /**
     * 解析一帧 SEI，uid 非空时取其中该用户的数据
     */
    public void parseSei(byte[] data, String uid) {
        JSONObject json = decode(data, uid);
        if (json != null) {
            dispatch(json);
        }
    }

    /**
     * 直播间内收到的 SEI，仅在 start 之后分发
     */
    public void sendSei(byte[] data) {
        if (started) {
            parseSei(data, "");
        }
    }

    public void decodeUserSEI(byte[] data, String uid) {
        parseSei(data, uid);
    }

    private JSONObject decode(byte[] data, String uid) {
        if (data == null || data.length == 0) {
            return null;
        }
        String text = new String(data, StandardCharsets.UTF_8);
        // Keeps only the span from the first '{' to the last '}' and drops any bytes around it:
        // "ab{"v":2}cd" becomes {"v":2}, while "}{" is rejected because end lies before start.
        int start = text.indexOf('{');
        int end = text.lastIndexOf('}');
        if (start < 0 || end <= start) {
            return null;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(text.substring(start, end + 1));
        } catch (Exception e) {
            return null;
        }
        if (json != null && !TextUtils.isEmpty(uid)) {
            JSONObject userJson = json.getJSONObject(uid);
            // With no entry for uid, the whole frame is used instead.
            if (userJson != null) {
                json = userJson;
            }
        }
        return json;
    }

    private void dispatch(JSONObject json) {
        // Stored before parsing, so getSeiJson shows this frame even when parsing yields no items.
        seiJson = json;
        // getIntValue gives 0 when "v" is absent.
        int version = json.getIntValue("v");
        parser.parseSei(version, json, (seiData, msg) -> {
            for (SEIConsumer<SEIData> consumer : consumers) {
                // An exception from one consumer is dropped, so the remaining consumers still
                // receive the item.
                try {
                    consumer.accept(seiData);
                } catch (Exception ignored) {
                }
            }
            // The callback is a Kotlin function type returning Unit, so the Java lambda must
            // return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }
}
