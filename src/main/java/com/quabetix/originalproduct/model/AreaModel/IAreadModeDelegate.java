/*
 * Receives the list of AREA objects after either AreaModel loader fills it.
 */
package com.quabetix.originalproduct.model.AreaModel;

import com.mykar.framework.core.model.ModelDelegate;

import java.util.ArrayList;

public interface IAreadModeDelegate extends ModelDelegate {
	public void net4AreaListSuccess(ArrayList areaList);
}
