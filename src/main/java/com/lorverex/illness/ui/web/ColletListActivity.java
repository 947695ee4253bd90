/*
 * Shows the user's collected info items in a pull-to-refresh list, loading pages of 10 from the
 * collect-list endpoint. onResume and pull-down reload page 1 and replace the items. Pull-up
 * advances pageNum while it is below the server's pageCount and appends items. getData parses each
 * response into InfoModel objects in the shared list, then posts message 1 (fresh adapter) or 2
 * (notify the existing adapter) to handler. The handler also ends the refresh animation. The pull
 * listeners return to the UI thread with runOnUiThread before touching pageNum, isRefresh or the
 * request.
 */
package com.lorverex.illness.ui.web;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorverex.illness.R;
import com.lorverex.illness.adapter.InfoAdapter;
import com.lorverex.illness.model.InfoModel;
import com.lorverex.illness.ui.Urls;
import com.lorverex.illness.util.GetPreference;
import com.lorverex.illness.util.SetActionBar;
import com.lorverex.illness.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColletListActivity extends AppCompatActivity {

    /**
     * Null until the first message 1 builds it. Message 2 calls notifyDataSetChanged on it, so a
     * page-1 load must complete before appended pages can be shown.
     */
    private InfoAdapter infoAdapter;
    /**
     * One list shared by the adapter and getData. A page-1 load clears it, and later pages append
     * to it.
     */
    private List<InfoModel> list;
    private PullToRefreshListView collectListView;
    /**
     * 1 means reload from page 1 and 2 means load the next page. getData receives it as refresh.
     */
    private int isRefresh;
    /**
     * Total page count from the last response, 0 before any response. Pull-up requests another
     * page only while pageNum is below it.
     */
    int pageCount;
    /**
     * Created by showProgress in onResume and dismissed in both getData callbacks. Pull-triggered
     * loads dismiss this same dialog again instead of showing a new one.
     */
    public ProgressDialog progressDialog;
    int pageNum = 1;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Builds a new adapter over the shared list, used after a reload replaced the
                // contents.
                case 1:
                    infoAdapter = new InfoAdapter(ColletListActivity.this, list);
                    collectListView.setAdapter(infoAdapter);
                    //刷新资源
                    infoAdapter.notifyDataSetChanged();
                    //统一刷新完成
                    collectListView.onRefreshComplete();
                    break;
                // Keeps the existing adapter and only notifies it, so the appended items appear
                // below the current ones.
                case 2:
                    infoAdapter.notifyDataSetChanged();
                    //刷新完成
                    collectListView.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collet_list);
        SetActionBar.set(this, "我的收藏");
        list = new ArrayList<InfoModel>();
        initView();
    }

    @Override
    protected void onResume() {
        // Each time the screen becomes visible it shows the dialog and reloads page 1. Returning
        // from another screen therefore reflects any collection changes.
        super.onResume();
        //显示加载框
        showProgress();
        //加载网络数据
        pageNum = 1;
        getData(1);
    }
    private void initView() {
        collectListView = (PullToRefreshListView) findViewById(R.id.collectListView);
        // BOTH enables the header pull (onPullDownToRefresh) and the footer pull
        // (onPullUpToRefresh).
        collectListView.setMode(PullToRefreshBase.Mode.BOTH);
        collectListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The flags (true, false) select the header labels. The pull-up handler uses
                // (false, true) for the footer.
                ILoadingLayout startLabels = collectListView.getLoadingLayoutProxy(true,false);
                startLabels.setPullLabel("下拉可以刷新");
                startLabels.setRefreshingLabel("正在刷新");
                startLabels.setReleaseLabel("松开立即刷新");
                String label = DateUtils.formatDateTime(ColletListActivity.this,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后刷新时间:"+label);
                // A background thread waits 800 ms, then hands back to the UI thread so that page
                // state and the request are changed there.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(800);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //刷新
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //设置当前页为第一页
                                pageNum = 1;
                                isRefresh = 1;
                                getData(isRefresh);
                            }
                        });

                    }
                }.start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ILoadingLayout startLabels = collectListView.getLoadingLayoutProxy(false,true);
                startLabels.setPullLabel("上拉可以加载");
                startLabels.setRefreshingLabel("正在加载");
                startLabels.setReleaseLabel("松开立即加载");
                String label = DateUtils.formatDateTime(ColletListActivity.this,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:"+label);
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(800);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //加载下一页
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //加载下一页
                                if (pageNum< pageCount){
                                    pageNum++;
                                    isRefresh = 2;
                                    getData(isRefresh);
                                }else {
                                    //没有更多数据了
                                    ToastUtils.showToast(ColletListActivity.this,"没有更多数据了");
                                    collectListView.onRefreshComplete();
                                }
                            }
                        });

                    }
                }.start();
            }
        });
    }
    private void getData(final int refresh) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        // The userId saved at login is read from preferences, defaulting to 0 if none was stored.
        int userId = GetPreference.getuserId(this,"userId",0);
        params.addBodyParameter("pageNo",pageNum+"");
        // Page size is fixed at 10, matching one page per pull-up.
        params.addBodyParameter("pageSize","10");
        params.addBodyParameter("userId",userId+"");
        String path = Urls.Get_Collect_List;
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result.toString());
                    // The list is cleared only once the response arrives, so the old items stay
                    // visible while a reload is pending.
                    if (refresh==1){
                        list.clear();
                    }
                    int code = jsonObj.getInt("code");
                    // pageCount is read before code is checked, so every response must carry it.
                    // Otherwise the JSONException path runs and nothing is shown.
                    pageCount = jsonObj.getInt("pageCount");
                    // A nonzero code means "info" holds items. Each item needs image, title,
                    // inform and an integer infoId.
                    if (code!=0){
                        JSONArray info = jsonObj.getJSONArray("info");
                        for (int i=0;i<info.length();i++){
                            JSONObject obj = (JSONObject) info.get(i);
                            InfoModel infoModel = new InfoModel();
                            infoModel.setImageUrl(obj.getString("image"));
                            infoModel.setTitle(obj.getString("title"));
                            infoModel.setInform(obj.getString("inform"));
                            infoModel.setInforId(obj.getInt("infoId"));
                            list.add(infoModel);
                        }
                    }
                    //加载数据
                    Message msg = new Message();
                    // The message type follows refresh, so the handler knows whether to rebuild or
                    // notify the adapter.
                    if (refresh==1){
                        msg.what = 1;
                    }else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // No message is posted on a parse error, so the pull animation is ended here
                    // directly.
                    collectListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure the dialog and the pull animation are both ended, and the
                // list is left as it was.
                progressDialog.dismiss();
                collectListView.onRefreshComplete();
                ToastUtils.showToast(ColletListActivity.this,"请检查网络连接");
            }
        });

    }
    /**
     * A non-cancelable dialog, closed only by the getData callbacks.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在刷新..");
        progressDialog.show();
    }
}
