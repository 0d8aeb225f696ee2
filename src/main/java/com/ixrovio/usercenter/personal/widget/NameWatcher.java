/*
 * Limits the text of an EditText to a display width in which a character with a code point from 0
 * to 255 counts 1 and any other character counts 2. onTextChanged measures the whole edited text
 * with getStringWidth. When that width exceeds maxLength, it shows a toast and trims only the
 * newly inserted run with truncateToWidth so that it fits beside the untouched text. It then
 * writes the result back with setText and puts the cursor right after the kept insertion.
 */
package com.ixrovio.usercenter.personal.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.toast.LuxToast;

public class NameWatcher implements TextWatcher {

    public EditText editText;
    /**
     * Width limit in getStringWidth units, taken from the constructor's maxLines argument; a total
     * exactly equal to it is still accepted.
     */
    public int maxLength;

    public NameWatcher(EditText editText, int maxLines) {
        this.editText = editText;
        this.maxLength = maxLines;
    }


    /**
     * 计算字符串长度
     */
    public int getStringWidth(String str) {
        // When the dispatcher reports the call as handled, its result is returned and the counting
        // below is skipped.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{str}, this, false, 8621, 1);
        if (result.isSupported) {
            return (int) result.result;
        }
        AppMethodBeat.i(73537);
        int width = 0;
        int codePoint;
        // The loop steps by char index, so a character outside the Basic Multilingual Plane adds 2
        // for its full code point and 2 again for its trailing surrogate, 4 in total, which is
        // what truncateToWidth charges for it.
        for (int i = 0; i < str.length(); i++) {
            codePoint = (int) Character.codePointAt(str, i);
            if (codePoint >= 0 && codePoint <= 255) {
                //单字节字符
                width += 1;
            } else {
                //其他字符
                width += 2;
            }
        }
        AppMethodBeat.o(73537);
        return width;

    }

    /**
     * 以某个宽度截断字符串
     *
     * @param width        最大宽度
     */
    public final String truncateToWidth(CharSequence charSequence, int width) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{charSequence, new Integer(width)}, this, false, 8621, 2);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(73539);
        int currentWidth = 0;
        StringBuilder builder = new StringBuilder();
        // Characters are kept while they fit: with width 2, "a中" keeps "a" (width 1) and stops at
        // 中, which would raise the total to 3; with width 3 both are kept.
        for (int i = 0; i < charSequence.length(); i++) {
            int codePoint = (int) Character.codePointAt(charSequence, i);
            // A one-unit character is rejected only when the budget is already used up before it
            // is counted, whereas a wide one is counted first and rejected if the new total passes
            // width.
            if (codePoint >= 0 && codePoint <= 255) {
                //单字节字符
                if (currentWidth >= width) {
                    String ret = builder.toString();
                    AppMethodBeat.o(73539);
                    return ret;
                }
                currentWidth += 1;
                builder.append(charSequence.charAt(i));
            } else {
                //其他字符
                currentWidth += 2 * Character.charCount(codePoint);
                // currentWidth was already raised by 2 per char, but returning here means the
                // rejected char is never appended.
                if (currentWidth > width) {
                    String ret = builder.toString();
                    AppMethodBeat.o(73539);
                    return ret;
                }

                builder.appendCodePoint(codePoint);
                // Skips the trailing surrogate that appendCodePoint has already added, so it is
                // neither counted nor copied twice.
                i += Character.charCount(codePoint) - 1;
            }
        }
        String ret = builder.toString();
        AppMethodBeat.o(73539);
        return ret;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, false, 8621, 0);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(73535);
        // Measures the text as it stands after the edit, so typed, pasted and replaced input are
        // all checked.
        int totalWidth = getStringWidth(s.toString());
        //如果大于最大宽度
        if (totalWidth > maxLength) {// 如果总宽度大于给定宽度
            LuxToast.showToast("最多8个汉字或16个字符");
            // s[start, start + count) is the run just inserted; only this run is trimmed, so text
            // that was already there is never cut.
            CharSequence tempCharSequence = s.subSequence(start, start + count);

            //被替换的字符串宽度
            int tempCharSequenceWidth = getStringWidth(tempCharSequence.toString());
            // The budget for the insertion is maxLength minus the width of the rest of the text:
            // with maxLength 16, text of width 14 and a pasted "abcd" (total 18), the budget is 16
            // − 14 = 2 and "ab" is kept. If the rest alone is wider than maxLength, the budget is
            // negative and truncateToWidth returns an empty string.
            String tempString = truncateToWidth(tempCharSequence, maxLength - (totalWidth - tempCharSequenceWidth));
            //光标在末尾
            if (start + count == s.length()) {
                // The insertion ends the text, so the new text is the prefix plus the kept part,
                // with the cursor at the end.
                editText.setText(String.valueOf(s.subSequence(0, start) + tempString));
                editText.setSelection(editText.getText().length());
            }
            //光标在中间
            else {
                // Otherwise the suffix after the insertion is put back, and the cursor goes just
                // after the kept part, clamped to the new text length.
                editText.setText(String.valueOf(s.subSequence(0, start) + tempString + s.subSequence(start + count, s.length())));
                if (start + tempString.length() >= editText.getText().length()) {
                    editText.setSelection(editText.getText().length());
                } else {
                    editText.setSelection(start + tempString.length());
                }
            }
        }
        AppMethodBeat.o(73535);

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
