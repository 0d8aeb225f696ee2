package com.ixrovio.basemoments.data.response;

import java.io.Serializable;

/**
 * A person shown as a live card or a recommended anchor: id, name, cover, gender and the scheme
 * that opens the live room. select is the local choice state of the recommend list.
 */
public class PeopleInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String title;
    private String coverImg;
    private int gender;
    private String scheme;
    private boolean select;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
