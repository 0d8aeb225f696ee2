/*
 * Serializable model of one item that implements MultiItemEntity, so getItemType reports which
 * item type it is. Most members are plain accessors. The ones with logic normalize values on read:
 * getDescription and getCommentId turn null into an empty string, and getVideo prefers the nested
 * VideoResponse. getTop and getTopicId box primitives, so they never return null. isLiving treats
 * a missing status as false, and getItemType overrides the stored type for adverts of type 1.
 * Setters that take a boxed Integer or Boolean unbox their argument, so they require non-null
 * input.
 */
package com.ixrovio.basemoments.data.response;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.user.model.UserLabel;
import com.ixrovio.lux.live.data.UserStatusInfo;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.List;

public class FunInfo implements Serializable, MultiItemEntity {
    /**
     * Fixed explicitly, so a serialized FunInfo still deserializes after compatible changes such
     * as added fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Holds a uid with start and end ints; nothing here checks that start is at most end or lies
     * within any text.
     */
    public static class AiteInfo implements Serializable {
        public String uid;
        public int start;
        public int end;
    }

    private PeopleInfo liveInfo;
    private String address;
    private List<AiteInfo> aiteInfoDTOList;
    private String cityName;
    private long createTime;
    private String description;
    private boolean funDeleted;
    private String funId;
    private List<FunLikeInfo> likeList;
    private List<FunRewardInfo> rewardList;
    private int rewardCounts;
    private int commentCount;
    private int likes;
    private boolean isFollow;
    private boolean hasLike;
    private String topicName;
    private long topicId;
    private String uid;
    /**
     * getItemType reads this advert's type to decide whether the item type becomes 5.
     */
    private FunInfoAdvert advert;
    private String date;
    private String userId;
    private String username;
    private String avatar;
    private String video;
    private String userMedal;
    private int pageView;
    /**
     * Defaults to 1. getItemType returns it for every item except an advert whose type is 1.
     */
    private int type = 1;
    private long starCoin;
    private boolean fromTopicListPage;
    private String commentId;

    private boolean anchorIdentity;
    private int gender;
    /**
     * Boxed, so it stays null when no level was set, and getLevel returns that null unchanged.
     */
    private Integer level;//等级
    private String levelIcon;
    private String levelTitle;//等级名称
    private List<UserLabel> labelList;
    private UserStatusInfo userStatusInfo;

    public String avatarFrame;


    public PeopleInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(PeopleInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public boolean isFromTopicListPage() {
        return fromTopicListPage;
    }

    public void setFromTopicListPage(boolean fromTopicListPage) {
        this.fromTopicListPage = fromTopicListPage;
    }

    /**
     * Exposed only through getVoiceResponse; this class has no setter for it.
     */
    private VoiceInfo voiceResponse;

    /**
     * Serializable holder of a voice string, a long duration and a float progress, with plain
     * accessors and no range checks.
     */
    public static class VoiceInfo implements Serializable {
        private String voice;
        private long duration;
        private float progress;

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public float getProgress() {
            return progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }
    }

    /**
     * Read by getVideo and getVideoResponse; this class has no setter for it.
     */
    private VideoResponse videoResponse;

    public VoiceInfo getVoiceResponse() {
        return voiceResponse;
    }

    public VideoResponse getVideoResponse() {
        return videoResponse;
    }

    /**
     * Boxed, so getStatus returns null when it was never set.
     */
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    // 有视频信息时优先取其中的地址
    public String getVideo() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10046, 7);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13795);
        // Once videoResponse is non-null, its video is returned even if that is null or empty. The
        // top-level video field is used only when videoResponse itself is null. For example, a
        // videoResponse whose video is null, with video set to "a.mp4", returns null.
        if (videoResponse != null) {
            String responseVideo = videoResponse.video;
            AppMethodBeat.o(13795);
            return responseVideo;
        }
        String video = this.video;
        AppMethodBeat.o(13795);
        return video;
    }

    private boolean top;

    public Boolean getTop() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10046, 1);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(13764);
        // Boxing the primitive means getTop never returns null; an unset top reads as false.
        Boolean isTop = Boolean.valueOf(this.top);
        AppMethodBeat.o(13764);
        return isTop;
    }

    public void setTop(Boolean top) {
        if (PatchDispatcher.dispatch(new Object[]{top}, this, false, 10046, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(13765);
        // top must be non-null; unboxing a null Boolean here throws NullPointerException and
        // leaves the field unchanged.
        this.top = top.booleanValue();
        AppMethodBeat.o(13765);
    }

    /**
     * Returns the primitive, so an unset count reads as 0 rather than null.
     */
    public int getRewardCounts() {
        return this.rewardCounts;
    }

    public void setRewardCounts(Integer rewardCounts) {
        if (PatchDispatcher.dispatch(new Object[]{rewardCounts}, this, false, 10046, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(13766);
        // As in setTop, a null argument throws NullPointerException when unboxed.
        this.rewardCounts = rewardCounts.intValue();
        AppMethodBeat.o(13766);
    }

    public boolean isLiving() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10046, 0);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(13762);
        // A missing userStatusInfo counts as not living; the result is true only when
        // isLivingOrLinking() returns true.
        if (this.userStatusInfo == null || !this.userStatusInfo.isLivingOrLinking()) {
            AppMethodBeat.o(13762);
            return false;
        }
        AppMethodBeat.o(13762);
        return true;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        if (PatchDispatcher.dispatch(new Object[]{commentCount}, this, false, 10046, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(13770);
        // A null argument throws NullPointerException when unboxed, and the count keeps its old
        // value.
        this.commentCount = commentCount.intValue();
        AppMethodBeat.o(13770);
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        // Never returns null: a null description reads as an empty string, while the setter still
        // stores null as given.
        return this.description == null ? "" : this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<AiteInfo> getAiteInfoDTOList() {
        return this.aiteInfoDTOList;
    }

    public void setAiteInfoDTOList(List<AiteInfo> aiteInfoDTOList) {
        this.aiteInfoDTOList = aiteInfoDTOList;
    }

    public boolean isFunDeleted() {
        return this.funDeleted;
    }

    public void setFunDeleted(boolean funDeleted) {
        this.funDeleted = funDeleted;
    }

    public String getFunId() {
        return this.funId;
    }

    public void setFunId(String funId) {
        this.funId = funId;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object; it
     * returns null when the list was never set.
     */
    public List<FunLikeInfo> getLikeList() {
        return this.likeList;
    }

    public void setLikeList(List<FunLikeInfo> likeList) {
        this.likeList = likeList;
    }

    public List<FunRewardInfo> getRewardList() {
        return this.rewardList;
    }

    public void setRewardList(List<FunRewardInfo> rewardList) {
        this.rewardList = rewardList;
    }

    public int getLikes() {
        return this.likes;
    }

    public void setLikes(Integer likes) {
        if (PatchDispatcher.dispatch(new Object[]{likes}, this, false, 10046, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(13816);
        // A null argument throws NullPointerException when unboxed.
        this.likes = likes.intValue();
        AppMethodBeat.o(13816);
    }

    public boolean isFollow() {
        return this.isFollow;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public boolean isHasLike() {
        return this.hasLike;
    }

    public void setHasLike(boolean hasLike) {
        this.hasLike = hasLike;
    }

    public String getTopicName() {
        return this.topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public Long getTopicId() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10046, 6);
        if (result.isSupported) {
            return (Long) result.result;
        }
        AppMethodBeat.i(13784);
        // Boxes the primitive, so callers always get a non-null Long, which is 0 when unset.
        Long topicIdValue = Long.valueOf(this.topicId);
        AppMethodBeat.o(13784);
        return topicIdValue;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public FunInfoAdvert getAdvert() {
        return this.advert;
    }

    public void setAdvert(FunInfoAdvert funInfoAdvert) {
        this.advert = funInfoAdvert;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getUserMedal() {
        return this.userMedal;
    }

    public void setUserMedal(String userMedal) {
        this.userMedal = userMedal;
    }

    public int getPageView() {
        return this.pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public List<ImageInfo> getImgsInfo() {
        return this.imgsInfo;
    }

    public void setImgsInfo(List<ImageInfo> imgsInfo) {
        this.imgsInfo = imgsInfo;
    }

    public long getStarCoin() {
        return this.starCoin;
    }

    public void setStarCoin(long starCoin) {
        this.starCoin = starCoin;
    }

    public String getCommentId() {
        // Same rule as getDescription: null reads as an empty string, while the stored field may
        // still be null.
        return this.commentId == null ? "" : this.commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    private List<ImageInfo> imgsInfo;

    public boolean isAnchorIdentity() {
        return this.anchorIdentity;
    }

    public void setAnchorIdentity(boolean anchorIdentity) {
        this.anchorIdentity = anchorIdentity;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Integer getLevel() {
        return this.level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getLevelIcon() {
        return this.levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getLevelTitle() {
        return this.levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public List<UserLabel> getLabelList() {
        return this.labelList;
    }

    public void setLabelList(List<UserLabel> labelList) {
        this.labelList = labelList;
    }

    public UserStatusInfo getUserStatusInfo() {
        return this.userStatusInfo;
    }

    public void setUserStatusInfo(UserStatusInfo userStatusInfo) {
        this.userStatusInfo = userStatusInfo;
    }

    // 广告类型为1的条目固定使用类型5
    @Override
    public int getItemType() {
        // A supported dispatch result is returned as the item type before any of the rules below
        // run.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10046, 5);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(13772);
        // getAdvert is read twice, and its type is checked only when it is non-null. With no
        // advert and type 1, the result is 1. An advert whose getType() is 1 gives 5 whatever type
        // holds. An advert of type 2 falls back to type.
        if (getAdvert() == null || getAdvert().getType() != 1) {
            int itemType = this.type;
            AppMethodBeat.o(13772);
            return itemType;
        }
        AppMethodBeat.o(13772);
        return 5;
    }

    public static class VideoResponse implements Serializable {
        /**
         * Fixed like the outer class's, so serialized video data stays readable across compatible
         * changes.
         */
        private static final long serialVersionUID = 1L;

        private int height;
        private int width;
        private long duration;
        private String coverImg;
        private String video;

        public String getCoverImg() {
            return this.coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getVideo() {
            return this.video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public long getDuration() {
            return this.duration;
        }

        public void setDuration(Long duration) {
            if (PatchDispatcher.dispatch(new Object[]{duration}, this, false, 10044, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(13280);
            // duration must be non-null; the Long is unboxed on assignment, so null throws
            // NullPointerException.
            this.duration = duration;
            AppMethodBeat.o(13280);
        }

        public int getHeight() {
            return this.height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return this.width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public boolean hasWH() {
            // Both sides must be positive: width 720 with height 0 gives false.
            return this.width > 0 && this.height > 0;
        }

        public boolean isValid() {
            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10044, 1);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(13289);
            // Only the video string decides validity. A null or empty string counts as invalid,
            // and the cover image and size are not checked.
            boolean valid = !TextUtils.isEmpty(this.video);
            AppMethodBeat.o(13289);
            return valid;
        }
    }
}
