/*
 * Eagerly created singleton whose init, called with the Application, currently does nothing.
 */
package com.midenor.lltg.service;

import android.app.Application;

/**
 * 后台服务管理：应用启动时初始化；当前没有需要启动的服务
 */
public class ServiceManager {

    private static final ServiceManager instance = new ServiceManager();

    public static ServiceManager getInstance() {
        return instance;
    }

    public void init(Application application) {
    }
}
