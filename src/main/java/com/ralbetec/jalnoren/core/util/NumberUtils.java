/*
 * Formats episode numbers and colours part of a text.
 */
package com.ralbetec.jalnoren.core.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class NumberUtils {

    /**
     * 集数序号，不足两位补0
     */
    public static String formatIndex(int index) {
        // 5 becomes "05" and 12 stays "12".
        return index < 10 ? "0" + index : String.valueOf(index);
    }

    /**
     * 给文本[start, end)区间着色
     */
    public static void setTextColorRange(TextView textView, String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        // start and end must lie within the text, with start not after end, or setSpan throws.
        // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8A00")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }
}
