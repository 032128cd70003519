package com.quabetix.originalproduct.utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The image URLs of AdModel's ads.
 */
public final class AdImageUrls {

	private AdImageUrls() {
	}

	/** adList: the ads as the server sends them, each with its image under "ad_img". */
	public static List<String> fromAdList(ArrayList adList) {
		List<String> urls = new ArrayList<String>();
		// Each element must be a JSONObject, or the cast throws.
		for (Object ad : adList) {
			// An ad without "ad_img" gives "".
			urls.add(((JSONObject) ad).optString("ad_img"));
		}
		return urls;
	}
}
