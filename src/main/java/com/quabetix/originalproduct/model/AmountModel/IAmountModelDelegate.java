/*
 * Success callbacks for AmountModel: the AMOUNT_SUM summary after each list page, and a bare
 * signal after a pull request.
 */
package com.quabetix.originalproduct.model.AmountModel;

import com.mykar.framework.core.model.ModelDelegate;
import com.quabetix.originalproduct.protocol.AMOUNT_SUM;

public interface IAmountModelDelegate extends ModelDelegate {
    public void net4GetAmountSuccess(AMOUNT_SUM amount_msg);

    public void net4PullAmountSuccess();
}
