/*
 * Adapts Z9SDK's init, login and pay calls to the XMXPay payment library. initSDK parses the
 * channel config, starts the payment manager, picks the server URLs and builds a Handler. Login
 * derives a user ID from the device MAC address. pay first creates an order on the server from a
 * worker thread, then passes the returned order ID to the payment UI through that Handler. A
 * payment the library reports as successful is confirmed by polling the order-query endpoint with
 * the same ID before Z9SDK.onResult hears of it. Because state, mOrderId, dataParams and the
 * result intent are shared fields, initSDK has to run before pay, and createOrder has to store an
 * ID before SDKPay or the status query read mOrderId.
 */
package com.z9.channel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixvevio.pay.PayInfo;
import com.ixvevio.pay.XMXPayManager;
import com.z9.channel.utils.Base64Utils;
import com.z9.channel.utils.HttpRequest;
import com.z9.channel.utils.MyTimerCheck;
import com.z9.channel.utils.OnCallBack;
import com.z9.channel.utils.RSAUtils;
import com.z9.channel.utils.Utils;
import com.z9.sdk.IActivityListener;
import com.z9.sdk.LoginResult;
import com.z9.sdk.PayParams;
import com.z9.sdk.SDKConfigData;
import com.z9.sdk.Z9Code;
import com.z9.sdk.Z9SDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSDK {
	/** Handler 消息类型 **/
	private static final int ORDER_SUCCESS = 3;
	private static final int ORDER_FAIL = 4;

	/** 轮询次数 **/
	private static final int QUERY_ORDER_TIMES = 24;
	/** 延迟间隔 **/
	private static final int TIME_QUERY_DELAY = 5000;

	/**
	 * Set by SDKLogin to the MAC address with separators stripped; it also goes into the login
	 * result as the user ID.
	 */
	private String z9Id;
	private String z9Token;
	private LoginResult mLoginResult;

	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}

	protected static final String TAG = ChannelSDK.class.getSimpleName();
	private static ChannelSDK instance;
	/**
	 * Only compared by ordinal, so enum order matters. Host onDestroy and cancelling the wait
	 * dialog both reset it to StateDefault, which makes isInited false again.
	 */
	private SDKState state = SDKState.StateDefault;
	private Activity mActivity;
	private ProgressDialog loadingDialog = null;

	private String appName = "";
	private String channel; // 渠道号
	/**
	 * Stays true when the config has no DebugMode entry; then pay forces the fee to 0.01, signing
	 * data is logged and Constants.setUrl receives true.
	 */
	private boolean debugMode = true;

	/** XMXPay 的 appID **/
	private String APPID = "";

	/** 第三方参数 **/
	private String AppKey = "";
	private int partnerId;

	/** 服务器返回的订单号 **/
	private String mOrderId = "";

	/** 创建订单回调后需要携带的数据 **/
	private PayParams dataParams;
	private Handler mHandler;

	/**
	 * Filled with order details by syncOrderStatusSuccess on TRADE_SUCCESS and handed to
	 * Z9SDK.onResult with code 12.
	 */
	private final Intent payResultIntent = new Intent();

	private final String uid_sdk = "";
	/** 厂商网游服务器给订单的用户ID **/
	private final String userID = "";

	/** 渠道名 **/
	private final String pmChannelName = "Sofa";

	/** 交易标识 **/
	private final String TRADE_WAIT = "TRADE_WAIT"; // 交易等待状态

	private final String TRADE_SUCCESS = "TRADE_SUCCESS"; // 交易成功状态

	private final String TRADE_FAIL = "TRADE_FAIL"; // 交易失败状态

	private final String TRADE_TIMEOUT = "TRADE_TIMEOUT"; // 交易超时状态

	/** 交易结果还回标识 **/

	private final int SDK_PAY_SUCCESS = 1; // 回调成功

	private final int SDK_PAY_FAIL = 2; // 回调失败

	private final int SDK_PAY_TIMEOUT = 3; // 回调超时

	/*
	 * 交易返回值
	 */
	private boolean flag_trade_success = false;

	private ChannelSDK() {

	}

	/**
	 * Lazily creates the single instance on first call, with no locking.
	 */
	public static ChannelSDK getInstance() {
		if (instance == null) {
			instance = new ChannelSDK();
		}
		return instance;
	}

	/**
	 * 解析sdk参数
	 * 
	 * @param params
	 */
	private void parseSDKParams(SDKConfigData params) {
		try {
			Log.e(TAG, "params null is "+(params == null));
			// Logs the keys of every config entry, not their values.
			for (Map.Entry<String, String> entry : params.getConfigs().entrySet()) {
				Log.e(TAG, "key= "+entry.getKey());
			}
			
			// Each setting is copied only when present, so missing keys keep the defaults:
			// partnerId 0, debugMode true, empty strings.
			if (params.getInt("partnerId") != null) {
				this.partnerId = params.getInt("partnerId");
			}
			
			// The channel already set on Z9SDK wins; the "channel" config entry is used only when
			// that is null or empty.
			channel = Z9SDK.getInstance().getCurrChannel();
			// Z9SDK没有设置渠道号时，使用配置中的渠道号
			if(TextUtils.isEmpty(channel)) {
				channel = params.getString("channel");
			}
			
			if (params.getBoolean("DebugMode") != null) {
				this.debugMode = params.getBoolean("DebugMode");
			}
			
			if (params.getString("AppName") != null) {
				this.appName = params.getString("AppName");
			}
			
			if (params.getString("AppId") != null) {
				this.APPID = params.getString("AppId");
			}

			if (params.getString("AppKey") != null) {
				this.AppKey = params.getString("AppKey");
			}
		} catch (Exception e) {
			// Any exception, including one from a null params at the loop, is logged and
			// swallowed, keeping the fields parsed so far.
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}

	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param params
	 */
	public void initSDK(Activity context, SDKConfigData params) {
		// Parsing has to come first: SDKInit reads APPID and AppKey, and Constants.setUrl reads
		// debugMode.
		parseSDKParams(params);
		initSDK(context);
	}

	/**
	 * 登陆
	 * 
	 * @param context
	 * @param params
	 */
	public void login(Activity context, SDKConfigData params) {
		// Re-parses the config so that a login without a prior init still has AppId, AppKey and
		// channel before it triggers initSDK.
		parseSDKParams(params);
		login(context);
	}

	/**
	 * 初始化sdk
	 * 
	 * @param context
	 *            上下文
	 */
	private void initSDK(final Activity context) {

		state = SDKState.StateIniting;
		this.mActivity = context;

		try {

			// Hidden again at the end of this method; if a step throws, the hide is skipped and
			// the dialog stays up.
			showWaitDialog(context, "努力加载中,请稍后...");

			// The Handler binds to the looper of the thread calling initSDK; createOrder works on
			// its own thread and posts ORDER_SUCCESS here, so SDKPay runs back on this thread.
			// Each init replaces the Handler.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {

					// 订单创建成功，此时mOrderId已是服务器返回的订单号
					case ORDER_SUCCESS:
						SDKPay(mActivity, dataParams, mOrderId);
						break;
					}
				}
			};

			// Of these host lifecycle hooks, only onDestroy and onBackPressed do anything.
			Z9SDK.getInstance().setActivityCallback(new IActivityListener() {
				@Override
				public void onStop() {

				}

				@Override
				public void onResume() {
				}

				@Override
				public void onRestart() {
				}

				@Override
				public void onPause() {
				}

				@Override
				public void onNewIntent(Intent newIntent) {
				}

				@Override
				public void onDestroy() {
					state = SDKState.StateDefault;
					
				}

				@Override
				public void onCreate(Bundle savedInstanceState) {
				}

				@Override
				public void onBackPressed() {
					// Back cancels a payment the payment manager has in progress.
					XMXPayManager.getInstance(context.getApplicationContext()).cancelPay();
				}

				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
				}
			});

			/** SDK初始化动作 **/
			SDKInit();

			// Chosen after parsing, since the order, query and notify URLs all come from
			// Constants.
			Constants.setUrl(debugMode);
			state = SDKState.StateInited;

			hideWaitDialog(context);

			Log.e("@@@", "+++++++++++++++Game.State.StateInited");
		} catch (Exception e) {
			// On an exception, state stays StateIniting, so isInited stays false and pay asks
			// Z9SDK to init again.
			e.printStackTrace();
		}
	}

	/**
	 * XMXPay 第三方初始化
	 */
	private void SDKInit() {
		XMXPayManager.init(APPID, AppKey);
	}

	/**
	 * 登录
	 * 
	 * @param mActivity
	 */
	private void login(Activity mActivity) {
		// 未初始化时先初始化
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			// Any state before StateInited, including StateIniting, runs a full init again.
			initSDK(mActivity);
		}
		// 拿到登录结果javabean登陆成功会返回相关信息
		SDKLogin(mActivity);

	}

	/**
	 * 使用设备MAC地址作为用户ID登录
	 * 
	 * @param mActivity
	 */
	private void SDKLogin(Activity mActivity) {
		// Repeats the init check; after login has just run init, it passes unless that init threw.
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			initSDK(mActivity);
		}

		// The MAC address is the only identity source; null or empty yields CODE_LOGIN_FAIL with a
		// null user ID.
		String mac = Utils.getDeviceMacAddress();
		if (mac != null && !mac.equals("")) {
			// Keeps only letters and digits, e.g. "AA:BB:CC:11:22:33" becomes "AABBCC112233".
			z9Id = mac.replaceAll("[^0-9a-zA-Z]", "");
			Log.e("aking", "userID = " + z9Id);
			mLoginResult = new LoginResult(Z9Code.CODE_LOGIN_SUCCESS, z9Id, z9Token, channel, z9Id,
					null, null);
		} else {
			mLoginResult = new LoginResult(Z9Code.CODE_LOGIN_FAIL, z9Id, z9Token, channel, null,
					null, null);
		}
		// Both outcomes are reported at once; state is not moved to StateLogin or StateLogined
		// here.
		Z9SDK.getInstance().onLoginResult(mLoginResult);
	}

	/**
	 * 跳转到第三方支付界面
	 * 
	 * @param mActivity
	 *            :activity
	 * @param data
	 *            :支付的数据
	 */
	public void pay(Activity mActivity, PayParams data) {
		if (debugMode) {
			// Overwrites the caller's PayParams, so in debug mode both the signed fee and the
			// payment price become 0.01.
			data.setTotal_fee("0.01");
		}
		// Kept so the Handler can hand it to SDKPay once the order exists.
		this.dataParams = data;

		if (!isInited()) {
			// No payment starts in this branch; the caller has to call pay again after init.
			Z9SDK.getInstance().init(mActivity);
			Toast.makeText(mActivity, "初始化失败，请重试", Toast.LENGTH_SHORT).show();
		} else {
			// 先在服务器创建订单
			createOrder(data, mActivity);
		}
	}

	/**
	 * 网游服务器创建订单
	 * 
	 * @param params
	 *            :pay携带的参数
	 * @param mActivity
	 *            :activity
	 */
	private void createOrder(final PayParams params, final Activity mActivity) {
		// Network work runs on a new thread; every failure below is reported through
		// Z9SDK.onResult with CODE_ORDER_FAIL rather than thrown.
		new Thread(new Runnable() {
			public void run() {
				Map<String, Object> data = new HashMap<String, Object>();

				data.put("appId", APPID);
				data.put("appName", appName);
				data.put("channelId", null);
				data.put("mac", Utils.getDeviceMacAddress());
				data.put("partnerId", partnerId);
				data.put("partnerNotifyUrl", params.getNotifyUrl());
				data.put("partnerOrderId", params.getPartnerOrderId());
				data.put("pmChannelId", channel);
				data.put("pmChannelName", pmChannelName);
				data.put("pmUserId", "");
				data.put("productId", params.getProductId());
				data.put("subject", params.getSubject());
				data.put("total_fee", params.getTotal_fee());
				data.put("userId", "");

				Log.e("@@@", "z9.order.data:" + data);
				Log.e("@@@", "call--back = :" + Constants.URL_Z9PAY_Order);

				try {
					// 签名
					StringBuilder sb = new StringBuilder();
					// Signed fields are appended in key order appId, mac, partnerId, pmUserId,
					// productId, total_fee. With appId "a1", mac "aa:bb", partnerId 7, productId
					// "p1" and fee "6" the string is
					// "appId=a1&mac=aa:bb&partnerId=7&productId=p1&total_fee=6.0"; an empty appId
					// makes it begin with "&mac=".
					if (APPID != null && APPID.trim().length() != 0) {
						sb.append("appId=").append(APPID);
					}

					if (Utils.getDeviceMacAddress() != null
							&& Utils.getDeviceMacAddress().trim().length() != 0) {
						sb.append("&mac=").append(Utils.getDeviceMacAddress());
					}

					sb.append("&partnerId=").append(partnerId);

					if (uid_sdk != null && uid_sdk.trim().length() != 0) {
						sb.append("&pmUserId=").append(uid_sdk);
					}

					if (params.getProductId() != null
							&& params.getProductId().trim().length() != 0) {
						sb.append("&productId=").append(params.getProductId());
					}

					// Double.parseDouble turns "6" into 6.0 and keeps "0.01" as 0.01; a
					// non-numeric fee throws and takes the sign-exception path.
					sb.append("&total_fee=").append(
							Double.parseDouble(params.getTotal_fee()));

					// The built string goes through RSAUtils.encryptByPublicKey with the embedded
					// public key, is Base64-encoded and sent as the sign field.
					data.put(
							"sign",
							Base64Utils
									.encode(RSAUtils
											.encryptByPublicKey(
													sb.toString().getBytes(),
													"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCC5fQUbAnuLooRyVWTULsOv5bRAYWzWXKVrEP4aHosvyXkpbxLpvfPbh+fzBdi5hSvfuk1+l9BRp21fkC4+foSqY6BskAF9Z6mYAUnV48ym2MBoWQ9UfOuaFNxdJha1lb5W5JAl0wPpCbQp1HVuj35S8IxcFy+u4SO9+wbiCuDzQIDAQAB")));

					// These logs repeat the encryption only to print it, and only in debug mode.
					if (debugMode) {
						Log.i("@@@", "sb=" + sb.toString() + "\n");
						Log.i("@@@",
								"rsa="
										+ RSAUtils
												.encryptByPublicKey(
														sb.toString().getBytes(),
														"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCC5fQUbAnuLooRyVWTULsOv5bRAYWzWXKVrEP4aHosvyXkpbxLpvfPbh+fzBdi5hSvfuk1+l9BRp21fkC4+foSqY6BskAF9Z6mYAUnV48ym2MBoWQ9UfOuaFNxdJha1lb5W5JAl0wPpCbQp1HVuj35S8IxcFy+u4SO9+wbiCuDzQIDAQAB"));
						Log.i("@@@",
								"base64="
										+ Base64Utils
												.encode(RSAUtils
														.encryptByPublicKey(
																sb.toString()
																		.getBytes(),
																"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCC5fQUbAnuLooRyVWTULsOv5bRAYWzWXKVrEP4aHosvyXkpbxLpvfPbh+fzBdi5hSvfuk1+l9BRp21fkC4+foSqY6BskAF9Z6mYAUnV48ym2MBoWQ9UfOuaFNxdJha1lb5W5JAl0wPpCbQp1HVuj35S8IxcFy+u4SO9+wbiCuDzQIDAQAB")));
					}
				} catch (Exception e) {
					// Returns before the post, so no order request is sent.
					Z9SDK.getInstance().onResult(Z9Code.CODE_ORDER_FAIL,
							"z9.order.sign.exception", null);
					e.printStackTrace();
					return;
				}

				HttpRequest.post(Constants.URL_Z9PAY_Order)
						.form(data)
						.body(new OnCallBack() {
							@Override
							public void onSuccess(Object object) {
								// An empty body counts as a failed order.
								if (object == null
										|| object.toString().length() == 0) {
									Log.e("@@@",
											"createOrder.onSuccess.object=null");
									Z9SDK.getInstance().onResult(Z9Code.CODE_ORDER_FAIL,
											"获取订单接口数据失败", null);
									return;
								}
								try {
									JSONObject orderObject = new JSONObject(
											object.toString());
									Log.e("@@@",
											"z9.order.code="
													+ orderObject
															.getInt("code"));
									// Only code 20000 with a non-empty orderId goes on to payment;
									// 20001, 20002, 60000 to 60004 and any other code each report
									// CODE_ORDER_FAIL with their own message.
									switch (orderObject.getInt("code")) {
									case 20000:
										// Stored before the message is sent, so the Handler reads
										// the new ID.
										mOrderId = orderObject
												.getString("orderId");
										Log.e("@@@",
												"createOrder.onSuccess.ORDER_SUCCESS---"
														+ mOrderId);
										if (mOrderId != null
												&& mOrderId.length() != 0) {
											// Hands SDKPay to the thread that ran initSDK, off the
											// request thread.
											mHandler.sendEmptyMessage(ORDER_SUCCESS);
										} else {
											Log.e("@@@",
													"createOrder.onSuccess.mOrderId=null");
											Z9SDK.getInstance().onResult(
													Z9Code.CODE_ORDER_FAIL,
													"返回的订单号为null或者长度为0",
													null);
										}
										break;
									case 20001:
										Log.e("@@@",
												"createOrder.onSuccess.ORDER_FAI");
										Z9SDK.getInstance().onResult(Z9Code.CODE_ORDER_FAIL,
												"创建订单失败", null);
										break;
									case 20002:
										Log.e("@@@",
												"createOrder.onSuccess.请求超时");
										Z9SDK.getInstance().onResult(Z9Code.CODE_ORDER_FAIL,
												"订单接口请求超时", null);
										break;
									case 60000:
									case 60001:
									case 60002:
									case 60003:
									case 60004:
										Log.e("@@@",
												"createOrder.onSuccess.参数错误");
										Z9SDK.getInstance().onResult(Z9Code.CODE_ORDER_FAIL, "参数错误",
												null);
										break;
									default:
										Log.e("@@@",
												"createOrder.onSuccess.default");
										Z9SDK.getInstance().onResult(Z9Code.CODE_ORDER_FAIL, "订单接口数据不合法",
												null);
										break;

									}
								} catch (Exception e) {
									// Reached on JSON errors, such as a missing code or orderId
									// field.
									e.printStackTrace();
									Log.e("@@@",
											"createOrder.onSuccess.Exception");
									Z9SDK.getInstance().onResult(Z9Code.CODE_ORDER_FAIL,
											"获取订单接口数据发生异常", null);
								}
							}

							@Override
							public void onFailed(String message) {
								Log.e("@@@", "createOrder.onFailed.message="
										+ message);
								// Transport failures report the same code with their own message.
								Z9SDK.getInstance().onResult(Z9Code.CODE_ORDER_FAIL, "请求订单接口失败",
										null);
							}
						});
			}
		}).start();

	}

	/**
	 * 调用 XMXPay 支付
	 * 
	 * @param mActivity
	 * @param data
	 * @param z9OrderID
	 */
	private void SDKPay(final Activity mActivity, PayParams data,
			String z9OrderID) {

		this.dataParams = data;
		PayInfo payInfo = new PayInfo();

		JSONObject object = new JSONObject();
		try {
			// Carries the server order ID and AppKey as custom data; a JSON error here leaves the
			// object partly filled and the payment still goes ahead.
			object.put("orderId", z9OrderID);
			object.put("secret", AppKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		payInfo.setCustomData(object);
		// Comes from Constants, so it follows the debugMode chosen at init.
		payInfo.setNotifyUrl(Constants.URL_Z9PAY_CallBack);

		payInfo.setName(dataParams.getProductName());
		// One unit priced at the whole fee, so price × quantity equals total_fee.
		payInfo.setQuantity(1);
		payInfo.setPrice(Double.parseDouble(dataParams.getTotal_fee()));

		XMXPayManager.getInstance(mActivity.getApplicationContext()).pay(
				payInfo, new XMXPayManager.PayCallback() {
					@Override
					public void OnStatusCallback(int statusCode, PayInfo info) {
						// Only status codes 0, 2, 4 and 6 are acted on; any other code, or a null
						// info, reports nothing.
						switch (statusCode) {
						case 0:// 支付超时
							if (info != null) {
								Log.d("@@@", "支付超时 订单号"
										+ info.getCallbackOrderID());
								onSDKPayResult(mActivity, SDK_PAY_TIMEOUT);
							}
							break;
						case 2:// 支付失败
							if (info != null) {
								Log.d("@@@",
										"支付失败 " + " 订单号"
												+ info.getCallbackOrderID());
								onSDKPayResult(mActivity, SDK_PAY_FAIL);
							}
							break;

						case 4:// 支付失败
							if (info != null) {
								Log.d("@@@", "支付失败 订单号"
										+ info.getCallbackOrderID());
								onSDKPayResult(mActivity, SDK_PAY_FAIL);
							}
							break;

						case 6:// 支付成功
							if (info != null) {
								Log.d("@@@", "支付成功 订单号" + info.getCallbackOrderID());
								onSDKPayResult(mActivity, SDK_PAY_SUCCESS);
							}
							break;

						default:
							break;
						}
					}
				});

		
	}

	/**
	 * 处理渠道支付结果，成功时轮询服务器订单状态
	 * 
	 * @param result
	 */
	private void onSDKPayResult(Activity mActivity, int result) {
		// 1 and 2 match SDK_PAY_SUCCESS and SDK_PAY_FAIL; any other value, here SDK_PAY_TIMEOUT,
		// takes the timeout branch.
		if (result == 1) {
			/** 要做的一些事，请求自己的服务器查询订单 **/
			Log.e("@@@", "支付成功：SUCCESS");
			// A success from the payment library is passed on only after a check sees the server
			// order as TRADE_SUCCESS; each timer check queries again.
			new MyTimerCheck() {
				@Override
				public void doTimerCheckWork() {

					if (syncOrderStatusSuccess()) {

						Log.v("@@@", "sync success");
						// Code 12 carries payResultIntent with the order extras; code 13 is used
						// for every failure and timeout in this method.
						Z9SDK.getInstance().onResult(12, "购买成功", payResultIntent);
						exit();
					} else {
						Log.v("@@@", "sync ing");
					}
				}

				@Override
				public void doTimeOutWork() {

					Log.v("@@@", "sync timeout!!!");
					// Runs when the checks are used up without a successful query.
					Z9SDK.getInstance().onResult(13, "订单超时", null);
					exit();
				}
			}.start(QUERY_ORDER_TIMES, TIME_QUERY_DELAY);
		} else if (result == 2) {
			Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
			// Failure and timeout are reported at once, with no server query.
			Z9SDK.getInstance().onResult(13, "支付出错了", null);
			Log.e("@@@", "渠道支付出错了");
		} else {
			Toast.makeText(mActivity, "支付超时", Toast.LENGTH_SHORT).show();
			Z9SDK.getInstance().onResult(13, "渠道支付超时", null);
			Log.e("@@@", "渠道支付超时");
		}
	}

	/**
	 * 查询订单是否成功
	 * 
	 * @return
	 */
	public boolean syncOrderStatusSuccess() {

		Map<String, Object> data = new HashMap<String, Object>();

		data.put("appId", APPID);
		// Queries by mOrderId, so this must follow a createOrder that stored an ID.
		data.put("orderId", mOrderId);
		data.put("userId", "");
		data.put("pmUserId", "");
		Log.e("@@@", "z9.query.data=" + data);
		HttpRequest.post(Constants.URL_Z9PAY_Quary_Order).form(data)
				.body(new OnCallBack() {
					@Override
					public void onSuccess(Object object) {
						// Returns without touching flag_trade_success, so the previous value is
						// what the method returns.
						if (object == null || object.toString().length() == 0) {
							Log.e("@@@",
									"syncOrderStatusSuccess.onSuccess.object=null or object.toString.length=0");
							return;
						}
						try {
							JSONObject dataResult = new JSONObject(object
									.toString());
							Log.e("@@@",
									"z9.query.code="
											+ dataResult.getInt("code"));
							// Only code 30000 with tradeStatus TRADE_SUCCESS leaves the flag true;
							// every other code, status or parse error sets it false.
							switch (dataResult.getInt("code")) {
							case 30000:
								String tradeStatus = dataResult
										.getString("tradeStatus");
								Log.e("aking", dataResult
										.getString("productId")
										+ "===tradeStatus==" + tradeStatus);

								if (TRADE_SUCCESS.equals(tradeStatus)) {
									/** 交易成功 **/
									flag_trade_success = true;
									// getString throws on a missing field, which reaches the catch
									// and sets the flag false again after it was just set true.
									payResultIntent.putExtra("Z9OrderID",
											dataResult.getString("orderId"));
									payResultIntent.putExtra("CPOrderID",
											dataResult
													.getString("partnerOrderId"));
									payResultIntent.putExtra("appId",
											dataResult.getString("appId"));
									payResultIntent.putExtra("userId",
											dataResult.getString("userId"));
									payResultIntent.putExtra("pmUserId",
											dataResult.getString("pmUserId"));
									payResultIntent.putExtra("productId",
											dataResult.getString("productId"));
									Log.e("@@@",
											"syncOrderStatusSuccess.onSuccess.TRADE_SUCCESS");
								} else if (TRADE_WAIT.equals(tradeStatus)) {
									/** 交易等待 **/
									flag_trade_success = false;
									Log.e("@@@",
											"syncOrderStatusSuccess.onSuccess.TRADE_WAIT");
								} else if (TRADE_FAIL.equals(tradeStatus)) {
									/** 交易失败 **/
									flag_trade_success = false;
									Log.e("@@@",
											"syncOrderStatusSuccess.onSuccess.TRADE_FAIL");
								} else if (TRADE_TIMEOUT.equals(tradeStatus)) {
									/** 交易超时 **/
									flag_trade_success = false;
									Log.e("@@@",
											"syncOrderStatusSuccess.onSuccess.TRADE_TIMEOUT");
								} else {
									/** 其他改为失败 **/
									flag_trade_success = false;
									Log.e("@@@",
											"syncOrderStatusSuccess.onSuccess.other");
								}
								break;
							case 30001:
								flag_trade_success = false;
								Log.e("@@@",
										"syncOrderStatusSuccess.onSuccess.请求查询接口失败");
								break;
							case 60000:
							case 60001:
							case 60002:
							case 60003:
							case 60004:
								flag_trade_success = false;
								Log.e("@@@",
										"syncOrderStatusSuccess.onSuccess.参数错误");
								break;
							default:
								flag_trade_success = false;
								Log.e("@@@",
										"syncOrderStatusSuccess.onSuccess.default");
								break;
							}

						} catch (JSONException e) {
							flag_trade_success = false;
							Log.e("@@@",
									"syncOrderStatusSuccess.onSuccess.Exception");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(String message) {
						flag_trade_success = false;
						Log.e("@@@",
								"syncOrderStatusSuccess.onFailed.message="
										+ message);
					}

				});

		// Whether the callback has already run at this point depends on how HttpRequest delivers
		// it.
		return flag_trade_success;
	}

	public String getChannel() {
		return channel;
	}
	

	public boolean isInited() {
		// StateInited, StateLogin and StateLogined all count as initialised.
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	public boolean isLogined() {
		// Only StateLogined passes.
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}

	/***************************************** ui相关 *****************************************/
	public void showWaitDialog(Activity context, String msg) {
		// Does nothing while a dialog exists, so a second call's message is ignored.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(context);

			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(true);
			loadingDialog.setMessage(msg);
			loadingDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling resets state, so isInited turns false and the next pay
							// asks Z9SDK to init again.
							state = SDKState.StateDefault;
						}
					});
			loadingDialog.show();
		}
	}

	public void hideWaitDialog(Activity context) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Nulled so that the next showWaitDialog builds a fresh dialog for the given activity.
			loadingDialog = null;
		}
	}
}
