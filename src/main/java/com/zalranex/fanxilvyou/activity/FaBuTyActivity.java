/*
 * Lets the user write a travel-companion post with up to three images, then either publishes it or
 * edits an existing one, depending on the "flag" extra. Tapping an image slot opens
 * ChooseIconDialog2 for that slot and records it in ivFlag. The picker result comes back through
 * onActivityResult to the same dialog, and onResume then shows the slot's static IMAGE_PATH and
 * swaps that slot's File in files. The publish button checks the text and calls faBu when flag is
 * "1", otherwise xiuGai. Both post to the releaseYou endpoint but send different fields.
 */
package com.zalranex.fanxilvyou.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.ChooseIconDialog2;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FaBuTyActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private String uid;
    private ImageView iv_img1, iv_img2, iv_img3;
    private EditText et_mesg;
    private String sMesg;
    /**
     * "1" means publishing a new post and any other value is treated as an edit; read from the
     * intent in initView.
     */
    private String flag;
    private Button btn_fabu;
    /**
     * The File currently chosen for each slot, kept so onResume can remove a slot's old entry from
     * files before adding its replacement.
     */
    private File file1, file2, file3;
    /**
     * Post to edit; only read from the intent when flag is "0", and sent only by xiuGai.
     */
    private String id;

    /**
     * Last dialog created by a slot tap. onActivityResult forwards picker results to it, so a
     * result can only be handled after some slot has been tapped.
     */
    private ChooseIconDialog2 dialog2;
    /**
     * Stays 0 until the first slot tap, so resumes before any image was picked leave the slots
     * alone.
     */
    private int is_icon = 0;
    /**
     * Path slots read by onResume, one per image button. They are static and are cleared in
     * onCreate so paths left by an earlier instance of this screen are not shown.
     */
    public static String IMAGE_PATH;
    public static String IMAGE_PATH2;
    public static String IMAGE_PATH3;
    /**
     * -1 until a slot is tapped; then 1, 2 or 3 for the last slot tapped, which is the only slot
     * onResume updates.
     */
    private int ivFlag = -1;//哪个添加图片按钮

    private File[] f;
    /**
     * Images uploaded by faBu, at most one per slot, in the order each slot was last filled.
     */
    private List<File> files = new ArrayList<>();

    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu_ty);
        mContext = this;
        IMAGE_PATH = null;
        IMAGE_PATH2 = null;
        IMAGE_PATH3 = null;
        setLeftButtonEnable();
        setBarTitle("发布同游信息");
        MyApp.addActivity(this);
        initView();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the picker. A null or empty path leaves
        // that slot's image and file as they were.
        if (is_icon == 1) {
            if (ivFlag == 1) {
                if (IMAGE_PATH == null || IMAGE_PATH.isEmpty()) {

                } else {
                    iv_img1.setImageURI(Uri.parse(IMAGE_PATH));
                    // File.equals compares paths, so removing the old entry first keeps one File
                    // per slot even when onResume repeats with the same path. Picking slot 1, then
                    // 2, then slot 1 again leaves files as [file2, new file1]. On a slot's first
                    // pick file1 is null and nothing is removed.
                    files.remove(file1);
                    file1 = new File(IMAGE_PATH);
                    files.add(file1);
                }
            } else if (ivFlag == 2) {
                if (IMAGE_PATH2 == null || IMAGE_PATH2.isEmpty()) {

                } else {
                    iv_img2.setImageURI(Uri.parse(IMAGE_PATH2));
                    files.remove(file2);
                    file2 = new File(IMAGE_PATH2);
                    files.add(file2);
                }
            } else if (ivFlag == 3) {
                if (IMAGE_PATH3 == null || IMAGE_PATH3.isEmpty()) {

                } else {
                    iv_img3.setImageURI(Uri.parse(IMAGE_PATH3));
                    files.remove(file3);
                    file3 = new File(IMAGE_PATH3);
                    files.add(file3);
                }
            }

        }
    }

    private void initView() {
        flag = getIntent().getStringExtra("flag");
        uid = new SP_Utils(mContext, "uid").getData();
        et_mesg = (EditText) findViewById(R.id.et_mesg);
        btn_fabu = (Button) findViewById(R.id.btn_fabu);
        iv_img1 = (ImageView) findViewById(R.id.iv_img1);
        iv_img2 = (ImageView) findViewById(R.id.iv_img2);
        iv_img3 = (ImageView) findViewById(R.id.iv_img3);
        // The flag extra must be present, since it is compared here and again on every publish
        // tap.
        if (flag.equals("1")) {//发布状态
            btn_fabu.setText("发布行程");
        } else if (flag.equals("0")) {//编辑状态
            btn_fabu.setText("编辑行程");
            // Only edit mode needs the post id, which xiuGai sends to name the post being changed.
            id = getIntent().getStringExtra("id");
        }
        btn_fabu.setOnClickListener(this);
        iv_img1.setOnClickListener(this);
        iv_img2.setOnClickListener(this);
        iv_img3.setOnClickListener(this);
    }

    private void faBu2() {
        Log.i("fabutongyou1", "==");
        OkHttpClient client = new OkHttpClient();
        MultipartBuilder build = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (int i = 0; i < files.size(); i++) {
            build.addFormDataPart("idcard_img", null,
                    RequestBody.create(MEDIA_TYPE_PNG, files.get(i)));
        }
        build.addFormDataPart("uid", uid);
        build.addFormDataPart("content", sMesg);
        RequestBody body = build.build();
        Request request = new Request.Builder()
                .url("http://api.example/index.php?s=/Home/Api/releaseYou")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Response arg0) throws IOException {
                Log.i("fabutongyou", arg0.body().string() + "==");

            }

            @Override
            public void onFailure(Request arg0, IOException arg1) {
                Log.i("fabutongyou2", arg1.toString());
            }
        });
    }

    private void faBu() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("content", sMesg);
        // Each image gets an indexed name, idcard_img[0], idcard_img[1] and so on, following the
        // order of files.
        for (int i = 0; i < files.size(); i++) {
            params.addBodyParameter("idcard_img[" + i + "]", files.get(i));
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/releaseYou", params,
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
                RetBase b = JSON.parseObject(responseInfo.result, RetBase.class);
                // On success the confirmation screen opens and this one closes. The server's
                // message is toasted either way, so failures show msg too.
                if (b.getError() == 0) {
                    Intent intent = new Intent(mContext,FaBuChengGongActivity.class);
                    startActivity(intent);
                    finish();
                }
                ShowToast.showToast(mContext, b.getMsg());
            }
        });
    }

    private void xiuGai() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("content", sMesg);
        // No image parameters are added, so an edit sends only the text and the post id.
        params.addBodyParameter("id", id);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/releaseYou", params,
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
                RetBase b = JSON.parseObject(responseInfo.result, RetBase.class);
                if (b.getError() == 0) {
                    // On success the screen just closes back to its caller; the toast below still
                    // shows the server's message in both cases.
                    finish();
                }
                ShowToast.showToast(mContext, b.getMsg());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_fabu://发布同游
                sMesg = et_mesg.getText().toString();
                // Only an exactly empty string is rejected, so whitespace-only text passes on to
                // the request.
                if (sMesg.equals("")) {
                    ShowToast.showToast(mContext, "请输入行程内容");
                    return;
                }
                // Any flag other than "1" takes the edit path, so a value other than "0" edits
                // with a null id.
                if (flag.equals("1")) {//发布
                    // Publishing needs at least one picked image; edits skip this check because
                    // they upload none.
                    if (files.size() == 0) {
                        ShowToast.showToast(mContext, "至少选择一张图片");
                        return;
                    }
                    faBu();
                } else {//修改
                    xiuGai();
                }
                break;
            case R.id.iv_img1:
                // The slot number goes to the dialog, and ivFlag and is_icon are set before it
                // shows, so onResume knows which slot to fill when the picker returns.
                dialog2 = new ChooseIconDialog2(mContext, 1);
                ivFlag = 1;
                is_icon = 1;
                dialog2.show(view, 0, 0);
                break;
            case R.id.iv_img2:
                dialog2 = new ChooseIconDialog2(mContext, 2);
                ivFlag = 2;
                is_icon = 1;
                dialog2.show(view, 0, 0);
                break;
            case R.id.iv_img3:
                dialog2 = new ChooseIconDialog2(mContext, 3);
                ivFlag = 3;
                is_icon = 1;
                dialog2.show(view, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are forwarded, with the original requestCode and data, to the
        // dialog that started the pick. A cancelled pick leaves the slot unchanged.
        switch (resultCode) {
            case RESULT_OK:
                dialog2.getStartPhotoZoom(requestCode, data);
                break;
        }
    }
}
