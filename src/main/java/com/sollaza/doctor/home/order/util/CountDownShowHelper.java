/*
 * Only one timer runs at a time: start cancels any earlier timer before it makes a new one, and
 * both cancel and the timer's end go through reset.
 */
package com.sollaza.doctor.home.order.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 发送验证码后按钮倒计时 60 秒：期间不可点，文字按 countFormat 显示剩余秒数，结束后恢复 normalText
 */
public class CountDownShowHelper {

	private static final int SECONDS = 60;

	private final Button button;
	private final String normalText;
	private final String countFormat;
	private CountDownTimer timer;

	public CountDownShowHelper(Button button, String normalText, String countFormat) {
		this.button = button;
		this.normalText = normalText;
		this.countFormat = countFormat;
	}

	public void start() {
		cancel();
		button.setEnabled(false);
		button.setText(String.format(countFormat, SECONDS));
		timer = new CountDownTimer(SECONDS * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The remainder is rounded up to whole seconds, so 59001 ms shows 60 and 58999
				// shows 59. Any positive remainder therefore shows at least 1.
				button.setText(String.format(countFormat, (millisUntilFinished + 999) / 1000));
			}

			@Override
			public void onFinish() {
				reset();
			}
		}.start();
	}

	public void cancel() {
		if (timer != null) {
			timer.cancel();
			// The timer is cleared before reset, so a second cancel finds nothing and leaves the
			// button alone.
			timer = null;
			reset();
		}
	}

	private void reset() {
		button.setEnabled(true);
		button.setText(normalText);
	}
}
