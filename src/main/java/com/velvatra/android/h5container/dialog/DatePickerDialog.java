/*
 * Bottom dialog with three wheels (year, month, day) that starts from a "yyyy-MM-dd" argument and,
 * on confirm, hands the chosen date back in the same format. initViews parses the argument into
 * text fields, finds their positions in the year list (1970 to the current year) and the month
 * list, then builds the day wheel from the parsed year and month as ints. The day list is rebuilt
 * on every year or month change, because its length depends on both: February has 28 or 29 days.
 * After a year change the selected day text is kept, but after a month change it is reset to "01".
 */
package com.velvatra.android.h5container.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.dialog.BaseDialogFragment;
import com.elralix.ui.widget.spinnerwheel.AbstractWheel;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;
import com.velvatra.h5container.R;
import com.velvatra.util.base.ScreenUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 年月日选择器弹窗
 * <p>
 * 获取年份从1970年-当前年份
 * 闰年逻辑
 */
public class DatePickerDialog extends BaseDialogFragment {

    /**
     * 默认日期
     */
    public static final String DEFAULT_DATE = "1970-01-01";

    /**
     * 选中日期参数key
     */
    private static final String KEY_SELECT_DATE = "selectDate";

    /**
     * 默认日
     */
    private static final String DEFAULT_DAY = "01";

    /**
     * 选择器监听
     */
    private OnSelectDateListener listener;

    /**
     * 年
     */
    private List<String> years;

    /**
     * 年份滚轮选中position
     */
    private int selectedYearIndex;

    /**
     * Year wheel. It is bound in initViews, and its position is read again in onConfirm.
     */
    WheelVerticalView yearWheel;

    /**
     * 月
     */
    private List<String> months;
    /**
     * 月份滚轮选中position
     */
    private int selectedMonthIndex;

    WheelVerticalView monthWheel;

    /**
     * 日
     */
    private List<String> days;

    /**
     * 日份滚轮选中position
     */
    private int selectedDayIndex;

    WheelVerticalView dayWheel;


    /**
     * 选中年
     */
    private String selectedYearText;
    /**
     * 选中月
     */
    private String selectedMonthText;
    /**
     * 选中日
     */
    private String selectedDayText;


    /**
     * 用于计算天数
     */
    private int selectedYear;
    /**
     * Month as 1 to 12, parsed from the month text. buildDays uses it with selectedYear to size
     * the day list.
     */
    private int selectedMonth;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them. All input
     * comes from the arguments Bundle.
     */
    public DatePickerDialog() {
        AppMethodBeat.i(22078);
        AppMethodBeat.o(22078);
    }

    /**
     * 工厂方法，创建相应的fragment
     */
    public static DatePickerDialog newInstance(String date) {
        // A null or empty date becomes "1970-01-01". The value goes into the arguments so it
        // survives the fragment being recreated.
        AppMethodBeat.i(22077);
        if (TextUtils.isEmpty(date)) {
            date = DEFAULT_DATE;
        }
        Bundle args = new Bundle();
        args.putString(KEY_SELECT_DATE, date);
        DatePickerDialog fragment = new DatePickerDialog();
        fragment.setArguments(args);
        AppMethodBeat.o(22077);
        return fragment;
    }


    /**
     * Sizes the window to full screen width and a third of screen height. For example, a screen
     * 1920 px tall gives a 640 px dialog. If the window is null, the layout is left as is.
     */
    @Override
    public void onStart() {
        AppMethodBeat.i(22078);
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            AppMethodBeat.o(22078);
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = getDimAmount();
        dialogWindow.setGravity(getGravity());
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.addFlags(getWindowFlags());
        dialogWindow.setWindowAnimations(R.style.BottomEnterAnimation);
        lp.width = ScreenUtil.getScreenWidth(getContext());
        lp.height = ScreenUtil.getScreenHeight(getContext()) / 3;
        dialogWindow.setAttributes(lp);
        AppMethodBeat.o(22078);
    }

    /**
     * Makes the window sit at the bottom of the screen; onStart applies this value.
     */
    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_date_picker;
    }

    /**
     * Order matters here. loadArguments must run before the index searches that read
     * selectedYearText and selectedMonthText, and both ints must be applied before updateDayWheel
     * builds the day list.
     */
    @Override
    public void initViews() {
        AppMethodBeat.i(22078);
        // The lambda consumes only the search key, so that key does nothing while the dialog is
        // open. Every other key is handled normally.
        getDialog().setOnKeyListener((DialogInterface.OnKeyListener) (dialog, keyCode, event) -> isSearchKey(dialog, keyCode, event));

        rootView.findViewById(R.id.tvCancel).setOnClickListener(view -> onCancel(view));
        rootView.findViewById(R.id.tvSure).setOnClickListener(view -> onConfirm(view));
        yearWheel = rootView.findViewById(R.id.wvYear);
        monthWheel = rootView.findViewById(R.id.wvMonth);
        dayWheel = rootView.findViewById(R.id.wvDay);

        loadArguments();

        //初始化年
        years = buildYears();
        // If no year matches (for example, a year before 1970), selectedYearIndex keeps its
        // default of 0, so 1970 is shown.
        for (int i = 0; i < years.size(); i++) {
            if (selectedYearText.equals(years.get(i))) {
                selectedYearIndex = i;
                break;
            }
        }
        // Sets selectedYear, which buildDays needs for the leap-year check.
        applySelectedYear(years, selectedYearIndex);
        DatePickerAdapter yearAdapter = createAdapter(years);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(selectedYearIndex);

        //滚动监听
        yearWheel.addChangingListener((wheel, oldValue, newValue) -> onYearChanged(wheel, oldValue, newValue));


        //初始化月
        months = buildMonths();
        // If no month matches, the index stays 0, which is January.
        for (int i = 0; i < months.size(); i++) {
            if (selectedMonthText.equals(months.get(i))) {
                selectedMonthIndex = i;
                break;
            }
        }
        applySelectedMonth(months, selectedMonthIndex);

        DatePickerAdapter monthAdapter = createAdapter(months);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(selectedMonthIndex);

        monthWheel.addChangingListener((wheel, oldValue, newValue) -> onMonthChanged(wheel, oldValue, newValue));

        //初始化日
        updateDayWheel(selectedYear, selectedMonth);
        AppMethodBeat.o(22078);
    }

    /**
     * 取消事件
     */
    private void onCancel(View view) {
        AppMethodBeat.i(22084);
        dismiss();
        AppMethodBeat.o(22084);
    }

    /**
     * 年份滚动
     */
    private void onYearChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // The day text is captured before the list is rebuilt, so the same day stays selected. For
        // example, "15" stays 15. If that day is missing in the new list (29 February going to a
        // non-leap year), selectDayIndex falls back to index 0.
        AppMethodBeat.i(22086);
        applySelectedYear(years, newValue);
        selectedDayText = days.get(dayWheel.getCurrentItem());
        updateDayWheel(selectedYear, selectedMonth);
        AppMethodBeat.o(22086);
    }

    /**
     * 月份滚动
     */
    private void onMonthChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // Resetting to "01" makes every month change select the first day of the month.
        AppMethodBeat.i(22086);
        selectedMonthIndex = newValue;
        selectedDayText = DEFAULT_DAY;
        applySelectedMonth(months, newValue);
        updateDayWheel(selectedYear, selectedMonth);
        AppMethodBeat.o(22086);
    }

    /**
     * 初始化参数
     */
    private void loadArguments() {
        // If there are no arguments or the date is empty, the three text fields stay null.
        AppMethodBeat.i(22078);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String date = arguments.getString(KEY_SELECT_DATE);
            if (!TextUtils.isEmpty(date)) {
                try {
                    // Expects the yyyy-MM-dd layout: for "2001-07-15" year is "2001", month "07"
                    // and day the last two characters "15". A shorter string throws and the parts
                    // left unset fall back to DEFAULT_DATE.
                    selectedYearText = date.substring(0, 4);
                    selectedMonthText = date.substring(5, 7);
                    selectedDayText = date.substring(date.length() - 2);
                } catch (Exception ignore) {
                    // Only the fields the failed substring left null are filled, so a year parsed
                    // before the failure is kept.
                    if (selectedYearText == null) selectedYearText = DEFAULT_DATE.substring(0, 4);
                    if (selectedMonthText == null) selectedMonthText = DEFAULT_DATE.substring(5, 7);
                    if (selectedDayText == null) selectedDayText = DEFAULT_DAY;
                }
            }
        }
        AppMethodBeat.o(22078);
    }


    /**
     * 获取选中年份
     */
    private void applySelectedYear(List<String> years, int index) {
        // Turns the year text at index into an int; for example, "2001" gives 2001.
        AppMethodBeat.i(22079);
        selectedYear = Integer.parseInt(years.get(index));
        AppMethodBeat.o(22079);
    }

    /**
     * 获取选中月份
     */
    private void applySelectedMonth(List<String> months, int index) {
        AppMethodBeat.i(22079);
        // Integer.parseInt accepts the leading zero, so "07" gives 7, which matches the cases in
        // buildDays.
        selectedMonth = Integer.parseInt(months.get(index));
        AppMethodBeat.o(22079);
    }

    /**
     * 刷新日数据格式
     */
    private void updateDayWheel(int year, int month) {
        // A new list and a new adapter are made on each call. selectDayIndex has to run after days
        // is replaced, because it searches the new list.
        AppMethodBeat.i(22080);
        days = buildDays(year, month);
        selectDayIndex();
        DatePickerAdapter dayAdapter = createAdapter(days);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(selectedDayIndex);
        AppMethodBeat.o(22080);
    }

    /**
     * 获取选中日份
     */
    private void selectDayIndex() {
        // "01" stands for the first entry, so the search is skipped and index 0 is used.
        AppMethodBeat.i(22078);
        if (DEFAULT_DAY.equals(selectedDayText)) {
            //选中的是初次进入或者选择月份时,默认选中DEFAULT_DAY
            selectedDayIndex = 0;
            AppMethodBeat.o(22078);
            return;
        }
        for (int i = 0; i < days.size(); i++) {
            if (selectedDayText.equals(days.get(i))) {
                selectedDayIndex = i;
                break;
            }
            // After each mismatch the index is set to 0, and a match overwrites it and breaks out.
            // With no match the result is 0. For example, "31" in a 30-day month selects "01".
            selectedDayIndex = 0;
        }
        AppMethodBeat.o(22078);
    }

    /**
     * 判断当前日期是否为闰年
     */
    private boolean isLeapYear(int year) {
        // Century years are leap years only when divisible by 400: 1900 gives false and 2000 gives
        // true. Other years need only be divisible by 4.
        if ((year) % 100 == 0) {
            return (year) % 400 == 0;
        }
        return (year) % 4 == 0;
    }

    /**
     * 构建Adapter
     */
    private DatePickerAdapter createAdapter(List<String> values) {
        // mContext comes from the base dialog class. Every wheel in this dialog gets its own
        // adapter from here.
        AppMethodBeat.i(22081);
        DatePickerAdapter adapter = new DatePickerAdapter(mContext, values);
        AppMethodBeat.o(22081);
        return adapter;
    }


    /**
     * 构建年份
     */
    private List<String> buildYears() {
        AppMethodBeat.i(22082);
        List<String> years = new ArrayList<>();
        // Reads the current year with the default locale and parses it back to an int to use as
        // the upper bound.
        String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
        int currentYear = Integer.parseInt(year);
        // Both ends are inclusive, so a current year of 2000 would give 31 entries, "1970" to
        // "2000".
        for (int i = 1970; i <= currentYear; i++) {
            years.add(i + "");
        }
        AppMethodBeat.o(22082);
        return years;
    }

    /**
     * 构建月份
     */
    private List<String> buildMonths() {
        AppMethodBeat.i(22082);
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Pads to two digits, so 7 becomes "07" and 12 stays "12", matching the MM part of the
            // date string.
            String s = "";
            if (i < 10) {
                s = "0" + i;
            } else {
                s += i;
            }
            months.add(s);
        }
        AppMethodBeat.o(22082);
        return months;
    }

    /**
     * 构建每月天数
     */
    private List<String> buildDays(int year, int month) {
        AppMethodBeat.i(22083);
        int days;
        // The default covers April, June, September and November, and also any value outside 1 to
        // 12, all giving 30.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                // For example, 2000 gives 29 and 1900 gives 28.
                days = isLeapYear(year) ? 29 : 28;
                break;
            default:
                days = 30;
                break;
        }
        List<String> daysList = new ArrayList<>();

        // Days are padded the same way as months, "01" to "31", so they join straight into the
        // "yyyy-MM-dd" string.
        for (int i = 1; i <= days; i++) {
            String s = "";
            if (i < 10) {
                s = "0" + i;
            } else {
                s += i;
            }
            daysList.add(s);
        }
        AppMethodBeat.o(22083);
        return daysList;
    }

    /**
     * 确认事件
     */
    private void onConfirm(View view) {
        AppMethodBeat.i(22084);
        // Values are read from the live wheel positions, not from the cached index fields.
        selectedYearText = years.get(yearWheel.getCurrentItem());
        selectedMonthText = months.get(monthWheel.getCurrentItem());
        selectedDayText = days.get(dayWheel.getCurrentItem());
        // Builds a string such as "2001-07-15".
        String date = selectedYearText + "-" + selectedMonthText + "-" + selectedDayText;
        // If parsing fails, the method returns without notifying the listener, and the dialog
        // stays open.
        Date selectedDate = parseDate(date);
        if (selectedDate == null) {
            AppMethodBeat.o(22084);
            return;
        }
        if (listener != null) {
            // The listener gets the string, not the parsed Date.
            listener.onDateSelected(date);
        }
        dismiss();
        AppMethodBeat.o(22084);
    }


    /**
     * 字符串转date
     */
    public static Date parseDate(String date) {
        // Returns null when the text does not match "yyyy-MM-dd". SimpleDateFormat is lenient by
        // default, so out-of-range fields are rolled over rather than rejected.
        AppMethodBeat.i(22085);
        Date result;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            result = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            AppMethodBeat.o(22085);
            return null;
        }
        AppMethodBeat.o(22085);
        return result;
    }

    /**
     * The listener is held only in this field and not in the arguments, so a recreated dialog has
     * none until it is set again.
     */
    public void setOnSelectDateListener(OnSelectDateListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the date as "yyyy-MM-dd", for example "2001-07-15".
     */
    public interface OnSelectDateListener {
        void onDateSelected(String date);
    }


    /**
     * Returning true consumes the search key. False lets the dialog handle every other key.
     */
    private static boolean isSearchKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) return true;
        return false;
    }
}
