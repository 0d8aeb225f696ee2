/*
 * A serializable data holder that describes one material entry through public fields and an array
 * of trigger actions. toString renders most of these fields as semicolon-separated name=value
 * pairs.
 */
package com.sensetime.sensearsourcemanager;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * Every field is public and mutable; TriggerAction is also Serializable, so the triggerActions
 * array can be serialized along with the material.
 */
public class SenseArMaterial implements Serializable {
    // 素材id
    public String id;
    // 素材文件id
    public String materialFileId;
    //分组id
    public String groupId;
    //素材类型
    public int type;
    // 素材说明1
    public String materialInstructions;

    // 缓存地址
    public String cachedPath;
    //请求id
    public String requestId;
    // 素材说明2
    public String extend_info;
    // 素材说明3
    public String extend_info2;
    public String ideaId;
    // 广告语
    public String adSlogan;
    // 落地页链接
    public String adLink;

    // 触发动作列表
    public TriggerAction[] triggerActions;

    // 显示用缩略图
    public String thumbnail;
    public String materials;
    // 素材包名称
    public String name;

    @Override
    public String toString() {
        AppMethodBeat.i(36289);
        // Null fields print as the text null; cachedPath and requestId are not included.
        StringBuffer sb = new StringBuffer();
        // tb is the separator appended after every pair, including the last one.
        String tb = ";";
        sb.append("id=").append(id).append(tb);
        sb.append("materialFileId=").append(materialFileId).append(tb);
        sb.append("groupId=").append(groupId).append(tb);
        sb.append("type=").append(type).append(tb);
        sb.append("materialInstructions=").append(materialInstructions).append(tb);
        sb.append("thumbnail=").append(thumbnail).append(tb);
        sb.append("materials=").append(materials).append(tb);
        sb.append("name=").append(name).append(tb);
        sb.append("adSlogan=").append(adSlogan).append(tb);
        sb.append("ideaId").append(ideaId).append(tb);
        sb.append("extend_info=").append(extend_info).append(tb);
        sb.append("extend_info2=").append(extend_info2).append(tb);
        sb.append("adLink=").append(adLink).append(tb);
        // Each action adds two pairs indexed by its position, such as triggerAction[0].actionId=…;
        // a null array adds nothing.
        if (triggerActions != null) {
            for (int i = 0; i < triggerActions.length; i++) {
                sb.append("triggerAction[").append(i).append("].actionId=").append(triggerActions[i].actionId).append(tb);
                sb.append("triggerAction[").append(i).append("].actionTip=").append(triggerActions[i].actionTip).append(tb);
            }
        }
        String r = sb.toString();
        AppMethodBeat.o(36289);
        return r;
    }

    /**
     * 触发动作
     */
    public static class TriggerAction implements Serializable {
        /**
         * 动作id
         */
        public int actionId;
        /**
         * 动作提示
         */
        public String actionTip;
    }
}
