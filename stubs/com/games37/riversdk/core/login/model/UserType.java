package com.games37.riversdk.core.login.model;

/** Stand-in for the River SDK's sign-in platforms. */
public enum UserType {
	FACEBOOK_TYPE, GOOGLE_TYPE
}
