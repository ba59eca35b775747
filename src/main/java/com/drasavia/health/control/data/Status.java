package com.drasavia.health.control.data;

/**
 * ---------------------------------
 * 类名： Status
 * 描述： 请求返回的状态信息
 * 包名：com.drasavia.health.control.data
 * ---------------------------------
 */
public enum  Status {
    /**
     * Three states of a request result: success, error, or still loading.
     */
    SUCCESS ,
    ERROR  ,
    LOADING
}
