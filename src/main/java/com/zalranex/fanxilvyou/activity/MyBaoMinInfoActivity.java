/*
 * Shows one of the user's own activity sign-ups. The order fields come from the MyHuoDong passed
 * in the intent. The activity itself (title, price, dates, address, HTML body, collect state) is
 * fetched from the server on every resume, and the first message of its message list is fetched
 * after that. The order status string decides which action buttons setData shows and what onClick
 * does with them: fill in details, pay, cancel or request a refund. A WebView renders the activity
 * HTML and, after each page load, injects script that routes image taps through a JavaScript
 * bridge to a full-size picture screen.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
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
import com.zalranex.fanxilvyou.adapter.LiuYanAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.ChuangJianHuoDong;
import com.zalranex.fanxilvyou.entity.LiuYan;
import com.zalranex.fanxilvyou.entity.MyHuoDong;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.TuanYouHuoDongInfo;
import com.zalranex.fanxilvyou.utils.Contacts;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报名页中，活动报名的详情页
 *
 */
public class MyBaoMinInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself; the anonymous callbacks and the JavaScript bridge use it to start
     * screens and show toasts.
     */
    private Context mContext;

    private ImageView iv_title;
    private TextView tv_titel, tv_jiage, tv_bmTime, tv_ycanjia, tv_zongrenshu, tv_hdTime1, tv_hdTime2;
    private TextView tv_phone, tv_mesg, tv_hdAdd, tv_baoming, tv_liiuyan, tv_cr_num, tv_et_num;
    private LinearLayout ll_telPhone, ll_go, ll_jingdian, ll_feiyong, ll_yuding;
    private WebView web_info;
    /**
     * id is the activity id from the intent extras; it is sent as "id" to activityInfo and as
     * "goodid" to the message requests. sTime, eTime, tel, lng and lat stay null until getInfo
     * succeeds.
     */
    private String id, sTime, eTime, tel, lng, lat;
    /**
     * Null until the first successful getInfo response, which is why the map, fee and
     * booking-notice click cases break out early while it is null.
     */
    private TuanYouHuoDongInfo info;
    private EditText et_liuyan;
    /**
     * uid and isLogin are read from SP_Utils only in initView, so they keep their values for the
     * life of this activity; isLogin is compared with "yes". liuyan holds the trimmed message text
     * that onClick validates before FB_LiuYan sends it.
     */
    private String uid, isLogin, liuyan;
    /**
     * zt is the order status copied from huodong in setData; the tv_baoming and tv_quxiao click
     * cases branch on it. aid is set from info.getId() and is the target that ShouCang sends to
     * the server.
     */
    private String zt, hid, jiage, aid,miaoshu;
    private TextView tv_gengduo;
    /**
     * The order passed as the serializable extra "huodong"; its status, head counts, contact
     * fields, order number and price feed setData and the fill-in, pay, cancel and refund actions.
     */
    private MyHuoDong huodong;
    private LiuYanAdapter liuYanAdapter;
    private MyListView lv_liuyan;
    /**
     * list_liuYans receives every message the server returns; list_liuYans2 keeps at most the
     * first one, and only it is bound to the adapter, so the page shows a one-message preview.
     */
    private List<LiuYan> list_liuYans = new ArrayList<>();
    private List<LiuYan> list_liuYans2 = new ArrayList<>();
    private TextView tv_quxiao;
    private LinearLayout ll_ok;
    private TextView tv_ydName, tv_ydPhone, tv_ydEmail, tv_ydBeiZhu, tv_ydDingdan, tv_ydZongJia, tv_ydZhuangtai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybaomininfo);
        mContext = this;
        MyApp.addActivity(this);
        setBarTitle("活动报名详情");
        setLeftButtonEnable();
        setRight_ll_Enable();
        // When logged in, the right bar button collects this activity through ShouCang; otherwise
        // it toasts and opens LoginActivity.
        setRightButton("", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isLogin.equals("yes")) {
                    ShouCang();
                } else {
                    ShowToast.showToast(mContext, "请登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // initView must run before setData, because setData reads huodong and writes into views
        // that initView looks up.
        initView();
        setData();
    }

    /**
     * Maps the order status to labels and buttons. For example, status "2" shows ll_ok and
     * tv_quxiao, sets the status text to pending payment and labels tv_baoming as pay, so a tap on
     * tv_baoming opens ZhiFuActivity. Statuses "4" to "7" hide ll_ok. Any other value leaves the
     * layout's default visibility and text.
     */
    private void setData() {
        zt = huodong.getStatus();
        if (zt.equals("1")) {
            ll_ok.setVisibility(View.VISIBLE);
            tv_quxiao.setVisibility(View.VISIBLE);
            tv_ydZhuangtai.setText("订单创建成功，信息未完善!");
            tv_baoming.setText("完善信息");
            tv_quxiao.setText("取消订单");
        } else if (zt.equals("2")) {
            ll_ok.setVisibility(View.VISIBLE);
            tv_quxiao.setVisibility(View.VISIBLE);
            tv_ydZhuangtai.setText("待支付");
            tv_baoming.setText("支付");
            tv_quxiao.setText("取消订单");
        } else if (zt.equals("3")) {
            ll_ok.setVisibility(View.VISIBLE);
            tv_quxiao.setVisibility(View.VISIBLE);
            // Status "3" hides tv_baoming, so only the refund action stays; onClick has no
            // tv_baoming branch for this status.
            tv_baoming.setVisibility(View.GONE);
            tv_ydZhuangtai.setText("已支付,待使用");
            tv_quxiao.setText("退款");
        } else if (zt.equals("4")) {
            ll_ok.setVisibility(View.GONE);
            tv_ydZhuangtai.setText("已使用");
        } else if (zt.equals("5")) {
            ll_ok.setVisibility(View.GONE);
            tv_ydZhuangtai.setText("已取消");
        } else if (zt.equals("6")) {
            ll_ok.setVisibility(View.GONE);
            tv_ydZhuangtai.setText("退款申请中");
        } else if (zt.equals("7")) {
            ll_ok.setVisibility(View.GONE);
            tv_ydZhuangtai.setText("退款完成");
        }
        // Head counts get a "人" suffix, and the total price gets a "¥" prefix; the other order
        // fields are shown exactly as received.
        tv_cr_num.setText(huodong.getAdult_num() + "人");
        tv_et_num.setText(huodong.getChildren_num() + "人");
        tv_ydName.setText(huodong.getIntended_person());
        tv_ydPhone.setText(huodong.getIntended_tel());
        tv_ydName.setText(huodong.getIntended_person());
        tv_ydEmail.setText(huodong.getIntended_email());
        tv_ydBeiZhu.setText(huodong.getRemark());
        tv_ydDingdan.setText(huodong.getOrder_no());
        tv_ydZongJia.setText("¥" + huodong.getPrice());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the login, fill-in or payment screens reloads
        // the activity and its collect icon; getInfo then chains into getLiuYan.
        getInfo();
    }

    private void initView() {
        // Reads the id through getExtras(), so the launching intent must carry an extras bundle.
        id = getIntent().getExtras().getString("id");
        huodong = (MyHuoDong) getIntent().getSerializableExtra("huodong");
        uid = new SP_Utils(mContext, "uid").getData();
        isLogin = new SP_Utils(mContext, "isLogin").getData();

        tv_cr_num = (TextView) findViewById(R.id.tv_cr_num);
        tv_et_num = (TextView) findViewById(R.id.tv_et_num);
        tv_ydName = (TextView) findViewById(R.id.tv_ydName);
        tv_ydPhone = (TextView) findViewById(R.id.tv_ydPhone);
        tv_ydEmail = (TextView) findViewById(R.id.tv_ydEmail);
        tv_ydBeiZhu = (TextView) findViewById(R.id.tv_ydBeiZhu);
        tv_ydDingdan = (TextView) findViewById(R.id.tv_ydDingdan);
        tv_ydZongJia = (TextView) findViewById(R.id.tv_ydZongJia);
        tv_ydZhuangtai = (TextView) findViewById(R.id.tv_ydZhuangtai);

        tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
        ll_ok = (LinearLayout) findViewById(R.id.ll_ok);
        iv_title = (ImageView) findViewById(R.id.iv_title);
        tv_titel = (TextView) findViewById(R.id.tv_titel);
        tv_jiage = (TextView) findViewById(R.id.tv_jiage);
        tv_bmTime = (TextView) findViewById(R.id.tv_bmTime);
        tv_ycanjia = (TextView) findViewById(R.id.tv_ycanjia);
        tv_zongrenshu = (TextView) findViewById(R.id.tv_zongrenshu);
        tv_hdTime1 = (TextView) findViewById(R.id.tv_hdTime1);
        tv_hdTime2 = (TextView) findViewById(R.id.tv_hdTime2);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_mesg = (TextView) findViewById(R.id.tv_mesg);
        tv_hdAdd = (TextView) findViewById(R.id.tv_hdAdd);
        tv_baoming = (TextView) findViewById(R.id.tv_baoming);
        tv_liiuyan = (TextView) findViewById(R.id.tv_liiuyan);
        tv_gengduo = (TextView) findViewById(R.id.tv_gengduo);
        et_liuyan = (EditText) findViewById(R.id.et_liuyan);

        // The adapter is bound to list_liuYans2, which getLiuYan clears and refills in place
        // before calling upData.
        liuYanAdapter = new LiuYanAdapter(mContext, list_liuYans2);
        lv_liuyan = (MyListView) findViewById(R.id.lv_liuyan);
        lv_liuyan.setAdapter(liuYanAdapter);

        ll_telPhone = (LinearLayout) findViewById(R.id.ll_telPhone);
        ll_go = (LinearLayout) findViewById(R.id.ll_go);
        ll_jingdian = (LinearLayout) findViewById(R.id.ll_jingdian);
        ll_feiyong = (LinearLayout) findViewById(R.id.ll_feiyong);
        ll_yuding = (LinearLayout) findViewById(R.id.ll_yuding);

        web_info = (WebView) findViewById(R.id.web_info);

        tv_baoming.setOnClickListener(this);
        ll_jingdian.setOnClickListener(this);
        ll_feiyong.setOnClickListener(this);
        ll_yuding.setOnClickListener(this);
        ll_go.setOnClickListener(this);
        ll_telPhone.setOnClickListener(this);
        tv_liiuyan.setOnClickListener(this);
        tv_gengduo.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);

        // JavaScript is enabled and the bridge is registered under "imagelistner" before any
        // content loads; the script injected by addImageClickListner calls
        // window.imagelistner.openImage, so the two names must match.
        web_info.getSettings().setJavaScriptEnabled(true);
        web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_info.getSettings().setLoadWithOverviewMode(true);
        web_info.addJavascriptInterface(new JavascriptInter(this), "imagelistner");
        web_info.setWebViewClient(new MyWebViewClient());
    }

    // 跳转图片详情页
    public class JavascriptInter {
        private Context context;

        public JavascriptInter(Context context) {
            this.context = context;
        }

        // js通信接口
        @JavascriptInterface
        public void openImage(String img) {
            // Receives the src of the tapped image and opens BigPicActivity with it as the "url"
            // extra; WebView runs bridge methods on its own background thread, not the UI thread.
            Log.i("img_url", img + "==");
            Intent intent = new Intent();
            intent.setClass(mContext, BigPicActivity.class);
            intent.putExtra("url", img);
            mContext.startActivity(intent);
        }
    }

    /**
     * Keeps the default URL, start and error handling; the work is done in onPageFinished.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            view.loadUrl("javascript:window.handler.getContent(document.body.innerHTML);");
            // The image click hooks can only attach to img elements that exist once the page has
            // finished loading, so the injection runs from here rather than from onPageStarted.
            super.onPageFinished(view, url);
            // html加载完成之后，添加监听图片的点击js函数
            addImageClickListner();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    // 注入js函数监听
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
        web_info.loadUrl(
            "javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "    objs[i].onclick=function()" + "      {"
                + "          window.imagelistner.openImage(this.src);" + "      }" + "  }" + "})()");
        Log.i("img_url", "==");
    }

    // 收藏
    private void ShouCang() {
        // Posts the uid, aid and type "4" to the collect endpoint. When error is 0, it calls
        // getInfo so the icon follows the new collect_status. The server message is toasted on any
        // parsed response, and a network failure is silent.
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("aid", aid);
        params.addBodyParameter("type", "4");
        utils.send(HttpRequest.HttpMethod.POST, "http://server.example/index.php?s=/Home/Api/collect", params,
                new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                RetBase base = JSON.parseObject(arg0.result, RetBase.class);
                if (base.getError() == 0) {
                    getInfo();
                }
                ShowToast.showToast(mContext, base.getMsg());
            }
        });
    }

    /**
     * Sends the activity id, and adds the uid only when logged in. Every response that reaches the
     * parsing step chains into getLiuYan, including one with a non-zero error, but onFailure does
     * not.
     */
    private void getInfo() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        if (isLogin.equals("yes")) {
            params.addBodyParameter("uid", uid);
        }
        utils.send(HttpRequest.HttpMethod.POST, "https://server.example/index.php?s=/Home/Api/activityInfo", params,
                new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i("tuanyouinfo", arg0.result);
                // 页面已关掉 (请求还在路上时按了返回)，不再填它
                if (isFinishing()) {
                    return;
                }
                RetBase base = JSON.parseObject(arg0.result, RetBase.class);
                if (base.getError() == 0) {
                    // The envelope's data field is itself parsed a second time into the activity
                    // entity.
                    info = JSON.parseObject(base.getData(), TuanYouHuoDongInfo.class);
                    lat = info.getLat();
                    lng = info.getLng();
                    Glide.with(mContext).load("http://server.example/" + info.getPic()).into(iv_title);
                    aid = info.getId();
                    hid=info.getId();
                    jiage=info.getPrice();
                    miaoshu=info.getDescribe();
                    // Appending the text "000" turns a seconds timestamp into milliseconds before
                    // parsing. For example, "1500000000" becomes 1500000000000 ms. A non-numeric
                    // date throws NumberFormatException inside this callback.
                    sTime = Contacts.getFormatedDateTime(Long.parseLong(info.getStart_date() + "000"));
                    eTime = Contacts.getFormatedDateTime(Long.parseLong(info.getEnd_date() + "000"));
                    tv_titel.setText(info.getTitle());
                    tv_mesg.setText(info.getDescribe());
                    tv_jiage.setText("¥" + info.getPrice() + "/人");
                    tv_bmTime.setText(
                        Contacts.getFormatedDateTime(Long.parseLong(info.getCutoff_date() + "000")));
                    tv_ycanjia.setText(info.getAlready_registered());
                    tv_zongrenshu.setText("/" + info.getTotal_outnumber() + "人");
                    tv_hdTime1.setText(sTime + "  " + eTime);
                    tv_hdTime2.setText(Contacts.getFormatedDateTime(Long.parseLong(info.getEnd_date() + "000")));
                    tv_hdAdd.setText(info.getAddress());
                    tel = info.getTel();
                    tv_phone.setText(tel);

                    web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    web_info.getSettings().setLoadWithOverviewMode(true);
                    // The base URL lets relative paths in the HTML resolve against the server, and
                    // the appended style stretches every image to the page width.
                    web_info.loadDataWithBaseURL("https://server.example",
                        info.getContent() + "<style>img{width:100%;}</stye>", "text/html",
                        "utf-8", null);
                    // A collect_status of 0 shows the r1 icon, and any other value shows yisc2.
                    int coll = info.getCollect_status();
                    if (coll == 0) {
                        setRightButtonBak(R.drawable.r1);
                    } else {
                        setRightButtonBak(R.drawable.yisc2);
                    }
                }
                getLiuYan();
            }
        });
    }

    /**
     * 获取留言
     */
    private void getLiuYan() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodid", id);
        params.addBodyParameter("group", "5");
        if (isLogin.equals("yes")) {
            params.addBodyParameter("uid", uid);
        }
        utils.send(HttpRequest.HttpMethod.POST, "http://server.example/index.php?s=/Home/Api/message", params,
                new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showRoundProcessDialog(mContext);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dissRoundProcessDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i("liuyan_wenhua", arg0.result);
                dissRoundProcessDialog();
                RetBase base = JSON.parseObject(arg0.result, RetBase.class);
                // Both lists are cleared first, so a non-zero error leaves the preview empty and
                // hides tv_gengduo. With error 0, tv_gengduo is shown even if the array is empty.
                list_liuYans.clear();
                list_liuYans2.clear();
                if (base.getError() == 0) {
                    tv_gengduo.setVisibility(View.VISIBLE);
                    list_liuYans.addAll(JSON.parseArray(base.getData(), LiuYan.class));
                    if (list_liuYans.size() > 0) {
                        // Only the first message is previewed. For example, three returned
                        // messages give list_liuYans a size of 3 and list_liuYans2 a size of 1.
                        list_liuYans2.add(list_liuYans.get(0));
                    }
                } else {
                    tv_gengduo.setVisibility(View.GONE);
                }
                liuYanAdapter.upData(list_liuYans2);
            }
        });
    }

    /**
     * 发布留言
     */
    private void FB_LiuYan() {
        // Posts the validated liuyan with the uid, goodid and group "5". When error is 0, it
        // clears the input and reloads the messages so the new message can appear in the preview.
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("goodid", id);
        params.addBodyParameter("group", "5");
        params.addBodyParameter("content", liuyan);
        utils.send(HttpRequest.HttpMethod.POST, "https://server.example/index.php?s=/Home/Api/issueMessage", params,
                new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showRoundProcessDialog(mContext);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dissRoundProcessDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i("liuyan_fabu", arg0.result);
                dissRoundProcessDialog();
                RetBase base = JSON.parseObject(arg0.result, RetBase.class);
                if (base.getError() == 0) {
                    et_liuyan.setText("");
                    getLiuYan();
                }
                ShowToast.showToast(mContext, base.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gengduo:
                Intent in = new Intent(mContext, LiuYanActivity.class);
                in.putExtra("id", id);
                in.putExtra("flag", "5");
                startActivity(in);
                break;

            case R.id.tv_liiuyan:
                if (isLogin.equals("yes")) {
                    // The text is trimmed before the checks: empty text is rejected, and more than
                    // 50 characters is rejected, so 50 passes and 51 does not.
                    liuyan = et_liuyan.getText().toString().trim();
                    if (liuyan.equals("")) {
                        ShowToast.showToast(mContext, "留言不能为空");
                    } else if (liuyan.length() > 50) {
                        ShowToast.showToast(mContext, "留言最多50字");
                    } else {
                        FB_LiuYan();
                    }
                } else {
                    ShowToast.showToast(mContext, "请登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // 拨打电话
            case R.id.ll_telPhone:
                // setContentView is called after show(), so the custom phone layout replaces the
                // content that AlertDialog installs when it is first shown.
                final Dialog dia = new AlertDialog.Builder(mContext).create();
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_phone, null);
                dia.show();
                dia.getWindow().setContentView(view);
                TextView tv_boda = (TextView) view.findViewById(R.id.tv_boda);
                // These locals shadow the fields of the same name and refer to the dialog's own
                // views, not the page's.
                TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
                TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
                tv_phone.setText("客服电话:" + tel);
                tv_boda.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dia.dismiss();
                        Intent intent = new Intent();
                        // ACTION_CALL dials straight away rather than opening the dialer, which on
                        // Android needs the CALL_PHONE permission.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + tel));
                        mContext.startActivity(intent);
                    }
                });
                tv_quxiao.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dia.dismiss();
                    }
                });
                break;
            // 查看地图
            case R.id.ll_go:
                if (info == null) {
                    break;
                }
                Intent intent2 = new Intent(mContext, BaiDuMapActivity.class);
                intent2.putExtra("lat", lat);
                intent2.putExtra("lng", lng);
                startActivity(intent2);
                break;
            // 费用说明
            case R.id.ll_feiyong:
                if (info == null) {
                    break;
                }
                Intent intent3 = new Intent(mContext, XuZhiActivity.class);
                intent3.putExtra("xiangqing", info.getFee_notice());
                startActivity(intent3);
                break;
            // 预订须知
            case R.id.ll_yuding:
                if (info == null) {
                    break;
                }
                Intent intent4 = new Intent(mContext, XuZhiActivity.class);
                intent4.putExtra("xiangqing", info.getBooking_notice());
                startActivity(intent4);
                break;
            case R.id.tv_baoming:
                // Status "1" builds the fill-in order from the head counts. For example, 2 adults
                // and 1 child give num 3, with "cr" sent as "2". A non-numeric count throws
                // NumberFormatException.
                if (zt.equals("1")) {
                    int cr = Integer.parseInt(huodong.getAdult_num());
                    int et = Integer.parseInt(huodong.getChildren_num());
                    ChuangJianHuoDong huoDong2 = new ChuangJianHuoDong();
                    huoDong2.setTitle(huodong.getA_title());
                    huoDong2.setNum(cr + et);
                    huoDong2.setOrder_no(huodong.getOrder_no());
                    huoDong2.setStart_date(huodong.getStart_date());

                    Intent intent1 = new Intent(mContext, TianXieXinXiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("huoDong", huoDong2);
                    intent1.putExtra("bundle", bundle);
                    intent1.putExtra("cr", cr + "");
                    intent1.putExtra("zongjia", huodong.getPrice());
                    startActivity(intent1);
                } else if (zt.equals("2")) {
                    // Status "2" opens payment with the order number passed as "num" and flag "1".
                    Intent intent1 = new Intent(mContext, ZhiFuActivity.class);
                    intent1.putExtra("title", huodong.getA_title());
                    intent1.putExtra("jiage", huodong.getPrice());
                    intent1.putExtra("num", huodong.getOrder_no());
                    intent1.putExtra("flag", "1");
                    startActivity(intent1);
                }
                break;
            case R.id.tv_quxiao:
                // Statuses "1" and "2" both cancel, status "3" requests a refund, and any other
                // status does nothing on this tap.
                if (zt.equals("1")) {
                    quXiao();
                } else if (zt.equals("2")) {
                    quXiao();
                } else if (zt.equals("3")) {
                    tuiKuan();
                }
                break;
        }
    }

    private void quXiao() {
        // Sends the uid and the order number as "tag" to cancelOrder. When error is 0 the screen
        // finishes, and the server message is toasted in either case.
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("tag", huodong.getOrder_no());

        utils.send(HttpRequest.HttpMethod.POST, "http://server.example/index.php?s=/Home/Api/cancelOrder", params,
                new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showRoundProcessDialog(mContext);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dissRoundProcessDialog();
                Log.i("quxiao_error", arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i("quxiao", arg0.result);
                dissRoundProcessDialog();
                RetBase base = JSON.parseObject(arg0.result, RetBase.class);
                if (base.getError() == 0) {
                    finish();
                }
                ShowToast.showToast(mContext, base.getMsg());
            }
        });
    }

    private void tuiKuan() {
        // Has the same request shape as quXiao but goes to the refunds endpoint; its logs reuse
        // the quxiao tags.
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("tag", huodong.getOrder_no());

        utils.send(HttpRequest.HttpMethod.POST, "http://server.example/index.php?s=/Home/Api/refunds", params,
                new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showRoundProcessDialog(mContext);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dissRoundProcessDialog();
                Log.i("quxiao_error", arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i("quxiao", arg0.result);
                dissRoundProcessDialog();
                RetBase base = JSON.parseObject(arg0.result, RetBase.class);
                if (base.getError() == 0) {
                    finish();
                }
                ShowToast.showToast(mContext, base.getMsg());
            }
        });
    }
}
