/*
 * Regroups typed digits with spaces into a 3-4-4 pattern and reports each qualifying change to an
 * optional listener. Each constructor attaches one MobileWatcher. Its beforeTextChanged clears the
 * buffer and counts the existing spaces. Its onTextChanged copies the new text and decides whether
 * formatting is due. Its afterTextChanged strips and reinserts the spaces, writes the text back
 * and restores the cursor.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MobileEditText extends AppCompatEditText {

    public MobileEditText(Context context) {
        super(context);
        addTextChangedListener(new MobileWatcher());
    }

    public MobileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new MobileWatcher());
    }

    public MobileEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new MobileWatcher());
    }

    /**
     * Replaces all existing input filters with a single length limit, and that limit counts the
     * inserted spaces as characters.
     */
    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(maxLength) });
    }

    public static int clampCursor(MobileEditText editText, Editable text, int pos) {
        return editText.clampToLength(text, pos);
    }

    /**
     * Keeps a cursor index within the text. Null text gives 0, and an index past the end gives the
     * length, so 15 on 13 characters gives 13. Any other value passes through unchanged.
     */
    public final int clampToLength(Editable text, int pos) {
        if (text == null)
            return 0;

        if (text.length() < pos)
            return text.length();

        return pos;
    }

    public interface ResultInputListener {
        void onResult(CharSequence part);
    }

    public static ResultInputListener getResultListener(MobileEditText editText) {
        return editText.resultListener;
    }

    /**
     * Optional; when it is null, changes are still formatted but no callback is made.
     */
    public ResultInputListener resultListener;

    public class MobileWatcher implements TextWatcher {
        public char[] charBuffer;
        public int previousLength = 0;
        public int currentLength=0;
        public boolean formatPending = false;
        public int cursorPosition = 0;
        public final StringBuffer digits = new StringBuffer();
        public int spaceCount = 0;

        @Override
        public void afterTextChanged(Editable s) {
            if (!formatPending) {
                return;
            }
            // The cursor is read before setText so it can be restored against the reformatted
            // text.
            cursorPosition = getSelectionEnd();
            int index = 0;
            // The index only advances when nothing was deleted, so runs of consecutive spaces are
            // fully removed.
            while (index < digits.length()) {
                if (digits.charAt(index) == (char) 32) {
                    digits.deleteCharAt(index);
                    continue;
                }
                index++;
            }
            //按 3-4-4 分组插入空格
            int addCount = 0;
            // Because each insert lengthens the buffer, 3, 8 and 13 are positions in the
            // already-spaced text. For example, 12345678901 becomes 123 45678901, then 123 4567
            // 8901, and the loop stops at length 13.
            for (int i = 0; i < digits.length(); i++) {
                if (i == 3 || i == 8 || i == 13) {
                    digits.insert(i, (char) 32);
                    addCount++;
                }
            }
            // If the text now holds more spaces than it did before the edit, the cursor moves
            // right by the difference so it stays after the typed digit.
            if (addCount > spaceCount) {
                cursorPosition += (addCount - spaceCount);
            }
            charBuffer = new char[digits.length()];
            digits.getChars(0, digits.length(), charBuffer, 0);
            String str = digits.toString();
            if (cursorPosition > str.length()) {
                cursorPosition = str.length();
            } else if (cursorPosition < 0) {
                cursorPosition = 0;
            }
            // setText re-enters the watcher while formatPending is still true. The nested
            // onTextChanged therefore takes the else branch and clears the flag, and the nested
            // afterTextChanged returns without formatting again.
            setText(str);
            Editable editable = getText();
            Selection.setSelection(editable, clampCursor(MobileEditText.this, editable, cursorPosition));
            formatPending = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousLength = s.length();
            //在每一次输入文字前都清Buffer
            if (digits.length() > 0) {
                digits.delete(0, digits.length());
            }
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == (char) 32) {
                    spaceCount++;
                }
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentLength = s.length();
            digits.append(s.toString());
            // Formatting is requested only when the length actually changed and exceeds 3, so a
            // same-length replacement or a short entry is left as typed.
            if (currentLength != previousLength && currentLength > 3 && !formatPending) {
                formatPending = true;
                if(getResultListener(MobileEditText.this) != null) {
                    getResultListener(MobileEditText.this).onResult(s);
                }
                return;
            } else {
                formatPending = false;
            }
        }
    }
}
