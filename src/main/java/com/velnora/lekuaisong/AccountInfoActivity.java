/*
 * Shows the user's account balances and links to the cash-out, cash record, balance record and
 * bind-card screens. On setup it posts a signed request to the account endpoint, and the reply
 * goes to AccountInfoCallback, which is given this activity. The static flag
 * CashActivity.isBalanceChanged is checked on every onStart. When it is set, the same request is
 * repeated and the flag cleared, so a balance change made elsewhere causes one refresh when this
 * screen returns.
 */
package com.velnora.lekuaisong;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.NormalRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.bean.UserAccountInfoBean;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.widget.InfoItem;

/**
 * 我的账户，账户金额相关操作
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;
    private InfoItem cashItem;
    private InfoItem balanceRecordItem;
    private InfoItem cashRecordItem;
    private InfoItem bindCardItem;
    /**
     * These fields are package-private, so classes in the same package can read and set them.
     */
    UserAccountInfoBean accountInfo = null;
    TextView balanceText;
    TextView cashAbleText;
    TextView freezeText;

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        titleView.setText("我的账户");
    }

    @Override
    protected void initData() {
        // The first account request is sent here, before initViews has run, so the three text
        // views must exist by the time the asynchronous reply arrives.
        requestAccountInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared right after the request is sent, not when the reply arrives. If it
        // is already true on the first onStart, the account is requested twice: once from initData
        // and once here.
        if (CashActivity.isBalanceChanged) {
            requestAccountInfo();
            CashActivity.isBalanceChanged = false;
        }
    }

    private void requestAccountInfo() {
        NormalRequest request = new NormalRequest();
        // The signature is built from the username and password inherited from BaseActivity and
        // sent in place of raw credentials.
        request.sign = Sign.getSign(username, password);
        // The call does not block. The result is delivered to AccountInfoCallback.
        HttpSender.sendPost(request, "http://deliveryserver.courier.example/index.php?r=site/useraccount", new AccountInfoCallback(this, this));

    }

    @Override
    protected void initViews() {
        rootView = View.inflate(this,R.layout.activity_account_info, null);
        setContentView(rootView);

        cashItem= (InfoItem) rootView.findViewById(R.id.ii_cash);
        cashRecordItem= (InfoItem) rootView.findViewById(R.id.ii_cash_record);
        balanceRecordItem= (InfoItem) rootView.findViewById(R.id.ii_balance_change_record);
        bindCardItem= (InfoItem) rootView.findViewById(R.id.ii_bind_card);
        balanceText = (TextView) rootView.findViewById(R.id.balance);
        cashAbleText = (TextView) rootView.findViewById(R.id.cash_able);
        freezeText = (TextView) rootView.findViewById(R.id.freeze);
        cashItem.setOnClickListener(this);
        cashRecordItem.setOnClickListener(this);
        balanceRecordItem.setOnClickListener(this);
        bindCardItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ii_cash :
                openActivity(CashActivity.class);
                break;
            case R.id.ii_cash_record :
                openActivity(CashChangeRecordActivity.class);
                break;
            case R.id.ii_balance_change_record :
                openActivity(BalanceChangeRecordActivity.class);
                break;
            case R.id.ii_bind_card :
                openActivity(BindCardActivity.class);
                break;
        }
    }

    /**
     * All four rows launch their screens the same way, with an explicit intent and no extras.
     */
    private void openActivity(Class<? extends Activity> cls){
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }
}
