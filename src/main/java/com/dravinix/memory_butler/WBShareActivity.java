/*
 * An empty subclass of Umeng's Weibo share callback activity that adds no behaviour.
 */
package com.dravinix.memory_butler;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
