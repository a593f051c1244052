package com.evnera.charger.common;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on the SMS code button ("59秒后重发" …) and gives the button back when time is up.
 * The caller makes the button unclickable when it starts the timer.
 */
public class AuthCodeTimer extends CountDownTimer {

    private final Button button;

    public AuthCodeTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setText("获取验证码");
        button.setClickable(true);
    }
}
