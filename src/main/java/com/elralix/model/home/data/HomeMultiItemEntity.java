/*
 * Wraps one home-feed row for a multi-type list adapter, exposing a numeric item type through
 * getItemType so the adapter can pick a layout. Each constructor takes one payload (banner list,
 * tab list, mood, dub, recommend DTO, amway or sing data) and sets itemType from it. For a
 * recommend DTO of a dub, music, entertainment or dub-match kind, the type is refined by aspect
 * ratio into a portrait or landscape subtype and the fields are copied into a fresh YuerHomeDubVO;
 * a mood DTO is copied into a MoodVO. Later reads (getDemoByType, coverBg) depend on which payload
 * field the chosen constructor filled.
 */
package com.elralix.model.home.data;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elralix.model.dub.data.DubbingOperationVO;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeMultiItemEntity implements MultiItemEntity, Serializable {
    //type
    public static final int TYPE_BANNER = 1;//轮播图
    public static final int TYPE_ANCHOR = 2;//直播推荐
    public static final int TYPE_TAB = 3;



    public static final int TYPE_FOLLOW_USER = 12;//关注的用户

    public static final int TYPE_DuB = 109;//趣配音

    public static final int TYPE_DUB_MATCH = 113; //竞配音


    public static final int TYPE_MOOD = 115;//心情

    public static final int TYPE_CHAT = 10;//聊天室推荐

    public static final int TYPE_RECOMMEND_FOR_YOU = 11;


    public static final int TYPE_MUSIC = 124; //音声
    public static final int TYPE_ENTERTAINMENT = 125; //娱乐互动

    /**
     * Each orientation subtype is its parent code with 1 (portrait) or 2 (landscape) appended,
     * e.g. 109 becomes 1091 or 1092 and 124 becomes 1241 or 1242.
     */
    public static final int TYPE_DUB_PROTRAIT = 1091; //竖版趣配音
    public static final int TYPE_DUB_LAND = 1092; // 横版趣配音
    public static final int TYPE_MUSIC_PROTRAIT = 1241; //竖版音声
    public static final int TYPE_MUSIC_LAND = 1242; // 横版音声
    public static final int TYPE_ENTERTAINMENT_PROTRAIT = 1251; //竖版娱乐互动
    public static final int TYPE_ENTERTAINMENT_LAND = 1252; // 横版娱乐互动

    public static final int TYPE_DUB_MATCH_PROTRAIT = 1131;//竖版竞配音
    public static final int TYPE_DUB_MATCH_LAND = 1132;//横版竞配音


    //empty
    public static final int TYPE_EMPTY = 13;

    /**
     * Set only during construction, possibly twice: first from the payload, then replaced by a
     * subtype inside the private copy helpers.
     */
    protected int itemType;


    public ArrayList<RecommendTabVO> mRecommendTabVOList;//tab
    public ArrayList<YuerPositionVO> mPositionVOList;//轮播
    public ArrayList<HomeRecommendChatroom> mChatroomResult;//聊天室

    public AmwayVO mAmwayVO;
    public SingVO mSingVO;// 音声
    public MoodVO mMoodVO; // 心情
    public YuerHomeDubVO mDubResult;// 趣配音
    public YuerHomeRecommendDTO mYuerHomeRecommendDTO;
    public ArrayList<UserInfo> mUserInfoList;
    /**
     * No constructor sets this; it is left at 0 unless a caller assigns it after building a
     * TYPE_EMPTY row.
     */
    public int mEmptyMarginTop; //empty 间距
    /**
     * For rows with no payload, such as TYPE_EMPTY; every payload field stays null.
     */
    public HomeMultiItemEntity(int itemType) {
        this.itemType = itemType;
    }

    /**
     * itemType starts as the DTO's demoType and is refined afterward: 115 copies into mMoodVO and
     * keeps 115; 109, 124 and 125 go to setYuerHomeDubVO; 113 goes to setYuerHomeDubMatchVO; any
     * other code is kept as-is with only the DTO stored. Example: demoType 124 with 720x1280
     * (width x height) ends as 1241. The DTO must be non-null, since demoType is read at once.
     */
    public HomeMultiItemEntity(YuerHomeRecommendDTO dto) {
        AppMethodBeat.i(31113);
        this.mYuerHomeRecommendDTO = dto;
        this.itemType = dto.demoType;
        if (itemType == TYPE_MOOD) {
            setMoodVO(dto);
        }else if (itemType == TYPE_DuB
                || itemType == TYPE_MUSIC
                || itemType == TYPE_ENTERTAINMENT) {
            setYuerHomeDubVO(dto);
        }else if (itemType == TYPE_DUB_MATCH) {
            setYuerHomeDubMatchVO(dto);
        }
        AppMethodBeat.o(31113);
    }

    /**
     * The row type comes from the MoodVO itself rather than being forced to TYPE_MOOD.
     */
    public HomeMultiItemEntity(MoodVO dubVO) {
        AppMethodBeat.i(31114);
        this.mMoodVO = dubVO;
        this.itemType = dubVO.getDemoType();
        AppMethodBeat.o(31114);
    }

    /**
     * Always yields a dub subtype, whatever content the object holds. Height equal to or above
     * width counts as portrait: 720 wide and 1280 high gives 1091, 1280x720 gives 1092, and a
     * square gives 1091.
     */
    public HomeMultiItemEntity(YuerHomeDubVO yuerHomeDubVO) {
        AppMethodBeat.i(31115);
        this.mDubResult = yuerHomeDubVO;
        if (mDubResult.demoHeight >= mDubResult.demoWidth) {
            itemType = TYPE_DUB_PROTRAIT;
        } else {
            itemType = TYPE_DUB_LAND;
        }
        AppMethodBeat.o(31115);
    }

    /**
     * @param positionVOList 轮播数据
     */
    public HomeMultiItemEntity(ArrayList<YuerPositionVO> positionVOList) {
        AppMethodBeat.i(31118);
        this.mPositionVOList = positionVOList;
        itemType = TYPE_BANNER;
        AppMethodBeat.o(31118);
    }

    /**
     * @param recommendTabVOList tab
     * @param type 未使用，仅用于区分构造方法
     */
    public HomeMultiItemEntity(ArrayList<RecommendTabVO> recommendTabVOList, int type) {
        this.mRecommendTabVOList = recommendTabVOList;
        itemType = TYPE_TAB;
    }


    public HomeMultiItemEntity(AmwayVO amwayVO) {
        AppMethodBeat.i(31116);
        this.mAmwayVO = amwayVO;
        this.itemType = amwayVO.getDemoType();
        AppMethodBeat.o(31116);
    }

    public HomeMultiItemEntity(SingVO singVO) {
        AppMethodBeat.i(31117);
        this.mSingVO = singVO;
        this.itemType = singVO.getDemoType();
        AppMethodBeat.o(31117);
    }

    /**
     * Replaces mPositionVOList with a new list built from the operation entries, copying only
     * picture, position id and scheme, and skipping null entries; itemType is left untouched. The
     * list argument itself must be non-null.
     */
    public void setBannerList(ArrayList<DubbingOperationVO> dubbingOperationVOList) {
        AppMethodBeat.i(31118);
        ArrayList<YuerPositionVO> positionVOList = new ArrayList<>();
        for (int i = 0; i < dubbingOperationVOList.size(); i++) {
            DubbingOperationVO dubbingOperationVO = dubbingOperationVOList.get(i);
            if (dubbingOperationVO != null) {
                YuerPositionVO positionVO = new YuerPositionVO();
                positionVO.pictureUrl = dubbingOperationVO.pictureUrl;
                positionVO.positionId = dubbingOperationVO.positionId;
                positionVO.scheme = dubbingOperationVO.scheme;
                positionVOList.add(positionVO);
            }
        }
        this.mPositionVOList = positionVOList;
        AppMethodBeat.o(31118);
    }


    public void setmChatroomResult(ArrayList<HomeRecommendChatroom> chatroomResult) {
        AppMethodBeat.i(31118);
        this.mChatroomResult = chatroomResult;
        AppMethodBeat.o(31118);
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * 拷贝数据
     */
    private void setMoodVO(YuerHomeRecommendDTO dto) {
        AppMethodBeat.i(31113);
        MoodVO vo = new MoodVO();

        vo.setThemeColor(dto.themeColor);
        vo.setUserInfo(dto.getUserInfo());
        vo.setCoverUrl(dto.coverUrl);
        vo.setContent(dto.getContent());
        vo.setFollow(dto.getFollow());
        vo.setPlayCount(dto.playCount);
        vo.setCreateTime(dto.getCreateTime());
        vo.setDemoId(dto.getDemoId());
        vo.setPraise(dto.getPraise());
        vo.setPraiseCount(dto.getPraiseCount());
        vo.setCommentCount(dto.getCommentCount());
        vo.setDemoUrl(dto.demoUrl);
        vo.setDemoLength(dto.demoLength);
        vo.setDemoType(dto.demoType);
        vo.setShowType(dto.showType);
        vo.setCoverUrlList(dto.coverUrlList);
        vo.setCoverWidth(dto.coverWidth);
        vo.setCoverHeight(dto.coverHeight);
        // The activity is rebuilt as a new ActivityBaseInfoDTO from its id, title and scheme only;
        // when absent, the MoodVO's activity stays unset.
        if (dto.activityVO != null) {
            ActivityBaseInfoDTO activityBaseInfoDTO = new ActivityBaseInfoDTO();
            activityBaseInfoDTO.setActivityId(dto.activityVO.getActivityId());
            activityBaseInfoDTO.setActivityTitle(dto.activityVO.getActivityTitle());
            activityBaseInfoDTO.setScheme(dto.activityVO.getScheme());
            vo.setActivityVO(activityBaseInfoDTO);
        }
        mMoodVO = vo;
        AppMethodBeat.o(31113);
    }

    public void setDubResult() {
    }

    /**
     * Only code 115 returns the stored MoodVO, which is null unless a mood payload was set. Any
     * other code yields a new, empty DemoVO on each call, never stored data.
     */
    public DemoVO getDemoByType(int demoType) {
        AppMethodBeat.i(31119);
        if (demoType == TYPE_MOOD) {
            AppMethodBeat.o(31119);
            return mMoodVO;
        } else {
            DemoVO demoVO = new DemoVO();
            AppMethodBeat.o(31119);
            return demoVO;
        }
    }

    /**
     * Only called for codes 109, 124 and 125, so the final else covers 125. The subtype is chosen
     * first because the copy below records it.
     */
    private void setYuerHomeDubVO(YuerHomeRecommendDTO dto) {
        AppMethodBeat.i(31113);
        if (dto.demoHeight >= dto.demoWidth){
            if (dto.demoType == TYPE_DuB){
                itemType = TYPE_DUB_PROTRAIT;
            }else if (dto.demoType == TYPE_MUSIC){
                itemType = TYPE_MUSIC_PROTRAIT;
            }else {
                itemType = TYPE_ENTERTAINMENT_PROTRAIT;
            }

        } else {
            if (dto.demoType == TYPE_DuB){
                itemType = TYPE_DUB_LAND;
            }else if (dto.demoType == TYPE_MUSIC){
                itemType = TYPE_MUSIC_LAND;
            }else {
                itemType = TYPE_ENTERTAINMENT_LAND;
            }
        }
        YuerHomeDubVO dubResult = new YuerHomeDubVO();
        dubResult.coverUrl = dto.coverUrl;
        dubResult.demoWidth = dto.demoWidth;
        dubResult.demoHeight = dto.demoHeight;
        dubResult.follow = dto.getFollow();
        dubResult.praise = dto.getPraise();
        dubResult.themeColor = dto.themeColor;
        dubResult.mix = dto.mix;
        dubResult.playCount = dto.playCount;
        dubResult.praiseCount = dto.getPraiseCount();
        dubResult.commentCount = dto.getCommentCount();
        dubResult.hotComment = dto.hotComment;
        dubResult.demoUrl = dto.demoUrl;
        dubResult.content = dto.getContent();
        dubResult.userInfo = dto.getUserInfo();
        dubResult.scheme = dto.scheme;
        dubResult.demoId = dto.getDemoId();
        dubResult.commentScheme = dto.commentScheme;
        dubResult.materialInfo = dto.materialInfo;
        dubResult.createTime = dto.getCreateTime();
        dubResult.original = dto.original;
        dubResult.simpleContent = dto.simpleContent;
        dubResult.activityVO = dto.activityVO;
        // The copy's demoType holds the derived subtype, such as 1092, not the DTO's original 109.
        dubResult.demoType = itemType;
        mDubResult = dubResult;
        AppMethodBeat.o(31113);
    }


    /**
     * Unlike the dub copy above, this one takes waitingMatch but not createTime or activityVO, and
     * it always picks one of the two dub-match subtypes.
     */
    private void setYuerHomeDubMatchVO(YuerHomeRecommendDTO dto) {
        AppMethodBeat.i(31113);
        if (dto.demoHeight >= dto.demoWidth){
            itemType = TYPE_DUB_MATCH_PROTRAIT;
        } else {
            itemType = TYPE_DUB_MATCH_LAND;
        }
        YuerHomeDubVO dubResult = new YuerHomeDubVO();
        dubResult.coverUrl = dto.coverUrl;
        dubResult.demoWidth = dto.demoWidth;
        dubResult.demoHeight = dto.demoHeight;
        dubResult.follow = dto.getFollow();
        dubResult.praise = dto.getPraise();
        dubResult.themeColor = dto.themeColor;
        dubResult.mix = dto.mix;
        dubResult.playCount = dto.playCount;
        dubResult.praiseCount = dto.getPraiseCount();
        dubResult.commentCount = dto.getCommentCount();
        dubResult.hotComment = dto.hotComment;
        dubResult.demoUrl = dto.demoUrl;
        dubResult.content = dto.getContent();
        dubResult.simpleContent = dto.simpleContent;
        dubResult.userInfo = dto.getUserInfo();
        dubResult.scheme = dto.scheme;
        dubResult.demoId = dto.getDemoId();
        dubResult.commentScheme = dto.commentScheme;
        dubResult.materialInfo = dto.materialInfo;
        dubResult.original = dto.original;
        dubResult.waitingMatch = dto.waitingMatch;
        dubResult.demoType = itemType;
        mDubResult = dubResult;
        AppMethodBeat.o(31113);
    }

    /**
     * Mood rows read the colour from mMoodVO; every other row reads it from the recommend DTO. Any
     * exception yields "". For example, a banner row has itemType 1 and a null DTO, so the read
     * fails and "" is returned.
     */
    public String coverBg() {
        AppMethodBeat.i(31120);
        String bg = "";
        try {
            if (itemType != TYPE_MOOD) {
                bg = mYuerHomeRecommendDTO.getBackColor();
            } else {
                bg = mMoodVO.getBackColor();
            }
        } catch (Exception e) {

        }
        AppMethodBeat.o(31120);
        return bg;
    }
}
