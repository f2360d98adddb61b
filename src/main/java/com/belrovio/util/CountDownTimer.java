/*
 * Thin subclass of the platform countdown timer; subclasses still implement onTick and onFinish.
 */
package com.belrovio.util;

/**
 * 倒计时，同 android.os.CountDownTimer
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
