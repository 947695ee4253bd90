/*
 * Shows a paged news list in a pull-to-refresh ListView. Every resume and every pull-down reloads
 * page 1; every pull-up fetches the next page until pageCount is reached. getData posts the page
 * number with a page size of 10, parses the reply into InfoModel entries on the shared list, then
 * messages handler. The message's what value decides whether a new InfoAdapter is attached or the
 * existing one is only notified. A refresh argument of 1 clears the list first and rebuilds the
 * adapter; any other value appends and notifies.
 */
package com.lorverex.illness.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorverex.illness.ui.BaseFragment;
import com.lorverex.illness.ui.MainActivity;
import com.lorverex.illness.ui.Urls;
import com.lorverex.illness.util.ToastUtils;
import com.lorverex.illness.util.ViewInjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends BaseFragment {

    private MainActivity mainActivity;
    private PullToRefreshListView infoListView;
    /**
     * Backing list shared with InfoAdapter; getData changes it in place and the handler then tells
     * the adapter.
     */
    private List<InfoModel> list;
    private InfoAdapter infoAdapter;
    // 页码
    int pageNum = 1;
    // 总页数
    int pageCount;
    /**
     * Created in onResume through showProgress and dismissed by every getData callback; pull
     * gestures reuse the same instance without showing it again.
     */
    public ProgressDialog progressDialog;
    /**
     * Mode last requested by a pull gesture: 1 reloads from page 1, 2 appends the next page.
     * getData receives it as its argument.
     */
    private int isRefresh;


    public static InfoFragment newInstance() {
        InfoFragment mainFragment = new InfoFragment();
        return mainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setTitleViews() {
        super.setTitleViews();
        setTitle("资讯");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        mainActivity = (MainActivity) getActivity();
        infoListView = (PullToRefreshListView) view.findViewById(R.id.infoListView);

        // BOTH enables the pull-down header and the pull-up footer, so both callbacks in
        // initListener can fire.
        infoListView.setMode(PullToRefreshBase.Mode.BOTH);
        list = new ArrayList<>();
        initListener();
        return ViewInjectUtils.initInjectedView(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 进度框显示
        showProgress();
        // Resetting to page 1 and passing 1 makes each return to this fragment replace the list
        // rather than append to it. This also builds the adapter that the pull-up path later
        // relies on.
        pageNum = 1;
        getData(1);
    }

    private void initListener() {
        infoListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The (true, false) proxy targets only the header labels; the footer labels are
                // set in onPullUpToRefresh.
                ILoadingLayout startLabels = infoListView.getLoadingLayoutProxy(true, false);
                startLabels.setPullLabel("下拉可以刷新");// 刚下拉时，显示的提示
                startLabels.setRefreshingLabel("正在刷新");// 刷新时
                startLabels.setReleaseLabel("松开立即刷新");// 下拉达到一定距离时，显示的提示

                String label = DateUtils.formatDateTime(
                        mainActivity,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后刷新时间:" + label);
                // The 800 ms pause runs on a worker thread so the refresh animation shows without
                // blocking the UI. The reload is posted back to the UI thread because it touches
                // the list and views.
                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(800);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // pageNum must be reset before getData, which reads it when
                                // building the request.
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
                ILoadingLayout startLabels = infoListView.getLoadingLayoutProxy(
                        false, true);
                startLabels.setPullLabel("上拉可以加载");// 刚上拉时，显示的提示
                startLabels.setRefreshingLabel("正在加载");// 加载时
                startLabels.setReleaseLabel("松开立即加载");// 上拉达到一定距离时，显示的提示

                String label = DateUtils.formatDateTime(
                        mainActivity,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后加载时间:" + label);


                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(800);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // pageCount comes from the last reply. With pageCount 3 and
                                // pageNum 3 no request is made: the toast shows, and the footer is
                                // closed here because no callback will close it.
                                if (pageNum < pageCount) {
                                    pageNum++;
                                    isRefresh = 2;
                                    getData(isRefresh);
                                } else {
                                    ToastUtils.showToast(mainActivity, "没有更多数据了");
                                    infoListView.onRefreshComplete();
                                }
                            }
                        });
                    }
                }.start();
            }

        });
    }

    private void getData(int refresh) {
        String path;
        RequestParams params;
        HttpUtils http;
        http = new HttpUtils();
        params = new RequestParams();
        // pageNo is taken from pageNum at the moment of the call, so callers set pageNum first.
        params.addBodyParameter("pageNo", "" + pageNum);
        params.addBodyParameter("pageSize", "10");
        path = Urls.Get_Info_List;

        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                // Dismiss runs on every reply, including pull gestures where the dialog from
                // onResume has already been closed.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result.toString());
                    // The list is cleared only after a reply arrives, so the old items stay
                    // visible during the request.
                    if (refresh == 1) {
                        list.clear();
                    }
                    int code = jsonObj.getInt("code");
                    // pageCount is read before the code check, so it updates even when the reply
                    // carries no items.
                    pageCount = jsonObj.getInt("pageCount");
                    // Items are read only for a non-zero code. With code 0 nothing is added, but
                    // the message is still sent so the header or footer closes.
                    if (code != 0) {
                        JSONArray info = jsonObj.getJSONArray("info");
                        for (int i = 0; i < info.length(); i++) {
                            JSONObject obj = (JSONObject) info.get(i);
                            InfoModel infoModel = new InfoModel();
                            infoModel.setImageUrl(obj.getString("image"));
                            infoModel.setTitle(obj.getString("title"));
                            infoModel.setInform(obj.getString("inform"));
                            infoModel.setInforId(obj.getInt("infoId"));
                            // Entries are appended in server order, so page 2 follows page 1 in
                            // the list.
                            list.add(infoModel);
                        }
                    }
                    Message msg = new Message();
                    // Any refresh value other than 1 maps to what 2, which only notifies the
                    // existing adapter.
                    if (refresh == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error no message is sent, so the refresh indicator is closed here
                    // directly. Entries added before the error stay in the list.
                    infoListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String arg1) {
                // The dialog, the refresh indicator and a toast are all handled here, since the
                // handler is never reached on failure.
                progressDialog.dismiss();
                infoListView.onRefreshComplete();
                ToastUtils.showToast(mainActivity, "请检查网络连接");
            }

        });
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A fresh adapter is made on every full reload; case 2 needs one to exist
                    // already, which the load in onResume provides.
                    infoAdapter = new InfoAdapter(mainActivity, list);
                    infoListView.setAdapter(infoAdapter);
                    infoAdapter.notifyDataSetChanged();
                    infoListView.onRefreshComplete();
                    break;
                case 2:
                    infoAdapter.notifyDataSetChanged();
                    infoListView.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Each call creates a new dialog on mainActivity, which is set in onCreateView, so this must
     * run after the view is created.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(mainActivity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在刷新..");
        progressDialog.show();
    }

}
