/*
 * An exception hierarchy for message sending in which each nested subclass fixes a negative string
 * code and a message, and every subclass shown passes isSuccess = false. Codes are grouped by
 * tens: -10 for ext length, the -20s for upload paths and attachments, -30 for missing login info,
 * -40 for the send timeout, -50 for a Mercury link error, and the -60s for the client message id
 * and JSON body. FilePathException and LoginLostInfoException append the caller's text after a
 * comma, so FilePathException("x") ends its message with ",x".
 */
package com.velvatra.hermes.comm.consts

/**
 * errorMsg is also passed to Exception, so message returns the same text; errorCode is a nullable
 * String, unlike the Int code in HermesError.
 */
open class HermesException(
    val isSuccess: Boolean,
    val errorCode: String?,
    val errorMsg: String
) : Exception(errorMsg) {

    /** 本地检查ext超长 */
    class ExtLimitException : HermesException(
        isSuccess = false,
        errorCode = "-10",
        errorMsg = "本地SDK检查ext超长，发送失败"
    )

    /** 文件上传路径异常 */
    class FilePathException(errorMsg: String) :
        HermesException(isSuccess = false, errorCode = "-20", errorMsg = "文件上传路径异常,${errorMsg}")

    /**
     * Codes -21 to -29 split attachment failures by kind: image type or data, voice or video path,
     * video info, upload failure, or unsupported attachment.
     */
    class ImageAttachmentException :
        HermesException(isSuccess = false, errorCode = "-21", errorMsg = "图片附件类型异常")

    class VoicePathException :
        HermesException(isSuccess = false, errorCode = "-22", errorMsg = "音频文件地址异常")

    class VideoPathException :
        HermesException(isSuccess = false, errorCode = "-23", errorMsg = "视频文件地址异常")

    class InvalidAttachmentException :
        HermesException(isSuccess = false, errorCode = "-24", errorMsg = "不支持的附件类型")

    class VoiceUploadException :
        HermesException(isSuccess = false, errorCode = "-25", errorMsg = "上传音频文件失败")

    class VideoInfoException :
        HermesException(isSuccess = false, errorCode = "-26", errorMsg = "视频文件资源信息异常")

    class VideoUploadException :
        HermesException(isSuccess = false, errorCode = "-27", errorMsg = "视频文件上传失败")

    class ImageInfoException :
        HermesException(isSuccess = false, errorCode = "-28", errorMsg = "图片附件数据异常")

    class ImageUploadException :
        HermesException(isSuccess = false, errorCode = "-29", errorMsg = "上传图片失败")

    /** 缺少用户IM登录信息异常 */
    class LoginLostInfoException(errorMsg: String) :
        HermesException(isSuccess = false, errorCode = "-30", "缺少用户IM登录信息异常,${errorMsg}")

    /** 发送超时 */
    class SendTimeOutException :
        HermesException(isSuccess = false, errorCode = "-40", errorMsg = "发送超时（15s未ack）")

    /** Mercury长链返回错误 */
    class MercuryReturnException :
        HermesException(isSuccess = false, errorCode = "-50", errorMsg = "Mercury长链返回错误")

    /** 客户端消息Id为空异常 */
    class ClientIDException :
        HermesException(isSuccess = false, errorCode = "-60", errorMsg = "客户端消息Id为空异常")

    /** 客户端消息体JSON结构异常 */
    class ClientJsonException :
        HermesException(isSuccess = false, errorCode = "-61", errorMsg = "客户端消息体JSON结构异常")
}
