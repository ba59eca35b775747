/*
 * Shows four boxed digits fed by one transparent, cursorless number field laid over the boxes,
 * which receives the keystrokes. The field's text watcher and focus listener both call showCode.
 * showCode copies each typed character into its box and redraws the borders to mark the next box
 * to fill. After each change, the watcher compares the new length with the length recorded just
 * before the change. It uses that to tell the listener about a deletion or a full code.
 */
package com.drasavia.health.control.utils.view.codeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasavia.health.control.utils.view.PixelChange;

/**
 * 验证码输入框：一排 4 个方格各显示一位数字。
 * 实际输入由覆盖在方格上的透明 EditText 接收；输满 4 位时回调 inputComplete，删除时回调 deleteContent。
 */
public class VerificationCodeView extends RelativeLayout {

    private static final int CODE_LENGTH = 4;
    private static final int COLOR_BORDER = Color.parseColor("#C4C8CF");
    private static final int COLOR_BORDER_FOCUS = Color.parseColor("#2E9E6B");

    private final EditText editText;
    private final TextView[] textViews = new TextView[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Boxes are 48 dp square with a 16 dp left margin on every box but the first, so the row
        // is 4 × 48 + 3 × 16 = 240 dp wide. The input field reuses boxSize as its height.
        int boxSize = PixelChange.dp2px(context, 48f);
        int gap = PixelChange.dp2px(context, 16f);

        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        boxes.setGravity(Gravity.CENTER);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            tv.setTextColor(Color.parseColor("#333333"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(boxSize, boxSize);
            if (i > 0) {
                lp.leftMargin = gap;
            }
            boxes.addView(tv, lp);
            textViews[i] = tv;
        }
        LayoutParams boxesLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxesLp.addRule(CENTER_IN_PARENT);
        addView(boxes, boxesLp);

        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps typed input at CODE_LENGTH characters, which is also the number
        // of boxes showCode fills.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        LayoutParams editLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, boxSize);
        editLp.addRule(CENTER_IN_PARENT);
        // The field is added after the boxes, so RelativeLayout draws it on top and touches on the
        // row reach it. It spans the full width at box height.
        addView(editText, editLp);

        editText.addTextChangedListener(new TextWatcher() {
            private int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This is the length before the edit; afterTextChanged reads it to tell a deletion
                // (shorter text) from an addition.
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int b, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The boxes are refreshed before the listener check, so they update even when no
                // listener is set.
                showCode();
                if (inputCompleteListener == null) {
                    return;
                }
                // Example: going from 4 to 3 characters reports deleteContent, and going from 3 to
                // 4 reports inputComplete. A same-length replacement that leaves 4 characters also
                // reports inputComplete. One that leaves fewer reports nothing.
                if (s.length() < before) {
                    inputCompleteListener.deleteContent();
                } else if (s.length() == CODE_LENGTH) {
                    inputCompleteListener.inputComplete();
                }
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                // Gaining or losing focus changes the highlight, because showCode highlights a box
                // only while the field has focus.
                showCode();
            }
        });
        showCode();
    }

    /**
     * 把输入的数字分到各个方格，下一个待输入的方格高亮
     */
    private void showCode() {
        String code = getInputContent();
        for (int i = 0; i < CODE_LENGTH; i++) {
            textViews[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            // The highlighted box is the next one to fill, or the last box once all four are
            // filled. For example, "12" highlights index 2 and "1234" highlights index 3.
            boolean current = editText.hasFocus() && (i == code.length() || (code.length() == CODE_LENGTH && i == CODE_LENGTH - 1));
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setCornerRadius(PixelChange.dp2px(getContext(), 6f));
            border.setStroke(PixelChange.dp2px(getContext(), 1f), current ? COLOR_BORDER_FOCUS : COLOR_BORDER);
            textViews[i].setBackground(border);
        }
    }

    /**
     * 已输入的验证码
     */
    public String getInputContent() {
        return editText.getText().toString();
    }

    /**
     * 接收输入的 EditText，用于获取焦点、弹出键盘
     */
    public EditText getEditText() {
        return editText;
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        /**
         * 4 位输满
         */
        void inputComplete();

        /**
         * 删除了数字
         */
        void deleteContent();
    }
}
