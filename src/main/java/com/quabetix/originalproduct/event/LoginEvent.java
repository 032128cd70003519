package com.quabetix.originalproduct.event;

/** Posted when a login has been answered; success tells how it went. */
public class LoginEvent {
	/**
	 * true on a successful login; false by default.
	 */
	public boolean success;
}
