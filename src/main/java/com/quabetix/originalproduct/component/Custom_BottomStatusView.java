/*
 * Inflates a bottom bar with a chat area and two action buttons, then sets their labels,
 * visibility and enabled state from a role and status code given to applyStatus. applyStatus picks
 * one of two status tables by role, and each table entry calls setButtonState. setButtonState
 * writes all three views, turns both buttons back on with their default colours, then lets
 * setPositionEnable grey one of them out. Taps on the three views go through onClick to the
 * listener from setCustomOnClickListener, which is expected to be set before any tap. Unlisted
 * statuses, and roles other than 0 and 2, change nothing, so the bar keeps what the previous call
 * set.
 */
package com.quabetix.originalproduct.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.originalproduct.R;

public class Custom_BottomStatusView extends LinearLayout implements View.OnClickListener {

	private View chatView;
	private TextView chatToText;
	private Button yellowButton, redButton;
	/**
	 * Null until setCustomOnClickListener is called; onClick calls it without checking.
	 */
	private BottomStatusClickListener customClickListener;

	public Custom_BottomStatusView(Context context) {
		this(context, null);
	}

	public Custom_BottomStatusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Custom_BottomStatusView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout's children straight to this
		// LinearLayout, so bindViews finds them inside the component itself.
		View view = mInflater.inflate(R.layout.custom_bottom_status, this);
		bindViews(view);
	}

	// Button setup for role 2; the "contact" label always reads "联系买家" here
	private void applyOrderStatus(int status) {
		switch (status) {
		case 2:
			// Example: status 2 shows chat with the 联系买家 label (isBuyerRole is false), yellow
			// "修改协议", red "确认协议", and nothing greyed out.
			setButtonState(true, false, "修改协议", true, "确认协议", true, 0);
			break;
		case 3:
			setButtonState(true, false, "", false, "确认修改", true, 0);
			break;
		case 4:
			setButtonState(true, false, "", false, "延长支付", true, 0);
			break;
		case 8:
			setButtonState(true, false, "", false, "发货", true, 0);
			break;
		case 9:
			// Both buttons are hidden, so only the chat area remains.
			setButtonState(true, false, "", false, "", false, 0);
			break;
		case 10:
			// The chat area is hidden but keeps its space, and only the red button shows.
			setButtonState(false, false, "", false, "删除", true, 0);
			break;
		case 11:
		// Statuses 11 and 12 share one setup.
		case 12:
			setButtonState(true, false, "", false, "查看申请", true, 0);
			break;
		// Any other status leaves all views as the last call left them.
		default:
			break;
		}
	}

	// Button setup for role 0; status2 only matters for status 3
	private void applyDeliveryStatus(int status, int status2) {
		switch (status) {
		case 1:
			setButtonState(true, true, "放弃议价", true, "重新议价", true, 0);
			break;
		case 2:
			// Same labels as status 1, but disablePosition 3 greys out and disables the red
			// button.
			setButtonState(true, true, "放弃议价", true, "重新议价", true, 3);
			break;
		case 3:
			// Only 1024 and 1025 configure the bar; any other status2 falls through to break, and
			// the previous state stays.
			if (1024 == status2) {
				setButtonState(true, true, "放弃议价", true, "查看协议", true, 0);
			} else if (1025 == status2) {
				setButtonState(true, true, "", false, "确认协议", true, 0);
			}
			break;
		case 4:
			setButtonState(true, true, "取消订单", true, "支付", true, 0);
			break;
		case 5:
		case 7:
			setButtonState(true, true, "", false, "删除", true, 0);
			break;
		case 6:
			// Like status 2, the red button is shown but disabled.
			setButtonState(true, true, "删除", true, "重新议价", true, 3);
			break;
		case 8:
			setButtonState(true, true, "", false, "申请退款", true, 0);
			break;
		case 9:
			setButtonState(true, true, "申请退款", true, "确认收货", true, 0);
			break;
		case 10:
			setButtonState(false, true, "", false, "删除订单", true, 0);
			break;
		case 15:
			setButtonState(true, true, "", false, "删除", true, 0);
			break;
		default:
			break;
		}
	}

	private void bindViews(View view) {
		chatView = view.findViewById(R.id.bt_chat);
		chatToText = (TextView) view.findViewById(R.id.txt_chatto);
		yellowButton = (Button) view.findViewById(R.id.btn_yellow);
		redButton = (Button) view.findViewById(R.id.btn_red);

		// This one listener handles all three views, and onClick tells them apart by id.
		chatView.setOnClickListener(this);
		yellowButton.setOnClickListener(this);
		redButton.setOnClickListener(this);
	}

	private void setButtonState(boolean showChat, boolean isBuyerRole,
			String yellowBtnText, boolean showYellow, String redBtnText,
			boolean showRed, int disablePosition) {
		// The flag only picks the contact label; every role 0 entry passes true and every role 2
		// entry passes false.
		if (isBuyerRole) {
			chatToText.setText("联系卖家");
		} else {
			chatToText.setText("联系买家");
		}
		if (showChat) {
			chatView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the space, so the buttons do not shift.
			chatView.setVisibility(View.INVISIBLE);
		}
		yellowButton.setText(yellowBtnText);
		if (showYellow) {
			yellowButton.setVisibility(View.VISIBLE);
		} else {
			yellowButton.setVisibility(View.INVISIBLE);
		}
		redButton.setText(redBtnText);
		if (showRed) {
			redButton.setVisibility(View.VISIBLE);
		} else {
			redButton.setVisibility(View.INVISIBLE);
		}

		// A button disabled for an earlier status is enabled again with its own colour.
		yellowButton.setEnabled(true);
		yellowButton.setBackgroundResource(R.color.yellow);
		redButton.setEnabled(true);
		redButton.setBackgroundResource(R.color.red_tint);

		// Must run after the reset above; in the other order, the reset would undo the disabling.
		setPositionEnable(disablePosition);
	}

	public void applyStatus(int role, int status, int status2) {
		// Role 0 uses the status2 table; role 2 ignores status2.
		if (role == 0)
			applyDeliveryStatus(status, status2);
		else if (role == 2)
			applyOrderStatus(status);
	}

	@Override
	public void onClick(View v) {
		// The ids come from bindViews, which registers this listener on exactly these three views.
		switch (v.getId()) {
		case R.id.bt_chat:
			customClickListener.onChatClick();
			break;
		case R.id.btn_yellow:
			customClickListener.onYellowButtonClick();
			break;
		case R.id.btn_red:
			customClickListener.onRedButtonClick();
			break;
		default:
			break;
		}
	}

	public void setCustomOnClickListener(BottomStatusClickListener l) {
		this.customClickListener = l;
	}

	/**
	 * Only 2 and 3 act, and they only disable; the next setButtonState turns the button back on
	 * and restores its background.
	 */
	public void setPositionEnable(int position) {
		switch (position) {
		case 2: // disable the yellow button
			yellowButton.setEnabled(false);
			yellowButton.setBackgroundResource(R.color.gray_2);
			break;
		case 3: // disable the red button
			redButton.setEnabled(false);
			redButton.setBackgroundResource(R.color.gray_2);
			break;
		default:
			break;
		}
	}
}
