package com.velvatra.android.share.qq;

import androidx.annotation.StyleRes;

/**
 * Holds the nested style resource constants, which are theme and widget style
 * identifiers.
 */
public final class R2 {
  /**
   * Each field is a static final int set from a literal, which makes it a compile-time constant.
   * javac copies the value into every class that reads it, so those classes keep the old number
   * until they are recompiled after a value here changes. Because these are constants, they may
   * appear in annotation arguments and in switch case labels, where a non-final field or a method
   * call is rejected.
   */
  public static final class style {
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_DayNight_BottomSheetDialog=0xcc1;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Dialog=0xcc2;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert=0xcc3;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert_Framework=0xcc4;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Light=0xcc5;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Light_BottomSheetDialog=0xcc6;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework=0xcc7;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog=0xcc8;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered=0xcc9;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date=0xcca;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Calendar=0xccb;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text=0xccc;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text_Day=0xccd;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Spinner=0xcce;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialCalendar=0xccf;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_MaterialCalendar_Fullscreen=0xcd0;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText=0xcd1;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox=0xcd2;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense=0xcd3;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox=0xcd4;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense=0xcd5;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Toolbar_Primary=0xcd6;
    @StyleRes
    public static final int ThemeOverlay_MaterialComponents_Toolbar_Surface=0xcd7;
    /**
     * Names are sorted by character code, not dictionary order. "ThemeOverlay_" comes before
     * "Theme_" because 'O' (79) is below '_' (95), which is why this block follows the overlays.
     * Position and value stay in step: Theme_AppCompat is the 24th field, and 0xcc1 + 23 = 0xcd8.
     */
    @StyleRes
    public static final int Theme_AppCompat=0xcd8;
    @StyleRes
    public static final int Theme_AppCompat_CompactMenu=0xcd9;
    @StyleRes
    public static final int Theme_AppCompat_DayNight=0xcda;
    @StyleRes
    public static final int Theme_AppCompat_DayNight_DarkActionBar=0xcdb;
    @StyleRes
    public static final int Theme_AppCompat_DayNight_Dialog=0xcdc;
    @StyleRes
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge=0xcdd;
    @StyleRes
    public static final int Theme_AppCompat_DayNight_Dialog_Alert=0xcde;
    @StyleRes
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth=0xcdf;
    @StyleRes
    public static final int Theme_AppCompat_DayNight_NoActionBar=0xce0;
    @StyleRes
    public static final int Theme_AppCompat_Dialog=0xce1;
    @StyleRes
    public static final int Theme_AppCompat_DialogWhenLarge=0xce2;
    @StyleRes
    public static final int Theme_AppCompat_Dialog_Alert=0xce3;
    @StyleRes
    public static final int Theme_AppCompat_Dialog_MinWidth=0xce4;
    @StyleRes
    public static final int Theme_AppCompat_Empty=0xce5;
    @StyleRes
    public static final int Theme_AppCompat_Light=0xce6;
    @StyleRes
    public static final int Theme_AppCompat_Light_DarkActionBar=0xce7;
    @StyleRes
    public static final int Theme_AppCompat_Light_Dialog=0xce8;
    @StyleRes
    public static final int Theme_AppCompat_Light_DialogWhenLarge=0xce9;
    @StyleRes
    public static final int Theme_AppCompat_Light_Dialog_Alert=0xcea;
    @StyleRes
    public static final int Theme_AppCompat_Light_Dialog_MinWidth=0xceb;
    @StyleRes
    public static final int Theme_AppCompat_Light_NoActionBar=0xcec;
    @StyleRes
    public static final int Theme_AppCompat_NoActionBar=0xced;
    @StyleRes
    public static final int Theme_Design=0xcee;
    @StyleRes
    public static final int Theme_Design_BottomSheetDialog=0xcef;
    @StyleRes
    public static final int Theme_Design_Light=0xcf0;
    @StyleRes
    public static final int Theme_Design_Light_BottomSheetDialog=0xcf1;
    @StyleRes
    public static final int Theme_Design_Light_NoActionBar=0xcf2;
    @StyleRes
    public static final int Theme_Design_NoActionBar=0xcf3;
    @StyleRes
    public static final int Theme_MaterialComponents=0xcf4;
    @StyleRes
    public static final int Theme_MaterialComponents_BottomSheetDialog=0xcf5;
    @StyleRes
    public static final int Theme_MaterialComponents_Bridge=0xcf6;
    @StyleRes
    public static final int Theme_MaterialComponents_CompactMenu=0xcf7;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight=0xcf8;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_BottomSheetDialog=0xcf9;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Bridge=0xcfa;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_DarkActionBar=0xcfb;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_DarkActionBar_Bridge=0xcfc;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog=0xcfd;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_DialogWhenLarge=0xcfe;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog_Alert=0xcff;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge=0xd00;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog_Bridge=0xd01;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize=0xd02;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize_Bridge=0xd03;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth=0xd04;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth_Bridge=0xd05;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_NoActionBar=0xd06;
    @StyleRes
    public static final int Theme_MaterialComponents_DayNight_NoActionBar_Bridge=0xd07;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog=0xd08;
    /**
     * The same character-code order puts DialogWhenLarge (0xd09) ahead of Dialog_Alert (0xd0a),
     * since 'W' (87) is below '_' (95). A shorter name that is a prefix of a longer one comes
     * first, as Dialog (0xd08) does.
     */
    @StyleRes
    public static final int Theme_MaterialComponents_DialogWhenLarge=0xd09;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog_Alert=0xd0a;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog_Alert_Bridge=0xd0b;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog_Bridge=0xd0c;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog_FixedSize=0xd0d;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog_FixedSize_Bridge=0xd0e;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog_MinWidth=0xd0f;
    @StyleRes
    public static final int Theme_MaterialComponents_Dialog_MinWidth_Bridge=0xd10;
    @StyleRes
    public static final int Theme_MaterialComponents_Light=0xd11;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_BarSize=0xd12;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_BottomSheetDialog=0xd13;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Bridge=0xd14;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_DarkActionBar=0xd15;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge=0xd16;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog=0xd17;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_DialogWhenLarge=0xd18;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog_Alert=0xd19;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog_Alert_Bridge=0xd1a;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog_Bridge=0xd1b;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog_FixedSize=0xd1c;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog_FixedSize_Bridge=0xd1d;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth=0xd1e;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth_Bridge=0xd1f;
    /**
     * LargeTouch falls between the Dialog_ names and NoActionBar only because 'D' < 'L' < 'N'.
     * Light_BarSize at 0xd12 sits just after Light for the same reason. The values keep climbing
     * by one through both.
     */
    @StyleRes
    public static final int Theme_MaterialComponents_Light_LargeTouch=0xd20;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_NoActionBar=0xd21;
    @StyleRes
    public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge=0xd22;
    @StyleRes
    public static final int Theme_MaterialComponents_NoActionBar=0xd23;
    @StyleRes
    public static final int Theme_MaterialComponents_NoActionBar_Bridge=0xd24;
    /**
     * Widget_ names follow every Theme name because 'W' is above 'T'. 0xd25 continues directly
     * from 0xd24, so the theme and widget fields form one unbroken run of values.
     */
    @StyleRes
    public static final int Widget_AppCompat_ActionBar=0xd25;
    @StyleRes
    public static final int Widget_AppCompat_ActionBar_Solid=0xd26;
    @StyleRes
    public static final int Widget_AppCompat_ActionBar_TabBar=0xd27;
    @StyleRes
    public static final int Widget_AppCompat_ActionBar_TabText=0xd28;
    @StyleRes
    public static final int Widget_AppCompat_ActionBar_TabView=0xd29;
    @StyleRes
    public static final int Widget_AppCompat_ActionButton=0xd2a;
    @StyleRes
    public static final int Widget_AppCompat_ActionButton_CloseMode=0xd2b;
    @StyleRes
    public static final int Widget_AppCompat_ActionButton_Overflow=0xd2c;
    @StyleRes
    public static final int Widget_AppCompat_ActionMode=0xd2d;
    @StyleRes
    public static final int Widget_AppCompat_ActivityChooserView=0xd2e;
    @StyleRes
    public static final int Widget_AppCompat_AutoCompleteTextView=0xd2f;
    @StyleRes
    public static final int Widget_AppCompat_Button=0xd30;
    @StyleRes
    public static final int Widget_AppCompat_ButtonBar=0xd31;
    @StyleRes
    public static final int Widget_AppCompat_ButtonBar_AlertDialog=0xd32;
    @StyleRes
    public static final int Widget_AppCompat_Button_Borderless=0xd33;
    @StyleRes
    public static final int Widget_AppCompat_Button_Borderless_Colored=0xd34;
    @StyleRes
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog=0xd35;
    @StyleRes
    public static final int Widget_AppCompat_Button_Colored=0xd36;
    @StyleRes
    public static final int Widget_AppCompat_Button_Small=0xd37;
    @StyleRes
    public static final int Widget_AppCompat_CompoundButton_CheckBox=0xd38;
    @StyleRes
    public static final int Widget_AppCompat_CompoundButton_RadioButton=0xd39;
    @StyleRes
    public static final int Widget_AppCompat_CompoundButton_Switch=0xd3a;
    @StyleRes
    public static final int Widget_AppCompat_DrawerArrowToggle=0xd3b;
    @StyleRes
    public static final int Widget_AppCompat_DropDownItem_Spinner=0xd3c;
    @StyleRes
    public static final int Widget_AppCompat_EditText=0xd3d;
    @StyleRes
    public static final int Widget_AppCompat_ImageButton=0xd3e;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar=0xd3f;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_Solid=0xd40;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse=0xd41;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabBar=0xd42;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse=0xd43;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabText=0xd44;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse=0xd45;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabView=0xd46;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse=0xd47;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionButton=0xd48;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode=0xd49;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionButton_Overflow=0xd4a;
    /**
     * ActionMode_Inverse comes before ActivityChooserView because the names first differ at 'o'
     * against 'v'. The value is still the previous one plus one.
     */
    @StyleRes
    public static final int Widget_AppCompat_Light_ActionMode_Inverse=0xd4b;
    @StyleRes
    public static final int Widget_AppCompat_Light_ActivityChooserView=0xd4c;
    @StyleRes
    public static final int Widget_AppCompat_Light_AutoCompleteTextView=0xd4d;
    @StyleRes
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner=0xd4e;
    @StyleRes
    public static final int Widget_AppCompat_Light_ListPopupWindow=0xd4f;
    @StyleRes
    public static final int Widget_AppCompat_Light_ListView_DropDown=0xd50;
    @StyleRes
    public static final int Widget_AppCompat_Light_PopupMenu=0xd51;
    @StyleRes
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow=0xd52;
    @StyleRes
    public static final int Widget_AppCompat_Light_SearchView=0xd53;
    @StyleRes
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar=0xd54;
    @StyleRes
    public static final int Widget_AppCompat_ListMenuView=0xd55;
    @StyleRes
    public static final int Widget_AppCompat_ListPopupWindow=0xd56;
    @StyleRes
    public static final int Widget_AppCompat_ListView=0xd57;
    @StyleRes
    public static final int Widget_AppCompat_ListView_DropDown=0xd58;
    @StyleRes
    public static final int Widget_AppCompat_ListView_Menu=0xd59;
    @StyleRes
    public static final int Widget_AppCompat_NotificationActionContainer=0xd5a;
    @StyleRes
    public static final int Widget_AppCompat_NotificationActionText=0xd5b;
    @StyleRes
    public static final int Widget_AppCompat_PopupMenu=0xd5c;
    @StyleRes
    public static final int Widget_AppCompat_PopupMenu_Overflow=0xd5d;
    @StyleRes
    public static final int Widget_AppCompat_PopupWindow=0xd5e;
    @StyleRes
    public static final int Widget_AppCompat_ProgressBar=0xd5f;
    @StyleRes
    public static final int Widget_AppCompat_ProgressBar_Horizontal=0xd60;
    @StyleRes
    public static final int Widget_AppCompat_RatingBar=0xd61;
    @StyleRes
    public static final int Widget_AppCompat_RatingBar_Indicator=0xd62;
    @StyleRes
    public static final int Widget_AppCompat_RatingBar_Small=0xd63;
    @StyleRes
    public static final int Widget_AppCompat_SearchView=0xd64;
    @StyleRes
    public static final int Widget_AppCompat_SearchView_ActionBar=0xd65;
    @StyleRes
    public static final int Widget_AppCompat_SeekBar=0xd66;
    @StyleRes
    public static final int Widget_AppCompat_SeekBar_Discrete=0xd67;
    @StyleRes
    public static final int Widget_AppCompat_Spinner=0xd68;
    @StyleRes
    public static final int Widget_AppCompat_Spinner_DropDown=0xd69;
    @StyleRes
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar=0xd6a;
    @StyleRes
    public static final int Widget_AppCompat_Spinner_Underlined=0xd6b;
    @StyleRes
    public static final int Widget_AppCompat_TextView=0xd6c;
    @StyleRes
    public static final int Widget_AppCompat_TextView_SpinnerItem=0xd6d;
    @StyleRes
    public static final int Widget_AppCompat_Toolbar=0xd6e;
    @StyleRes
    public static final int Widget_AppCompat_Toolbar_Button_Navigation=0xd6f;
    /**
     * The Widget_Compat_ entries come after all Widget_AppCompat_ entries only because 'C' is
     * above 'A' in the sort. Their values, 0xd70 and 0xd71, continue the same single-step run.
     */
    @StyleRes
    public static final int Widget_Compat_NotificationActionContainer=0xd70;
    @StyleRes
    public static final int Widget_Compat_NotificationActionText=0xd71;
    @StyleRes
    public static final int Widget_Design_AppBarLayout=0xd72;
    @StyleRes
    public static final int Widget_Design_BottomNavigationView=0xd73;
    @StyleRes
    public static final int Widget_Design_BottomSheet_Modal=0xd74;
    @StyleRes
    public static final int Widget_Design_CollapsingToolbar=0xd75;
    @StyleRes
    public static final int Widget_Design_FloatingActionButton=0xd76;
    @StyleRes
    public static final int Widget_Design_NavigationView=0xd77;
    @StyleRes
    public static final int Widget_Design_ScrimInsetsFrameLayout=0xd78;
    @StyleRes
    public static final int Widget_Design_Snackbar=0xd79;
    @StyleRes
    public static final int Widget_Design_TabLayout=0xd7a;
    @StyleRes
    public static final int Widget_Design_TextInputEditText=0xd7b;
    @StyleRes
    public static final int Widget_Design_TextInputLayout=0xd7c;
    /**
     * Widget_MaterialComponents_ starts at 0xd7d, directly after the last Widget_Design_ value,
     * 0xd7c. No block here skips or reuses a number.
     */
    @StyleRes
    public static final int Widget_MaterialComponents_ActionBar_Primary=0xd7d;
    @StyleRes
    public static final int Widget_MaterialComponents_ActionBar_PrimarySurface=0xd7e;
    @StyleRes
    public static final int Widget_MaterialComponents_ActionBar_Solid=0xd7f;
    @StyleRes
    public static final int Widget_MaterialComponents_ActionBar_Surface=0xd80;
    @StyleRes
    public static final int Widget_MaterialComponents_AppBarLayout_Primary=0xd81;
    @StyleRes
    public static final int Widget_MaterialComponents_AppBarLayout_PrimarySurface=0xd82;
    @StyleRes
    public static final int Widget_MaterialComponents_AppBarLayout_Surface=0xd83;
    @StyleRes
    public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox=0xd84;
    @StyleRes
    public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox_Dense=0xd85;
    @StyleRes
    public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox=0xd86;
    @StyleRes
    public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense=0xd87;
    @StyleRes
    public static final int Widget_MaterialComponents_Badge=0xd88;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomAppBar=0xd89;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomAppBar_Colored=0xd8a;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomAppBar_PrimarySurface=0xd8b;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomNavigationView=0xd8c;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomNavigationView_Colored=0xd8d;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomNavigationView_PrimarySurface=0xd8e;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomSheet=0xd8f;
    @StyleRes
    public static final int Widget_MaterialComponents_BottomSheet_Modal=0xd90;
    @StyleRes
    public static final int Widget_MaterialComponents_Button=0xd91;
    @StyleRes
    public static final int Widget_MaterialComponents_Button_Icon=0xd92;
    @StyleRes
    public static final int Widget_MaterialComponents_Button_OutlinedButton=0xd93;
    @StyleRes
    public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon=0xd94;
    /**
     * This last value is 0xd95, which is 0xcc1 + 212 (0xd4), matching 213 fields. If a field is
     * added or removed in the middle, keeping the one-step run means moving every later value by
     * one. Every class that reads those values must then be recompiled, because the old numbers
     * are copied into them.
     */
    @StyleRes
    public static final int Widget_MaterialComponents_Button_TextButton=0xd95;
  }
}
