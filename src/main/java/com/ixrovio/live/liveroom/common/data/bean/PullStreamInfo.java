/*
 * Describes one pull stream and picks which protocol variant to play. It holds a resolution
 * description, codec, stream id, default flag, supplier and a list of variants. Both selection
 * methods group entries by definition in first-seen order and keep at most one HDL entry per
 * definition. They then overwrite the list with those kept entries and return the kept entry
 * marked default, or else the first one. requestDefaultPullStreamProtocol works on this object's
 * pullUrls; the static method does the same to a passed list of LiveRoomStreamInfo.
 */
package com.ixrovio.live.liveroom.common.data.bean;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.live.data.LiveRoomStreamInfo;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> 多码率切流信息
 */
public class PullStreamInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 分辨率描述
     */
    private String desc;

    /**
     * 编码
     */
    private String codec;

    /**
     * 流Id
     */
    private String streamId;

    /**
     * 是否为默认分辨率
     */
    private boolean isDefault;

    private String protocol;
    private String supplier;


    private List<PullStreamProtocol> pullUrls;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public boolean getDefault() {
        return isDefault;
    }

    public void setDefault(boolean defaultStream) {
        isDefault = defaultStream;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public List<PullStreamProtocol> getPullUrls() {
        return pullUrls;
    }

    public void setPullUrls(List<PullStreamProtocol> pullUrls) {
        this.pullUrls = pullUrls;
    }

    public PullStreamProtocol requestDefaultPullStreamProtocol() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0],this,false,3306,0);
        if(result.isSupported){
            return (PullStreamProtocol)result.result;
        }
        AppMethodBeat.i(14550);
        PullStreamProtocol streamProtocol = null;
        // A null or empty list returns null and leaves the list untouched.
        if (pullUrls == null || pullUrls.isEmpty()) {
            AppMethodBeat.o(14550);
            return null;
        }
        // 对于同一码率，只保留HDL协议的流
        Map<String/* definition */, List<PullStreamProtocol>> map = new LinkedHashMap<>();
        for (int i = 0; i < pullUrls.size(); i++) {
            final PullStreamProtocol _info = pullUrls.get(i);
            List<PullStreamProtocol> list = map.get(_info.getDefinition());
            if (list == null) {
                list = new ArrayList<>();
                map.put(_info.getDefinition(), list);
            }
            list.add(_info);
        }
        // The list is changed in place. After this call pullUrls holds only the kept HDL entries,
        // so a second call works on the reduced list.
        pullUrls.clear();
        Iterator<Map.Entry<String, List<PullStreamProtocol>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            List<PullStreamProtocol> infoList = iterator.next().getValue();
            PullStreamProtocol info = null;
            // The loop never breaks, so when a definition has several HDL entries the last one
            // wins. For example, 720p [HDL-1, RTMP, HDL-2] keeps HDL-2. Each entry's protocol must
            // be non-null, since equals is called on it.
            for (int i = 0; i < infoList.size(); i++) {
                PullStreamProtocol item = infoList.get(i);
                if (item.getProtocol().equals("HDL")) {
                    info = item;
                }
            }
            // A definition with no HDL entry is dropped entirely.
            if (info != null) {
                pullUrls.add(info);
            }
        }
        map.clear();
        // An empty list here means no definition had any HDL entry, and the list is now left
        // empty.
        if (pullUrls.isEmpty()) {
            AppMethodBeat.o(14550);
            return null;
        }
        // 优先返回默认的HDL流，否则返回首项
        for (PullStreamProtocol protocol : pullUrls) {
            // Every kept entry is HDL at this point. The first one flagged default is returned.
            if (protocol.getDefault() && protocol.getProtocol().equals("HDL")) {
                AppMethodBeat.o(14550);
                return protocol;
            }
        }
        // Worked example: input [A 720p HDL, B 720p RTMP, C 1080p HDL default] leaves [A, C] and
        // returns C. Without a default flag, it returns A.
        streamProtocol = pullUrls.get(0);
        AppMethodBeat.o(14550);
        return streamProtocol;
    }

    /**
     * Runs the same steps as requestDefaultPullStreamProtocol on the passed list, which is cleared
     * and refilled in place. The caller's list must therefore be modifiable and will afterwards
     * hold only the kept HDL entries.
     */
    public static LiveRoomStreamInfo getDefaultPullStreamProtocol(List<LiveRoomStreamInfo> pullUrls) {
        // The method is static, so the dispatcher receives null in place of an instance.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{pullUrls},null,true,3306,1);
        if(result.isSupported){
            return (LiveRoomStreamInfo)result.result;
        }
        AppMethodBeat.i(14553);
        LiveRoomStreamInfo streamProtocol = null;
        if (pullUrls == null || pullUrls.isEmpty()) {
            AppMethodBeat.o(14553);
            return null;
        }
        // 对于同一码率，只保留HDL协议的流
        Map<String/* definition */, List<LiveRoomStreamInfo>> map = new LinkedHashMap<>();
        for (int i = 0; i < pullUrls.size(); i++) {
            final LiveRoomStreamInfo _info = pullUrls.get(i);
            List<LiveRoomStreamInfo> list = map.get(_info.getDefinition());
            if (list == null) {
                list = new ArrayList<>();
                map.put(_info.getDefinition(), list);
            }
            list.add(_info);
        }
        pullUrls.clear();
        Iterator<Map.Entry<String, List<LiveRoomStreamInfo>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            List<LiveRoomStreamInfo> infoList = iterator.next().getValue();
            LiveRoomStreamInfo info = null;
            for (int i = 0; i < infoList.size(); i++) {
                LiveRoomStreamInfo item = infoList.get(i);
                if (item.getProtocol().equals("HDL")) {
                    info = item;
                }
            }
            if (info != null) {
                pullUrls.add(info);
            }
        }
        map.clear();
        if (pullUrls.isEmpty()) {
            AppMethodBeat.o(14553);
            return null;
        }
        // 优先返回默认的HDL流，否则返回首项
        for (LiveRoomStreamInfo protocol : pullUrls) {
            // LiveRoomStreamInfo exposes its default flag through isDefault. The rule is otherwise
            // the same as in the instance method.
            if (protocol.isDefault() && protocol.getProtocol().equals("HDL")) {
                AppMethodBeat.o(14553);
                return protocol;
            }
        }
        streamProtocol = pullUrls.get(0);
        AppMethodBeat.o(14553);
        return streamProtocol;
    }
}
