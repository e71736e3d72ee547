package com.daldavex.android.omeng.merchant.library.bean;

import java.io.Serializable;

/**
 * 所有实体类的父类，可序列化后通过Intent传递
 */
public class BaseBean implements Serializable {
}
