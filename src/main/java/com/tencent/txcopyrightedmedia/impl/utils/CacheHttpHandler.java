/*
 * Serves audio requests for the local proxy. It reads the track id, bitrate and business type from
 * the query and loads the track through the shared cache. It then joins the init segment and media
 * segments into one in-memory body, applies any Range header, and answers with audio/mp4. The
 * cache field must be set before requests arrive. A PlaybackStats record is filled along the way
 * and reported on every outcome except a missing parameter.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.txcopyrightedmedia.ErrorCode;
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * music cache http handler,处理播放里面的路由
 */
public final class CacheHttpHandler implements LocalProxyServer.SourceResolver {
    /**
     * Shared service container; while it is null, every well-formed request gets a "SERVER INIT
     * FAIL" text reply.
     */
    public ServiceContainer cache = null;

    @Override
    public final HttpResponses.ProxyResponse resolve(final String path, final String query, final Map<String, String> reqHeaders) {
        int buzType = -1;
        String musicId = null;
        String bitrate = null;
        PlaybackStats playbackStats = new PlaybackStats("", "");
        playbackStats.begin();
        playbackStats.setStage(100);
        Uri original =
                Uri.parse("http://" + LocalProxyServer.DEFAULT_HOST + ":" + LocalProxyServer.DEFAULT_PORT + path + "?" + query);
        original.toString();
        // Only the root path carries the parameters; any other path leaves them null, which ends
        // in NOT_FOUND.
        if (TextUtils.isEmpty(path) || TextUtils.equals("/", path)) {
            musicId = original.getQueryParameter("mid");
            bitrate = original.getQueryParameter("bitrate");
            String btStr = original.getQueryParameter("bt");
            // A missing or non-numeric bt makes parseInt throw, leaving buzType at -1, which the
            // next check treats as absent.
            try {
                buzType = Integer.parseInt(btStr);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        if (musicId == null || bitrate == null || buzType == -1) {
            return HttpResponses.newResponse(HttpResponses.ProxyResponse.ResponseStatus.NOT_FOUND,
                    "text/plain", "SOURCE NOT FOUND");
        }

        // Range values: "bytes=100-199" gives 100 and 199, and "bytes=100-" gives 100 and 0
        // because split drops the trailing empty part. No header leaves both at 0, meaning the
        // whole body.
        int startPos = 0;
        int endPos = 0;
        for (Map.Entry<String, String> kv : reqHeaders.entrySet()) {
            String key = kv.getKey();
            String value = kv.getValue();
            if ("range".equalsIgnoreCase(kv.getKey())) {
                String[] headers = kv.getValue().split("=");
                if (headers.length == 2) {
                    String[] posArr = headers[1].split("-");
                    if (posArr.length > 0) {
                        startPos = Integer.parseInt(posArr[0]);
                    }
                    if (posArr.length > 1) {
                        endPos = Integer.parseInt(posArr[1]);
                    }
                }
            }
        }
        if (cache == null) {
            playbackStats.errorCode = -1;
            ReportManager.getInstance().report(
                    playbackStats
                            .setMessage("SERVER INIT FAIL"));
            return HttpResponses.newResponse(HttpResponses.ProxyResponse.ResponseStatus.OK, "text/plain", "SERVER INIT FAIL");
        }
        playbackStats.musicId = musicId;
        playbackStats.bitrate = bitrate;
        playbackStats.typeName = BgmTrack.getTypeName(buzType);
        playbackStats.musicUri = TXCopyrightedMedia.genMusicURI(musicId, buzType, bitrate);
        FetchParams fetchParams = new FetchParams();
        fetchParams.id = musicId;
        fetchParams.path = bitrate;
        BgmTrack playerObj = null;
        // The context is marked reused and cache-sourced before the loader fetches the track for
        // the single bitrate and type pair in items.
        RequestContext requestContext = new RequestContext(cache, fetchParams);
        requestContext.reused = true;
        requestContext.fromCache = true;
        PlaylistLoader loader = new PlaylistLoader(requestContext);
        int errCode = -1;
        ArrayList<BgmTrack.NamedValue> items = new ArrayList<>();
        items.add(new BgmTrack.NamedValue(bitrate, buzType));

        // A non-zero code stops here with a text body holding the code and message, while the
        // detail goes into the report.
        ErrorCode errorFind = RequestExecutor.execute(cache, loader, 3, items, null);
        errCode = errorFind.code;
        if (errCode != 0) {
            ReportManager.getInstance().report(playbackStats.setMessage(errorFind.detail));
            return HttpResponses.newResponse(HttpResponses.ProxyResponse.ResponseStatus.OK, "text/plain", "SERVER GET BGM ERROR: " + "err_code: " + errCode + ", err_msg: " + errorFind.msg);
        }
        // Looked up only after a successful fetch, using the same bitrate and type that were
        // requested.
        playerObj = loader.findTrack(bitrate, buzType);

        final ByteArrayOutputStream wholeData = new ByteArrayOutputStream();
        try {
            // offset is the running absolute position in the concatenated stream; each writeRange
            // call receives the requested range together with the start offset of its piece.
            int offset = 0;
            DataResponse initSegment = playerObj.initSegment;
            if (initSegment != null) {
                PlaylistParser.writeRange(wholeData, startPos, endPos, offset, initSegment.data);
                if (initSegment.data != null) {
                    offset += initSegment.data.length;
                }
            }
            int idx = 0;
            // Segments are appended in index order; a null segment or null data is skipped without
            // advancing offset.
            while (idx < playerObj.segments.size()) {
                ConfiguredDataResponse seg = playerObj.getSegment(idx);
                if (seg != null) {
                    PlaylistParser.writeRange(wholeData, startPos, endPos, offset, seg.data);
                    if (seg.data != null) {
                        offset += seg.data.length;
                    }
                }
                idx++;
            }
            byte[] data = wholeData.toByteArray();
            try {
                wholeData.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An end of 0 is reported as the last byte: for 1000 bytes in total and no range,
            // Content-Range reads "bytes 0-999/1000".
            int pos = endPos;
            if (pos == 0) {
                pos = offset - 1;
            }
            InputStream body = new ByteArrayInputStream(data);
            // Status is 206 when either bound is non-zero, else 200; the body length is
            // data.length, while the total after the slash is offset, the full concatenated size.
            HttpResponses.ProxyResponse ret =
                    HttpResponses.newResponse((startPos > 0 || endPos > 0)
                            ? HttpResponses.ProxyResponse.ResponseStatus.PARTIAL_CONTENT
                            : HttpResponses.ProxyResponse.ResponseStatus.OK, "audio/mp4", body, data.length);
            ret.addHeader("Content-Range", "bytes " + startPos + "-" + pos + "/" + Integer.toString(offset));
            playbackStats.setStage(102);
            ReportManager.getInstance().report(playbackStats);
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            playbackStats.errorCode = -5;
            ReportManager.getInstance().report(playbackStats.setMessage("SERVER IOException").setMessage(e.toString()));
            return HttpResponses.newResponse(HttpResponses.ProxyResponse.ResponseStatus.OK, "text/plain", "SERVER IOException");
        } finally {
            try {
                wholeData.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
