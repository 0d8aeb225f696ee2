/*
 * One page of recent-contact results, as delivered to the callback of
 * IIMContactManager.queryRecentContacts, with an end flag, the contacts, their group types and a
 * paging anchor.
 */
package com.velvatra.imservice.model;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.sdk.RecentContact;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 会话列表结果实体
 */
public class ContactResult {

    // 是否列表全部
    public boolean end = false;

    // 会话列表
    public List<RecentContact> list;
    // 分组类型
    public Set<Integer> groupTypes;
    /**
     * Starts as a non-null empty string rather than null.
     */
    public String anchor = "";

    public ContactResult() {
        // The constructor fills list and groupTypes, so a new result never has null collections;
        // the HashSet drops duplicate group types.
        AppMethodBeat.i(43969);
        list = new LinkedList<>();
        groupTypes = new HashSet<>();
        AppMethodBeat.o(43969);
    }
}
