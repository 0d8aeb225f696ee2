/*
 * Collects the integer type codes that tag custom room messages. RewardAttachment's default
 * constructor passes REWARD (303), which CustomAttachment.toJson writes into the envelope's type
 * field. As interface fields, every constant is implicitly public, static and final, so
 * implementing classes can use them unqualified. The values fall into hundreds-based groups (300s,
 * 400s, 500s, 600s, 700s, 800s, 900s and 999) but are declared out of numeric order, with 301 and
 * 302 placed among later groups. All values are distinct, so each can serve as its own switch case
 * label.
 */
package com.elralix.model.chatroom.data;

/**
 * 云信房间消息类型
 **/
public interface RoomAttachmentType {
    /**
     * 送礼物导致热度值增长和房间热度榜更新通知
     */
    int TYPE_502 = 502;
    /**
     * 房主暖场语
     */
    int TYPE_503 = 503;
    /**
     * 派对游戏-用户上麦部分礼物播放触发
     */
    int TYPE_601 = 601;
    /**
     * 派对游戏-房间背景音
     */
    int TYPE_603 = 603;
    /**
     * 刷新派对游戏节点
     */
    int TYPE_604 = 604;
    /**
     * 刷新用户上麦钻礼物兑换次数
     */
    int TYPE_608 = 608;
    /**
     * 播放用户上麦钻礼物事件
     */
    int TYPE_609 = 609;
    /**
     * 通知房内用户派对礼物累计次数
     */
    int TYPE_611 = 611;
    /**
     * 触发用户播放派对礼物动效
     */
    int TYPE_612 = 612;
    /**
     * 开盒子消息
     */
    int TYPE_620 = 620;
    /**
     * 礼物中盒子
     */
    int TYPE_621 = 621;
    /**
     * 抽奖中奖公屏通知
     */
    int TYPE_622 = 622;
    /**
     * 当前用户触发麦位百变小猫游戏
     */
    int TYPE_630 = 630;
    /**
     * 通知其他用户播放当前麦位百变小猫游戏
     */
    int TYPE_631 = 631;
    /**
     * 捏娃娃小游戏通知坚果派对机器娃娃加入房间
     */
    int TYPE_640 = 640;
    /**
     * 捏娃娃小游戏通知坚果派对房间娃娃动作
     */
    int TYPE_641 = 641;

    /**
     * 捶打吧大萝卜房间号数
     */
    int TYPE_650 = 650;
    /**
     * 通知房间捶打大萝卜事件
     */
    int TYPE_651 = 651;

    /***
     *
     * 房间能量值
     */
    int TYPE_700 = 700;
    /***
     *
     * 房间能量值贡献榜
     */
    int TYPE_701 = 701;

    /**
     * 房间规则秒赠
     */
    int TYPE_702 = 702;

    /**
     * The 703 code carries no description here, and TYPE_319 and TYPE_320 share one description.
     * Code handling these messages must therefore rely on the numeric value rather than on the
     * comments to tell them apart.
     */
    int TYPE_703 = 703;

    /**
     * 通知坚果动态成长效果
     */
    int TYPE_705 = 705;

    /**
     * 捶打彩蛋召回开始
     */
    int TYPE_710 = 710;

    /**
     * 捶打彩蛋召回结束
     */
    int TYPE_711 = 711;

    /**
     * 房间贺喜
     */
    int TYPE_801 = 801;
    /**
     * 通知全麦排行榜列表
     */
    int TYPE_301 = 301;
    /**
     * 语音通知来电震动
     */
    int TYPE_802 = 802;

    /**
     * 麦位超时标识
     */
    int TYPE_803 = 803;

    /**
     * qq分享消息
     */
    int TYPE_806 = 806;

    /**
     * 房间掉落
     */
    int TYPE_810 = 810;
    /**
     * 击打掉落状态
     */
    int TYPE_811 = 811;
    /**
     * 滚动轴广播
     */
    int TYPE_812 = 812;
    /**
     * 游戏消息
     */
    int TYPE_900 = 900;
    /**
     * 游戏房间信息
     */
    int TYPE_901 = 901;
    /**
     * 通知自己被踢下麦位
     */
    int TYPE_902 = 902;
    /***
     * 守护信息
     */
    int TYPE_999 = 999;

    /***
     *锁麦通知
     */
    int TYPE_302 = 302;


    /**
     * 送礼通知
     */
    int REWARD = 303;

    /***
     *暖场消息
     */
    int TYPE_309 = 309;

    /***
     * 房间爆棚rank房消息
     */
    int TYPE_312 = 312;
    /***
     * 房间阶段显示
     */

    int TYPE_316 = 316;
    /***
     * 气泡通知
     */

    int TYPE_317 = 317;
    /***
     * 房间动态背景
     */
    int TYPE_318 = 318;

    /***
     * 房间粒子效果
     */
    int TYPE_319 = 319;

    /***
     * 房间粒子效果
     */
    int TYPE_320 = 320;


    /***
     * 下麦标识通知
     */
    int TYPE_321 = 321;

    /***
     * 房间表情包
     */
    int TYPE_322 = 322;

    /**
     * RTC摄像头异常提示
     */
    int TYPE_323 = 323;

    /**
     * 通知头像框变更通知
     */
    int TYPE_324 = 324;

    /***
     * 拍卖信息
     */
    int TYPE_330 = 330;

    /***
     * 撩一下
     */
    int TYPE_403 = 403;

    /***
     * 恭喜公屏通知
     */
    int TYPE_405 = 405;
    /***
     * 房间内分享
     */
    int TYPE_406 = 406;
    /***
     * 房间内拉好友弹框
     */
    int TYPE_407 = 407;
    /***
     * 嘻嘻语音房
     */
    int TYPE_411 = 411;
    /***
     * 随心电台
     */
    int TYPE_412 = 412;
    /***
     * 下注发言
     */
    int TYPE_414 = 414;
    /***
     * 调整头像区动效
     */
    int TYPE_415 = 415;
    /***
     * 调整配置
     */
    int TYPE_416 = 416;
    /***
     * 点赞气泡动效
     */
    int TYPE_419 = 419;

    /***
     * 点歌插队通知弹窗
     */
    int TYPE_501 = 501;
}
