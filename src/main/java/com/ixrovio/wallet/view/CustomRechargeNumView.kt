/*
 * A FrameLayout that inflates a custom recharge-amount field and reports what the user types to a
 * callback. setRechargeRange sets the bounds and tip and applies them through updateRangeReminder.
 * setupListeners is not called from init, so the owner must call it once for input handling to
 * work. Focus changes select or reset the field, and each text change strips leading zeros, clamps
 * to the maximum, shows the amount with "00" appended, notifies the callback and moves the unit
 * label.
 */
package com.ixrovio.wallet.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.wallet.R
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.widget.toast.LuxToast

import kotlinx.android.synthetic.main.wallet_view_custom_recharge_num.view.*

class CustomRechargeNumView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var rechargeNumCallback: OnCustomRechargeNumCallback? = null
    // Defaults stay in effect whenever setRechargeRange is passed null for that bound.
    private var minRechargeAmount: Int = 1
    private var maxRechargeAmount: Int = 499800
    private var amountTip: String = ""

    init {
        inflate(context, R.layout.wallet_view_custom_recharge_num, this)
    }

    interface OnCustomRechargeNumCallback {
        fun onRechargeAmountChanged(price: String, amount: String)
        fun onCustomInputFocused()
    }

    fun setRechargeRange(minRechargeAmount: Int?, maxRechargeAmount: Int?, amountTip: String?) {
        minRechargeAmount?.let {
            this.minRechargeAmount = it
        }
        maxRechargeAmount?.let {
            this.maxRechargeAmount = it
        }
        // A null tip becomes empty, which hides the reminder text.
        this.amountTip = amountTip ?: ""
        updateRangeReminder()
    }

    fun setOnRechargeNumCallback(callback: OnCustomRechargeNumCallback?) {
        rechargeNumCallback = callback
    }

    fun updateRangeReminder() {
        // The length cap is one character longer than the maximum's digit count, so 499800 allows
        // 7 characters. Larger values can still be typed and are then clamped in afterTextChanged
        // instead of being blocked.
        eTCustomRecharge.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxRechargeAmount.toString().length + 1)))
        if (amountTip.isNotEmpty()) {
            tvRangeReminder.setVisibility(VISIBLE)
            tvRangeReminder.setText(amountTip)
        } else {
            tvRangeReminder.visibility = View.GONE
        }
    }

    fun setupListeners() {
        eTCustomRecharge.onFocusChangeListener = OnFocusChangeListener { view: View?, hasFocus: Boolean ->
            if (hasFocus) {
                customRechargeLayout.isSelected = true
                eTCustomRecharge.hint = ""
                tvCustomRechargeUnit.visibility = View.VISIBLE
                if (rechargeNumCallback != null) {
                    rechargeNumCallback!!.onCustomInputFocused()
                    // Every focus gain reports "0" for both values before anything is typed.
                    rechargeNumCallback!!.onRechargeAmountChanged("0", "0")
                }
            } else {
                customRechargeLayout.isSelected = false
                // Clearing the text fires afterTextChanged with an empty string, which resets the
                // money text to "0" and reports ("", "0").
                eTCustomRecharge.setText("")
                eTCustomRecharge.hint = "自定义充值金额"
                tvCustomRechargeUnit.visibility = View.GONE
            }
        }
        eTCustomRecharge.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                try {
                    if (editable == null) return
                    var profitNum = editable.toString()
                    if (profitNum == null) {
                        return
                    }
                    // setText here re-enters this watcher, so zeros are removed one per nested
                    // call: "007" becomes "07" and then "7". The outer call then re-reads the
                    // final text, which means the callback fires once per pass.
                    if (profitNum.startsWith("0")) {
                        //0开头的话，则去掉0
                        eTCustomRecharge.setText(profitNum.substring(1))
                        //游标定位到最后面
                        eTCustomRecharge.setSelection(eTCustomRecharge.text.length)
                        profitNum = eTCustomRecharge.text.toString()
                    }
                    val profitNumInt: Int = ConvertUtils.parseInt(profitNum)
                    //限制设定的最大值
                    if (profitNumInt > maxRechargeAmount) {
                        // This branch only runs above the maximum, so the result is always
                        // maxRechargeAmount. With the default, typing 500000 becomes "499800".
                        // Setting the text re-enters the watcher as well.
                        val temp = profitNumInt.coerceAtMost(maxRechargeAmount)
                        eTCustomRecharge.setText(temp.toString())
                        //游标定位到最后面
                        eTCustomRecharge.setSelection(eTCustomRecharge.text.length)
                        LuxToast.showIconToast(ResourceUtil.getFormattedString(R.string.wallet_custom_max_tips, maxRechargeAmount.toString()))
                        profitNum = eTCustomRecharge.text.toString()
                    }
                    if (profitNum.isNotEmpty()) {
                        // The second reported value is the input with "00" appended as a string,
                        // so "50" becomes "5000".
                        tVCustomRechargeMoney.text = profitNum + "00"
                    } else {
                        tVCustomRechargeMoney.text = "0"
                    }
                    if (rechargeNumCallback != null) {
                        rechargeNumCallback!!.onRechargeAmountChanged(profitNum, tVCustomRechargeMoney.text.toString())
                    }

                    //单位标签跟随输入文字的宽度
                    val rechargeNumWidth = eTCustomRecharge.paint.measureText(profitNum)
                    val layoutParams = tvCustomRechargeUnit.layoutParams as ConstraintLayout.LayoutParams
                    // The margin equals the measured text width plus 10dp, so the unit label
                    // shifts as digits are added or removed.
                    layoutParams.rightMargin = (rechargeNumWidth + dpToPx(10f)).toInt()
                    tvCustomRechargeUnit.layoutParams = layoutParams
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // Sets the amount display to "0" before the user enters anything.
        tVCustomRechargeMoney.text = "0"
    }

}
