/*
 * Feedback form. The trimmed feedback text is checked first, then the poster's name, and a toast
 * is shown for the first one that is empty. When both are present, a signed request is posted with
 * a loading indicator shown, and the reply goes to AdviceCallback. showSuccessDialog shows a
 * confirmation that cannot be cancelled; its only button is handled by AdviceDialogCloseListener.
 */
package com.velnora.lekuaisong;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.bean.UserAdviceRequest;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.StringUtils;

/**
 * 意见反馈页面
 */
public class AdviceActivity extends BaseActivity implements View.OnClickListener{
    private View rootView;
    private Button submitButton;
    private EditText adviceInput;
    private EditText nameInput;

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        titleView.setText("建议和反馈");
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootView = View.inflate(this,R.layout.activity_advice, null);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        adviceInput = (EditText) rootView.findViewById(R.id.et_advice);
        nameInput = (EditText) rootView.findViewById(R.id.et_post_name);
        submitButton.setOnClickListener(this);
        // The content view is set only after the submit listener is wired, but it is still set
        // inside initViews.
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitAdvice();
                break;
        }
    }

    /**
     * 提交建议内容
     */
    private void submitAdvice() {
        // Trimming makes input that is only spaces count as empty.
        String adviceInputString = adviceInput.getText().toString().trim();
        if (StringUtils.isEmpty(adviceInputString)) {
            Toast.makeText(this,"还是说点什么吧！",Toast.LENGTH_SHORT).show();
        } else {
            String nameInputString = nameInput.getText().toString().trim();
            if (StringUtils.isEmpty(nameInputString)) {
                Toast.makeText(this,"我想知道你叫什么名字！",Toast.LENGTH_SHORT).show();
            } else {
                // post_content and post_name carry the two inputs, and sign carries the credential
                // signature.
                UserAdviceRequest adviceRequest = new UserAdviceRequest();
                adviceRequest.sign = Sign.getSign(username,password);
                adviceRequest.post_content = adviceInputString;
                adviceRequest.post_name = nameInputString;
                showLoading();
                HttpSender.sendPost(adviceRequest, "http://deliveryserver.courier.example/index.php?r=suggest/post",new AdviceCallback(this,this));
            }
        }
    }

    /**
     * 反馈页面提交后点击确定提示框
     */
    final void showSuccessDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("提交成功");
        alertDialog.setMessage("感谢你的宝贵意见，我们努力在做");
        alertDialog.setNegativeButton("确定", new AdviceDialogCloseListener(this));
        // With back and outside taps disabled, the only way to close the dialog is the 确定 button
        // and its listener.
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }
}
