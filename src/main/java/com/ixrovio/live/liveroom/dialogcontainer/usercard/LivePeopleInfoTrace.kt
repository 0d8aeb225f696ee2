/*
 * Reports analytics events for the user card in a live room through YppTracker. Most card methods
 * put the stored cardId into a parameter map and then pick one of two element and page id pairs,
 * depending on LiveRepository.instance.isCoverTitleSet. In the second branch they also add
 * anchorId. The object keeps a single cardId for all callers, so setCardId has to run before the
 * card events, or they carry a null cardId, and the last value set applies to every later event.
 * trackTargetUser, trackNobleLevel and trackCardClose skip the flag and always use one fixed page
 * id.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard

import androidx.fragment.app.Fragment
import com.ixrovio.baselive.base.Provider
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.userinfo.bean.AccountInfo
import com.velvatra.tracker.YppTracker

object LivePeopleInfoTrace {
    /**
     * Returns the object itself, so reaching it through instance or by name shares the same
     * cardId.
     */
    val instance: LivePeopleInfoTrace = this

    /**
     * Null until setCardId runs; nothing clears it, so it keeps the previous card's id until it is
     * overwritten.
     */
    private var cardId: String? = null

    fun setCardId(cardId: String) {

        this.cardId = cardId
    }

    /**
     * Uses the same flag and the same two page ids as the click events, so the page name set on
     * the fragment matches the page id those events report.
     */
    fun trackPageView(f: Fragment) {

        if (LiveRepository.instance.isCoverTitleSet) {
            YppTracker.setFragmentPageName(f, "PageId-9FD9DC7B")
        } else {
            YppTracker.setFragmentPageName(f, "PageId-3G37C887")
        }

    }


    /**
     * 卡片曝光
     */
    fun trackCardExposure() {
        // Unlike the other card methods, this one sends anchorId in both branches; it builds a
        // read-only map because nothing is added after the branch.
        val params = mapOf("anchorId" to LiveRepository.instance.anchorUid, "cardId" to cardId)

        if (LiveRepository.instance.isCoverTitleSet) {
            YppTracker.trackClickWithParams("ElementId-5HBFAE75", "PageId-9FD9DC7B", params)
        } else {
            YppTracker.trackClickWithParams("ElementId-3EDB4D65", "PageId-3G37C887", params)
        }
    }

    /**
     * 卡片点赞
     */
    fun trackCardLike() {
        // A mutable map is needed so the else branch can add anchorId; when the flag is true only
        // cardId is sent, for example {cardId=c1}, otherwise {cardId=c1, anchorId=a1}.
        val params: MutableMap<String, String?> = HashMap()
        params["cardId"] = cardId
        if (LiveRepository.instance.isCoverTitleSet) {
            YppTracker.trackClickWithParams("ElementId-6B6A5FDG", "PageId-9FD9DC7B", params)
        } else {
            params["anchorId"] = LiveRepository.instance.anchorUid
            YppTracker.trackClickWithParams("ElementId-G5588F37", "PageId-3G37C887", params)
        }
    }

    /**
     * 卡片禁言
     */
    fun trackCardMute() {
        val params: MutableMap<String, String?> = HashMap()
        params["cardId"] = cardId
        if (LiveRepository.instance.isCoverTitleSet) {
            YppTracker.trackClickWithParams("ElementId-6967E4G9", "PageId-9FD9DC7B", params)
        } else {
            params["anchorId"] = LiveRepository.instance.anchorUid
            YppTracker.trackClickWithParams("ElementId-69CGEA5H", "PageId-3G37C887", params)
        }
    }

    /**
     * Same pattern as trackCardLike: cardId always, anchorId only when the flag is false.
     */
    fun trackCardButtonClick() {
        val params: MutableMap<String, String?> = HashMap()
        params["cardId"] = cardId
        if (LiveRepository.instance.isCoverTitleSet) {
            YppTracker.trackClickWithParams("ElementId-685795A9", "PageId-9FD9DC7B", params)
        } else {
            params["anchorId"] = LiveRepository.instance.anchorUid
            YppTracker.trackClickWithParams("ElementId-2B77498G", "PageId-3G37C887", params)
        }
    }

    /**
     * 卡片关注
     */
    fun trackCardAttention() {
        val params: MutableMap<String, String?> = HashMap()
        params["cardId"] = cardId
        if (LiveRepository.instance.isCoverTitleSet) {
            YppTracker.trackClickWithParams("ElementId-CGAB7F8A", "PageId-9FD9DC7B", params)
        } else {
            params["anchorId"] = LiveRepository.instance.anchorUid
            YppTracker.trackClickWithParams("ElementId-GCG56C2H", "PageId-3G37C887", params)
        }
    }

    /**
     * 卡片分享
     */
    fun trackCardShare() {
        val params: MutableMap<String, String?> = HashMap()
        params["cardId"] = cardId
        if (LiveRepository.instance.isCoverTitleSet) {
            YppTracker.trackClickWithParams("ElementId-9G7785DD", "PageId-9FD9DC7B", params)
        } else {
            params["anchorId"] = LiveRepository.instance.anchorUid
            YppTracker.trackClickWithParams("ElementId-C9BA7HF5", "PageId-3G37C887", params)
        }
    }

    /**
     * 卡片拉黑
     */
    fun trackCardBlock() {
        val params: MutableMap<String, String?> = HashMap()
        params["cardId"] = cardId
        if (LiveRepository.instance.isCoverTitleSet) {
            YppTracker.trackClickWithParams("ElementId-F7AFD4BH", "PageId-9FD9DC7B", params)
        } else {
            params["anchorId"] = LiveRepository.instance.anchorUid
            YppTracker.trackClickWithParams("ElementId-DDAC7E8B", "PageId-3G37C887", params)
        }
    }

    /**
     * 卡片私信
     */
    fun trackTargetUser(uid: String) {
        // Does not read cardId or the flag; targetUid comes from the caller and source is always
        // "2".
        val params: MutableMap<String, String?> = HashMap()
        params["targetUid"] = uid
        params["source"] = "2"
        YppTracker.trackClickWithParams("ElementId-8D2C9F76", "PageId-H89A69BG", params)
    }

    /**
     * 卡片自己头像
     */
    fun trackCardAvatar() {
        val params: MutableMap<String, String?> = HashMap()
        params["cardId"] = cardId
        if (LiveRepository.instance.isCoverTitleSet) {
            YppTracker.trackClickWithParams("ElementId-99G326DF", "PageId-9FD9DC7B", params)
        } else {
            params["anchorId"] = LiveRepository.instance.anchorUid
            YppTracker.trackClickWithParams("ElementId-C4C9G9A4", "PageId-3G37C887", params)
        }
    }

    /**
     * 卡片投诉
     */
    fun trackCardReport() {
        val params: MutableMap<String, String?> = HashMap()
        params["cardId"] = cardId
        if (LiveRepository.instance.isCoverTitleSet) {
            YppTracker.trackClickWithParams("ElementId-835AGD4G", "PageId-9FD9DC7B", params)
        } else {
            params["anchorId"] = LiveRepository.instance.anchorUid
            YppTracker.trackClickWithParams("ElementId-HEDH8BD5", "PageId-3G37C887", params)
        }
    }

    /**
     * 卡片送礼物
     */
    fun trackCardGift() {
        val params: MutableMap<String, String?> = HashMap()
        params["cardId"] = cardId
        if (LiveRepository.instance.isCoverTitleSet) {
            YppTracker.trackClickWithParams("ElementId-ED4DC453", "PageId-9FD9DC7B", params)
        } else {
            params["anchorId"] = LiveRepository.instance.anchorUid
            YppTracker.trackClickWithParams("ElementId-H3HFEE2B", "PageId-3G37C887", params)
        }
    }

    /**
     * Same branching as the other card methods; anchorId is added only when isCoverTitleSet is
     * false.
     */
    fun trackCardEntryClick() {
        val params: MutableMap<String, String?> = HashMap()
        params["cardId"] = cardId
        if (LiveRepository.instance.isCoverTitleSet) {
            YppTracker.trackClickWithParams("ElementId-H734GBF7", "PageId-9FD9DC7B", params)
        } else {
            params["anchorId"] = LiveRepository.instance.anchorUid
            YppTracker.trackClickWithParams("ElementId-GE57CA2F", "PageId-3G37C887", params)
        }
    }

    /**
     * 卡片关注粉丝
     */
    fun trackCardFans() {
        val params: MutableMap<String, String?> = HashMap()
        params["cardId"] = cardId
        if (LiveRepository.instance.isCoverTitleSet) {
            YppTracker.trackClickWithParams("ElementId-6GBAFF8G", "PageId-9FD9DC7B", params)
        } else {
            params["anchorId"] = LiveRepository.instance.anchorUid
            YppTracker.trackClickWithParams("ElementId-434C8248", "PageId-3G37C887", params)
        }
    }

    /**
     * 卡片私信
     */
    fun trackCardMessage() {
        val params: MutableMap<String, String?> = HashMap()
        params["cardId"] = cardId
        if (LiveRepository.instance.isCoverTitleSet) {
            YppTracker.trackClickWithParams("ElementId-9E67BEH9", "PageId-9FD9DC7B", params)
        } else {
            params["anchorId"] = LiveRepository.instance.anchorUid
            YppTracker.trackClickWithParams("ElementId-59F6297F", "PageId-3G37C887", params)
        }
    }

    /**
     * 贵族等级
     */
    fun trackNobleLevel() {
        // If Provider.acquire yields null, the safe call skips the event entirely. Otherwise a
        // null noble sends "0", and a noble with level 3 sends "3", under the key "nobelLevel"
        // exactly as spelled.
        Provider.acquire(AccountInfo::class.java).takeIf { it != null }?.run {
            YppTracker.trackClickWithArgs(
                    "ElementId-GB4F47H9",
                    "PageId-H89A69BG",
                    "nobelLevel",
                    this.noble.takeIf { it != null }?.run { "$level" } ?: run { "0" }
            )
        }
    }

    /**
     * 卡片关闭
     */
    fun trackCardClose() {
        val params: MutableMap<String, String?> = HashMap()
        params["cardId"] = cardId
        // Always reports with the first page id and never adds anchorId, whatever isCoverTitleSet
        // holds.
        YppTracker.trackClickWithParams("ElementId-9B4F4G4F", "PageId-9FD9DC7B", params)
    }

}
