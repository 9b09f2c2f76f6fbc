/*
 * Shared Chinese error texts shown to users for a network error, a failed info fetch, a failed
 * server connection and no selectable data.
 */
package com.telvorix.app.util;

public class ErrorMessages {

    /**
     * 网络异常
     */
    public static final String NETWORK_ERROR = "网络异常";


    /**
     * 获取信息失败
     */
    public static final String FETCH_INFO_FAILED = "获取信息失败";


    /**
     * 连接服务器失败
     */
    public static final String CONNECT_SERVER_FAILED = "连接服务器失败";

    /**
     * 无可选数据
     */
    public static final String NO_SELECTABLE_DATA = "无可选数据";
}
