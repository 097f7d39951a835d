/*
 * Caps the total length of the edited text at maxLength by trimming each insertion to what still
 * fits. It shows a toast whenever an edit would push the text past the limit.
 */
package com.dravinix.memory_butler.Utils;

import android.text.InputFilter;
import android.text.Spanned;

import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;

/**
 * 自定义InputFilter输入字数限制:
 * 注意：通过复制或滑动输入的单词很可能超过限制......超出部分会无视
 */
public class MaxTextLengthFilter implements InputFilter {

    private int maxLength;


    public MaxTextLengthFilter(int max) {
        maxLength = max;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 原字符串长度
        int sourceLength = dest.length();
        // 需要加入的字符串长度
        int sourceCount = end - start;

        // 原字符串中被替换部分的长度
        int replaceCount = dend - dstart;

        // 假如替换后长度大于最大长度
        if (sourceLength + sourceCount - replaceCount > maxLength) {

            // The toast fires whenever an edit would exceed the limit, including when part of the
            // insertion is still kept.
            ToastUtil.show(MyApplication.getContext(), R.string.add_card_input_limit);
        }

        // keep is the room left once the replaced span is removed. With maxLength 10, 8 existing
        // characters, nothing replaced and 5 inserted, keep is 2, so only the first two inserted
        // characters are accepted.
        int keep = maxLength - (sourceLength - (dend - dstart));
        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            // Returning null tells Android to accept the insertion unchanged.
            return null;
        } else {
            return source.subSequence(start, start + keep);
        }
    }
}
