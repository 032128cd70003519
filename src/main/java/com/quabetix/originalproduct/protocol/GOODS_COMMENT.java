package com.quabetix.originalproduct.protocol;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A comment on a good. is_nice 1 when the logged-in user likes it, nice_sum its likes;
 * comment_sum is the good's comment count after an added comment.
 */
public class GOODS_COMMENT implements Serializable {
	public int goods_comment_id;
	public int goods_id;
	public int user_id;
	public String comment;
	public long add_time;
	public String nickname;
	public String avatar;
	public int is_nice;
	public int nice_sum;
	public int comment_sum;
	/** Set while the like animation is still to be played. */
	public boolean isNeedAnimtor;

	public static GOODS_COMMENT fromJSON(JSONObject jo) {
		// Null for a null object. isNeedAnimtor is public too, so read sets it if the JSON holds
		// that key.
		return jo == null ? null : ProtocolJson.read(jo, new GOODS_COMMENT());
	}

	/**
	 * The body of a new comment sends only goods_id and comment.
	 */
	public HashMap getCommentParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", goods_id);
		params.put("comment", comment);
		return params;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getGoods_comment_id() {
		return goods_comment_id;
	}

	public int getIs_nice() {
		return is_nice;
	}

	public void setIs_nice(int is_nice) {
		this.is_nice = is_nice;
	}

	public void addNice() {
		nice_sum++;
	}

	/**
	 * nice_sum never drops below 0, even after more unlikes than likes.
	 */
	public void ruduceNice() {
		if (nice_sum > 0) {
			nice_sum--;
		}
	}
}
