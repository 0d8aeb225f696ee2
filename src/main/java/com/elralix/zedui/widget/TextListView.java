/*
 * Form row made of a title, an optional description, a required marker and one content control
 * chosen by content_type: plain text, a switch or an edit field. The two-argument constructor
 * copies the XML attributes into fields, inflates the row layout, and then bindViews applies those
 * fields to the child views once. After that, setContent and getContent pick the edit field or the
 * text view based on the same contentType, and getSwitchContent reads the switch.
 */
package com.elralix.zedui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.elralix.zedui.widget.edittext.CursorEditText;
import com.velvatra.lux.widget.button.LuxSwitch;

/**
 * desc:文字列表项（纯文字、开关、输入框）
 */
public class TextListView extends FrameLayout {
      /**
       * Values that content_type is compared against. Any other value is treated as plain text.
       */
      private static final String TYPE_TEXT = "TextView";
      private static final String TYPE_SWITCH = "Switch";
      private static final String TYPE_EDIT_TEXT = "EditText";


      private TextView titleView;
      private TextView titleDescView;
      private TextView mustWriteView;
      private TextView contentView;
      private LuxSwitch switchView;
      private CursorEditText editTextView;
      private IconfontTextView arrowView;


      private String title;
      private String titleDesc;
      private boolean mustWrite;
      private String contentLabel;
      private boolean singleLine;
      private String hint;
      private int hintColor;
      private String contentType;
      private boolean arrowVisible;


      public TextListView(Context context) {
            // This delegates with null attrs, so each field takes its attribute default: text
            // type, arrow shown, single line.
            this(context, null);
            AppMethodBeat.i(23172);

            AppMethodBeat.o(23172);
      }

      public TextListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            AppMethodBeat.i(23171);
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomLinearLayout);
            title = ta.getString(R.styleable.CustomLinearLayout_title_label);
            titleDesc = ta.getString(R.styleable.CustomLinearLayout_title_desc);
            mustWrite = ta.getBoolean(R.styleable.CustomLinearLayout_title_must_write, false);
            contentLabel = ta.getString(R.styleable.CustomLinearLayout_content_label);
            singleLine = ta.getBoolean(R.styleable.CustomLinearLayout_content_singleline, true);
            hint = ta.getString(R.styleable.CustomLinearLayout_content_hint);
            hintColor = ta.getColor(R.styleable.CustomLinearLayout_content_hint_color, Color.TRANSPARENT);
            contentType = ta.getString(R.styleable.CustomLinearLayout_content_type);
            // Defaulting to TYPE_TEXT keeps contentType non-null. The string switch in bindViews
            // and the equals calls in setContent and getContent depend on that.
            if (contentType == null) {
                  contentType = TYPE_TEXT;
            }
            arrowVisible = ta.getBoolean(R.styleable.CustomLinearLayout_arrow_visible, true);

            // The TypedArray is recycled after the views are built. That order is fine because
            // every value was already copied into a field.
            initView(context);
            ta.recycle();
            AppMethodBeat.o(23171);
      }

      private void initView(Context context) {
            AppMethodBeat.i(23172);
            // attachToRoot set to true adds the inflated children directly under this FrameLayout,
            // so findViewById in bindViews can reach them.
            LayoutInflater.from(context).inflate(R.layout.view_text_list, this, true);
            bindViews();
            AppMethodBeat.o(23172);
      }

      private void bindViews() {
            AppMethodBeat.i(23173);
            titleView = (TextView) findViewById(R.id.tvTitle);
            titleDescView = (TextView) findViewById(R.id.tvTitleDesc);
            mustWriteView = (TextView) findViewById(R.id.tvMustWrite);
            contentView = (TextView) findViewById(R.id.tvContent);
            arrowView = (IconfontTextView) findViewById(R.id.ivArrow);
            switchView = (LuxSwitch) findViewById(R.id.switchContent);
            editTextView = (CursorEditText) findViewById(R.id.etContent);

            // The arrow follows arrowVisible here. The switch block below hides it again for the
            // switch and edit types, whatever the attribute says.
            if (arrowVisible) {
                  arrowView.setVisibility(View.VISIBLE);
            } else {
                  arrowView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(title)) {
                  titleView.setText(title);
            }
            if (!TextUtils.isEmpty(titleDesc)) {
                  titleDescView.setVisibility(View.VISIBLE);
                  titleDescView.setText(titleDesc);
            }

            if (mustWrite) {//必填项
                  mustWriteView.setVisibility(View.VISIBLE);
            }

            // Only one content control is made visible. An unrecognised type goes to default and
            // shows the text view.
            switch (contentType){
                  case TYPE_TEXT:
                  default:
                        contentView.setVisibility(View.VISIBLE);
                        break;
                  case TYPE_SWITCH:
                        switchView.setVisibility(View.VISIBLE);
                        arrowView.setVisibility(View.GONE);
                        break;
                  case TYPE_EDIT_TEXT:
                        editTextView.setVisibility(View.VISIBLE);
                        arrowView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(hint)) {
                              editTextView.setHint(hint);
                        }
                        break;
            }

            // The label, hint color, line mode and hint set below go to the text view even when
            // the switch or the edit field is the visible control.
            if (!TextUtils.isEmpty(contentLabel)) {//内容标识
                  contentView.setText(contentLabel);
            }
            // Color.TRANSPARENT is 0, so the default leaves the text view's hint color unchanged.
            if(hintColor != 0){
                  contentView.setHintTextColor(hintColor);
            }

            // Multi-line mode still caps the text at two lines.
            if (!singleLine) {
                  contentView.setSingleLine(false);
                  contentView.setMaxLines(2);
            }
            if (!TextUtils.isEmpty(hint)) {
                  contentView.setHint(hint);
            }
            AppMethodBeat.o(23173);
      }

      public void setContent(String content) {
            AppMethodBeat.i(23174);
            // For the edit type, the text goes to the edit field. Every other type, switch
            // included, writes to the text view.
            if(contentType.equals(TYPE_EDIT_TEXT)){
                  editTextView.setText(content);
            }else {
                  contentView.setText(content);
            }
            AppMethodBeat.o(23174);
      }

      public String getContent(){
            AppMethodBeat.i(23175);
            if(contentType.equals(TYPE_EDIT_TEXT)){
                  // A null Editable yields an empty string. Otherwise surrounding whitespace is
                  // trimmed, so "  a " returns "a".
                  String returnS = editTextView.getText() == null ? "" : editTextView.getText().toString().trim();
                  AppMethodBeat.o(23175);
                  return returnS;
            }else {//switch也会取到
                  // For the switch type this reads the text view, not the switch state.
                  // getSwitchContent reports the state.
                  String returnS = contentView.getText().toString().trim();
                  AppMethodBeat.o(23175);
                  return returnS;
            }
      }

      public Boolean getSwitchContent(){
            AppMethodBeat.i(23176);
            // The checked state is boxed into a Boolean. The switch is read whatever contentType
            // is.
            Boolean isCheckdChecked = switchView.isChecked();
            AppMethodBeat.o(23176);
            return isCheckdChecked;
      }
}
