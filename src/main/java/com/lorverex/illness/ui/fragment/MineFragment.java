/*
 * Builds the profile tab: a row that opens ColletListActivity, a row that opens the about page in
 * MainWebActivity, and a logout button. Logout first asks for confirmation, then clears the local
 * login flag and notifies the server. Only a reply with a non-zero code sends the user to
 * LoginActivity and closes the host activity.
 */
package com.lorverex.illness.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorverex.illness.R;
import com.lorverex.illness.ui.BaseFragment;
import com.lorverex.illness.ui.MainActivity;
import com.lorverex.illness.ui.Urls;
import com.lorverex.illness.ui.login.LoginActivity;
import com.lorverex.illness.ui.web.ColletListActivity;
import com.lorverex.illness.ui.web.MainWebActivity;
import com.lorverex.illness.util.GetPreference;
import com.lorverex.illness.util.ToastUtils;
import com.lorverex.illness.util.ViewInjectUtils;

import org.json.JSONObject;

public class MineFragment extends BaseFragment {

    /**
     * Cached in onCreateView and used as the Context for intents, dialogs, preferences and toasts,
     * so all of those paths assume the view has been created.
     */
    private MainActivity mainActivity;

    public static MineFragment newInstance() {
        MineFragment mainFragment = new MineFragment();
        return mainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setTitleViews() {
        super.setTitleViews();
        setTitle("我的");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        mainActivity = (MainActivity) getActivity();
        LinearLayout collect_ll = (LinearLayout)view.findViewById(R.id.collect_ll);
        collect_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts ColletListActivity with no extras.
                startActivity(new Intent(mainActivity, ColletListActivity.class));
            }
        });
        LinearLayout aboutus = (LinearLayout)view.findViewById(R.id.aboutus);
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // URL
                String url = Urls.SERVER_PATH + "jsp/about.jsp";
                // The page address is Urls.SERVER_PATH plus a fixed relative path. MainWebActivity
                // receives it and the screen title under the "url" and "title" keys.
                String title = "关于我们";
                Intent intent = new Intent(mainActivity, MainWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        Button logout = (Button)view.findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
                }
        });
            // Returns what ViewInjectUtils.initInjectedView gives back for the inflated view; the
            // listeners above are already attached to it by then.
            return ViewInjectUtils.initInjectedView(this, view);
        }

        private void logout(){
            // Nothing changes until the user confirms; the negative button only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle("提示");
            String message = "是否退出登录？";
            builder.setMessage(message);
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 取消设置登录状态为已登录
                    SharedPreferences sharedPref = mainActivity.getSharedPreferences("tokenSharedPref", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // The flag is removed and committed synchronously before the server call, so
                    // the device is logged out locally whatever the server answers.
                    editor.remove("alreadyLogin");
                    editor.commit();
                    // 服务器通知
                    sendHTTP();
                }
            });
            builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
        }

    private void sendHTTP(){

        // 0 is passed as the default value when no id is stored.
        int userId = GetPreference.getuserId(mainActivity, "userId", 0);

        String path;
        RequestParams params;// 请求参数
        HttpUtils http;

        http = new HttpUtils();

        // 添加参数
        params = new RequestParams();
        params.addBodyParameter("userId", "" + userId);
        path = Urls.Logout;

        // No progress dialog is shown for this request, so the callbacks only navigate or toast.
        http.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result.toString());
                    int code = jsonObj.getInt("code");
                    // A non-zero code is the success case: LoginActivity starts and the host
                    // activity finishes, so it leaves the back stack.
                    if (code != 0) {
                        String msg = jsonObj.getString("msg");
                        startActivity(new Intent(mainActivity, LoginActivity.class));
                        mainActivity.finish();
                    } else {
                        // A zero code shows the network toast rather than the server's msg. The
                        // user stays on this screen with the login flag already cleared.
                        ToastUtils.showToast(mainActivity, "请检查网络连接");
                    }
                } catch (Exception e) {
                    // A malformed reply is only logged, and no navigation happens.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String arg1) {
                // The local login flag was already removed before the request, so it stays cleared
                // after a failure.
                ToastUtils.showToast(mainActivity, "请检查网络连接");
            }

        });

    }
}
