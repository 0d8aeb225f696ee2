/*
 * Serializable data holders for a page of barrage replies. A BarrageReplayList carries an end
 * flag, an anchor string and a list of BarrageInfo entries, and each entry nests a
 * DubbingUserBaseInfoV0 for its author. BarrageInfo compares by replyId alone. Its numeric
 * creation time is parsed from the string createTime on first request and cached.
 */
package com.elralix.model.dub.data;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.ArrayList;

public class BarrageReplayList implements Serializable {
    String emptyMsg;
    public boolean end;
    public String anchor;
    public ArrayList<BarrageInfo> list;

    public static class BarrageInfo implements Serializable {
        public int topWall = 1;
        public String localPath;
        public String replyId;
        public DubbingUserBaseInfoV0 userInfo;
        public String createTime;
        public String audioUrl;
        public long duration;
        public String demoId;
        public String demoUId;
        public String skinUrl;
        public int followUser;  // 是否关注此用户 1:已关注 0:未关注
        public int likeComment; // 是否点赞此弹幕 1：已点赞 0：未点赞
        public String content;
        public String endTime;
        public String startTime;
        /**
         * 给陪玩时的录音 type=0  指定发的录音type=1
         */
        public int type;

        /**
         * 保存当前弹幕的进度
         */
        public long currentPlayTime;

        public boolean uploadNow;

        /**
         * A value of -1 marks that createTime has not been parsed yet, and getNumCreateTime
         * replaces it on first call.
         */
        public long numCreateTime = -1;

        /**
         * Two entries are equal only when both replyIds are non-empty and match. An entry with an
         * empty or null replyId is unequal to everything, including itself, and any
         * non-BarrageInfo object gives false.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            AppMethodBeat.i(31086);
            if (obj instanceof BarrageInfo) {
                BarrageInfo subject = (BarrageInfo) obj;
                if (!TextUtils.isEmpty(subject.replyId) && !TextUtils.isEmpty(this.replyId)) {
                    boolean isEquals = subject.replyId.equals(this.replyId);
                    AppMethodBeat.o(31086);
                    return isEquals;
                }
            }
            AppMethodBeat.o(31086);
            return false;
        }

        /**
         * Parses createTime once and caches the result. For example, "1500" gives 1500. Null or
         * non-numeric text gives 0, which is cached, so later changes to createTime are ignored. A
         * negative parsed value stays below zero, so it is parsed again on each call.
         */
        public long getNumCreateTime() {
            AppMethodBeat.i(31087);
            if (numCreateTime < 0) {
                try {
                    numCreateTime = Long.parseLong(this.createTime);
                } catch (Exception e) {
                    numCreateTime = 0;
                }
            }
            long l = numCreateTime;
            AppMethodBeat.o(31087);
            return l;
        }
    }

    public static class DubbingUserBaseInfoV0 implements Serializable{
        public int age;
        public String avatar;
        public int gender;
        public String nickname;
        public String scheme;
        public String showNo;
        public String uid;
    }

}
