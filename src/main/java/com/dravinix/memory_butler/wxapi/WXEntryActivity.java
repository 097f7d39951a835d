package com.dravinix.memory_butler.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * @profile 主要是为了使用友盟的分享跳转时可以返回应用使用
 */
public class WXEntryActivity extends WXCallbackActivity {
}
