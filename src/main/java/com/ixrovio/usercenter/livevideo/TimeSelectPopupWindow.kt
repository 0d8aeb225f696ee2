/*
 * Lets the user pick a start and an end time of day in a drop-down PopupWindow and reports both as
 * epoch milliseconds. The picker uses three wheels: an AM/PM label, an hour from 1 to 12 and a
 * minute from 0 to 59. Tapping the start or end label chooses which time the wheels edit and moves
 * the wheels to that time. Each wheel change rebuilds a text such as "下午03:05" from all three
 * wheels and hands it to updateTime, which parses it onto today's date and stores it. The end time
 * is kept after the start by pushing it forward a day when needed, and Confirm passes both values
 * to the listener and then dismisses.
 */
package com.ixrovio.usercenter.livevideo

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.R
import com.mivomex.common.util.DateUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.zyyoona7.wheel.WheelView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Holds the state that every listener shares through its window back-reference. Every lateinit
 * field is assigned only in the secondary constructor, so an instance must be built through it;
 * with the primary constructor alone, any access to those fields throws.
 */
class TimeSelectPopupWindow(val rootView: View, val listener: OnTimePopupWindowListener) {

  lateinit var popupWindow: PopupWindow

  lateinit var amPmWheel: WheelView<String>
  lateinit var hourWheel: WheelView<Int>
  lateinit var minuteWheel: WheelView<Int>

  lateinit var startTimeView: TextView
  lateinit var endTimeView: TextView

  /**
   * True while the start label is active; updateTime writes startTime then, and endTime otherwise.
   */
  var startSelected: Boolean = false

  /**
   * The wheels report positions into these lists, so selectDay, selectHour and selectMinute search
   * them to turn a time into a wheel position.
   */
  lateinit var dayList: ArrayList<String>
  lateinit var hourList: ArrayList<Int>
  lateinit var minuteList: ArrayList<Int>

  var startTime: Long = 0L
  var endTime: Long = 0L

  /**
   * Order matters here: the lists and views are assigned before setData and the listeners, and
   * switchToStartTime runs last because it reads the wheels, the lists and both times. Each
   * listener gets its window set inside also before it is registered, since its window field is
   * lateinit.
   */
  constructor(startTime: Long, endTime: Long, rootView: View, listener: OnTimePopupWindowListener) : this(rootView, listener) {
    this.startTime = startTime
    this.endTime = endTime
    dayList = arrayListOf("上午", "下午")
    hourList = ArrayList((1..12).toList())
    minuteList = ArrayList((0 until 60).toList())
    startTimeView = rootView.findViewById(R.id.start)
    endTimeView = rootView.findViewById(R.id.end)
    setStartTimeText(DateUtil.formatTime(startTime))
    setEndTimeText(DateUtil.formatTime(endTime))
    startTimeView.setOnClickListener(StartTimeClickListener().also { it.window = this })
    endTimeView.setOnClickListener(EndTimeClickListener().also { it.window = this })
    rootView.findViewById<View>(R.id.confirm).setOnClickListener(ConfirmClickListener().also { it.window = this })
    amPmWheel = rootView.findViewById(R.id.amOrPm)
    hourWheel = rootView.findViewById(R.id.hour)
    minuteWheel = rootView.findViewById(R.id.minute)
    amPmWheel.setData(dayList)
    hourWheel.setData(hourList)
    minuteWheel.setData(minuteList)
    amPmWheel.setOnItemSelectedListener(AmPmSelectedListener().also { it.window = this })
    hourWheel.setOnItemSelectedListener(HourSelectedListener().also { it.window = this })
    minuteWheel.setOnItemSelectedListener(MinuteSelectedListener().also { it.window = this })
    popupWindow = PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    popupWindow.setOnDismissListener(PopupDismissListener().also { it.window = this })
    switchToStartTime()
  }

  fun show(anchor: View) {
    popupWindow.showAsDropDown(anchor)
  }

  internal class PopupDismissListener : PopupWindow.OnDismissListener {
    lateinit var window: TimeSelectPopupWindow

    /**
     * When PatchDispatcher.dispatch reports isSupported, the method returns at once, and where a
     * value is due it returns the dispatcher's result instead. Most methods here open with this
     * same gate. Otherwise the dismissal is forwarded to the listener, which also happens after
     * Confirm because dismiss() triggers this listener.
     */
    override fun onDismiss() {
      if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8790, 0).isSupported) {
        return
      }
      AppMethodBeat.i(78943)
      window.listener.onPopupDismissed()
      AppMethodBeat.o(78943)
    }
  }

  internal class AmPmSelectedListener : WheelView.OnItemSelectedListener<String> {
    lateinit var window: TimeSelectPopupWindow

    override fun onItemSelected(view: WheelView<String>?, data: String?, position: Int) {
      AppMethodBeat.i(78945)
      onAmPmSelected(view, data, position)
      AppMethodBeat.o(78945)
    }

    /**
     * Combines the chosen label with the current hour and minute wheel items, e.g. 下午 with 3 and 5
     * gives "下午03:05", the form parseToMillis expects.
     */
    fun onAmPmSelected(view: WheelView<String>?, amPm: String?, position: Int) {
      if (PatchDispatcher.dispatch(arrayOf<Any?>(view, amPm, position), this, false, 8791, 0).isSupported) {
        return
      }
      AppMethodBeat.i(78948)
      val formatHour = window.formatTwoDigits(window.hourWheel.selectedItemData)
      val formatMinute = window.formatTwoDigits(window.minuteWheel.selectedItemData)
      val time = "$amPm$formatHour:$formatMinute"
      window.updateTime(time)
      AppMethodBeat.o(78948)
    }

  }

  internal class HourSelectedListener : WheelView.OnItemSelectedListener<Int> {
    lateinit var window: TimeSelectPopupWindow

    override fun onItemSelected(view: WheelView<Int>?, data: Int?, position: Int) {
      AppMethodBeat.i(78955)
      // data is cast to a non-null Int, so a null item throws here; the minute listener does the
      // same.
      onHourSelected(view, data as Int, position)
      AppMethodBeat.o(78955)
    }

    /**
     * Builds the same text as the AM/PM listener, but takes the hour from the event and the other
     * two fields from their wheels.
     */
    fun onHourSelected(view: WheelView<Int>?, hour: Int, position: Int) {
      if (PatchDispatcher.dispatch(arrayOf<Any?>(view, hour, position), this, false, 8792, 0).isSupported) {
        return
      }
      AppMethodBeat.i(78958)
      val amPm = window.amPmWheel.selectedItemData
      val formatHour = window.formatTwoDigits(hour)
      val formatMinute = window.formatTwoDigits(window.minuteWheel.selectedItemData)
      val time = "$amPm$formatHour:$formatMinute"
      window.updateTime(time)
      AppMethodBeat.o(78958)
    }

  }

  internal class MinuteSelectedListener : WheelView.OnItemSelectedListener<Int> {
    lateinit var window: TimeSelectPopupWindow

    override fun onItemSelected(view: WheelView<Int>?, data: Int?, position: Int) {
      AppMethodBeat.i(78967)
      onMinuteSelected(view, data as Int, position)
      AppMethodBeat.o(78967)
    }

    /**
     * Takes the minute from the event and the label and hour from their wheels.
     */
    fun onMinuteSelected(view: WheelView<Int>?, minute: Int, position: Int) {
      if (PatchDispatcher.dispatch(arrayOf<Any?>(view, minute, position), this, false, 8793, 0).isSupported) {
        return
      }
      AppMethodBeat.i(78970)
      val amPm = window.amPmWheel.selectedItemData
      val formatHour = window.formatTwoDigits(window.hourWheel.selectedItemData)
      val formatMinute = window.formatTwoDigits(minute)
      val time = "$amPm$formatHour:$formatMinute"
      window.updateTime(time)
      AppMethodBeat.o(78970)
    }

  }

  internal class StartTimeClickListener : View.OnClickListener {
    lateinit var window: TimeSelectPopupWindow

    override fun onClick(view: View?) {
      if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 8794, 0).isSupported) {
        return
      }
      AppMethodBeat.i(78976)
      clickStartTime(window)
      AppMethodBeat.o(78976)
    }
  }

  internal class EndTimeClickListener : View.OnClickListener {
    lateinit var window: TimeSelectPopupWindow

    override fun onClick(view: View?) {
      if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 8795, 0).isSupported) {
        return
      }
      AppMethodBeat.i(78985)
      clickEndTime(window)
      AppMethodBeat.o(78985)
    }
  }

  internal class ConfirmClickListener : View.OnClickListener {
    lateinit var window: TimeSelectPopupWindow

    /**
     * Reports both stored times first and then dismisses, so the listener gets onTimeSelected
     * followed by onPopupDismissed.
     */
    override fun onClick(view: View?) {
      if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 8796, 0).isSupported) {
        return
      }
      AppMethodBeat.i(78996)
      window.listener.onTimeSelected(window.startTime, window.endTime)
      window.popupWindow.dismiss()
      AppMethodBeat.o(78996)
    }
  }

  companion object {
    private fun clickStartTime(window: TimeSelectPopupWindow) {
      AppMethodBeat.i(79069)
      window.switchToStartTime()
      AppMethodBeat.o(79069)
    }

    private fun clickEndTime(window: TimeSelectPopupWindow) {
      AppMethodBeat.i(79072)
      window.switchToEndTime()
      AppMethodBeat.o(79072)
    }
  }

  /**
   * Marks start as the edited time, highlights its label through the selected state and moves the
   * wheels to startTime.
   */
  private fun switchToStartTime() {
    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8797, 6).isSupported) {
      return
    }
    AppMethodBeat.i(79022)
    startSelected = true

    startTimeView.isSelected = true
    endTimeView.isSelected = false

    selectDay(startTime)

    AppMethodBeat.o(79022)
  }

  private fun switchToEndTime() {
    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8797, 7).isSupported) {
      return
    }
    AppMethodBeat.i(79025)
    startSelected = false

    startTimeView.isSelected = false
    endTimeView.isSelected = true

    selectDay(endTime)

    AppMethodBeat.o(79025)
  }

  /**
   * Moves the AM/PM wheel to the label for time, then chains to selectHour and selectMinute so
   * that all three wheels show it. Calendar.AM_PM is 1 for PM, so 15:05 picks 下午 at index 1; a
   * label that is not found leaves position 0.
   */
  private fun selectDay(time: Long) {
    if (PatchDispatcher.dispatch(arrayOf<Any>(time), this, false, 8797, 8).isSupported) {
      return
    }
    AppMethodBeat.i(79028)
    val amPm = if (getAmPmField(time) == 1) "下午" else "上午"
    var position = 0
    for (index in 0 until dayList.size) {
      val day = dayList[index]
      if (TextUtils.equals(day, amPm)) {
        position = index
        break
      }
    }
    amPmWheel.setSelectedItemPosition(position)

    selectHour(time)
    AppMethodBeat.o(79028)
  }

  private fun selectHour(time: Long) {
    if (PatchDispatcher.dispatch(arrayOf<Any>(time), this, false, 8797, 9).isSupported) {
      return
    }
    AppMethodBeat.i(79031)
    val calendar = Calendar.getInstance()
    calendar.time = Date(time)
    // HOUR runs 0–11, so noon and midnight map 0 to 12 to match hourList.
    val hour = calendar.get(Calendar.HOUR).let { if (it == 0) 12 else it }
    // hourList is 1..12, so hour h sits at index h−1: 00:30 maps to 12 and index 11, and 15:05
    // maps to 3 and index 2.
    var position = 0
    for (index in 0 until hourList.size) {
      val hourInt = hourList[index]
      if (hourInt == hour) {
        position = index
        break
      }
    }
    hourWheel.setSelectedItemPosition(position)

    selectMinute(time)
    AppMethodBeat.o(79031)
  }

  private fun selectMinute(time: Long) {
    if (PatchDispatcher.dispatch(arrayOf<Any>(time), this, false, 8797, 10).isSupported) {
      return
    }
    AppMethodBeat.i(79033)
    val calendar = Calendar.getInstance()
    calendar.time = Date(time)
    // MINUTE runs 0–59 and minuteList holds 0–59 in order, so the position found equals the
    // minute.
    val minute = calendar.get(Calendar.MINUTE)
    var position: Int = 0
    for (i in 0 until minuteList.size) {
      val minuteInt: Int = minuteList[i]
      if (minuteInt == minute) {
        position = i
        break
      }
    }
    minuteWheel.setSelectedItemPosition(position)
    AppMethodBeat.o(79033)
  }

  /**
   * Reads Calendar.AM_PM in the default time zone: 0 before noon and 1 from noon on.
   */
  private fun getAmPmField(time: Long): Int {
    val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(time), this, false, 8797, 11)
    if (patchResult.isSupported) {
      return patchResult.result as Int
    }
    AppMethodBeat.i(79037)
    val calendar = Calendar.getInstance()
    calendar.time = Date(time)
    val amPm = calendar.get(Calendar.AM_PM)
    AppMethodBeat.o(79037)
    return amPm
  }

  /**
   * Stores wheel text into the active time. A start earlier than now is dropped, leaving startTime
   * and its label unchanged. An accepted start re-runs adjustEndTime on the current end, so the
   * end stays after the new start.
   */
  private fun updateTime(time: String) {
    if (PatchDispatcher.dispatch(arrayOf<Any>(time), this, false, 8797, 13).isSupported) {
      return
    }
    AppMethodBeat.i(79044)
    if (startSelected) {
      var result = isTimeBeforeNow(time)
      if (!result) {
        startTime = parseToMillis(time)
        setStartTimeText(time)
        endTime = adjustEndTime(endTime)
        setEndTimeText(DateUtil.formatTime(endTime))
      }
    } else {
      // endTime must be assigned before adjustEndTime, because that method compares the fields and
      // not its argument.
      endTime = parseToMillis(time)
      endTime = adjustEndTime(endTime)
      val endTimeText = DateUtil.formatTime(endTime)
      setEndTimeText(endTimeText)
    }
    AppMethodBeat.o(79044)
  }

  private fun setStartTimeText(time: String) {
    if (PatchDispatcher.dispatch(arrayOf<Any>(time), this, false, 8797, 15).isSupported) {
      return
    }
    AppMethodBeat.i(79050)
    startTimeView.text = time
    AppMethodBeat.o(79050)
  }

  private fun setEndTimeText(time: String) {
    if (PatchDispatcher.dispatch(arrayOf<Any>(time), this, false, 8797, 16).isSupported) {
      return
    }
    AppMethodBeat.i(79051)
    endTimeView.text = time
    AppMethodBeat.o(79051)
  }

  /**
   * Anchors the wheel text to today's date, e.g. "下午03:05" becomes today at 15:05. With hh, 12 is
   * read as 0 before noon, so "上午12:30" gives 00:30. The Chinese locale lets the a pattern read 上午
   * and 下午. A time picked this way always lands on today, and only adjustEndTime moves it to
   * another day.
   */
  private fun parseToMillis(time: String): Long {
    val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(time), this, false, 8797, 17)
    if (patchResult.isSupported) {
      return patchResult.result as Long
    }
    AppMethodBeat.i(79055)
    val now = Date()
    val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(now)
    val datetime = "$date $time"
    var parseTime = SimpleDateFormat("yyyy-MM-dd ahh:mm", Locale.CHINESE).parse(datetime)
    val is24HourFormat = DateUtil.is24HourFormat(rootView.context)
    if (is24HourFormat) {
      val sdf24 = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE)
      parseTime = sdf24.parse(sdf24.format(parseTime))
    }
    val millis = parseTime.time
    AppMethodBeat.o(79055)
    return millis
  }

  /**
   * If the endTime field is not at least 1 ms after the startTime field, this adds one calendar
   * day to the argument. For example, start 22:00 and end 08:00 today give an end of 08:00
   * tomorrow, and equal times also move. AppMethodBeat.o is called on both return paths, so it
   * always pairs with the i call.
   */
  private fun adjustEndTime(time: Long): Long {
    val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(time), this, false, 8797, 18)
    if (patchResult.isSupported) {
      return patchResult.result as Long
    }
    AppMethodBeat.i(79058)
    if (endTime - startTime < 1) {
      val calendar = GregorianCalendar()
      calendar.time = Date(time)
      //如果结束时间不晚于开始时间，则将结束时间推后一天
      calendar.add(Calendar.DAY_OF_MONTH, 1)
      val nt = calendar.time
      val millis = nt.time
      AppMethodBeat.o(79058)
      return millis
    } else {
      AppMethodBeat.o(79058)
      return time
    }
  }

  private fun formatTwoDigits(num: Int): String {
    val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(num), this, false, 8797, 19)
    if (patchResult.isSupported) {
      return patchResult.result as String
    }
    AppMethodBeat.i(79061)
    // 7 gives "07" and 12 gives "12".
    val result = if (num < 10) "0" + num else num.toString()
    AppMethodBeat.o(79061)
    return result
  }

  /**
   * Parses time onto today with parseToMillis and compares it with the current clock, so 上午09:00
   * chosen at 10:00 counts as before now.
   */
  private fun isTimeBeforeNow(time: String): Boolean {
    val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(time), this, false, 8797, 14)
    if (patchResult.isSupported) {
      return patchResult.result as Boolean
    }
    AppMethodBeat.i(79047)
    val now = Date()
    val select = parseToMillis(time)
    val before = select < now.time
    AppMethodBeat.o(79047)
    return before
  }
}
