package com.games37.riversdk.core.callback;

import java.util.Map;

/** Stand-in for the River SDK's answer: 1 on success, and a map that holds "msg". */
public interface SDKCallback {
	void onResult(int resultCode, Map<String, String> resultMap);
}
