/*
 * Turns a tapped clause row into an Intent for AgreementEditorActivity that carries the operation
 * id, title and content as extras, and launches it from the order screen this listener was built
 * with.
 */
package com.quabetix.originalproduct.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quabetix.originalproduct.activity.agreement.AgreementEditorActivity;
import com.quabetix.originalproduct.protocol.PROTOCOL;

/**
 * A tap on a clause of the order's contract: shows its text, read-only, under its title
 * (operation 1036).
 */
public class ProtocolItemClickListener implements AdapterView.OnItemClickListener {

    private final OrderDetailsActivity activity;

    public ProtocolItemClickListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's adapter must hold PROTOCOL items, since any other item type fails this cast.
        PROTOCOL protocol = (PROTOCOL) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, AgreementEditorActivity.class);
        intent.putExtra("operationid", 1036);
        intent.putExtra("title", protocol.title);
        intent.putExtra("protocol", protocol.content);
        // Started from the held order screen, so going back returns to the order details.
        activity.startActivity(intent);
    }
}
