package com.ixvevio.pay;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Runs a payment: the pay way screen, the pay request, the pay page and the order status queries.
 * Each step's status goes to the PayCallback given to pay(info, callback).
 */
public final class XMXPayManager {

	/**
	 * Receives every status code the manager reports, for example 3 from cancelPay().
	 */
	public interface PayCallback {
		void OnStatusCallback(int statusCode, PayInfo info);
	}

	/** Reported by cancelPay(). */
	private static final int STATUS_CANCELLED = 3;

	/**
	 * Shared by all instances. pay(info) and beginAskOrder pass whatever init last set, so call
	 * init before either.
	 */
	private static Credentials credentials;
	private static XMXPayManager instance;

	final Context mContext;
	PayCallback mCallback;
	PayInfo mCallbackInfo;
	/** How many order status requeries have been made. */
	int orderCount;

	private AsyncTask<?, ?, ?> task;

	private XMXPayManager(Context context) {
		mContext = context;
	}

	public static void init(String appId, String appKey) {
		credentials = new Credentials(appId, appKey);
	}

	/**
	 * The first caller's context is kept until clear(), and later contexts are ignored.
	 */
	public static synchronized XMXPayManager getInstance(Context context) {
		if (instance == null) {
			instance = new XMXPayManager(context);
		}
		return instance;
	}

	/**
	 * After this, the next getInstance builds a new manager around the context it is given.
	 */
	public static synchronized void clear() {
		instance = null;
	}

	/** Keeps the info and the callback, and opens the pay way screen. */
	public void pay(PayInfo info, PayCallback callback) {
		mCallbackInfo = info;
		mCallback = callback;
		Intent intent = new Intent(mContext, PayWayAct.class);
		// NEW_TASK lets mContext be a non-activity context, such as the application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public PayInfo getCallbackInfo() {
		return mCallbackInfo;
	}

	/** Requests the pay page for info. */
	public void pay(PayInfo info) {
		PayRequestTask request = new PayRequestTask(info, credentials);
		request.listener = new PayManagerCallback(this);
		// Kept so that cancelPay can stop the request while it is in flight.
		task = request;
		request.execute();
	}

	/** The pay page closed: ask for the order's status. */
	public void notifyWebOver() {
		// Requeries count from zero again each time a pay page closes.
		orderCount = 0;
		beginAskOrder(mCallbackInfo);
	}

	void beginAskOrder(PayInfo info) {
		OrderStatusTask query = new OrderStatusTask(info, credentials);
		query.listener = new PayOrderStatusListener(this);
		task = query;
		query.execute();
	}

	public void cancelPay() {
		// Only a pending or running task is cancelled. A finished one is left alone.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
		// Status 3 is reported even when no task was running.
		if (mCallback != null) {
			mCallback.OnStatusCallback(STATUS_CANCELLED, mCallbackInfo);
		}
	}
}
