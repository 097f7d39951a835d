/*
 * Runs a countdown on a button. While it ticks, the button shows the remaining seconds and is
 * unclickable with the gray background. When it finishes, the verification-code label,
 * clickability and normal background come back.
 */
package com.dravinix.memory_butler.Utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.dravinix.memory_butler.R;

public class CountDownTimerUtils extends CountDownTimer {
    private Button mTextView;

    public CountDownTimerUtils(Button textView, long millisInFuture,
                               long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);//设置不可点击
        mTextView.setBackgroundResource(R.drawable.verification_code_shape_no);//设置按钮为灰色，这时是不能点击的
        // Integer division drops the fraction, so 59500 ms remaining shows "59 s".
        mTextView.setText(millisUntilFinished / 1000 + " s");//设置倒计时时间
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);//重新获得点击
        mTextView.setBackgroundResource(R.drawable.verification_code_shape);
    }
}
