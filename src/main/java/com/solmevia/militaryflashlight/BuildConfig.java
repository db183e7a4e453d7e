package com.solmevia.militaryflashlight;

/**
 * 构建配置类
 * 该类用于定义构建变量配置，如 DEBUG 模式等
 */
public final class BuildConfig {
    /**
     * 调试模式开关
     * true 表示处于调试模式，false 表示处于发布模式
     */
    public final static boolean DEBUG = true;
}
