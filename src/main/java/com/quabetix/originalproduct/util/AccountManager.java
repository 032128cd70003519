package com.quabetix.originalproduct.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mykar.framework.MykarFramework;
import com.quabetix.originalproduct.protocol.ProtocolJson;
import com.quabetix.originalproduct.protocol.USER;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account state that lasts between screens and app starts, in SharedPreferences: the
 * logged-in user with its id and type, the last mobile that logged in, the first-run flag. In
 * memory: the mobile and code of a register or password reset in progress, for its next step.
 */
public final class AccountManager {

	/**
	 * Kept in memory only: when the process ends they are lost, and the register or reset has to
	 * start again.
	 */
	private static String pendingMobile;
	private static String pendingCode;

	private AccountManager() {
	}

	private static SharedPreferences prefs() {
		return MykarFramework.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
	}

	/** The server has logged user in (login or register). */
	public static void login(USER user) {
		// apply writes to disk later, but prefs() reads in this process see the new values at
		// once.
		prefs().edit().putBoolean("logged_in", true).putString("user_id", String.valueOf(user.uid))
				.putString("last_mobile", user.mobile).apply();
		saveUser(user);
	}

	public static void logout() {
		// last_mobile and first_run are kept, so getLastMobile still gives the last mobile after a
		// logout.
		prefs().edit().remove("logged_in").remove("user_id").remove("user").apply();
	}

	public static boolean isLoggedIn() {
		return prefs().getBoolean("logged_in", false);
	}

	/** The logged-in user's id, "0" when none. */
	public static String getUserId() {
		// Stored as text, so callers get "0", not null, when logged out.
		return prefs().getString("user_id", "0");
	}

	/** The saved user's type ("2" a vendor), null when none is saved. */
	public static String getUserType() {
		USER user = getUser();
		return user == null ? null : user.user_type;
	}

	public static String getLastMobile() {
		return prefs().getString("last_mobile", null);
	}

	/** Keeps user as the local copy of the logged-in user; the id stays the one of the login. */
	public static void saveUser(USER user) {
		// All public scalar and String fields are stored, local paths such as imagePath included;
		// each call replaces the whole saved user.
		prefs().edit().putString("user", ProtocolJson.write(user).toString()).apply();
	}

	public static USER getUser() {
		String json = prefs().getString("user", null);
		try {
			return json == null ? null : USER.fromJson(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public static void setFirstRun(boolean firstRun) {
		prefs().edit().putBoolean("first_run", firstRun).apply();
	}

	/** Starts (code null) or advances (code verified) a register or reset for mobile. */
	public static void setPending(String mobile, String code) {
		pendingMobile = mobile;
		pendingCode = code;
	}

	public static String getPendingMobile() {
		return pendingMobile;
	}

	public static String getPendingCode() {
		return pendingCode;
	}
}
