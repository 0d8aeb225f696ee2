package com.ixrovio.anchorcenter.livevideo

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.data.event.PlayTimeSelectEvent
import com.ixrovio.anchorcenter.utils.getEndOfDayMillis
import com.ixrovio.anchorcenter.utils.getHour
import com.ixrovio.anchorcenter.utils.getMinute
import com.ixrovio.anchorcenter.utils.isToday
import com.ixrovio.anchorcenter.utils.isWithinToday
import com.ixrovio.anchorcenter.view.WheelView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.doric.event.DialogPopEvent
import com.ixrovio.lego.iconfont.IconFontUtils
import com.elralix.ui.base.BaseFragment
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.widget.toast.LuxToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * Fragment for time selection in live video
 * Allows user to select start time and end time for live video
 */
class LiveVideoTimeSelectFragment : BaseFragment() {
    private var dayWheel: WheelView<String>? = null
    private var hourWheel: WheelView<Int>? = null
    private var minuteWheel: WheelView<Int>? = null


    private var startTime = 0L
    /**
     * endTime is written only by the wheel listeners, through saveSelectedTime.
     */
    private var endTime = 0L


    private val dayList = ArrayList<String>()
    private val hourList = ArrayList<Int>()
    private val minuteList = ArrayList<Int>()

    private var isStartPage = true

    /**
     * Captured once, so the start page's limits stay fixed while the user scrolls instead of
     * moving with the clock.
     */
    private var createdTime = System.currentTimeMillis()

    /**
     * Sets the initially selected time by calculating appropriate day, hour and minute values
     * based on the provided timestamp and updates the UI wheel components accordingly
     * 
     * @param millis The timestamp in milliseconds to be set as selected time
     */
    private fun setSelectedTime(millis: Long) {
        // The list is empty when refreshDays hid the day wheel, and then no day selection is made.
        if (dayList.size != 0) {
            // indexOf returns -1 when this label is not offered; the line below turns that into
            // the first item.
            val defaultDay = if (millis.isToday()) "今天" else "明天"
            // Falls back to the first item when the day is not in the list
            val dayIndex = dayList.indexOf(defaultDay).coerceAtLeast(0)
            dayWheel?.setSelectedItemPosition(dayIndex)
        }

        selectHour(millis)
    }

    /**
     * Ensures consistent two-digit formatting for time values.
     * Examples: 
     * - Single digits become double digits: 5 → "05"
     * - Double digits remain unchanged: 10 → "10"
     * 
     * @param num The number to format as two digits
     * @return String of the number with at least two digits
     */
    private fun formatTwoDigits(num: Int): String =
        if (num < 10) "0$num" else num.toString()

    /**
     * Formats a day selection (today or tomorrow) into a complete date string.
     * The day string is prefixed with the current date for today,
     * or tomorrow's date if "tomorrow" is selected.
     * 
     * @param day The day identifier string ("今天" for today, "明天" for tomorrow)
     * @return Formatted date string in "yyyy-MM-dd" format
     */
    private fun formatDayDate(day: String): String {
        // Format date with "yyyy-MM-dd " pattern (includes trailing space intentionally for time concatenation)
        return if ("明天" == day) {
            // Current time + 24 hours for tomorrow
            val tomorrowMillis = System.currentTimeMillis() + 24 * 60 * 60 * 1000
            // Use Chinese locale to ensure consistent date formatting
            SimpleDateFormat("yyyy-MM-dd ", Locale.CHINESE).format(Date(tomorrowMillis))
        } else {
            // Use current time for today
            // Use Chinese locale to ensure consistent date formatting
            SimpleDateFormat("yyyy-MM-dd ", Locale.CHINESE).format(Date())
        }
    }

    /**
     * Gets the default time to display when this fragment initially loads.
     * For start page: current time + 10 minutes
     * For end page: start time + 3 hours
     * 
     * @return The default timestamp in milliseconds
     */
    private fun getDefaultTime() = if (isStartPage){
        // Worked example: created at 14:55 gives a default start of 15:05, the same instant as the
        // lower bound of getLimitRange().
        createdTime + 10 * 60 * 1000 // Current time + 10 minutes (milliseconds)
    } else {
        // Worked example: a start of 21:30 gives a default end of 00:30 on the next day, which is
        // why the end page offers 明天.
        startTime + 3 * 60 * 60 * 1000 // Start time + 3 hours (milliseconds)
    }


    /**
     * Calculates the valid time range for selection based on the current page context.
     * For start page: From current time + 10 minutes to end of today
     * For end page: From start time + 1 hour to start time + 24 hours
     * 
     * @return Pair of timestamps (start timestamp to end timestamp) in milliseconds
     */
    private fun getLimitRange(): Pair<Long, Long> = if (isStartPage){
        // For start page:
        // Start time = createdTime + 10 minutes (milliseconds)
        // End time = end of today
        Pair(createdTime + 10 * 60 * 1000, createdTime.getEndOfDayMillis())
    } else {
        // For end page:
        // Start time = startTime + 1 hour (milliseconds)
        // End time = startTime + 24 hours (milliseconds)
        Pair(startTime + 60 * 60 * 1000, startTime + 24 * 60 * 60 * 1000)
    }

    /**
     * Selects the appropriate hour in the hour wheel based on the provided timestamp
     * and triggers minute selection
     * 
     * @param millis The timestamp in milliseconds
     */
    private fun selectHour(millis: Long) {
        // Calendar.getInstance() uses the device's default time zone, so the hour matches the one
        // shown on the wheels.
        val calendar = Calendar.getInstance()
        calendar.time = Date(millis)
        val defaultHour = calendar.get(Calendar.HOUR_OF_DAY)
        // indexOf gives -1 when the hour was filtered out of hourList.
        hourWheel?.setSelectedItemPosition(hourList.indexOf(defaultHour))

        selectMinute(millis)
    }

    /**
     * Selects the appropriate minute in the minute wheel based on the provided timestamp
     * 
     * @param millis The timestamp in milliseconds
     */
    private fun selectMinute(millis: Long){
        val calendar = Calendar.getInstance()
        calendar.time = Date(millis)
        val defaultMinute = calendar.get(Calendar.MINUTE)
        // Same as for hours: -1 when the minute was filtered out of minuteList.
        minuteWheel?.setSelectedItemPosition(minuteList.indexOf(defaultMinute))
    }

    /**
     * Sets up listeners for wheel selection changes.
     * Each time a selection changes on one wheel, this method triggers updates to:
     * 1. Other wheels if necessary (refreshing their data)
     * 2. Formatting and storing the complete time string
     */
    private fun bindWheelListeners() {
        // Set listener for day selection changes
        dayWheel?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener<String> {
            override fun onItemSelected(
                wheelView: WheelView<String>,
                data: String,
                selectedPosition: Int
            ) {
                if (isStartPage){
                    // On the start page only a switch to 明天 rebuilds the hours, and without
                    // isCheck, so all 24 hours come back; a switch to 今天 keeps the current list.
                    if (data == "明天"){
                        refreshHours(getLimitRange())
                    }
                } else {
                    // Day changed, update hours to reflect the new day
                    refreshHours(getLimitRange(), true)
                }

                // Create the complete time string:
                // 1. Format day to get year-month-day (appends trailing space specifically for time concatenation)
                // 2. Add hour (formatted with leading zero if needed)
                // 3. Add colon separator
                // 4. Add minute (formatted with leading zero if needed)
                val timeStr = "${formatDayDate(data)}${formatTwoDigits(hourWheel?.selectedItemData.intOrZero())}:${formatTwoDigits(minuteWheel?.selectedItemData.intOrZero())}"
                // Store the formatted time string for later use
                saveSelectedTime(timeStr)
            }
        })
        
        // Set listener for hour selection changes
        hourWheel?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener<Int> {
            override fun onItemSelected(wheelView: WheelView<Int>, data: Int, selectedPosition: Int) {
                // Hour changed, update minutes to reflect the new hour
                refreshMinutes(getLimitRange(), true)
                // Create the complete time string with the new hour value
                val timeStr = "${formatDayDate(dayWheel?.selectedItemData.toString())}${formatTwoDigits(data)}:${formatTwoDigits(minuteWheel?.selectedItemData.intOrZero())}"
                // Store the formatted time string for later use
                saveSelectedTime(timeStr)
            }
        })
        
        // Set listener for minute selection changes
        minuteWheel?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener<Int> {
            override fun onItemSelected(wheelView: WheelView<Int>, data: Int, selectedPosition: Int) {
                // Create the complete time string with the new minute value
                val timeStr = "${formatDayDate(dayWheel?.selectedItemData.toString())}${formatTwoDigits(hourWheel?.selectedItemData.intOrZero())}:${formatTwoDigits(data)}"
                // Store the formatted time string for later use
                saveSelectedTime(timeStr)
            }
        })

    }


    /**
     * Sets up the toolbar with appropriate title and buttons based on the current page context
     * For start page: Shows "取消" (Cancel) on left, "下一步" (Next) on right
     * For end page: Shows standard toolbar style, "完成" (Done) on right
     */
    private fun setupToolbar() {
        if (isStartPage){
            // Configure toolbar for start time selection
            requireView().findViewById<TextView>(R.id.tvToolbarLeft).text = "取消"
            requireView().findViewById<TextView>(R.id.tvToolbarCenter).text = "请设置开始时间"
        } else {
            // Configure toolbar for end time selection
            requireView().findViewById<TextView>(R.id.tvToolbarLeft).setTextColor(colorOf(R.color.lux_c7))
            requireView().findViewById<TextView>(R.id.tvToolbarLeft).setTextSize(16f)
            requireView().findViewById<TextView>(R.id.tvToolbarCenter).text = "请设置结束时间"
            IconFontUtils.applyIconFontRes(requireView().findViewById(R.id.tvToolbarLeft), R.string.lego_font_back1)
        }

        // Set left button click listener (Cancel/Back)
        requireView().findViewById<TextView>(R.id.tvToolbarLeft).setOnClickListener {
            pop()
        }

        // Configure right button text and click listener based on current page
        requireView().findViewById<TextView>(R.id.tvToolbarRight).text = if (isStartPage) "下一步" else "完成"
        requireView().findViewById<TextView>(R.id.tvToolbarRight).setOnClickListener {
            if (isStartPage) {
                // For start time selection page
                
                // Check that the selected start time is no more than 5 minutes in the past
                if (System.currentTimeMillis() - startTime > 5 * 60 * 1000) {
                    // Start time is invalid, needs to be set again
                    LuxToast.showIconToast("当前时间已失效，请重新设置")
                    EventBus.getDefault().post(DialogPopEvent())
                    return@setOnClickListener
                }

                // Navigate to end time selection page
                navigateToNextStep()
            } else {
                // For end time selection page
                
                // Check that the selected start time is no more than 5 minutes in the past
                if (System.currentTimeMillis() - startTime > 5 * 60 * 1000) {
                    // Start time is invalid, needs to be set again
                    LuxToast.showIconToast("当前时间已失效，请重新设置")
                    EventBus.getDefault().post(DialogPopEvent())
                    return@setOnClickListener
                }

                // Final validation complete, send event to update start and end times
                EventBus.getDefault().post(PlayTimeSelectEvent(startTime, endTime))
                EventBus.getDefault().post(DialogPopEvent()) // Close the dialog fragment
            }
        }
    }

    /**
     * Navigates to the next step in the time selection flow
     * Creates parameters for the next fragment and passes along the selected start time
     */
    private fun navigateToNextStep() {
        // Prepare bundle with necessary parameters for next fragment
        val bundle = Bundle().apply {
            // These keys must match the ones initData2 reads, or the next page falls back to a
            // start time of 0.
            putLong("start_time",startTime)    // Pass the selected start time
            putBoolean("is_start_page", false) // Mark as not the start page
        }

        // Slide animations for the transition
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_right)
            .setExitAnim(R.anim.slide_out_left)
            .setPopEnterAnim(R.anim.slide_in_left)
            .setPopExitAnim(R.anim.slide_out_right)
            .build()

        // Navigate to the time select fragment destination with the bundle and animation options
        getNavController()?.navigate(
            R.id.timeSelectFragment,
            bundle,
            navOptions
        )
    }

    /**
     * Converts a formatted date-time string to a timestamp in milliseconds
     * 
     * @param dateTimeStr Date-time string in format "yyyy-MM-dd HH:mm"
     * @return The corresponding timestamp in milliseconds
     */
    private fun parseDateTime(dateTimeStr: String): Long {
        // Parse the date string according to the format
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE)
            .parse(dateTimeStr)
            .time
    }

    /**
     * Populates the day wheel with available day options
     * Today and tomorrow are the only possible selection days
     * Updates visibility based on whether any days are available
     * 
     * @param dayRange The valid date range (as millisecond timestamps)
     */
    private fun refreshDays(dayRange: Pair<Long, Long>) {
        // Start page: 明天 is listed only when the earliest allowed start fails isWithinToday();
        // otherwise the list stays empty and the wheel is hidden.
        dayList.clear()
        
        if (isStartPage){
            // For start time selection:
            // Add tomorrow only if the earliest allowed start is not within today
            if (!dayRange.first.isWithinToday()) {
                dayList.add("明天") // Tomorrow
            }
        } else if (createdTime.isWithinToday()) {
            // For end time selection:
            // Add today if the start time's end-of-day is after the first selectable time
            if (startTime.getEndOfDayMillis() > dayRange.first){
                dayList.add("今天") // Today
            }

            dayList.add("明天") // Tomorrow
        }

        // Update the wheel with available options
        dayWheel?.setData(dayList)

        // Hide the wheel completely if no days are available for selection
        dayWheel?.visibility = if (dayList.size == 0){
            View.GONE
        } else {
            View.VISIBLE
        }

    }

    /**
     * Populates the hour wheel with appropriate hour values based on context
     * Filters hours based on time restrictions and selected day
     * 
     * @param hourRange The valid time range as timestamp pair
     * @param isCheck Whether to check and filter hours based on day selection (default: false)
     */
    private fun refreshHours(
        hourRange: Pair<Long, Long>,
        isCheck: Boolean = false
    ) {
        // Clear previous hour data
        hourList.clear()
        
        if (isCheck){
            if (isStartPage) {
                // For start time on today:
                // - If it's today, only allow hours at or after the current hour
                if (dayWheel?.selectedItemData.toString() == "明天") {
                    // On tomorrow, all hours are valid (0-23)
                    for (i in 0..23) {
                        hourList.add(i)
                    }
                } else {
                    // On today, only allow hours at or after the first valid hour (current hour)
                    // Get limit range (min, max) in milliseconds
                    val limitRange = hourRange
                    // Convert first valid timestamp to hour (e.g., 15 for 3:20 PM)
                    val startHour = limitRange.first.getHour()
                    // Add all valid hours from startHour to 23 (end of day)
                    for (i in startHour..23) {
                        hourList.add(i)
                    }
                }
            } else {
                // For end time on end page:
                // - If it's tomorrow, only allow hours up to the hour of the range end
                if (dayWheel?.selectedItemData.toString() == "明天") {
                    // For tomorrow, add hours from 0 to endHour
                    val endHour = hourRange.second.getHour()
                    for (i in 0..endHour) {
                        hourList.add(i)
                    }
                } else {
                    // For today, only allow hours from the startHour on
                    // Get limit range (min, max) in milliseconds
                    val limitRange = hourRange
                    // Convert first valid timestamp to hour (e.g., 15 for 3:20 PM)
                    val startHour = limitRange.first.getHour()
                    // Add all valid hours from startHour to 23 (end of day)
                    for (i in startHour..23) {
                        hourList.add(i)
                    }
                }
            }
        } else {
            // When not checking, add all possible hours (0-23)
            for (i in 0..23) {
                hourList.add(i)
            }

        }

        // Update the hour wheel with filtered hour options
        hourWheel?.setData(hourList)
    }


    /**
     * Populates the minute wheel with appropriate minute values based on context
     * Filters minutes based on time restrictions, selected hour, and selected day
     * 
     * @param rangeTimestamp The valid time range as timestamp pair
     * @param isCheck Whether to check and filter minutes based on hour/day selection (default: false)
     */
    private fun refreshMinutes(
        rangeTimestamp: Pair<Long, Long>,
        isCheck: Boolean = false
    ) {
        minuteList.clear()

        if (isCheck){
            if (isStartPage) {
                // For start page:
                val hour = hourWheel?.selectedItemData // Get currently selected hour
                // The minute floor applies only on the hour that holds the lower bound; e.g. a
                // bound of 15:05 gives minutes 05 to 59 at hour 15 and 0 to 59 at any other hour.
                val startHour = getLimitRange().first.getHour() // Get minimum allowed hour

                // Determine if restrictions are needed:
                // - If the selected hour equals the minimum allowed hour, apply minute restrictions
                if (hour != null && hour == startHour) {
                    // Only show minutes from the limited start minute value onwards
                    val limitStartMinute = rangeTimestamp.first.getMinute()
                    for (i in limitStartMinute..59) {
                        minuteList.add(i)
                    }
                } else {
                    // Otherwise, show all valid minutes (0-59)
                    for (i in 0..59) {
                        minuteList.add(i)
                    }
                }
            } else {
                // For end page:
                if (dayWheel?.selectedItemData.toString() == "明天"){
                    val hour = hourWheel?.selectedItemData // Get currently selected hour
                    val endHour = getLimitRange().second.getHour() // Get maximum allowed hour

                    // Determine if restrictions are needed:
                    // - If the selected hour equals the maximum allowed hour, apply minute restrictions
                    if (hour != null && hour == endHour){
                        // Only show minutes up to the limited end minute value
                        val limitEndMinute = rangeTimestamp.second.getMinute()
                        for (i in 0..limitEndMinute) {
                            minuteList.add(i)
                        }
                    } else {
                        // Otherwise, show all valid minutes (0-59)
                        for (i in 0..59) {
                            minuteList.add(i)
                        }
                    }
                } else {
                    // For end page:
                    val hour = hourWheel?.selectedItemData // Get currently selected hour
                    val startHour = getLimitRange().first.getHour() // Get minimum allowed hour
                    // Determine if restrictions are needed:
                    // - If the selected hour equals the minimum allowed hour, apply minute restrictions
                    if (hour != null && hour == startHour) {
                        // Only show minutes from the limited start minute value onwards
                        val limitStartMinute = rangeTimestamp.first.getMinute()
                        for (i in limitStartMinute.. 59) {
                            minuteList.add(i)
                        }
                    } else {
                        // Otherwise, show all valid minutes (0-59)
                        for (i in 0..59) {
                            minuteList.add(i)
                        }
                    }
                }
            }
        } else {
            for (i in 0..59) {
                minuteList.add(i)
            }
        }

        minuteWheel?.setData(minuteList)
    }

    /**
     * Saves the selected time based on current page context
     * Updates either the start time or end time property
     * 
     * @param dateTime The formatted date-time string to parse
     */
    private fun saveSelectedTime(dateTime: String){
        // Store the time in the appropriate variable based on which page we're on
        if (arguments?.getBoolean("is_start_page").booleanOrFalse()) {
            // For start time selection page
            startTime = parseDateTime(dateTime)
        } else {
            // For end time selection page
            endTime = parseDateTime(dateTime)
        }
    }

    override fun initData2() {
        // Retrieve fragment state from arguments
        isStartPage = arguments?.getBoolean("is_start_page").booleanOrFalse()
        // On the start page no start_time is passed, so startTime is 0 until a wheel listener
        // stores a parsed value.
        startTime = arguments?.getLong("start_time").longOrZero()

        // Initialize wheel views
        dayWheel = view?.findViewById(R.id.wvDay)
        hourWheel = view?.findViewById(R.id.wvHour)
        minuteWheel = view?.findViewById(R.id.wvMinute)

        // Setup UI components
        setupToolbar()
        // Order matters: refreshHours reads the day wheel's selection and refreshMinutes reads the
        // hour wheel's selection, so each wheel must be filled before the next one is built.
        refreshDays(getLimitRange())
        refreshHours(getLimitRange(),true)
        refreshMinutes(getLimitRange(),true)
        // Listeners are attached only after the three wheels are filled, so none of the setData
        // calls above run with a listener in place.
        bindWheelListeners()

        // Set initially selected values
        setSelectedTime(getDefaultTime())
    }

    override fun getLayoutId(): Int = R.layout.anchorcenter_fragment_video_setting_time

    /**
     * Gets the NavController for this fragment from its root view
     * 
     * @return The NavController instance, or null when the view is not created
     */
    private fun getNavController(): NavController? {
        // Returns null before the view exists or after it is destroyed;
        // Navigation.findNavController throws IllegalStateException when the view has no
        // NavController.
        return view?.let { Navigation.findNavController(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun pop() {
        // At zero the whole dialog is closed through DialogPopEvent; otherwise the step back goes
        // through the NavController, which is skipped when the view is gone.
        if (parentFragmentManager.o0() == 0){
            EventBus.getDefault().post(DialogPopEvent())
        } else {
            // Navigate back to the previous fragment in the back stack
            getNavController()?.popBackStack()
        }
    }

    companion object
}
