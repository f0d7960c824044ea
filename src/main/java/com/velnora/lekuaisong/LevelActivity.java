/*
 * Shows the rider's level, points and order count, and links to two explanation screens. initData
 * sends a signed post request for the level data and shows the loading dialog; LevelInfoCallback
 * handles the reply. levelNames and levelIcons are parallel arrays: the same index gives the title
 * and the badge for one of five levels, ordered from iron to diamond.
 */
package com.velnora.lekuaisong;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.LevelInfometion;
import com.velnora.lekuaisong.bean.NormalRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

/**
 * 骑手等级界面：显示当前等级状态图标，显示具体的文字等级，同时显示积分
 */
public class LevelActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;
    /**
     * These views have package access, unlike rootView, so other classes in this package can reach
     * them directly.
     */
    TextView levelText;//等级
    ImageView levelImage;
    TextView pointText;
    TextView nextPointText;
    TextView orderCountText;
    LevelInfometion.LevelInfo levelInfo;
    private View levelExplainView;
    private View pointExplainView;
    //两个说明：等级说明——》可以跳转到具体的界面

    String[] levelNames = new String[]{
            "钢铁骑士",
            "青铜骑士",
            "白银骑士",
            "黄金骑士",
            "钻石骑士"
    };
    /**
     * Must stay the same length and order as levelNames, because one index is used for both.
     */
    int[] levelIcons = new int[]{
            R.drawable.pic_iron_rider,
            R.drawable.pic_bronze_rider,
            R.drawable.pic_silver_rider,
            R.drawable.pic_gold_rider,
            R.drawable.pic_diamond_rider
    };

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        titleView.setText("等级");
    }

    @Override
    protected void initData() {
        super.initData();
        requestLevelInfo();
    }

    /**
     * 请求具体的等级信息
     */
    private void requestLevelInfo() {
        NormalRequest normalRequest = new NormalRequest();
        // The signature is built from the username and password held by BaseActivity, so this
        // request needs those fields already set.
        normalRequest.sign = Sign.getSign(username, password);
        showLoading();
        // The activity is passed to the callback twice, once in each of its two roles, which lets
        // it update these views and dismiss the dialog.
        HttpSender.sendPost(normalRequest, "http://deliveryserver.example/index.php?r=site/userlevel",
                new LevelInfoCallback(this, this));
    }

    /**
     * 具体的内容就在rootview中,设置等级和积分的布局
     */
    @Override
    protected void initViews() {
        rootView = View.inflate(this, R.layout.activity_level, null);
        setContentView(rootView);
        levelText = (TextView) rootView.findViewById(R.id.tv_leval);
        pointText = (TextView) rootView.findViewById(R.id.tv_point);
        nextPointText = (TextView) rootView.findViewById(R.id.tv_next_point);
        orderCountText = (TextView) rootView.findViewById(R.id.tv_order_count);
        levelImage = (ImageView) rootView.findViewById(R.id.iv_level);

        levelExplainView = rootView.findViewById(R.id.rl_level_explain);
        pointExplainView = rootView.findViewById(R.id.rv_point_explain);
        // Each explanation row opens its own screen; onClick tells them apart by view id.
        levelExplainView.setOnClickListener(this);
        pointExplainView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_level_explain:
                // A new Intent is created per click; the second case reuses the variable declared
                // in the first, because both cases share one switch scope.
                Intent intent = new Intent();
                intent.setClass(this, LevelExplainActivity.class);
                startActivity(intent);
                break;
            case R.id.rv_point_explain:
                intent = new Intent();
                intent.setClass(this, PointExplaiActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
