/*
 * Drives a phone-number and SMS-code login. One button requests a verification code and starts a
 * 60-second countdown that locks that button. The other button posts the phone number and code to
 * the login endpoint. Both requests go through xUtils HttpUtils with callbacks. A login response
 * with a nonzero code stores the returned userId in the userId field and posts a LOGIN message to
 * mHandler. The handler then saves the login state through loginResult, opens MainActivity and
 * finishes this screen.
 */
package com.lorverex.illness.ui.login;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorverex.illness.R;
import com.lorverex.illness.model.ResultModel;
import com.lorverex.illness.model.UserModel;
import com.lorverex.illness.ui.MainActivity;
import com.lorverex.illness.ui.Urls;
import com.lorverex.illness.util.NetWork;
import com.lorverex.illness.util.SetActionBar;
import com.lorverex.illness.util.ToastUtils;
import com.lorverex.illness.util.VerifyCheck;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Button validate;
    private Button login;
    /**
     * Countdown for the code button. It is created once in initView and cancelled in onDestroy, so
     * its ticks stop updating the button once the activity is gone.
     */
    private TimeCount time;
    private TextView useragreement;
    private EditText phoneNo;
    private EditText password;
    /**
     * Message what value that mHandler treats as a completed login. The success branch of logIn is
     * its only sender.
     */
    private static final int LOGIN = 1;
    private CheckBox checkbox;
    /**
     * Filled from the login response before the LOGIN message is posted, and read by loginResult
     * when it saves preferences. It stays 0 until a successful response arrives.
     */
    private int userId;
    private ImageLoader imageLoader;
    /**
     * A new dialog is assigned for each login attempt in onClick, and the callbacks in logIn
     * dismiss it. logIn must therefore run only after this field is set.
     */
    private ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetActionBar.set(this, "短信登录");
        imageLoader = ImageLoader.getInstance();
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        // A total of 60000 ms with 1000 ms ticks gives roughly sixty onTick calls before onFinish
        // re-enables the button.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        validate = (Button) findViewById(R.id.validate);
        login = (Button) findViewById(R.id.login);
        phoneNo = (EditText) findViewById(R.id.phoneNo);
        password = (EditText) findViewById(R.id.password);
        useragreement = (TextView) findViewById(R.id.useragreement);
        useragreement.setOnClickListener(this);
        validate.setOnClickListener(this);
        useragreement.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.validate:
                // An empty number is rejected before the format check. This branch checks the
                // untrimmed text, while the login branch trims before checking.
                if (phoneNo.getText().toString().equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "请输入手机号");
                } else {
                    if (VerifyCheck.isMobilePhoneVerify(phoneNo.getText().toString())) {
                        // The countdown starts before the request is sent, so the button stays
                        // locked for the full minute even if the request fails.
                        time.start();//开始计时
                        ToastUtils.showToast(getApplicationContext(), "正在发送");
                        //点击发送验证码
                        validateSend();
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "请输入正确的手机号");
                    }
                }
                break;
            case R.id.useragreement:
                startActivity(new Intent(LoginActivity.this, StatementActivity.class));
                break;
            case R.id.login:
                if (phoneNo.getText().toString().equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "请输入手机号");
                } else {
                    if (!VerifyCheck.isMobilePhoneVerify(phoneNo.getText().toString().trim())) {
                        ToastUtils.showToast(getApplicationContext(), "手机号不正确");
                    } else {
                        if (password.getText().toString().equals("")) {
                            ToastUtils.showToast(getApplicationContext(), "请输入验证码");
                        } else {
                            // Connectivity is checked only for login. Code requests are sent
                            // without this check and rely on their onFailure toast.
                            if (NetWork.isOk(getApplicationContext())) {
                                progress = new ProgressDialog(this);
                                progress.setCanceledOnTouchOutside(false);
                                progress.setTitle("正在登录");
                                progress.setMessage("请稍候...");
                                progress.show();
                                //表单提交,登录系统
                                logIn();

                            } else {
                                ToastUtils.showToast(getApplicationContext(), "网络不稳定,请检查网络");
                            }
                        }
                    }
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep changing
        // validate after destruction.
        time.cancel();
    }

    /**
     * Stores the logged-in flag, the phone number read back from the layout, and the userId field
     * in the private "tokenSharedPref" file. commit writes synchronously, so the values are saved
     * before MainActivity is started.
     */
    public void loginResult() {
        //登录成功处理
        final SharedPreferences sharedPref = getSharedPreferences("tokenSharedPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("alreadyLogin", true);
        String phoneNo = ((EditText) findViewById(R.id.phoneNo)).getText().toString();
        editor.putString("phoneNo", phoneNo);
        editor.putInt("userId", userId);
        editor.commit();

    }

    /**
     * Created with no looper argument, so it posts to the thread that builds the activity. On
     * LOGIN it saves the login first, then starts MainActivity, and finishes so that Back does not
     * return to this screen.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case LOGIN://登录接口，取回数据解析并保存
                    loginResult();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                    break;
            }
        }
    };

    /**
     * Sends phone number and code as form body fields. The response must be a JSON string carrying
     * at least "code" and "msg".
     */
    private void logIn() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneNo", phoneNo.getText().toString());
        params.addBodyParameter("password", password.getText().toString());
        String url = Urls.Login;
        // Cached responses for this request expire after 10000 ms.
        http.configCurrentHttpCacheExpiry(10000);//配置请求缓存
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                progress.dismiss();
                String result = (String) responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final int code = jsonObject.getInt("code");
                    final String msg = jsonObject.getString("msg");
                    //认证成功，保存userId
                    if (code!=0) {
                        UserModel userModel = new UserModel();
                        userModel.setUserId(jsonObject.getInt("userId"));
                        userId = jsonObject.getInt("userId");
                        Message msg2 = new Message();
                        msg2.what = LOGIN;
                        mHandler.sendMessage(msg2);
                    } else {
                        progress.dismiss();
                        ToastUtils.showToast(getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progress.dismiss();
                // The failure is logged with the library's exception and message before the toast.
                Log.e("msg", e + "------" + s);
                ToastUtils.showToast(getApplicationContext(), "登录失败");
                progress.dismiss();
            }
        });
    }

    /**
     * Inner class so it can reach validate. Each tick shows the remaining whole seconds by integer
     * division: 42500 ms left gives 42 followed by the seconds suffix.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is disabled on every tick, not only the first, so the button cannot be
            // pressed again until onFinish.
            validate.setClickable(false);//防止重复点击
            validate.setText(millisUntilFinished / 1000 + "秒");
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onFinish() {
            // When the countdown ends, the button gets retry text and becomes clickable again.
            validate.setText("重新获取");
            validate.setClickable(true);//重新获得点击
        }
    }

    /**
     * Posts only the phone number. The outcome is a toast: fixed success text for a nonzero code,
     * or the server's msg for code 0. It does not stop or reset the countdown.
     */
    private void validateSend() {
        String url = Urls.GET_VALIDATE_CODE_PATH;
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneNo", phoneNo.getText().toString());
        HttpUtils httpUtils = new HttpUtils();
        //设置当前请求的缓存时间
        httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                String s = responseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    ResultModel resultModel = new ResultModel();
                    resultModel.setMsg(jsonObject.getString("msg"));
                    resultModel.setCode(jsonObject.getInt("code"));
                    ToastUtils.showToast(getApplicationContext(), resultModel.getCode() != 0 ? "获取成功" : resultModel.getMsg());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showToast(getApplicationContext(), "获取验证码超时,请检查网络连接");
            }
        });
    }
}
