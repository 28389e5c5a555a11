/*
 * Builds the payment-method chooser entirely in code, using pixel sizes from a 1920x1080 design
 * that ScreenAdapter rescales to the real screen before the layout is shown. The amount comes from
 * the PayInfo held by XMXPayManager. The three buttons share one PayWayClickListener, which
 * receives this activity. A back press goes through cancelPayment, which reports the cancellation
 * to the manager, clears it and closes the page.
 */
package com.ixvevio.pay;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

/**
 * 支付方式选择页。
 */
public class PayWayAct extends Activity {

	Button alipayButton = null;
	Button wechatButton = null;
	Button cancelButton = null;

	private TextView amountView;

	/**
	 * A field initializer runs at construction, so the listener exists before onCreate wires the
	 * buttons.
	 */
	private View.OnClickListener clickListener = new PayWayClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setBackgroundColor(Color.WHITE);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		TextView t1 = new TextView(this);
		// Sizes are given in raw pixels so that ScreenAdapter can scale them as design pixels.
		t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46);
		t1.setBackgroundColor(0xFFEFEFEF);
		t1.setGravity(Gravity.CENTER);
		t1.setText("选择支付方式");
		t1.setTextColor(0xFF757575);
		// MATCH_PARENT is negative, so ScreenAdapter keeps it and scales only the explicit 120
		// height.
		LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 120);
		contentLayout.addView(t1, lp1);

		amountView = new TextView(this);
		amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 90);
		amountView.setGravity(Gravity.CENTER);
		PayInfo payInfo = XMXPayManager.getInstance(getApplicationContext()).getCallbackInfo();
		if (payInfo != null) {
			// Shows price times quantity; when no PayInfo is held, the amount line stays blank.
			amountView.setText("支付金额:   " + payInfo.getPrice() * payInfo.getQuantity() + "元");
		}
		amountView.setTextColor(0xFF4C4C4C);
		amountView.getPaint().setFakeBoldText(true);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER_HORIZONTAL;
		lp2.topMargin = 96;
		contentLayout.addView(amountView, lp2);

		TextView t2 = new TextView(this);
		t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
		t2.setGravity(Gravity.CENTER);
		t2.setText("  ");
		t2.setTextColor(0xFFBABABA);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.gravity = Gravity.CENTER_HORIZONTAL;
		lp3.topMargin = 42;
		contentLayout.addView(t2, lp3);

		ImageView logoView = new ImageView(this);
		logoView.setScaleType(ScaleType.FIT_XY);
		// getIdentifier returns 0 when no drawable named logo exists, so the image is then left
		// empty.
		int resId = getResources().getIdentifier("logo",
				"drawable", getPackageName());
		if (resId > 0) {
			logoView.setImageResource(resId);
		}		
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(540, 90);
		lp4.gravity = Gravity.CENTER_HORIZONTAL;
		lp4.topMargin = 90;
		contentLayout.addView(logoView, lp4);

		// 分割线
		ImageView closeDivider = new ImageView(this);
		closeDivider.setBackgroundColor(0xFFBABABA);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1200, 2);
		dividerParams.gravity = Gravity.CENTER_HORIZONTAL;
		dividerParams.topMargin = 86;
		contentLayout.addView(closeDivider, dividerParams);

		LinearLayout buttonView = new LinearLayout(this);
		buttonView.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpButton.gravity = Gravity.CENTER_HORIZONTAL;
		lpButton.topMargin = 106;
		contentLayout.addView(buttonView, lpButton);

		alipayButton = new Button(this);
		alipayButton.setOnClickListener(clickListener);
		alipayButton.setText("选择支付宝");
		alipayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
		alipayButton.setTextColor(Color.WHITE);
		// At 1280x720 this 370x116 button becomes 246x77, since ScreenAdapter computes
		// 1280*370/1920 and 720*116/1080 with integer division.
		LinearLayout.LayoutParams btAliParams = new LinearLayout.LayoutParams(370, 116);
		alipayButton.setGravity(Gravity.CENTER);
		buttonView.addView(alipayButton, btAliParams);
		
		wechatButton = new Button(this);
		wechatButton.setOnClickListener(clickListener);
		wechatButton.setText("选择微信");
		wechatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
		wechatButton.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams btWeChatParams = new LinearLayout.LayoutParams(370, 116);
		btWeChatParams.leftMargin = 66;
		wechatButton.setGravity(Gravity.CENTER);
		buttonView.addView(wechatButton, btWeChatParams);
		
		cancelButton = new Button(this);
		cancelButton.setOnClickListener(clickListener);
		cancelButton.setText("取消");
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
		cancelButton.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams btCancelParams = new LinearLayout.LayoutParams(370, 116);
		btCancelParams.leftMargin = 66;
		cancelButton.setGravity(Gravity.CENTER);
		buttonView.addView(cancelButton, btCancelParams);
		
		// The screen size is refreshed before adaptView runs. adaptView has to run after every
		// addView so that each child already carries its layout params. Running it a second time
		// would scale everything twice.
		ScreenAdapter.updateScreenSize(this);
		ScreenAdapter.instance.adaptView(contentLayout);
		setContentView(contentLayout);

		// Initial focus goes to the Alipay button so that key or remote navigation starts there.
		if (alipayButton != null) {
			alipayButton.requestFocus();
		}
	}

	@Override
	public void onBackPressed() {
		cancelPayment();
	}

	/**
	 * Calls cancelPay on the manager before the static clear, then finishes; onBackPressed routes
	 * here instead of using the default finish.
	 */
	final void cancelPayment() {
		XMXPayManager.getInstance(this.getApplicationContext()).cancelPay();
		XMXPayManager.clear();
		finish();
	}
}
