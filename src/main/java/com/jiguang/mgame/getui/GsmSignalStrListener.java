package com.jiguang.mgame.getui;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/** Keeps the signal level, 0 (none) to 4 (great). Unity reads signalLevel. */
public class GsmSignalStrListener extends PhoneStateListener {
	public static int signalLevel;

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		signalLevel = signalStrength.getLevel();
	}
}
