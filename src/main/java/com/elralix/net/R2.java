package com.elralix.net;

import androidx.annotation.StyleableRes;

/**
 * Holds only compile-time int constants grouped by resource kind. Every field is a constant
 * variable, so javac copies its value into each class that reads it. A changed value reaches a
 * caller only after that caller is recompiled as well.
 */
public final class R2 {

    /**
     * Each field here is a static final int set from a constant expression. That is what lets it
     * be used as an annotation element value or a switch case label; a non-final field would be
     * rejected in both places.
     */
    public static final class styleable {

        @StyleableRes
        public static final int CardView_contentPaddingRight = 0x0000080e;

        @StyleableRes
        public static final int CardView_contentPaddingTop = 0x0000080f;

        /**
         * The ChipGroup values run 0x832 to 0x837, above every Chip value (0x810 to 0x831), even
         * though they are written first. Source order is therefore not value order, so never infer
         * one constant from its neighbour's place in the file.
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
         * The Chip entries take 0x810 through 0x831, one apart in the order written: 0x831 - 0x810
         * + 1 = 34 constants. Names with an android_ segment stand for attributes from the
         * platform android namespace; the rest come from the app namespace.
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

        /**
         * The same attribute name under different styleables gets separate values.
         * Chip_hideMotionSpec is 0x82b while FloatingActionButton_hideMotionSpec is 0x8f7, so a
         * constant from one styleable cannot stand in for the other.
         */
        @StyleableRes
        public static final int Chip_hideMotionSpec = 0x0000082b;

        @StyleableRes
        public static final int Chip_iconEndPadding = 0x0000082c;

        @StyleableRes
        public static final int Chip_iconStartPadding = 0x0000082d;

        @StyleableRes
        public static final int Chip_rippleColor = 0x0000082e;

        @StyleableRes
        public static final int Chip_showMotionSpec = 0x0000082f;

        @StyleableRes
        public static final int Chip_textEndPadding = 0x00000830;

        @StyleableRes
        public static final int Chip_textStartPadding = 0x00000831;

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
         * These names belong to the styleable CollapsingToolbarLayout_Layout, not to
         * CollapsingToolbarLayout. The prefix must be read whole up to the attribute name, even
         * though the values carry straight on from 0x847 to 0x848.
         */
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 0x00000848;

        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 0x00000849;

        /**
         * ColorStateListItem_alpha (0x84a) and ColorStateListItem_android_alpha (0x84b) are two
         * separate keys. The app-namespace and platform-namespace attributes of the same name are
         * looked up independently, and one does not alias the other.
         */
        @StyleableRes
        public static final int ColorStateListItem_alpha = 0x0000084a;

        @StyleableRes
        public static final int ColorStateListItem_android_alpha = 0x0000084b;

        @StyleableRes
        public static final int ColorStateListItem_android_color = 0x0000084c;

        @StyleableRes
        public static final int CompoundButton_android_button = 0x0000084d;

        @StyleableRes
        public static final int CompoundButton_buttonTint = 0x0000084e;

        @StyleableRes
        public static final int CompoundButton_buttonTintMode = 0x0000084f;

        /**
         * ConstraintLayout_Layout spans 0x850 through 0x88b. ConstraintLayout_placeholder follows
         * directly at 0x88c, so the boundary between the two styleables is visible only in the
         * names.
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

        @StyleableRes
        public static final int ConstraintLayout_placeholder_content = 0x0000088c;

        @StyleableRes
        public static final int ConstraintLayout_placeholder_emptyVisibility = 0x0000088d;

        /**
         * ConstraintSet repeats most attribute names from ConstraintLayout_Layout, but with its
         * own values. For example, layout_constraintCircle is 0x861 under ConstraintLayout_Layout
         * and 0x8b4 under ConstraintSet. Code reading one styleable must use that styleable's
         * constants.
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
         * ConstraintSet_barrierAllowsGoneWidgets is 0x8a9, not the 0x855 used under
         * ConstraintLayout_Layout. From here on, ConstraintSet keeps the app-namespace names
         * without the android_ segment.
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
         * The CoordinatorLayout and CoordinatorLayout_Layout constants run on from ConstraintSet
         * without a gap (0x8dd, then 0x8de). Each group is again told apart only by its name
         * prefix.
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

        @StyleableRes
        public static final int DesignTheme_bottomSheetDialogTheme = 0x000008e7;

        @StyleableRes
        public static final int DesignTheme_bottomSheetStyle = 0x000008e8;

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
         * FloatingActionButton_rippleColor is 0x8fb, separate from Chip_rippleColor at 0x82e. The
         * two are not interchangeable even though the attribute names match.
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
         * This is the only value in the class that is not exactly one above the value before it:
         * 0x8fc is followed by 0x8fe, and no field here holds 0x8fd. Its name carries a
         * Behavior_Layout segment, so it belongs to a styleable distinct from
         * FloatingActionButton.
         */
        @StyleableRes
        public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 0x000008fe;
    }
}
