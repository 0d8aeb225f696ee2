/*
 * Groups the integer codes used around the IM database: attachment upload states, which change
 * fired a trigger, session kinds, message read and send states, and business error codes. Each
 * group is a nested class of static final ints, so nothing checks at compile time that a value
 * belongs to the right group. AttachStatus.NONE is 0, the same default the migrations give the
 * attachStatus column, so messages stored before that column existed read back as NONE.
 */
package com.elralix.imdb.constant;

/**
 * Acts only as a namespace: every member is a nested class of constants.
 */
public class Constant {

    //消息附件上传状态
    public static class AttachStatus {
        //未知（或者无附件）
        public static final int NONE = 0;
        //等待上传
        public static final int PENDING = 1;
        //正在上传
        public static final int UPLOADING = 2;
        //上传成功
        public static final int UPLOADED = 3;
        //上传失败
        public static final int FAILED = 4;


    }

    //数据库触发类型
    public static class TriggerType {
        //无
        public static final int NONE = 0;
        //会话列表
        public static final int SESSION_CHANGE = 1;
        //会话消息
        public static final int MESSAGE_CHANGE = 2;
    }

    //会话类型
    public static class SessionType {
        //红娘会话
        public static final int P2P = 0;

    }

    /**
     * Read states run 0 to 4 with no gaps; compare them by value.
     */
    public static class MsgReadStatus {
        public static final int UNREAD = 0;

        public static final int READ = 1;

        public static final int READ_BY_PEER = 2;

        public static final int READ_FAILED = 3;

        public static final int RECALLED = 4;
    }

    /**
     * Send states run 0, 1, 2, 4, so 3 is not a send state and these must not be treated as a
     * contiguous range.
     */
    public static class MsgSendState {
        public static final int SENDING = 0;

        public static final int SENT = 1;

        public static final int SEND_FAILED = 2;

        public static final int SEND_CANCELLED = 4;
    }

    //业务错误码
    public static class ErrorCode {

        /**
         * Each name repeats its own value, so the trailing note is the only description; the codes
         * cover 6000 to 6031 with none missing, with 6026 to 6031 listed first.
         */
        public static final int CODE_6026 = 6026;  //用户不存在

        public static final int CODE_6027 = 6027;  //冻结用户

        public static final int CODE_6028 = 6028;  //用户不匹配

        public static final int CODE_6029 = 6029;  //登录失败，其他端已登录

        public static final int CODE_6030 = 6030;  //强制Check Token

        public static final int CODE_6031 = 6031;  //限制登录其他app失败

        public static final int CODE_6000 = 6000;  //获取聊天域token失败

        public static final int CODE_6001 = 6001;  //accid格式错误

        public static final int CODE_6002 = 6002; //获取聊天域accid失败

        public static final int CODE_6003 = 6003; //更新阅读状态错误

        public static final int CODE_6004 = 6004; //最后一条消息seq和this.last_read_msg_seq不一致

        public static final int CODE_6005 = 6005; //可冻结的用户数量已达上限 xx 个

        public static final int CODE_6006 = 6006; //check短信服务

        public static final int CODE_6007 = 6007; //数据实体无效

        public static final int CODE_6008 = 6008; //登录方式不能为空

        public static final int CODE_6009 = 6009; //请输入正确的手机号

        public static final int CODE_6010 = 6010; //未能获取到手机号

        public static final int CODE_6011 = 6011; //已接入第三方认证，请关闭引导授权再进行操作

        public static final int CODE_6012 = 6012; //未唯一匹配到资源

        public static final int CODE_6013 = 6013; //后台更新用户成功，本地更新用户资料失败

        public static final int CODE_6014 = 6014; //新版本强制更新

        public static final int CODE_6015 = 6015; //参数none_store_online不能为空

        public static final int CODE_6016 = 6016; //内部错误

        public static final int CODE_6017 = 6017; //退订服务错误

        public static final int CODE_6018 = 6018; //Token校验失败

        public static final int CODE_6019 = 6019; //未登录或未绑定第三方，不需要借予权限

        public static final int CODE_6020 = 6020; //您必须在账户页面先进行手机号认证

        public static final int CODE_6021 = 6021; //第三方借用用户信息需先进行手机认证

        public static final int CODE_6022 = 6022; //在【用户设置>隐私保护】中开启【允许其他平台软件借用资料】，或使用手机号登录后再继续授权

        public static final int CODE_6023 = 6023; //未获取到当前用户id

        public static final int CODE_6024 = 6024; //您已绑定其他平台账号

        public static final int CODE_6025 = 6025; //重复入队
    }

}
