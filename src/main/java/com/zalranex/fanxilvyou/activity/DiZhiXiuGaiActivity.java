/*
 * Form for adding, editing or deleting one delivery address. The intent extra "flag" chooses the
 * mode. With "1", the DiZhi passed as "dizhi" fills the fields, and getDizhiInfo stores its
 * province, city and area under the preference keys yiji, erji and sanji. Any other value starts
 * an empty form. Saving runs ifNull, which reads the fields and those three keys into instance
 * fields, then calls xiuGai or adddizhi. Each request finishes the screen only when the server
 * returns error 0. onDestroy blanks the three keys, so every opening starts with no stored region.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.DiZhi;
import com.zalranex.fanxilvyou.entity.DiZhiInfo;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.ChooseAd;

/**
 * 收获地址修改或删除
 */
public class DiZhiXiuGaiActivity extends BaseActivity implements
        View.OnClickListener {

    private RelativeLayout rl_choosedizhi, rl_shanchu;
    public static String province = null, city = null, area = null;
    private TextView et_dizhi;
    private EditText et_name, et_phonenum, et_dizhi1;
    private EditText et_youbian;
    /**
     * "1" means edit an existing address. Any other value means add a new one, both in iniview and
     * in the save handler.
     */
    private String flag;
    private String id = null;
    private String status = null;
    /**
     * Set only in edit mode and null in add mode. delad relies on this to decide whether there is
     * anything on the server to delete.
     */
    private DiZhi diZhi;

    private Context mContext;

    // 提交收货地址
    private String uid, yiji, erji, sanji;
    /**
     * Filled by ifNull immediately before a save, and read by xiuGai and adddizhi as request
     * parameters.
     */
    private String phone, name, address, youbian;
    private String come;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dizhixiugai);
        mContext = this;
        MyApp.addActivity(this);
        setLeftButtonEnable();
        setBarTitle("收货地址");
        setRightTextViewEnable();
        setRightText("保存", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ifNull must run before xiuGai or adddizhi, because it both validates the input
                // and loads the values those methods send.
                if (ifNull()) {
                    if (flag.equals("1")) {
                        xiuGai();
                    } else {
                        adddizhi();
                    }

                }
            }
        });

        iniview();
    }

    private void iniview() {
        // uid comes from preferences and is sent with every request on this screen.
        uid = new SP_Utils(mContext, "uid").getData();
        flag = getIntent().getStringExtra("flag");
        rl_choosedizhi = (RelativeLayout) findViewById(R.id.rl_choosedizhi);
        rl_shanchu = (RelativeLayout) findViewById(R.id.rl_shanchu);

        et_name = (EditText) findViewById(R.id.et_name);
        et_phonenum = (EditText) findViewById(R.id.et_phonenum);
        et_dizhi = (TextView) findViewById(R.id.et_dizhi);
        et_dizhi1 = (EditText) findViewById(R.id.et_dizhi1);

        et_youbian = (EditText) findViewById(R.id.et_youbian);

        if (flag.equals("1")) {
            // In edit mode, setData fills the fields at once from the passed object. The
            // getDizhiInfo response arrives later and only writes the region preference keys.
            diZhi = (DiZhi) getIntent().getSerializableExtra("dizhi");
            getDizhiInfo();
            setData();

        }
        rl_choosedizhi.setOnClickListener(this);
        rl_shanchu.setOnClickListener(this);

    }

    private void setData() {
        et_name.setText(diZhi.getRealname());
        et_phonenum.setText(diZhi.getPhone());
        // The region is shown as province, city and area joined by single spaces. Saving does not
        // read this text back; it uses the preference keys.
        et_dizhi.setText(diZhi.getProvince() + " " + diZhi.getCity() + " "
                + diZhi.getArea());
        et_dizhi1.setText(diZhi.getAddress());
        et_youbian.setText(diZhi.getPost());
    }

    // 查询收获地址路径
    private void getDizhiInfo() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        // The address is looked up by the passed object's id together with uid.
        params.addBodyParameter("id", diZhi.getId());
        http.send(HttpRequest.HttpMethod.POST,
                "http://travel-api.example/index.php?s=/Home/Api/myAddressinfo", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showRoundProcessDialog(mContext);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dissRoundProcessDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        Log.i("dizhiInfo", info.result);
                        dissRoundProcessDialog();
                        RetBase ret = JSON.parseObject(info.result,
                                RetBase.class);
                        if (ret.getError() == 0) {
                            DiZhiInfo diZhiInfo = JSON.parseObject(ret.getData(),
                                    DiZhiInfo.class);
                            // The server's province, city and area are stored under yiji, erji and
                            // sanji. An unchanged edit then passes ifNull's region check without
                            // the user picking a region again.
                            SP_Utils s = new SP_Utils(mContext, "sanji");
                            SP_Utils e = new SP_Utils(mContext, "erji");
                            SP_Utils y = new SP_Utils(mContext, "yiji");
                            y.setData(diZhiInfo.getProvince());
                            e.setData(diZhiInfo.getCity());
                            s.setData(diZhiInfo.getArea());
                        }

                    }
                });
    }

    // 修改方法路径
    private void xiuGai() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        // Sends every form value plus the existing id. adddizhi sends the same fields without id.
        params.addBodyParameter("id", diZhi.getId());
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("realname", name);
        params.addBodyParameter("province", yiji);
        params.addBodyParameter("city", erji);
        params.addBodyParameter("area", sanji);
        params.addBodyParameter("post", youbian);
        params.addBodyParameter("address", address);
        http.send(HttpRequest.HttpMethod.POST,
                "https://travel-api.example/index.php?s=/Home/Api/editAddress", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showRoundProcessDialog(mContext);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dissRoundProcessDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        dissRoundProcessDialog();
                        RetBase ret = JSON.parseObject(info.result,
                                RetBase.class);
                        if (ret.getError() == 0) {
                            // The screen closes only on error 0, but the server message is shown
                            // in both cases. On failure, the user stays on the form with their
                            // input.
                            finish();
                        }
                        ShowToast.showToast(mContext, ret.getMsg());
                    }
                });
    }

    // 新增收获地址路径
    private void adddizhi() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("realname", name);
        params.addBodyParameter("province", yiji);
        params.addBodyParameter("city", erji);
        params.addBodyParameter("area", sanji);
        params.addBodyParameter("post", youbian);
        params.addBodyParameter("address", address);
        http.send(HttpRequest.HttpMethod.POST,
                "https://travel-api.example/index.php?s=/Home/Api/addAddress", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showRoundProcessDialog(mContext);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dissRoundProcessDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        dissRoundProcessDialog();
                        RetBase ret = JSON.parseObject(info.result,
                                RetBase.class);
                        if (ret.getError() == 0) {
                            finish();
                        }
                        ShowToast.showToast(mContext, ret.getMsg());
                    }
                });
    }

    // 检测空
    private boolean ifNull() {
        // The region is taken from preferences, not from et_dizhi. In add mode, those keys are
        // blank until the user picks a region.
        yiji = new SP_Utils(mContext, "yiji").getData();
        erji = new SP_Utils(mContext, "erji").getData();
        sanji = new SP_Utils(mContext, "sanji").getData();

        name = et_name.getText().toString();
        phone = et_phonenum.getText().toString();

        address = et_dizhi1.getText().toString();
        youbian = et_youbian.getText().toString();
        Log.i("sanji", sanji + "==");

        // Checks run in the order name, phone, region, address, postcode, and stop at the first
        // empty one. For example, a filled name with an empty phone shows only the phone prompt
        // and returns false, so no request is sent.
        if (name.equals("")) {
            ShowToast.showToast(mContext, "请输入您的姓名");
            return false;

        }
        if (phone.equals("")) {
            ShowToast.showToast(mContext, "请输入您的电话号码");
            return false;
        }
        // Only the third level, area, is checked. A blank value means no region has been picked or
        // loaded.
        if (sanji.equals("")) {
            ShowToast.showToast(mContext, "请选择您的收货地址");
            return false;
        }
        if (address.equals("")) {
            ShowToast.showToast(mContext, "请输入您的收货地址");
            return false;
        }
        if (youbian.equals("")) {
            ShowToast.showToast(mContext, "请输入您的邮编");
            return false;
        }

        return true;
    }

    // 删除方法路径
    private void delad() {
        // 新增时还没有保存，直接放弃
        if (diZhi == null) {
            finish();
            return;
        }
        // In edit mode, the delete request carries uid and the address id.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("id", diZhi.getId());
        http.send(HttpRequest.HttpMethod.POST,
                "http://travel.example/index.php?s=/Home/Api/delAddress", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showRoundProcessDialog(mContext);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dissRoundProcessDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        dissRoundProcessDialog();
                        RetBase ret = JSON.parseObject(info.result,
                                RetBase.class);
                        // As with saving, the screen closes only on error 0, and the server
                        // message is shown either way.
                        if (ret.getError() == 0) {
                            finish();
                        }
                        ShowToast.showToast(mContext, ret.getMsg());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choosedizhi:// 选择地址
                // ChooseAd shows a region picker anchored to the tapped row and given et_dizhi.
                // ifNull reads the region from the preference keys rather than from this view.
                ChooseAd.showPopupWindow(mContext, v, et_dizhi);
                break;
            case R.id.rl_shanchu:// 删除按钮
                delad();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The three region keys are emptied when the screen is destroyed. The next add form then
        // fails the region check until a region is picked, instead of reusing the one from this
        // visit.
        super.onDestroy();
        SP_Utils s = new SP_Utils(mContext, "sanji");
        SP_Utils e = new SP_Utils(mContext, "erji");
        SP_Utils y = new SP_Utils(mContext, "yiji");
        y.setData("");
        e.setData("");
        s.setData("");
    }

}
