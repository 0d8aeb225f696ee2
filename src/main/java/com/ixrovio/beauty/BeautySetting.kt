/*
 * Holds one shared, mutable set of beauty and face-shaping strengths plus a filter choice, and
 * converts it to and from a flat JSON string. The init block fills every field from the DEFAULT_
 * constants. loadSettings overwrites the fields from a JSON string, and toJson writes them back
 * under the same keys, so passing a toJson result to loadSettings restores the same values. Every
 * field is a plain var with no locking. Each method brackets its body with AppMethodBeat.i and
 * AppMethodBeat.o, using one number per method.
 */
package com.ixrovio.beauty

import com.bx.soraka.trace.core.AppMethodBeat
import org.json.JSONObject

/**
 * Declared as a Kotlin object, so all callers share this single instance, and its init block runs
 * once, on first access.
 */
object BeautySetting{
    @JvmField
    val FILTER_TYPE_1 = 99;
    @JvmField
    val FILTER_TYPE_2 = 100;
    @JvmField
    val FILTER_TYPE_3 = 101;
    @JvmField
    val FILTER_TYPE_4 = 102;
    @JvmField
    val FILTER_TYPE_5 = 103;
    @JvmField
    val FILTER_TYPE_6 = 104;
    @JvmField
    val FILTER_TYPE_7 = 105;
    @JvmField
    val FILTER_TYPE_8 = 106;
    @JvmField
    val FILTER_TYPE_9 = 107;
    @JvmField
    val FILTER_TYPE_10 = 108;
    @JvmField
    val FILTER_TYPE_11 = 109;

    /**
     * These are the starting strengths used by init. loadSettings repeats each default as a
     * fallback string such as "0.36f", so changing a value here means changing the matching string
     * there too.
     */
    @JvmField
    val DEFAULT_REDDEN_STRENGTH = 0.36f
    @JvmField
    val DEFAULT_SMOOTH_STRENGTH = 0.74f
    @JvmField
    val DEFAULT_WHITEN_STRENGTH = 0.2f
    @JvmField
    val DEFAULT_DEHEIGHTLIGHT_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_CONSTRACT_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_SATURATI_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_ENLARGE_EYE_STRENGTH = 0.4f
    @JvmField
    val DEFAULT_SHRINK_FACE_STRENGTH = 0.3f
    @JvmField
    val DEFAULT_SHRINK_JAW_STRENGTH = 0.1f
    @JvmField
    val DEFAULT_NARROW_FACE_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_NARROW_NOSE_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_NOSE_LENGTH_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_CHIN_LENGTH_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_MOUTH_SIZE_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_PHILTRUM_LENGTH_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_HAIRLINE_HEIGHT_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_FACE_SHAPE_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_EYE_DISTANCE_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_EYE_ANGLE_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_OPEN_CANTHUS_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_PROFILE_RHINOPLASTY_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_BRIGHT_EYE_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_DARK_CIRCLES_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_REMOVE_NASOLABIAL_FOLDS_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_WHITE_TEETH_STRENGTH = 0.0f
    @JvmField
    val DEFAULT_APPLE_MULES_STRENGTH = 0.0f

    /**
     * Callers read and write these strengths directly. Nothing clamps them, so any float,
     * including a negative one or one above 1, is kept as given.
     */
    var reddenStrength: Float
    var smoothStrength: Float
    var whitenStrength: Float
    var deheightlightStrength: Float
    var constractStrength: Float
    var saturatiStrength: Float
    var enlargeEyeStrength: Float
    var shrinkFaceStrength: Float
    var shrinkJawStrength: Float
    var narrowFaceStrength: Float
    var narrowNoseStrength: Float
    var noseLengthStrength: Float
    var chinLengthStrength: Float
    var mouthSizeStrength: Float
    var philtrumLengthStrength: Float
    var hairlineHeightStrength: Float
    var faceShapeStrength: Float

    /**
     * These nine fields follow the same default-and-JSON path as the ones above. toJson and
     * loadSettings use keys that equal their property names.
     */
    var eyeDistanceStrength: Float
    var eyeAngleStrength: Float
    var openCanthusStrength: Float
    var profileRhinoplastyStrength: Float
    var brightEyeStrength: Float
    var darkCirclesStrength: Float
    var removeNasolabialFoldsStrength: Float
    var whiteTeethStrength: Float
    var appleMulesStrength: Float

    // 滤镜
    var filterType: Int = 0
    /**
     * Filter strength has no DEFAULT_ constant, so its 0.5 starting value is written separately in
     * init and again as the "0.5f" fallback in loadSettings.
     */
    var filterStrength: Float

    /**
     * Gives every field its default before any caller can read it. loadSettings("{}") later yields
     * exactly these values, because its fallback strings match them.
     */
    init {
        AppMethodBeat.i(21387)
        reddenStrength = DEFAULT_REDDEN_STRENGTH
        smoothStrength = DEFAULT_SMOOTH_STRENGTH
        whitenStrength = DEFAULT_WHITEN_STRENGTH
        deheightlightStrength = DEFAULT_DEHEIGHTLIGHT_STRENGTH
        constractStrength = DEFAULT_CONSTRACT_STRENGTH
        saturatiStrength = DEFAULT_SATURATI_STRENGTH
        enlargeEyeStrength = DEFAULT_ENLARGE_EYE_STRENGTH
        shrinkFaceStrength = DEFAULT_SHRINK_FACE_STRENGTH
        shrinkJawStrength = DEFAULT_SHRINK_JAW_STRENGTH
        narrowFaceStrength = DEFAULT_NARROW_FACE_STRENGTH
        narrowNoseStrength = DEFAULT_NARROW_NOSE_STRENGTH
        noseLengthStrength = DEFAULT_NOSE_LENGTH_STRENGTH
        chinLengthStrength = DEFAULT_CHIN_LENGTH_STRENGTH
        mouthSizeStrength = DEFAULT_MOUTH_SIZE_STRENGTH
        philtrumLengthStrength = DEFAULT_PHILTRUM_LENGTH_STRENGTH
        hairlineHeightStrength = DEFAULT_HAIRLINE_HEIGHT_STRENGTH
        faceShapeStrength = DEFAULT_FACE_SHAPE_STRENGTH
        eyeDistanceStrength = DEFAULT_EYE_DISTANCE_STRENGTH
        eyeAngleStrength = DEFAULT_EYE_ANGLE_STRENGTH
        openCanthusStrength = DEFAULT_OPEN_CANTHUS_STRENGTH
        profileRhinoplastyStrength = DEFAULT_PROFILE_RHINOPLASTY_STRENGTH
        brightEyeStrength = DEFAULT_BRIGHT_EYE_STRENGTH
        darkCirclesStrength = DEFAULT_DARK_CIRCLES_STRENGTH
        removeNasolabialFoldsStrength = DEFAULT_REMOVE_NASOLABIAL_FOLDS_STRENGTH
        whiteTeethStrength = DEFAULT_WHITE_TEETH_STRENGTH
        appleMulesStrength = DEFAULT_APPLE_MULES_STRENGTH
        // The property initializers run before this block in declaration order, so filterType is 0
        // only until this line, and callers first see FILTER_TYPE_1, which is 99.
        filterType = BeautySetting.FILTER_TYPE_1
        filterStrength = 0.5f
        AppMethodBeat.o(21387)
    }

    /**
     * Replaces the fields from a JSON object string, one key per property. Each float is read with
     * optString and parsed by java.lang.Float.valueOf. That parser accepts a JSON number rendered
     * as text, such as 0.5 giving "0.5", and also the fallback strings with their f suffix, such
     * as "0.74f" giving 0.74f. A missing key resets its field to the default rather than keeping
     * the current value, so loadSettings("{}") restores every field to what init set.
     */
    fun loadSettings(setting: String) {
        AppMethodBeat.i(21385)
        // Any exception is swallowed here. An empty or malformed string fails in the JSONObject
        // constructor and leaves every field unchanged. A value that fails later, for example
        // "smoothStrength":"abc", stops the run at that point: reddenStrength keeps its new value,
        // while smoothStrength and every field after it keep their old ones.
        try {
            val jsonObject = JSONObject(setting)
            reddenStrength =
                java.lang.Float.valueOf(jsonObject.optString("reddenStrength", "0.36f"))!!
                    .toFloat()
            smoothStrength =
                java.lang.Float.valueOf(jsonObject.optString("smoothStrength", "0.74f"))!!
                    .toFloat()
            whitenStrength =
                java.lang.Float.valueOf(jsonObject.optString("whitenStrength", "0.2f"))!!.toFloat()
            deheightlightStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "deheightlightStrength",
                    "0f"
                )
            )!!.toFloat()
            constractStrength =
                java.lang.Float.valueOf(jsonObject.optString("constractStrength", "0f"))!!.toFloat()
            saturatiStrength =
                java.lang.Float.valueOf(jsonObject.optString("saturatiStrength", "0f"))!!.toFloat()
            enlargeEyeStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "enlargeEyeStrength",
                    "0.4f"
                )
            )!!.toFloat()
            shrinkFaceStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "shrinkFaceStrength",
                    "0.3f"
                )
            )!!.toFloat()
            shrinkJawStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "shrinkJawStrength",
                    "0.1f"
                )
            )!!.toFloat()
            narrowFaceStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "narrowFaceStrength",
                    "0f"
                )
            )!!.toFloat()
            narrowNoseStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "narrowNoseStrength",
                    "0f"
                )
            )!!.toFloat()
            noseLengthStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "noseLengthStrength",
                    "0f"
                )
            )!!.toFloat()
            chinLengthStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "chinLengthStrength",
                    "0f"
                )
            )!!.toFloat()
            mouthSizeStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "mouthSizeStrength",
                    "0f"
                )
            )!!.toFloat()
            philtrumLengthStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "philtrumLengthStrength",
                    "0f"
                )
            )!!.toFloat()
            hairlineHeightStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "hairlineHeightStrength",
                    "0f"
                )
            )!!.toFloat()
            faceShapeStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "faceShapeStrength",
                    "0f"
                )
            )!!.toFloat()
            eyeDistanceStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "eyeDistanceStrength",
                    "0f"
                )
            )!!.toFloat()
            eyeAngleStrength =
                java.lang.Float.valueOf(jsonObject.optString("eyeAngleStrength", "0f"))!!.toFloat()
            openCanthusStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "openCanthusStrength",
                    "0f"
                )
            )!!.toFloat()
            profileRhinoplastyStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "profileRhinoplastyStrength",
                    "0f"
                )
            )!!.toFloat()
            brightEyeStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "brightEyeStrength",
                    "0f"
                )
            )!!.toFloat()
            darkCirclesStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "darkCirclesStrength",
                    "0f"
                )
            )!!.toFloat()
            removeNasolabialFoldsStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "removeNasolabialFoldsStrength",
                    "0f"
                )
            )!!.toFloat()
            whiteTeethStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "whiteTeethStrength",
                    "0f"
                )
            )!!.toFloat()
            appleMulesStrength = java.lang.Float.valueOf(
                jsonObject.optString(
                    "appleMulesStrength",
                    "0f"
                )
            )!!.toFloat()
            // optInt returns FILTER_TYPE_1 (99) when the key is absent. The stored id is not
            // checked against the 99..109 range, so any integer is kept.
            filterType = jsonObject.optInt("filterType", BeautySetting.FILTER_TYPE_1)
            // This key is read last, so filterStrength changes only if every earlier key parsed.
            filterStrength =
                java.lang.Float.valueOf(jsonObject.optString("filterStrength", "0.5f"))!!.toFloat()
        } catch (e: Exception) {
        }
        // Reached after a failure too, because the catch above swallows the exception and falls
        // through to this line.
        AppMethodBeat.o(21385)
    }

    /**
     * Builds a JSON object with one entry per field, using the same key names that loadSettings
     * reads, and returns its text. That text can be stored and later passed to loadSettings to
     * restore this state.
     */
    fun toJson(): String {
        AppMethodBeat.i(21386)
        try {
            val jsonObject = JSONObject()
            jsonObject.put("reddenStrength", reddenStrength)
            jsonObject.put("smoothStrength", smoothStrength)
            jsonObject.put("whitenStrength", whitenStrength)
            jsonObject.put("deheightlightStrength", deheightlightStrength)
            jsonObject.put("constractStrength", constractStrength)
            jsonObject.put("saturatiStrength", saturatiStrength)
            jsonObject.put("enlargeEyeStrength", enlargeEyeStrength)
            jsonObject.put("shrinkFaceStrength", shrinkFaceStrength)
            jsonObject.put("shrinkJawStrength", shrinkJawStrength)
            jsonObject.put("narrowFaceStrength", narrowFaceStrength)
            jsonObject.put("narrowNoseStrength", narrowNoseStrength)
            jsonObject.put("noseLengthStrength", noseLengthStrength)
            jsonObject.put("chinLengthStrength", chinLengthStrength)
            jsonObject.put("mouthSizeStrength", mouthSizeStrength)
            jsonObject.put("philtrumLengthStrength", philtrumLengthStrength)
            jsonObject.put("hairlineHeightStrength", hairlineHeightStrength)
            jsonObject.put("faceShapeStrength", faceShapeStrength)
            jsonObject.put("eyeDistanceStrength", eyeDistanceStrength)
            jsonObject.put("eyeAngleStrength", eyeAngleStrength)
            jsonObject.put("openCanthusStrength", openCanthusStrength)
            jsonObject.put("profileRhinoplastyStrength", profileRhinoplastyStrength)
            jsonObject.put("brightEyeStrength", brightEyeStrength)
            jsonObject.put("darkCirclesStrength", darkCirclesStrength)
            jsonObject.put("removeNasolabialFoldsStrength", removeNasolabialFoldsStrength)
            jsonObject.put("whiteTeethStrength", whiteTeethStrength)
            jsonObject.put("appleMulesStrength", appleMulesStrength)
            jsonObject.put("filterType", filterType)
            jsonObject.put("filterStrength", filterStrength)
            return jsonObject.toString()
        } catch (e: Exception) {
            // On any exception the result is an empty string. Passing that string to loadSettings
            // fails in the JSONObject constructor, so no field changes.
            return ""
        } finally {
            // The finally block makes AppMethodBeat.o run after both the normal return and the
            // empty-string return.
            AppMethodBeat.o(21386)
        }
    }
}
