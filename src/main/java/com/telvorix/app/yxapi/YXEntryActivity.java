/*
 * Inherits Umeng's Yixin callback activity unchanged, adding no behaviour.
 */
package com.telvorix.app.yxapi;

import com.umeng.socialize.yixin.controller.activity.YXCallbackActivity;

public class YXEntryActivity extends YXCallbackActivity {

}
