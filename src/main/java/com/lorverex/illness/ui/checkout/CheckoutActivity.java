/*
 * Runs a four-question hyperhidrosis quiz. Each RadioGroup listener adjusts the shared running
 * score num whenever an answer is picked or changed. The submit button proceeds only once every
 * group has a selection. It then shows a progress dialog and posts the user id together with a
 * yes/no isSweat flag derived from num. When the server replies with a non-zero code,
 * ResultActivity opens with the raw score and this screen finishes; otherwise the server's message
 * is toasted.
 */
package com.lorverex.illness.ui.checkout;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorverex.illness.R;
import com.lorverex.illness.ui.Urls;
import com.lorverex.illness.util.GetPreference;
import com.lorverex.illness.util.SetActionBar;
import com.lorverex.illness.util.ToastUtils;

import org.json.JSONObject;

public class CheckoutActivity extends AppCompatActivity {

    /**
     * Created by showProgress just before sendResult runs, and dismissed by both HTTP callbacks,
     * so a request has to be preceded by showProgress or the callbacks would dismiss a null
     * dialog.
     */
    private ProgressDialog progressDialog;// 进度条
    private RadioGroup rg_1, rg_2, rg_3, rg_4;
    private Button submit;
    /**
     * Running score shared by the four answer listeners. It starts at 1, rises by one for each
     * first option (rb_11, rb_21, rb_31, rb_41) and falls by one for any other choice. For
     * example, all four first options give 1 + 4 = 5, while two first options and two others give
     * 1.
     */
    int num = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        SetActionBar.set(this, "多汗症测试");
        initView();
    }

    private void initView() {
        // rg_2 to rg_4 are looked up further down in this method; the click handler reads them
        // only when clicked, and by then all four are assigned.
        rg_1 = (RadioGroup) findViewById(R.id.test_1);
        submit = (Button) findViewById(R.id.submit_btn);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断RadioButton是否全部选中
                if (rg_1.getCheckedRadioButtonId() != -1 && rg_2.getCheckedRadioButtonId() != -1 && rg_3.getCheckedRadioButtonId() != -1 && rg_4.getCheckedRadioButtonId() != -1) {
                    // The dialog must exist before sendResult because its callbacks dismiss it.
                    showProgress();
                    sendResult();
                } else {
                    ToastUtils.showToast(CheckoutActivity.this, "存在未作答问题，请作答");
                }
            }
        });
        rg_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取所选中的RadioButton的ID
                int Id = group.getCheckedRadioButtonId();
                // 改选时计两次，抵消本题之前的答案
                int step = group.getTag() == null ? 1 : 2;
                // Example: picking another option first moves num from 1 to 0; switching to rb_11
                // afterwards adds 2, leaving 2, the same total as choosing rb_11 straight away.
                if (Id == R.id.rb_11) {
                    num += step;
                } else {
                    num -= step;
                }
                // Must come after step is chosen, otherwise even the first answer would see a tag
                // and count double.
                group.setTag(Id);
                RadioButton rb = (RadioButton) findViewById(Id);
            }
        });

        rg_2 = (RadioGroup) findViewById(R.id.test_2);
        // Same scoring as rg_1, with rb_21 as the option that raises the score.
        rg_2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取所选中的RadioButton的ID
                int Id = group.getCheckedRadioButtonId();
                // 改选时计两次，抵消本题之前的答案
                int step = group.getTag() == null ? 1 : 2;
                if (Id == R.id.rb_21) {
                    num += step;
                } else {
                    num -= step;
                }
                group.setTag(Id);
                RadioButton rb = (RadioButton) findViewById(Id);
            }
        });

        rg_3 = (RadioGroup) findViewById(R.id.test_3);
        // Same scoring as rg_1, with rb_31 as the option that raises the score.
        rg_3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取所选中的RadioButton的ID
                int Id = group.getCheckedRadioButtonId();
                // 改选时计两次，抵消本题之前的答案
                int step = group.getTag() == null ? 1 : 2;
                if (Id == R.id.rb_31) {
                    num += step;
                } else {
                    num -= step;
                }
                group.setTag(Id);
                RadioButton rb = (RadioButton) findViewById(Id);
            }
        });

        rg_4 = (RadioGroup) findViewById(R.id.test_4);
        // Same scoring as rg_1, with rb_41 as the option that raises the score.
        rg_4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取所选中的RadioButton的ID
                int Id = group.getCheckedRadioButtonId();
                // 改选时计两次，抵消本题之前的答案
                int step = group.getTag() == null ? 1 : 2;
                if (Id == R.id.rb_41) {
                    num += step;
                } else {
                    num -= step;
                }
                group.setTag(Id);
                RadioButton rb = (RadioButton) findViewById(Id);
            }
        });
    }

    // 服务器访问
    private void sendResult(){
        // Reads the stored user id, with 0 given as the default value.
        int userId = GetPreference.getuserId(CheckoutActivity.this, "userId", 0);

        String path;
        RequestParams params;// 请求参数
        HttpUtils http;

        http = new HttpUtils();

        // num 大于 1 即视为有症状
        int isSweat = num >1 ?1:0;

        // 添加参数
        params = new RequestParams();
        // isSweat is 1 only when num is above 1, meaning more first options than other answers.
        // Three first options and one other give 1 + 3 - 1 = 3 and send 1; two and two give 1 and
        // send 0.
        params.addBodyParameter("userId", "" + userId);
        params.addBodyParameter("isSweat", "" + isSweat);

        path = Urls.Send_Test;

        // Sets a 10000 ms cache expiry on this HttpUtils instance before the POST is sent.
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {

                // Dismissed before parsing, so the dialog closes even if the JSON handling below
                // throws.
                progressDialog.dismiss();

                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result.toString());
                    String msg = jsonObj.getString("msg");
                    int code = jsonObj.getInt("code");
                    // A non-zero code is the success case here; a zero code means the result was
                    // not accepted, and the server's msg is shown instead.
                    if (code != 0) {
                        Intent intent = new Intent();
                        intent.setClass(CheckoutActivity.this, ResultActivity.class);
                        // ResultActivity receives the raw score, not isSweat, and applies its own
                        // threshold to it.
                        intent.putExtra("num",num);
                        startActivity(intent);
                        // Finishing removes the quiz from the back stack, so backing out of the
                        // result does not return here.
                        finish();
                    } else {
                        ToastUtils.showToast(CheckoutActivity.this, msg);
                    }
                } catch (Exception e) {
                    // A malformed body or a missing key is only logged; the user stays on the quiz
                    // with the dialog already closed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String arg1) {
                // On a network failure the answers and score stay as they are, so submitting again
                // resends the same num.
                progressDialog.dismiss();
                ToastUtils.showToast(CheckoutActivity.this, "请检查网络连接");
            }

        });

    }

    // 进度条显示方法
    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        // Touches outside the dialog do not close it while the request is in flight.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在刷新..");
        progressDialog.show();
    }

}
