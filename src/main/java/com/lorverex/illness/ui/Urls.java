/*
 * Defines the server endpoint URLs as constants, each made of SERVER_PATH followed by a path under
 * user/. SERVER_PATH is read once from the illness.server system property when the class
 * initializes, with a built-in default. Every other constant is built in that same static
 * initialization, so the property must be set before Urls is first used; changing it later has no
 * effect.
 */
package com.lorverex.illness.ui;

/**
 * The base path ends in a slash, so each relative path is appended directly without adding a
 * separator.
 */
public class Urls {

    /**
     * 服务器地址，可由系统属性 illness.server 指定
     */
    public final static String SERVER_PATH = System.getProperty("illness.server",
            "http://203.0.113.10:8080/disease/");
    /**
     * 检测
     */
    public final static String Send_Test = SERVER_PATH + "user/testSweat.do";

    /**
     * 注销
     */
    public final static String Logout = SERVER_PATH + "user/logout.do";

    /**
     * 登陆地址
     */
    public static final String Login = SERVER_PATH + "user/clientlogin.do";

    /**
     * 获取验证码地址
     */
    public static final String GET_VALIDATE_CODE_PATH = SERVER_PATH
            + "user/getValidateCode.do";
    /**
     * 获取资讯列表
     */
    public static final String Get_Info_List = SERVER_PATH
            + "user/getInfoByPage.do";
    /**
     * 获取收藏列表
     */
    public static final String Get_Collect_List = SERVER_PATH
            + "user/getCollectByPage.do";
    /**
     * 收藏
     */
    public static final String Collect = SERVER_PATH
            + "user/collectInfoById.do";
    /**
     * 获取首页资讯
     */
    public static final String Get_Main_Info = SERVER_PATH
            + "user/getInfoData.do";
    /**
     * 获取资讯
     */
    public static final String Get_Info = SERVER_PATH + "user/getInfoById.do";
}
