/*
 * Handles the pay-way buttons. alipayButton and wechatButton set pay way 1 or 2 on the manager's
 * stored PayInfo, call pay with it again and close the activity, while cancelButton hands off to
 * cancelPayment.
 */
package com.ixvevio.pay;

import android.view.View;

final class PayWayClickListener implements View.OnClickListener {
    PayWayClickListener(PayWayAct activity) {
        this.activity = activity;
    }

    final PayWayAct activity;

    @Override
    public void onClick(View view) {
        // Clicked views are matched by identity against the activity's button fields.
        if (view == activity.alipayButton) {
            XMXPayManager payManager = XMXPayManager.getInstance(activity.getApplicationContext());

            PayInfo payInfo = payManager.getCallbackInfo();
            if (payInfo != null) {
                payInfo.setPayWay(1);
                payManager.pay(payInfo);
            }

            // The activity closes even when no PayInfo is stored and nothing is paid.
            activity.finish();

        } else if (view == activity.wechatButton) {
            XMXPayManager payManager =  XMXPayManager.getInstance(activity.getApplicationContext());

            PayInfo payInfo = payManager.getCallbackInfo();
            if (payInfo != null) {
                payInfo.setPayWay(2);

                payManager.pay(payInfo);
            }
            activity.finish();

        } else if (view == activity.cancelButton) {
            activity.cancelPayment();

        }
    }
}
