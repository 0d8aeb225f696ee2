/*
 * Serializable, @Keep bean for the profile edit page. It holds the user's name, avatar, gender,
 * birthday, province, city and signature, plus the remaining gender edits, per-field audit status
 * and an optional personal video. Most fields have getter and setter pairs, but avatar and video
 * can only be read. The nested AuditStatus and UserVideo expose fewer setters still.
 */
package com.ixrovio.usercenter.data.response;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 编辑资料页的用户基本信息
 */
@Keep
public class UserBasicInfoResponse implements Serializable {

    private String username;
    private String avatar;
    private int gender;
    /**
     * 生日，毫秒
     */
    private long birthday;
    private String province;
    private String city;
    private String signature;
    /**
     * 剩余可修改性别次数
     */
    private int editGenderTime;
    /**
     * Starts as a fresh AuditStatus, so getAuditStatus stays non-null unless setAuditStatus is
     * given null.
     */
    private AuditStatus auditStatus = new AuditStatus();
    /**
     * No default, so getVideo returns null when no video is present.
     */
    private UserVideo video;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getEditGenderTime() {
        return editGenderTime;
    }

    public void setEditGenderTime(int editGenderTime) {
        this.editGenderTime = editGenderTime;
    }

    public AuditStatus getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(AuditStatus auditStatus) {
        this.auditStatus = auditStatus;
    }

    public UserVideo getVideo() {
        return video;
    }

    /**
     * 审核状态：0 审核中
     */
    @Keep
    public static class AuditStatus implements Serializable {
        /**
         * Each flag starts at 1, so a status that was never filled does not read as 0, which means
         * under review.
         */
        private int avatar = 1;
        private int name = 1;
        private int sign = 1;

        public int getAvatar() {
            return avatar;
        }

        public int getName() {
            return name;
        }

        public void setName(int name) {
            this.name = name;
        }

        public int getSign() {
            return sign;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }
    }

    /**
     * 个人视频
     */
    @Keep
    public static class UserVideo implements Serializable {
        /**
         * Read-only here: neither field has a setter.
         */
        private long id;
        private String video;

        public long getId() {
            return id;
        }

        public String getVideo() {
            return video;
        }
    }
}
