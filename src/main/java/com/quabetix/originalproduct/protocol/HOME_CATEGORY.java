package com.quabetix.originalproduct.protocol;

import java.io.Serializable;

/** A category as the home screen offers it; AllGoodsActivity lists its goods. */
public class HOME_CATEGORY implements Serializable {
	/**
	 * Both fields are public, so ProtocolJson.read and write handle this class too.
	 */
	public int cate_id;
	public String cate_name;
}
