package com.games37.riversdk.core.callback;

/** Stand-in for the River SDK's view callback. */
public interface ShowViewCallback {
	void onViewShow();

	void onViewDismiss();
}
