package com.quabetix.originalproduct.event;

import com.quabetix.originalproduct.protocol.GOODS_COMMENT;

/**
 * Keeps the goods screens in step about comments. type 1: comment was added; type 2: its like
 * changed, niceState being the new state (1 liked, 0 not). outOfRange marks a comment beyond the
 * rows the sender has loaded.
 */
public class CommentEvent {
	public int type;
	public GOODS_COMMENT comment;
	public int niceState;
	public boolean pending;
	public boolean outOfRange;

	/**
	 * type and comment are set here; niceState, pending and outOfRange start as 0 and false.
	 */
	public CommentEvent(GOODS_COMMENT comment, int type) {
		this.comment = comment;
		this.type = type;
	}

	public void setOutOfRange(boolean outOfRange) {
		this.outOfRange = outOfRange;
	}
}
