/*
 * Holds integer status codes from 0 to 13 for network, initialization, login, logout, order and
 * payment outcomes.
 */
package com.z9.sdk;

/**
 * Each outcome has its own int, so callers compare a received value with ==. Success and failure
 * for a step sit on adjacent numbers, such as login success 4 and failure 5, while login alone
 * also has timeout 6.
 */
public class Z9Code {

    /**
     * 通用code码
     *     <p/>
     */
    /**
     * 无网络
     */
    public final static int CODE_NO_NETWORK             = 0;
    /**
     * 初始化成功
     */
    public final static int CODE_INIT_SUCCESS           = 1;
    /**
     * 初始化失败
     */
    public final static int CODE_INIT_FAIL              = 2;
    /**
     * 未初始化
     */
    public final static int CODE_UNINIT                 = 3;
    /**
     * 登录成功
     */
    public final static int CODE_LOGIN_SUCCESS          = 4;
    /**
     * 登录失败
     */
    public final static int CODE_LOGIN_FAIL             = 5;
    /**
     * 登录超时
     */
    public final static int CODE_LOGIN_TIMEOUT          = 6;
    /**
     * 未登录
     */
    public final static int CODE_UNLOGIN                = 7;
    /**
     * 注销成功
     */
    public final static int CODE_LOGINOUT_SUCCESS       = 8;
    /**
     * 注销失败
     */
    public final static int CODE_LOGINOUT_FAIL          = 9;

    /**
     * 订单创建成功
     */
    public final static int CODE_ORDER_SUCCESS          = 10;
    /**
     * 订单创建失败
     */
    public final static int CODE_ORDER_FAIL             = 11;
    /**
     * 支付成功
     */
    public final static int CODE_PAY_SUCCESS            = 12;
    /**
     * 支付失败
     */
    public final static int CODE_PAY_FAIL               = 13;




}
