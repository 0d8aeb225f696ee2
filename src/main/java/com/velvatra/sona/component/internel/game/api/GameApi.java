/*
 * Wraps game endpoints of GameApiService as static calls that each return a Flowable built the
 * same way. Each call fetches the service from ApiServiceManager, calls one endpoint, maps the
 * result through a new ResponseFunc, then composes the RxSchedulers transformer. Write calls pack
 * their arguments into a request body through RequestParam, while read calls pass them straight as
 * method arguments. Every method pairs AppMethodBeat.i and o with one id, so any new exit path
 * must call o with that same id.
 */
package com.velvatra.sona.component.internel.game.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.sona.component.internel.game.data.RobotResp;
import com.velvatra.sona.component.internel.game.data.TeamInviteMember;
import com.velvatra.sona.component.internel.game.data.TeamInviteResponse;
import com.velvatra.sona.component.internel.game.data.TeamSeat;
import com.velvatra.sona.component.internel.game.data.UserInfo;
import com.velvatra.sona.util.RxSchedulers;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Holds no state. Every member is static, and each call looks the service up again and builds its
 * own request.
 */
public class GameApi {

    /**
     * Sends status 1 to handleInvite. stopGame calls the same endpoint with status 2, so the two
     * methods differ only in that value.
     */
    public static Flowable<Boolean> startGame(String gameId) {
        AppMethodBeat.i(69573);
        // The local is a raw Flowable, so the element type named in the return type comes from the
        // service and ResponseFunc rather than from a compiler check.
        Flowable flowable = ApiServiceManager.getInstance().obtainService(GameApiService.class).handleInvite(
                RequestParam.paramBuilder()
                            .putParam("gameId", gameId)
                            .putParam("status", 1)
                            .build()
                            .getRequestBody()).map(new ResponseFunc<>()).compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(69573);
        return flowable;
    }

    /**
     * Calls getOnlineList with gameId, teamId and the fixed value 30 as its third argument, and
     * builds no request body.
     */
    public static Flowable<TeamInviteResponse> inviteTeamMember(String gameId, String teamId) {
        AppMethodBeat.i(69582);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(GameApiService.class).getOnlineList(gameId, teamId, 30).map(
                new ResponseFunc<>()).compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(69582);
        return flowable;
    }

    /**
     * Passes inGameId straight to getTeamSeat, with no request body.
     */
    public static Flowable<TeamSeat> getTeamSeat(String inGameId) {
        AppMethodBeat.i(69577);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(GameApiService.class).getTeamSeat(inGameId).map(
                new ResponseFunc<>()).compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(69577);
        return flowable;
    }

    /**
     * Reads one user through the service's getUserInfo, passing the id as a plain argument.
     */
    public static Flowable<UserInfo> getUserInfo2(String userId) {
        AppMethodBeat.i(69589);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(GameApiService.class).getUserInfo(userId).map(
                new ResponseFunc<>()).compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(69589);
        return flowable;
    }

    /**
     * The body holds gameId and uid and goes to the service's inviteUser endpoint.
     */
    public static Flowable<Boolean> removeTeamMember(String gameId, String uid) {
        AppMethodBeat.i(69586);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(GameApiService.class).inviteUser(
                RequestParam.paramBuilder()
                            .putParam("gameId", gameId)
                            .putParam("uid", uid)
                            .build()
                            .getRequestBody()).map(new ResponseFunc<>()).compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(69586);
        return flowable;
    }

    /**
     * Sends a body holding only gameId to the service's endGame endpoint.
     */
    public static Flowable<Boolean> cancelGame(String gameId) {
        AppMethodBeat.i(69588);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(GameApiService.class).endGame(RequestParam.paramBuilder()
                                                                                                                     .putParam("gameId", gameId)
                                                                                                                     .build()
                                                                                                                     .getRequestBody()).map(
                new ResponseFunc<>()).compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(69588);
        return flowable;
    }

    /**
     * Uses the same body shape as cancelGame but sends it to leaveTeam.
     */
    public static Flowable<Boolean> finishGame(String gameId) {
        AppMethodBeat.i(69580);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(GameApiService.class).leaveTeam(RequestParam.paramBuilder()
                                                                                                                     .putParam("gameId", gameId)
                                                                                                                     .build()
                                                                                                                     .getRequestBody()).map(
                new ResponseFunc<>()).compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(69580);
        return flowable;
    }

    /**
     * Sends status 2 to handleInvite. See startGame for status 1.
     */
    public static Flowable<Boolean> stopGame(String gameId) {
        AppMethodBeat.i(69575);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(GameApiService.class).handleInvite(
                RequestParam.paramBuilder()
                            .putParam("gameId", gameId)
                            .putParam("status", 2)
                            .build()
                            .getRequestBody()).map(new ResponseFunc<>()).compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(69575);
        return flowable;
    }

    /**
     * Passes gameId and the search text to searchOnline, and the result is typed as a list of
     * members.
     */
    public static Flowable<List<TeamInviteMember>> getTeamInviteMembers(String gameId, String text) {
        AppMethodBeat.i(69583);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(GameApiService.class).searchOnline(gameId, text).map(
                new ResponseFunc<>()).compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(69583);
        return flowable;
    }

    /**
     * The body carries gameId and the int mode unchanged, and the response is typed as RobotResp.
     */
    public static Flowable<RobotResp> addRobot(String gameId, int mode) {
        AppMethodBeat.i(69591);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(GameApiService.class).startRobot(RequestParam.paramBuilder()
                                                                                                                     .putParam("gameId", gameId)
                                                                                                                     .putParam("mode", mode)
                                                                                                                     .build()
                                                                                                                     .getRequestBody()).map(
                new ResponseFunc<>()).compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(69591);
        return flowable;
    }

}
