/*
 * Unity player activity that wires the Z9SDK into the app lifecycle and bridges it to Unity. The
 * public methods getChannel, login and pay return nothing; outcomes go back to Unity as
 * UnityPlayer.UnitySendMessage calls to LoginPanel and UnicomBehavior from the SDK listener set in
 * onCreate. Each lifecycle override forwards the event to Z9SDK before calling super, and the back
 * key needs two presses within 2000 ms to close.
 */
package com.rallator.runner;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.z9.sdk.IZ9SDKListener;
import com.z9.sdk.LoginResult;
import com.z9.sdk.PayParams;
import com.z9.sdk.Z9Pay;
import com.z9.sdk.Z9Code;
import com.z9.sdk.Z9SDK;
import com.z9.sdk.Z9User;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends UnityPlayerActivity {

	protected static final String Unity = "Unity";
	protected static final String TAG = "MainActivity";
	private boolean isExit = false;

	/**
	 * Runs on the calling thread, unlike login and pay, and passes the SDK's current channel
	 * straight to LoginPanel.setChannel.
	 */
	public void getChannel() {
		UnityPlayer.UnitySendMessage("LoginPanel", "setChannel", Z9SDK
				.getInstance().getCurrChannel());
	}

	public void login() {
		Log.i(Unity, "  ___   成功调用登录接口111____________");
		// The SDK login is posted to the main thread; its result arrives later in onLoginResult,
		// not here.
		Z9SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Z9User.getInstance().login();
				Log.i(Unity, "  ___   成功调用登录接口222____________");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		Z9SDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Z9SDK.getInstance().onBackPressed();

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// init runs before setSDKListener; an exception from either is only printed, and the
		// activity keeps running without a listener.
		try {
			Z9SDK.getInstance().init(this);
			Z9SDK.getInstance().setSDKListener(new IZ9SDKListener() {

				@Override
				public void onLoginResult(LoginResult loginResult) {
					// 获取用户Id
					String z9Id = loginResult.getZ9Id();
					// 获取渠道用户Id
					String channelId = loginResult.getChannelId();
					// 获取渠道值
					String channel = loginResult.getChannel();

					Log.i(Unity, "  ___   成功调用登录接口333____________"
							+ "userID:  " + z9Id
							+ "          channel" + channel
							+ "          channelID" + channelId);
					// Fields are joined with slashes in the order channel, Z9 id, channel id, e.g.
					// c1, 42 and u7 become c1/42/u7, so the receiver must split in that order.
					UnityPlayer.UnitySendMessage("LoginPanel", "JavaLogin",
							channel+"/"+z9Id+"/"+channelId);
				}

				@Override
				public void onResult(int code, String result, Intent data) {
					Log.i(TAG, "code = " + code + ",message = " + result);
					// Order and pay codes share one pair of Unity callbacks: both success codes
					// send smspaySuccess, both failure codes smspayFail, each with the result
					// text; any other code is only logged.
					switch (code) {
					case Z9Code.CODE_ORDER_SUCCESS:// 联通话费充值成功
						UnityPlayer.UnitySendMessage("UnicomBehavior",
								"smspaySuccess", result);
						break;
					case Z9Code.CODE_ORDER_FAIL:// 联通话费充值失败
						UnityPlayer.UnitySendMessage("UnicomBehavior",
								"smspayFail", result);
						break;
					case Z9Code.CODE_PAY_SUCCESS:
						UnityPlayer.UnitySendMessage("UnicomBehavior",
								"smspaySuccess", result);
						break;
					case Z9Code.CODE_PAY_FAIL:
						UnityPlayer.UnitySendMessage("UnicomBehavior",
								"smspayFail", result);
						break;
					default:
						break;
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {

		Z9SDK.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		// The first back press sets isExit, shows a toast and returns true without calling super,
		// consuming the event; a second press before the timer clears the flag finishes the
		// activity. Other keys go to super.
		boolean flag = true;
		Log.i(TAG, "keyCode =" + keyCode + ",event = " + event.getKeyCode());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true; // 准备退出
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs on the Timer thread, not the UI thread, to clear the flag after
						// 2000 ms; cancelling the timer then ends its thread.
						isExit = false; // 取消退出
						timer.cancel();
					}
				}, 2000);
			} else {
				finish();
				flag = super.onKeyDown(keyCode, event);
			}

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Z9SDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {

		Z9SDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Z9SDK.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	protected void onResume() {

		Z9SDK.getInstance().onResume();
		super.onResume();
	}

	public void pay(final String id, final String subject, final String total,
			final String dingDanHao, final String yuE, final String vipLv,
			final String level,final String roleID,final String roleName,final String serverName) {
		Log.i(Unity, "unity Pay   java调用2");
		// Parameters are captured as finals so the PayParams can be built and submitted on the
		// main thread; the outcome arrives in onResult.
		Z9SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.i(Unity, "unity Pay   java调用2");
				// id becomes the product id, subject both subject and product name, total the fee,
				// dingDanHao the partner order id, and yuE, vipLv, level, roleID, roleName and
				// serverName the user fields; the rest are fixed values.
				PayParams parms = new PayParams();
				parms.setProductId(id);
				parms.setSubject(subject);
				parms.setTotal_fee(total);

				parms.setGameName("海岸狂奔TV版");
				parms.setProductName(subject);
				parms.setBody("");
				parms.setPartnerOrderId(dingDanHao);
				parms.setNotifyUrl("http://203.0.113.10:8090/admin/c9paycallback");
				parms.setGameUserBalance(yuE);
				parms.setGameUserVIP(vipLv);
				parms.setGameUserLV(level);
				parms.setGameUserRoleID(roleID);
				parms.setGameUserRoleName(roleName);
				parms.setGameUserPartyName("社团");
				parms.setGameUserServerName(serverName);

				Z9Pay.getInstance().pay(parms);

			}
		});

	}
}
