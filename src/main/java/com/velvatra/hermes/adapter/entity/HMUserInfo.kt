/*
 * Wraps a HUserInfoEntity as an IMUserInfo so the IM layer reads and writes user fields straight
 * through to that entity, holding no copy except accId, which is read once when the object is
 * built. Every other accessor follows the same sequence. It first offers the call to
 * PatchDispatcher and returns early when the proxy reports isSupported. Otherwise it touches the
 * entity field between a paired AppMethodBeat.i and AppMethodBeat.o call. Callers either pass an
 * entity in or use the secondary constructor, which builds one from an optional parent id and an
 * account id.
 */
package com.velvatra.hermes.adapter.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.db.entity.HUserInfoEntity
import com.velvatra.imservice.IMUserInfo

/**
 * The wrapper keeps no state of its own apart from accId, and userInfoEntity is internal. So a
 * change made to the entity directly by other code in the module is seen at once by every reader
 * of this object, and two wrappers around one entity share every field except accId.
 */
class HMUserInfo(internal val userInfoEntity: HUserInfoEntity) : IMUserInfo {
    /**
     * Not read from the entity on each access: the value is copied in the init block, is never
     * offered to PatchDispatcher, and stays fixed for the wrapper's lifetime.
     */
    override val accId: String

    override var uid: String?
        get() {
            // Each accessor passes its own arguments (an empty array for getters, the new value
            // for setters), the receiver, false, the same class-wide constant and an index. The
            // index runs from 0 to 27 in declaration order, even for a getter and the next odd
            // number for its setter, so uid uses 0 and 1 and ext uses 26 and 27.
            var proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15005, 0)
            // When the proxy reports isSupported, its result, cast to String?, is returned and
            // neither the trace calls nor the entity read happen.
            if (proxy.isSupported)return proxy.result as String?;

            // The i and o calls carry the same id and enclose only the entity access; getter and
            // setter of one property use different ids, so each is bracketed separately.
            AppMethodBeat.i(56870)
            val uid = userInfoEntity.uid
            AppMethodBeat.o(56870)
            return uid
        }
        set(value) {
            // The new value goes to the dispatcher in a one-element array; if the proxy reports
            // isSupported the setter returns at once and the entity keeps its old value.
            var proxy = PatchDispatcher.dispatch(arrayOf(value), this, false, 15005, 1)
            if (proxy.isSupported)return;

            AppMethodBeat.i(56871)

            // The assignment changes the entity object only; nothing in this class stores the
            // entity, so the write reaches storage only if other code saves the entity afterwards.
            userInfoEntity.uid = value

            AppMethodBeat.o(56871)
        }

    override var groupId: String?
        get() {
            var proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15005, 2)
            if (proxy.isSupported)return proxy.result as String?;

            AppMethodBeat.i(56873)
            val groupId = userInfoEntity.groupId
            AppMethodBeat.o(56873)
            return groupId
        }
        set(value) {
            var proxy = PatchDispatcher.dispatch(arrayOf(value), this, false, 15005, 3)
            if (proxy.isSupported)return;

            AppMethodBeat.i(56874)

            userInfoEntity.groupId = value

            AppMethodBeat.o(56874)
        }

    override var nickName: String?
        get() {
            var proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15005, 4)
            if (proxy.isSupported)return proxy.result as String?;

            AppMethodBeat.i(56875)
            val nickName = userInfoEntity.nickName
            AppMethodBeat.o(56875)
            return nickName
        }
        set(value) {
            var proxy = PatchDispatcher.dispatch(arrayOf(value), this, false, 15005, 5)
            if (proxy.isSupported)return;

            AppMethodBeat.i(56876)

            userInfoEntity.nickName = value

            AppMethodBeat.o(56876)
        }

    override var remarkName: String?
        get() {
            var proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15005, 6)
            if (proxy.isSupported)return proxy.result as String?;

            AppMethodBeat.i(56877)
            val remarkName = userInfoEntity.remarkName
            AppMethodBeat.o(56877)
            return remarkName
        }
        set(value) {
            var proxy = PatchDispatcher.dispatch(arrayOf(value), this, false, 15005, 7)
            if (proxy.isSupported)return;

            AppMethodBeat.i(56878)

            userInfoEntity.remarkName = value

            AppMethodBeat.o(56878)
        }

    override var groupRemarkName: String?
        get() {
            var proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15005, 8)
            if (proxy.isSupported)return proxy.result as String?;

            AppMethodBeat.i(56879)
            val groupRemarkName = userInfoEntity.groupRemarkName
            AppMethodBeat.o(56879)
            return groupRemarkName
        }
        set(value) {
            var proxy = PatchDispatcher.dispatch(arrayOf(value), this, false, 15005, 9)
            if (proxy.isSupported)return;

            AppMethodBeat.i(56880)

            userInfoEntity.groupRemarkName = value

            AppMethodBeat.o(56880)
        }

    override var avatar: String?
        get() {
            var proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15005, 10)
            if (proxy.isSupported)return proxy.result as String?;

            AppMethodBeat.i(56882)
            val avatar = userInfoEntity.avatar
            AppMethodBeat.o(56882)
            return avatar
        }
        set(value) {
            var proxy = PatchDispatcher.dispatch(arrayOf(value), this, false, 15005, 11)
            if (proxy.isSupported)return;

            AppMethodBeat.i(56884)

            userInfoEntity.avatar = value

            AppMethodBeat.o(56884)
        }

    override var userVersion: Int
        get() {
            var proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15005, 12)
            // For the Int and Boolean properties the dispatcher's result is cast to a non-null
            // type, so a proxy reporting isSupported has to carry a value of exactly that type or
            // the cast throws.
            if (proxy.isSupported)return proxy.result as Int;

            AppMethodBeat.i(56897)
            val userVersion = userInfoEntity.userVersion
            AppMethodBeat.o(56897)
            return userVersion
        }
        set(value) {
            var proxy = PatchDispatcher.dispatch(arrayOf(value), this, false, 15005, 13)
            if (proxy.isSupported)return;

            AppMethodBeat.i(56898)

            userInfoEntity.userVersion = value

            AppMethodBeat.o(56898)
        }

    override var groupMemberVersion: Int
        get() {
            var proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15005, 14)
            if (proxy.isSupported)return proxy.result as Int;

            AppMethodBeat.i(56899)
            val groupMemberVersion = userInfoEntity.groupMemberVersion
            AppMethodBeat.o(56899)
            return groupMemberVersion
        }
        set(value) {
            var proxy = PatchDispatcher.dispatch(arrayOf(value), this, false, 15005, 15)
            if (proxy.isSupported)return;

            AppMethodBeat.i(56900)

            userInfoEntity.groupMemberVersion = value

            AppMethodBeat.o(56900)
        }

    override var groupMemberRole: Int
        get() {
            var proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15005, 16)
            if (proxy.isSupported)return proxy.result as Int;

            AppMethodBeat.i(56902)
            val groupMemberRole = userInfoEntity.groupMemberRole
            AppMethodBeat.o(56902)
            return groupMemberRole
        }
        set(value) {
            var proxy = PatchDispatcher.dispatch(arrayOf(value), this, false, 15005, 17)
            if (proxy.isSupported)return;

            AppMethodBeat.i(56904)

            userInfoEntity.groupMemberRole = value

            AppMethodBeat.o(56904)
        }

    override var isFriend: Boolean
        get() {
            var proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15005, 18)
            if (proxy.isSupported)return proxy.result as Boolean;

            AppMethodBeat.i(56905)
            val friend = userInfoEntity.isFriend
            AppMethodBeat.o(56905)
            return friend
        }
        set(value) {
            var proxy = PatchDispatcher.dispatch(arrayOf(value), this, false, 15005, 19)
            if (proxy.isSupported)return;

            AppMethodBeat.i(56922)

            userInfoEntity.isFriend = value

            AppMethodBeat.o(56922)
        }

    override var isNoDisturb: Boolean
        get() {
            var proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15005, 20)
            if (proxy.isSupported)return proxy.result as Boolean;

            AppMethodBeat.i(56924)
            val noDisturb = userInfoEntity.isNoDisturb
            AppMethodBeat.o(56924)
            return noDisturb
        }
        set(value) {
            var proxy = PatchDispatcher.dispatch(arrayOf(value), this, false, 15005, 21)
            if (proxy.isSupported)return;

            AppMethodBeat.i(56925)

            userInfoEntity.isNoDisturb = value

            AppMethodBeat.o(56925)
        }

    override var sex: Int
        get() {
            var proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15005, 22)
            if (proxy.isSupported)return proxy.result as Int;

            AppMethodBeat.i(56926)
            // The interface's sex property is backed by the entity's gender field, read and
            // written one to one with no conversion.
            val gender = userInfoEntity.gender
            AppMethodBeat.o(56926)
            return gender
        }
        set(value) {
            var proxy = PatchDispatcher.dispatch(arrayOf(value), this, false, 15005, 23)
            if (proxy.isSupported)return;

            AppMethodBeat.i(56927)

            userInfoEntity.gender = value

            AppMethodBeat.o(56927)
        }

    override var age: Int
        get() {
            var proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15005, 24)
            if (proxy.isSupported)return proxy.result as Int;

            AppMethodBeat.i(56928)
            val age = userInfoEntity.age
            AppMethodBeat.o(56928)
            return age
        }
        set(value) {
            var proxy = PatchDispatcher.dispatch(arrayOf(value), this, false, 15005, 25)
            if (proxy.isSupported)return;

            AppMethodBeat.i(56932)

            userInfoEntity.age = value

            AppMethodBeat.o(56932)
        }

    override var ext: String?
        get() {
            var proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15005, 26)
            if (proxy.isSupported)return proxy.result as String?;

            AppMethodBeat.i(56936)
            val ext = userInfoEntity.ext
            AppMethodBeat.o(56936)
            return ext
        }
        set(value) {
            var proxy = PatchDispatcher.dispatch(arrayOf(value), this, false, 15005, 27)
            if (proxy.isSupported)return;

            AppMethodBeat.i(56937)

            userInfoEntity.ext = value

            AppMethodBeat.o(56937)
        }

    /**
     * The properties above have only custom accessors and no backing fields, so accId is the only
     * value this block initialises, taken from the entity given to the primary constructor.
     */
    init {
        AppMethodBeat.i(56942)

        this.accId = userInfoEntity.accId

        AppMethodBeat.o(56942)
    }

    /**
     * Delegates to the primary constructor first, so the init block has already set accId when
     * this body runs. A null parentId becomes an empty string, so HMUserInfo(accId = "a1") wraps
     * HUserInfoEntity("", "a1").
     */
    constructor(parentId: String? = null, accId: String) : this(HUserInfoEntity(parentId ?: "", accId)) {
        AppMethodBeat.i(56951)
        AppMethodBeat.o(56951)
    }
}
