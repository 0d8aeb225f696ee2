/*
 * Shows a full-screen popup where the user picks a start and an end time of day on three wheels
 * (上午/下午, hour 1–12, minute 0–59). Tapping the start or end label sets startSelected and moves the
 * wheels to that stored time. Any wheel change rebuilds a text such as "下午02:30", parses it to a
 * timestamp on today's date and stores it as the start or the end. A start earlier than now is
 * ignored, and an end that is not after the start is pushed one day later. Confirm hands both
 * timestamps to the listener and dismisses, and every dismissal reports onDismiss.
 */
package com.ixrovio.anchorcenter.livevideo

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.view.WheelView
import com.mivomex.common.util.DateUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
描述：选择开播时间弹窗
 */
class TimeSelectPopupWindow {

    private var listener: OnTimePopupWindowListener

    @SuppressLint("InflateParams")
    constructor(context: Context, listener: OnTimePopupWindowListener) {
        // The lists must exist before initView, which loads them into the wheels; the loop fills
        // hours with 1..12 and minutes with 0..59.
        listDay = ArrayList<String>()
        listDay.add("上午")
        listDay.add("下午")
        listHour = ArrayList<Int>()
        listMinute = ArrayList<Int>()
        for (i in 0 until 60) {
            if (i in 1..12) {
                listHour.add(i)
            }
            listMinute.add(i)
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.anchorcenter_window_timeselect, null)
        this.listener = listener
        // Order matters: initView assigns the wheels that the listeners set up in
        // initTimeSelectedListener read.
        initView()
        initTimeSelectedListener()
        initPopupWindow()
        // Starts in end-time mode with neither label highlighted, so wheel changes made before a
        // label is tapped set the end time.
        startSelected = false
    }

    private fun initView() {
        tvStartTime = rootView.findViewById<View>(R.id.start) as TextView
        tvEndTime = rootView.findViewById<View>(R.id.end) as TextView
        tvStartTime.setOnClickListener { selectStartTime() }
        tvEndTime.setOnClickListener { selectEndTime() }
        rootView.findViewById<View>(R.id.confirm).setOnClickListener {
            // Passes the stored millisecond timestamps; a value that was never chosen is still 0.
            listener.onTimeSelected(startTime, endTime)
            popupWindow.dismiss()
        }
        wvAmOrPm = rootView.findViewById<View>(R.id.amOrPm) as WheelView<String>
        wvHour = rootView.findViewById<View>(R.id.hour) as WheelView<Int>
        wvMinute = rootView.findViewById<View>(R.id.minute) as WheelView<Int>
        var amPmIndex = 0
        for (i in 0 until listDay.size) {
            if (TextUtils.equals(listDay[i], "上午")) {
                amPmIndex = i
                break
            }
        }
        wvAmOrPm.setDatas(listDay, amPmIndex)
        // Index 11 of 1..12 is 12 and index 59 of the minutes is 59, so the wheels open at
        // 上午12:59.
        wvHour.setDatas(listHour, 11)
        wvMinute.setDatas(listMinute, 59)
    }

    // 任一滚轮变化时，用三个滚轮的当前值拼出时间文本，如 "上午09:30"
    private fun initTimeSelectedListener() {
        // Each listener takes the new value from its own wheel and reads the other two wheels
        // through selectedItemData.
        wvAmOrPm.setOnItemSelectedListener { _, data, _ ->
            val timeText = data + formatTimeUnit(wvHour.selectedItemData) + ":" + formatTimeUnit(wvMinute.selectedItemData)
            applySelectedTime(timeText)
        }
        wvHour.setOnItemSelectedListener { _, data, _ ->
            val timeText = wvAmOrPm.selectedItemData + formatTimeUnit(data) + ":" + formatTimeUnit(wvMinute.selectedItemData)
            applySelectedTime(timeText)
        }
        wvMinute.setOnItemSelectedListener { _, data, _ ->
            val timeText = wvAmOrPm.selectedItemData + formatTimeUnit(wvHour.selectedItemData) + ":" + formatTimeUnit(data)
            applySelectedTime(timeText)
        }
    }

    private fun initPopupWindow() {
        // -1 is MATCH_PARENT for both width and height, so the window covers the whole screen.
        popupWindow = PopupWindow(rootView, -1, -1)
        popupWindow.setAnimationStyle(R.style.BottomPopupWindowStyle)
        popupWindow.setFocusable(true)
        popupWindow.setOutsideTouchable(true)
        popupWindow.update()
        // Fires on every dismissal, including the one that follows confirm.
        popupWindow.setOnDismissListener { listener.onDismiss() }
        rootView.setOnClickListener(null)
        rootView.setBackgroundColor(0)
    }

    var rootView: View
    lateinit var tvEndTime: TextView
    private lateinit var wvAmOrPm: WheelView<String>
    private lateinit var wvMinute: WheelView<Int>
    private lateinit var wvHour: WheelView<Int>
    lateinit var listDay: ArrayList<String>
    lateinit var tvStartTime: TextView
    private lateinit var popupWindow: PopupWindow
    lateinit var listHour: ArrayList<Int>
    lateinit var listMinute: ArrayList<Int>
    /**
     * True while the start label is active; applySelectedTime uses it to decide whether it writes
     * startTime or endTime.
     */
    var startSelected: Boolean
    private var startTime:Long = 0
    private var endTime:Long = 0

    private fun selectStartTime() {
        startSelected = true
        tvStartTime.isSelected = true
        tvEndTime.isSelected = false
        setWheelsToTime(startTime)
    }

    private fun selectEndTime() {
        startSelected = false
        tvStartTime.isSelected = false
        tvEndTime.isSelected = true

        setWheelsToTime(endTime)
    }

    /**
     * Maps a timestamp back onto the wheels: the AM_PM field picks the 上午/下午 entry, then
     * selectHourWheel and, through it, selectMinuteWheel set the other two wheels.
     */
    fun setWheelsToTime(time: Long) {
        var selected: String? = "上午"
        if (getAmPmIndex(time) == Calendar.PM) {
            selected = "下午"
        }
        var position = 0
        for (index in 0..listDay.size) {
            if (TextUtils.equals(listDay[index], selected)) {
                position = index
                break
            }
        }
        wvAmOrPm.setSelectedItemPosition(position)
        selectHourWheel(time)
    }

    fun getAmPmIndex(time: Long): Int {
        val instance = Calendar.getInstance()
        instance.setTime(Date(time))
        val amPm = instance.get(Calendar.AM_PM)
        return amPm
    }

    fun selectHourWheel(time: Long) {
        val calendar = Calendar.getInstance()
        calendar.setTime(Date(time))
        // Calendar.HOUR runs 0..11 while listHour holds 1..12, so 0 (midnight or noon) maps to 12;
        // for example 15:40 gives HOUR 3, which is found at position 2.
        val hour = if (calendar[Calendar.HOUR] == 0) 12 else calendar[Calendar.HOUR]
        var position = 0
        for (i in 0 until listHour.size) {
            if (listHour[i] == hour) {
                position = i
                break
            }
        }
        wvHour.setSelectedItemPosition(position)
        selectMinuteWheel(time)
    }

    fun selectMinuteWheel(time: Long) {
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        // listMinute holds 0..59 in order, so the position found equals the minute.
        val minute = calendar[Calendar.MINUTE]
        var position = 0
        for (i in 0..listMinute.size) {
            if (listMinute[i] == minute) {
                position = i
                break
            }
        }
        wvMinute.setSelectedItemPosition(position)
    }

    fun setStartTimeText(str:String) {
        tvStartTime.text = str
    }

    fun setEndTimeText(str:String) {
        tvEndTime.text = str
    }

    private fun applySelectedTime(time: String) {
        if (startSelected) {
            // A start in the past is dropped entirely, which leaves the start, the end and both
            // labels unchanged.
            if (!isTimeInPast(time)) {
                startTime = parseTime(time)
                setStartTimeText(time)
                // A new start can make the existing end no later than it, so the end is checked
                // again and its label refreshed.
                endTime = adjustEndTime(endTime)
                setEndTimeText(DateUtil.getFormatTime(endTime))
            }
        } else {
            // Assigned before adjustEndTime because that method compares the endTime field, not
            // its argument.
            endTime = parseTime(time)

            endTime = adjustEndTime(endTime)
            val dateString: String = DateUtil.getFormatTime(endTime)
            setEndTimeText(dateString)
        }
    }

    // 将 "上午09:30" 形式的时间解析为今天对应的时间戳
    fun parseTime(time: String): Long {
        val todayDate = SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(Date()) + " " + time
        // In the Chinese locale the "a" pattern reads 上午/下午 and hh reads 1..12, so "下午02:30"
        // becomes 14:30 on today's date.
        var date = SimpleDateFormat("yyyy-MM-dd ahh:mm", Locale.CHINESE).parse(todayDate)

        // When the device uses 24-hour format, the date is formatted and parsed again with an
        // HH:mm pattern.
        if (DateUtil.is24HourFormat(rootView.context)) {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE)
            date = simpleDateFormat.parse(simpleDateFormat.format(date))
        }

        val timestamp = date.getTime()
        return timestamp;
    }

    //结束时间不晚于开始时间时，调整为一天后
    fun adjustEndTime(newEndTime:Long):Long {
        // The test reads the fields. If the end is not at least 1 ms after the start, one calendar
        // day is added to newEndTime. For example, a start of 14:30 today and an end of 09:00
        // today give an end of 09:00 tomorrow.
        if (endTime - startTime < 1L) {
            val calendar = GregorianCalendar()
            calendar.time = Date(newEndTime)
            calendar.add(Calendar.DATE, 1)
            return calendar.time.time
        }
        return newEndTime
    }

    private fun formatTimeUnit(number: Int): String {
        var text = number.toString()
        // Pads single digits so that 5 becomes "05", matching the two-digit hh:mm text that
        // parseTime expects.
        if (number < 10) {
            text = "0$number"
        }
        return text
    }

    fun isTimeInPast(time: String): Boolean {
        var isPast:Boolean
        val todayDate = Date()
        val todayMillisecnds = todayDate.time
        // parseTime yields a whole minute, so picking 14:30 at 14:30:20 already counts as past.
        isPast = parseTime(time) < todayMillisecnds
        return isPast
    }

}
