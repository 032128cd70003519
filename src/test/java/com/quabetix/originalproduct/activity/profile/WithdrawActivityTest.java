package com.quabetix.originalproduct.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mykar.framework.network.ajax.AjaxQuery;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private static WithdrawActivity open(String alipay, String wxpay) {
        Intent intent = new Intent().putExtra("alipay", alipay).putExtra("wxpay", wxpay).putExtra("amount", 1280.5);
        return Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
    }

    private static void withdraw(WithdrawActivity activity, String amount) {
        ((EditText) activity.findViewById(R.id.edit_agin)).setText(amount);
        activity.findViewById(R.id.btn_withdraw).performClick();
    }

    private static String amountText(WithdrawActivity activity) {
        return ((EditText) activity.findViewById(R.id.edit_agin)).getText().toString();
    }

    @Test
    public void withdrawalToThePickedAccountLowersTheBalance() {
        shop.login("13800000001");
        MyBalanceActivity balance = Robolectric.setupActivity(MyBalanceActivity.class);
        shop.settle();
        balance.findViewById(R.id.btn_withdraw).performClick();
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class,
                shadowOf(balance).getNextStartedActivity()).setup().get();
        assertEquals("当前可提现余额￥1280.50元", ((EditText) activity.findViewById(R.id.edit_agin)).getHint().toString());

        activity.findViewById(R.id.btn_logistics).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("wang_wx", ((TextView) activity.findViewById(R.id.txt_pay_number)).getText().toString());
        withdraw(activity, "80.5");
        shop.settle();
        assertEquals("", amountText(activity));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        MyBalanceActivity after = Robolectric.setupActivity(MyBalanceActivity.class);
        shop.settle();
        assertEquals("￥1200.00", ((TextView) after.findViewById(R.id.txt_balance)).getText().toString());
        after.findViewById(R.id.bt_withdraw).performClick();
        shop.settle();
        TextView remark = MyBalanceActivityTest.records(after).getView(0, null, null).findViewById(R.id.txt_remark);
        assertEquals("提现到微信", remark.getText().toString());
    }

    @Test
    public void moreThanTheBalanceIsRefusedByTheServer() {
        shop.login("13800000001");
        WithdrawActivity activity = open("wang@example.com", null);
        assertEquals("wang@example.com", ((TextView) activity.findViewById(R.id.txt_pay_number)).getText().toString());
        withdraw(activity, "1280.51");
        shop.settle();
        assertEquals("提现金额超过可提现余额", ShadowToast.getTextOfLatestToast());
        assertEquals("1280.51", amountText(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void missingAmountOrAccountIsRefusedBeforeAnyRequest() {
        WithdrawActivity activity = open("wang@example.com", "wang_wx");
        withdraw(activity, "");
        assertEquals("请输入要提现的金额", ShadowToast.getTextOfLatestToast());
        withdraw(activity, "10");
        assertEquals("请输入要提现的账号", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_logistics).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        withdraw(activity, ".");
        assertEquals("请输入要提现的金额", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AjaxQuery.pending());
    }
}
