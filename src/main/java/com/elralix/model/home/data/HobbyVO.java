/*
 * One hobby tag: a display name and an icon address.
 */
package com.elralix.model.home.data;

public class HobbyVO {
    public String name;
    public String icon;
}
