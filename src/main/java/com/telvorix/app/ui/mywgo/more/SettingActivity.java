/*
 * Lets the user turn automatic update checks on or off with two radio buttons. When the screen
 * opens, the choice stored under "isAutoCheckUpdate" in PrefsHelper selects a button. Every later
 * selection writes the new value straight back.
 */
package com.telvorix.app.ui.mywgo.more;

import android.view.View;
import android.widget.RadioGroup;

import com.telvorix.app.R;
import com.telvorix.app.other.popup.PrefsHelper;
import com.telvorix.app.ui.base.AppBaseActivity;

/**
 * 设置：自动检查更新
 */
public class SettingActivity extends AppBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgAutoUpdate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        setTitleText(R.string.setting);

        setLeftTitleListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rgAutoUpdate = (RadioGroup) findViewById(R.id.rg_auto_check_update);
        // The listener is set before showAutoUpdateState, so the initial check may fire
        // onCheckedChanged and rewrite the same stored value.
        rgAutoUpdate.setOnCheckedChangeListener(this);

        showAutoUpdateState();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id is ignored and nothing is saved.
        switch (checkedId) {
            case R.id.rb_open_auto_check_update:
                saveAutoUpdateState(true);
                break;

            case R.id.rb_close_auto_check_update:
                saveAutoUpdateState(false);
                break;
        }
    }

    private void showAutoUpdateState() {
        // A missing key reads as true, so automatic checking is on by default.
        boolean isAutoUpdate = PrefsHelper.get("isAutoCheckUpdate", true);
        if (isAutoUpdate) {
            rgAutoUpdate.check(R.id.rb_open_auto_check_update);
        } else {
            rgAutoUpdate.check(R.id.rb_close_auto_check_update);
        }
    }

    private void saveAutoUpdateState(boolean isAutoUpdate) {
        PrefsHelper.put("isAutoCheckUpdate", isAutoUpdate);
    }
}
