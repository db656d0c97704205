/*
 * Holds a static network helper that takes a dhroid NetTask.
 */
package com.example.zhipu.huangsf.http;

import net.duohuo.dhroid.net.NetTask;

public class HttpUtil {
    public static void netCircleOff(NetTask task){
    }
}
