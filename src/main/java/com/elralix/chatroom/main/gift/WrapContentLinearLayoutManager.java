/*
 * Every layout pass goes through onLayoutChildren. When the superclass throws
 * IndexOutOfBoundsException, the stack trace is printed and that pass ends there. Every other
 * exception propagates unchanged.
 */
package com.elralix.chatroom.main.gift;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向 LinearLayoutManager：数据在布局过程中变化导致的越界不再让列表崩溃
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
