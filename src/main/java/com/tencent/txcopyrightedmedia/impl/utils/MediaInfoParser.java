/*
 * Parses a media-info JSON object. Under its "media" key it reads basic video details, the
 * streaming outputs, image sprite URLs and key-frame descriptions into the fields. The plain
 * output and each DRM output go through parseOutput, which rebuilds streamInfo on every call, so
 * the last output present wins. DRM URLs get the token inserted before their last path segment.
 * Absent optional sections leave their fields as they were.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 媒资信息解析结构切片
 */
public final class MediaInfoParser {
    /**
     * The only externally readable field; it is replaced by each output that is parsed.
     */
    public StreamingInfo streamInfo;
    private SpriteInfo imageSpriteInfo;
    private List<KeyFrameDesc> keyFrames;
    private VideoBasicInfo basicInfo;
    private String type;

    private static String addDrmToken(String playURL, String drmToken) {
        if (playURL != null) {
            String[] array = playURL.split("/");
            if (array.length > 0) {
                String str = array[array.length - 1];
                int index = playURL.lastIndexOf(str);
                String pre = playURL.substring(0, index);
                String post = playURL.substring(index);
                playURL = pre + "voddrm.token." + drmToken + "." + post;
            }
        }
        return playURL;
    }

    /**
     * An object without a keyFrameDescList still resets keyFrames to an empty list.
     */
    private void parseKeyFrames(JSONObject keyFrameJSON) {
        if (keyFrameJSON == null) {
            return;
        }

        keyFrames = new ArrayList<>();
        JSONArray array = keyFrameJSON.optJSONArray("keyFrameDescList");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject keyFrameDesJSON = array.optJSONObject(i);
                KeyFrameDesc keyFrameDes = new KeyFrameDesc();
                keyFrameDes.timeOffset = keyFrameDesJSON.optLong("timeOffset");
                keyFrameDes.content = keyFrameDesJSON.optString("content");
                keyFrames.add(keyFrameDes);
            }
        }
    }

    /**
     * An absent or empty array leaves subStreams as the freshly created StreamingInfo has it.
     */
    private void parseResolutions(JSONArray resolutions) {
        if (resolutions == null || resolutions.length() <= 0) {
            return;
        }
        streamInfo.subStreams = new ArrayList<>();
        for (int i = 0; i < resolutions.length(); i++) {
            JSONObject resolutionJSON = resolutions.optJSONObject(i);
            SubStreamInfo resolution = new SubStreamInfo();
            resolution.width = resolutionJSON.optInt("width");
            resolution.height = resolutionJSON.optInt("height");
            resolution.resolutionName = resolutionJSON.optString("resolutionName");
            resolution.type = resolutionJSON.optString("type");
            streamInfo.subStreams.add(resolution);
        }
    }

    /**
     * getJSONObject throws when "media" is missing, and the empty catch then leaves every field
     * unchanged; the optional lookups after it do not throw.
     */
    public final void parse(JSONObject jsonObject) {
        try {
            JSONObject main = jsonObject.getJSONObject("media");
            if (main == null) {
                return;
            }
            JSONObject basicInfoJSON = main.optJSONObject("basicInfo");
            if (basicInfoJSON != null) {
                basicInfo = new VideoBasicInfo();
                basicInfo.name = basicInfoJSON.optString("name");
                basicInfo.duration = (float) basicInfoJSON.optDouble("duration");
                basicInfo.description = basicInfoJSON.optString("description");
                basicInfo.coverUrl = basicInfoJSON.optString("coverUrl");
            }
            JSONObject streamingInfoJSON = main.optJSONObject("streamingInfo");
            if (streamingInfoJSON != null) {
                JSONObject plainOutputJSON = streamingInfoJSON.optJSONObject("plainOutput");
                if (plainOutputJSON != null) {
                    parseOutput(plainOutputJSON, "");
                }
                JSONArray drmOutputJSONArr = streamingInfoJSON.optJSONArray("drmOutput");
                if (drmOutputJSONArr != null && drmOutputJSONArr.length() > 0) {
                    for (int i = 0; i < drmOutputJSONArr.length(); i++) {
                        JSONObject drmOutputJSON = drmOutputJSONArr.optJSONObject(i);
                        // The token comes from the enclosing streamingInfo, so every DRM output
                        // shares one token; an empty token leaves the URL unchanged.
                        String drmToken = streamingInfoJSON.optString("drmToken");
                        parseOutput(drmOutputJSON, drmToken);
                    }
                }
            }
            JSONObject imageSpriteInfoJSON = main.optJSONObject("imageSpriteInfo");
            if (imageSpriteInfoJSON != null) {
                imageSpriteInfo = new SpriteInfo();
                imageSpriteInfo.webVttUrl = imageSpriteInfoJSON.optString("webVttUrl");
                JSONArray imageUrlArray = imageSpriteInfoJSON.optJSONArray("imageUrls");
                if (imageUrlArray != null && imageUrlArray.length() > 0) {
                    List<String> imageUrls = new ArrayList<>();
                    for (int i = 0; i < imageUrlArray.length(); i++) {
                        String url = imageUrlArray.optString(i);
                        imageUrls.add(url);
                    }
                    imageSpriteInfo.imageUrls = imageUrls;
                }
            }
            JSONObject keyFrameJSON = main.optJSONObject("keyFrameDescInfo");
            parseKeyFrames(keyFrameJSON);
        } catch (JSONException e) {
        }
    }

    private void parseOutput(JSONObject output, String drmToken) {
        if (output != null) {
            streamInfo = new StreamingInfo();
            String playURL = "";
            if (!TextUtils.isEmpty(drmToken)) {
                String url = output.optString("url");
                playURL = addDrmToken(url, drmToken);
            } else {
                playURL = output.optString("url");
            }
            streamInfo.playUrl = playURL;
            // type is overwritten by each output too, so it matches the streamInfo that survives.
            type = output.optString("type");
            JSONArray subStreamsJSONArray = output.optJSONArray("subStreams");
            parseResolutions(subStreamsJSONArray);
        }
    }
}
