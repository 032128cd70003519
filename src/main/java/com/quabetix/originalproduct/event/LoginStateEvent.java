package com.quabetix.originalproduct.event;

/** Posted when the user logs in or out; loggedIn is the new state. */
public class LoginStateEvent {
	/**
	 * Defaults to false, meaning logged out.
	 */
	public boolean loggedIn;
}
