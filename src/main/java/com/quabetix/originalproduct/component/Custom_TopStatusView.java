/*
 * Renders an order status banner: update stores the role, status codes and deadlines, then refresh
 * picks a buyer mapping (role 0) or a seller mapping (role 2) that chooses an icon, a title and up
 * to two description lines. showStatusView writes those values and uses a style number to decide
 * which description lines are visible, while alignTitle re-centres the title when no description
 * is shown. Some statuses start a CountdownTimer bound to this view, and update always cancels the
 * previous timer before re-rendering, so at most one is referenced at a time.
 */
package com.quabetix.originalproduct.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.activity.order.OrderDetailsActivity;

public class Custom_TopStatusView extends RelativeLayout {

    /**
     * Kept so alignTitle can convert its dp margin to pixels.
     */
    private Context context;

    private ImageView statusIcon;
    private TextView titleText;
    TextView descText2;
    private TextView descText3;

    OrderDetailsActivity activity;

    private int subStatus;//付款状态的子状态 1024=已得标，1025=待确认协议

    public Custom_TopStatusView(Context context) {
        this(context, null);
    }

    public Custom_TopStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Custom_TopStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with this as parent attaches the layout's views directly and returns this
        // view, so bindViews searches this view's own children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.custom_topstatus_view, this);
        bindViews(rootView);

    }

    /**
     * Buyer-side mapping, used when role is 0. Unlisted status codes leave the previous icon and
     * text in place.
     */
    private void showStatus(int status) {
        switch (status) {
            case 1://议价中
                alignTitle();
                showStatusView(1, R.mipmap.op_img_bargain, "议价中", "", "");

                break;
            case 2:
                alignTitle();
                showStatusView(1, R.mipmap.op_img_status_waiting, "等待卖家确认", "", "");
                break;
            case 3://待付款
                // For status 3 only sub-statuses 1024 and 1025 change the banner; any other
                // sub-status leaves the previous icon and texts.
                if (1024 == subStatus) {
                    alignTitle();
                    showStatusView(1, R.mipmap.op_img_goods_owner, "已得标", "", "");
                } else if (1025 == subStatus) {
                    // Uses the payDeadline that update took from the unpaid argument for status 3.
                    startPayCountdown();
                    showStatusView(2, R.mipmap.op_img_status_waiting, "待确认协议", "剩余确认时间\t\t", "");
                }
                break;
            case 4://待支付
                // For status 4 payDeadline comes from the replaid argument; if that is 0 or less
                // no timer starts, but the description lines are still shown.
                startPayCountdown();
                showStatusView(3, R.mipmap.op_img_status_waiting, "待支付", "剩余时间\t\t", "可向卖家申请延长时间");
                break;
            case 5://交易关闭
                showStatusView(2, R.mipmap.op_img_transaction_close, "交易关闭", "没有在规定时间内支付", "");
                break;
            case 6:
                alignTitle();
                showStatusView(1, R.mipmap.op_img_status_waiting, "卖家已撤消商品", "", "");
                break;
            case 7://交易关闭
                showStatusView(2, R.mipmap.op_img_transaction_close, "交易关闭", "没有在规定时间内确认协议", "");
                break;
            case 8://待发货
                alignTitle();
                showStatusView(1, R.mipmap.op_img_tobeshipped, "待发货", "", "");
                break;
            case 9://待收货
                // This status counts down from confirmDeadline, not payDeadline, as the seller
                // mapping does for status 9.
                startConfirmCountdown();
                showStatusView(2, R.mipmap.op_img_shipped, "待收货", "", "");
                break;
            case 10:
                alignTitle();
                showStatusView(1, R.mipmap.op_img_all_finished, "已完成", "", "");
                break;
            case 15://平台撤销
                alignTitle();
                showStatusView(1, R.mipmap.op_img_bargain, "平台撤销", "", "");
                break;
        }
    }

    /**
     * Icon and texts are always replaced, so an empty string clears stale text; styleType 1 hides
     * both description lines, 2 shows only the second, 3 shows both, and any other number keeps
     * the current visibility. Example: status 5 passes 2, so its reason text shows and the third
     * line is hidden.
     */
    private void showStatusView(int styleType, int drawableId, String title, String desc2, String desc3) {
        statusIcon.setBackgroundResource(drawableId);
        titleText.setText(title);
        descText2.setText(desc2);
        descText3.setText(desc3);

        switch (styleType) {
            case 1:
                descText2.setVisibility(GONE);
                descText3.setVisibility(GONE);
                break;
            case 2:
                descText2.setVisibility(VISIBLE);
                descText3.setVisibility(GONE);
                break;
            case 3:
                descText2.setVisibility(VISIBLE);
                descText3.setVisibility(VISIBLE);
                break;
        }
    }


    /**
     * Must run before any status is shown, since every display method writes to these four views.
     */
    private void bindViews(View rootView) {
        statusIcon = (ImageView) rootView.findViewById(R.id.img_status_icon);
        titleText = (TextView) rootView.findViewById(R.id.txt_title);
        descText2 = (TextView) rootView.findViewById(R.id.txt_desc2);
        descText3 = (TextView) rootView.findViewById(R.id.txt_desc3);
    }

    /**
     * 设置显示卖家订单详情的订单状态
     */
    private void showSellerStatus(int status) {
        // Used when role is 2; codes not listed here, such as 1 or 5, leave the banner as it was.
        switch (status) {
            case 2://2 即待确认协议
                alignTitle();
                showStatusView(1, R.mipmap.op_img_status_waiting, "确认协议", "", "");
                break;
            case 3://3 待付款
                startPayCountdown();
                showStatusView(2, R.mipmap.op_img_status_waiting, "等待买家确认协议", "剩余时间\t\t", "");
                break;
            case 4://4 待支付
                startPayCountdown();
                showStatusView(2, R.mipmap.op_img_status_waiting, "等待得主支付", "剩余时间\t\t", "");
                break;
            case 8://8 待发货
                alignTitle();
                showStatusView(1, R.mipmap.op_img_tobeshipped, "待发货", "", "");
                break;
            case 9://9 待收货
                startConfirmCountdown();
                showStatusView(2, R.mipmap.op_img_shipped, "已发货", "", "");
                break;
            case 10://10 已完成
                alignTitle();
                showStatusView(1, R.mipmap.op_img_all_finished, "已完成", "", "");
                break;
            case 11://11 已支付发货中(得主申请退款)
                alignTitle();
                showStatusView(1, R.mipmap.op_img_tobeshipped, "待发货(得主申请退款)", "", "");
                break;
            case 12://12 已发货(得主申请退款)
                alignTitle();
                showStatusView(1, R.mipmap.op_img_tobeshipped, "已发货(得主申请退款)", "", "");
                break;


        }
    }

    /**
     * Role 0 uses the buyer mapping, role 2 the seller mapping, and any other role changes
     * nothing. It does not cancel a running countdown itself; update does that before calling it.
     */
    final void refresh() {
        if (role == 0) {
            showStatus(status);
        } else if (role == 2) {
            showSellerStatus(status);
        }
    }

    /**
     * 当没有描述文字时，标题垂直居中
     */
    private void alignTitle() {
        // The constructor picked here takes ViewGroup.LayoutParams, so only width and height carry
        // over; the right-of-icon rule and left margin are therefore set again along with vertical
        // centring.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(titleText.getLayoutParams());
        titleParams.addRule(CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.RIGHT_OF, R.id.img_status_icon);
        titleParams.setMargins(com.mykar.framework.util.DensityUtil.dpToPx(context, 10), 0, 0, 0);
        titleText.setLayoutParams(titleParams);

    }

    /**
     * References at most one countdown; both start methods overwrite it and cancelCountdown clears
     * it.
     */
    private CountdownTimer countdownTimer;
    /**
     * Set by update only for statuses 3 and 4; a value of 0 or less starts no timer.
     */
    private long payDeadline;
    private long confirmDeadline;

    /**
     * 开始计算付款倒计时
     */
    public void startPayCountdown() {
        if (payDeadline > 0) {
            // The deadline is multiplied by 1000 before it reaches the timer, so 90 becomes 90000,
            // with tickInterval as the third argument.
            countdownTimer = new CountdownTimer(this, payDeadline * 1000, tickInterval);
            countdownTimer.start();
        }
    }

    /**
     * Last status code and role passed to update, read by refresh.
     */
    int status;
    int role;

    /**
     * Fields must be set before refresh(), since the countdowns read them. payDeadline is only
     * overwritten for status 3 or 4; for other statuses it keeps its last value. A countdown still
     * running from the last update stops first.
     */
    public void update(int role, int status, int sub_status, long payDeadline_unpaid, long payDeadline_replaid, long confirmDeadline) {
        // Cancelling first keeps a timer from the previous status from running on after the banner
        // changes.
        cancelCountdown();
        this.status = status;
        this.role = role;
        this.subStatus = sub_status;
        this.confirmDeadline = confirmDeadline;
        // Example: update(0, 4, 0, 60, 300, 0) sets payDeadline to 300, so buyer case 4 builds a
        // timer with 300000.
        if (this.status == 3) {
            this.payDeadline = payDeadline_unpaid;
        } else if (this.status == 4) {
            this.payDeadline = payDeadline_replaid;
        }
        refresh();
    }

    /**
     * Third timer argument shared by both countdowns.
     */
    private final int tickInterval = 1000;

    public void startConfirmCountdown() {
        if (confirmDeadline > 0) {
            countdownTimer = new CountdownTimer(this, confirmDeadline * 1000, tickInterval);
            countdownTimer.start();
        }
    }


    /**
     * 取消计时
     */
    public void cancelCountdown() {
        // Does nothing when no timer exists; nulling the reference makes a second call skip the
        // cancel.
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public void setActivity(OrderDetailsActivity activity) {
        this.activity = activity;
    }

}
