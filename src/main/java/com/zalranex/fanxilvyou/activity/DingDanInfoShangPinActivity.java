/*
 * Shows one order's details from a DingDan passed in the intent under "dingdan". initView fills
 * the order number, a status label and the placement time, then branches on order_type. Type "1"
 * parses the order's shoplist JSON into TianXieZiLiaoLieBiao rows, inflates one item view per row
 * into ll_shangpin and sums their quantities for the item count. Any other type inflates a single
 * package row from the order's own tuan and taocan fields. The time is built by appending "000" to
 * the seconds string, so 1700000000 becomes 1700000000000 milliseconds before Contacts formats it.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.DingDan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.TianXieZiLiaoLieBiao;
import com.zalranex.fanxilvyou.utils.Contacts;
import com.zalranex.fanxilvyou.utils.SP_Utils;

import java.util.ArrayList;
import java.util.List;

public class DingDanInfoShangPinActivity extends BaseActivity {
    private Context mContext;
    private String uid;
    /**
     * Order shown by this screen, read once from the intent in initView; every label below is
     * filled from it.
     */
    private DingDan d;

    private LinearLayout ll_shangpin;
    private TextView tv_heji;//合计
    private TextView tv_num;
    private TextView tv_zhuangtai;
    private TextView tv_xiandanTime;
    private TextView tv_zNum;

    private List<TianXieZiLiaoLieBiao> lieBiaos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan_info);
        mContext = this;
        MyApp.addActivity(this);
        setLeftButtonEnable();
        setBarTitle("订单详情");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initView() {
        uid = new SP_Utils(mContext, "uid").getData();

        // The caller must put a DingDan under "dingdan"; without it d is null and the getters that
        // follow cannot run.
        d = (DingDan) getIntent().getSerializableExtra("dingdan");
        ll_shangpin = (LinearLayout) findViewById(R.id.ll_shangpin);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
        tv_xiandanTime = (TextView) findViewById(R.id.tv_xiandanTime);
        tv_heji = (TextView) findViewById(R.id.tv_heji);
        tv_zNum = (TextView) findViewById(R.id.tv_zNum);

        tv_num.setText(d.getTag());
        // Codes "1" to "7" map to fixed labels and "8" depends on the order type. Any other value
        // leaves tv_zhuangtai with whatever text the layout gives it.
        String status = d.getStatus();
        if (status.equals("1")) {
            tv_zhuangtai.setText("待付款");
        } else if (status.equals("2")) {
            tv_zhuangtai.setText("待收货");
        } else if (status.equals("3")) {
            tv_zhuangtai.setText("退款申请中");
        } else if (status.equals("4")) {
            tv_zhuangtai.setText("已退款");
        } else if (status.equals("5")) {
            tv_zhuangtai.setText("待评价");
        } else if (status.equals("6")) {
            tv_zhuangtai.setText("已取消");
        } else if (status.equals("7")) {
            tv_zhuangtai.setText("已完成");
        } else if (status.equals("8")) {
            // Status "8" reads as shipped for goods orders (type "1") and as waiting to be used
            // for every other type.
            tv_zhuangtai.setText(d.getOrder_type().equals("1") ? "已发货" : "待使用");
        }
        // create_time is in seconds
        tv_xiandanTime.setText("下单时间：" + Contacts.getFormatedDateTime(Long.parseLong(d.getCreate_time() + "000")));
        String type = d.getOrder_type();
        // Goods orders take their total from pricetotal and their rows from shoplist. All other
        // types take total and build one row from the order itself.
        if (type.equals("1")) {
            tv_heji.setText("¥" + d.getPricetotal());
            String spList = d.getShoplist();
            List<TianXieZiLiaoLieBiao> lieBiao = new ArrayList<>();
            lieBiao.clear();
            // Old rows are dropped before new ones are added, so the container holds only this
            // order's items.
            ll_shangpin.removeAllViews();
            // With an empty shoplist no rows are added and tv_zNum keeps its layout text, because
            // the count is only set inside this branch.
            if (!spList.equals("")) {
                // fastjson maps each element of the JSON array to a TianXieZiLiaoLieBiao. The rows
                // keep the array's order.
                lieBiao.addAll(JSON.parseArray(spList, TianXieZiLiaoLieBiao.class));
                int num = 0;
                for (int i = 0; i < lieBiao.size(); i++) {
                    TianXieZiLiaoLieBiao lb = lieBiao.get(i);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_tianxieziliao, null);
                    ImageView iv_shangpingtu = (ImageView) view.findViewById(R.id.iv_shangpingtu);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_jiage = (TextView) view.findViewById(R.id.tv_jiage);
                    TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
                    // Quantities are strings parsed as ints and summed, so rows with num "2" and
                    // "3" give 5 and the label reads 5 items. A non-numeric num throws
                    // NumberFormatException here.
                    num += Integer.parseInt(lb.getNum());
                    tv_name.setText(lb.getTitle());
                    tv_jiage.setText("¥" + lb.getPrice());
                    tv_num.setText("x" + lb.getNum());
                    // pic holds a path relative to the API host, so it is prefixed with the host
                    // before Glide loads it into the row's image.
                    Glide.with(mContext).load("http://api.example/" + lb.getPic()).into(iv_shangpingtu);
                    // Rows are appended in list order, so the screen lists items in the order the
                    // shoplist JSON gives them.
                    ll_shangpin.addView(view);
                }
                tv_zNum.setText("共" + num + "件商品");
            }
        } else {
            // The count label is fixed at one item whatever tuan_num holds. tuan_num only appears
            // as the row's xN quantity, so tuan_num 3 shows x3 beside a count of one.
            tv_heji.setText("¥" + d.getTotal());
            tv_zNum.setText("共1件商品");
            ll_shangpin.removeAllViews();
            // This branch uses a different row layout, item_taocan, with separate group and
            // package titles instead of a single name.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_taocan, null);
            ImageView iv_shangpingtu = (ImageView) view.findViewById(R.id.iv_shangpingtu);
            TextView tv_gname = (TextView) view.findViewById(R.id.tv_gname);
            TextView tv_tname = (TextView) view.findViewById(R.id.tv_tname);
            TextView tv_jiage = (TextView) view.findViewById(R.id.tv_jiage);
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_gname.setText(d.getTuan_title());
            tv_tname.setText(d.getTaocan_title());
            tv_jiage.setText("¥" + d.getTaocan_price());
            tv_num.setText("x" + d.getTuan_num());
            Glide.with(mContext).load("http://api.example/" + d.getTuan_pic()).into(iv_shangpingtu);
            ll_shangpin.addView(view);
        }

    }

    private void getShangPin() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("tag", d.getTag());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/orderShoplist", params,
                new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showRoundProcessDialog(mContext);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("dingdan_shangping_error", s);
                dissRoundProcessDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("dingdan_shangping", responseInfo.result);
                dissRoundProcessDialog();
                RetBase b = JSON.parseObject(responseInfo.result, RetBase.class);
                ll_shangpin.removeAllViews();
                lieBiaos.clear();
                if (b.getError() == 0) {
                    lieBiaos.addAll(JSON.parseArray(b.getData(), TianXieZiLiaoLieBiao.class));
                    for (int i = 0; i < lieBiaos.size(); i++) {
                        TianXieZiLiaoLieBiao lb = lieBiaos.get(i);
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tianxieziliao, null);
                        ImageView iv_shangpingtu = (ImageView) view.findViewById(R.id.iv_shangpingtu);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        TextView tv_jiage = (TextView) view.findViewById(R.id.tv_jiage);
                        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
                        tv_name.setText(lb.getTitle());
                        tv_jiage.setText("¥" + lb.getPrice());
                        tv_num.setText("x" + lb.getNum());
                        ll_shangpin.addView(view);
                        Glide.with(mContext).load("http://api.example/" + lb.getPic()).into(iv_shangpingtu);
                    }
                }
            }
        });

    }
}
