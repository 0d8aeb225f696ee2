/*
 * Builds its children inside its own onCreate, which Board.create calls after setup, so the
 * group's views exist before the children are set up on getGroupView. Children get the container,
 * not the group, so their dispatched messages reach the container's boards and come back down only
 * through a group that accepts them.
 */
package com.velvatra.pattern;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A board made of child boards: they are built from boards(), set up on getGroupView(), and get
 * the group's lifecycle and the messages they can handle.
 */
public abstract class GroupBoard extends Board {

    private final List<Board> children = new ArrayList<>();

    public GroupBoard(Container container) {
        super(container);
    }

    public abstract ViewGroup getGroupView();

    public abstract List<Class<? extends Board>> boards();

    @Override
    public void onCreate() {
        // The group runs first, then its children; resume and pause keep the same order.
        super.onCreate();
        List<Class<? extends Board>> classes = boards();
        if (classes == null) {
            return;
        }
        for (Class<? extends Board> clazz : classes) {
            Board board = Container.createBoard(getContainer(), clazz);
            if (board != null) {
                children.add(board);
                board.create(getGroupView());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (Board board : children) {
            board.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (Board board : children) {
            board.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Children go first, last built first, then the group's own onDestroy; Board.destroy
        // disposes the group's registrations after that.
        for (int i = children.size() - 1; i >= 0; i--) {
            children.get(i).destroy();
        }
        children.clear();
        super.onDestroy();
    }

    @Override
    public boolean canHandleMessage(int msgType) {
        // Accepts a type when any child does, so the container routes that type here.
        for (Board board : children) {
            if (board.canHandleMessage(msgType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceiveMessage(int msgType, Object msg) {
        for (Board board : new ArrayList<>(children)) {
            if (board.canHandleMessage(msgType)) {
                board.onReceiveMessage(msgType, msg);
            }
        }
    }
}
