package com.jb.spikeBear;

/** 构建全局配置  仅 {@code BuildConfig} 拥有， {@code BuildConfig}为自动生成 
 * */
public final class BuildConfig {
    /** 调试模式是否应该开启 */
    public final static boolean DEBUG = false;
}
