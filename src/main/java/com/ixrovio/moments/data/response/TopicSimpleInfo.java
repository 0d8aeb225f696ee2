/*
 * Serializable, read-only holder for the head of a topic page. It declares getters only, so its
 * fields read null or 0 unless they are filled by means other than this class's own methods.
 */
package com.ixrovio.moments.data.response;

import java.io.Serializable;
import java.util.List;

/**
 * The head of a topic page: picture, name, counts, description, the expert link and the top users.
 */
public class TopicSimpleInfo implements Serializable {

    private long id;
    private String img;
    private String name;
    private int funCount;
    private int pageView;
    private String description;
    private String funTopicLink;
    private String funTopicLinkName;
    private String topicTalentLink;
    /**
     * The topic's top users in stored order; null when none came with the topic.
     */
    private List<TopicUser> users;

    public long getId() {
        return id;
    }

    /**
     * Only the picture is null-safe: a missing img reads as an empty string, while the other
     * String getters and getUsers can return null.
     */
    public String getImg() {
        return img == null ? "" : img;
    }

    public String getName() {
        return name;
    }

    public int getFunCount() {
        return funCount;
    }

    public int getPageView() {
        return pageView;
    }

    public String getDescription() {
        return description;
    }

    public String getFunTopicLink() {
        return funTopicLink;
    }

    public String getFunTopicLinkName() {
        return funTopicLinkName;
    }

    public String getTopicTalentLink() {
        return topicTalentLink;
    }

    public List<TopicUser> getUsers() {
        return users;
    }

    /** One of the topic's top users, shown by avatar. */
    public static class TopicUser implements Serializable {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
