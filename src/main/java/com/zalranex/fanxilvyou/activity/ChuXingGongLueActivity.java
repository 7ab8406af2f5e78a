/*
 * Shows one guide item chosen by the "id" intent extra: a title, a header image, an HTML body in a
 * WebView, four tab fragments built from the same id, and a one-entry preview of its comments. On
 * every resume it re-reads login state from SP_Utils and posts for the item details. When that
 * response arrives, getLiuYan runs next to load comments. Posting a comment requires a login and
 * non-empty text of at most 50 characters, and a successful post reloads the comments. All three
 * requests share the mDialog field for a loading dialog, which is shown in onStart and dismissed
 * in each callback, while tab headers and page swipes both end in check, which moves the tab
 * indicator.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zalranex.fanxilvyou.adapter.ViewPagerAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.LiuYan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.WenHuaYiZhiInfo;
import com.zalranex.fanxilvyou.fragment.CX_GL_Jingdianfragment;
import com.zalranex.fanxilvyou.fragment.CX_GL_Meishifragment;
import com.zalranex.fanxilvyou.fragment.CX_GL_ShangPinfragment;
import com.zalranex.fanxilvyou.fragment.CX_GL_Zhusufragment;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;
import com.zalranex.fanxilvyou.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 出行攻略
 *
 *
 */
public class ChuXingGongLueActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * The activity itself, used as the context for dialogs, toasts, intents and Glide.
     */
    private Context mContext;
    private Button left_button;
    private LinearLayout ll_right;
    private TextView base_title;
    /**
     * tv_liiuyan sends the typed comment, and tv_gengduo opens the full comment list; tv_gengduo
     * is shown only after a comment fetch returns error 0.
     */
    private TextView tv_title, tv_liiuyan, tv_gengduo;
    private EditText et_liuyan;
    /**
     * Holds the four fragments; page index 0 to 3 matches rl_1 to rl_4 and v_1 to v_4.
     */
    private MyViewPager pager;
    private ViewPager pager2;
    private RelativeLayout rl_1, rl_2, rl_3, rl_4;
    private View v_1, v_2, v_3, v_4;
    private List<Fragment> fragments = new ArrayList<>();
    private WebView web_info;
    private ImageView iv_title;
    /**
     * Taken from the intent; sent as "id" for details and as "goodid" for comments, and passed to
     * each fragment and to LiuYanActivity.
     */
    private String id;

    /**
     * Only the most recently created loading dialog is kept here.
     */
    private Dialog mDialog;
    /**
     * isLogin is "yes" when logged in; uid is refreshed only in that case; liuyan holds the
     * trimmed text that onClick checks before FB_LiuYan sends it.
     */
    private String liuyan, isLogin, uid;
    private MyListView lv_liuyan;
    /**
     * Full parsed comment list; cleared each time a comment response arrives.
     */
    private List<LiuYan> list_liuYans = new ArrayList<>();
    private List<LiuYan> list_liuYans2 = new ArrayList<>();//现实给listview最多显示一条评论，全部评论在下一个页面
    /**
     * Bound to list_liuYans2, so the screen shows at most one comment.
     */
    private LiuYanAdapter liuYanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, otherwise Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chu_xing_gong_nue);
        mContext = this;
        MyApp.addActivity(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so after coming back from LoginActivity the next post uses the
        // new login and uid.
        isLogin = new SP_Utils(mContext, "isLogin").getData();
        if (isLogin.equals("yes")) {
            uid = new SP_Utils(mContext, "uid").getData();
        }
        // Refetching on each resume also reloads comments, for example after returning from
        // LiuYanActivity.
        getinfo();
    }

    @Override
    protected void onDestroy() {
        dissRoundProcessDialog();
        super.onDestroy();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        base_title = (TextView) findViewById(R.id.base_title);
        base_title.setText("攻略");
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        iv_title = (ImageView) findViewById(R.id.iv_title);
        left_button = (Button) findViewById(R.id.left_button);
        tv_title = (TextView) findViewById(R.id.tv_title);
        web_info = (WebView) findViewById(R.id.web_info);
        tv_liiuyan = (TextView) findViewById(R.id.tv_liiuyan);
        tv_gengduo = (TextView) findViewById(R.id.tv_gengduo);
        et_liuyan = (EditText) findViewById(R.id.et_liuyan);
        liuYanAdapter = new LiuYanAdapter(mContext, list_liuYans2);
        lv_liuyan = (MyListView) findViewById(R.id.lv_liuyan);
        lv_liuyan.setAdapter(liuYanAdapter);

        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
        v_1 = findViewById(R.id.v_1);
        v_2 = findViewById(R.id.v_2);
        v_3 = findViewById(R.id.v_3);
        v_4 = findViewById(R.id.v_4);

        // Same id for each fragment; the add order defines the tab order.
        fragments.add(new CX_GL_Jingdianfragment(id));
        fragments.add(new CX_GL_Meishifragment(id));
        fragments.add(new CX_GL_Zhusufragment(id));
        fragments.add(new CX_GL_ShangPinfragment(id));

        pager = (MyViewPager) findViewById(R.id.myviewpager);
        FragmentManager manager = getSupportFragmentManager();
        pager.setAdapter(new ViewPagerAdapter(manager, fragments));

        // Swipes then reach onPageSelected as well, so the indicator follows swipes as well as
        // taps.
        pager.setOnPageChangeListener(this);

        left_button.setOnClickListener(this);
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_4.setOnClickListener(this);
        tv_liiuyan.setOnClickListener(this);
        tv_gengduo.setOnClickListener(this);
        //支持javascript
        web_info.getSettings().setJavaScriptEnabled(true);
        // 单列布局
        web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 以概览模式加载页面
        web_info.getSettings().setLoadWithOverviewMode(true);
        //让js调用本地方法，，点击图片浏览大图
        web_info.addJavascriptInterface(new JavascriptInter(this), "imagelistner");
        // MyWebViewClient runs the image-click injection after each page finishes loading.
        web_info.setWebViewClient(new MyWebViewClient());
    }

    /*
    * 加载完页面注入js代码，，监听所有的图片获取图片链接的方法
    *
    * */
    private void addImageClickListner() {//这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        // Every img element gets an onclick that passes its src to JavascriptInter.openImage; it
        // has to run after each load, because loading new content replaces the document and its
        // handlers.
        web_info.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {" +
                "          window.imagelistner.openImage(this.src);  " +//通过js代码找到标签为img的代码块，设置点击的监听方法与本地的openImage方法进行连接
                "    }  " +
                "}" +
                "})()");
        Log.i("img_url", "==");
    }

    /**
     * Posts the item id, plus uid when logged in; on success fills the title, header image and
     * HTML body, then chains to getLiuYan.
     */
    private void getinfo() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        if (isLogin.equals("yes")) {
            params.addBodyParameter("uid", uid);
        }
        params.addBodyParameter("id", id);
        utils.send(HttpRequest.HttpMethod.POST, "https://server.example/index.php?s=/Home/Api/cultureInfo",
                params, new RequestCallBack<String>() {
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
                        // 页面已关掉 (请求还在路上时按了返回)，不再填它
                        if (isFinishing()) {
                            return;
                        }
                        Log.i("wenhuayizhiinfo", responseInfo.result);
                        // RetBase carries the error code, message and a data string; that data
                        // string is parsed a second time into WenHuaYiZhiInfo.
                        RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
                        if (retBase.getError() == 0) {
                            WenHuaYiZhiInfo wenHuaYiZhiInfo = JSON.parseObject(retBase.getData(), WenHuaYiZhiInfo.class);
                            tv_title.setText(wenHuaYiZhiInfo.getTitle());
                            // pic is treated as a path and joined onto the host prefix before
                            // Glide loads it into the header.
                            Glide.with(mContext).load("http://server.example/" + wenHuaYiZhiInfo.getPic()).into(iv_title);
                            web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            web_info.getSettings().setLoadWithOverviewMode(true);
                            // The base URL lets relative links in the content resolve against the
                            // host; the appended style sets every image to full width to suit the
                            // single-column layout.
                            web_info.loadDataWithBaseURL("https://server.example",
                                    wenHuaYiZhiInfo.getContent() + "<style>img{width:100%;}</stye>", "text/html", "utf-8", null);
                        } else {
                            ShowToast.showToast(mContext, retBase.getMsg());
                        }
                        // Called after both branches of the error check, so comments load even
                        // when the detail reply is an error; a network failure skips them.
                        getLiuYan();
                    }
                });
    }

    /**
     * Fetches comments for this id with group "6", the same group FB_LiuYan posts to and the flag
     * given to LiuYanActivity; uid is added only when logged in.
     */
    private void getLiuYan() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodid", id);
        params.addBodyParameter("group", "6");
        if (isLogin.equals("yes")) {
            params.addBodyParameter("uid", uid);
        }
        utils.send(HttpRequest.HttpMethod.POST, "http://server.example/index.php?s=/Home/Api/message",
                params, new RequestCallBack<String>() {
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
                        Log.i("liuyan_wenhua", responseInfo.result);
                        dissRoundProcessDialog();
                        RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
                        // Both lists are cleared first, so a reload replaces the old comments
                        // instead of appending; on an error reply the preview ends up empty and
                        // "more" is hidden.
                        list_liuYans.clear();
                        list_liuYans2.clear();
                        if (retBase.getError() == 0) {// 0是请求成功
                            tv_gengduo.setVisibility(View.VISIBLE);
                            list_liuYans.addAll(JSON.parseArray(retBase.getData(), LiuYan.class));
                            // Only the first comment is copied: five results give a one-item
                            // preview, and zero results give an empty preview while tv_gengduo
                            // stays visible.
                            if (list_liuYans.size() > 0) {
                                list_liuYans2.add(list_liuYans.get(0));
                            }
                        } else {
                            tv_gengduo.setVisibility(View.GONE);
                        }
                        // Hands the adapter the same list object it was built with.
                        liuYanAdapter.upData(list_liuYans2);
                    }
                });
    }

    /**
     * Expects uid set and liuyan already checked; onClick calls it only after the login and text
     * checks pass.
     */
    private void FB_LiuYan() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("goodid", id);
        params.addBodyParameter("group", "6");
        params.addBodyParameter("content", liuyan);
        utils.send(HttpRequest.HttpMethod.POST, "https://server.example/index.php?s=/Home/Api/issueMessage",
                params, new RequestCallBack<String>() {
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
                        Log.i("liuyan_fabu", responseInfo.result);
                        dissRoundProcessDialog();
                        RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
                        // On success the input is cleared and comments reload; the server message
                        // is toasted whether or not the post succeeded.
                        if (retBase.getError() == 0) {
                            et_liuyan.setText("");
                            // This reload shows the dialog again through its own onStart.
                            getLiuYan();
                        }
                        ShowToast.showToast(mContext, retBase.getMsg());
                    }
                });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the indicator in step with the page, whether the change came from a tab tap or a
        // swipe.
        check(arg0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.tv_gengduo:
                Intent in = new Intent(mContext, LiuYanActivity.class);
                in.putExtra("id", id);
                // Flag "6" matches the group used for fetching and posting comments here.
                in.putExtra("flag", "6");
                startActivity(in);
                break;
            case R.id.tv_liiuyan:
                if (isLogin.equals("yes")) {
                    // Trimming makes input of only spaces count as empty; the limit counts UTF-16
                    // chars, so 50 passes and 51 is rejected.
                    liuyan = et_liuyan.getText().toString().trim();
                    if (liuyan.equals("")) {
                        ShowToast.showToast(mContext, "留言不能为空");
                        return;
                    }
                    if (liuyan.length() > 50) {
                        ShowToast.showToast(mContext, "留言最多50字");
                        return;
                    }
                    FB_LiuYan();
                } else {
                    // After logging in, onResume re-reads the state, so the user can then post.
                    ShowToast.showToast(mContext, "请登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_1:
                // setCurrentItem triggers onPageSelected when the page changes, which calls check,
                // so taps need no separate indicator code.
                pager.setCurrentItem(0);
                break;
            case R.id.rl_2:
                pager.setCurrentItem(1);
                break;
            case R.id.rl_3:
                pager.setCurrentItem(2);
                break;
            case R.id.rl_4:
                pager.setCurrentItem(3);
                break;

            default:
                break;
        }
    }

    /**
     * Shows exactly one of v_1 to v_4 for index 0 to 3; any other index leaves all four unchanged.
     */
    private void check(int index) {
        switch (index) {
            case 0:
                v_1.setVisibility(View.VISIBLE);
                v_2.setVisibility(View.GONE);
                v_3.setVisibility(View.GONE);
                v_4.setVisibility(View.GONE);
                break;
            case 1:
                v_2.setVisibility(View.VISIBLE);
                v_1.setVisibility(View.GONE);
                v_3.setVisibility(View.GONE);
                v_4.setVisibility(View.GONE);
                break;
            case 2:
                v_3.setVisibility(View.VISIBLE);
                v_2.setVisibility(View.GONE);
                v_1.setVisibility(View.GONE);
                v_4.setVisibility(View.GONE);
                break;
            case 3:
                Log.i("======2", "=======");
                v_3.setVisibility(View.GONE);
                v_2.setVisibility(View.GONE);
                v_1.setVisibility(View.GONE);
                v_4.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    /**
     * Builds a new dialog on each call; the key listener consumes HOME and SEARCH, and returning
     * false lets every other key, back included, reach the dialog's default handling.
     */
    public void showRoundProcessDialog(Context mContext) {
        // 页面已关掉 (如留言的答复之后才载入留言)，不再弹出
        if (isFinishing()) {
            return;
        }
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME
                        || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        };

        // Replaces any earlier reference, so dissRoundProcessDialog acts only on the dialog stored
        // last.
        mDialog = new Dialog(mContext, R.style.NobackDialog);
        mDialog.setOnKeyListener(keyListener);
        mDialog.show();

        mDialog.setContentView(R.layout.loading_process_dialog_anim);
    }

    /**
     * The null check covers onDestroy or a callback before any dialog was ever shown.
     */
    public void dissRoundProcessDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * js通信接口
     */
    public class JavascriptInter {

        private Context context;

        public JavascriptInter(Context context) {
            this.context = context;
        }

        /**
         * The annotation exposes the method to page script on newer Android versions; the single
         * URL is sent both alone and as a one-element array, and the outer mContext starts
         * BigPicActivity, not the context field.
         */
        @JavascriptInterface
        public void openImage(String img) {
            Log.i("img_url", img + "==");
            String[] urlStr = {img};
            Intent intent = new Intent(mContext, BigPicActivity.class);
            intent.putExtra("url", img);
            intent.putExtra("urlStr", urlStr);
            mContext.startActivity(intent);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to the default WebViewClient behaviour, with no custom URL routing.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            view.loadUrl("javascript:window.handler.getContent(document.body.innerHTML);");
            super.onPageFinished(view, url);
            // Runs after every finished load, so images in each newly loaded body get click
            // handlers.
            addImageClickListner();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
