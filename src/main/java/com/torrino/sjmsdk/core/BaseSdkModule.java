/*
 * Keeps the context and JSON config a module is built with. Subclasses read config directly, reach
 * the context through getContext, and report success from start().
 */
package com.torrino.sjmsdk.core;

import android.content.Context;

import org.json.JSONObject;

/**
 * SDK 模块的基类：保存上下文和配置，由子类实现 start()
 */
public abstract class BaseSdkModule {
    private final Context context;
    protected final JSONObject config;

    public BaseSdkModule(Context context, JSONObject config) {
        this.context = context;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public abstract boolean start();
}
