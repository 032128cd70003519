package com.quabetix.originalproduct.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quabetix.originalproduct.protocol.LOGISTICS;

/**
 * A tap on a logistics company: it goes back to the shipping screen as the "result" extra.
 */
public class LogisticsItemClickListener implements AdapterView.OnItemClickListener {

    private final IogisticsActivity activity;

    public LogisticsItemClickListener(IogisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The cast needs the list's adapter to hold LOGISTICS items; the caller reads the pick
        // under the key result.
        data.putExtra("result", (LOGISTICS) parent.getItemAtPosition(position));
        activity.setResult(Activity.RESULT_OK, data);
        // Finishing right after setResult hands the pick back to the shipping screen.
        activity.finish();
    }
}
