package com.torderix.router;

/**
 * Route names of pages outside this module.
 */
public class RouteConsts {
    /**
     * 实名认证
     */
    public static final String URL_REAL_NAME = "BWTRealNamePage";
    /**
     * 支付方式管理
     */
    public static final String URL_PAY_MANAGER = "BWTPayManagerPage";
}
