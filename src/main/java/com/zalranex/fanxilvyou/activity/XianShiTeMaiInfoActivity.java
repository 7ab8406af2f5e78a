/*
 * Shows one product's detail page. It reads a product id from the launching Intent, posts it to a
 * goods-info endpoint and fills the title, price, sold count, HTML content, favourite icon and
 * image carousel from the reply. Login state (uid, isLogin) comes from SP_Utils and is read again
 * in onResume, which also reloads the messages. Favouriting, posting a message and adding to the
 * cart each post to their own endpoint. A background thread sleeps two seconds, then signals a
 * handler that advances the pager and starts the next thread, until onDestroy sets destroyed.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.zalranex.fanxilvyou.adapter.ViewPagerAdp;
import com.zalranex.fanxilvyou.entity.LiuYan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.SC_ShangPinInfo;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class XianShiTeMaiInfoActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private WebView web_info;
    private TextView tv_gengduo;
    private TextView tv_title;
    private TextView tv_miaoshu;
    private TextView tv_jiage;
    private TextView tv_yishou;
    private TextView tv_num;
    private TextView tv_heji;
    private TextView tv_addCar;
    private ImageView iv_jian;
    private ImageView iv_jia;
    private TextView tv_liiuyan;
    private EditText et_liuyan;
    /**
     * liuyan holds the trimmed message text that onClick validates before FB_LiuYan sends it; id
     * is the product id from the Intent; uid and isLogin come from SP_Utils, and only the value
     * "yes" counts as logged in.
     */
    private String liuyan, id, uid, isLogin;
    /**
     * Price string from the last successful getInfo reply; it stays null until then, and addCar
     * parses it as a double.
     */
    private String jiage;
    private ViewPager ad_vp;  //广告栏控件
    /**
     * Carousel pages; rebuilt on each successful getInfo and handed to a new ViewPagerAdp.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Quantity for the cart. It starts at 1 and the minus and plus buttons keep it in step with
     * tv_num.
     */
    private int num = 1;
    /**
     * Written by onPageSelected and advanced by the handler, which wraps it back to 0 when it
     * reaches 4.
     */
    private int location;//当前位置
    private boolean destroyed;//页面已销毁，轮播停下
    /**
     * Holds one dot per carousel image; onPageSelected casts every child to ImageView.
     */
    private LinearLayout ll_add_four; //四个布局图片装布局

    private MyListView lv_liuyan; //留言的LisetView
    /**
     * list_liuYans holds every message in the reply, while list_liuYans2 keeps at most the first
     * one and is the list the adapter shows.
     */
    private List<LiuYan> list_liuYans = new ArrayList<>();
    private List<LiuYan> list_liuYans2 = new ArrayList<>();

    private Context mContext;
    /**
     * Product id as returned by the server and sent as aid when favouriting; it is null until
     * getInfo succeeds.
     */
    private String aid;
    private LiuYanAdapter liuYanAdapter;
    private ViewPagerAdp pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xianshitemaiinfo);
        mContext = XianShiTeMaiInfoActivity.this;
        setLeftButtonEnable();
        setBarTitle("商品详情");
        setRight_ll_Enable();
        // Favouriting needs a login; otherwise the user is sent to LoginActivity, and onResume
        // picks up the new state on return.
        setRightButton("", new View.OnClickListener() {//收藏
            @Override
            public void onClick(View v) {

                if (isLogin.equals("yes")) {  //已经登陆
                    ShouCang();
                } else {
                    ShowToast.showToast(mContext, "请登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // initView must run first, because getInfo reads id and isLogin and its callbacks write
        // into the views found there.
        initView();
        getInfo();

        // Starts the first two-second timer of the carousel chain.
        startAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从登录页回来后按新的登录状态收藏、留言
        uid = new SP_Utils(mContext, "uid").getData();
        isLogin = new SP_Utils(mContext, "isLogin").getData();
        // onResume also runs after onCreate, so this loads the messages on first show as well as
        // after returning from login or the message list.
        getLiuYan();
    }

    @Override
    protected void onDestroy() {
        // The handler checks this flag; a thread already sleeping still sends its message, but the
        // handler then neither moves the pager nor starts another thread.
        destroyed = true;
        super.onDestroy();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        uid = new SP_Utils(mContext, "uid").getData();
        isLogin = new SP_Utils(mContext, "isLogin").getData();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
        tv_jiage = (TextView) findViewById(R.id.tv_jiage);
        tv_yishou = (TextView) findViewById(R.id.tv_yishou);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_heji = (TextView) findViewById(R.id.tv_heji);
        tv_addCar = (TextView) findViewById(R.id.tv_addCar);
        iv_jian = (ImageView) findViewById(R.id.iv_jian);
        iv_jia = (ImageView) findViewById(R.id.iv_jia);
        web_info = (WebView) findViewById(R.id.web_info);
        tv_liiuyan = (TextView) findViewById(R.id.tv_liiuyan);
        tv_gengduo = (TextView) findViewById(R.id.tv_gengduo);
        et_liuyan = (EditText) findViewById(R.id.et_liuyan);
        // The adapter is bound to list_liuYans2, which getLiuYan fills with at most one message.
        liuYanAdapter = new LiuYanAdapter(mContext, list_liuYans2);
        lv_liuyan = (MyListView) findViewById(R.id.lv_liuyan);
        lv_liuyan.setAdapter(liuYanAdapter);
        ad_vp = (ViewPager) findViewById(R.id.ad_vp);
        ll_add_four = (LinearLayout) findViewById(R.id.ll_add_four);

        imageViews.clear();
        // Page changes drive the dot colours and keep location in step with manual swipes.
        ad_vp.setOnPageChangeListener(this);


        iv_jian.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        tv_addCar.setOnClickListener(this);
        tv_liiuyan.setOnClickListener(this);
        tv_gengduo.setOnClickListener(this);

    }

    /**
     * 获取限时特卖的商品信息
     */
    private void getInfo() {
        Log.i("sc_data",id+"=="+uid);
        HttpUtils http = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        // uid is added only when isLogin is "yes".
        if (isLogin.equals("yes")) params.addBodyParameter("uid", uid);
        http.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/goodsInfo", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog shown here is dismissed on both the failure and the success path.
                showRoundProcessDialog(mContext);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                dissRoundProcessDialog();
                Log.i("sc_info_error",s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dissRoundProcessDialog();
                Log.i("sc_info",responseInfo.result);
                RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
                // Error 0 means success; any other value just toasts the server's message and
                // leaves the views unchanged.
                if (base.getError() == 0) {
                    SC_ShangPinInfo shangPinInfo = JSON.parseObject(base.getData(), SC_ShangPinInfo.class);
                    aid = shangPinInfo.getId();
                    tv_title.setText(shangPinInfo.getTitle());
                    // An empty description leaves the view's layout text in place.
                    if (!shangPinInfo.getDescription().equals(""))
                        tv_miaoshu.setText(shangPinInfo.getDescription());
                    tv_jiage.setText("¥" + shangPinInfo.getPrice());
                    tv_yishou.setText("已售" + shangPinInfo.getSale());
                    // The raw price string is kept so addCar can multiply it by the quantity.
                    jiage = shangPinInfo.getPrice();

                    web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    web_info.getSettings().setLoadWithOverviewMode(true);
                    // Passing the API host as base URL lets relative paths in the HTML resolve
                    // against it, and the appended style stretches images to the page width.
                    web_info.loadDataWithBaseURL("http://api.example", shangPinInfo.getContent() + "<style>img{width:100%;}</stye>", "text/html", "utf-8", null);


                    // Status 0 shows the r1 icon and any other value shows yisc2; because ShouCang
                    // calls getInfo after success, the icon updates after each toggle.
                    int coll = shangPinInfo.getCollect_status();
                    if (coll == 0) { //没收藏
                        setRightButtonBak(R.drawable.r1);
                    } else {         //已收藏
                        setRightButtonBak(R.drawable.yisc2);
                    }
                    String img[] = shangPinInfo.getPiclist();
                    // Both the dots and the pages are cleared first, so a reload after favouriting
                    // does not duplicate them.
                    ll_add_four.removeAllViews();
                    imageViews.clear();
                    for (int i = 0; i < img.length; i++) {


                        ImageView imageView = new ImageView(mContext);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(mContext).load("http://api.example/" + img[i]).into(imageView);



                        // The first dot starts red to match page 0, and all the others start
                        // white.
                        ImageView point ;
                        if (i == 0) {
                             point = new ImageView(mContext);
                            point.setBackgroundResource(R.drawable.dot_red);
                        } else {
                            point = new ImageView(mContext);
                            point.setBackgroundResource(R.drawable.dot_white);
                        }
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        param.setMargins(12, 0, 12, 0);//4个参数按顺序分别是左上右下
                        point.setLayoutParams(param);

                        imageViews.add(imageView);
                        ll_add_four.addView(point);

                        // The adapter is rebuilt on every pass; with 3 images it is set three
                        // times, and the last one shows all 3 pages.
                        pagerAdapter = new ViewPagerAdp(imageViews, mContext);
                        ad_vp.setAdapter(pagerAdapter);
                    }

                } else {
                    ShowToast.showToast(mContext, base.getMsg());
                }
            }
        });
    }

    /**
     * 收藏
     */
    private void ShouCang() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The uid comes from the field and aid from the server's reply, so this only has a product
        // to send after getInfo has filled aid.
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("aid", aid);
        params.addBodyParameter("type", "1");
        utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/collect",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
                        // On success the whole page reloads to refresh the favourite icon, and the
                        // server message is toasted in either case; a network failure shows
                        // nothing.
                        if (base.getError() == 0) {
                            getInfo();
                        }
                        ShowToast.showToast(mContext, base.getMsg());
                    }
                });
    }

    /**
     * 获取留言
     */
    private void getLiuYan() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // goodid and group match the values FB_LiuYan posts, so a newly posted message shows up in
        // this list.
        params.addBodyParameter("goodid", id);
        params.addBodyParameter("group", "1");
        if (isLogin.equals("yes")) params.addBodyParameter("uid", uid);
        utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/message",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("liuyan_wenhua",responseInfo.result);
                        RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
                        // Both lists are emptied before the error check, so an error reply clears
                        // the shown message too.
                        list_liuYans.clear();
                        list_liuYans2.clear();
                        if (base.getError() == 0) {
                            // The link to the full list only shows when the request succeeds.
                            tv_gengduo.setVisibility(View.VISIBLE);
                            list_liuYans.addAll(JSON.parseArray(base.getData(), LiuYan.class));
                            if (list_liuYans.size() > 0)//只添加一条数据
                                list_liuYans2.add(list_liuYans.get(0));
                        } else {
                            tv_gengduo.setVisibility(View.GONE);
                        }
                        // Runs on both branches, so the list view always matches list_liuYans2,
                        // even when it is empty.
                        liuYanAdapter.upData(list_liuYans2);
                    }
                });
    }

    /**
     * 发表留言
     */
    private void FB_LiuYan() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Posts the text onClick stored in liuyan after its empty and length checks.
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("goodid", id);
        params.addBodyParameter("group", "1");
        params.addBodyParameter("content", liuyan);
        utils.send(HttpRequest.HttpMethod.POST, "https://api.example/index.php?s=/Home/Api/issueMessage"
                , params, new RequestCallBack<String>() {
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
                        Log.i("liuyan_fabu",responseInfo.result);
                        dissRoundProcessDialog();
                        RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
                        // On success the input is cleared and the messages reload, and the server
                        // message is toasted either way.
                        if (base.getError() == 0) {
                            et_liuyan.setText("");
                            getLiuYan();
                        }
                        ShowToast.showToast(mContext, base.getMsg());
                    }
                });
    }

    /**
     * 加入购物车
     */
    private void addCar() {
        // The line total is computed on the client; for example, jiage "12.5" and num 3 give 37.5,
        // sent as "37.5".
        double price = Double.parseDouble(jiage);
        double zongjia = price * num;
        Log.i("jiage",zongjia+"=="+id);
        HttpUtils http = new HttpUtils();

        RequestParams params = new RequestParams();
        // uid is read from SP_Utils again here, not taken from the field.
        params.addBodyParameter("uid", new SP_Utils(mContext, "uid").getData());
        params.addBodyParameter("goodid", id);
        params.addBodyParameter("num", num + "");
        params.addBodyParameter("price", zongjia + "");

        http.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/addShopcart", params, new RequestCallBack<String>() {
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

                Log.i("addcar",responseInfo.result);

                RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
                // Success shows a fixed toast; any other error shows the server message.
                if (base.getError() == 0) {
                    ShowToast.showToast(mContext, "添加成功");
                } else {
                    ShowToast.showToast(mContext, base.getMsg());
                }

            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gengduo:
                // Opens LiuYanActivity with the product id and flag "1" to show the full message
                // list.
                Intent in = new Intent(mContext, LiuYanActivity.class);
                in.putExtra("id", id);
                in.putExtra("flag", "1");//查看留言
                startActivity(in);
                break;
            case R.id.tv_liiuyan:
                // Posting needs a login; the trimmed text must be non-empty and at most 50
                // characters, so 51 characters are rejected.
                if (isLogin.equals("yes")) {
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
            case R.id.iv_jian:
                // The count is read back from tv_num, not from num; from "1" it would drop to 0,
                // which is rejected, and num stays 1.
                String sNum = tv_num.getText().toString();
                int iNum = Integer.parseInt(sNum);
                iNum--;
                if (iNum < 1) { //如果数量小于1

                    ShowToast.showToast(mContext, "最少购买一件");
                } else {
                    num = iNum;
                    tv_heji.setText("共" + iNum + "件商品");
                    tv_num.setText(iNum + "");
                }
                break;
            case R.id.iv_jia:
                String sNum2 = tv_num.getText().toString();
                int iNum2 = Integer.parseInt(sNum2);
                // Plus has no upper bound and updates num, the total label and the count together.
                iNum2++;
                num = iNum2;
                tv_heji.setText("共" + iNum2 + "件商品");
                tv_num.setText(iNum2 + "");
                break;
            case R.id.tv_addCar:
                // jiage is only set once getInfo succeeds, so a tap before the page loads shows a
                // toast instead of adding to the cart.
                if (jiage != null && !jiage.equals("")) {
                    addCar();
                }else
                    ShowToast.showToast(mContext,"价格为空");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // Saving the selected page lets auto-scroll continue from where the user swiped, and the
        // loop turns that dot red and the others white; for example, selecting page 2 reds dot 2.
        location = arg0;
        for (int i = 0; i < ll_add_four.getChildCount(); i++) {
            if (i == location) {
                ((ImageView) ll_add_four.getChildAt(i))
                        .setBackgroundResource(R.drawable.dot_red);
            } else {
                ((ImageView) ll_add_four.getChildAt(i))
                        .setBackgroundResource(R.drawable.dot_white);
            }
        }
    }

    /**
     * 线程自动轮播图片
     */
    private void startAutoScroll() {

        // Each thread sends a single message and ends, and the handler starts the next one, which
        // gives a chain with one step every two seconds; an interrupted sleep still sends the
        // message.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * 自动轮播
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (destroyed) {
                        break;
                    }
                    // The index wraps at 4 whatever the image count; for example 3 goes to 4 and
                    // then to 0.
                    location++;
                    if (location == 4) {
                        location = 0;
                    }
                    // The next timer starts before the page moves, so the chain keeps going until
                    // destroyed is set.
                    startAutoScroll();
                    ad_vp.setCurrentItem(location);
                    break;
            }
        }
    };
}
