/*
 * Extension accessors that read chat-room state held by Board, Container and ChatRoomDriver
 * objects. Each receiver's acquire(Class) lookup yields the stored create, info or config model,
 * or a freshly built default when nothing is stored, and every derived value (room id, play type,
 * roles, seats, admins) is recomputed from those models on each call. Role checks combine the
 * signed-in user's identity from ChatRoomUserManager with the info model's seat list: the master
 * seat gives HOST, any other seat GUEST, and otherwise the waiting type separates ENQUEUE from
 * USER. Seat helpers on CRoomInfoModel and CRoomConfigModel search either the occupied seats or
 * the configured seats by uid, accId, index or type. The closing block re-exposes the same values
 * under other names, in receiver and argument forms, with JvmName keeping their JVM signatures
 * apart.
 */
package com.elralix.chatroom.main

import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomConfigModel
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.CRoomSeatConfig
import com.elralix.chatroom.entity.CRoomSeatModel
import com.elralix.chatroom.entity.CRoomSeatUpConfig
import com.elralix.chatroom.entity.RedPacketCountEntity
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.model.RoomRole
import com.velvatra.sona.SonaRoom
import com.elralix.chatroom.model.SeatRole
import com.elralix.chatroom.model.SeatUIStyle
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.velvatra.pattern.Board
import com.velvatra.pattern.Container

/**
 * Returns the CRoomCreateModel stored on the board, or a new default-constructed one when acquire
 * finds none. This code does not store the fallback, so edits to it are not kept and the next call
 * builds another. The info and config getters below follow the same rule.
 */
fun Board.getRoomCreateModel(): CRoomCreateModel{
    AppMethodBeat.i(11055);
    var result = acquire(CRoomCreateModel::class.java) ?: CRoomCreateModel()
    AppMethodBeat.o(11055);
    return result
}

fun Board.getRoomInfoModel(): CRoomInfoModel {
    AppMethodBeat.i(11056);
    var result = acquire(CRoomInfoModel::class.java)?: CRoomInfoModel()
    AppMethodBeat.o(11056);
    return result
}
fun Board.getRoomConfigModel() :CRoomConfigModel{
    AppMethodBeat.i(11057);
    var result  = acquire(CRoomConfigModel::class.java)?: CRoomConfigModel()
    AppMethodBeat.o(11057);
    return result
}
/**
 * Read through getRoomConfigModel on every access, so it always reflects whichever config model is
 * stored at that moment; null when that model carries no seat list.
 */
val Board.seatConfigs : List<CRoomSeatConfig>? get(){
    AppMethodBeat.i(11058);
    val result = getRoomConfigModel().seatConfigs
    AppMethodBeat.o(11058);
    return result
}

val Board.seatUpConfigs : List<CRoomSeatUpConfig>? get(){
    AppMethodBeat.i(11058);
    val result = getRoomConfigModel().seatUpConfigs
    AppMethodBeat.o(11058);
    return  result
}

// First of the first two seat-up configs whose take name is not "点单"
fun Board.findSeatUpConfig() : CRoomSeatUpConfig?{
    // point counts the configs visited and is incremented before the test, so only the first two
    // can match, and find stops at the first true. Example: take names [excluded, A, B] give the
    // second config; [excluded, excluded, B] give null because B is tested with point 3. A null
    // list also gives null.
    AppMethodBeat.i(11059);
    var point = 0
    val result = seatUpConfigs?.find { point++;return@find point<=2 && "点单" != it.takeName }
    AppMethodBeat.o(11059);
    return result
}

val Board.roomId :String get(){
    AppMethodBeat.i(11060);
    var result = getRoomCreateModel().roomId
    AppMethodBeat.o(11060);
    return result
}

val Board.playType : PlayType get(){
    AppMethodBeat.i(11061);
    // Converted on every read, so a change to the stored config model shows up at the next access.
    val result =  PlayType.templateOf(getRoomConfigModel().playType)
    AppMethodBeat.o(11061);
    return result
}

val Board.fragmentManager : FragmentManager get(){
    AppMethodBeat.i(11062);
    // The cast throws ClassCastException when the board's context is not a FragmentActivity, so
    // this only works on boards hosted in one.
    val result = (context as FragmentActivity).supportFragmentManager
    AppMethodBeat.o(11062);
    return result
}

/**
 * Decides the signed-in user's role by uid in a fixed order: HOST when it equals the master seat's
 * uid, GUEST when any seat holds it, then ENQUEUE when userWaitingType is non-zero, otherwise
 * USER. TextUtils.equals tolerates nulls and treats two nulls as equal.
 */
fun Board.roomRole(): RoomRole {
    AppMethodBeat.i(11063);
    val uid = ChatRoomUserManager.instance.uid
    val master = getRoomInfoModel().getMasterSeat()
    val result = if (TextUtils.equals(uid, master?.uid)) {
        RoomRole.HOST
    } else {
        // The GUEST case leaves the function from inside the else branch, so it needs its own
        // AppMethodBeat.o call; a missing seat list is read as empty.
        for (seat in getRoomInfoModel()?.seatList ?: listOf()) {
            if (TextUtils.equals(seat.uid, ChatRoomUserManager.instance.uid)) {
                AppMethodBeat.o(11063);
                return RoomRole.GUEST
            }
        }
        // Reached only when the user is neither master nor seated, so a seated user who also has a
        // waiting type still counts as GUEST.
        if (getRoomInfoModel().userWaitingType != 0) RoomRole.ENQUEUE else RoomRole.USER
    }
    AppMethodBeat.o(11063);
    return result
}

val Board.driver: ChatRoomDriver? get() {
    AppMethodBeat.i(11064);
    // Null when the board has no container.
    var result =container?.driver
    AppMethodBeat.o(11064);
    return result
}

/**
 * Looks the seat up in the live info model's seatList by seatIndex and answers from the first
 * match's seatType. An unknown index or an absent list gives false. Example: with seats "0"
 * (master) and "1" (boss), isBossSeat("1") is true and isBossSeat("7") is false.
 */
fun Board.isBossSeat(seatID : String ):Boolean{
    AppMethodBeat.i(11065);
    for (seat in getRoomInfoModel().seatList ?: listOf()){
        if(seat.seatIndex == seatID){
            val result = seat.seatType == SeatRole.BOSS.seatType
            AppMethodBeat.o(11065);
            return result
        }
    }
    AppMethodBeat.o(11065);
    return false
}

/**
 * Unlike isBossSeat, reads the configured seats rather than the occupied ones. Returns the
 * seatIndex of the first config whose seatType is the boss type, or null.
 */
val Board.bossSeatIndex :String? get() {
    AppMethodBeat.i(11060);
    for (seat in seatConfigs?: listOf()){
        if(seat.seatType == SeatRole.BOSS.seatType){
            val result = seat.seatIndex
            AppMethodBeat.o(11060);
            return result
        }
    }
    AppMethodBeat.o(11060);
    return null
}

/**
 * Gives the seatType of the first configured seat whose seatIndex equals seatID; null when none
 * matches or the config has no seats.
 */
fun Board.getSeatType(seatID: String):String?{
    AppMethodBeat.i(11066);
    for ( seat in seatConfigs?: listOf() ){
        if(seat.seatIndex == seatID){
            val result = seat.seatType
            AppMethodBeat.o(11066);
            return result
        }
    }
    AppMethodBeat.o(11066);
    return null
}

/**
 * Container counterparts of the Board getters, with the same fallback to a fresh default model
 * when acquire returns null.
 */
fun Container.getRoomCreateModel(): CRoomCreateModel{
    AppMethodBeat.i(11067);
    var result = acquire(CRoomCreateModel::class.java) ?: CRoomCreateModel()
    AppMethodBeat.o(11067);
    return result
}

fun Container.getRoomInfoModel(): CRoomInfoModel {
    AppMethodBeat.i(11068);
    var result = acquire(CRoomInfoModel::class.java) ?: CRoomInfoModel()
    AppMethodBeat.o(11068);
    return result
}

fun Container.getRoomConfigModel(): CRoomConfigModel {
    AppMethodBeat.i(11069);
    var result = acquire(CRoomConfigModel::class.java) ?: CRoomConfigModel()
    AppMethodBeat.o(11069);
    return result
}

val Container.roomId: String get() {
    AppMethodBeat.i(11070);
    var result = getRoomCreateModel().roomId
    AppMethodBeat.o(11070);
    return result
}

val Container.playType: PlayType get() {
    AppMethodBeat.i(11071);
    val result = PlayType.templateOf(getRoomConfigModel().playType)
    AppMethodBeat.o(11071);
    return result
}

/**
 * Same cast as the Board version: a context that is not a FragmentActivity makes this throw.
 */
val Container.fragmentManager: FragmentManager get() {
    AppMethodBeat.i(11072);
    val result = (context as FragmentActivity).supportFragmentManager
    AppMethodBeat.o(11072);
    return result
}

/**
 * Uses each config's seatUI style, not its seatType, and scans the whole list without stopping, so
 * the last BOSS-styled config wins. Example: styles [normal, BOSS, normal, BOSS] give 3, while no
 * BOSS style or no config list gives -1. The value is a list position, not a seatIndex string.
 */
val Container.bossSeatPosition:Int get() {
    AppMethodBeat.i(11073);
    var result = -1
    getRoomConfigModel().seatConfigs?.forEachIndexed { index, seatConfig ->
        if (SeatUIStyle.fromValue(seatConfig.seatUI) == SeatUIStyle.BOSS){
            result = index
        }
    }
    AppMethodBeat.o(11073);
    return result
}

/**
 * Same role order as Board.roomRole, written with early returns; each return is paired with its
 * AppMethodBeat.o call.
 */
val Container.roomRole: RoomRole get() {
    AppMethodBeat.i(11074);
    val uid = ChatRoomUserManager.instance.uid
    val master = getRoomInfoModel().getMasterSeat()
    if (TextUtils.equals(uid, master?.uid)){
        AppMethodBeat.o(11074);
        return RoomRole.HOST
    }
    for (seat in getRoomInfoModel().seatList ?: listOf()){
        if (TextUtils.equals(seat.uid, ChatRoomUserManager.instance.uid)){
            AppMethodBeat.o(11074);
            return RoomRole.GUEST
        }
    }
    val result = if (getRoomInfoModel().userWaitingType != 0) RoomRole.ENQUEUE else RoomRole.USER
    AppMethodBeat.o(11074);
    return result
}

/**
 * A null uid is rejected up front. Otherwise the uid must appear in the stored
 * SuperAdminModelList, and a missing model or list yields false.
 */
fun Container.isSuperAdmin(uid: String?):Boolean{
    AppMethodBeat.i(11075);
    if(uid == null) {
        AppMethodBeat.o(11075);
        return false
    }
    val pair = acquire(SuperAdminModelList::class.java)
    val result = pair?.list?.find{
        it.uid == uid
    } != null
    AppMethodBeat.o(11075);
    return result
}

/**
 * Counts as admin when the uid is in the create model's adminAccList or in the separately stored
 * CRoomAdminModelList. acquire is called directly here, so a missing model contributes no admins
 * instead of falling back to a default.
 */
fun Container.isAdmin(uid : String?):Boolean{
    AppMethodBeat.i(11075);
    if(uid == null) {
        AppMethodBeat.o(11075);
        return false
    }
    val pair = acquire(CRoomCreateModel::class.java)
    val pair2 = acquire(CRoomAdminModelList::class.java)
    val result = pair?.adminAccList?.find{
                        it.uid == uid
                    } != null ||
            pair2?.adminModels?.find { it.uid == uid } != null

    AppMethodBeat.o(11075);
    return result
}

/**
 * forEach is inline, so the return inside it leaves getSeatUI itself: the first config with a
 * matching seatIndex decides, and 0 means no match or no config list.
 */
fun Container.getSeatUI(seatIndex: String?) :Int{
    AppMethodBeat.i(11076)
    getRoomConfigModel().seatConfigs?.forEach {
        if(it.seatIndex == seatIndex){
            AppMethodBeat.o(11076)
            return it.seatUI
        }
    }
    AppMethodBeat.o(11076)
    return 0
}

/**
 * Fills a fresh RedPacketCountEntity from the bottom banner entries: type 1 sets generalCount,
 * type 2 sets worldCount, and other types are ignored. A later entry of the same type overwrites
 * an earlier one, so type-1 amounts of 3 then 5 leave generalCount at 5. Without a
 * BottomBannerInfoModel the entity keeps its default counts.
 */
fun Container.getRedPacketCount() : RedPacketCountEntity{
    AppMethodBeat.i(11077)
    val result = RedPacketCountEntity()
    acquire(BottomBannerInfoModel::class.java)?.apply {
        this.bannerInfos?.forEach {
            when(it.type){
                1->{
                    result.generalCount = it.amount
                }
                2 ->{
                    result.worldCount = it.amount
                }
            }
        }
    }
    AppMethodBeat.o(11077)
    return result
}

val Container.driver:ChatRoomDriver? get() {
    AppMethodBeat.i(11078)
    // Only a ChatRoomContainer exposes a driver; any other Container yields null.
    var result = if (this  is ChatRoomContainer) this.driver else null
    AppMethodBeat.o(11078)
    return result
}

/**
 * Driver counterparts of the model getters, again defaulting to a new instance when nothing is
 * stored.
 */
fun ChatRoomDriver.getRoomCreateModel(): CRoomCreateModel{
    AppMethodBeat.i(11079);
    var result = acquire(CRoomCreateModel::class.java) ?: CRoomCreateModel()
    AppMethodBeat.o(11079);
    return result
}

fun ChatRoomDriver.getRoomInfoModel(): CRoomInfoModel {
    AppMethodBeat.i(11080);
    var result = acquire(CRoomInfoModel::class.java)?: CRoomInfoModel()
    AppMethodBeat.o(11080);
    return result
}

fun ChatRoomDriver.getRoomConfigModel(): CRoomConfigModel {
    AppMethodBeat.i(11081);
    var result = acquire(CRoomConfigModel::class.java)?: CRoomConfigModel()
    AppMethodBeat.o(11081);
    return result
}

val ChatRoomDriver.playType : PlayType get() {
    AppMethodBeat.i(11082);
    val result = PlayType.templateOf(getRoomConfigModel().playType)
    AppMethodBeat.o(11082);
    return result
}

/**
 * Identity of the signed-in user, taken from the ChatRoomUserManager singleton rather than any
 * room model, so it is the same on every driver.
 */
val ChatRoomDriver.uid: String? get() {
    AppMethodBeat.i(11083);
    val result = ChatRoomUserManager.instance.uid
    AppMethodBeat.o(11083);
    return result
}
val ChatRoomDriver.accId: String? get() {
    AppMethodBeat.i(11083);
    val result = ChatRoomUserManager.instance.accId
    AppMethodBeat.o(11083);
    return result
}
val ChatRoomDriver.roomId: String get() {
    AppMethodBeat.i(11083);
    val result =  getRoomCreateModel().roomId
    AppMethodBeat.o(11083);
    return result
}
/**
 * chatRoomId and roomId are separate fields of the create model.
 */
val ChatRoomDriver.chatRoomId : String get(){
    AppMethodBeat.i(11083);
    val result =   getRoomCreateModel().chatRoomId
    AppMethodBeat.o(11083);
    return result
}
/**
 * True for PERSONAL and INTIMATE. playType is re-read for each comparison, so one call may acquire
 * the config model twice.
 */
val ChatRoomDriver.isPersonalPlay : Boolean get() {
    AppMethodBeat.i(11084);
    val result = playType == PlayType.PERSONAL || playType == PlayType.INTIMATE
    AppMethodBeat.o(11084);
    return result
}
val ChatRoomDriver.isGangUpPlay :Boolean get() {
    AppMethodBeat.i(11084);
    val result = playType == PlayType.GANG_UP
    AppMethodBeat.o(11084);
    return result
}
/**
 * Combines the two checks above; a GANG_UP room is true here but false for isPersonalPlay.
 */
val ChatRoomDriver.isPersonalOrGangUpPlay : Boolean get() {
    AppMethodBeat.i(11084);
    val result = isPersonalPlay || isGangUpPlay
    AppMethodBeat.o(11084);
    return result
}
/**
 * Compares the create model's userModel uid with the signed-in uid using Kotlin ==, which treats
 * two nulls as equal.
 */
val ChatRoomDriver.isMyRoom : Boolean get() {
    AppMethodBeat.i(11084);
    val pair = getRoomCreateModel()
    val result = pair.userModel?.uid == uid
    AppMethodBeat.o(11084);
    return result
}
/**
 * Plain string equality against the create model's roomId.
 */
fun ChatRoomDriver.isSameRoom(roomId: String):Boolean{
    AppMethodBeat.i(11085);
    val result = getRoomCreateModel().roomId == roomId
    AppMethodBeat.o(11085);
    return result
}

val ChatRoomDriver.hasUserModel :Boolean get() {
    AppMethodBeat.i(11084);
    val result = getRoomCreateModel().userModel != null
    AppMethodBeat.o(11084);
    return result
}

/**
 * There is no null guard. When no TopOneModel is stored, pair?.uid is null, so the result is true
 * only if uid is null too.
 */
fun ChatRoomDriver.isTopOne(uid: String?):Boolean{
    AppMethodBeat.i(11085);
    val pair  = acquire(TopOneModel::class.java)
    val result =  pair?.uid == uid
    AppMethodBeat.o(11085);
    return result
}

/**
 * Same lookup as Container.isSuperAdmin, through the driver's acquire.
 */
fun ChatRoomDriver.isSuperAdmin(uid: String?):Boolean{
    AppMethodBeat.i(11085);
    if(uid == null) {
        AppMethodBeat.o(11085);
        return false
    }
    val pair = acquire(SuperAdminModelList::class.java)
    val result = pair?.list?.find{
        it.uid == uid
    } != null
    AppMethodBeat.o(11085);
    return result
}

/**
 * Same two-source admin check as Container.isAdmin; either list containing the uid is enough.
 */
fun ChatRoomDriver.isAdmin(uid : String?):Boolean{
    AppMethodBeat.i(11085);
    if(uid == null) {
        AppMethodBeat.o(11085);
        return false
    }
    val pair  = acquire(CRoomCreateModel::class.java)
    val pair2  = acquire(CRoomAdminModelList::class.java)
    val result = pair?.adminAccList?.find{
        it.uid == uid
    } != null || pair2?.adminModels?.find { it.uid == uid } != null
    AppMethodBeat.o(11085);
    return result
}

/**
 * Compares against the create model's userModel uid, not the ChatRoomUserManager uid used by the
 * uid property. A null argument always gives false.
 */
fun ChatRoomDriver.isCurrentUser(uid: String?):Boolean{
    AppMethodBeat.i(11085);
    val result = if(uid == null) {
        false
    }else {
        uid == getRoomCreateModel().userModel?.uid
    }
    AppMethodBeat.o(11085);
    return result
}

/**
 * The uid must appear in the stored HostModelList; a null uid, a missing model or a missing list
 * gives false.
 */
fun ChatRoomDriver.isHostUser(uid: String?):Boolean{
    AppMethodBeat.i(11085);
    if(uid == null) {
        AppMethodBeat.o(11085);
        return false
    }
    val pair = acquire(HostModelList::class.java)
    val result = pair?.list?.find{
        it.uid == uid
    } != null
    AppMethodBeat.o(11085);
    return result
}

/**
 * Unlike currentRole, never yields ENQUEUE: HOST for the master seat's accId, GUEST for any seat
 * with that accId, and USER otherwise, including for a null accId.
 */
fun ChatRoomDriver.getRoleByAccId(accId: String?): RoomRole {
    AppMethodBeat.i(11086);
    if(accId == null) {
        AppMethodBeat.o(11086);
        return RoomRole.USER
    }
    val master = getRoomInfoModel().getMasterSeat()
    val result = when{
        accId == master?.accId -> RoomRole.HOST
        getRoomInfoModel().seatList?.find {
            accId == it.accId
        } !=null -> RoomRole.GUEST
        else -> RoomRole.USER
    }
    AppMethodBeat.o(11086);
    return result
}

/**
 * Same decision as getRoleByAccId, but matching uid fields.
 */
fun ChatRoomDriver.getRoleByUid(uid: String?):RoomRole{
    AppMethodBeat.i(11086);
    if(uid == null) {
        AppMethodBeat.o(11086);
        return RoomRole.USER
    }
    val master = getRoomInfoModel().getMasterSeat()
    val result = when{
        uid == master?.uid -> RoomRole.HOST
        getRoomInfoModel().seatList?.find {
            uid == it.uid
        } !=null -> RoomRole.GUEST
        else -> RoomRole.USER
    }
    AppMethodBeat.o(11086);
    return result
}

/**
 * Role of the signed-in user by accId, in the same order as roomRole (HOST, GUEST, ENQUEUE, USER).
 * roomRole compares uid instead, so the two can differ when a seat's uid matches but its accId
 * does not.
 */
val ChatRoomDriver.currentRole : RoomRole get() {
    AppMethodBeat.i(11087);
    val accId = ChatRoomUserManager.instance.accId
    val master = getRoomInfoModel().getMasterSeat()
    if (TextUtils.equals(accId, master?.accId)){
        AppMethodBeat.o(11087);
        return RoomRole.HOST
    }
    for (seat in getRoomInfoModel().seatList ?: listOf()){
        if (TextUtils.equals(seat.accId, ChatRoomUserManager.instance.accId)){
            AppMethodBeat.o(11087);
            return RoomRole.GUEST
        }
    }
    val result = if (getRoomInfoModel().userWaitingType != 0) RoomRole.ENQUEUE else RoomRole.USER
    AppMethodBeat.o(11087);
    return result
}

/**
 * Returns the first seat whose seatType equals the master type, or null when there is none or
 * seatList is null. Every role check in this file starts from it.
 */
fun CRoomInfoModel.getMasterSeat(): CRoomSeatModel?{
    AppMethodBeat.i(11088);
    for (seat in seatList?: listOf()){
        if(SeatRole.MASTER.seatType == seat.seatType) {
            AppMethodBeat.o(11088);
            return seat
        }
    }
    AppMethodBeat.o(11088);
    return null
}
/**
 * Same search, for the boss seat type.
 */
fun CRoomInfoModel.getBossSeat() : CRoomSeatModel?{
    AppMethodBeat.i(11088);
    for (seat in seatList?: listOf()){
        if(SeatRole.BOSS.seatType == seat.seatType) {
            AppMethodBeat.o(11088);
            return seat
        }
    }
    AppMethodBeat.o(11088);
    return null
}

/**
 * A null accId returns null before the scan, so seats whose accId is null are never matched this
 * way. Otherwise the first seat with an equal accId wins.
 */
fun CRoomInfoModel.getSeatByAccId(accId: String?): CRoomSeatModel? {
    AppMethodBeat.i(11089);
    if(accId== null) {
        AppMethodBeat.o(11089);
        return null
    }
    for (seat in seatList?: listOf()){
        if(seat.accId == accId) {
            AppMethodBeat.o(11089);
            return seat
        }
    }
    AppMethodBeat.o(11089);
    return null
}

fun CRoomInfoModel.getSeatByUid(uid: String?): CRoomSeatModel? {
    AppMethodBeat.i(11089);
    if(uid== null) {
        AppMethodBeat.o(11089);
        return null
    }
    for (seat in seatList?: listOf()){
        if(seat.uid == uid) {
            AppMethodBeat.o(11089);
            return seat
        }
    }
    AppMethodBeat.o(11089);
    return null
}

/**
 * There is no null guard and no break. The last seat with an equal accId wins, and a null accId is
 * compared like any other value. Example: accIds [a, b, a] with accId a give 2, whereas
 * getSeatByAccId would return the seat at 0.
 */
fun CRoomInfoModel.getSeatPositionByAccId(accId: String?) :Int{
    AppMethodBeat.i(11090);
    var result =-1
    seatList?.forEachIndexed { index , seat ->
        if (seat.accId == accId) {
            result =  index
        }
    }
    AppMethodBeat.o(11090);
    return result
}
/**
 * Same full scan by uid, so the last match wins; -1 when no seat matches or seatList is null.
 */
fun CRoomInfoModel.getSeatPositionByUid(uid: String?): Int {
    AppMethodBeat.i(11090);
    var result =  -1
    seatList?.forEachIndexed { index , seat ->
        if (seat.uid == uid) {
            result  =index
        }
    }
    AppMethodBeat.o(11090);
    return result
}
/**
 * find stops at the first seat with an equal accId, and the lambda copies that seat's seatIndex
 * into result before answering true. A null accId, no match or no seat list all return an empty
 * string. Example: accIds [x, y] with y give the second seat's seatIndex.
 */
fun CRoomInfoModel.getSeatIndexByAccId(accId: String?) : String{
    AppMethodBeat.i(11091);
    if(accId== null) {
        AppMethodBeat.o(11091);
        return ""
    }
    var result = ""
    seatList?.find {
        if (accId== it.accId){
            result = it.seatIndex
        }
        accId == it.accId
    }
    AppMethodBeat.o(11091);
    return result
}
fun CRoomInfoModel.getSeatIndexByUid(uid: String?): String {
    AppMethodBeat.i(11091);
    if(uid== null) {
        AppMethodBeat.o(11091);
        return ""
    }
    var result = ""
    seatList?.find {
        if (uid== it.uid){
            result = it.seatIndex
        }
        uid == it.uid
    }
    AppMethodBeat.o(11091);
    return result
}

/**
 * There is no null guard. The first seat whose seatIndex equals the argument is returned, so a
 * null argument is compared like any other value.
 */
fun CRoomInfoModel.getSeatByIndex(seatIndex: String?): CRoomSeatModel? {
    AppMethodBeat.i(11089);
    for (seat in seatList?: listOf()){
        if(seat.seatIndex == seatIndex) {
            AppMethodBeat.o(11089);
            return seat
        }
    }
    AppMethodBeat.o(11089);
    return null
}

/**
 * Matches on either the seat's accId or its userInfo yppNo, first matching seat first; a seat
 * without userInfo can match only by accId.
 */
fun CRoomInfoModel.findSeatByAccIdOrYppNo(accIdOrYppNo: String?): CRoomSeatModel? {
    AppMethodBeat.i(11089);
    if(accIdOrYppNo== null) {
        AppMethodBeat.o(11089);
        return null
    }
    for (seat in seatList?: listOf()){
        if(seat.accId == accIdOrYppNo|| seat.userInfo?.yppNo == accIdOrYppNo) {
            AppMethodBeat.o(11089);
            return seat
        }
    }
    AppMethodBeat.o(11089);
    return null
}

/**
 * Searches the configured seats, not the occupied ones; a null index or no match gives null.
 */
fun CRoomConfigModel.getSeatConfigByIndex(seatIndex: String?) :CRoomSeatConfig?{
    AppMethodBeat.i(11092);
    if(seatIndex == null) {
        AppMethodBeat.o(11092);
        return null
    }
    for ( config in seatConfigs?: listOf()){
        if (config.seatIndex == seatIndex) {
            AppMethodBeat.o(11092);
            return config
        }
    }
    AppMethodBeat.o(11092);
    return null
}


/**
 * Occupancy is read from accId alone: a null or empty accId counts as empty.
 */
val CRoomSeatModel.isSeatEmpty : Boolean get() {
    AppMethodBeat.i(11093);
    val result = TextUtils.isEmpty(accId)
    AppMethodBeat.o(11093);
    return result
}

/**
 * Only true has an effect, and it clears only accId. false leaves the seat unchanged, and fields
 * such as uid are never touched, so uid-based lookups can still find a cleared seat.
 */
fun CRoomSeatModel.setSeatEmpty(isEmpty:Boolean) {
    AppMethodBeat.i(11094);
    if(isEmpty){
        accId = ""
    }
    AppMethodBeat.o(11094);
}

// The same accessors in the call forms that the chat room's files use (receiver or argument).
@JvmName("driverOfBoard") fun Board.getDriver(): ChatRoomDriver? = driver
/**
 * Argument form of the same lookup. On the JVM, this and Board.getDriver() would both compile to a
 * static getDriver(Board) in the same file class, which is why each alias carries its own JvmName.
 */
@JvmName("driverOfBoardArg") fun getDriver(board: Board): ChatRoomDriver? = board.driver
@JvmName("driverOfContainer") fun Container.getDriver(): ChatRoomDriver? = driver
@JvmName("driverOfContainerArg") fun getDriver(container: Container): ChatRoomDriver? = container.driver
@JvmName("currentUidOfDriver") fun ChatRoomDriver.getCurrentUid(): String? = uid
@JvmName("currentUidOfDriverArg") fun getCurrentUid(driver: ChatRoomDriver): String? = driver.uid
@JvmName("currentAccIdOfDriver") fun ChatRoomDriver.getCurrentAccId(): String? = accId
/**
 * The val roomId getter already compiles to getRoomId(ChatRoomDriver), so this function needs a
 * different JVM name to avoid a signature clash; Kotlin callers can use both the property and the
 * function.
 */
@JvmName("roomIdOfDriver") fun ChatRoomDriver.getRoomId(): String = roomId
@JvmName("roomIdOfContainer") fun Container.getRoomId(): String = roomId
@JvmName("roomIdOfDriver2") fun ChatRoomDriver.getRoomId2(): String = roomId
@JvmName("roomIdOfDriverArg") fun getRoomId2(driver: ChatRoomDriver): String = driver.roomId
@JvmName("roomIdOfBoard") fun Board.getRoomId3(): String = roomId
@JvmName("roomIdOfBoardArg") fun getRoomId3(board: Board): String = board.roomId
@JvmName("roomIdOfContainer4") fun Container.getRoomId4(): String = roomId
@JvmName("roomIdOfContainerArg") fun getRoomId4(container: Container): String = container.roomId
@JvmName("fragmentManagerOfBoard") fun Board.getFragmentManager(): FragmentManager = fragmentManager
@JvmName("fragmentManagerOfBoardArg") fun getFragmentManager(board: Board): FragmentManager = board.fragmentManager
@JvmName("fragmentManagerOfContainer") fun Container.getFragmentManager(): FragmentManager = fragmentManager
@JvmName("playTypeOfDriver") fun ChatRoomDriver.getPlayType(): PlayType = playType
@JvmName("playTypeOfBoard") fun Board.getPlayType(): PlayType = playType
@JvmName("playTypeOfBoardArg") fun getPlayType(board: Board): PlayType = board.playType
@JvmName("playTypeOfBoard3") fun Board.getPlayType3(): PlayType = playType
@JvmName("playTypeOfBoardArg3") fun getPlayType3(board: Board): PlayType = board.playType
@JvmName("playTypeOfContainer") fun Container.getPlayType4(): PlayType = playType
@JvmName("playTypeOfContainerArg") fun getPlayType4(container: Container): PlayType = container.playType
@JvmName("playTypeOfDriver5") fun ChatRoomDriver.getPlayType5(): PlayType = playType
/**
 * Checks the signed-in uid from ChatRoomUserManager against the HostModelList; false when no user
 * uid is available.
 */
@JvmName("isCurrentUserHostOfDriver") fun ChatRoomDriver.isCurrentUserHost(): Boolean = isHostUser(uid)
@JvmName("isCurrentUserHostArg") fun isCurrentUserHost(driver: ChatRoomDriver): Boolean = driver.isHostUser(driver.uid)
@JvmName("seatConfigsOfBoard") fun Board.getSeatConfigs2(): List<CRoomSeatConfig>? = seatConfigs
@JvmName("roomCreateModelOfBoardArg") fun getRoomCreateModel(board: Board): CRoomCreateModel = board.getRoomCreateModel()
@JvmName("roomCreateModelOfContainerArg") fun getRoomCreateModel(container: Container): CRoomCreateModel = container.getRoomCreateModel()
@JvmName("roomCreateModelOfDriverArg") fun getRoomCreateModel(driver: ChatRoomDriver): CRoomCreateModel = driver.getRoomCreateModel()
@JvmName("roomInfoModelOfBoardArg") fun getRoomInfoModel(board: Board): CRoomInfoModel = board.getRoomInfoModel()
@JvmName("roomInfoModelOfContainerArg") fun getRoomInfoModel(container: Container): CRoomInfoModel = container.getRoomInfoModel()
@JvmName("roomInfoModelOfDriverArg") fun getRoomInfoModel(driver: ChatRoomDriver): CRoomInfoModel = driver.getRoomInfoModel()
@JvmName("roomIdOfDriverArg1") fun getRoomId(driver: ChatRoomDriver): String = driver.roomId
@JvmName("roomIdOfContainerArg1") fun getRoomId(container: Container): String = container.roomId
/**
 * Function form of Board.roomRole(); the roomRole val further down wraps the same call.
 */
@JvmName("roomRoleOfBoard") fun Board.getRoomRole(): RoomRole = roomRole()
@JvmName("roomRoleOfBoardArg") fun getRoomRole(board: Board): RoomRole = board.roomRole()
@JvmName("masterSeatArg") fun getMasterSeat(model: CRoomInfoModel): CRoomSeatModel? = model.getMasterSeat()
@JvmName("seatByUidArg") fun getSeatByUid(model: CRoomInfoModel, uid: String?): CRoomSeatModel? = model.getSeatByUid(uid)
@JvmName("seatByIndexArg") fun getSeatByIndex(model: CRoomInfoModel, seatIndex: String?): CRoomSeatModel? = model.getSeatByIndex(seatIndex)
@JvmName("seatIndexByUidArg") fun getSeatIndexByUid(model: CRoomInfoModel, uid: String?): String = model.getSeatIndexByUid(uid)
@JvmName("roleByUidArg") fun getRoleByUid(driver: ChatRoomDriver, uid: String?): RoomRole = driver.getRoleByUid(uid)
@JvmName("isAdminArg") fun isAdmin(driver: ChatRoomDriver, uid: String?): Boolean = driver.isAdmin(uid)
@JvmName("isSuperAdminArg") fun isSuperAdmin(driver: ChatRoomDriver, uid: String?): Boolean = driver.isSuperAdmin(uid)
@JvmName("isPersonalPlayOfDriver") fun ChatRoomDriver.isPersonalPlay(): Boolean = isPersonalPlay
@JvmName("isGangUpPlayOfDriver") fun ChatRoomDriver.isGangUpPlay(): Boolean = isGangUpPlay
@JvmName("isPersonalOrGangUpPlayOfDriver") fun ChatRoomDriver.isPersonalOrGangUpPlay(): Boolean = isPersonalOrGangUpPlay
@JvmName("hasUserModelOfDriver") fun ChatRoomDriver.hasUserModel(): Boolean = hasUserModel
/**
 * Property forms. Each read runs the full getter, including acquire and the default fallback, so
 * nothing is cached here.
 */
val Board.roomInfoModel: CRoomInfoModel @JvmName("roomInfoModelOfBoardVal") get() = getRoomInfoModel()
val Board.roomCreateModel: CRoomCreateModel @JvmName("roomCreateModelOfBoardVal") get() = getRoomCreateModel()
val Board.roomId3: String @JvmName("roomId3OfBoardVal") get() = roomId
val Board.playType3: PlayType @JvmName("playType3OfBoardVal") get() = playType
val Board.seatConfigs2: List<CRoomSeatConfig>? @JvmName("seatConfigs2OfBoardVal") get() = seatConfigs
val Container.roomCreateModel: CRoomCreateModel @JvmName("roomCreateModelOfContainerVal") get() = getRoomCreateModel()
val Container.roomInfoModel: CRoomInfoModel @JvmName("roomInfoModelOfContainerVal") get() = getRoomInfoModel()
val Container.roomId4: String @JvmName("roomId4OfContainerVal") get() = roomId
val Container.playType4: PlayType @JvmName("playType4OfContainerVal") get() = playType
val ChatRoomDriver.roomCreateModel: CRoomCreateModel @JvmName("roomCreateModelOfDriverVal") get() = getRoomCreateModel()
val ChatRoomDriver.roomInfoModel: CRoomInfoModel @JvmName("roomInfoModelOfDriverVal") get() = getRoomInfoModel()
val ChatRoomDriver.roomConfigModel: CRoomConfigModel @JvmName("roomConfigModelOfDriverVal") get() = getRoomConfigModel()
val ChatRoomDriver.roomId2: String @JvmName("roomId2OfDriverVal") get() = roomId
/**
 * Forwards the driver's own imChannel member under another name.
 */
val ChatRoomDriver.imChannel2: IMChannel @JvmName("imChannel2OfDriverVal") get() = imChannel
val ChatRoomDriver.currentUid: String? @JvmName("currentUidOfDriverVal") get() = uid
val CRoomInfoModel.masterSeat: CRoomSeatModel? @JvmName("masterSeatOfModelVal") get() = getMasterSeat()
val Board.roomRole: RoomRole @JvmName("roomRoleOfBoardVal") get() = roomRole()
@JvmName("roomIdOfBoardFun") fun Board.getRoomId(): String = roomId
/**
 * These forward members of ChatRoomDriver itself rather than other extensions in this file.
 */
@JvmName("roomOfDriverFun") fun ChatRoomDriver.getRoom(): SonaRoom? = room
@JvmName("containerOfDriverFun") fun ChatRoomDriver.getContainer(): ChatRoomContainer? = container
@JvmName("audioChannelOfDriverFun") fun ChatRoomDriver.getAudioChannel2(): AudioChannel = audioChannel
@JvmName("currentRoleOfDriverFun") fun ChatRoomDriver.getCurrentRole(): RoomRole = currentRole
/**
 * A position in the config list, -1 when no BOSS-styled seat exists.
 */
@JvmName("bossSeatPositionOfContainerFun") fun Container.getBossSeatPosition(): Int = bossSeatPosition
@JvmName("roomIdOfBoardFun5") fun Board.getBoardRoomId(): String = roomId
@JvmName("roomIdOfBoardArg5") fun getBoardRoomId(board: Board): String = board.roomId
@JvmName("roomIdOfDriverArg5") fun getDriverRoomId(driver: ChatRoomDriver): String = driver.roomId
@JvmName("roomIdOfContainerFun5") fun Container.getContainerRoomId(): String = roomId
/**
 * Null unless the container is a ChatRoomContainer.
 */
@JvmName("driverOfContainerArg5") fun getContainerDriver(container: Container): ChatRoomDriver? = container.driver
