/*
 * Static screen that sets the title "等级说明" and inflates the level-explanation layout, with no data
 * or listeners.
 */
package com.velnora.lekuaisong;

import android.view.View;

import com.velnora.lekuaisong.base.BaseActivity;

public class LevelExplainActivity extends BaseActivity {
    private View rootView;

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        titleView.setText("等级说明");
    }

    @Override
    protected void initViews() {
        rootView = View.inflate(this, R.layout.activity_level_explain, null);
        setContentView(rootView);
    }
}
