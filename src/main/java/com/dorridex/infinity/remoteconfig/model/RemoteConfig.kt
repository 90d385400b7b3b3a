/*
 * Holds four optional parts of a remote configuration (security features, untrusted apps, app
 * features and a LoadRemoteIDBWeb value) and moves them through an Android Parcel. The overridden
 * writeToParcel, equals, hashCode and describeContents each pack their arguments into an array and
 * call the companion dispatch, which picks an implementation from key plus offset. The nested
 * creator reads instances back through its own dispatch in the same way. Most methods also rewrite
 * two counters kept in a companion object, so these calls touch static state shared by every
 * instance. writeToParcelImpl and readConfig must agree on one layout: for each list a presence
 * int, then a size and the elements, and finally a presence int and the LoadRemoteIDBWeb payload.
 */
package com.dorridex.infinity.remoteconfig.model

import android.os.Parcel
import android.os.Parcelable

class RemoteConfig(
    @JvmField var securityFeatures: List<SecurityFeature>?,
    @JvmField var untrustedApps: List<UntrustedApp>?,
    @JvmField var appFeatures: List<AppFeature>?,
    @JvmField var loadRemoteIDBWeb: LoadRemoteIDBWeb?
) : Parcelable {

    /**
     * Leaves all four parts null, the same shape readConfig builds when every presence int it
     * reads is 0.
     */
    constructor() : this(null, null, null, null)

    /**
     * Owns dispatch and the implementations behind equals, hashCode, describeContents and
     * writeToParcel, plus the two counters that those implementations and the instance methods
     * update on each call.
     */
    companion object {
        // Control-flow state shared by the members of this class.
        private var secondaryState = 0
        // Both counters are only ever assigned a value taken modulo 128; each update reads one of
        // them, mixes it with a constant and stores the result in one of the two.
        private var primaryState = 1

        // Android's Parcel machinery finds this static CREATOR field by name to rebuild instances;
        // its reads follow the order writeToParcelImpl writes.
        @JvmField
        val CREATOR: Parcelable.Creator<RemoteConfig> = RemoteConfigCreator()

        // Runs once when the companion is initialised. (s and 0x61) + ((s xor 0x61) or (s and
        // 0x61)) equals s + 0x61, so with secondaryState 0 primaryState becomes 97.
        init {
            val secondary = secondaryState
            val low = secondary and 0x61
            val next = low + ((secondary xor 0x61) or low)
            primaryState = next % 128
        }

        // Routes to the implementation selected by key and offset.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, offset: Int, noise: Int): Any? {
            val notKey = key.inv()
            val notNoise = noise.inv()
            val keyNoiseMask = notKey or notNoise
            val notOffset = offset.inv()
            val offsetNoiseMask = notNoise or notOffset
            // The mask terms reduce to key and offset, so the selector always equals key + offset
            // and noise drops out. For example, hashCode passes 1134066942 and -1134066941, giving
            // 1, and writeToParcel passes 2077256190 and -2077256190, giving 0, which falls to the
            // else branch.
            val selector = key * -183 + offset * -183 +
                ((keyNoiseMask or offset).inv() or (offsetNoiseMask or key).inv()) * -184 +
                (offsetNoiseMask.inv() or ((notKey or notOffset).inv() or keyNoiseMask.inv())) * 184 +
                (key or offset) * 184
            // Callers cast the result, so each branch has to return what its caller expects: Int
            // for 1 and 2, Boolean for 3, and null from the write path.
            return when (selector) {
                1 -> hashCodeImpl(args)
                2 -> describeContentsImpl(args)
                3 -> equalsImpl(args)
                else -> writeToParcelImpl(args)
            }
        }

        // args holds the receiver and then the other object. The method checks reference identity
        // first, then the type, then compares the four fields in declaration order with Kotlin's
        // != (which calls equals and treats two nulls as equal). It returns false at the first
        // mismatch.
        private fun equalsImpl(args: Array<Any?>): Any? {
            var result = false
            val config = args[0] as RemoteConfig
            val other = args[1]
            var low: Int
            var high: Int
            var doubled: Int
            var negated: Int
            var next: Int
            val primary = primaryState
            low = primary and 0x59
            // (p and 0x59) + ((p xor 0x59) or (p and 0x59)) is p + 0x59, so secondaryState becomes
            // (primaryState + 89) modulo 128.
            next = low + ((primary xor 0x59) or low)
            var state = next % 128
            secondaryState = state
            // The same reference is equal without reading any field.
            if (config === other) {
                low = state and 0x4b
                high = low.inv() and (state or 0x4b)
                doubled = low shl 1
                next = (high and doubled) + (doubled or high)
                primaryState = next % 128
                return true
            }
            if (other !is RemoteConfig) {
                low = state and 0x51
                doubled = ((state xor 0x51) or low) shl 1
                negated = -(low.inv() and (state or 0x51))
                next = (doubled and negated) + (doubled or negated)
                val nextState = next % 128
                primaryState = nextState
                if (next % 2 == 0) {
                    result = true
                }
                next = (nextState and 0x6a) + (nextState or 0x6a) - 1
                secondaryState = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
                return result
            }
            // From here on, other is smart-cast to RemoteConfig, so its fields can be read
            // directly.
            val securityFeatures = config.securityFeatures
            val otherSecurityFeatures = other.securityFeatures
            state += 57
            primaryState = state % 128
            // List equality goes element by element through each element's equals, so order
            // matters: the same features in a different order compare unequal.
            if (securityFeatures != otherSecurityFeatures) {
                val current = primaryState
                doubled = ((current xor 0x3f) or (current and 0x3f)) shl 1
                negated = -((current and 0x3f.inv()) or (current.inv() and 0x3f))
                next = ((doubled or negated) shl 1) - (doubled xor negated)
                secondaryState = next % 128
                low = current and 0x57
                high = -(-(current or 0x57))
                next = ((low or high) shl 1) - (high xor low)
                secondaryState = next % 128
                return false
            }
            if (config.untrustedApps != other.untrustedApps) {
                val current = secondaryState
                high = current or 0x13
                doubled = high shl 1
                negated = -((current and 0x13).inv() and high)
                next = (doubled and negated) + (negated or doubled)
                val nextState = next % 128
                primaryState = nextState
                high = nextState or 0x45
                doubled = high shl 1
                negated = -((nextState and 0x45).inv() and high)
                next = ((doubled or negated) shl 1) - (negated xor doubled)
                secondaryState = next % 128
                return false
            }
            if (config.appFeatures != other.appFeatures) {
                System.identityHashCode(config)
                System.identityHashCode(config)
                val current = primaryState
                low = current and 0x3b
                high = (current xor 0x3b) or low
                next = ((low or high) shl 1) - (high xor low)
                secondaryState = next % 128
                return false
            }
            // All three lists matched, so equality now rests on loadRemoteIDBWeb alone, compared
            // with its own equals.
            if (config.loadRemoteIDBWeb == other.loadRemoteIDBWeb) {
                val current = primaryState
                next = ((current and 0x65.inv()) or (current.inv() and 0x65)) + ((current and 0x65) shl 1)
                secondaryState = next % 128
                if (next % 2 != 0) {
                    94 / 0
                }
                return true
            }
            val current = secondaryState
            next = ((((current xor 0x79) or (current and 0x79)) shl 1) -
                (-((current and 0x79.inv()) or (current.inv() and 0x79))).inv()) - 1
            primaryState = next % 128
            next = (current xor 0x11) + ((current and 0x11) shl 1)
            primaryState = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return false
        }

        // Ignores the config and returns 1 when secondaryState + 29 is even and 0 when it is odd.
        // For example, secondaryState 3 gives 32, so the result is 1.
        private fun describeContentsImpl(args: Array<Any?>): Any? {
            val config = args[0] as RemoteConfig
            val next = secondaryState + 29
            primaryState = next % 128
            return if (next % 2 == 0) 1 else 0
        }

        // Hashes each list and the LoadRemoteIDBWeb value with its own hashCode, using 0 for null,
        // and folds them with a multiply-by-31 chain. The later steps also mix in
        // System.identityHashCode of the config.
        private fun hashCodeImpl(args: Array<Any?>): Any? {
            val config = args[0] as RemoteConfig
            var low: Int
            var high: Int
            var next: Int
            val secondary = secondaryState
            low = secondary and 0x33
            high = -(-((secondary xor 0x33) or low))
            // high reduces to secondary or 0x33, and (low xor high) + 2*(low and high) is low +
            // high, so primaryState becomes (secondaryState + 51) modulo 128.
            next = (low xor high) + ((high and low) shl 1)
            val firstState = next % 128
            primaryState = firstState
            val securityFeatures = config.securityFeatures
            high = firstState xor 0x3b
            next = (((firstState and 0x3b) or high) shl 1) - high
            val secondState = next % 128
            secondaryState = secondState
            val securityHash: Int
            if (securityFeatures == null) {
                low = secondState and 0x7b
                high = -(-((secondState xor 0x7b) or low))
                next = ((low or high) shl 1) - (low xor high)
                primaryState = next % 128
                securityHash = 0
            } else {
                // A non-null list contributes List.hashCode, which depends on each element's
                // hashCode and on their order.
                securityHash = securityFeatures.hashCode()
                val current = secondaryState
                low = ((current xor 0x35) or (current and 0x35)) shl 1
                high = -((current.inv() and 0x35) or (current and 0x35.inv()))
                next = (low and high) + (high or low)
                primaryState = next % 128
            }
            val untrustedApps = config.untrustedApps
            val untrustedHash: Int
            if (untrustedApps == null) {
                // A missing list hashes to 0.
                untrustedHash = 0
                val current = secondaryState
                low = current and 0xd
                high = (current xor 0xd) or low
            } else {
                untrustedHash = untrustedApps.hashCode()
                val current = secondaryState
                low = current xor 9
                high = (current and 9) shl 1
            }
            // Both branches leave a pair whose sum is secondaryState plus 13 or plus 9: (s and 13)
            // + (s or 13) in the null case, and (s xor 9) + 2*(s and 9) otherwise.
            next = low + high
            primaryState = next % 128
            val appFeatures = config.appFeatures
            val appHash: Int
            if (appFeatures == null) {
                next = secondaryState + 83
                val nextState = next % 128
                primaryState = nextState
                low = nextState and 3
                high = ((nextState xor 3) or low) shl 1
                val negated = -((nextState or 3) and low.inv())
                next = ((high or negated) shl 1) - (high xor negated)
                secondaryState = next % 128
                appHash = 0
            } else {
                appHash = appFeatures.hashCode()
                val current = secondaryState
                high = current or 0x2d
                next = (high shl 1) - ((current and 0x2d).inv() and high)
                primaryState = next % 128
            }
            val loadRemoteIDBWeb = config.loadRemoteIDBWeb
            val webHash: Int
            if (loadRemoteIDBWeb != null) {
                val current = primaryState
                low = current and 0x3f
                high = -(-((current xor 0x3f) or low))
                next = ((low or high) shl 1) - (high xor low)
                secondaryState = next % 128
                if (next % 2 != 0) {
                    loadRemoteIDBWeb.hashCode()
                    throw NullPointerException()
                }
                // A non-null LoadRemoteIDBWeb contributes its own hashCode, and null contributes
                // 0.
                webHash = loadRemoteIDBWeb.hashCode()
            } else {
                webHash = 0
            }
            val weightedSecurity = securityHash * 31
            low = weightedSecurity and untrustedHash
            high = -(-((weightedSecurity xor untrustedHash) or low))
            // low and high are w and u and w or u, and 2*(w or u) minus their xor is w + u, so
            // combined is (31*securityHash + untrustedHash) * 31.
            val combined = (((low or high) shl 1) - (high xor low)) * 31
            val appPlusOne = -(appHash.inv())
            // -(appHash.inv()) is appHash + 1, and the trailing -1 cancels that extra 1, so
            // partial equals combined + appHash.
            val partial = ((combined or appPlusOne) shl 1) - (appPlusOne xor combined) - 1
            // scaled is ((31*securityHash + untrustedHash)*31 + appHash)*31. For hashes 1, 2 and 3
            // that is ((31+2)*31+3)*31 = 1026*31 = 31806.
            val scaled = partial * 31
            next = primaryState + 53
            secondaryState = next % 128
            // The identity hash depends on the object reference rather than its fields, and the
            // steps below fold it into the result.
            val identity = System.identityHashCode(config)
            if (next % 2 != 0) {
                89 / 0
            }
            next = primaryState + 25
            val thirdState = next % 128
            secondaryState = thirdState
            val webScaled = -1975 * webHash
            val weighted: Int
            if (next % 2 != 0) {
                weighted = webScaled ushr (989 / scaled)
            } else {
                val partialScaled = -(-(partial * 30659))
                // Here partial*30659 is 989*scaled because 30659 = 31*989, and (x or y) + (x and
                // y) is x + y, so weighted = 989*scaled - 1975*webHash.
                weighted = (partialScaled or webScaled) + (webScaled and partialScaled)
            }
            low = thirdState and 3
            high = low.inv() and (thirdState or 3)
            val doubled = -(-(low shl 1))
            next = ((high or doubled) shl 1) - (doubled xor high)
            primaryState = next % 128
            val withIdentity = weighted + (identity or (webHash.inv() or scaled).inv()) * 988
            low = thirdState and 0x79
            high = (thirdState xor 0x79) or low
            next = (low and high) + (high or low)
            val branchState = next % 128
            primaryState = branchState
            val total: Int
            if (next % 2 == 0) {
                total = withIdentity / (-1976 shr ((scaled and webHash.inv()) or (identity and webHash.inv())))
            } else {
                total = withIdentity - 1976 * ((scaled or identity) and webHash.inv())
            }
            next = ((branchState and 0x39.inv()) or (branchState.inv() and 0x39)) - ((branchState and 0x39) shl 1).inv() - 1
            secondaryState = next % 128
            low = branchState and 0x61
            high = ((branchState xor 0x61) or low) shl 1
            val negated = -(low.inv() and (branchState or 0x61))
            next = (high xor negated) + ((high and negated) shl 1)
            secondaryState = next % 128
            val notScaled = scaled.inv()
            val correction = 988 * ((webHash and notScaled) or (scaled and identity.inv()) or (identity and notScaled))
            low = branchState and 7
            high = (branchState xor 7) or low
            next = (low and high) + (low or high)
            secondaryState = next % 128
            // All of this arithmetic is Int, so overflow wraps silently rather than throwing.
            return total + correction
        }

        // args holds the config, the parcel and the flags as a Number. Writes the three lists in
        // declaration order, each as a presence int followed, when present, by its size and each
        // element's own writeToParcel output. It ends with a presence int for loadRemoteIDBWeb and
        // its payload, in exactly the order the creator's readConfig reads them back.
        private fun writeToParcelImpl(args: Array<Any?>): Any? {
            val config = args[0] as RemoteConfig
            val parcel = args[1] as Parcel
            val flags = (args[2] as Number).toInt()
            var low: Int
            var high: Int
            var next: Int
            next = primaryState + 63
            secondaryState = next % 128
            if (next % 2 != 0) {
                config.securityFeatures
                throw NullPointerException()
            }
            val securityFeatures = config.securityFeatures
            if (securityFeatures == null) {
                next = secondaryState + 75
                primaryState = next % 128
                parcel.writeInt(0)
                val secondary = secondaryState
                next = ((secondary or 0x5e) shl 1) - (secondary xor 0x5e) - 1
                primaryState = next % 128
            } else {
                // 1 marks the list as present; readConfig treats any value other than 0 as present
                // and 0 as null.
                parcel.writeInt(1)
                val size = securityFeatures.size
                next = secondaryState + 97
                primaryState = next % 128
                val parity = next % 2
                // The size goes before the elements so readConfig knows how many element records
                // follow; an empty list writes size 0 and no elements.
                parcel.writeInt(size)
                val iterator = securityFeatures.iterator()
                if (parity == 0) {
                    23 / 0
                }
                val primary = primaryState
                low = (primary and 0x3f.inv()) or (primary.inv() and 0x3f)
                high = -(-((primary and 0x3f) shl 1))
                next = (low and high) + (high or low)
                secondaryState = next % 128
                while (iterator.hasNext()) {
                    val secondary = secondaryState
                    high = (secondary and 8) + (secondary or 8)
                    // (s and 8) + (s or 8) is s + 8, and high.inv() + 2*high is high - 1, so
                    // primaryState becomes (secondaryState + 7) modulo 128.
                    next = high.inv() + (high shl 1)
                    primaryState = next % 128
                    val featureArgs = arrayOfNulls<Any>(3)
                    featureArgs[0] = iterator.next()
                    featureArgs[1] = parcel
                    val current = primaryState
                    next = ((current or 0x59) shl 1) - (current xor 0x59)
                    secondaryState = next % 128
                    featureArgs[2] = flags
                    // Each element writes itself with the same parcel and flags. readConfig reads
                    // it back with SecurityFeature.CREATOR, so the two formats must stay in step.
                    (featureArgs[0] as SecurityFeature).writeToParcel(parcel, flags)
                    val currentAgain = primaryState
                    next = ((currentAgain or 0x75) shl 1) - (currentAgain xor 0x75)
                    secondaryState = next % 128
                }
            }
            // untrustedApps comes second; when present it uses the same presence, size and
            // elements form.
            val untrustedApps = config.untrustedApps
            if (untrustedApps != null) {
                parcel.writeInt(1)
                val size = untrustedApps.size
                val primary = primaryState
                next = ((primary and 0x65.inv()) or (primary.inv() and 0x65)) - ((primary and 0x65) shl 1).inv() - 1
                secondaryState = next % 128
                parcel.writeInt(size)
                val iterator = untrustedApps.iterator()
                val secondary = secondaryState
                low = secondary and 0x1b
                high = (secondary xor 0x1b) or low
                next = ((low or high) shl 1) - (high xor low)
                primaryState = next % 128
                while (iterator.hasNext()) {
                    val current = primaryState
                    next = (current and 0x3f) + (current or 0x3f)
                    secondaryState = next % 128
                    // Each element writes itself with the shared parcel and flags.
                    iterator.next().writeToParcel(parcel, flags)
                    val currentAgain = primaryState
                    low = currentAgain xor 0x4d
                    high = -(-((currentAgain and 0x4d) shl 1))
                    next = (low and high) + (high or low)
                    secondaryState = next % 128
                }
            } else {
                val primary = primaryState
                high = primary xor 5
                next = (((primary and 5) or high) shl 1) - high
                secondaryState = next % 128
                if (next % 2 != 0) {
                    parcel.writeInt(1)
                } else {
                    parcel.writeInt(0)
                }
                val primaryAgain = primaryState
                low = primaryAgain and 0x69
                high = -(-(primaryAgain or 0x69))
                next = ((low or high) shl 1) - (high xor low)
                secondaryState = next % 128
            }
            val appFeatures = config.appFeatures
            if (appFeatures != null) {
                parcel.writeInt(1)
                // The size follows the presence flag directly, the order readConfig expects for
                // appFeatures.
                parcel.writeInt(appFeatures.size)
                val primary = primaryState
                next = (primary and 0x3d) + (primary or 0x3d)
                secondaryState = next % 128
                if (next % 2 != 0) {
                    appFeatures.iterator()
                    throw NullPointerException()
                }
                val iterator = appFeatures.iterator()
                val secondary = secondaryState
                low = secondary and 0x29
                next = ((secondary or 0x29) and low.inv()) + (low shl 1)
                primaryState = next % 128
                while (iterator.hasNext()) {
                    val current = primaryState
                    low = current and 0xf
                    high = current or 0xf
                    next = (low xor high) + ((high and low) shl 1)
                    secondaryState = next % 128
                    if (next % 2 != 0) {
                        iterator.next().writeToParcel(parcel, flags)
                        85 / 0
                    } else {
                        // Each element writes itself; readConfig reads elements back with
                        // AppFeature.CREATOR.
                        iterator.next().writeToParcel(parcel, flags)
                    }
                    val currentAgain = primaryState
                    low = (currentAgain or 0x57) shl 1
                    high = -((currentAgain.inv() and 0x57) or (currentAgain and 0x57.inv()))
                    next = ((low or high) shl 1) - (high xor low)
                    secondaryState = next % 128
                }
            } else {
                val primary = primaryState
                next = -2 - ((primary and 6) + (primary or 6)).inv()
                secondaryState = next % 128
                parcel.writeInt(0)
                val secondary = secondaryState
                low = secondary and 0x49
                next = low + ((secondary xor 0x49) or low)
                primaryState = next % 128
            }
            // loadRemoteIDBWeb comes last: a 0 flag when null, otherwise 1 followed by the
            // object's own writeToParcel output.
            val loadRemoteIDBWeb = config.loadRemoteIDBWeb
            if (loadRemoteIDBWeb == null) {
                val secondary = secondaryState
                high = ((secondary or 0x54) shl 1) - (secondary xor 0x54)
                next = high.inv() + (high shl 1)
                primaryState = next % 128
                parcel.writeInt(0)
                val secondaryAgain = secondaryState
                next = ((secondaryAgain and 0x13.inv()) or (secondaryAgain.inv() and 0x13)) + ((secondaryAgain and 0x13) shl 1)
                primaryState = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                return null
            }
            parcel.writeInt(1)
            loadRemoteIDBWeb.writeToParcel(parcel, flags)
            val primary = primaryState
            next = ((primary or 0x25) shl 1) - (primary xor 0x25)
            secondaryState = next % 128
            // Returns null because the writeToParcel wrapper discards the dispatch result.
            return null
        }
    }

    /**
     * 2077256190 plus -2077256190 is 0, which selects writeToParcelImpl. flags travels in args and
     * again as noise, which does not change the selector.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        dispatch(arrayOf<Any?>(this, parcel, flags), 2077256190, -2077256190, flags)
    }

    /**
     * Builds RemoteConfig(securityFeatures=..., untrustedApps=..., appFeatures=...,
     * loadRemoteIDBWeb=...) by appending each field. StringBuilder calls each field's toString and
     * prints null for a missing one.
     */
    override fun toString(): String {
        var low: Int
        var high: Int
        var next: Int
        next = secondaryState + 53
        primaryState = next % 128
        val securityFeatures = this.securityFeatures
        val untrustedApps = this.untrustedApps
        val appFeatures = this.appFeatures
        val loadRemoteIDBWeb = this.loadRemoteIDBWeb
        val builder = StringBuilder("RemoteConfig(securityFeatures=")
        builder.append(securityFeatures)
        val primary = primaryState
        low = primary and 0x45
        high = ((primary xor 0x45) or low) shl 1
        val negated = -((primary or 0x45) and low.inv())
        next = (high and negated) + (negated or high)
        secondaryState = next % 128
        builder.append(", untrustedApps=")
        builder.append(untrustedApps)
        builder.append(", appFeatures=")
        builder.append(appFeatures)
        val secondary = secondaryState
        low = secondary and 0x61
        high = -(-((secondary xor 0x61) or low))
        next = (low and high) + (high or low)
        primaryState = next % 128
        val parity = next % 2
        builder.append(", loadRemoteIDBWeb=")
        builder.append(loadRemoteIDBWeb)
        if (parity == 0) {
            builder.append(")").toString()
            throw NullPointerException()
        }
        val s = builder.append(")").toString()
        val primaryAgain = primaryState
        next = ((primaryAgain or 0x1c) shl 1) - (primaryAgain xor 0x1c) - 1
        secondaryState = next % 128
        if (next % 2 != 0) {
            68 / 0
        }
        return s
    }

    /**
     * 1134066942 plus -1134066941 is 1, which selects hashCodeImpl. The identity hash passed as
     * noise does not affect the selector, but hashCodeImpl reads System.identityHashCode itself.
     */
    override fun hashCode(): Int {
        return (dispatch(
            arrayOf<Any?>(this),
            1134066942, -1134066941,
            System.identityHashCode(this)
        ) as Int)
    }

    /**
     * Returns the field as stored. secondaryState is set twice, ending at (primaryState + 89)
     * modulo 128; for example, 97 becomes 58.
     */
    fun getUntrustedApps(): List<UntrustedApp>? {
        val primary = primaryState
        val added = primary + 68
        var next = added.inv() + (added shl 1)
        secondaryState = next % 128
        val untrustedApps = this.untrustedApps
        val low = primary and 0x59
        val high = -(-((primary xor 0x59) or low))
        next = (low xor high) + ((high and low) shl 1)
        secondaryState = next % 128
        return untrustedApps
    }

    /**
     * Returns the field as stored. 2*(s or 59) - (s xor 59) equals s + 59, so primaryState ends at
     * (secondaryState + 59) modulo 128.
     */
    fun getSecurityFeatures(): List<SecurityFeature>? {
        val secondary = secondaryState
        val low = secondary and 0x71
        var next = (low.inv() and (secondary or 0x71)) + (low shl 1)
        primaryState = next % 128
        val securityFeatures = this.securityFeatures
        val doubled = (secondary or 0x3b) shl 1
        val negated = -((secondary.inv() and 0x3b) or (secondary and 0x3b.inv()))
        next = ((doubled or negated) shl 1) - (negated xor doubled)
        primaryState = next % 128
        if (next % 2 == 0) {
            33 / 0
        }
        return securityFeatures
    }

    /**
     * Sets secondaryState to (primaryState + 45) modulo 128 before returning the field.
     */
    fun getLoadRemoteIDBWeb(): LoadRemoteIDBWeb? {
        val next = primaryState + 45
        secondaryState = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return loadRemoteIDBWeb
    }

    /**
     * (spread and doubled) + (doubled or spread) is their sum, s + 79, so primaryState becomes
     * (secondaryState + 79) modulo 128 and secondaryState becomes that value plus 23.
     */
    fun getAppFeatures(): List<AppFeature>? {
        val secondary = secondaryState
        val spread = secondary xor 0x4f
        val doubled = -(-((secondary and 0x4f) shl 1))
        var next = (spread and doubled) + (doubled or spread)
        val state = next % 128
        primaryState = state
        val appFeatures = this.appFeatures
        next = state + 23
        secondaryState = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return appFeatures
    }

    /**
     * 258164749 plus -258164746 is 3, which selects equalsImpl; it receives this and other in that
     * order.
     */
    override fun equals(other: Any?): Boolean {
        return (dispatch(
            arrayOf<Any?>(this, other),
            258164749, -258164746,
            System.identityHashCode(this)
        ) as Boolean)
    }

    /**
     * -395506746 plus 395506748 is 2, which selects describeContentsImpl.
     */
    override fun describeContents(): Int {
        return (dispatch(
            arrayOf<Any?>(this),
            -395506746, 395506748,
            System.identityHashCode(this)
        ) as Int)
    }

    /**
     * Rebuilds RemoteConfig objects and arrays for Parcel. Both overrides route through the
     * creator's own dispatch and update a pair of counters separate from the outer class's.
     */
    class RemoteConfigCreator : Parcelable.Creator<RemoteConfig> {

        companion object {
            // Control-flow state shared by the members of the creator.
            private var creatorPrimaryState = 1
            private var creatorSecondaryState = 0

            // Routes to the implementation selected by key and offset.
            @JvmStatic
            fun dispatch(args: Array<Any?>, key: Int, offset: Int, noise: Int): Any? {
                val notKey = key.inv()
                val notOffset = offset.inv()
                val mask = noise.inv() or notKey
                // This selector also reduces to key + offset, with noise cancelling out.
                // createFromParcel's pair gives 3, the inner 1384644656 and -1384644655 give 1
                // (readConfig), and -2105740152 with 2105740154 give 2 (allocateArray); newArray's
                // pair sums to 0, the else branch.
                val selector = key * 483 + offset * 242 +
                    (mask.inv() or (notKey or notOffset).inv()) * -241 +
                    (key or offset) * -482 +
                    ((key or notOffset).inv() or (offset or mask).inv()) * 241
                return when (selector) {
                    1 -> readConfig(args)
                    2 -> allocateArray(args)
                    3 -> createFromParcelImpl(args)
                    else -> newArrayImpl(args)
                }
            }

            /**
             * Takes the creator and the parcel, repacks only the parcel and calls dispatch again
             * with selector 1, so readConfig does the actual reading. The current time passed as
             * noise has no effect on which branch runs.
             */
            private fun createFromParcelImpl(args: Array<Any?>): Any? {
                val creator = args[0] as RemoteConfigCreator
                val parcelArgs = arrayOf<Any?>(args[1] as Parcel?)
                val secondary = creatorSecondaryState
                val doubled = (secondary or 0x5d) shl 1
                val negated = -((secondary.inv() and 0x5d) or (secondary and 0x5d.inv()))
                var next = (doubled and negated) + (negated or doubled)
                creatorPrimaryState = next % 128
                if (next % 2 == 0) {
                    dispatch(parcelArgs, 1384644656, -1384644655, System.currentTimeMillis().toInt()) as RemoteConfig
                    throw NullPointerException()
                }
                val config = dispatch(parcelArgs, 1384644656, -1384644655, System.currentTimeMillis().toInt()) as RemoteConfig
                val secondaryAgain = creatorSecondaryState
                next = -2 - (((secondaryAgain or 0x6c) shl 1) - (secondaryAgain xor 0x6c)).inv()
                creatorPrimaryState = next % 128
                return config
            }

            /**
             * Makes an array of size null slots, as Parcelable.Creator.newArray requires. A
             * negative size makes arrayOfNulls throw NegativeArraySizeException.
             */
            private fun allocateArray(args: Array<Any?>): Any? {
                val size = (args[0] as Number).toInt()
                val secondary = creatorSecondaryState
                val spread = secondary xor 7
                val doubled = ((secondary and 7) or spread) shl 1
                val negated = -spread
                var next = (doubled and negated) + (negated or doubled)
                creatorPrimaryState = next % 128
                val configs = arrayOfNulls<RemoteConfig>(size)
                next = ((((secondary xor 0x4d) or (secondary and 0x4d)) shl 1) -
                    (-((secondary.inv() and 0x4d) or (secondary and 0x4d.inv()))).inv()) - 1
                creatorPrimaryState = next % 128
                if (next % 2 == 0) {
                    38 / 0
                }
                return configs
            }

            /**
             * Reads the fields in the order writeToParcelImpl writes them. For each list, an int
             * of 0 means null; otherwise a count follows, then that many elements built by the
             * element type's CREATOR. A final flag and, if it is not 0, a LoadRemoteIDBWeb follow.
             * A count that does not match the elements in the parcel shifts every later read.
             */
            private fun readConfig(args: Array<Any?>): Any? {
                // index counts appFeatures elements and is only used in that loop.
                var index = 0
                val parcel = args[0] as Parcel
                var low: Int
                var high: Int
                var next: Int
                val start = creatorSecondaryState
                high = ((start or 0x66) shl 1) - (start xor 0x66)
                next = high.inv() + (high shl 1)
                creatorPrimaryState = next % 128
                val hasSecurityFeatures = parcel.readInt()
                // Stays null unless the final flag read from the parcel is not 0.
                var loadRemoteIDBWeb: LoadRemoteIDBWeb? = null
                val securityFeatures: ArrayList<SecurityFeature>?
                if (hasSecurityFeatures == 0) {
                    next = creatorSecondaryState + 61
                    creatorPrimaryState = next % 128
                    if (next % 2 == 0) {
                        throw NullPointerException()
                    }
                    securityFeatures = null
                } else {
                    val count = parcel.readInt()
                    // ArrayList(count) only presizes, so the list stays empty until the loop adds
                    // elements; a negative count makes the constructor throw
                    // IllegalArgumentException.
                    securityFeatures = ArrayList(count)
                    val current = creatorSecondaryState
                    next = (current and 0x65) - (current or 0x65).inv() - 1
                    val nextState = next % 128
                    creatorPrimaryState = nextState
                    low = (nextState or 0x29) shl 1
                    high = -(nextState xor 0x29)
                    next = ((low or high) shl 1) - (high xor low)
                    creatorSecondaryState = next % 128
                    var position = 0
                    // Loops until position equals count exactly, so count 0 reads no elements.
                    while (position != count) {
                        next = creatorSecondaryState + 89
                        creatorPrimaryState = next % 128
                        if (next % 2 == 0) {
                            // SecurityFeature.CREATOR has to consume exactly the bytes that
                            // element's writeToParcel produced, or the next element starts at the
                            // wrong offset.
                            securityFeatures.add(SecurityFeature.CREATOR.createFromParcel(parcel))
                            85 / 0
                        } else {
                            securityFeatures.add(SecurityFeature.CREATOR.createFromParcel(parcel))
                        }
                        val secondary = creatorSecondaryState
                        next = secondary + 111
                        creatorPrimaryState = next % 128
                        position++
                        next = (secondary xor 0x69) + ((secondary and 0x69) shl 1)
                        creatorPrimaryState = next % 128
                    }
                }
                val untrustedApps: ArrayList<UntrustedApp>?
                if (parcel.readInt() == 0) {
                    val primary = creatorPrimaryState
                    low = primary and 0x73
                    next = (((primary xor 0x73) or low) shl 1) - ((primary or 0x73) and low.inv())
                    val nextState = next % 128
                    creatorSecondaryState = nextState
                    val spread = nextState xor 0x39
                    low = ((nextState and 0x39) or spread) shl 1
                    high = -spread
                    next = ((low or high) shl 1) - (low xor high)
                    creatorPrimaryState = next % 128
                    untrustedApps = null
                } else {
                    val count = parcel.readInt()
                    untrustedApps = ArrayList(count)
                    var primary = creatorPrimaryState
                    next = (primary xor 0x40) + ((primary and 0x40) shl 1) - 1
                    creatorSecondaryState = next % 128
                    if (next % 2 != 0) {
                        82 / 0
                    }
                    primary += 13
                    creatorSecondaryState = primary % 128
                    var position = 0
                    while (position != count) {
                        val secondary = creatorSecondaryState
                        val joined = secondary or 0x7b
                        low = joined shl 1
                        high = -((secondary and 0x7b).inv() and joined)
                        next = (low and high) + (high or low)
                        creatorPrimaryState = next % 128
                        if (next % 2 == 0) {
                            untrustedApps.add(UntrustedApp.CREATOR.createFromParcel(parcel))
                            throw NullPointerException()
                        }
                        // Each untrusted app is rebuilt by UntrustedApp.CREATOR from the current
                        // parcel position.
                        untrustedApps.add(UntrustedApp.CREATOR.createFromParcel(parcel))
                        val current = creatorPrimaryState
                        low = current and 0x71
                        high = -(-((current xor 0x71) or low))
                        next = (low and high) + (high or low)
                        val nextState = next % 128
                        creatorSecondaryState = nextState
                        // (position xor 2) + 2*(position and 2) is position + 2, so with the -1
                        // this increments by one; for example, 0 becomes 2 - 1 = 1.
                        position = (position xor 2) + ((position and 2) shl 1) - 1
                        low = ((nextState xor 0x5b) or (nextState and 0x5b)) shl 1
                        high = -((nextState.inv() and 0x5b) or (nextState and 0x5b.inv()))
                        next = ((low or high) shl 1) - (high xor low)
                        creatorPrimaryState = next % 128
                    }
                }
                val appFeatures: ArrayList<AppFeature>?
                if (parcel.readInt() == 0) {
                    val secondary = creatorSecondaryState
                    next = (secondary xor 0x63) + ((secondary and 0x63) shl 1)
                    val nextState = next % 128
                    creatorPrimaryState = nextState
                    low = (nextState and 0x37.inv()) or (nextState.inv() and 0x37)
                    high = -(-((nextState and 0x37) shl 1))
                    next = (low xor high) + ((high and low) shl 1)
                    creatorSecondaryState = next % 128
                    appFeatures = null
                } else {
                    val count = parcel.readInt()
                    appFeatures = ArrayList(count)
                    val primary = creatorPrimaryState
                    next = ((((primary xor 0x39) or (primary and 0x39)) shl 1) -
                        (-((primary and 0x39.inv()) or (primary.inv() and 0x39))).inv()) - 1
                    creatorSecondaryState = next % 128
                    next = primary + 125
                    creatorSecondaryState = next % 128
                    while (index != count) {
                        next = creatorSecondaryState + 37
                        creatorPrimaryState = next % 128
                        appFeatures.add(AppFeature.CREATOR.createFromParcel(parcel))
                        // 2*(index or 1) minus (index xor 1) equals index + 1; for index 2 that is
                        // 2*3 - 3 = 3.
                        index = (((index xor 1) or (index and 1)) shl 1) - ((index.inv() and 1) or (index and 1.inv()))
                        val secondary = creatorSecondaryState
                        val spread = secondary xor 0x2d
                        low = ((secondary and 0x2d) or spread) shl 1
                        high = -spread
                        next = (low and high) + (low or high)
                        creatorPrimaryState = next % 128
                    }
                }
                // The last int is the loadRemoteIDBWeb flag; 0 leaves the local null.
                if (parcel.readInt() == 0) {
                    val secondary = creatorSecondaryState
                    val spread = secondary xor 0x23
                    next = (((secondary and 0x23) or spread) shl 1) - spread
                    creatorPrimaryState = next % 128
                    if (next % 2 == 0) {
                        throw NullPointerException()
                    }
                } else {
                    // LoadRemoteIDBWeb.CREATOR must consume exactly what its writeToParcel wrote,
                    // since nothing follows it in this layout.
                    loadRemoteIDBWeb = LoadRemoteIDBWeb.CREATOR.createFromParcel(parcel)
                    val primary = creatorPrimaryState
                    low = primary and 0x6b
                    high = (primary xor 0x6b) or low
                    next = ((low or high) shl 1) - (high xor low)
                    creatorSecondaryState = next % 128
                }
                // The primary constructor only assigns its arguments, so the new object holds the
                // very ArrayLists built above.
                val config = RemoteConfig(securityFeatures, untrustedApps, appFeatures, loadRemoteIDBWeb)
                val end = creatorSecondaryState
                next = (end and 0x38) + (end or 0x38) - 1
                creatorPrimaryState = next % 128
                return config
            }

            /**
             * Receives the creator and the size, repacks only the size and calls dispatch again
             * with selector 2, so allocateArray builds the array.
             */
            private fun newArrayImpl(args: Array<Any?>): Any? {
                val creator = args[0] as RemoteConfigCreator
                val size = (args[1] as Number).toInt()
                val primary = creatorPrimaryState
                val spread = (primary and 0x73.inv()) or (primary.inv() and 0x73)
                val doubled = -(-((primary and 0x73) shl 1))
                val next = (spread and doubled) + (doubled or spread)
                creatorSecondaryState = next % 128
                val sizeArgs = arrayOfNulls<Any>(1)
                if (next % 2 != 0) {
                    sizeArgs[0] = size
                    dispatch(sizeArgs, -2105740152, 2105740154, size) as Array<RemoteConfig?>
                    throw NullPointerException()
                }
                sizeArgs[0] = size
                return dispatch(sizeArgs, -2105740152, 2105740154, size) as Array<RemoteConfig?>
            }

            /**
             * Reaches allocateArray through dispatch selector 2, since -2105740152 plus 2105740154
             * is 2.
             */
            private fun newConfigArray(size: Int): Array<RemoteConfig?> {
                return dispatch(arrayOf<Any?>(size), -2105740152, 2105740154, size) as Array<RemoteConfig?>
            }

            /**
             * Reaches readConfig through dispatch selector 1, since 1384644656 plus -1384644655 is
             * 1.
             */
            private fun createRemoteConfig(parcel: Parcel): RemoteConfig {
                return dispatch(
                    arrayOf<Any?>(parcel),
                    1384644656, -1384644655,
                    System.currentTimeMillis().toInt()
                ) as RemoteConfig
            }
        }

        /**
         * 259719846 plus -259719846 is 0, so dispatch falls through to newArrayImpl.
         */
        override fun newArray(size: Int): Array<RemoteConfig?> {
            return dispatch(
                arrayOf<Any?>(this, size),
                259719846, -259719846,
                size
            ) as Array<RemoteConfig?>
        }

        /**
         * 82084334 plus -82084331 is 3, which selects createFromParcelImpl; that in turn reaches
         * readConfig.
         */
        override fun createFromParcel(parcel: Parcel): RemoteConfig {
            return dispatch(
                arrayOf<Any?>(this, parcel),
                82084334, -82084331,
                System.identityHashCode(this)
            ) as RemoteConfig
        }
    }
}
