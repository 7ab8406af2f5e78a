/*
 * Shows one of two server-loaded lists of posts, either the lift list or the travel-companion
 * list, and opens the matching publish screen. initView binds each list view to its own adapter
 * and backing list. onResume rereads the login flag and calls getData. Each tab or passenger/owner
 * toggle in onClick changes type or releaser_type and then calls getData again. getData's callback
 * clears both lists, fills only the one that matches the current type, and hands both to their
 * adapters, so the hidden list always ends up empty.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.DaCheAdapter;
import com.zalranex.fanxilvyou.adapter.TongYouAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.DaCheTongYou;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搭车，同游
 */
public class DaCheActivity extends BaseActivity implements View.OnClickListener {

    private MyListView lv_dc, lv_ty;
    private LinearLayout ll_dache;
    private RelativeLayout rl_1, rl_2;
    private TextView tv1, tv2, tv_chengke, tv_chezhu;
    private Button btn_fabu;
    private View v_1, v_2;
    /**
     * Picks the publish screen that btn_fabu opens. onClick sets it together with type, so the two
     * fields always hold the same value.
     */
    private int flag = 1;// 1 搭车 2同游
    /**
     * Sent to the server as the request's type, and read again in the callback to decide whether
     * list or list2 receives the rows.
     */
    private int type = 1;// 1 搭车 2 同游
    /**
     * Sent only when type is 1. It starts at 2, the value that tv_chezhu sets, so the first load
     * of tab 1 uses 2.
     */
    private int releaser_type = 2;// 1 乘客 2车主

    private DaCheAdapter adapter;
    private TongYouAdapter adapter2;
    /**
     * list backs lv_dc and list2 backs lv_ty. The adapters get these same instances, so clearing
     * and refilling them in getData is what changes the screen.
     */
    private List<DaCheTongYou> list = new ArrayList<DaCheTongYou>();
    private List<DaCheTongYou> list2 = new ArrayList<DaCheTongYou>();

    private Context mContext;
    /**
     * Holds the string stored under "isLogin". btn_fabu opens a publish screen only when it equals
     * "yes".
     */
    private String isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dache);
        mContext = this;
        MyApp.addActivity(this);
        setLeftButtonEnable();
        setBarTitle("搭车/同游");
        initView();
    }

    @Override
    protected void onResume() {
       super.onResume();
       // Reread on every resume, so coming back from LoginActivity changes what btn_fabu does
       // without recreating the activity. getData then reloads the current list, which also picks
       // up a post just published.
       isLogin=new SP_Utils(mContext,"isLogin").getData();
       getData();
    }

    private void initView() {
        adapter = new DaCheAdapter(mContext, list);
        lv_dc = (MyListView) findViewById(R.id.lv_dc);
        lv_dc.setAdapter(adapter);

        adapter2 = new TongYouAdapter(mContext, list2);
        lv_ty = (MyListView) findViewById(R.id.lv_ty);
        lv_ty.setAdapter(adapter2);

        ll_dache = (LinearLayout) findViewById(R.id.ll_dache);

        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);

        tv_chengke = (TextView) findViewById(R.id.tv_chengke);
        tv_chezhu = (TextView) findViewById(R.id.tv_chezhu);

        v_1 = findViewById(R.id.v_1);
        v_2 = findViewById(R.id.v_2);

        btn_fabu = (Button) findViewById(R.id.btn_fabu);

        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        btn_fabu.setOnClickListener(this);
        tv_chengke.setOnClickListener(this);
        tv_chezhu.setOnClickListener(this);
    }

    // 加载搭车/同游数据
    private void getData() {
        // Builds a fresh HttpUtils per call. The progress dialog is shown in onStart and dismissed
        // in both onFailure and onSuccess.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // Integers are turned into strings by concatenation, for example type 2 becomes "2".
        params.addBodyParameter("type", type + "");
        if (type == 1) {
            // Only the lift list is filtered by releaser_type. The travel request carries type
            // alone.
            params.addBodyParameter("releaser_type", releaser_type + "");
        }
        http.send(HttpRequest.HttpMethod.POST, "http://travel-api.example/index.php?s=/Home/Api/lift",
                params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                showRoundProcessDialog(mContext);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
               // On a network failure, only the dialog is dismissed. The lists and adapters keep
               // what they showed before.
               dissRoundProcessDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dissRoundProcessDialog();
                Log.i("tongyoudata", info.result);
                // The body is parsed as a RetBase. Error 0 means getData() holds a JSON array of
                // DaCheTongYou items; any other value means getMsg() holds the text to show.
                RetBase ret = JSON.parseObject(info.result, RetBase.class);
                // Both lists are cleared before the error check. After a server error, both views
                // therefore show nothing besides the toast.
                list.clear();
                list2.clear();
                if (ret.getError() == 0) {
                    // Reads type when the response arrives. With type 2, the array goes into list2
                    // and list stays empty.
                    if (type == 1) {
                        List<DaCheTongYou> s = JSON.parseArray(ret.getData(),
                                DaCheTongYou.class);
                        list.addAll(s);
                    } else {
                        List<DaCheTongYou> s = JSON.parseArray(ret.getData(),
                                DaCheTongYou.class);
                        list2.addAll(s);
                    }
                } else {
                    ShowToast.showToast(mContext, ret.getMsg());
                }
                // Both adapters are refreshed, so the list that was not filled is redrawn empty.
                adapter.upData(list);
                adapter2.upData(list2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_1:
                // Switching to the lift tab shows ll_dache and lv_dc and hides lv_ty. ll_dache
                // appears only on this tab, matching the rule that releaser_type is sent only for
                // type 1.
                flag = 1;
                type = 1;
                lv_ty.setVisibility(View.GONE);
                ll_dache.setVisibility(View.VISIBLE);
                lv_dc.setVisibility(View.VISIBLE);
                btn_fabu.setText("发布行程");
                // The selected tab gets colour zt and a visible underline view. The other tab
                // turns black and its underline becomes INVISIBLE, so it keeps its space.
                tv1.setTextColor(getResources().getColor(R.color.zt));
                tv2.setTextColor(getResources().getColor(R.color.black));
                v_1.setVisibility(View.VISIBLE);
                v_2.setVisibility(View.INVISIBLE);
                getData();
                break;
            case R.id.rl_2:
                // Mirror of tab 1. It hides ll_dache and lv_dc, shows lv_ty, relabels the button,
                // and reloads with type 2.
                flag = 2;
                type = 2;
                lv_ty.setVisibility(View.VISIBLE);
                ll_dache.setVisibility(View.GONE);
                lv_dc.setVisibility(View.GONE);
                btn_fabu.setText("发布同游信息");
                tv2.setTextColor(getResources().getColor(R.color.zt));
                tv1.setTextColor(getResources().getColor(R.color.black));
                v_2.setVisibility(View.VISIBLE);
                v_1.setVisibility(View.INVISIBLE);
                getData();
                break;
            case R.id.tv_chengke:
                // Selecting a passenger post makes this toggle use dc2 with white text and resets
                // the other to dc1 with black text. The list then reloads with releaser_type 1.
                releaser_type = 1;
                tv_chengke.setBackgroundResource(R.drawable.dc2);
                tv_chengke.setTextColor(getResources().getColor(R.color.white));
                tv_chezhu.setBackgroundResource(R.drawable.dc1);
                tv_chezhu.setTextColor(getResources().getColor(R.color.black));
                getData();
                break;
            case R.id.tv_chezhu:
                // Selecting an owner post is the mirror case. It sets releaser_type 2 and swaps
                // the backgrounds the other way before reloading.
                releaser_type = 2;
                tv_chezhu.setBackgroundResource(R.drawable.dc2);
                tv_chezhu.setTextColor(getResources().getColor(R.color.white));
                tv_chengke.setBackgroundResource(R.drawable.dc1);
                tv_chengke.setTextColor(getResources().getColor(R.color.black));
                getData();
                break;
            case R.id.btn_fabu:

                // If logged in, flag 1 opens FaBuXcActivity and flag 2 opens FaBuTyActivity, both
                // with extra "flag" = "1". Any other value of isLogin opens LoginActivity and
                // shows a login toast instead.
                if(isLogin.equals("yes")) {
                	if (flag == 1) {
                        Intent intent = new Intent(mContext, FaBuXcActivity.class);
                        intent.putExtra("flag", "1");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, FaBuTyActivity.class);
                        intent.putExtra("flag", "1");
                        startActivity(intent);
                    }	
                }else{
                	Intent intent=new Intent(mContext,LoginActivity.class);
                	mContext.startActivity(intent);
                	ShowToast.showToast(mContext,"请登录...");
                }

                break;

            default:
                break;
        }
    }

}
