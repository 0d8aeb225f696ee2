/*
 * Keeps the guess game's players, the current user's role and the stage on the render context, and
 * maps between user ids, seats and players. A seat is just a list position: findRole and
 * findPlayer(Role) translate index 0 and 1 to LEFT and RIGHT, while findPlayerByUid searches the
 * whole list. role and stage are plain fields that callers set; nothing here derives the role from
 * the players or checks the order of stages.
 */
package com.elralix.chatroom.game.guess;

import android.text.TextUtils;

import com.elralix.chatroom.game.NativeGameRenderContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The guess game's own state on the render context: its players, the current user's role and
 * the stage. The first player sits on the left and the second on the right; anyone else watches.
 */
public class GuessPrivateGameContext extends NativeGameRenderContext.PrivateGameContext {

    public enum Role {
        LEFT,
        RIGHT,
        AUDIENCE
    }

    public enum Stage {
        NEW,
        QUESTION,
        ANSWER,
        GUESS,
        END
    }

    public static class GuessPlayer {
        private final String uid;
        private final String nickname;
        private final String avatar;

        public GuessPlayer(String uid, String nickname, String avatar) {
            this.uid = uid;
            this.nickname = nickname;
            this.avatar = avatar;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getName() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    private List<GuessPlayer> players = new ArrayList<>();
    /**
     * A new context treats the current user as audience at stage NEW until setRole and setStage
     * run.
     */
    private Role role = Role.AUDIENCE;
    private Stage stage = Stage.NEW;

    public List<GuessPlayer> getPlayers() {
        return players;
    }

    public void setPlayers(List<GuessPlayer> players) {
        // A null list becomes an empty one, so the lookups below need no null check on the list; a
        // non-null list is kept as given, not copied.
        this.players = players == null ? new ArrayList<>() : players;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public Stage getStage() {
        return stage;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public Role findRole(String uid) {
        // Only the first two players can hold a seat; e.g. a uid matching the third player still
        // yields AUDIENCE.
        for (int i = 0; i < players.size() && i < 2; i++) {
            // An empty or null uid never matches, even a player whose uid is also empty.
            if (!TextUtils.isEmpty(uid) && TextUtils.equals(uid, players.get(i).getUid())) {
                return i == 0 ? Role.LEFT : Role.RIGHT;
            }
        }
        return Role.AUDIENCE;
    }

    public GuessPlayer findPlayer(Role role) {
        // AUDIENCE or null maps to -1, and a seat past the list's end, e.g. RIGHT with one player,
        // gives null.
        int index = role == Role.LEFT ? 0 : role == Role.RIGHT ? 1 : -1;
        return index >= 0 && index < players.size() ? players.get(index) : null;
    }

    /**
     * findPlayer(String) and getPlayer both only delegate to findPlayerByUid.
     */
    public GuessPlayer findPlayer(String uid) {
        return findPlayerByUid(uid);
    }

    public GuessPlayer getPlayer(String uid) {
        return findPlayerByUid(uid);
    }

    public GuessPlayer findPlayerByUid(String uid) {
        // Unlike findRole, this scans every player, so it also finds a third or later player; an
        // empty uid returns null.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        for (GuessPlayer player : players) {
            if (TextUtils.equals(uid, player.getUid())) {
                return player;
            }
        }
        return null;
    }
}
