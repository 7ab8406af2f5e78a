/*
 * Lists the user's saved delivery addresses and opens DiZhiXiuGaiActivity to add a new one.
 * initView reads uid from preferences once and binds the adapter to a single list instance.
 * onResume calls getDiZhi each time, so returning from the edit screen reloads the list from the
 * server. getDiZhi is public, and the adapter is given the activity itself as its third argument.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.DiZhiAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.DiZhi;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址
 */
public class DiZhiActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_addDizhi;// 新增收获地址
    private ListView lv_dizhi;// 收货地址列表
    private DiZhiAdapter adapter;

    /**
     * Read once in initView and sent with every getDiZhi request. A change in preferences while
     * this activity lives is not picked up.
     */
    private String uid;
    private Context mContext;

    private List<DiZhi> list = new ArrayList<DiZhi>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dizhi);
        setLeftButtonEnable();
        setBarTitle("我的收货地址");
        mContext = this;
        MyApp.addActivity(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than only in onCreate, makes additions, edits and deletions made
        // on the edit screen show up on return.
        getDiZhi();
    }

    private void initView() {
        uid = new SP_Utils(mContext, "uid").getData();
        adapter = new DiZhiAdapter(list, mContext, this);
        lv_dizhi = (ListView) findViewById(R.id.lv_dizhi);
        lv_dizhi.setAdapter(adapter);
        tv_addDizhi = (TextView) findViewById(R.id.tv_addDizhi);
        tv_addDizhi.setOnClickListener(this);
    }

    // 获取地址列表方法
    public void getDiZhi() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // The address list is selected by uid alone.
        params.addBodyParameter("uid", uid);
        http.send(HttpRequest.HttpMethod.POST,
                "http://travel-api.example/index.php?s=/Home/Api/myAddress", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showRoundProcessDialog(mContext);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dissRoundProcessDialog();
                        // A failure only dismisses the dialog and logs the message. The list keeps
                        // its previous rows.
                        Log.i("getdizhi1", msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        dissRoundProcessDialog();
                        Log.i("getdizhi2", info.result);
                        // Error 0 means getData() is a JSON array of DiZhi. Any other value shows
                        // getMsg() as a toast.
                        RetBase ret = JSON.parseObject(info.result,
                                RetBase.class);
                        // Cleared before the error check, so a server error leaves the list empty
                        // rather than stale.
                        list.clear();
                        if (ret.getError() == 0) {
                            List<DiZhi> s = JSON.parseArray(ret.getData(),
                                    DiZhi.class);
                            list.addAll(s);
                        } else {
                            ShowToast.showToast(mContext, ret.getMsg());
                        }
                        // The adapter holds the same list instance, and upData redraws it with the
                        // new rows.
                        adapter.upData(list);

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addDizhi:
                Intent intent = new Intent(mContext, DiZhiXiuGaiActivity.class);
                // "0" opens the edit screen in add mode. That screen treats any value other than
                // "1" as a new address.
                intent.putExtra("flag", "0");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


}
