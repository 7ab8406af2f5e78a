/*
 * Lists the coupons the server offers for a pending order. order_type and order_price arrive as
 * intent extras, and getData posts them with the stored uid to the ksyyhq endpoint. The parsed
 * DingDanYouHuiQuan entries go to DingDanYouHuiQuanAdapter for the ListView. initView must run
 * before getData, which reads the extras and uid it stores and refreshes the adapter it creates.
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
import com.zalranex.fanxilvyou.adapter.DingDanYouHuiQuanAdapter;
import com.zalranex.fanxilvyou.entity.DingDanYouHuiQuan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class DingDanYouHuiquanActivity extends BaseActivity {
    private Context mContext;
    private ListView tv_youhui;
    private DingDanYouHuiQuanAdapter adapter;
    private String uid;
    /**
     * Shared with the adapter: the same instance is refilled in place on each response and passed
     * back through upData.
     */
    private List<DingDanYouHuiQuan> list = new ArrayList<>();
    private String order_price;
    private String order_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodeyouhuiquan);
        mContext = this;
        setLeftButtonEnable();
        setBarTitle("优惠券");
        initView();
        getData();
    }

    private void initView() {
        order_type = getIntent().getStringExtra("order_type");
        order_price = getIntent().getStringExtra("order_price");
        // The adapter gets the shared list and this activity itself along with the context.
        adapter = new DingDanYouHuiQuanAdapter(mContext, list, this);
        uid = new SP_Utils(mContext, "uid").getData();
        tv_youhui = (ListView) findViewById(R.id.tv_youhui);
        tv_youhui.setAdapter(adapter);
    }

    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("order_type", order_type);
        params.addBodyParameter("order_price", order_price);

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/ksyyhq", params,
                new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showRoundProcessDialog(mContext);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dissRoundProcessDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dissRoundProcessDialog();
                Log.i("youhuiquan", responseInfo.result);
                RetBase b = JSON.parseObject(responseInfo.result, RetBase.class);
                // The list is cleared before the error check, so an error response leaves an empty
                // list on screen alongside the server's message.
                list.clear();
                if (b.getError() == 0) {
                    list.addAll(JSON.parseArray(b.getData(), DingDanYouHuiQuan.class));
                } else {
                    ShowToast.showToast(mContext, b.getMsg());
                }
                // upData runs in both branches, so the ListView refreshes to the cleared list when
                // the server reports an error.
                adapter.upData(list);

            }
        });
    }
}
