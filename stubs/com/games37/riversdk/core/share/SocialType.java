package com.games37.riversdk.core.share;

/** Stand-in for the River SDK's share targets. */
public enum SocialType {
	FACEBOOK_TYPE
}
