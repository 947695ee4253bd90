/*
 * Shows one article in a WebView. The article id comes from the starting intent, and the user id
 * comes from stored preferences and feeds the action bar's collect control. onCreate stores the
 * id, builds the bar and finds the WebView, and then getData posts the id to Urls.Get_Info. The
 * reply is handled on the callback: one result loads HTML into the WebView, another shows a toast.
 */
package com.lorverex.illness.ui.web;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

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

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends AppCompatActivity {

    /**
     * The field is assigned in onCreate before getData runs, because the asynchronous callback
     * writes into it.
     */
    private WebView webView;
    private int infoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // When the extra is missing, the id is 0 and that 0 is still sent to the server.
        infoId = getIntent().getIntExtra("infoId", 0);
        // When no user is stored, the user id is 0.
        int userId = GetPreference.getuserId(this, "userId", 0);
        SetActionBar.setCollect(this, "资讯详情", userId, infoId);
        webView = (WebView) findViewById(R.id.web_view);
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // The id is sent as a decimal string in a form body, for example 3 becomes "3".
        params.addBodyParameter("infoId", "" + infoId);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Urls.Get_Info, params, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result.toString());
                    // A nonzero code renders the article; a code of exactly 0 shows the server's
                    // msg instead.
                    if (jsonObj.getInt("code") != 0) {
                        // The title is wrapped in an h3 element ahead of the content HTML.
                        // ArticlesTest looks for the article title in this loaded data.
                        String html = "<h3>" + jsonObj.getString("title") + "</h3>" + jsonObj.getString("content");
                        // A null base URL and a null history URL load the string directly as UTF-8
                        // HTML.
                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    } else {
                        ToastUtils.showToast(WebActivity.this, jsonObj.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks one of the keys read above, ends
                    // here with only a stack trace and nothing on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Any transport failure shows the same fixed network message, whatever the error
                // was.
                ToastUtils.showToast(WebActivity.this, "请检查网络连接");
            }
        });
    }
}
