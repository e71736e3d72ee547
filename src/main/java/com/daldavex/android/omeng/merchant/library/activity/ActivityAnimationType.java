package com.daldavex.android.omeng.merchant.library.activity;

/**
 * 界面跳转类型
 *
 */
public enum ActivityAnimationType {
    TaskAnim,  // 栈换出调转动画
    ActivityAnim, // 替换调转动画
    EnterAnim,  // 直接进入动画
    NonAnim  // 没有动画
}
