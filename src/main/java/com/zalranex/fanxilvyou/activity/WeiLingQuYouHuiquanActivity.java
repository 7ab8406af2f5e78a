/*
 * Shows a list of KeLingQuYouHuiQuan entries fetched from the server for the stored user id.
 * onCreate calls initView first, which builds the adapter over the shared list and reads the uid,
 * and then getData, which posts that uid. The request callback parses the reply, refills the same
 * list in place and hands it back to the adapter, so initView must run before getData.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.WeiLingQuYouHuiQuanAdapter;
import com.zalranex.fanxilvyou.entity.KeLingQuYouHuiQuan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class WeiLingQuYouHuiquanActivity extends BaseActivity {
    /**
     * Shared by the adapter and the request callback; it is cleared and refilled in place on each
     * successful reply rather than replaced.
     */
    private List<KeLingQuYouHuiQuan> list = new ArrayList<>();
    private WeiLingQuYouHuiQuanAdapter adapter;
    private Context mContext;
    private String uid;
    private ListView tv_youhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodeyouhuiquan);
        mContext = this;
        // 设置标题显示返回键
        setLeftButtonEnable();
        setBarTitle("优惠券");

        initView();
        getData();

    }

    private void initView() {

        adapter = new WeiLingQuYouHuiQuanAdapter(mContext, list);
        uid = new SP_Utils(mContext, "uid").getData();
        tv_youhui = (ListView) findViewById(R.id.tv_youhui);
        tv_youhui.setAdapter(adapter);
    }

    private void getData() {
        Log.i("kelingquyouhuiquan_error", uid);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/kelingqucoupon", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opened here is dismissed in both onFailure and onSuccess, so
                // every finished request closes it.
                showRoundProcessDialog(mContext);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("kelingquyouhuiquan_error", s);
                dissRoundProcessDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dissRoundProcessDialog();
                Log.i("kelingquyouhuiquan", responseInfo.result);
                RetBase bean = JSON.parseObject(responseInfo.result, RetBase.class);
                // The list is cleared before the error code is checked, so a reply with a nonzero
                // error leaves the view empty and only the server's message is shown as a toast.
                list.clear();
               if (bean.getError() == 0) {
                    // The data field of RetBase is itself a JSON array string and is parsed a
                    // second time into entity objects.
                    List<KeLingQuYouHuiQuan> youHuiQuans = JSON.parseArray(bean.getData(), KeLingQuYouHuiQuan.class);
                    list.addAll(youHuiQuans);
                } else {
                    ShowToast.showToast(mContext, bean.getMsg());
                }
                // Runs on both branches, so the adapter is refreshed even when the list was only
                // emptied.
                adapter.upData(list);
            }
        });

    }
}
