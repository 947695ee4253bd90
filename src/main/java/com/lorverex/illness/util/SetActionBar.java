/*
 * Installs a shared custom action bar layout on an AppCompatActivity, with a back image, a title
 * and a collect view, in variants that differ in what the back image and collect view do. Each
 * variant needs the activity to have a support action bar, since getSupportActionBar returns null
 * otherwise and the calls would throw. setCollect also wires the collect view to post the user and
 * item ids to the Collect endpoint and show the server's msg field as a toast. setHide and setShow
 * only toggle the existing bar.
 */
package com.lorverex.illness.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorverex.illness.R;
import com.lorverex.illness.ui.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class SetActionBar {
    public static void set(final AppCompatActivity activity, String titleName) {
        final ActionBar actionBar = activity.getSupportActionBar();
        // DISPLAY_SHOW_CUSTOM on its own replaces the standard title and home options, so only the
        // inflated layout is shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar_with_back);
        View v = activity.getSupportActionBar().getCustomView();
        ImageView backImg = (ImageView) v.findViewById(R.id.top_left_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes the current activity.
                activity.finish();
            }
        });
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView collect = (TextView) v.findViewById(R.id.collect);
        // The shared layout contains the collect view, so it is hidden here for plain screens.
        collect.setVisibility(View.GONE);
        title.setText(titleName);
    }
    public static void setHide(final AppCompatActivity activity){
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.hide();
    }
    public static void setShow(final AppCompatActivity activity){
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.show();
    }

    /**
     * Replaces the back image with the decoded drawable resource, but attaches no click listener
     * and leaves the collect view as the layout declares it.
     */
    public static void set(AppCompatActivity activity, String titleName, int leftButtonId) {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar_with_back);
        View v = activity.getSupportActionBar().getCustomView();
        ImageView backImg = (ImageView) v.findViewById(R.id.top_left_back);
        Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), leftButtonId);
        backImg.setImageBitmap(bm);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(titleName);
    }


    /**
     * Same back behaviour as the first set, but the collect view's visibility is left at whatever
     * the layout declares.
     */
    public static void setBackToMain(final AppCompatActivity activity,String titleName) {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar_with_back);
        View v = activity.getSupportActionBar().getCustomView();
        ImageView backImg = (ImageView) v.findViewById(R.id.top_left_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(titleName);
    }
    /**
     * Same bar as set(), with the collect view made visible; it collects infoId for userId.
     */
    public static void setCollect(final AppCompatActivity activity, String titleName, final int userId, final int infoId) {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar_with_back);
        View v = activity.getSupportActionBar().getCustomView();
        ImageView backImg = (ImageView) v.findViewById(R.id.top_left_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView collect = (TextView) v.findViewById(R.id.collect);
        collect.setVisibility(View.VISIBLE);
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                // Ids are sent as decimal string form fields; each tap sends a new POST, so
                // repeated taps repeat the request.
                params.addBodyParameter("userId", "" + userId);
                params.addBodyParameter("infoId", "" + infoId);
                new HttpUtils().send(HttpRequest.HttpMethod.POST, Urls.Collect, params, new RequestCallBack<Object>() {

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        try {
                            // Parses the response body as JSON and shows its msg value; a body
                            // that is not JSON or lacks msg only prints a stack trace and shows
                            // nothing.
                            JSONObject jsonObj = new JSONObject(responseInfo.result.toString());
                            ToastUtils.showToast(activity, jsonObj.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Any transport failure shows one fixed network-check toast, whatever the
                        // error.
                        ToastUtils.showToast(activity, "请检查网络连接");
                    }
                });
            }
        });
        title.setText(titleName);
    }

}
