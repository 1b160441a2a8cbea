/*
 * Process start-up: publishes the Application as a static instance and may redirect the server
 * endpoints from a system property. It then initialises the storage, utility, toast, font and
 * service libraries, and finally starts loading the city data.
 */
package com.velmerel.p2501.app;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.velmerel.p2501.CityDataUtils;
import com.velmerel.p2501.const_.CommonConstant;
import com.velmerel.p2501.service.ServiceManager;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MainApplication extends Application {

    public static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first because CityDataUtils reads assets through
        // MainApplication.getInstance() at the end of onCreate.
        instance = this;
        // 服务器地址可由系统属性 p2501.server 指定（如 http://127.0.0.1:8080/），未指定时用代码中的地址
        String server = System.getProperty("p2501.server");
        if (server != null && !server.isEmpty()) {
            // Paths are appended directly: for a value S the endpoints become S + "api/", S, and S
            // + "api", so S needs its trailing slash.
            CommonConstant.INSTANCE.setEND_POINT(server + "api/");
            CommonConstant.INSTANCE.setEND_POINT_URL(server);
            CommonConstant.INSTANCE.setEND_POINT_IMAGE_VIEW(server + "api");
        }
        MMKV.initialize(this);
        Utils.init(this);
        ToastUtils.init(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().build());
        ServiceManager.Companion.getInstance().init();
        // 地址选择器用的省市区数据
        CityDataUtils.getInstance().getJsonData();
    }
}
