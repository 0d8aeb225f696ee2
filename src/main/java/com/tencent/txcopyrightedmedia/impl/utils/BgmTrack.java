/*
 * Loads the text playlist for one track, from the file cache or over HTTP, and turns it into the
 * objects needed to fetch its media. load reads the body line by line. An #EXT-X-MAP entry becomes
 * initSegment, and #EXT-X-KEY entries fill the CipherInfo, with the key fetched and then decrypted
 * using the request entry's token and nonce. The line after each #EXTINF becomes either a
 * SubtitleResource or a ConfiguredDataResponse that shares the cipher. The segment list is guarded
 * by a lock on the class object, so getSegment can be called from another thread while load fills
 * it.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import android.text.TextUtils;

import com.tencent.txcopyrightedmedia.ErrorCode;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class BgmTrack extends HttpResource {

    public static final class NamedValue {
        public String name;
        public int value;

        public NamedValue(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * The same instance is passed to each segment that load creates, and each #EXT-X-KEY line
     * overwrites its fields in place.
     */
    private CipherInfo cipher;
    /**
     * Raw playlist bytes from the cache or the HTTP body, returned by getData; saveCache receives
     * this object only after it is set.
     */
    private byte[] data;
    public DataResponse initSegment;
    String kind;
    public ArrayList<ConfiguredDataResponse> segments;
    public SubtitleResource subtitle;
    private String trackName;
    /**
     * 1 for the original track, 2 for accompaniment, 3 for subtitles, and left at 0 otherwise;
     * getTypeName turns these codes into labels.
     */
    int trackType;
    private String url;

    public BgmTrack(RequestContext requestContext, String kind, String trackName, String url) {
        super(requestContext);
        this.segments = new ArrayList();
        this.cipher = new CipherInfo();
        this.kind = kind;
        this.trackName = trackName;
        // Name checks run before the kind check, so a Subtitles-kind track named soundtrack still
        // gets type 1; the Chinese names are accepted alongside the English ones.
        if (TextUtils.equals(trackName, "soundtrack") || TextUtils.equals(trackName, "原唱")) {
            this.trackType = 1;
        } else if (TextUtils.equals(trackName, "accompaniment") || TextUtils.equals(trackName, "伴奏")) {
            this.trackType = 2;
        } else if (TextUtils.equals(kind, "Subtitles")) {
            this.trackType = 3;
        }
        this.url = url;
    }

    /**
     * An index at or past the end returns null, so a caller polling while load runs gets null
     * until that segment has been parsed; a negative index makes ArrayList throw.
     */
    public final ConfiguredDataResponse getSegment(int index) {
        synchronized (BgmTrack.class) {
            if (index < this.segments.size()) {
                return (ConfiguredDataResponse) this.segments.get(index);
            }
            return null;
        }
    }

    @Override
    public final byte[] getData() {
        return this.data;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    /**
     * Returns an ErrorCode with code 0 on success, -2 when cancelled, -4 for a non-2xx playlist
     * response, and -6 for a missing URL or any parse, key or stream failure.
     */
    public final ErrorCode load() {
        if (getContext().cancelled) {
            return new ErrorCode(-2, "Cancel by user.");
        }
        if (TextUtils.isEmpty(this.url)) {
            return new ErrorCode(-6, "Get url fail.");
        }
        // A cache hit skips the network, and a null result falls through to HTTP.
        if (getFileCache() != null) {
            this.data = getFileCache().loadCache(this.url, getCacheTag());
        }
        if (this.data == null) {
            HttpClient.HttpResponse response = HttpClient.Holder.instance.fetch(openConnection2());
            if (getContext().cancelled) {
                return new ErrorCode(-2, "Cancel by user.");
            }
            // Any status outside 200 to 299, for example 304 or 404, counts as a failure; the
            // status code and message go into the detail.
            if (response.statusCode < 200 || response.statusCode >= 300) {
                ErrorCode error = new ErrorCode(-4, "Fetch " + this.url + " fail. Status: " + response.statusCode);
                error.detail.setCode(String.valueOf(response.statusCode)).setMessage(response.message);
                return error;
            }
            this.data = response.body;
            // The playlist is written to the cache only when a positive item limit is configured.
            if (getNetwork().getMaxCacheItemCount() > 0) {
                getFileCache().saveCache(this);
            }
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(this.data);
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        // The list is cleared so that a repeated load rebuilds the segments instead of appending
        // to them.
        synchronized (BgmTrack.class) {
            this.segments.clear();
        }
        // Set by #EXTINF; the next line is taken as the media URI, then the flag is cleared.
        boolean foundSegment = false;
        try {
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    // Reaching the end of the input finishes successfully, even when no segment
                    // was found.
                    return new ErrorCode(0, null);
                }
                if (line.startsWith("#EXT-X-MAP:")) {
                    // 11 is the length of #EXT-X-MAP:, which leaves only the comma-separated
                    // attributes to split.
                    String mapString = line.substring(11);
                    for (String entry : mapString.split(",")) {
                        if (entry != null && entry.startsWith("URI")) {
                            String[] pair = PlaylistParser.parseKeyValue(entry);
                            if (pair != null && pair.length == 2) {
                                this.initSegment = new DataResponse(this.context, PlaylistParser.resolveUrl(this.url, pair[1]));
                                // Only the first URI attribute that parses into a pair is used.
                                break;
                            }
                        }
                    }
                } else if (line.startsWith("#EXT-X-KEY:")) {
                    String keyString = line.substring(11);
                    for (String entry2 : keyString.split(",")) {
                        if (entry2 != null) {
                            if (entry2.startsWith("URI")) {
                                String[] pair2 = PlaylistParser.parseKeyValue(entry2);
                                if (pair2 == null) {
                                    return new ErrorCode(-6, "Parse x-key error.");
                                }
                                // Relative key URIs are resolved against the playlist URL, and
                                // this request does not use the file cache.
                                HttpClient.HttpResponse keyResponse = HttpClient.Holder.instance.fetch(PlaylistParser.resolveUrl(this.url, pair2[1]));
                                byte[] enc = keyResponse.body;
                                if (enc == null || keyResponse.statusCode < 200 || keyResponse.statusCode >= 300) {
                                    ErrorCode error2 = new ErrorCode(-6, "Get x-key fail");
                                    error2.detail.setCode(String.valueOf(keyResponse.statusCode)).setMessage(keyResponse.message);
                                    return error2;
                                }
                                try {
                                    // The fetched bytes are decrypted with the hex-decoded token
                                    // and nonce of the request's CacheEntry.
                                    this.cipher.key = CryptoUtils.decrypt(enc, CryptoUtils.hexToBytes(getContext().entry.token), CryptoUtils.hexToBytes(getContext().entry.nonce), "NoPadding");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    ErrorCode error3 = new ErrorCode(-6, "Decrypt x-key error.");
                                    error3.detail.setMessage(ex.toString());
                                    return error3;
                                }
                            } else if (entry2.startsWith("METHOD")) {
                                String[] pair3 = PlaylistParser.parseKeyValue(entry2);
                                if (pair3 != null) {
                                    // A METHOD attribute that does not parse leaves the earlier
                                    // method in place.
                                    this.cipher.method = pair3[1];
                                }
                            } else if (entry2.startsWith("IV")) {
                                String[] pair4 = PlaylistParser.parseKeyValue(entry2);
                                if (pair4 == null) {
                                    return new ErrorCode(-6, "Parse x-key error.");
                                }
                                // The first two characters, such as a 0x prefix, are dropped
                                // before hex decoding.
                                this.cipher.iv = CryptoUtils.hexToBytes(pair4[1].substring(2));
                            }
                        }
                    }
                } else if (line.startsWith("#EXTINF:")) {
                    // continue skips the segment check, so the #EXTINF line itself is never taken
                    // as a URI.
                    foundSegment = true;
                    continue;
                }
                // The next line after #EXTINF is used as the URI whatever it contains, including a
                // MAP or KEY line that was handled above.
                if (foundSegment) {
                    if (TextUtils.equals("Subtitles", this.kind)) {
                        // A subtitle playlist keeps only the last URI listed, because each one
                        // replaces subtitle.
                        this.subtitle = new SubtitleResource(this.context, PlaylistParser.resolveUrl(this.url, line));
                    } else {
                        ConfiguredDataResponse segment = new ConfiguredDataResponse(this.context, PlaylistParser.resolveUrl(this.url, line), this.cipher);
                        synchronized (BgmTrack.class) {
                            this.segments.add(segment);
                        }
                    }
                    foundSegment = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorCode error5 = new ErrorCode(-6, "Init bgm stream fail.");
            error5.detail.setMessage(e.toString());
            return error5;
        }
    }

    /**
     * Maps the constructor's codes to labels; 0 or any other value gives unknown.
     */
    public static String getTypeName(int trackType) {
        if (trackType == 1) {
            return "Original";
        }
        if (trackType == 2) {
            return "Accompaniment";
        }
        if (trackType == 3) {
            return "Subtitle";
        }
        return "unknown";
    }
}
