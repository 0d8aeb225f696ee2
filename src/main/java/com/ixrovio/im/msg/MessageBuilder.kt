/*
 * Builds outgoing chat messages of several kinds (text, image, audio, user info, push tip,
 * emoticon) for one recipient, filling in the sender from XYZUserInfoService and a kind-specific
 * content object. Every builder, and the helpers generateLocalMessageId and createMessageImpl,
 * first calls PatchDispatcher.dispatch and returns its result when isSupported is set, skipping
 * its own body. Otherwise the builders call createMessageImpl, which calls generateLocalMessageId,
 * so every message gets a fresh hyphen-free UUID, a session id and a creation timestamp before its
 * type and content are set. Builders that take a P2PChatExt return null when it is null.
 */
package com.ixrovio.im.msg

import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.im.data.bean.XxqImUserInfo
import com.ixrovio.im.msg.msg.IMessageImpl
import com.ixrovio.im.msg.msg.MessageType
import com.ixrovio.im.msg.msg.XxqIMessage
import com.ixrovio.im.msg.msg.content.EmoticonContent
import com.ixrovio.im.msg.msg.content.ImageContent
import com.ixrovio.im.msg.msg.content.PushTipContent
import com.ixrovio.im.msg.msg.content.TextContent
import com.ixrovio.im.msg.msg.content.VoiceContent
import com.ixrovio.lux.widget.emoticon.EmoticonInfo
import com.mivomex.common.util.BitmapDecoder
import com.mivomex.common.util.XYZUserInfoService
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.io.File
import java.util.UUID

object MessageBuilder {
    /**
     * Create a TextMessage
     *
     * @param p2PChatExt receiver chat
     * @param text       msg content
     * @return Text Message
     */
    @JvmStatic
    fun buildTextMessage(p2PChatExt: P2PChatExt?, text: String?): XxqIMessage? {
        // The arguments go to the dispatcher with null and true in the @JvmStatic builders and
        // with this and false in the others; the final number differs per method. When the
        // returned result is supported, it is cast and returned in place of the code below.
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(p2PChatExt, text), null, true, 9729, 0)
        if (patchResult.isSupported) return patchResult.result as XxqIMessage?

        var message: IMessageImpl? = null
        // A null chat, or text that is null or empty, yields null rather than a message with no
        // body.
        if (p2PChatExt == null || text.isNullOrEmpty()) {
            return message
        }

        // The recipient's uid becomes the session id.
        message = createMessageImpl(p2PChatExt.uid)
        message!!.setMessageType(MessageType.text)
        // Sender avatar, name and id are read from XYZUserInfoService when each message is built,
        // so they reflect the current user at that moment.
        val userInfoService = XYZUserInfoService
        message!!.fromAvatar = userInfoService.getAvatar()
        message!!.fromName = userInfoService.getDisplayName()
        message!!.fromUserId = userInfoService.getUserId()
        val textContent = TextContent()
        textContent.msg = text
        message!!.content = textContent

        return message
    }

    /**
     * Create a ImageMessage
     *
     * @param p2PChatExt receiver chat
     * @param file       image file
     * @return Image Message
     */
    @JvmStatic
    fun buildImageMessage(p2PChatExt: P2PChatExt?, file: File): XxqIMessage? {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(p2PChatExt, file), null, true, 9729, 1)
        if (patchResult.isSupported) return patchResult.result as XxqIMessage?

        var message: IMessageImpl? = null
        if (p2PChatExt == null) {
            return message
        }

        message = createMessageImpl(p2PChatExt.uid)
        message!!.setMessageType(MessageType.image)
        val userInfoService = XYZUserInfoService
        message!!.fromAvatar = userInfoService.getAvatar()
        message!!.fromName = userInfoService.getDisplayName()
        message!!.fromUserId = userInfoService.getUserId()
        // Image and audio messages carry the fixed thirdParty label "qiniu"; text, push tip and
        // emoticon messages leave it unset.
        message!!.thirdParty = "qiniu"
        val imageContent = ImageContent()
        // The remote url starts empty and only the local file path is recorded.
        imageContent.url = ""
        imageContent.path = file.path
        // decodeBound is read as width at index 0 and height at index 1.
        val wh = BitmapDecoder.decodeBound(file)
        imageContent.width = wh[0]
        imageContent.height = wh[1]
        message!!.content = imageContent

        return message
    }

    /**
     * Create a AudioMessage
     *
     * @param p2PChatExt receiver chat
     * @param file       audio local file
     * @param duration   audio duration
     * @return Audio Message
     */
    fun buildAudioMessage(p2PChatExt: P2PChatExt?, file: File, duration: Long): XxqIMessage? {
        // This builder, like the user info and push tip builders, is not @JvmStatic.
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(p2PChatExt, file, duration), this, false, 9729, 2)
        if (patchResult.isSupported) return patchResult.result as XxqIMessage?

        var message: IMessageImpl? = null
        if (p2PChatExt == null) {
            return message
        }

        message = createMessageImpl(p2PChatExt.uid)
        message!!.setMessageType(MessageType.audio)
        val userInfoService = XYZUserInfoService
        message!!.fromAvatar = userInfoService.getAvatar()
        message!!.fromName = userInfoService.getDisplayName()
        message!!.fromUserId = userInfoService.getUserId()
        message!!.thirdParty = "qiniu"
        val audioContent = VoiceContent()
        // Unlike ImageContent, the local file path is stored in url, with the duration passed
        // through unchanged.
        audioContent.url = file.path
        audioContent.duration = duration
        message!!.content = audioContent

        return message
    }

    /**
     * Create a UserInfoMessage
     *
     * @return UserInfo Message
     */
    fun buildUserInfoMessage(xxqImUserInfo: XxqImUserInfo): XxqIMessage? {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(xxqImUserInfo), this, false, 9729, 5)
        if (patchResult.isSupported) return patchResult.result as XxqIMessage?

        val message = createMessageImpl("")
        message.customContent = xxqImUserInfo
        return message
    }

    /**
     * Create a PushTipMessage
     *
     * @return PushTip Message
     */
    fun buildPushTipMessage(p2PChatExt: P2PChatExt?): XxqIMessage? {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(p2PChatExt), this, false, 9729, 4)
        if (patchResult.isSupported) return patchResult.result as XxqIMessage?

        var message: IMessageImpl? = null
        if (p2PChatExt == null) {
            return message
        }

        message = createMessageImpl(p2PChatExt.uid)
        message!!.setMessageType(MessageType.custom)
        val userInfoService = XYZUserInfoService
        message!!.fromAvatar = userInfoService.getAvatar()
        message!!.fromName = userInfoService.getDisplayName()
        message!!.fromUserId = userInfoService.getUserId()
        val pushTipContent = PushTipContent()
        // The push tip always uses the fixed template id "759" and has no other content.
        pushTipContent.templateId = "759"
        message!!.content = pushTipContent

        return message
    }

    /**
     * Create a EmoticonMessage
     *
     * @return Emoticon Message
     */
    @JvmStatic
    fun buildEmoticonMessage(p2PChatExt: P2PChatExt?, emoticon: EmoticonInfo?): XxqIMessage? {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(p2PChatExt, emoticon), null, true, 9729, 3)
        if (patchResult.isSupported) return patchResult.result as XxqIMessage?

        var message: IMessageImpl? = null
        if (p2PChatExt == null || emoticon == null) {
            return message
        }

        message = createMessageImpl(p2PChatExt.uid)
        message.setMessageType(MessageType.custom)
        val userInfoService = XYZUserInfoService
        message.fromAvatar = userInfoService.getAvatar()
        message.fromName = userInfoService.getDisplayName()
        message.fromUserId = userInfoService.getUserId()
        val emoticonContent = EmoticonContent()
        // The emoji id is passed through intOrZero and turned back into a string, so the stored
        // value is the decimal text of that int.
        emoticonContent.emojiId = (emoticon.emojiId.intOrZero).toString()
        emoticonContent.stickerSummary = emoticon.stickerSummary
        emoticonContent.stickerUrl = emoticon.gifUrl
        // Size is fixed at 80 by 80 and the type at "2" for every emoticon, whatever the source
        // EmoticonInfo holds.
        emoticonContent.height = 80
        emoticonContent.width = 80
        emoticonContent.emojiType = "2"
        message.content = emoticonContent
        return message
    }

    fun generateLocalMessageId(): String {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 9729, 7)
        if (patchResult.isSupported) return patchResult.result as String

        val rawId = UUID.randomUUID().toString()
        // For example, a 36-character random UUID with four hyphens becomes a 32-character hex
        // string.
        val msgId = rawId.replace("-".toRegex(), "")
        return msgId
    }

    fun createMessageImpl(toId: String): IMessageImpl {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(toId), this, false, 9729, 6)
        if (patchResult.isSupported) return patchResult.result as IMessageImpl

        val messageImpl = IMessageImpl()
        messageImpl.localMessageId = generateLocalMessageId()
        messageImpl.sessionId = toId
        // The timestamp is wall-clock milliseconds at creation, not at send time.
        messageImpl.messageTime = System.currentTimeMillis()
        return messageImpl
    }
}
