/*
 * Runs a fullscreen test screen with Login and Pay buttons that drive the Z9 SDK. onCreate
 * initializes the SDK, registers a listener that only logs login and general results, and passes
 * the saved state to the SDK. Button taps post login or payment calls through the SDK's
 * runOnMainThread. Every lifecycle callback is forwarded to the SDK before the superclass runs. A
 * back key press must be repeated within two seconds to close the activity.
 */
package com.z9.dangbei_debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.z9.sdk.IZ9SDKListener;
import com.z9.sdk.LoginResult;
import com.z9.sdk.PayParams;
import com.z9.sdk.Z9Pay;
import com.z9.sdk.Z9SDK;
import com.z9.sdk.Z9User;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	private Button btn_login;
	private Button btn_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		btn_login = findViewById(R.id.btn_login);
		// Each button gets its own ClickListener instance, and the listener picks the action by
		// view id.
		btn_login.setOnClickListener(new ClickListener());
		btn_login.setText("Login");
		
		btn_pay = findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(new ClickListener());
		btn_pay.setText("Pay");

		
		// The SDK must be initialized before its listener is set and onCreate is forwarded. Any
		// exception is only printed, so the buttons remain active either way.
		try {
			Z9SDK.getInstance().init(this);
			Z9SDK.getInstance().setSDKListener(new IZ9SDKListener() {
				public void onLoginResult(LoginResult result) {
					Log.i("@@@","onLoginResult.code = "+result.getErrorCode());
				}

				public  void onResult(int code, String message, Intent data) {
					Log.i("@@@","onResult.code = "+code+",message = "+message);
				}
			});		
			Z9SDK.getInstance().onCreate(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flag is true during the two seconds after the first back press. It is reset from the
	 * Timer's thread.
	 */
	private boolean isExit = false;
	
	private void login() {
		Z9SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The outcome is reported asynchronously through the listener's onLoginResult, not
				// returned here.
				Z9User.getInstance().login();
			}
		});
	}
	
	/**
	 * The params are final so the Runnable can capture them for the later call.
	 */
	private void pay(final PayParams params) {
		Z9SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Z9Pay.getInstance().pay(params);
			}
		});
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
	public void onBackPressed() {
		Z9SDK.getInstance().onBackPressed();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		Z9SDK.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Z9SDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Returns true when at least one activity resolves the intent under MATCH_DEFAULT_ONLY. An
	 * empty match list gives false.
	 */
	public boolean isIntentAvailable(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return !list.isEmpty();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
	
	
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so a first back press is not passed to the superclass.
        boolean bRet = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)  {
            // On the first press the flag is set, a toast is shown and a reset is scheduled 2000
            // ms later. A second press inside that window finishes the activity.
            if (!isExit) {
                isExit = true;
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                // 两秒后重置退出标志
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                        // The timer runs its task once, so cancelling it here ends its background
                        // thread.
                        timer.cancel();
                    }
                }, 2000);
            } else {
            	finish();
            	bRet = super.onKeyDown(keyCode, event);
            }      
        }    
        else {  
        	// All keys other than back get the default handling.
        	bRet = super.onKeyDown(keyCode, event);
        }  
        return bRet;  
    }    
	    
	class ClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_login://登录
				login();
				break;
			case R.id.btn_pay://游戏道具充值
				PayParams params = new PayParams();
				// The fee is passed as the string "1", and all other order and role fields are
				// fixed test strings.
				params.setProductId("9999");
				params.setSubject("测试充值");
				params.setTotal_fee("1");
				params.setGameName("雷电：超时空战机");
				params.setProductName("重生");
				params.setBody("购买一个复活道具");
				
				params.setPartnerOrderId("测试订单号");
				params.setNotifyUrl("回调地址");
				
				// 添加游戏角色信息
				params.setGameUserBalance("1000");
				params.setGameUserVIP("vip0");
				params.setGameUserLV("20");
				params.setGameUserRoleID("123456");
				params.setGameUserRoleName("meteor");
				params.setGameUserPartyName("猎人");
				params.setGameUserServerName("峡谷");
				
				// The payment outcome arrives through the listener's onResult callback.
				pay(params);
				break;

			}
		}
	}

}
