/*
 * Fetches an M3U8 playlist from url, reading it from the file cache when possible and from the
 * network otherwise, then turns each #EXT-X-MEDIA line into a BgmTrack. url must be set before
 * loadPlaylist runs, and findTrack and getTracks read the list it fills. Every access to that list
 * locks PlaylistLoader.class, so all instances share one lock. loadPlaylist reports its outcome as
 * an ErrorCode: 0 on success, -2 when cancelled, -4 on a non-2xx status and -6 for an empty url or
 * a parse failure.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import android.text.TextUtils;

import com.tencent.txcopyrightedmedia.ErrorCode;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 版权音乐播放列表加载类
 */
public class PlaylistLoader extends HttpResource {
    public String url;
    private byte[] data;
    /**
     * Guarded by the class-level lock, and cleared and refilled on each load instead of being
     * reassigned.
     */
    private ArrayList<BgmTrack> tracks = new ArrayList<>();

    public PlaylistLoader(final RequestContext ctx) {
        super(ctx);
    }

    /**
     * Returns the first track in playlist order whose kind equals language and whose trackType
     * matches, or null if none does; TextUtils.equals treats two nulls as equal.
     */
    public final BgmTrack findTrack(final String language, final int trackType) {
        synchronized (PlaylistLoader.class) {
            for (BgmTrack track : tracks) {
                if (TextUtils.equals(track.kind, language) && track.trackType == trackType) {
                    return track;
                }
            }
            return null;
        }
    }

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * Copies the list under the lock so callers can iterate it while a concurrent load clears and
     * refills it.
     */
    public final ArrayList<BgmTrack> getTracks() {
        final ArrayList<BgmTrack> tracks = new ArrayList<>();
        synchronized (PlaylistLoader.class) {
            tracks.addAll(this.tracks);
        }
        return tracks;
    }

    /**
     * 加载播放列表
     * @return 错误码
     */
    public final ErrorCode loadPlaylist() {
        // 检查是否终止加载
        if (getContext().cancelled) {
            return new ErrorCode(-2, "Cancel by user.");
        }
        // 检查URL是否为空
        if (TextUtils.isEmpty(url)) {
            return new ErrorCode(-6, "Get url fail.");
        }
        // 尝试从文件缓存获取数据
        if (getFileCache() != null) {
            // With a cache, its result replaces data even when null, which forces a fetch; without
            // one, bytes left by an earlier call are reused.
            this.data = getFileCache().get(this.url, getCacheTag());
        }
        // 如果缓存无数据，发起网络请求
        if (null == this.data) {
            HttpClient client = HttpClient.SharedInstance.instance;
            HttpClient.HttpResponse res = HttpClient.execute(openConnection2());
            // 请求后检查是否终止
            if (getContext().cancelled) {
                return new ErrorCode(-2, "Cancel by user.");
            }

            // 功能：检查状态码是否在200-299范围内，判断请求是否成功。
            if (res.statusCode < 200 || res.statusCode >= 300) {
                // The status code and reason also go into error.detail, so callers can read them
                // apart from the message.
                ErrorCode error = new ErrorCode(-4, "Fetch " + url
                        + " fail. Status: " + res.statusCode);
                error.detail.withCode(String.valueOf(res.statusCode)).setMessage(res.reason);
                return error;
            }
            this.data = res.data;
            // 缓存数据
            if (getFileCache() != null && getNetwork().getMaxCacheItemCount() > 0) {
                getFileCache().put(this);
            }
        }
        // 解析数据并更新播放列表
        ByteArrayInputStream inputStream = new ByteArrayInputStream(this.data);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        synchronized (PlaylistLoader.class) {
            // Cleared before parsing, so a failed parse leaves only the tracks read before the
            // error.
            tracks.clear();
        }

        String line;
        try {
            // 循环读取每一行M3U8数据。
            while (null != (line = reader.readLine())) {
                final String EXT_X_MEDIA = "#EXT-X-MEDIA:";
                if (line.startsWith(EXT_X_MEDIA)) {
                    // For #EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID="g",NAME="en",URI="a.m3u8" this leaves
                    // four attributes; TYPE matches no branch, and each of the other three keeps
                    // the second element returned by parseAttribute.
                    line = line.substring(EXT_X_MEDIA.length());

                    String groupId = null;
                    String trackKind = null;
                    String url = null;
                    final String[] allAttrs = line.split(",");
                    // 解析每个属性字段
                    for (String attr : allAttrs) {
                        if (null == attr) {
                            continue;
                        }
                        if (attr.startsWith("GROUP-ID")) {
                            String[] tmp = PlaylistParser.parseAttribute(attr);
                            if (tmp != null) {
                                groupId = tmp[1];
                            }

                        } else if (attr.startsWith("NAME")) {
                            String[] tmp = PlaylistParser.parseAttribute(attr);
                            if (tmp != null) {
                                trackKind = tmp[1];
                            }

                        } else if (attr.startsWith("URI")) {
                            String[] tmp = PlaylistParser.parseAttribute(attr);
                            if (tmp != null) {
                                // Relative URIs resolve against the playlist's url field, not the
                                // local variable of the same name.
                                url = PlaylistParser.resolveUrl(this.url, tmp[1]);
                            }
                        }
                    }

                    // A track is added even when attributes were missing, with those arguments
                    // left null.
                    final BgmTrack track = new BgmTrack(getContext(), groupId, trackKind, url);
                    synchronized (PlaylistLoader.class) {
                        tracks.add(track);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading or parsing ends the load with -6 and the exception text
            // in detail.
            e.printStackTrace();
            final ErrorCode error = new ErrorCode(-6, "Init bgm playlist fail.");
            error.detail.setMessage(e.toString());
            return error;
        }

        // Code 0 is returned even when no #EXT-X-MEDIA line was found and the list is empty.
        return new ErrorCode(0, null);
    }

    @Override
    public final byte[] getData() {
        return data;
    }
}
