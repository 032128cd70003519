package com.quabetix.originalproduct.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.Screens;
import com.quabetix.originalproduct.ShopServerRule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Opening the order screens as the app does, and reading them. */
public final class Orders {

    private Orders() {
    }

    /**
     * Opens the details of order bidId through the same "bid_id" extra, then settles so the
     * screen's request has answered before anything is read.
     */
    public static OrderDetailsActivity open(ShopServerRule shop, int bidId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("bid_id", bidId);
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        shop.settle();
        return activity;
    }

    /** The activity that from started last (it must be a type), created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Activity next = Screens.next(from);
        assertEquals(type, next.getClass());
        return type.cast(next);
    }

    /** done has finished: its result goes to caller, which started it for a result last. */
    public static void returnTo(Activity caller, Activity done) {
        assertTrue(done.isFinishing());
        // The request intent is what receiveResult matches against. Taking it consumes the next
        // started-for-result entry, so each call pairs with one start.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    public static String text(Activity activity, int id) {
        // The id must name a TextView on this screen, or the cast or the call fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The bottom bar's yellow and red buttons, "" for one not shown. */
    public static String actions(Activity activity) {
        return shown(activity, R.id.btn_yellow) + "|" + shown(activity, R.id.btn_red);
    }

    private static String shown(Activity activity, int id) {
        // A hidden button reads as "", so that side of the pair is empty, e.g. "|申请退款" for a red
        // button alone.
        return activity.findViewById(id).isShown() ? text(activity, id) : "";
    }

    /** Taps the bottom bar's red button, then "确定" in the dialog it opens. */
    public static void confirmRed(ShopServerRule shop, Activity activity) {
        activity.findViewById(R.id.btn_red).performClick();
        confirm(shop);
    }

    public static void confirm(ShopServerRule shop) {
        // Acts on whichever alert dialog opened last, so call it right after the tap that opens
        // that dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shop.settle();
    }
}
