package com.cl.yldangjian.activity;

/**
 * 详情、列表等二级页面的基类
 */
public class SwipeBaseActivity extends DangJianBaseActivity {
}
