/*
 * Holds int constants sorted into nested final classes by resource kind: styleable, style,
 * drawable, id, attr, color, bool and anim. Each field carries the androidx.annotation
 * resource-type annotation for its class, so lint can flag an int of the wrong kind passed where a
 * given kind of resource is expected. Every field is static final with a literal initializer,
 * which makes it a Java compile-time constant: it may appear in annotation arguments and switch
 * case labels, and its value is copied into every class that reads it when that class is compiled.
 * No code runs here and no state changes, so there is no call order to keep. In the shown code the
 * value ranges of the nested classes do not overlap, running from 1 for the first anim entry to
 * 2632 for the last styleable entry.
 */
package com.elralix.net;

import androidx.annotation.StyleableRes;
import androidx.annotation.StyleRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.AttrRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.AnimRes;

/**
 * The outer class is final and declares no members of its own, only nested classes, so it serves
 * as a namespace. A value is reached through its nested class, for example
 * R2.styleable.Chip_chipIcon, which holds 0x0000081b, that is 2048 + 27 = 2075 in decimal. Because
 * readers inline these constants, a changed value reaches a caller only when that caller is
 * recompiled; a class built against the old number keeps using it.
 */
public final class R2 {

    /**
     * The values in this class cover 2062 through 2632. Up to
     * FloatingActionButton_Behavior_Layout_behavior_autoHide they are written in hex, and from
     * FloatingActionButton_useCompatPadding on they are written in decimal. Both forms are
     * ordinary int literals, so the mix has no effect on the compiled constants. Each name is a
     * group prefix, an underscore and an attribute suffix. Java rejects two fields with the same
     * name in one class, so a new entry needs a name that no other field in this class uses.
     */
    public static final class styleable {

        @StyleableRes
        public static final int CardView_contentPaddingRight = 0x0000080e;

        @StyleableRes
        public static final int CardView_contentPaddingTop = 0x0000080f;

        /**
         * The ChipGroup entries run from 0x832 to 0x837 (2098 to 2103) and are declared before the
         * Chip entries. Their values still come after the Chip run of 0x810 to 0x831, so
         * declaration order and value order differ here. Code refers to fields by name, so moving
         * declarations around does not change any value.
         */
        @StyleableRes
        public static final int ChipGroup_checkedChip = 0x00000832;

        @StyleableRes
        public static final int ChipGroup_chipSpacing = 0x00000833;

        @StyleableRes
        public static final int ChipGroup_chipSpacingHorizontal = 0x00000834;

        @StyleableRes
        public static final int ChipGroup_chipSpacingVertical = 0x00000835;

        @StyleableRes
        public static final int ChipGroup_singleLine = 0x00000836;

        @StyleableRes
        public static final int ChipGroup_singleSelection = 0x00000837;

        /**
         * The Chip run covers 0x810 through 0x831, that is 2064 through 2097, which is 0x22 = 34
         * values, one for each Chip_ field. The five android_ suffixes come first, at 0x810 to
         * 0x814.
         */
        @StyleableRes
        public static final int Chip_android_checkable = 0x00000810;

        @StyleableRes
        public static final int Chip_android_ellipsize = 0x00000811;

        @StyleableRes
        public static final int Chip_android_maxWidth = 0x00000812;

        @StyleableRes
        public static final int Chip_android_text = 0x00000813;

        @StyleableRes
        public static final int Chip_android_textAppearance = 0x00000814;

        @StyleableRes
        public static final int Chip_checkedIcon = 0x00000815;

        @StyleableRes
        public static final int Chip_checkedIconEnabled = 0x00000816;

        @StyleableRes
        public static final int Chip_checkedIconVisible = 0x00000817;

        /**
         * A suffix shared with another class does not share a value. Chip_chipBackgroundColor here
         * is 0x818 (2072), while attr.chipBackgroundColor further down is 121. A styleable
         * constant cannot stand in for the attr constant with the same suffix.
         */
        @StyleableRes
        public static final int Chip_chipBackgroundColor = 0x00000818;

        @StyleableRes
        public static final int Chip_chipCornerRadius = 0x00000819;

        @StyleableRes
        public static final int Chip_chipEndPadding = 0x0000081a;

        @StyleableRes
        public static final int Chip_chipIcon = 0x0000081b;

        @StyleableRes
        public static final int Chip_chipIconEnabled = 0x0000081c;

        @StyleableRes
        public static final int Chip_chipIconSize = 0x0000081d;

        @StyleableRes
        public static final int Chip_chipIconTint = 0x0000081e;

        @StyleableRes
        public static final int Chip_chipIconVisible = 0x0000081f;

        @StyleableRes
        public static final int Chip_chipMinHeight = 0x00000820;

        @StyleableRes
        public static final int Chip_chipStartPadding = 0x00000821;

        @StyleableRes
        public static final int Chip_chipStrokeColor = 0x00000822;

        @StyleableRes
        public static final int Chip_chipStrokeWidth = 0x00000823;

        @StyleableRes
        public static final int Chip_closeIcon = 0x00000824;

        @StyleableRes
        public static final int Chip_closeIconEnabled = 0x00000825;

        @StyleableRes
        public static final int Chip_closeIconEndPadding = 0x00000826;

        @StyleableRes
        public static final int Chip_closeIconSize = 0x00000827;

        @StyleableRes
        public static final int Chip_closeIconStartPadding = 0x00000828;

        @StyleableRes
        public static final int Chip_closeIconTint = 0x00000829;

        @StyleableRes
        public static final int Chip_closeIconVisible = 0x0000082a;

        @StyleableRes
        public static final int Chip_hideMotionSpec = 0x0000082b;

        @StyleableRes
        public static final int Chip_iconEndPadding = 0x0000082c;

        @StyleableRes
        public static final int Chip_iconStartPadding = 0x0000082d;

        /**
         * Chip_rippleColor is 0x82e (2094). The same suffix appears as
         * FloatingActionButton_rippleColor at 0x8fb (2299) and as MaterialButton_rippleColor at
         * 2367. Each group prefix gets its own value, so the suffix alone does not identify an
         * entry.
         */
        @StyleableRes
        public static final int Chip_rippleColor = 0x0000082e;

        @StyleableRes
        public static final int Chip_showMotionSpec = 0x0000082f;

        @StyleableRes
        public static final int Chip_textEndPadding = 0x00000830;

        @StyleableRes
        public static final int Chip_textStartPadding = 0x00000831;

        /**
         * The CollapsingToolbarLayout entries run from 0x838 to 0x847 (2104 to 2119), directly
         * after ChipGroup's last value 0x837.
         */
        @StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleGravity = 0x00000838;

        @StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 0x00000839;

        @StyleableRes
        public static final int CollapsingToolbarLayout_contentScrim = 0x0000083a;

        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleGravity = 0x0000083b;

        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMargin = 0x0000083c;

        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 0x0000083d;

        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 0x0000083e;

        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 0x0000083f;

        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 0x00000840;

        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 0x00000841;

        @StyleableRes
        public static final int CollapsingToolbarLayout_scrimAnimationDuration = 0x00000842;

        @StyleableRes
        public static final int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 0x00000843;

        @StyleableRes
        public static final int CollapsingToolbarLayout_statusBarScrim = 0x00000844;

        @StyleableRes
        public static final int CollapsingToolbarLayout_title = 0x00000845;

        @StyleableRes
        public static final int CollapsingToolbarLayout_titleEnabled = 0x00000846;

        @StyleableRes
        public static final int CollapsingToolbarLayout_toolbarId = 0x00000847;

        /**
         * The CollapsingToolbarLayout_Layout_ entries continue straight on at 0x848 and 0x849
         * (2120 and 2121), one past CollapsingToolbarLayout_toolbarId at 0x847, so the two
         * prefixes form one unbroken run.
         */
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 0x00000848;

        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 0x00000849;

        /**
         * The ColorStateListItem entries take 0x84a through 0x84c (2122 to 2124). The plain alpha
         * entry and the android_alpha entry are distinct fields with adjacent values.
         */
        @StyleableRes
        public static final int ColorStateListItem_alpha = 0x0000084a;

        @StyleableRes
        public static final int ColorStateListItem_android_alpha = 0x0000084b;

        @StyleableRes
        public static final int ColorStateListItem_android_color = 0x0000084c;

        /**
         * The CompoundButton entries take 0x84d through 0x84f (2125 to 2127).
         */
        @StyleableRes
        public static final int CompoundButton_android_button = 0x0000084d;

        @StyleableRes
        public static final int CompoundButton_buttonTint = 0x0000084e;

        @StyleableRes
        public static final int CompoundButton_buttonTintMode = 0x0000084f;

        /**
         * The ConstraintLayout_Layout entries cover 0x850 through 0x88b, that is 2128 through
         * 2187, which is 0x3c = 60 values.
         */
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_maxHeight = 0x00000850;

        @StyleableRes
        public static final int ConstraintLayout_Layout_android_maxWidth = 0x00000851;

        @StyleableRes
        public static final int ConstraintLayout_Layout_android_minHeight = 0x00000852;

        @StyleableRes
        public static final int ConstraintLayout_Layout_android_minWidth = 0x00000853;

        @StyleableRes
        public static final int ConstraintLayout_Layout_android_orientation = 0x00000854;

        @StyleableRes
        public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 0x00000855;

        @StyleableRes
        public static final int ConstraintLayout_Layout_barrierDirection = 0x00000856;

        @StyleableRes
        public static final int ConstraintLayout_Layout_chainUseRtl = 0x00000857;

        @StyleableRes
        public static final int ConstraintLayout_Layout_constraintSet = 0x00000858;

        @StyleableRes
        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 0x00000859;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constrainedHeight = 0x0000085a;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constrainedWidth = 0x0000085b;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 0x0000085c;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 0x0000085d;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 0x0000085e;

        /**
         * Constraint-relation suffixes such as this one, with its paired toTopOf neighbour, each
         * get a separate value. Swapping two adjacent names in code silently swaps which attribute
         * is meant, because both are plain ints of the same annotated kind and lint cannot tell
         * them apart.
         */
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 0x0000085f;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 0x00000860;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircle = 0x00000861;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 0x00000862;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 0x00000863;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 0x00000864;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 0x00000865;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 0x00000866;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 0x00000867;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 0x00000868;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 0x00000869;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 0x0000086a;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 0x0000086b;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 0x0000086c;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 0x0000086d;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 0x0000086e;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 0x0000086f;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 0x00000870;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 0x00000871;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 0x00000872;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 0x00000873;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 0x00000874;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 0x00000875;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 0x00000876;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 0x00000877;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 0x00000878;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 0x00000879;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 0x0000087a;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 0x0000087b;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintVertical_bias = 0x0000087c;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 0x0000087d;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintVertical_weight = 0x0000087e;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_default = 0x0000087f;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_max = 0x00000880;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_min = 0x00000881;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_percent = 0x00000882;

        /**
         * layout_editor_absoluteX and layout_editor_absoluteY take 0x883 and 0x884 (2179 and 2180)
         * inside the same run as the other layout_ suffixes of this group.
         */
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 0x00000883;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 0x00000884;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginBottom = 0x00000885;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginEnd = 0x00000886;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginLeft = 0x00000887;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginRight = 0x00000888;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginStart = 0x00000889;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginTop = 0x0000088a;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_optimizationLevel = 0x0000088b;

        /**
         * The ConstraintLayout_placeholder entries take 0x88c and 0x88d (2188 and 2189), directly
         * after ConstraintLayout_Layout_layout_optimizationLevel at 0x88b.
         */
        @StyleableRes
        public static final int ConstraintLayout_placeholder_content = 0x0000088c;

        @StyleableRes
        public static final int ConstraintLayout_placeholder_emptyVisibility = 0x0000088d;

        /**
         * The ConstraintSet entries cover 0x88e through 0x8dd, that is 2190 through 2269. Many
         * suffixes repeat those of ConstraintLayout_Layout with different numbers:
         * layout_goneMarginTop is 0x88a (2186) under ConstraintLayout_Layout but 0x8dd (2269)
         * here. The two sets cannot be used in place of each other.
         */
        @StyleableRes
        public static final int ConstraintSet_android_alpha = 0x0000088e;

        @StyleableRes
        public static final int ConstraintSet_android_elevation = 0x0000088f;

        @StyleableRes
        public static final int ConstraintSet_android_id = 0x00000890;

        @StyleableRes
        public static final int ConstraintSet_android_layout_height = 0x00000891;

        @StyleableRes
        public static final int ConstraintSet_android_layout_marginBottom = 0x00000892;

        @StyleableRes
        public static final int ConstraintSet_android_layout_marginEnd = 0x00000893;

        @StyleableRes
        public static final int ConstraintSet_android_layout_marginLeft = 0x00000894;

        @StyleableRes
        public static final int ConstraintSet_android_layout_marginRight = 0x00000895;

        @StyleableRes
        public static final int ConstraintSet_android_layout_marginStart = 0x00000896;

        @StyleableRes
        public static final int ConstraintSet_android_layout_marginTop = 0x00000897;

        @StyleableRes
        public static final int ConstraintSet_android_layout_width = 0x00000898;

        @StyleableRes
        public static final int ConstraintSet_android_maxHeight = 0x00000899;

        @StyleableRes
        public static final int ConstraintSet_android_maxWidth = 0x0000089a;

        @StyleableRes
        public static final int ConstraintSet_android_minHeight = 0x0000089b;

        @StyleableRes
        public static final int ConstraintSet_android_minWidth = 0x0000089c;

        @StyleableRes
        public static final int ConstraintSet_android_orientation = 0x0000089d;

        @StyleableRes
        public static final int ConstraintSet_android_rotation = 0x0000089e;

        @StyleableRes
        public static final int ConstraintSet_android_rotationX = 0x0000089f;

        @StyleableRes
        public static final int ConstraintSet_android_rotationY = 0x000008a0;

        @StyleableRes
        public static final int ConstraintSet_android_scaleX = 0x000008a1;

        @StyleableRes
        public static final int ConstraintSet_android_scaleY = 0x000008a2;

        @StyleableRes
        public static final int ConstraintSet_android_transformPivotX = 0x000008a3;

        @StyleableRes
        public static final int ConstraintSet_android_transformPivotY = 0x000008a4;

        @StyleableRes
        public static final int ConstraintSet_android_translationX = 0x000008a5;

        @StyleableRes
        public static final int ConstraintSet_android_translationY = 0x000008a6;

        @StyleableRes
        public static final int ConstraintSet_android_translationZ = 0x000008a7;

        @StyleableRes
        public static final int ConstraintSet_android_visibility = 0x000008a8;

        /**
         * The ConstraintSet entries without the android_ prefix start at 0x8a9 (2217), after the
         * android_ entries that end with android_visibility at 0x8a8.
         */
        @StyleableRes
        public static final int ConstraintSet_barrierAllowsGoneWidgets = 0x000008a9;

        @StyleableRes
        public static final int ConstraintSet_barrierDirection = 0x000008aa;

        @StyleableRes
        public static final int ConstraintSet_chainUseRtl = 0x000008ab;

        @StyleableRes
        public static final int ConstraintSet_constraint_referenced_ids = 0x000008ac;

        @StyleableRes
        public static final int ConstraintSet_layout_constrainedHeight = 0x000008ad;

        @StyleableRes
        public static final int ConstraintSet_layout_constrainedWidth = 0x000008ae;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintBaseline_creator = 0x000008af;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 0x000008b0;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintBottom_creator = 0x000008b1;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 0x000008b2;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintBottom_toTopOf = 0x000008b3;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintCircle = 0x000008b4;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintCircleAngle = 0x000008b5;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintCircleRadius = 0x000008b6;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintDimensionRatio = 0x000008b7;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintEnd_toEndOf = 0x000008b8;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintEnd_toStartOf = 0x000008b9;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintGuide_begin = 0x000008ba;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintGuide_end = 0x000008bb;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintGuide_percent = 0x000008bc;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_default = 0x000008bd;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_max = 0x000008be;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_min = 0x000008bf;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_percent = 0x000008c0;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintHorizontal_bias = 0x000008c1;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintHorizontal_chainStyle = 0x000008c2;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintHorizontal_weight = 0x000008c3;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintLeft_creator = 0x000008c4;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintLeft_toLeftOf = 0x000008c5;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintLeft_toRightOf = 0x000008c6;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintRight_creator = 0x000008c7;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintRight_toLeftOf = 0x000008c8;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintRight_toRightOf = 0x000008c9;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintStart_toEndOf = 0x000008ca;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintStart_toStartOf = 0x000008cb;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintTop_creator = 0x000008cc;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintTop_toBottomOf = 0x000008cd;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintTop_toTopOf = 0x000008ce;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintVertical_bias = 0x000008cf;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintVertical_chainStyle = 0x000008d0;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintVertical_weight = 0x000008d1;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintWidth_default = 0x000008d2;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintWidth_max = 0x000008d3;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintWidth_min = 0x000008d4;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintWidth_percent = 0x000008d5;

        @StyleableRes
        public static final int ConstraintSet_layout_editor_absoluteX = 0x000008d6;

        @StyleableRes
        public static final int ConstraintSet_layout_editor_absoluteY = 0x000008d7;

        @StyleableRes
        public static final int ConstraintSet_layout_goneMarginBottom = 0x000008d8;

        @StyleableRes
        public static final int ConstraintSet_layout_goneMarginEnd = 0x000008d9;

        @StyleableRes
        public static final int ConstraintSet_layout_goneMarginLeft = 0x000008da;

        @StyleableRes
        public static final int ConstraintSet_layout_goneMarginRight = 0x000008db;

        @StyleableRes
        public static final int ConstraintSet_layout_goneMarginStart = 0x000008dc;

        @StyleableRes
        public static final int ConstraintSet_layout_goneMarginTop = 0x000008dd;

        /**
         * CoordinatorLayout_keylines and CoordinatorLayout_statusBarBackground are 0x8de and 0x8df
         * (2270 and 2271). The CoordinatorLayout_Layout entries then run from 0x8e0 to 0x8e6 (2272
         * to 2278).
         */
        @StyleableRes
        public static final int CoordinatorLayout_keylines = 0x000008de;

        @StyleableRes
        public static final int CoordinatorLayout_statusBarBackground = 0x000008df;

        @StyleableRes
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0x000008e0;

        @StyleableRes
        public static final int CoordinatorLayout_Layout_layout_anchor = 0x000008e1;

        @StyleableRes
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 0x000008e2;

        @StyleableRes
        public static final int CoordinatorLayout_Layout_layout_behavior = 0x000008e3;

        @StyleableRes
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 0x000008e4;

        @StyleableRes
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 0x000008e5;

        @StyleableRes
        public static final int CoordinatorLayout_Layout_layout_keyline = 0x000008e6;

        /**
         * DesignTheme_bottomSheetDialogTheme is 0x8e7 (2279).
         * MaterialComponentsTheme_bottomSheetDialogTheme, with the same suffix, is 2372, another
         * case where the prefix decides the value.
         */
        @StyleableRes
        public static final int DesignTheme_bottomSheetDialogTheme = 0x000008e7;

        @StyleableRes
        public static final int DesignTheme_bottomSheetStyle = 0x000008e8;

        /**
         * The DrawerArrowToggle entries run from 0x8e9 to 0x8f0, that is 2281 to 2288, eight
         * values.
         */
        @StyleableRes
        public static final int DrawerArrowToggle_arrowHeadLength = 0x000008e9;

        @StyleableRes
        public static final int DrawerArrowToggle_arrowShaftLength = 0x000008ea;

        @StyleableRes
        public static final int DrawerArrowToggle_barLength = 0x000008eb;

        @StyleableRes
        public static final int DrawerArrowToggle_color = 0x000008ec;

        @StyleableRes
        public static final int DrawerArrowToggle_drawableSize = 0x000008ed;

        @StyleableRes
        public static final int DrawerArrowToggle_gapBetweenBars = 0x000008ee;

        @StyleableRes
        public static final int DrawerArrowToggle_spinBars = 0x000008ef;

        @StyleableRes
        public static final int DrawerArrowToggle_thickness = 0x000008f0;

        /**
         * The FloatingActionButton entries run from 0x8f1 to 0x8fc (2289 to 2300), then continue
         * with the two entries below.
         */
        @StyleableRes
        public static final int FloatingActionButton_backgroundTint = 0x000008f1;

        @StyleableRes
        public static final int FloatingActionButton_backgroundTintMode = 0x000008f2;

        @StyleableRes
        public static final int FloatingActionButton_borderWidth = 0x000008f3;

        @StyleableRes
        public static final int FloatingActionButton_elevation = 0x000008f4;

        @StyleableRes
        public static final int FloatingActionButton_fabCustomSize = 0x000008f5;

        @StyleableRes
        public static final int FloatingActionButton_fabSize = 0x000008f6;

        @StyleableRes
        public static final int FloatingActionButton_hideMotionSpec = 0x000008f7;

        @StyleableRes
        public static final int FloatingActionButton_hoveredFocusedTranslationZ = 0x000008f8;

        @StyleableRes
        public static final int FloatingActionButton_maxImageSize = 0x000008f9;

        @StyleableRes
        public static final int FloatingActionButton_pressedTranslationZ = 0x000008fa;

        @StyleableRes
        public static final int FloatingActionButton_rippleColor = 0x000008fb;

        @StyleableRes
        public static final int FloatingActionButton_showMotionSpec = 0x000008fc;

        /**
         * This entry is 0x8fe, which is 2302, and it is declared before
         * FloatingActionButton_useCompatPadding, whose value 2301 is one lower. Declaration order
         * is not value order at this point.
         */
        @StyleableRes
        public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 0x000008fe;
        /**
         * From here on values are written in decimal. 2301 equals 0x8fd, so it fills the only
         * number between 0x8fc and 0x8fe and the hex and decimal parts form one sequence.
         */
        @StyleableRes
        public static final int FloatingActionButton_useCompatPadding = 2301;
        /**
         * FlowLayout takes 2303 and 2304. The next numbers, 2305 through 2310, belong to the
         * FontFamily entries, which are declared further down after the FontFamilyFont entries.
         */
        @StyleableRes
        public static final int FlowLayout_itemSpacing = 2303;
        @StyleableRes
        public static final int FlowLayout_lineSpacing = 2304;
        /**
         * The FontFamilyFont entries run from 2311 to 2320. They are declared ahead of FontFamily
         * even though FontFamily's values, 2305 to 2310, are lower.
         */
        @StyleableRes
        public static final int FontFamilyFont_android_font = 2311;
        @StyleableRes
        public static final int FontFamilyFont_android_fontStyle = 2312;
        @StyleableRes
        public static final int FontFamilyFont_android_fontVariationSettings = 2313;
        @StyleableRes
        public static final int FontFamilyFont_android_fontWeight = 2314;
        @StyleableRes
        public static final int FontFamilyFont_android_ttcIndex = 2315;
        @StyleableRes
        public static final int FontFamilyFont_font = 2316;
        @StyleableRes
        public static final int FontFamilyFont_fontStyle = 2317;
        @StyleableRes
       public static final int FontFamilyFont_fontVariationSettings = 2318;
        @StyleableRes
        public static final int FontFamilyFont_fontWeight = 2319;
        @StyleableRes
        public static final int FontFamilyFont_ttcIndex = 2320;
        /**
         * The FontFamily entries run from 2305 to 2310 and fill the numbers between
         * FlowLayout_lineSpacing (2304) and FontFamilyFont_android_font (2311).
         */
        @StyleableRes
        public static final int FontFamily_fontProviderAuthority = 2305;
        @StyleableRes
        public static final int FontFamily_fontProviderCerts = 2306;
        @StyleableRes
        public static final int FontFamily_fontProviderFetchStrategy = 2307;
        @StyleableRes
        public static final int FontFamily_fontProviderFetchTimeout = 2308;
        @StyleableRes
        public static final int FontFamily_fontProviderPackage = 2309;
        @StyleableRes
        public static final int FontFamily_fontProviderQuery = 2310;
        /**
         * The ForegroundLinearLayout entries take 2321 to 2323, and from here declaration order
         * matches value order again.
         */
        @StyleableRes
        public static final int ForegroundLinearLayout_android_foreground = 2321;
        @StyleableRes
        public static final int ForegroundLinearLayout_android_foregroundGravity = 2322;
        @StyleableRes
        public static final int ForegroundLinearLayout_foregroundInsidePadding = 2323;
        /**
         * The GradientColor entries run from 2324 to 2335, and the GradientColorItem entries
         * follow at 2336 and 2337.
         */
        @StyleableRes
        public static final int GradientColor_android_centerColor = 2324;
        @StyleableRes
        public static final int GradientColor_android_centerX = 2325;
        @StyleableRes
        public static final int GradientColor_android_centerY = 2326;
        @StyleableRes
        public static final int GradientColor_android_endColor = 2327;
        @StyleableRes
        public static final int GradientColor_android_endX = 2328;
        @StyleableRes
        public static final int GradientColor_android_endY = 2329;
        @StyleableRes
        public static final int GradientColor_android_gradientRadius = 2330;
        @StyleableRes
        public static final int GradientColor_android_startColor = 2331;
        @StyleableRes
        public static final int GradientColor_android_startX = 2332;
        @StyleableRes
        public static final int GradientColor_android_startY = 2333;
        @StyleableRes
        public static final int GradientColor_android_tileMode = 2334;
        @StyleableRes
        public static final int GradientColor_android_type = 2335;
        @StyleableRes
        public static final int GradientColorItem_android_color = 2336;
        @StyleableRes
        public static final int GradientColorItem_android_offset = 2337;
        /**
         * LinearConstraintLayout_android_orientation is 2338. The LinearLayoutCompat entries
         * follow at 2339 to 2347, and its _Layout entries at 2348 to 2351.
         */
        @StyleableRes
        public static final int LinearConstraintLayout_android_orientation = 2338;
        @StyleableRes
        public static final int LinearLayoutCompat_android_baselineAligned = 2339;
        @StyleableRes
        public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 2340;
        @StyleableRes
        public static final int LinearLayoutCompat_android_gravity = 2341;
        @StyleableRes
        public static final int LinearLayoutCompat_android_orientation = 2342;
        @StyleableRes
        public static final int LinearLayoutCompat_android_weightSum = 2343;
        @StyleableRes
        public static final int LinearLayoutCompat_divider = 2344;
        @StyleableRes
        public static final int LinearLayoutCompat_dividerPadding = 2345;
        @StyleableRes
        public static final int LinearLayoutCompat_measureWithLargestChild = 2346;
        @StyleableRes
        public static final int LinearLayoutCompat_showDividers = 2347;
        @StyleableRes
        public static final int LinearLayoutCompat_Layout_android_layout_gravity = 2348;
        @StyleableRes
        public static final int LinearLayoutCompat_Layout_android_layout_height = 2349;
        @StyleableRes
        public static final int LinearLayoutCompat_Layout_android_layout_weight = 2350;
        @StyleableRes
        public static final int LinearLayoutCompat_Layout_android_layout_width = 2351;
        /**
         * The ListPopupWindow entries take 2352 and 2353.
         */
        @StyleableRes
        public static final int ListPopupWindow_android_dropDownHorizontalOffset = 2352;
        @StyleableRes
        public static final int ListPopupWindow_android_dropDownVerticalOffset = 2353;
        /**
         * The MaterialButton entries run from 2354 to 2369, sixteen values. The four android_inset
         * entries come first, then the remaining suffixes.
         */
        @StyleableRes
        public static final int MaterialButton_android_insetBottom = 2354;
        @StyleableRes
        public static final int MaterialButton_android_insetLeft = 2355;
        @StyleableRes
        public static final int MaterialButton_android_insetRight = 2356;
        @StyleableRes
        public static final int MaterialButton_android_insetTop = 2357;
        @StyleableRes
        public static final int MaterialButton_backgroundTint = 2358;
        @StyleableRes
        public static final int MaterialButton_backgroundTintMode = 2359;
        @StyleableRes
        public static final int MaterialButton_cornerRadius = 2360;
        @StyleableRes
        public static final int MaterialButton_icon = 2361;
        @StyleableRes
        public static final int MaterialButton_iconGravity = 2362;
        @StyleableRes
        public static final int MaterialButton_iconPadding = 2363;
        @StyleableRes
        public static final int MaterialButton_iconSize = 2364;
        @StyleableRes
        public static final int MaterialButton_iconTint = 2365;
        @StyleableRes
        public static final int MaterialButton_iconTintMode = 2366;
        @StyleableRes
        public static final int MaterialButton_rippleColor = 2367;
        @StyleableRes
        public static final int MaterialButton_strokeColor = 2368;
        @StyleableRes
        public static final int MaterialButton_strokeWidth = 2369;
        /**
         * MaterialCardView takes 2370 and 2371. Its strokeColor and strokeWidth suffixes repeat
         * MaterialButton's 2368 and 2369 under different numbers.
         */
        @StyleableRes
        public static final int MaterialCardView_strokeColor = 2370;
        @StyleableRes
        public static final int MaterialCardView_strokeWidth = 2371;
        /**
         * The MaterialComponentsTheme entries run from 2372 to 2403, thirty-two values.
         */
        @StyleableRes
        public static final int MaterialComponentsTheme_bottomSheetDialogTheme = 2372;
        @StyleableRes
        public static final int MaterialComponentsTheme_bottomSheetStyle = 2373;
        @StyleableRes
        public static final int MaterialComponentsTheme_chipGroupStyle = 2374;
        @StyleableRes
        public static final int MaterialComponentsTheme_chipStandaloneStyle = 2375;
        @StyleableRes
        public static final int MaterialComponentsTheme_chipStyle = 2376;
        @StyleableRes
        public static final int MaterialComponentsTheme_colorAccent = 2377;
        @StyleableRes
        public static final int MaterialComponentsTheme_colorBackgroundFloating = 2378;
        @StyleableRes
        public static final int MaterialComponentsTheme_colorPrimary = 2379;
        @StyleableRes
        public static final int MaterialComponentsTheme_colorPrimaryDark = 2380;
        @StyleableRes
        public static final int MaterialComponentsTheme_colorSecondary = 2381;
        @StyleableRes
        public static final int MaterialComponentsTheme_editTextStyle = 2382;
        @StyleableRes
        public static final int MaterialComponentsTheme_floatingActionButtonStyle = 2383;
       @StyleableRes
        public static final int MaterialComponentsTheme_materialButtonStyle = 2384;
        @StyleableRes
        public static final int MaterialComponentsTheme_materialCardViewStyle = 2385;
        @StyleableRes
        public static final int MaterialComponentsTheme_navigationViewStyle = 2386;
        @StyleableRes
        public static final int MaterialComponentsTheme_scrimBackground = 2387;
        @StyleableRes
        public static final int MaterialComponentsTheme_snackbarButtonStyle = 2388;
        @StyleableRes
        public static final int MaterialComponentsTheme_tabStyle = 2389;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceBody1 = 2390;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceBody2 = 2391;
       @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceButton = 2392;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceCaption = 2393;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceHeadline1 = 2394;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceHeadline2 = 2395;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceHeadline3 = 2396;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceHeadline4 = 2397;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceHeadline5 = 2398;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceHeadline6 = 2399;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceOverline = 2400;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceSubtitle1 = 2401;
        @StyleableRes
        public static final int MaterialComponentsTheme_textAppearanceSubtitle2 = 2402;
        @StyleableRes
        public static final int MaterialComponentsTheme_textInputStyle = 2403;
        /**
         * The MenuGroup entries take 2404 to 2409, MenuItem takes 2410 to 2432, and MenuView takes
         * 2433 to 2441.
         */
        @StyleableRes
        public static final int MenuGroup_android_checkableBehavior = 2404;
        @StyleableRes
        public static final int MenuGroup_android_enabled = 2405;
        @StyleableRes
        public static final int MenuGroup_android_id = 2406;
        @StyleableRes
        public static final int MenuGroup_android_menuCategory = 2407;
        @StyleableRes
        public static final int MenuGroup_android_orderInCategory = 2408;
        @StyleableRes
        public static final int MenuGroup_android_visible = 2409;
        @StyleableRes
        public static final int MenuItem_actionLayout = 2410;
        @StyleableRes
        public static final int MenuItem_actionProviderClass = 2411;
        @StyleableRes
        public static final int MenuItem_actionViewClass = 2412;
        @StyleableRes
        public static final int MenuItem_alphabeticModifiers = 2413;
        @StyleableRes
        public static final int MenuItem_android_alphabeticShortcut = 2414;
        @StyleableRes
        public static final int MenuItem_android_checkable = 2415;
        @StyleableRes
        public static final int MenuItem_android_checked = 2416;
        @StyleableRes
        public static final int MenuItem_android_enabled = 2417;
        @StyleableRes
        public static final int MenuItem_android_icon = 2418;
        @StyleableRes
        public static final int MenuItem_android_id = 2419;
        @StyleableRes
        public static final int MenuItem_android_menuCategory = 2420;
        @StyleableRes
        public static final int MenuItem_android_numericShortcut = 2421;
        @StyleableRes
        public static final int MenuItem_android_onClick = 2422;
        @StyleableRes
        public static final int MenuItem_android_orderInCategory = 2423;
        @StyleableRes
        public static final int MenuItem_android_title = 2424;
        @StyleableRes
        public static final int MenuItem_android_titleCondensed = 2425;
        @StyleableRes
        public static final int MenuItem_android_visible = 2426;
        @StyleableRes
        public static final int MenuItem_contentDescription = 2427;
        @StyleableRes
        public static final int MenuItem_iconTint = 2428;
        @StyleableRes
        public static final int MenuItem_iconTintMode = 2429;
        @StyleableRes
        public static final int MenuItem_numericModifiers = 2430;
        @StyleableRes
        public static final int MenuItem_showAsAction = 2431;
        @StyleableRes
        public static final int MenuItem_tooltipText = 2432;
       @StyleableRes
        public static final int MenuView_android_headerBackground = 2433;
        @StyleableRes
        public static final int MenuView_android_horizontalDivider = 2434;
       @StyleableRes
       public static final int MenuView_android_itemBackground = 2435;
        @StyleableRes
        public static final int MenuView_android_itemIconDisabledAlpha = 2436;
        @StyleableRes
        public static final int MenuView_android_itemTextAppearance = 2437;
        @StyleableRes
        public static final int MenuView_android_verticalDivider = 2438;
        @StyleableRes
        public static final int MenuView_android_windowAnimationStyle = 2439;
        @StyleableRes
        public static final int MenuView_preserveIconSpacing = 2440;
        @StyleableRes
        public static final int MenuView_subMenuArrow = 2441;
        /**
         * The NavigationView entries run from 2442 to 2453.
         */
        @StyleableRes
        public static final int NavigationView_android_background = 2442;
        @StyleableRes
        public static final int NavigationView_android_fitsSystemWindows = 2443;
        @StyleableRes
        public static final int NavigationView_android_maxWidth = 2444;
        @StyleableRes
        public static final int NavigationView_elevation = 2445;
        @StyleableRes
        public static final int NavigationView_headerLayout = 2446;
        @StyleableRes
        public static final int NavigationView_itemBackground = 2447;
        @StyleableRes
        public static final int NavigationView_itemHorizontalPadding = 2448;
        @StyleableRes
        public static final int NavigationView_itemIconPadding = 2449;
        @StyleableRes
        public static final int NavigationView_itemIconTint = 2450;
        @StyleableRes
        public static final int NavigationView_itemTextAppearance = 2451;
        @StyleableRes
        public static final int NavigationView_itemTextColor = 2452;
        @StyleableRes
        public static final int NavigationView_menu = 2453;
        /**
         * The PopupWindow entries take 2454 to 2456, and
         * PopupWindowBackgroundState_state_above_anchor takes 2457.
         */
        @StyleableRes
        public static final int PopupWindow_android_popupAnimationStyle = 2454;
        @StyleableRes
        public static final int PopupWindow_android_popupBackground = 2455;
        @StyleableRes
        public static final int PopupWindow_overlapAnchor = 2456;
        @StyleableRes
        public static final int PopupWindowBackgroundState_state_above_anchor = 2457;
        /**
         * RecycleListView takes 2458 and 2459. It is a separate prefix from RecyclerView, whose
         * entries follow at 2460 to 2470.
         */
        @StyleableRes
        public static final int RecycleListView_paddingBottomNoButtons = 2458;
        @StyleableRes
        public static final int RecycleListView_paddingTopNoTitle = 2459;
        @StyleableRes
        public static final int RecyclerView_android_descendantFocusability = 2460;
        @StyleableRes
        public static final int RecyclerView_android_orientation = 2461;
        @StyleableRes
        public static final int RecyclerView_fastScrollEnabled = 2462;
        @StyleableRes
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 2463;
        @StyleableRes
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 2464;
        @StyleableRes
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 2465;
        @StyleableRes
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 2466;
        @StyleableRes
        public static final int RecyclerView_layoutManager = 2467;
        @StyleableRes
        public static final int RecyclerView_reverseLayout = 2468;
        @StyleableRes
        public static final int RecyclerView_spanCount = 2469;
        @StyleableRes
        public static final int RecyclerView_stackFromEnd = 2470;
        /**
         * ScrimInsetsFrameLayout_insetForeground is 2471 and
         * ScrollingViewBehavior_Layout_behavior_overlapTop is 2472.
         */
        @StyleableRes
        public static final int ScrimInsetsFrameLayout_insetForeground = 2471;
        @StyleableRes
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 2472;
        /**
         * The SearchView entries run from 2473 to 2489.
         */
        @StyleableRes
        public static final int SearchView_android_focusable = 2473;
        @StyleableRes
        public static final int SearchView_android_imeOptions = 2474;
        @StyleableRes
        public static final int SearchView_android_inputType = 2475;
        @StyleableRes
        public static final int SearchView_android_maxWidth = 2476;
        @StyleableRes
        public static final int SearchView_closeIcon = 2477;
        @StyleableRes
        public static final int SearchView_commitIcon = 2478;
        @StyleableRes
        public static final int SearchView_defaultQueryHint = 2479;
        @StyleableRes
        public static final int SearchView_goIcon = 2480;
        @StyleableRes
        public static final int SearchView_iconifiedByDefault = 2481;
        @StyleableRes
        public static final int SearchView_layout = 2482;
        @StyleableRes
        public static final int SearchView_queryBackground = 2483;
        @StyleableRes
        public static final int SearchView_queryHint = 2484;
        @StyleableRes
        public static final int SearchView_searchHintIcon = 2485;
        @StyleableRes
        public static final int SearchView_searchIcon = 2486;
        @StyleableRes
        public static final int SearchView_submitBackground = 2487;
        @StyleableRes
        public static final int SearchView_suggestionRowLayout = 2488;
        @StyleableRes
        public static final int SearchView_voiceIcon = 2489;
        /**
         * Snackbar takes 2490 and 2491, and the separate SnackbarLayout prefix takes 2492 to 2494.
         */
        @StyleableRes
        public static final int Snackbar_snackbarButtonStyle = 2490;
        @StyleableRes
        public static final int Snackbar_snackbarStyle = 2491;
        @StyleableRes
      public static final int SnackbarLayout_android_maxWidth = 2492;
        @StyleableRes
       public static final int SnackbarLayout_elevation = 2493;
        @StyleableRes
       public static final int SnackbarLayout_maxActionInlineWidth = 2494;
        /**
         * The Spinner entries take 2495 to 2499.
         */
        @StyleableRes
       public static final int Spinner_android_dropDownWidth = 2495;
        @StyleableRes
        public static final int Spinner_android_entries = 2496;
        @StyleableRes
        public static final int Spinner_android_popupBackground = 2497;
        @StyleableRes
        public static final int Spinner_android_prompt = 2498;
        @StyleableRes
       public static final int Spinner_popupTheme = 2499;
        /**
         * The StateListDrawable entries take 2500 to 2505, and
         * StateListDrawableItem_android_drawable takes 2506.
         */
        @StyleableRes
       public static final int StateListDrawable_android_constantSize = 2500;
        @StyleableRes
        public static final int StateListDrawable_android_dither = 2501;
        @StyleableRes
        public static final int StateListDrawable_android_enterFadeDuration = 2502;
        @StyleableRes
       public static final int StateListDrawable_android_exitFadeDuration = 2503;
        @StyleableRes
        public static final int StateListDrawable_android_variablePadding = 2504;
        @StyleableRes
        public static final int StateListDrawable_android_visible = 2505;
        @StyleableRes
       public static final int StateListDrawableItem_android_drawable = 2506;
        /**
         * The SwitchCompat entries run from 2507 to 2520.
         */
        @StyleableRes
        public static final int SwitchCompat_android_textOff = 2507;
        @StyleableRes
        public static final int SwitchCompat_android_textOn = 2508;
        @StyleableRes
        public static final int SwitchCompat_android_thumb = 2509;
        @StyleableRes
        public static final int SwitchCompat_showText = 2510;
        @StyleableRes
       public static final int SwitchCompat_splitTrack = 2511;
        @StyleableRes
        public static final int SwitchCompat_switchMinWidth = 2512;
        @StyleableRes
       public static final int SwitchCompat_switchPadding = 2513;
        @StyleableRes
        public static final int SwitchCompat_switchTextAppearance = 2514;
        @StyleableRes
        public static final int SwitchCompat_thumbTextPadding = 2515;
        @StyleableRes
        public static final int SwitchCompat_thumbTint = 2516;
        @StyleableRes
        public static final int SwitchCompat_thumbTintMode = 2517;
        @StyleableRes
        public static final int SwitchCompat_track = 2518;
        @StyleableRes
        public static final int SwitchCompat_trackTint = 2519;
        @StyleableRes
        public static final int SwitchCompat_trackTintMode = 2520;
        /**
         * TabItem takes 2521 to 2523, and the TabLayout entries follow at 2524 to 2548.
         */
        @StyleableRes
        public static final int TabItem_android_icon = 2521;
        @StyleableRes
       public static final int TabItem_android_layout = 2522;
        @StyleableRes
        public static final int TabItem_android_text = 2523;
        @StyleableRes
       public static final int TabLayout_tabBackground = 2524;
        @StyleableRes
       public static final int TabLayout_tabContentStart = 2525;
        @StyleableRes
       public static final int TabLayout_tabGravity = 2526;
        @StyleableRes
       public static final int TabLayout_tabIconTint = 2527;
        @StyleableRes
       public static final int TabLayout_tabIconTintMode = 2528;
        @StyleableRes
       public static final int TabLayout_tabIndicator = 2529;
        @StyleableRes
      public static final int TabLayout_tabIndicatorAnimationDuration = 2530;
        @StyleableRes
       public static final int TabLayout_tabIndicatorColor = 2531;
        @StyleableRes
       public static final int TabLayout_tabIndicatorFullWidth = 2532;
        @StyleableRes
       public static final int TabLayout_tabIndicatorGravity = 2533;
        @StyleableRes
       public static final int TabLayout_tabIndicatorHeight = 2534;
        @StyleableRes
       public static final int TabLayout_tabInlineLabel = 2535;
        @StyleableRes
     public static final int TabLayout_tabMaxWidth = 2536;
        @StyleableRes
       public static final int TabLayout_tabMinWidth = 2537;
        @StyleableRes
       public static final int TabLayout_tabMode = 2538;
        @StyleableRes
      public static final int TabLayout_tabPadding = 2539;
        @StyleableRes
       public static final int TabLayout_tabPaddingBottom = 2540;
        @StyleableRes
      public static final int TabLayout_tabPaddingEnd = 2541;
        @StyleableRes
       public static final int TabLayout_tabPaddingStart = 2542;
        @StyleableRes
       public static final int TabLayout_tabPaddingTop = 2543;
        @StyleableRes
       public static final int TabLayout_tabRippleColor = 2544;
        @StyleableRes
     public static final int TabLayout_tabSelectedTextColor = 2545;
        @StyleableRes
       public static final int TabLayout_tabTextAppearance = 2546;
        @StyleableRes
       public static final int TabLayout_tabTextColor = 2547;
        @StyleableRes
       public static final int TabLayout_tabUnboundedRipple = 2548;
        /**
         * The TextAppearance entries take 2549 to 2561. android_fontFamily (2549) and fontFamily
         * (2560) are two separate fields with different values.
         */
        @StyleableRes
       public static final int TextAppearance_android_fontFamily = 2549;
        @StyleableRes
       public static final int TextAppearance_android_shadowColor = 2550;
        @StyleableRes
       public static final int TextAppearance_android_shadowDx = 2551;
        @StyleableRes
       public static final int TextAppearance_android_shadowDy = 2552;
        @StyleableRes
       public static final int TextAppearance_android_shadowRadius = 2553;
        @StyleableRes
       public static final int TextAppearance_android_textColor = 2554;
        @StyleableRes
       public static final int TextAppearance_android_textColorHint = 2555;
        @StyleableRes
       public static final int TextAppearance_android_textColorLink = 2556;
        @StyleableRes
       public static final int TextAppearance_android_textSize = 2557;
        @StyleableRes
       public static final int TextAppearance_android_textStyle = 2558;
        @StyleableRes
       public static final int TextAppearance_android_typeface = 2559;
        @StyleableRes
       public static final int TextAppearance_fontFamily = 2560;
        @StyleableRes
       public static final int TextAppearance_textAllCaps = 2561;
        /**
         * The TextInputLayout entries run from 2562 to 2589. The indentation of the declarations
         * changes partway through this group, which has no effect on the code.
         */
        @StyleableRes
       public static final int TextInputLayout_android_hint = 2562;
        @StyleableRes
      public static final int TextInputLayout_android_textColorHint = 2563;
        @StyleableRes
       public static final int TextInputLayout_boxBackgroundColor = 2564;
        @StyleableRes
      public static final int TextInputLayout_boxBackgroundMode = 2565;
        @StyleableRes
      public static final int TextInputLayout_boxCollapsedPaddingTop = 2566;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusBottomEnd = 2567;
        @StyleableRes
      public static final int TextInputLayout_boxCornerRadiusBottomStart = 2568;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusTopEnd = 2569;
    @StyleableRes
    public static final int TextInputLayout_boxCornerRadiusTopStart = 2570;
    @StyleableRes
    public static final int TextInputLayout_boxStrokeColor = 2571;
    @StyleableRes
    public static final int TextInputLayout_boxStrokeWidth = 2572;
    @StyleableRes
    public static final int TextInputLayout_counterEnabled = 2573;
    @StyleableRes
    public static final int TextInputLayout_counterMaxLength = 2574;
    @StyleableRes
    public static final int TextInputLayout_counterOverflowTextAppearance = 2575;
    @StyleableRes
    public static final int TextInputLayout_counterTextAppearance = 2576;
    @StyleableRes
    public static final int TextInputLayout_errorEnabled = 2577;
    @StyleableRes
    public static final int TextInputLayout_errorTextAppearance = 2578;
    @StyleableRes
    public static final int TextInputLayout_helperText = 2579;
    @StyleableRes
    public static final int TextInputLayout_helperTextEnabled = 2580;
    @StyleableRes
    public static final int TextInputLayout_helperTextTextAppearance = 2581;
    @StyleableRes
    public static final int TextInputLayout_hintAnimationEnabled = 2582;
    @StyleableRes
    public static final int TextInputLayout_hintEnabled = 2583;
    @StyleableRes
    public static final int TextInputLayout_hintTextAppearance = 2584;
    @StyleableRes
    public static final int TextInputLayout_passwordToggleContentDescription = 2585;
    @StyleableRes
    public static final int TextInputLayout_passwordToggleDrawable = 2586;
    @StyleableRes
    public static final int TextInputLayout_passwordToggleEnabled = 2587;
    @StyleableRes
    public static final int TextInputLayout_passwordToggleTint = 2588;
    @StyleableRes
    public static final int TextInputLayout_passwordToggleTintMode = 2589;
    /**
     * The ThemeEnforcement entries take 2590 to 2592.
     */
    @StyleableRes
    public static final int ThemeEnforcement_android_textAppearance = 2590;
    @StyleableRes
    public static final int ThemeEnforcement_enforceMaterialTheme = 2591;
    @StyleableRes
    public static final int ThemeEnforcement_enforceTextAppearance = 2592;
    /**
     * The Toolbar entries run from 2593 to 2621.
     */
    @StyleableRes
    public static final int Toolbar_android_gravity = 2593;
    @StyleableRes
    public static final int Toolbar_android_minHeight = 2594;
    @StyleableRes
    public static final int Toolbar_buttonGravity = 2595;
    @StyleableRes
    public static final int Toolbar_collapseContentDescription = 2596;
    @StyleableRes
    public static final int Toolbar_collapseIcon = 2597;
    @StyleableRes
    public static final int Toolbar_contentInsetEnd = 2598;
    @StyleableRes
    public static final int Toolbar_contentInsetEndWithActions = 2599;
    @StyleableRes
    public static final int Toolbar_contentInsetLeft = 2600;
    @StyleableRes
    public static final int Toolbar_contentInsetRight = 2601;
    @StyleableRes
    public static final int Toolbar_contentInsetStart = 2602;
    @StyleableRes
    public static final int Toolbar_contentInsetStartWithNavigation = 2603;
    @StyleableRes
    public static final int Toolbar_logo = 2604;
    @StyleableRes
    public static final int Toolbar_logoDescription = 2605;
    @StyleableRes
    public static final int Toolbar_maxButtonHeight = 2606;
    @StyleableRes
    public static final int Toolbar_navigationContentDescription = 2607;
    @StyleableRes
    public static final int Toolbar_navigationIcon = 2608;
    @StyleableRes
    public static final int Toolbar_popupTheme = 2609;
    @StyleableRes
    public static final int Toolbar_subtitle = 2610;
    @StyleableRes
    public static final int Toolbar_subtitleTextAppearance = 2611;
    @StyleableRes
    public static final int Toolbar_subtitleTextColor = 2612;
    @StyleableRes
    public static final int Toolbar_title = 2613;
    @StyleableRes
    public static final int Toolbar_titleMargin = 2614;
    @StyleableRes
    public static final int Toolbar_titleMarginBottom = 2615;
    @StyleableRes
    public static final int Toolbar_titleMarginEnd = 2616;
    @StyleableRes
    public static final int Toolbar_titleMarginStart = 2617;
    @StyleableRes
    public static final int Toolbar_titleMarginTop = 2618;
    @StyleableRes
    public static final int Toolbar_titleMargins = 2619;
    @StyleableRes
    public static final int Toolbar_titleTextAppearance = 2620;
    @StyleableRes
    public static final int Toolbar_titleTextColor = 2621;
    /**
     * View takes 2622 to 2626, ViewBackgroundHelper takes 2627 to 2629, and ViewStubCompat ends
     * the class at 2632.
     */
    @StyleableRes
    public static final int View_android_focusable = 2622;
    @StyleableRes
    public static final int View_android_theme = 2623;
    @StyleableRes
    public static final int View_paddingEnd = 2624;
    @StyleableRes
    public static final int View_paddingStart = 2625;
    @StyleableRes
    public static final int View_theme = 2626;
    @StyleableRes
    public static final int ViewBackgroundHelper_android_background = 2627;
    @StyleableRes
    public static final int ViewBackgroundHelper_backgroundTint = 2628;
    @StyleableRes
    public static final int ViewBackgroundHelper_backgroundTintMode = 2629;
    @StyleableRes
    public static final int ViewStubCompat_android_id = 2630;
    @StyleableRes
    public static final int ViewStubCompat_android_inflatedId = 2631;
    /**
     * ViewStubCompat_android_layout, at 2632, is the highest value in the styleable class and in
     * the whole shown file.
     */
    @StyleableRes
    public static final int ViewStubCompat_android_layout = 2632;
    }

  public static final class style {
    /**
     * The first style value is 1312. Each later entry is one more than the entry above it, so a
     * value can be found by counting: Base_CardView, twelve entries down, is 1323.
     */
    @StyleRes
    public static final int AlertDialog_AppCompat = 1312;

    @StyleRes
    public static final int AlertDialog_AppCompat_Light = 1313;

    @StyleRes
    public static final int Animation_AppCompat_Dialog = 1314;

    @StyleRes
    public static final int Animation_AppCompat_DropDownUp = 1315;

    @StyleRes
    public static final int Animation_AppCompat_Tooltip = 1316;

    @StyleRes
    public static final int Animation_Design_BottomSheetDialog = 1317;

    @StyleRes
    public static final int Base_AlertDialog_AppCompat = 1318;

    @StyleRes
    public static final int Base_AlertDialog_AppCompat_Light = 1319;

    @StyleRes
    public static final int Base_Animation_AppCompat_Dialog = 1320;

    @StyleRes
    public static final int Base_Animation_AppCompat_DropDownUp = 1321;

    @StyleRes
    public static final int Base_Animation_AppCompat_Tooltip = 1322;

    @StyleRes
    public static final int Base_CardView = 1323;

    @StyleRes
    public static final int Base_DialogWindowTitleBackground_AppCompat = 1324;

    @StyleRes
    public static final int Base_DialogWindowTitle_AppCompat = 1325;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat = 1326;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Body1 = 1327;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Body2 = 1328;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Button = 1329;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Caption = 1330;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display1 = 1331;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display2 = 1332;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display3 = 1333;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display4 = 1334;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Headline = 1335;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Inverse = 1336;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Large = 1337;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 1338;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 1339;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 1340;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Medium = 1341;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 1342;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Menu = 1343;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_SearchResult = 1344;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 1345;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 1346;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Small = 1347;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 1348;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Subhead = 1349;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 1350;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Title = 1351;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 1352;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Tooltip = 1353;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 1354;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 1355;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 1356;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 1357;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 1358;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 1359;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 1360;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 1361;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 1362;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 1363;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 1364;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 1365;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 1366;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 1367;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 1368;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 1369;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 1370;

    @StyleRes
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 1371;

    @StyleRes
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 1372;

    @StyleRes
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 1373;

    /**
     * The Base_ThemeOverlay entries take 1374 to 1382.
     */
    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat = 1374;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 1375;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_Dark = 1376;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 1377;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 1378;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 1379;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_Light = 1380;

    @StyleRes
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 1381;

    @StyleRes
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 1382;

    /**
     * The Base_Theme entries take 1383 to 1413, covering both the AppCompat and the
     * MaterialComponents names.
     */
    @StyleRes
    public static final int Base_Theme_AppCompat = 1383;

    @StyleRes
    public static final int Base_Theme_AppCompat_CompactMenu = 1384;

    @StyleRes
    public static final int Base_Theme_AppCompat_Dialog = 1385;

    @StyleRes
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 1386;

    @StyleRes
    public static final int Base_Theme_AppCompat_Dialog_Alert = 1387;

    @StyleRes
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 1388;

    @StyleRes
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 1389;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light = 1390;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 1391;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_Dialog = 1392;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 1393;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 1394;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 1395;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 1396;

    @StyleRes
    public static final int Base_Theme_MaterialComponents = 1397;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Bridge = 1398;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_CompactMenu = 1399;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Dialog = 1400;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 1401;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Dialog_Alert = 1402;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 1403;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 1404;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light = 1405;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_Bridge = 1406;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 1407;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 1408;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_Dialog = 1409;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 1410;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 1411;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 1412;

    @StyleRes
    public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 1413;

    /**
     * The Base_V entries, whose numbered part is used only as it stands in the name, take 1414 to
     * 1444.
     */
    @StyleRes
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 1414;

    @StyleRes
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 1415;

    @StyleRes
    public static final int Base_V14_Theme_MaterialComponents = 1416;

    @StyleRes
    public static final int Base_V14_Theme_MaterialComponents_Bridge = 1417;

    @StyleRes
    public static final int Base_V14_Theme_MaterialComponents_Dialog = 1418;

    @StyleRes
    public static final int Base_V14_Theme_MaterialComponents_Light = 1419;

    @StyleRes
    public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 1420;

    @StyleRes
    public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 1421;

    @StyleRes
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 1422;

    @StyleRes
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 1423;

    @StyleRes
    public static final int Base_V21_Theme_AppCompat = 1424;

    @StyleRes
    public static final int Base_V21_Theme_AppCompat_Dialog = 1425;

    @StyleRes
    public static final int Base_V21_Theme_AppCompat_Light = 1426;

    @StyleRes
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 1427;

    @StyleRes
    public static final int Base_V22_Theme_AppCompat = 1428;

    @StyleRes
    public static final int Base_V22_Theme_AppCompat_Light = 1429;

    @StyleRes
    public static final int Base_V23_Theme_AppCompat = 1430;

    @StyleRes
    public static final int Base_V23_Theme_AppCompat_Light = 1431;

    @StyleRes
    public static final int Base_V26_Theme_AppCompat = 1432;

    @StyleRes
    public static final int Base_V26_Theme_AppCompat_Light = 1433;

    @StyleRes
    public static final int Base_V26_Widget_AppCompat_Toolbar = 1434;

    @StyleRes
    public static final int Base_V28_Theme_AppCompat = 1435;

    @StyleRes
    public static final int Base_V28_Theme_AppCompat_Light = 1436;

    @StyleRes
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 1437;

    @StyleRes
    public static final int Base_V7_Theme_AppCompat = 1438;

    @StyleRes
    public static final int Base_V7_Theme_AppCompat_Dialog = 1439;

    @StyleRes
    public static final int Base_V7_Theme_AppCompat_Light = 1440;

    @StyleRes
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 1441;

    @StyleRes
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 1442;

    @StyleRes
    public static final int Base_V7_Widget_AppCompat_EditText = 1443;

    @StyleRes
    public static final int Base_V7_Widget_AppCompat_Toolbar = 1444;

    /**
     * The Base_Widget entries begin here at 1445 and continue to the end of the class at 1485.
     */
    @StyleRes
    public static final int Base_Widget_AppCompat_ActionBar = 1445;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 1446;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 1447;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 1448;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 1449;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionButton = 1450;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 1451;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 1452;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionMode = 1453;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActivityChooserView = 1454;

    @StyleRes
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 1455;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button = 1456;

    @StyleRes
    public static final int Base_Widget_AppCompat_ButtonBar = 1457;

    @StyleRes
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 1458;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button_Borderless = 1459;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 1460;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 1461;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button_Colored = 1462;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button_Small = 1463;

    @StyleRes
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 1464;

    @StyleRes
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 1465;

    @StyleRes
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 1466;

    @StyleRes
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 1467;

    @StyleRes
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 1468;

    @StyleRes
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 1469;

    @StyleRes
    public static final int Base_Widget_AppCompat_EditText = 1470;

    @StyleRes
    public static final int Base_Widget_AppCompat_ImageButton = 1471;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar = 1472;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 1473;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 1474;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 1475;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 1476;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 1477;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 1478;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 1479;

    @StyleRes
    public static final int Base_Widget_AppCompat_ListMenuView = 1480;

    @StyleRes
    public static final int Base_Widget_AppCompat_ListPopupWindow = 1481;

    @StyleRes
    public static final int Base_Widget_AppCompat_ListView = 1482;

    @StyleRes
    public static final int Base_Widget_AppCompat_ListView_DropDown = 1483;

    @StyleRes
    public static final int Base_Widget_AppCompat_ListView_Menu = 1484;

    /**
     * Base_Widget_AppCompat_PopupMenu, at 1485, is the highest style value.
     */
    @StyleRes
    public static final int Base_Widget_AppCompat_PopupMenu = 1485;
  }

    public static final class drawable {
        /**
         * The abc_ entries take 902 to 985.
         */
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 902;

        @DrawableRes
        public static final int abc_action_bar_item_background_material = 903;

        @DrawableRes
        public static final int abc_btn_borderless_material = 904;

        @DrawableRes
        public static final int abc_btn_check_material = 905;

        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_000 = 906;

        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_015 = 907;

        @DrawableRes
        public static final int abc_btn_colored_material = 908;

        @DrawableRes
        public static final int abc_btn_default_mtrl_shape = 909;

        @DrawableRes
        public static final int abc_btn_radio_material = 910;

        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_000 = 911;

        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_015 = 912;

        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00001 = 913;

        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00012 = 914;

        @DrawableRes
        public static final int abc_cab_background_internal_bg = 915;

        @DrawableRes
        public static final int abc_cab_background_top_material = 916;

        @DrawableRes
        public static final int abc_cab_background_top_mtrl_alpha = 917;

        @DrawableRes
        public static final int abc_control_background_material = 918;

        @DrawableRes
        public static final int abc_dialog_material_background = 919;

        @DrawableRes
        public static final int abc_edit_text_material = 920;

        @DrawableRes
        public static final int abc_ic_ab_back_material = 921;

        @DrawableRes
        public static final int abc_ic_arrow_drop_right_black_24dp = 922;

        @DrawableRes
        public static final int abc_ic_clear_material = 923;

        @DrawableRes
        public static final int abc_ic_commit_search_api_mtrl_alpha = 924;

        @DrawableRes
        public static final int abc_ic_go_search_api_material = 925;

        @DrawableRes
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 926;

        @DrawableRes
        public static final int abc_ic_menu_cut_mtrl_alpha = 927;

        @DrawableRes
        public static final int abc_ic_menu_overflow_material = 928;

        @DrawableRes
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 929;

        @DrawableRes
        public static final int abc_ic_menu_selectall_mtrl_alpha = 930;

        @DrawableRes
        public static final int abc_ic_menu_share_mtrl_alpha = 931;

        @DrawableRes
        public static final int abc_ic_search_api_material = 932;

        @DrawableRes
        public static final int abc_ic_star_black_16dp = 933;

        @DrawableRes
        public static final int abc_ic_star_black_36dp = 934;

        @DrawableRes
        public static final int abc_ic_star_black_48dp = 935;

        @DrawableRes
        public static final int abc_ic_star_half_black_16dp = 936;

        @DrawableRes
        public static final int abc_ic_star_half_black_36dp = 937;

        @DrawableRes
        public static final int abc_ic_star_half_black_48dp = 938;

        @DrawableRes
        public static final int abc_ic_voice_search_api_material = 939;

        @DrawableRes
        public static final int abc_item_background_holo_dark = 940;

        @DrawableRes
        public static final int abc_item_background_holo_light = 941;

        @DrawableRes
        public static final int abc_list_divider_material = 942;

        @DrawableRes
        public static final int abc_list_divider_mtrl_alpha = 943;

        @DrawableRes
        public static final int abc_list_focused_holo = 944;

        @DrawableRes
        public static final int abc_list_longpressed_holo = 945;

        @DrawableRes
        public static final int abc_list_pressed_holo_dark = 946;

        @DrawableRes
        public static final int abc_list_pressed_holo_light = 947;

        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_dark = 948;

        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_light = 949;

        @DrawableRes
        public static final int abc_list_selector_disabled_holo_dark = 950;

        @DrawableRes
        public static final int abc_list_selector_disabled_holo_light = 951;

        @DrawableRes
        public static final int abc_list_selector_holo_dark = 952;

        @DrawableRes
        public static final int abc_list_selector_holo_light = 953;

        @DrawableRes
        public static final int abc_menu_hardkey_panel_mtrl_mult = 954;

        @DrawableRes
        public static final int abc_popup_background_mtrl_mult = 955;

        @DrawableRes
        public static final int abc_ratingbar_indicator_material = 956;

        @DrawableRes
        public static final int abc_ratingbar_material = 957;

        @DrawableRes
        public static final int abc_ratingbar_small_material = 958;

        @DrawableRes
        public static final int abc_scrubber_control_off_mtrl_alpha = 959;

        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 960;

        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 961;

        @DrawableRes
        public static final int abc_scrubber_primary_mtrl_alpha = 962;

        @DrawableRes
        public static final int abc_scrubber_track_mtrl_alpha = 963;

        @DrawableRes
        public static final int abc_seekbar_thumb_material = 964;

        @DrawableRes
        public static final int abc_seekbar_tick_mark_material = 965;

        @DrawableRes
        public static final int abc_seekbar_track_material = 966;

        @DrawableRes
        public static final int abc_spinner_mtrl_am_alpha = 967;

        @DrawableRes
        public static final int abc_spinner_textfield_background_material = 968;

        @DrawableRes
        public static final int abc_switch_thumb_material = 969;

        @DrawableRes
        public static final int abc_switch_track_mtrl_alpha = 970;

        @DrawableRes
        public static final int abc_tab_indicator_material = 971;

        @DrawableRes
        public static final int abc_tab_indicator_mtrl_alpha = 972;

        @DrawableRes
        public static final int abc_text_cursor_material = 973;

        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_dark = 974;

        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_light = 975;

        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_dark = 976;

        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_light = 977;

        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_dark = 978;

        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_light = 979;

        @DrawableRes
        public static final int abc_textfield_activated_mtrl_alpha = 980;

        @DrawableRes
        public static final int abc_textfield_default_mtrl_alpha = 981;

        @DrawableRes
        public static final int abc_textfield_search_activated_mtrl_alpha = 982;

        @DrawableRes
        public static final int abc_textfield_search_default_mtrl_alpha = 983;

        @DrawableRes
        public static final int abc_textfield_search_material = 984;

        @DrawableRes
        public static final int abc_vector_test = 985;

        /**
         * avd_hide_password and avd_show_password are 986 and 987.
         */
        @DrawableRes
        public static final int avd_hide_password = 986;

        @DrawableRes
        public static final int avd_show_password = 987;

        /**
         * The design_ entries take 988 to 993. ic_mtrl_chip and mtrl_ entries follow at 994 to
         * 998, and navigation_empty_icon is 999.
         */
        @DrawableRes
        public static final int design_bottom_navigation_item_background = 988;

        @DrawableRes
        public static final int design_fab_background = 989;

        @DrawableRes
        public static final int design_ic_visibility = 990;

        @DrawableRes
        public static final int design_ic_visibility_off = 991;

        @DrawableRes
        public static final int design_password_eye = 992;

        @DrawableRes
        public static final int design_snackbar_background = 993;

        @DrawableRes
        public static final int ic_mtrl_chip_checked_black = 994;

        @DrawableRes
        public static final int ic_mtrl_chip_checked_circle = 995;

        @DrawableRes
        public static final int ic_mtrl_chip_close_circle = 996;

        @DrawableRes
        public static final int mtrl_snackbar_background = 997;

        @DrawableRes
        public static final int mtrl_tabs_default_indicator = 998;

        @DrawableRes
        public static final int navigation_empty_icon = 999;

        /**
         * The notification and notify_panel entries take 1000 to 1011.
         */
        @DrawableRes
        public static final int notification_action_background = 1000;

        @DrawableRes
        public static final int notification_bg = 1001;

        @DrawableRes
        public static final int notification_bg_low = 1002;

        @DrawableRes
        public static final int notification_bg_low_normal = 1003;

        @DrawableRes
        public static final int notification_bg_low_pressed = 1004;

        @DrawableRes
        public static final int notification_bg_normal = 1005;

        @DrawableRes
        public static final int notification_bg_normal_pressed = 1006;

        @DrawableRes
        public static final int notification_icon_background = 1007;

        @DrawableRes
        public static final int notification_template_icon_bg = 1008;

        @DrawableRes
        public static final int notification_template_icon_low_bg = 1009;

        @DrawableRes
        public static final int notification_tile_bg = 1010;

        @DrawableRes
        public static final int notify_panel_notification_icon_bg = 1011;

        /**
         * tooltip_frame_dark and tooltip_frame_light are 1012 and 1013, the last drawable values.
         */
        @DrawableRes
        public static final int tooltip_frame_dark = 1012;

        @DrawableRes
        public static final int tooltip_frame_light = 1013;
    }

    public static final class id {
        /**
         * action0 is 1014. Short names here can also appear in attr with unrelated numbers:
         * id.content is 1046 while attr.content is 166.
         */
        @IdRes
        public static final int action0 = 1014;

        @IdRes
        public static final int action_bar = 1015;

        @IdRes
        public static final int action_bar_activity_content = 1016;

        @IdRes
        public static final int action_bar_container = 1017;

        @IdRes
        public static final int action_bar_root = 1018;

        @IdRes
        public static final int action_bar_spinner = 1019;

        @IdRes
        public static final int action_bar_subtitle = 1020;

        @IdRes
        public static final int action_bar_title = 1021;

        @IdRes
        public static final int action_container = 1022;

        @IdRes
        public static final int action_context_bar = 1023;

        @IdRes
        public static final int action_divider = 1024;

        @IdRes
        public static final int action_image = 1025;

        @IdRes
        public static final int action_menu_divider = 1026;

        @IdRes
        public static final int action_menu_presenter = 1027;

        @IdRes
        public static final int action_mode_bar = 1028;

        @IdRes
        public static final int action_mode_bar_stub = 1029;

        @IdRes
        public static final int action_mode_close_button = 1030;

        @IdRes
        public static final int action_text = 1031;

        @IdRes
        public static final int actions = 1032;

        @IdRes
        public static final int activity_chooser_view_content = 1033;

        @IdRes
        public static final int add = 1034;

        @IdRes
        public static final int alertTitle = 1035;

        @IdRes
        public static final int async = 1036;

        @IdRes
        public static final int auto = 1037;

        @IdRes
        public static final int blocking = 1038;

        @IdRes
        public static final int bottom = 1039;

        @IdRes
        public static final int buttonPanel = 1040;

        @IdRes
        public static final int cancel_action = 1041;

        @IdRes
        public static final int center = 1042;

        @IdRes
        public static final int checkbox = 1043;

        @IdRes
        public static final int chronometer = 1044;

        @IdRes
        public static final int container = 1045;

        @IdRes
        public static final int content = 1046;

        @IdRes
        public static final int contentPanel = 1047;

        @IdRes
        public static final int coordinator = 1048;

        @IdRes
        public static final int custom = 1049;

        @IdRes
        public static final int customPanel = 1050;

        @IdRes
        public static final int decor_content_parent = 1051;

        @IdRes
        public static final int default_activity_button = 1052;

        @IdRes
        public static final int design_bottom_sheet = 1053;

        @IdRes
        public static final int design_menu_item_action_area = 1054;

        @IdRes
        public static final int design_menu_item_action_area_stub = 1055;

        @IdRes
        public static final int design_menu_item_text = 1056;

        @IdRes
        public static final int design_navigation_view = 1057;

        @IdRes
        public static final int edit_query = 1058;

        @IdRes
        public static final int end = 1059;

        @IdRes
        public static final int end_padder = 1060;

        @IdRes
        public static final int expand_activities_button = 1061;

        @IdRes
        public static final int expanded_menu = 1062;

        @IdRes
        public static final int fill = 1063;

        @IdRes
        public static final int filled = 1064;

        @IdRes
        public static final int fixed = 1065;

        @IdRes
        public static final int forever = 1066;

        @IdRes
        public static final int ghost_view = 1067;

        @IdRes
        public static final int gone = 1068;

        @IdRes
        public static final int group_divider = 1069;

        @IdRes
        public static final int home = 1070;

        @IdRes
        public static final int icon = 1071;

        @IdRes
        public static final int icon_group = 1072;

        @IdRes
        public static final int image = 1073;

        @IdRes
        public static final int info = 1074;

        @IdRes
        public static final int invisible = 1075;

        @IdRes
        public static final int italic = 1076;

        @IdRes
        public static final int item_touch_helper_previous_elevation = 1077;

        @IdRes
        public static final int labeled = 1078;

        @IdRes
        public static final int largeLabel = 1079;

        @IdRes
        public static final int left = 1080;

        @IdRes
        public static final int line1 = 1081;

        @IdRes
        public static final int line3 = 1082;

        @IdRes
        public static final int listMode = 1083;

        @IdRes
        public static final int list_item = 1084;

        @IdRes
        public static final int masked = 1085;

        @IdRes
        public static final int media_actions = 1086;

        @IdRes
        public static final int message = 1087;

        @IdRes
        public static final int mini = 1088;

        @IdRes
        public static final int mtrl_child_content_container = 1089;

        @IdRes
        public static final int mtrl_internal_children_alpha_tag = 1090;

        @IdRes
        public static final int multiply = 1091;

        @IdRes
        public static final int navigation_header_container = 1092;

        @IdRes
        public static final int none = 1093;

        @IdRes
        public static final int normal = 1094;

        @IdRes
        public static final int notification_background = 1095;

        @IdRes
        public static final int notification_main_column = 1096;

        @IdRes
        public static final int notification_main_column_container = 1097;

        @IdRes
        public static final int outline = 1098;

        @IdRes
        public static final int packed = 1099;

        @IdRes
        public static final int parallax = 1100;

        @IdRes
        public static final int parent = 1101;

        @IdRes
        public static final int parentPanel = 1102;

        @IdRes
        public static final int parent_matrix = 1103;

        @IdRes
        public static final int percent = 1104;

        @IdRes
        public static final int pin = 1105;

        @IdRes
        public static final int progress_circular = 1106;

        @IdRes
        public static final int progress_horizontal = 1107;

        @IdRes
        public static final int radio = 1108;

        @IdRes
        public static final int right = 1109;

        @IdRes
        public static final int right_icon = 1110;

        @IdRes
        public static final int right_side = 1111;

        @IdRes
        public static final int save_image_matrix = 1112;

        @IdRes
        public static final int save_non_transition_alpha = 1113;

        @IdRes
        public static final int save_scale_type = 1114;

        @IdRes
        public static final int screen = 1115;

        @IdRes
        public static final int scrollIndicatorDown = 1116;

        @IdRes
        public static final int scrollIndicatorUp = 1117;

        @IdRes
        public static final int scrollView = 1118;

        @IdRes
        public static final int scrollable = 1119;

        @IdRes
        public static final int search_badge = 1120;

        @IdRes
        public static final int search_bar = 1121;

        @IdRes
        public static final int search_button = 1122;

        @IdRes
        public static final int search_close_btn = 1123;

        @IdRes
        public static final int search_edit_frame = 1124;

        @IdRes
        public static final int search_go_btn = 1125;

        @IdRes
        public static final int search_mag_icon = 1126;

        @IdRes
        public static final int search_plate = 1127;

        @IdRes
        public static final int search_src_text = 1128;

        @IdRes
        public static final int search_voice_btn = 1129;

        @IdRes
        public static final int select_dialog_listview = 1130;

        @IdRes
        public static final int selected = 1131;

        @IdRes
        public static final int shortcut = 1132;

        @IdRes
        public static final int smallLabel = 1133;

        @IdRes
        public static final int snackbar_action = 1134;

        @IdRes
        public static final int snackbar_text = 1135;

        @IdRes
        public static final int spacer = 1136;

        @IdRes
        public static final int split_action_bar = 1137;

        @IdRes
        public static final int spread = 1138;

        @IdRes
        public static final int spread_inside = 1139;

        @IdRes
        public static final int src_atop = 1140;

        @IdRes
        public static final int src_in = 1141;

        @IdRes
        public static final int src_over = 1142;

        @IdRes
        public static final int start = 1143;

        @IdRes
        public static final int status_bar_latest_event_content = 1144;

        @IdRes
        public static final int stretch = 1145;

        @IdRes
        public static final int submenuarrow = 1146;

        @IdRes
        public static final int submit_area = 1147;

        @IdRes
        public static final int tabMode = 1148;

        @IdRes
        public static final int tag_transition_group = 1149;

        @IdRes
        public static final int tag_unhandled_key_event_manager = 1150;

        @IdRes
        public static final int tag_unhandled_key_listeners = 1151;

        @IdRes
        public static final int text = 1152;

        @IdRes
        public static final int text2 = 1153;

        @IdRes
        public static final int textSpacerNoButtons = 1154;

        @IdRes
        public static final int textSpacerNoTitle = 1155;

        @IdRes
        public static final int text_input_password_toggle = 1156;

        @IdRes
        public static final int textinput_counter = 1157;

        @IdRes
        public static final int textinput_error = 1158;

        @IdRes
        public static final int textinput_helper_text = 1159;

        @IdRes
        public static final int time = 1160;

        /**
         * id.title is 1161. attr.title is 517, and styleable has prefixed title entries such as
         * Toolbar_title at 2613. The class name has to be chosen deliberately, because all three
         * are plain ints.
         */
        @IdRes
        public static final int title = 1161;

        @IdRes
        public static final int titleDividerNoCustom = 1162;

        @IdRes
        public static final int title_template = 1163;

        @IdRes
        public static final int top = 1164;

        @IdRes
        public static final int topPanel = 1165;

        @IdRes
        public static final int touch_outside = 1166;

        @IdRes
        public static final int transition_current_scene = 1167;

        @IdRes
        public static final int transition_layout_save = 1168;

        @IdRes
        public static final int transition_position = 1169;

        @IdRes
        public static final int transition_scene_layoutid_cache = 1170;

        @IdRes
        public static final int transition_transform = 1171;

        @IdRes
        public static final int uniform = 1172;

        @IdRes
        public static final int unlabeled = 1173;

        @IdRes
        public static final int up = 1174;

        @IdRes
        public static final int view_offset_helper = 1175;

        @IdRes
        public static final int visible = 1176;

        @IdRes
        public static final int wrap = 1177;

        /**
         * wrap_content, at 1178, is the highest id value.
         */
        @IdRes
        public static final int wrap_content = 1178;
    }

    public static final class attr {
        /**
         * alertDialogButtonGroupStyle is 51. The entries up to autoSizeTextType at 65 fill the
         * numbers between actionOverflowMenuStyle's run (17 to 50, declared below) and background
         * at 66.
         */
        @AttrRes
        public static final int alertDialogButtonGroupStyle = 51;
        @AttrRes
        public static final int alertDialogCenterButtons = 52;
        @AttrRes
        public static final int alertDialogStyle = 53;
        @AttrRes
        public static final int alertDialogTheme = 54;
        @AttrRes
        public static final int allowStacking = 55;
        @AttrRes
        public static final int alpha = 56;
        @AttrRes
        public static final int alphabeticModifiers = 57;
        @AttrRes
        public static final int arrowHeadLength = 58;
        @AttrRes
        public static final int arrowShaftLength = 59;
        @AttrRes
        public static final int autoCompleteTextViewStyle = 60;
        @AttrRes
        public static final int autoSizeMaxTextSize = 61;
        @AttrRes
        public static final int autoSizeMinTextSize = 62;
        @AttrRes
        public static final int autoSizePresetSizes = 63;
        @AttrRes
        public static final int autoSizeStepGranularity = 64;
        @AttrRes
        public static final int autoSizeTextType = 65;

        /**
         * actionBarDivider is 17, the lowest attr value and one above anim's highest value, 16.
         * The action entries run up to activityChooserViewStyle at 50.
         */
        @AttrRes
        public static final int actionBarDivider = 17;
        @AttrRes
        public static final int actionBarItemBackground = 18;
        @AttrRes
        public static final int actionBarPopupTheme = 19;
        @AttrRes
        public static final int actionBarSize = 20;
        @AttrRes
        public static final int actionBarSplitStyle = 21;
        @AttrRes
        public static final int actionBarStyle = 22;
        @AttrRes
        public static final int actionBarTabBarStyle = 23;
        @AttrRes
        public static final int actionBarTabStyle = 24;
        @AttrRes
        public static final int actionBarTabTextStyle = 25;
        @AttrRes
        public static final int actionBarTheme = 26;
        @AttrRes
        public static final int actionBarWidgetTheme = 27;
        @AttrRes
        public static final int actionButtonStyle = 28;
        @AttrRes
        public static final int actionDropDownStyle = 29;
        @AttrRes
        public static final int actionLayout = 30;
        @AttrRes
        public static final int actionMenuTextAppearance = 31;
        @AttrRes
        public static final int actionMenuTextColor = 32;
        @AttrRes
        public static final int actionModeBackground = 33;
        @AttrRes
        public static final int actionModeCloseButtonStyle = 34;
        @AttrRes
        public static final int actionModeCloseDrawable = 35;
        @AttrRes
        public static final int actionModeCopyDrawable = 36;
        @AttrRes
        public static final int actionModeCutDrawable = 37;
        @AttrRes
        public static final int actionModeFindDrawable = 38;
        @AttrRes
        public static final int actionModePasteDrawable = 39;
        @AttrRes
        public static final int actionModePopupWindowStyle = 40;
        @AttrRes
        public static final int actionModeSelectAllDrawable = 41;
        @AttrRes
        public static final int actionModeShareDrawable = 42;
        @AttrRes
        public static final int actionModeSplitBackground = 43;
        @AttrRes
        public static final int actionModeStyle = 44;
        @AttrRes
        public static final int actionModeWebSearchDrawable = 45;
        @AttrRes
        public static final int actionOverflowButtonStyle = 46;
        @AttrRes
        public static final int actionOverflowMenuStyle = 47;
        @AttrRes
        public static final int actionProviderClass = 48;
        @AttrRes
        public static final int actionViewClass = 49;
        @AttrRes
        public static final int activityChooserViewStyle = 50;
        /**
         * background, at 66, picks up directly after autoSizeTextType at 65. From here values rise
         * by one per declaration to the end of the class.
         */
        @AttrRes
        public static final int background = 66;
        @AttrRes
        public static final int backgroundSplit = 67;
        @AttrRes
        public static final int backgroundStacked = 68;
        @AttrRes
        public static final int backgroundTint = 69;
        @AttrRes
        public static final int backgroundTintMode = 70;
        @AttrRes
        public static final int barLength = 71;
        @AttrRes
        public static final int barrierAllowsGoneWidgets = 72;
        @AttrRes
        public static final int barrierDirection = 73;
        @AttrRes
        public static final int behavior_autoHide = 74;
        @AttrRes
        public static final int behavior_fitToContents = 75;
        @AttrRes
        public static final int behavior_hideable = 76;
        @AttrRes
        public static final int behavior_overlapTop = 77;
        @AttrRes
        public static final int behavior_peekHeight = 78;
        @AttrRes
        public static final int behavior_skipCollapsed = 79;
        @AttrRes
        public static final int borderWidth = 80;
        @AttrRes
        public static final int borderlessButtonStyle = 81;
        @AttrRes
        public static final int bottomAppBarStyle = 82;
        @AttrRes
        public static final int bottomNavigationStyle = 83;
        @AttrRes
        public static final int bottomSheetDialogTheme = 84;
        @AttrRes
        public static final int bottomSheetStyle = 85;
        @AttrRes
        public static final int boxBackgroundColor = 86;
        @AttrRes
        public static final int boxBackgroundMode = 87;
        @AttrRes
        public static final int boxCollapsedPaddingTop = 88;
        @AttrRes
        public static final int boxCornerRadiusBottomEnd = 89;
        @AttrRes
        public static final int boxCornerRadiusBottomStart = 90;
        @AttrRes
        public static final int boxCornerRadiusTopEnd = 91;
        @AttrRes
        public static final int boxCornerRadiusTopStart = 92;
        @AttrRes
        public static final int boxStrokeColor = 93;
        @AttrRes
        public static final int boxStrokeWidth = 94;
        @AttrRes
        public static final int buttonBarButtonStyle = 95;
        @AttrRes
        public static final int buttonBarNegativeButtonStyle = 96;
        @AttrRes
        public static final int buttonBarNeutralButtonStyle = 97;
        @AttrRes
        public static final int buttonBarPositiveButtonStyle = 98;
        @AttrRes
        public static final int buttonBarStyle = 99;
        @AttrRes
        public static final int buttonGravity = 100;
        @AttrRes
        public static final int buttonIconDimen = 101;
        @AttrRes
        public static final int buttonPanelSideLayout = 102;
        @AttrRes
        public static final int buttonStyle = 103;
        @AttrRes
        public static final int buttonStyleSmall = 104;
        @AttrRes
        public static final int buttonTint = 105;
        @AttrRes
        public static final int buttonTintMode = 106;
        /**
         * The card entries take 107 to 113. They are attr constants, and their styleable
         * counterparts such as CardView_contentPaddingTop (0x80f) have different values.
         */
        @AttrRes
        public static final int cardBackgroundColor = 107;
        @AttrRes
        public static final int cardCornerRadius = 108;
        @AttrRes
        public static final int cardElevation = 109;
        @AttrRes
        public static final int cardMaxElevation = 110;
        @AttrRes
        public static final int cardPreventCornerOverlap = 111;
        @AttrRes
        public static final int cardUseCompatPadding = 112;
        @AttrRes
        public static final int cardViewStyle = 113;
        @AttrRes
        public static final int chainUseRtl = 114;
        @AttrRes
        public static final int checkboxStyle = 115;
        @AttrRes
        public static final int checkedChip = 116;
        @AttrRes
        public static final int checkedIcon = 117;
        @AttrRes
        public static final int checkedIconEnabled = 118;
        @AttrRes
        public static final int checkedIconVisible = 119;
        @AttrRes
        public static final int checkedTextViewStyle = 120;
        @AttrRes
        public static final int chipBackgroundColor = 121;
        @AttrRes
        public static final int chipCornerRadius = 122;
        @AttrRes
        public static final int chipEndPadding = 123;
        @AttrRes
        public static final int chipGroupStyle = 124;
        @AttrRes
        public static final int chipIcon = 125;
        @AttrRes
        public static final int chipIconEnabled = 126;
        @AttrRes
        public static final int chipIconSize = 127;
        @AttrRes
        public static final int chipIconTint = 128;
        @AttrRes
        public static final int chipIconVisible = 129;
        @AttrRes
        public static final int chipMinHeight = 130;
        @AttrRes
        public static final int chipSpacing = 131;
        @AttrRes
        public static final int chipSpacingHorizontal = 132;
        @AttrRes
        public static final int chipSpacingVertical = 133;
        @AttrRes
        public static final int chipStandaloneStyle = 134;
        @AttrRes
        public static final int chipStartPadding = 135;
        @AttrRes
        public static final int chipStrokeColor = 136;
        @AttrRes
        public static final int chipStrokeWidth = 137;
        @AttrRes
        public static final int chipStyle = 138;
        @AttrRes
        public static final int closeIcon = 139;
        @AttrRes
        public static final int closeIconEnabled = 140;
        @AttrRes
        public static final int closeIconEndPadding = 141;
        @AttrRes
        public static final int closeIconSize = 142;
        @AttrRes
        public static final int closeIconStartPadding = 143;
        @AttrRes
        public static final int closeIconTint = 144;
        @AttrRes
        public static final int closeIconVisible = 145;
        @AttrRes
        public static final int closeItemLayout = 146;
        @AttrRes
        public static final int collapseContentDescription = 147;
        @AttrRes
        public static final int collapseIcon = 148;
        @AttrRes
        public static final int collapsedTitleGravity = 149;
        @AttrRes
        public static final int collapsedTitleTextAppearance = 150;
        @AttrRes
        public static final int color = 151;
        @AttrRes
        public static final int colorAccent = 152;
        @AttrRes
        public static final int colorBackgroundFloating = 153;
        @AttrRes
        public static final int colorButtonNormal = 154;
        @AttrRes
        public static final int colorControlActivated = 155;
        @AttrRes
        public static final int colorControlHighlight = 156;
        @AttrRes
        public static final int colorControlNormal = 157;
        @AttrRes
        public static final int colorError = 158;
        @AttrRes
        public static final int colorPrimary = 159;
        @AttrRes
        public static final int colorPrimaryDark = 160;
        @AttrRes
        public static final int colorSecondary = 161;
        @AttrRes
        public static final int colorSwitchThumbNormal = 162;
        @AttrRes
        public static final int commitIcon = 163;
        /**
         * constraintSet is 164. Bare layout_constraint names in this class, from 296 up, are attr
         * values; the prefixed forms in styleable are different numbers.
         */
        @AttrRes
        public static final int constraintSet = 164;
        @AttrRes
        public static final int constraint_referenced_ids = 165;
        @AttrRes
        public static final int content = 166;
        @AttrRes
        public static final int contentDescription = 167;
        @AttrRes
        public static final int contentInsetEnd = 168;
        @AttrRes
        public static final int contentInsetEndWithActions = 169;
        @AttrRes
        public static final int contentInsetLeft = 170;
        @AttrRes
        public static final int contentInsetRight = 171;
        @AttrRes
        public static final int contentInsetStart = 172;
        @AttrRes
        public static final int contentInsetStartWithNavigation = 173;
        @AttrRes
        public static final int contentPadding = 174;
        @AttrRes
        public static final int contentPaddingBottom = 175;
        @AttrRes
        public static final int contentPaddingLeft = 176;
        @AttrRes
        public static final int contentPaddingRight = 177;
        @AttrRes
        public static final int contentPaddingTop = 178;
        @AttrRes
        public static final int contentScrim = 179;
        @AttrRes
        public static final int controlBackground = 180;
        @AttrRes
        public static final int coordinatorLayoutStyle = 181;
        @AttrRes
        public static final int cornerRadius = 182;
        @AttrRes
        public static final int counterEnabled = 183;
        @AttrRes
        public static final int counterMaxLength = 184;
        @AttrRes
        public static final int counterOverflowTextAppearance = 185;
        @AttrRes
        public static final int counterTextAppearance = 186;
        @AttrRes
        public static final int customNavigationLayout = 187;
        @AttrRes
        public static final int defaultQueryHint = 188;
        @AttrRes
        public static final int dialogCornerRadius = 189;
        @AttrRes
        public static final int dialogPreferredPadding = 190;
        @AttrRes
        public static final int dialogTheme = 191;
        @AttrRes
        public static final int displayOptions = 192;
        @AttrRes
        public static final int divider = 193;
        @AttrRes
        public static final int dividerHorizontal = 194;
        @AttrRes
        public static final int dividerPadding = 195;
        @AttrRes
        public static final int dividerVertical = 196;
        @AttrRes
        public static final int drawableSize = 197;
        @AttrRes
        public static final int drawerArrowStyle = 198;
        @AttrRes
        public static final int dropDownListViewStyle = 199;
        @AttrRes
        public static final int dropdownListPreferredItemHeight = 200;
        @AttrRes
        public static final int editTextBackground = 201;
        @AttrRes
        public static final int editTextColor = 202;
        @AttrRes
        public static final int editTextStyle = 203;
        @AttrRes
        public static final int elevation = 204;
        @AttrRes
        public static final int emptyVisibility = 205;
        @AttrRes
        public static final int enforceMaterialTheme = 206;
        @AttrRes
        public static final int enforceTextAppearance = 207;
        @AttrRes
        public static final int errorEnabled = 208;
        @AttrRes
        public static final int errorTextAppearance = 209;
        @AttrRes
        public static final int expandActivityOverflowButtonDrawable = 210;
        @AttrRes
        public static final int expanded = 211;
        @AttrRes
        public static final int expandedTitleGravity = 212;
        @AttrRes
        public static final int expandedTitleMargin = 213;
        @AttrRes
        public static final int expandedTitleMarginBottom = 214;
        @AttrRes
        public static final int expandedTitleMarginEnd = 215;
        @AttrRes
        public static final int expandedTitleMarginStart = 216;
        @AttrRes
        public static final int expandedTitleMarginTop = 217;
        @AttrRes
        public static final int expandedTitleTextAppearance = 218;

        /**
         * fabAlignmentMode, at 219, continues straight on from expandedTitleTextAppearance at 218.
         * The blank line before it does not break the sequence.
         */
        @AttrRes
        public static final int fabAlignmentMode = 219;
        @AttrRes
        public static final int fabCradleMargin = 220;
        @AttrRes
        public static final int fabCradleRoundedCornerRadius = 221;
        @AttrRes
        public static final int fabCradleVerticalOffset = 222;
        @AttrRes
        public static final int fabCustomSize = 223;
        @AttrRes
        public static final int fabSize = 224;
        @AttrRes
        public static final int fastScrollEnabled = 225;
        @AttrRes
        public static final int fastScrollHorizontalThumbDrawable = 226;
        @AttrRes
        public static final int fastScrollHorizontalTrackDrawable = 227;
        @AttrRes
        public static final int fastScrollVerticalThumbDrawable = 228;
        @AttrRes
        public static final int fastScrollVerticalTrackDrawable = 229;
        @AttrRes
        public static final int firstBaselineToTopHeight = 230;
        @AttrRes
        public static final int floatingActionButtonStyle = 231;
        @AttrRes
        public static final int font = 232;
        @AttrRes
        public static final int fontFamily = 233;
        @AttrRes
        public static final int fontProviderAuthority = 234;
        @AttrRes
        public static final int fontProviderCerts = 235;
        @AttrRes
        public static final int fontProviderFetchStrategy = 236;
        @AttrRes
        public static final int fontProviderFetchTimeout = 237;
        @AttrRes
        public static final int fontProviderPackage = 238;
        @AttrRes
        public static final int fontProviderQuery = 239;
        @AttrRes
        public static final int fontStyle = 240;
        @AttrRes
        public static final int fontVariationSettings = 241;
        @AttrRes
        public static final int fontWeight = 242;
        @AttrRes
        public static final int foregroundInsidePadding = 243;
        @AttrRes
        public static final int gapBetweenBars = 244;
        @AttrRes
        public static final int goIcon = 245;
        @AttrRes
        public static final int headerLayout = 246;
        @AttrRes
        public static final int height = 247;
        @AttrRes
        public static final int helperText = 248;
        @AttrRes
        public static final int helperTextEnabled = 249;
        @AttrRes
        public static final int helperTextTextAppearance = 250;
        @AttrRes
        public static final int hideMotionSpec = 251;
        @AttrRes
        public static final int hideOnContentScroll = 252;
        @AttrRes
        public static final int hideOnScroll = 253;
        @AttrRes
        public static final int hintAnimationEnabled = 254;
        @AttrRes
        public static final int hintEnabled = 255;
        @AttrRes
        public static final int hintTextAppearance = 256;
        @AttrRes
        public static final int homeAsUpIndicator = 257;
        @AttrRes
        public static final int homeLayout = 258;
        @AttrRes
        public static final int hoveredFocusedTranslationZ = 259;
        @AttrRes
        public static final int icon = 260;
        @AttrRes
        public static final int iconEndPadding = 261;
        @AttrRes
        public static final int iconGravity = 262;
        @AttrRes
        public static final int iconPadding = 263;
        @AttrRes
        public static final int iconSize = 264;
        @AttrRes
        public static final int iconStartPadding = 265;
        @AttrRes
        public static final int iconTint = 266;
        @AttrRes
        public static final int iconTintMode = 267;
        @AttrRes
        public static final int iconifiedByDefault = 268;
        @AttrRes
        public static final int imageButtonStyle = 269;
        @AttrRes
        public static final int indeterminateProgressStyle = 270;
        @AttrRes
        public static final int initialActivityCount = 271;
        @AttrRes
        public static final int insetForeground = 272;
        @AttrRes
        public static final int isLightTheme = 273;
        @AttrRes
        public static final int itemBackground = 274;
        @AttrRes
        public static final int itemHorizontalPadding = 275;
        @AttrRes
        public static final int itemHorizontalTranslationEnabled = 276;
        @AttrRes
        public static final int itemIconPadding = 277;
        @AttrRes
        public static final int itemIconSize = 278;
        @AttrRes
        public static final int itemIconTint = 279;
        @AttrRes
        public static final int itemPadding = 280;
        @AttrRes
        public static final int itemSpacing = 281;
        @AttrRes
        public static final int itemTextAppearance = 282;
        @AttrRes
        public static final int itemTextAppearanceActive = 283;
        @AttrRes
        public static final int itemTextAppearanceInactive = 284;
        @AttrRes
        public static final int itemTextColor = 285;
        @AttrRes
        public static final int keylines = 286;
        @AttrRes
        public static final int labelVisibilityMode = 287;
        @AttrRes
        public static final int lastBaselineToBottomHeight = 288;
        /**
         * layout is 289. The layout_ entries that follow run from 291 to 350.
         */
        @AttrRes
        public static final int layout = 289;
        @AttrRes
        public static final int layoutManager = 290;
        @AttrRes
        public static final int layout_anchor = 291;
        @AttrRes
        public static final int layout_anchorGravity = 292;
        @AttrRes
        public static final int layout_behavior = 293;
        @AttrRes
        public static final int layout_collapseMode = 294;
        @AttrRes
        public static final int layout_collapseParallaxMultiplier = 295;
        @AttrRes
        public static final int layout_constrainedHeight = 296;
        @AttrRes
        public static final int layout_constrainedWidth = 297;
        @AttrRes
        public static final int layout_constraintBaseline_creator = 298;
        @AttrRes
        public static final int layout_constraintBaseline_toBaselineOf = 299;
        @AttrRes
        public static final int layout_constraintBottom_creator = 300;
        @AttrRes
        public static final int layout_constraintBottom_toBottomOf = 301;
        @AttrRes
        public static final int layout_constraintBottom_toTopOf = 302;
        @AttrRes
        public static final int layout_constraintCircle = 303;
        @AttrRes
        public static final int layout_constraintCircleAngle = 304;
        @AttrRes
        public static final int layout_constraintCircleRadius = 305;
        @AttrRes
        public static final int layout_constraintDimensionRatio = 306;
        @AttrRes
        public static final int layout_constraintEnd_toEndOf = 307;
        @AttrRes
        public static final int layout_constraintEnd_toStartOf = 308;
        @AttrRes
        public static final int layout_constraintGuide_begin = 309;
        @AttrRes
        public static final int layout_constraintGuide_end = 310;
        @AttrRes
        public static final int layout_constraintGuide_percent = 311;
        @AttrRes
        public static final int layout_constraintHeight_default = 312;
        @AttrRes
        public static final int layout_constraintHeight_max = 313;
        @AttrRes
        public static final int layout_constraintHeight_min = 314;
        @AttrRes
        public static final int layout_constraintHeight_percent = 315;
        @AttrRes
        public static final int layout_constraintHorizontal_bias = 316;
        @AttrRes
        public static final int layout_constraintHorizontal_chainStyle = 317;
        @AttrRes
        public static final int layout_constraintHorizontal_weight = 318;
        @AttrRes
        public static final int layout_constraintLeft_creator = 319;
        @AttrRes
        public static final int layout_constraintLeft_toLeftOf = 320;
        @AttrRes
        public static final int layout_constraintLeft_toRightOf = 321;
        @AttrRes
        public static final int layout_constraintRight_creator = 322;
        @AttrRes
        public static final int layout_constraintRight_toLeftOf = 323;
        @AttrRes
        public static final int layout_constraintRight_toRightOf = 324;
        @AttrRes
        public static final int layout_constraintStart_toEndOf = 325;
        @AttrRes
        public static final int layout_constraintStart_toStartOf = 326;
        @AttrRes
        public static final int layout_constraintTop_creator = 327;
        @AttrRes
        public static final int layout_constraintTop_toBottomOf = 328;
        @AttrRes
        public static final int layout_constraintTop_toTopOf = 329;
        @AttrRes
        public static final int layout_constraintVertical_bias = 330;
        @AttrRes
        public static final int layout_constraintVertical_chainStyle = 331;
        @AttrRes
        public static final int layout_constraintVertical_weight = 332;
        @AttrRes
        public static final int layout_constraintWidth_default = 333;
        @AttrRes
        public static final int layout_constraintWidth_max = 334;
        @AttrRes
        public static final int layout_constraintWidth_min = 335;
        @AttrRes
        public static final int layout_constraintWidth_percent = 336;
        @AttrRes
        public static final int layout_dodgeInsetEdges = 337;
        @AttrRes
        public static final int layout_editor_absoluteX = 338;
        @AttrRes
        public static final int layout_editor_absoluteY = 339;
        @AttrRes
        public static final int layout_goneMarginBottom = 340;
        @AttrRes
        public static final int layout_goneMarginEnd = 341;
        @AttrRes
        public static final int layout_goneMarginLeft = 342;
        @AttrRes
        public static final int layout_goneMarginRight = 343;
        @AttrRes
        public static final int layout_goneMarginStart = 344;
        @AttrRes
        public static final int layout_goneMarginTop = 345;
        @AttrRes
        public static final int layout_insetEdge = 346;
        @AttrRes
        public static final int layout_keyline = 347;
        @AttrRes
        public static final int layout_optimizationLevel = 348;
        @AttrRes
        public static final int layout_scrollFlags = 349;
        @AttrRes
        public static final int layout_scrollInterpolator = 350;
        @AttrRes
        public static final int liftOnScroll = 351;
        @AttrRes
        public static final int lineHeight = 352;
        @AttrRes
        public static final int lineSpacing = 353;
        @AttrRes
        public static final int listChoiceBackgroundIndicator = 354;
        @AttrRes
        public static final int listDividerAlertDialog = 355;
        @AttrRes
        public static final int listItemLayout = 356;
        @AttrRes
        public static final int listLayout = 357;
        @AttrRes
        public static final int listMenuViewStyle = 358;
        @AttrRes
        public static final int listPopupWindowStyle = 359;
        @AttrRes
        public static final int listPreferredItemHeight = 360;
        @AttrRes
        public static final int listPreferredItemHeightLarge = 361;
        @AttrRes
        public static final int listPreferredItemHeightSmall = 362;
        @AttrRes
        public static final int listPreferredItemPaddingLeft = 363;
        @AttrRes
        public static final int listPreferredItemPaddingRight = 364;
        @AttrRes
        public static final int logo = 365;
        @AttrRes
        public static final int logoDescription = 366;
        @AttrRes
        public static final int materialButtonStyle = 367;
        @AttrRes
        public static final int materialCardViewStyle = 368;
        @AttrRes
        public static final int maxActionInlineWidth = 369;
        @AttrRes
        public static final int maxButtonHeight = 370;
        @AttrRes
        public static final int maxImageSize = 371;
        @AttrRes
        public static final int measureWithLargestChild = 372;
        @AttrRes
        public static final int menu = 373;
        @AttrRes
        public static final int multiChoiceItemLayout = 374;
        @AttrRes
        public static final int navigationContentDescription = 375;
        @AttrRes
        public static final int navigationIcon = 376;
        @AttrRes
        public static final int navigationMode = 377;
        @AttrRes
        public static final int navigationViewStyle = 378;
        @AttrRes
        public static final int numericModifiers = 379;
        @AttrRes
        public static final int overlapAnchor = 380;
        @AttrRes
        public static final int paddingBottomNoButtons = 381;
        @AttrRes
        public static final int paddingEnd = 382;
        @AttrRes
        public static final int paddingStart = 383;
        @AttrRes
        public static final int paddingTopNoTitle = 384;
        @AttrRes
        public static final int panelBackground = 385;
        @AttrRes
        public static final int panelMenuListTheme = 386;
        @AttrRes
        public static final int panelMenuListWidth = 387;
        @AttrRes
        public static final int passwordToggleContentDescription = 388;
        @AttrRes
        public static final int passwordToggleDrawable = 389;
        @AttrRes
        public static final int passwordToggleEnabled = 390;
        @AttrRes
        public static final int passwordToggleTint = 391;
        @AttrRes
        public static final int passwordToggleTintMode = 392;
        @AttrRes
        public static final int popupMenuStyle = 393;
        @AttrRes
        public static final int popupTheme = 394;
        @AttrRes
        public static final int popupWindowStyle = 395;
        @AttrRes
        public static final int preserveIconSpacing = 396;
        @AttrRes
        public static final int pressedTranslationZ = 397;
        @AttrRes
        public static final int progressBarPadding = 398;
        @AttrRes
        public static final int progressBarStyle = 399;
        @AttrRes
        public static final int queryBackground = 400;
        @AttrRes
        public static final int queryHint = 401;
        @AttrRes
        public static final int radioButtonStyle = 402;
        @AttrRes
        public static final int ratingBarStyle = 403;
        @AttrRes
        public static final int ratingBarStyleIndicator = 404;
        @AttrRes
        public static final int ratingBarStyleSmall = 405;
        @AttrRes
        public static final int reverseLayout = 406;
        @AttrRes
        public static final int rippleColor = 407;
        @AttrRes
        public static final int scrimAnimationDuration = 408;
        @AttrRes
        public static final int scrimBackground = 409;
        @AttrRes
        public static final int scrimVisibleHeightTrigger = 410;
        @AttrRes
        public static final int searchHintIcon = 411;
        @AttrRes
        public static final int searchIcon = 412;
        @AttrRes
        public static final int searchViewStyle = 413;
        @AttrRes
        public static final int seekBarStyle = 414;
        @AttrRes
        public static final int selectableItemBackground = 415;
        @AttrRes
        public static final int selectableItemBackgroundBorderless = 416;
        @AttrRes
        public static final int showAsAction = 417;
        @AttrRes
        public static final int showDividers = 418;
        @AttrRes
        public static final int showMotionSpec = 419;
        @AttrRes
        public static final int showText = 420;
        @AttrRes
        public static final int showTitle = 421;
        @AttrRes
        public static final int singleChoiceItemLayout = 422;
        @AttrRes
        public static final int singleLine = 423;
        @AttrRes
        public static final int singleSelection = 424;
        @AttrRes
        public static final int snackbarButtonStyle = 425;
        @AttrRes
        public static final int snackbarStyle = 426;
        @AttrRes
        public static final int spanCount = 427;
        @AttrRes
        public static final int spinBars = 428;
        @AttrRes
        public static final int spinnerDropDownItemStyle = 429;
        @AttrRes
        public static final int spinnerStyle = 430;
        @AttrRes
        public static final int splitTrack = 431;
        @AttrRes
        public static final int srcCompat = 432;
        @AttrRes
        public static final int stackFromEnd = 433;
        @AttrRes
        public static final int state_above_anchor = 434;
        @AttrRes
        public static final int state_collapsed = 435;
        @AttrRes
        public static final int state_collapsible = 436;
        @AttrRes
        public static final int state_liftable = 437;
        @AttrRes
        public static final int state_lifted = 438;
        @AttrRes
        public static final int statusBarBackground = 439;
        @AttrRes
        public static final int statusBarScrim = 440;
        @AttrRes
        public static final int strokeColor = 441;
        @AttrRes
        public static final int strokeWidth = 442;
        @AttrRes
        public static final int subMenuArrow = 443;
        @AttrRes
        public static final int submitBackground = 444;
        @AttrRes
        public static final int subtitle = 445;
        @AttrRes
        public static final int subtitleTextAppearance = 446;
        @AttrRes
        public static final int subtitleTextColor = 447;
        @AttrRes
        public static final int subtitleTextStyle = 448;
        @AttrRes
        public static final int suggestionRowLayout = 449;
        @AttrRes
        public static final int switchMinWidth = 450;
        @AttrRes
        public static final int switchPadding = 451;
        @AttrRes
        public static final int switchStyle = 452;
        @AttrRes
        public static final int switchTextAppearance = 453;
        @AttrRes
        public static final int tabBackground = 454;
        @AttrRes
        public static final int tabContentStart = 455;
        @AttrRes
        public static final int tabGravity = 456;
        @AttrRes
        public static final int tabIconTint = 457;
        @AttrRes
        public static final int tabIconTintMode = 458;
        @AttrRes
        public static final int tabIndicator = 459;
        @AttrRes
        public static final int tabIndicatorAnimationDuration = 460;
        @AttrRes
        public static final int tabIndicatorColor = 461;
        @AttrRes
        public static final int tabIndicatorFullWidth = 462;
        @AttrRes
        public static final int tabIndicatorGravity = 463;
        @AttrRes
        public static final int tabIndicatorHeight = 464;
        @AttrRes
        public static final int tabInlineLabel = 465;
        @AttrRes
        public static final int tabMaxWidth = 466;
        @AttrRes
        public static final int tabMinWidth = 467;
        @AttrRes
        public static final int tabMode = 468;
        @AttrRes
        public static final int tabPadding = 469;
        @AttrRes
        public static final int tabPaddingBottom = 470;
        @AttrRes
        public static final int tabPaddingEnd = 471;
        @AttrRes
        public static final int tabPaddingStart = 472;
        @AttrRes
        public static final int tabPaddingTop = 473;
        @AttrRes
        public static final int tabRippleColor = 474;
        @AttrRes
        public static final int tabSelectedTextColor = 475;
        @AttrRes
        public static final int tabStyle = 476;
        @AttrRes
        public static final int tabTextAppearance = 477;
        @AttrRes
        public static final int tabTextColor = 478;
        @AttrRes
        public static final int tabUnboundedRipple = 479;
        @AttrRes
        public static final int textAllCaps = 480;
        @AttrRes
        public static final int textAppearanceBody1 = 481;
        @AttrRes
        public static final int textAppearanceBody2 = 482;
        @AttrRes
        public static final int textAppearanceButton = 483;
        @AttrRes
        public static final int textAppearanceCaption = 484;
        @AttrRes
        public static final int textAppearanceHeadline1 = 485;
        @AttrRes
        public static final int textAppearanceHeadline2 = 486;
        @AttrRes
        public static final int textAppearanceHeadline3 = 487;
        @AttrRes
        public static final int textAppearanceHeadline4 = 488;
        @AttrRes
        public static final int textAppearanceHeadline5 = 489;
        @AttrRes
        public static final int textAppearanceHeadline6 = 490;
        @AttrRes
        public static final int textAppearanceLargePopupMenu = 491;
        @AttrRes
        public static final int textAppearanceListItem = 492;
        @AttrRes
        public static final int textAppearanceListItemSecondary = 493;
        @AttrRes
        public static final int textAppearanceListItemSmall = 494;
        @AttrRes
        public static final int textAppearanceOverline = 495;
        @AttrRes
        public static final int textAppearancePopupMenuHeader = 496;
        @AttrRes
        public static final int textAppearanceSearchResultSubtitle = 497;
        @AttrRes
        public static final int textAppearanceSearchResultTitle = 498;
        @AttrRes
        public static final int textAppearanceSmallPopupMenu = 499;
        @AttrRes
        public static final int textAppearanceSubtitle1 = 500;
        @AttrRes
        public static final int textAppearanceSubtitle2 = 501;
        @AttrRes
        public static final int textColorAlertDialogListItem = 502;
        @AttrRes
        public static final int textColorSearchUrl = 503;
        @AttrRes
        public static final int textEndPadding = 504;
        @AttrRes
        public static final int textInputStyle = 505;
        @AttrRes
        public static final int textStartPadding = 506;
        /**
         * theme is 507. styleable has View_theme at 2626 and View_android_theme at 2623, which are
         * separate values.
         */
        @AttrRes
        public static final int theme = 507;
        @AttrRes
        public static final int thickness = 508;
        @AttrRes
        public static final int thumbTextPadding = 509;
        @AttrRes
        public static final int thumbTint = 510;
        @AttrRes
        public static final int thumbTintMode = 511;
        @AttrRes
        public static final int tickMark = 512;
        @AttrRes
        public static final int tickMarkTint = 513;
        @AttrRes
        public static final int tickMarkTintMode = 514;
        @AttrRes
        public static final int tint = 515;
        @AttrRes
        public static final int tintMode = 516;
        @AttrRes
        public static final int title = 517;
        @AttrRes
        public static final int titleEnabled = 518;
        @AttrRes
        public static final int titleMargin = 519;
        @AttrRes
        public static final int titleMarginBottom = 520;
        @AttrRes
        public static final int titleMarginEnd = 521;
        @AttrRes
        public static final int titleMarginStart = 522;
        @AttrRes
        public static final int titleMarginTop = 523;
        @AttrRes
        public static final int titleMargins = 524;
        @AttrRes
        public static final int titleTextAppearance = 525;
        @AttrRes
        public static final int titleTextColor = 526;
        @AttrRes
        public static final int titleTextStyle = 527;
        @AttrRes
        public static final int toolbarId = 528;
        @AttrRes
        public static final int toolbarNavigationButtonStyle = 529;
        @AttrRes
        public static final int toolbarStyle = 530;
        @AttrRes
        public static final int tooltipForegroundColor = 531;
        @AttrRes
        public static final int tooltipFrameBackground = 532;
        @AttrRes
        public static final int tooltipText = 533;
        @AttrRes
        public static final int track = 534;
        @AttrRes
        public static final int trackTint = 535;
        @AttrRes
        public static final int trackTintMode = 536;
        @AttrRes
        public static final int ttcIndex = 537;
        @AttrRes
        public static final int useCompatPadding = 538;
        @AttrRes
        public static final int viewInflaterClass = 539;
        @AttrRes
        public static final int voiceIcon = 540;
        @AttrRes
        public static final int windowActionBar = 541;
        @AttrRes
        public static final int windowActionBarOverlay = 542;
        @AttrRes
        public static final int windowActionModeOverlay = 543;
        @AttrRes
        public static final int windowFixedHeightMajor = 544;
        @AttrRes
        public static final int windowFixedHeightMinor = 545;
        @AttrRes
        public static final int windowFixedWidthMajor = 546;
        @AttrRes
        public static final int windowFixedWidthMinor = 547;
        @AttrRes
        public static final int windowMinWidthMajor = 548;
        @AttrRes
        public static final int windowMinWidthMinor = 549;
        /**
         * windowNoTitle, at 550, is the highest attr value. bool starts at the next number, 551.
         */
        @AttrRes
        public static final int windowNoTitle = 550;
    }

    public static final class color {
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 555;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 556;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 557;
        @ColorRes
        public static final int abc_btn_colored_text_material = 558;
        @ColorRes
        public static final int abc_color_highlight_material = 559;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 560;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 561;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 562;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 563;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 564;
        @ColorRes
        public static final int abc_primary_text_material_dark = 565;
        @ColorRes
        public static final int abc_primary_text_material_light = 566;
        @ColorRes
        public static final int abc_search_url_text = 567;
        @ColorRes
        public static final int abc_search_url_text_normal = 568;
        @ColorRes
        public static final int abc_search_url_text_pressed = 569;
        @ColorRes
        public static final int abc_search_url_text_selected = 570;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 571;
        @ColorRes
        public static final int abc_secondary_text_material_light = 572;
        @ColorRes
        public static final int abc_tint_btn_checkable = 573;
        @ColorRes
        public static final int abc_tint_default = 574;
        @ColorRes
        public static final int abc_tint_edittext = 575;
        @ColorRes
        public static final int abc_tint_seek_thumb = 576;
        @ColorRes
        public static final int abc_tint_spinner = 577;
        @ColorRes
        public static final int abc_tint_switch_track = 578;
        @ColorRes
        public static final int accent_material_dark = 579;
        @ColorRes
        public static final int accent_material_light = 580;
        @ColorRes
        public static final int background_floating_material_dark = 581;
        @ColorRes
        public static final int background_floating_material_light = 582;
        @ColorRes
        public static final int background_material_dark = 583;
        @ColorRes
        public static final int background_material_light = 584;
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 585;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 586;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 587;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 588;
        @ColorRes
        public static final int bright_foreground_material_dark = 589;
        @ColorRes
        public static final int bright_foreground_material_light = 590;
        @ColorRes
        public static final int button_material_dark = 591;
        @ColorRes
        public static final int button_material_light = 592;
        @ColorRes
        public static final int cardview_dark_background = 593;
        @ColorRes
        public static final int cardview_light_background = 594;
        @ColorRes
        public static final int cardview_shadow_end_color = 595;
        @ColorRes
        public static final int cardview_shadow_start_color = 596;
        @ColorRes
        public static final int design_bottom_navigation_shadow_color = 597;
        @ColorRes
        public static final int design_default_color_primary = 598;
        @ColorRes
        public static final int design_default_color_primary_dark = 599;
        @ColorRes
        public static final int design_error = 600;
        @ColorRes
        public static final int design_fab_shadow_end_color = 601;
        @ColorRes
        public static final int design_fab_shadow_mid_color = 602;
        @ColorRes
        public static final int design_fab_shadow_start_color = 603;
        @ColorRes
        public static final int design_fab_stroke_end_inner_color = 604;
        @ColorRes
        public static final int design_fab_stroke_end_outer_color = 605;
        @ColorRes
        public static final int design_fab_stroke_top_inner_color = 606;
        @ColorRes
        public static final int design_fab_stroke_top_outer_color = 607;
        @ColorRes
        public static final int design_snackbar_background_color = 608;
        @ColorRes
        public static final int design_tint_password_toggle = 609;
        @ColorRes
        public static final int dim_foreground_disabled_material_dark = 610;
        @ColorRes
        public static final int dim_foreground_disabled_material_light = 611;
        @ColorRes
        public static final int dim_foreground_material_dark = 612;
        @ColorRes
        public static final int dim_foreground_material_light = 613;
        @ColorRes
        public static final int error_color_material_dark = 614;
        @ColorRes
        public static final int error_color_material_light = 615;
        @ColorRes
        public static final int foreground_material_dark = 616;
        @ColorRes
        public static final int foreground_material_light = 617;
        @ColorRes
        public static final int highlighted_text_material_dark = 618;
        @ColorRes
        public static final int highlighted_text_material_light = 619;
        /**
         * The material_ entries take 620 to 631. The digits in these names are part of the
         * identifiers only.
         */
        @ColorRes
        public static final int material_blue_grey_800 = 620;
        @ColorRes
        public static final int material_blue_grey_900 = 621;
        @ColorRes
        public static final int material_blue_grey_950 = 622;
        @ColorRes
        public static final int material_deep_teal_200 = 623;
        @ColorRes
        public static final int material_deep_teal_500 = 624;
        @ColorRes
        public static final int material_grey_100 = 625;
        @ColorRes
        public static final int material_grey_300 = 626;
        @ColorRes
        public static final int material_grey_50 = 627;
        @ColorRes
        public static final int material_grey_600 = 628;
        @ColorRes
        public static final int material_grey_800 = 629;
        @ColorRes
        public static final int material_grey_850 = 630;
        @ColorRes
        public static final int material_grey_900 = 631;
        /**
         * The mtrl_ entries take 632 to 657.
         */
        @ColorRes
        public static final int mtrl_bottom_nav_colored_item_tint = 632;
        @ColorRes
        public static final int mtrl_bottom_nav_item_tint = 633;
        @ColorRes
        public static final int mtrl_btn_bg_color_disabled = 634;
        @ColorRes
        public static final int mtrl_btn_bg_color_selector = 635;
        @ColorRes
        public static final int mtrl_btn_ripple_color = 636;
        @ColorRes
        public static final int mtrl_btn_stroke_color_selector = 637;
        @ColorRes
        public static final int mtrl_btn_text_btn_ripple_color = 638;
        @ColorRes
        public static final int mtrl_btn_text_color_disabled = 639;
        @ColorRes
        public static final int mtrl_btn_text_color_selector = 640;
        @ColorRes
        public static final int mtrl_btn_transparent_bg_color = 641;
        @ColorRes
        public static final int mtrl_chip_background_color = 642;
        @ColorRes
        public static final int mtrl_chip_close_icon_tint = 643;
        @ColorRes
        public static final int mtrl_chip_ripple_color = 644;
        @ColorRes
        public static final int mtrl_chip_text_color = 645;
        @ColorRes
        public static final int mtrl_fab_ripple_color = 646;
        @ColorRes
        public static final int mtrl_scrim_color = 647;
        @ColorRes
        public static final int mtrl_tabs_colored_ripple_color = 648;
        @ColorRes
        public static final int mtrl_tabs_icon_color_selector = 649;
        @ColorRes
        public static final int mtrl_tabs_icon_color_selector_colored = 650;
        @ColorRes
        public static final int mtrl_tabs_legacy_text_color_selector = 651;
        @ColorRes
        public static final int mtrl_tabs_ripple_color = 652;
        @ColorRes
        public static final int mtrl_text_btn_text_color_selector = 653;
        @ColorRes
        public static final int mtrl_textinput_default_box_stroke_color = 654;
        @ColorRes
        public static final int mtrl_textinput_disabled_color = 655;
        @ColorRes
        public static final int mtrl_textinput_filled_box_default_background_color = 656;
        @ColorRes
        public static final int mtrl_textinput_hovered_box_stroke_color = 657;
        @ColorRes
        public static final int notification_action_color_filter = 658;
        @ColorRes
        public static final int notification_icon_bg_color = 659;
        @ColorRes
        public static final int notification_material_background_media_default_color = 660;
        @ColorRes
        public static final int primary_dark_material_dark = 661;
        @ColorRes
        public static final int primary_dark_material_light = 662;
        @ColorRes
        public static final int primary_material_dark = 663;
        @ColorRes
        public static final int primary_material_light = 664;
        @ColorRes
        public static final int primary_text_default_material_dark = 665;
        @ColorRes
        public static final int primary_text_default_material_light = 666;
        @ColorRes
        public static final int primary_text_disabled_material_dark = 667;
        @ColorRes
        public static final int primary_text_disabled_material_light = 668;
        @ColorRes
        public static final int ripple_material_dark = 669;
        @ColorRes
        public static final int ripple_material_light = 670;
        @ColorRes
        public static final int secondary_text_default_material_dark = 671;
        @ColorRes
        public static final int secondary_text_default_material_light = 672;
        @ColorRes
        public static final int secondary_text_disabled_material_dark = 673;
        @ColorRes
        public static final int secondary_text_disabled_material_light = 674;
        @ColorRes
        public static final int switch_thumb_disabled_material_dark = 675;
        @ColorRes
        public static final int switch_thumb_disabled_material_light = 676;
        @ColorRes
        public static final int switch_thumb_material_dark = 677;
        @ColorRes
        public static final int switch_thumb_material_light = 678;
        @ColorRes
        public static final int switch_thumb_normal_material_dark = 679;
        @ColorRes
        public static final int switch_thumb_normal_material_light = 680;
        @ColorRes
        public static final int tooltip_background_dark = 681;
        /**
         * tooltip_background_light, at 682, is the highest color value. There is a gap to
         * drawable's first value, 902, with no class in this file using 683 through 901.
         */
        @ColorRes
        public static final int tooltip_background_light = 682;
    }

    public static final class bool {
        @BoolRes
        public static final int abc_action_bar_embed_tabs = 551;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 552;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 553;
        @BoolRes
        public static final int mtrl_btn_textappearance_all_caps = 554;

    }

    public static final class anim {
        /**
         * abc_fade_in is 1. Each following entry is one higher, so abc_slide_out_top, the tenth,
         * is 10.
         */
        @AnimRes
        public static final int abc_fade_in = 1;
        @AnimRes
        public static final int abc_fade_out = 2;
        @AnimRes
        public static final int abc_grow_fade_in_from_bottom = 3;
        @AnimRes
        public static final int abc_popup_enter = 4;
        @AnimRes
        public static final int abc_popup_exit = 5;
        @AnimRes
        public static final int abc_shrink_fade_out_from_bottom = 6;
        @AnimRes
        public static final int abc_slide_in_bottom = 7;
        @AnimRes
        public static final int abc_slide_in_top = 8;
        @AnimRes
        public static final int abc_slide_out_bottom = 9;
        @AnimRes
        public static final int abc_slide_out_top = 10;
        @AnimRes
        public static final int abc_tooltip_enter = 11;
        @AnimRes
        public static final int abc_tooltip_exit = 12;
        /**
         * The design_ animation entries take 13 to 16. design_snackbar_out, at 16, is the last
         * anim value.
         */
        @AnimRes
        public static final int design_bottom_sheet_slide_in = 13;
        @AnimRes
        public static final int design_bottom_sheet_slide_out = 14;
        @AnimRes
        public static final int design_snackbar_in = 15;
        @AnimRes
        public static final int design_snackbar_out = 16;
    }
}
