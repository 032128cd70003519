package com.quabetix.originalproduct.event;

import com.quabetix.originalproduct.protocol.USER;

/** Posted with the user as the server has it after a profile change. */
public class UserUpdateEvent {
	/**
	 * The object is held as given; every receiver sees the same USER.
	 */
	public USER user;

	public UserUpdateEvent(USER user) {
		this.user = user;
	}
}
