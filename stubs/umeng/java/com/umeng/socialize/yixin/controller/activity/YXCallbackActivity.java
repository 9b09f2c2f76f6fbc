// Stand-in for the Umeng social SDK's Yixin callback activity (not served by any registry): a plain Activity.
package com.umeng.socialize.yixin.controller.activity;

import android.app.Activity;

public class YXCallbackActivity extends Activity {
}
