/*
 * Shows a list of rental cars loaded from a server, with three drop-down panels above the list for
 * brand, sort order and a price filter. onCreate builds the views and makes a first unfiltered
 * request. Tapping a header strip closes any other panel and toggles its own PopupWindow below v2.
 * Choosing an option in a panel stores it in pinpai, znPaiXu or saixuan, closes the panel and
 * calls getLieBiao, which sends those fields as POST parameters and refills the shared list that
 * the adapter displays. Each request shows a modal loading dialog when it starts and dismisses it
 * when it finishes.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.ZuCheAdapter;
import com.zalranex.fanxilvyou.adapter.ZuCheQuanBuAdapter;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.ZuCheLieBiao;
import com.zalranex.fanxilvyou.entity.ZuChePinPai;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the back button and the three header strips. The
 * filter fields below keep their values between panel openings, so reopening a panel highlights
 * the last choice made.
 */
public class ZuCheActivity extends Activity implements OnClickListener {
    private Button left_button;
    private TextView tv_qb, tv_zn, tv_sx;
    private ImageView iv_qb, iv_zn, iv_sx;
    /**
     * Anchor for all three panels: each is shown with showAsDropDown under this view, so they all
     * open in the same place.
     */
    private View v2;
    private LinearLayout ll_qb, ll_zn, ll_sx;
    /**
     * Brand, sort and filter panels in that order. Each is rebuilt every time it opens, and the
     * other two show methods dismiss it whenever it is non-null.
     */
    private PopupWindow popupWindow, popupWindow2, popupWindow3;
    /**
     * Adapter for the car ListView, created in initView before any request can complete.
     */
    private ZuCheAdapter adapter;
    /**
     * Adapter for the brand grid. It is recreated each time the brand panel opens, and getPinPai's
     * success callback needs it to be set.
     */
    private ZuCheQuanBuAdapter quanBuAdapter;
    /**
     * The car adapter, the item click handler and getLieBiao all share this one instance.
     * getLieBiao clears and refills it in place, so a ListView position indexes straight into it.
     */
    private List<ZuCheLieBiao> list = new ArrayList<ZuCheLieBiao>();
    /**
     * Brands for the grid. After a successful fetch, index 0 is the added "all" entry with id
     * "-1", so a grid position maps directly to an element here.
     */
    private List<ZuChePinPai> pinPais = new ArrayList<ZuChePinPai>();
    private ListView lv_zuche;
    private Context mContext;
    /**
     * Holds only the most recently shown loading dialog, which is the one dissRoundProcessDialog
     * dismisses.
     */
    private Dialog mDialog;
    //品牌  -1是全部
    private String pinpai = "";
    /**
     * Price filter value sent as the "price" parameter. 0 means the parameter is left out. The
     * filter panel sets only 0, 1, 3, 6 or 9.
     */
    private int saixuan = 0;
    /**
     * Index of the chosen row in the sort panel, 0 to 3. 0 is the default and leaves "sort" out of
     * the request.
     */
    private int znPaiXu = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set. Here it removes the title bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zu_che);
        mContext = this;
        // initView creates the adapter that getLieBiao's success callback calls upData on, so it
        // runs first.
        initView();

        // At this point every filter field has its default, so the first request carries no
        // brand_id, sort or price parameter.
        getLieBiao();

    }

    private void initView() {
        // The adapter is bound to the same list instance that getLieBiao later clears and refills.
        adapter = new ZuCheAdapter(mContext, list);
        lv_zuche = (ListView) findViewById(R.id.lv_zuche);
        lv_zuche.setAdapter(adapter);
        left_button = (Button) this.findViewById(R.id.left_button);
        left_button.setOnClickListener(this);
        tv_qb = (TextView) this.findViewById(R.id.tv_qb);
        tv_zn = (TextView) this.findViewById(R.id.tv_zn);
        tv_sx = (TextView) this.findViewById(R.id.tv_sx);
        iv_qb = (ImageView) this.findViewById(R.id.iv_qb);
        iv_zn = (ImageView) this.findViewById(R.id.iv_zn);
        iv_sx = (ImageView) this.findViewById(R.id.iv_sx);
        v2 = findViewById(R.id.v2);
        ll_qb = (LinearLayout) findViewById(R.id.ll_qb);
        ll_zn = (LinearLayout) findViewById(R.id.ll_zn);
        ll_sx = (LinearLayout) findViewById(R.id.ll_sx);

        ll_qb.setOnClickListener(this);
        ll_zn.setOnClickListener(this);
        ll_sx.setOnClickListener(this);

        // Opens ZuCheInfoActivity with the tapped car's id under the "id" extra. No header view is
        // added to this ListView, so position is a direct index into list.
        lv_zuche.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(mContext, ZuCheInfoActivity.class);
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the POST body from the current filter fields, adding each parameter only when its
     * field differs from the default. For example, pinpai "12", znPaiXu 0 and saixuan 3 send
     * brand_id=12 and price=3, with no sort.
     */
    private void getLieBiao() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // An empty string (no brand picked yet) and "-1" (the added "all" entry) both mean no
        // brand filter, so brand_id is omitted.
        if (!pinpai.equals("") && !pinpai.equals("-1")) {
            params.addBodyParameter("brand_id", pinpai);
        }
        // Sends the row index as a decimal string: the second row sends "1" and the fourth sends
        // "3".
        if (znPaiXu != 0) {
            params.addBodyParameter("sort", znPaiXu + "");
        }
        Log.i("saixuan1", saixuan + "");
        // Both log lines show the filter value; the second prints only when price is actually
        // added to the request.
        if (saixuan != 0) {
            Log.i("saixuan2", saixuan + "");
            params.addBodyParameter("price", saixuan + "");
        }

        // The request runs asynchronously. Its callbacks update the dialog, the list and the
        // adapter, and onStart shows the loading dialog before any response arrives.
        utils.send(HttpRequest.HttpMethod.POST,
                "http://api.example/index.php?s=/Home/Api/carList", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Each request creates a fresh loading dialog through
                        // showRoundProcessDialog.
                        showRoundProcessDialog(mContext);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a transport failure only the dialog is closed. The list and adapter
                        // are untouched, so the previous results stay visible.
                        dissRoundProcessDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dissRoundProcessDialog();
                        Log.i("liebiao", responseInfo.result);

                        // The response is first read as a RetBase envelope. getData carries the
                        // car array as a JSON string, which is parsed in a second step.
                        RetBase base = JSON.parseObject(responseInfo.result,
                                RetBase.class);
                        // The list is cleared before the error check, so a server-reported error
                        // leaves the list empty while the toast shows the server's message.
                        list.clear();
                        if (base.getError() == 0) {
                            list.addAll(JSON.parseArray(base.getData(),
                                    ZuCheLieBiao.class));
                        } else {
                            ShowToast.showToast(mContext, base.getMsg());
                        }
                        // upData runs in both branches, so the ListView always shows the list in
                        // its new state, whether refilled or empty.
                        adapter.upData(list);
                    }
                });
    }

    /**
     * Loads the brand list with no parameters. showPW1 calls it each time the brand panel opens,
     * after creating quanBuAdapter, because onSuccess passes the result to that adapter.
     */
    private void getPinPai() {
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST,
                "http://api.example/index.php?s=/Home/Api/carBrand",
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
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Like getLieBiao, the dialog is closed first, then the envelope is parsed
                        // and the data string is converted to entities.
                        dissRoundProcessDialog();
                        Log.i("pinpai", responseInfo.result);

                        RetBase base = JSON.parseObject(responseInfo.result,
                                RetBase.class);
                        // Cleared before the error check, so a server error leaves the grid with
                        // no entries at all, not even the "all" item.
                        pinPais.clear();
                        if (base.getError() == 0) {
                            // Inserts a first entry with id "-1" labelled "全部" (all). Choosing it
                            // sets pinpai to "-1", which getLieBiao treats as no brand filter. It
                            // is added only when the server reports success.
                            ZuChePinPai p = new ZuChePinPai();
                            p.setId("-1");
                            p.setName("全部");
                            pinPais.add(p);
                            pinPais.addAll(JSON.parseArray(base.getData(),
                                    ZuChePinPai.class));
                        } else {
                            ShowToast.showToast(mContext, base.getMsg());
                        }
                        // Refreshes the grid adapter created by the showPW1 call that triggered
                        // this request.
                        quanBuAdapter.upData(pinPais);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: the back button closes the activity, and each
        // header strip toggles its own panel.
        switch (v.getId()) {
            case R.id.left_button:
                this.finish();
                break;
            case R.id.ll_qb:
                showPW1();
                break;
            case R.id.ll_zn:
                showPW2();
                break;
            case R.id.ll_sx:
                showPW3();
                break;
        }
    }

    // 品牌筛选
    private void showPW1() {
        // Dismisses the sort and filter panels and resets their header styling before toggling
        // this one, so opening this panel never leaves another open.
        if (popupWindow2 != null) {
            popupWindow2.dismiss();
            tv_zn.setTextColor(getResources().getColor(R.color.ms_tv2));
            iv_zn.setBackgroundResource(R.drawable.ms3);
        }
        if (popupWindow3 != null) {
            popupWindow3.dismiss();
            tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
            iv_sx.setBackgroundResource(R.drawable.ms3);
        }
        // Tapping the strip again while its panel is showing acts as a close toggle: the header
        // returns to the inactive colour and arrow.
        if (popupWindow != null && popupWindow.isShowing()) {
            tv_qb.setTextColor(getResources().getColor(R.color.ms_tv2));
            iv_qb.setBackgroundResource(R.drawable.ms3);
            popupWindow.dismiss();
        } else {
            // ms_tv with ms33 marks the active strip, and ms_tv2 with ms3 marks an inactive one.
            // All three panels use this same pair.
            tv_qb.setTextColor(getResources().getColor(R.color.ms_tv));
            iv_qb.setBackgroundResource(R.drawable.ms33);
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated anew on every opening, so each open builds a fresh panel,
            // grid and adapter.
            View pw_view = mLayoutInflater
                    .inflate(R.layout.pw_zc_qb, null);
            popupWindow = new PopupWindow(pw_view, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

            // The window is shown before the grid is bound. Its content fills in once the adapter
            // is set and the brand request returns.
            popupWindow.showAsDropDown(v2);
            GridView gv_quanbu = (GridView) pw_view.findViewById(R.id.gv_quanbu);
            // Until getPinPai finishes, the new adapter shows whatever brands were loaded last,
            // because it wraps the shared pinPais list.
            quanBuAdapter = new ZuCheQuanBuAdapter(pinPais, mContext);
            gv_quanbu.setAdapter(quanBuAdapter);

            getPinPai();
            gv_quanbu.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Stores the chosen brand id ("-1" for the "all" entry), closes the panel,
                    // restores the inactive header and reloads the cars with the new brand.
                    pinpai = pinPais.get(position).getId();
                    popupWindow.dismiss();
                    tv_qb.setTextColor(getResources().getColor(R.color.ms_tv2));
                    iv_qb.setBackgroundResource(R.drawable.ms3);
                    getLieBiao();
                }
            });
            // Sets the background alpha of the view with id v to 150 out of 255, making it
            // semi-transparent.
            View view = pw_view.findViewById(R.id.v);
            view.getBackground().setAlpha(150);
        }
    }

    // 综合
    private void showPW2() {
        // Same structure as showPW1: it closes the brand and filter panels, then toggles the sort
        // panel.
        if (popupWindow != null) {
            popupWindow.dismiss();
            tv_qb.setTextColor(getResources().getColor(R.color.ms_tv2));
            iv_qb.setBackgroundResource(R.drawable.ms3);
        }
        if (popupWindow3 != null) {
            popupWindow3.dismiss();
            tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
            iv_sx.setBackgroundResource(R.drawable.ms3);
        }
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            tv_zn.setTextColor(getResources().getColor(R.color.ms_tv2));
            iv_zn.setBackgroundResource(R.drawable.ms3);
            popupWindow2.dismiss();
        } else {
            tv_zn.setTextColor(getResources().getColor(R.color.ms_tv));
            iv_zn.setBackgroundResource(R.drawable.ms33);
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View pw_view = mLayoutInflater
                    .inflate(R.layout.pw_zc_zn, null);
            popupWindow2 = new PopupWindow(pw_view, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            popupWindow2.showAsDropDown(v2);
            LinearLayout ll_px1 = (LinearLayout) pw_view
                    .findViewById(R.id.ll_px1);
            LinearLayout ll_px2 = (LinearLayout) pw_view
                    .findViewById(R.id.ll_px2);
            LinearLayout ll_px3 = (LinearLayout) pw_view
                    .findViewById(R.id.ll_px3);
            LinearLayout ll_px4 = (LinearLayout) pw_view
                    .findViewById(R.id.ll_px4);

            // The row views are declared final because the row click handlers below capture them
            // to move the highlight.
            final TextView tv_px1 = (TextView) pw_view.findViewById(R.id.tv_px1);
            final TextView tv_px2 = (TextView) pw_view.findViewById(R.id.tv_px2);
            final TextView tv_px3 = (TextView) pw_view.findViewById(R.id.tv_px3);
            final TextView tv_px4 = (TextView) pw_view.findViewById(R.id.tv_px4);

            final ImageView iv_px1 = (ImageView) pw_view.findViewById(R.id.iv_px1);
            final ImageView iv_px2 = (ImageView) pw_view.findViewById(R.id.iv_px2);
            final ImageView iv_px3 = (ImageView) pw_view.findViewById(R.id.iv_px3);
            final ImageView iv_px4 = (ImageView) pw_view.findViewById(R.id.iv_px4);

            // Highlights the row matching znPaiXu with the ms_tv colour and a visible marker, and
            // darkens the rest. Any value other than 0, 1 or 2 falls into the last branch and
            // highlights the fourth row.
            if (znPaiXu == 0) {
                tv_px1.setTextColor(getResources().getColor(R.color.ms_tv));
                tv_px2.setTextColor(getResources().getColor(R.color.black));
                tv_px3.setTextColor(getResources().getColor(R.color.black));
                tv_px4.setTextColor(getResources().getColor(R.color.black));

                iv_px1.setVisibility(View.VISIBLE);
                iv_px2.setVisibility(View.INVISIBLE);
                iv_px3.setVisibility(View.INVISIBLE);
                iv_px4.setVisibility(View.INVISIBLE);
            } else if (znPaiXu == 1) {
                tv_px1.setTextColor(getResources().getColor(R.color.black));
                tv_px2.setTextColor(getResources().getColor(R.color.ms_tv));
                tv_px3.setTextColor(getResources().getColor(R.color.black));
                tv_px4.setTextColor(getResources().getColor(R.color.black));

                iv_px1.setVisibility(View.INVISIBLE);
                iv_px2.setVisibility(View.VISIBLE);
                iv_px3.setVisibility(View.INVISIBLE);
                iv_px4.setVisibility(View.INVISIBLE);
            } else if (znPaiXu == 2) {
                tv_px1.setTextColor(getResources().getColor(R.color.black));
                tv_px2.setTextColor(getResources().getColor(R.color.black));
                tv_px3.setTextColor(getResources().getColor(R.color.ms_tv));
                tv_px4.setTextColor(getResources().getColor(R.color.black));

                iv_px1.setVisibility(View.INVISIBLE);
                iv_px2.setVisibility(View.INVISIBLE);
                iv_px3.setVisibility(View.VISIBLE);
                iv_px4.setVisibility(View.INVISIBLE);
            } else {
                tv_px1.setTextColor(getResources().getColor(R.color.black));
                tv_px2.setTextColor(getResources().getColor(R.color.black));
                tv_px3.setTextColor(getResources().getColor(R.color.black));
                tv_px4.setTextColor(getResources().getColor(R.color.ms_tv));

                iv_px1.setVisibility(View.INVISIBLE);
                iv_px2.setVisibility(View.INVISIBLE);
                iv_px3.setVisibility(View.INVISIBLE);
                iv_px4.setVisibility(View.VISIBLE);
            }

            // Each row handler sets znPaiXu to its zero-based index, moves the highlight, closes
            // the panel, resets the header and reloads. The first row sets 0, which removes sort
            // from the request.
            ll_px1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    znPaiXu = 0;
                    tv_px1.setTextColor(getResources().getColor(R.color.ms_tv));
                    tv_px2.setTextColor(getResources().getColor(R.color.black));
                    tv_px3.setTextColor(getResources().getColor(R.color.black));
                    tv_px4.setTextColor(getResources().getColor(R.color.black));

                    iv_px1.setVisibility(View.VISIBLE);
                    iv_px2.setVisibility(View.INVISIBLE);
                    iv_px3.setVisibility(View.INVISIBLE);
                    iv_px4.setVisibility(View.INVISIBLE);

                    popupWindow2.dismiss();
                    tv_zn.setTextColor(getResources().getColor(R.color.ms_tv2));
                    iv_zn.setBackgroundResource(R.drawable.ms3);
                    getLieBiao();
                }
            });
            ll_px2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    znPaiXu = 1;
                    tv_px1.setTextColor(getResources().getColor(R.color.black));
                    tv_px2.setTextColor(getResources().getColor(R.color.ms_tv));
                    tv_px3.setTextColor(getResources().getColor(R.color.black));
                    tv_px4.setTextColor(getResources().getColor(R.color.black));

                    iv_px1.setVisibility(View.INVISIBLE);
                    iv_px2.setVisibility(View.VISIBLE);
                    iv_px3.setVisibility(View.INVISIBLE);
                    iv_px4.setVisibility(View.INVISIBLE);

                    popupWindow2.dismiss();
                    tv_zn.setTextColor(getResources().getColor(R.color.ms_tv2));
                    iv_zn.setBackgroundResource(R.drawable.ms3);
                    getLieBiao();
                }
            });
            ll_px3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    znPaiXu = 2;
                    tv_px1.setTextColor(getResources().getColor(R.color.black));
                    tv_px2.setTextColor(getResources().getColor(R.color.black));
                    tv_px3.setTextColor(getResources().getColor(R.color.ms_tv));
                    tv_px4.setTextColor(getResources().getColor(R.color.black));

                    iv_px1.setVisibility(View.INVISIBLE);
                    iv_px2.setVisibility(View.INVISIBLE);
                    iv_px3.setVisibility(View.VISIBLE);
                    iv_px4.setVisibility(View.INVISIBLE);

                    popupWindow2.dismiss();
                    tv_zn.setTextColor(getResources().getColor(R.color.ms_tv2));
                    iv_zn.setBackgroundResource(R.drawable.ms3);
                    getLieBiao();
                }
            });
            ll_px4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    znPaiXu = 3;
                    tv_px1.setTextColor(getResources().getColor(R.color.black));
                    tv_px2.setTextColor(getResources().getColor(R.color.black));
                    tv_px3.setTextColor(getResources().getColor(R.color.black));
                    tv_px4.setTextColor(getResources().getColor(R.color.ms_tv));

                    iv_px1.setVisibility(View.INVISIBLE);
                    iv_px2.setVisibility(View.INVISIBLE);
                    iv_px3.setVisibility(View.INVISIBLE);
                    iv_px4.setVisibility(View.VISIBLE);

                    popupWindow2.dismiss();
                    tv_zn.setTextColor(getResources().getColor(R.color.ms_tv2));
                    iv_zn.setBackgroundResource(R.drawable.ms3);
                    getLieBiao();
                }
            });
            // Same semi-transparent treatment of view v as in the brand panel.
            View view = pw_view.findViewById(R.id.v);
            view.getBackground().setAlpha(150);
        }
    }

    // 筛选
    private void showPW3() {
        // Same structure as the other two show methods: it closes the brand and sort panels, then
        // toggles the filter panel.
        if (popupWindow != null) {
            popupWindow.dismiss();
            tv_qb.setTextColor(getResources().getColor(R.color.ms_tv2));
            iv_qb.setBackgroundResource(R.drawable.ms3);
        }
        if (popupWindow2 != null) {
            popupWindow2.dismiss();
            tv_zn.setTextColor(getResources().getColor(R.color.ms_tv2));
            iv_zn.setBackgroundResource(R.drawable.ms3);
        }
        if (popupWindow3 != null && popupWindow3.isShowing()) {
            tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
            iv_sx.setBackgroundResource(R.drawable.ms3);
            popupWindow3.dismiss();
        } else {
            tv_sx.setTextColor(getResources().getColor(R.color.ms_tv));
            iv_sx.setBackgroundResource(R.drawable.ms33);
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View pw_view = mLayoutInflater
                    .inflate(R.layout.pw_zc_sx, null);
            // These five option views are captured by the click handlers below, which recolour all
            // of them on each choice.
            final TextView tv_buxian = (TextView) pw_view.findViewById(R.id.tv_buxian);
            final TextView tv1 = (TextView) pw_view.findViewById(R.id.tv1);
            final TextView tv2 = (TextView) pw_view.findViewById(R.id.tv2);
            final TextView tv3 = (TextView) pw_view.findViewById(R.id.tv3);
            final TextView tv4 = (TextView) pw_view.findViewById(R.id.tv4);

            // Highlights the option matching saixuan: tv_buxian for 0, tv1 for 1, tv2 for 3, tv3
            // for 6 and tv4 for 9. There is no final else, so any other value leaves the layout's
            // own styling in place.
            if (saixuan == 0) {
                tv_buxian.setTextColor(getResources().getColor(R.color.ms_tv));
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.black));

                tv_buxian.setBackgroundResource(R.drawable.sx1);
                tv1.setBackgroundResource(R.color.white);
                tv2.setBackgroundResource(R.color.white);
                tv3.setBackgroundResource(R.color.white);
                tv4.setBackgroundResource(R.color.white);
            } else if (saixuan == 1) {
                tv1.setTextColor(getResources().getColor(R.color.ms_tv));
                tv_buxian.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.black));

                tv1.setBackgroundResource(R.drawable.sx1);
                tv_buxian.setBackgroundResource(R.color.white);
                tv2.setBackgroundResource(R.color.white);
                tv3.setBackgroundResource(R.color.white);
                tv4.setBackgroundResource(R.color.white);
            } else if (saixuan == 3) {
                tv2.setTextColor(getResources().getColor(R.color.ms_tv));
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv_buxian.setTextColor(getResources().getColor(R.color.black));
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.black));

                tv2.setBackgroundResource(R.drawable.sx1);
                tv1.setBackgroundResource(R.color.white);
                tv_buxian.setBackgroundResource(R.color.white);
                tv3.setBackgroundResource(R.color.white);
                tv4.setBackgroundResource(R.color.white);
            } else if (saixuan == 6) {
                tv3.setTextColor(getResources().getColor(R.color.ms_tv));
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv_buxian.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.black));

                tv3.setBackgroundResource(R.drawable.sx1);
                tv1.setBackgroundResource(R.color.white);
                tv2.setBackgroundResource(R.color.white);
                tv_buxian.setBackgroundResource(R.color.white);
                tv4.setBackgroundResource(R.color.white);
            } else if (saixuan == 9) {
                tv4.setTextColor(getResources().getColor(R.color.ms_tv));
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv_buxian.setTextColor(getResources().getColor(R.color.black));

                tv4.setBackgroundResource(R.drawable.sx1);
                tv1.setBackgroundResource(R.color.white);
                tv2.setBackgroundResource(R.color.white);
                tv3.setBackgroundResource(R.color.white);
                tv_buxian.setBackgroundResource(R.color.white);
            }

            // Choosing tv_buxian sets saixuan back to 0, so the next getLieBiao leaves out the
            // price parameter.
            tv_buxian.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    saixuan = 0;
                    tv_buxian.setTextColor(getResources().getColor(R.color.ms_tv));
                    tv1.setTextColor(getResources().getColor(R.color.black));
                    tv2.setTextColor(getResources().getColor(R.color.black));
                    tv3.setTextColor(getResources().getColor(R.color.black));
                    tv4.setTextColor(getResources().getColor(R.color.black));

                    tv_buxian.setBackgroundResource(R.drawable.sx1);
                    tv1.setBackgroundResource(R.color.white);
                    tv2.setBackgroundResource(R.color.white);
                    tv3.setBackgroundResource(R.color.white);
                    tv4.setBackgroundResource(R.color.white);

                    tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
                    iv_sx.setBackgroundResource(R.drawable.ms3);
                    popupWindow3.dismiss();
                    getLieBiao();
                }
            });
            // Each option handler stores its value, gives its view the ms_tv colour and sx1
            // background, turns the other four black on white, closes the panel and reloads.
            tv1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    saixuan = 1;
                    tv1.setTextColor(getResources().getColor(R.color.ms_tv));
                    tv_buxian.setTextColor(getResources().getColor(R.color.black));
                    tv2.setTextColor(getResources().getColor(R.color.black));
                    tv3.setTextColor(getResources().getColor(R.color.black));
                    tv4.setTextColor(getResources().getColor(R.color.black));

                    tv1.setBackgroundResource(R.drawable.sx1);
                    tv_buxian.setBackgroundResource(R.color.white);
                    tv2.setBackgroundResource(R.color.white);
                    tv3.setBackgroundResource(R.color.white);
                    tv4.setBackgroundResource(R.color.white);

                    tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
                    iv_sx.setBackgroundResource(R.drawable.ms3);
                    popupWindow3.dismiss();
                    getLieBiao();
                }
            });
            // This option stores 3, the second option stores 1, and the next two store 6 and 9.
            // That is the full set the highlight code above recognizes.
            tv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    saixuan = 3;
                    tv2.setTextColor(getResources().getColor(R.color.ms_tv));
                    tv1.setTextColor(getResources().getColor(R.color.black));
                    tv_buxian.setTextColor(getResources().getColor(R.color.black));
                    tv3.setTextColor(getResources().getColor(R.color.black));
                    tv4.setTextColor(getResources().getColor(R.color.black));

                    tv2.setBackgroundResource(R.drawable.sx1);
                    tv1.setBackgroundResource(R.color.white);
                    tv_buxian.setBackgroundResource(R.color.white);
                    tv3.setBackgroundResource(R.color.white);
                    tv4.setBackgroundResource(R.color.white);

                    tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
                    iv_sx.setBackgroundResource(R.drawable.ms3);
                    popupWindow3.dismiss();
                    getLieBiao();
                }
            });
            tv3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    saixuan = 6;
                    tv3.setTextColor(getResources().getColor(R.color.ms_tv));
                    tv1.setTextColor(getResources().getColor(R.color.black));
                    tv2.setTextColor(getResources().getColor(R.color.black));
                    tv_buxian.setTextColor(getResources().getColor(R.color.black));
                    tv4.setTextColor(getResources().getColor(R.color.black));

                    tv3.setBackgroundResource(R.drawable.sx1);
                    tv1.setBackgroundResource(R.color.white);
                    tv2.setBackgroundResource(R.color.white);
                    tv_buxian.setBackgroundResource(R.color.white);
                    tv4.setBackgroundResource(R.color.white);

                    tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
                    iv_sx.setBackgroundResource(R.drawable.ms3);
                    popupWindow3.dismiss();
                    getLieBiao();
                }
            });
            tv4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    saixuan = 9;
                    tv4.setTextColor(getResources().getColor(R.color.ms_tv));
                    tv1.setTextColor(getResources().getColor(R.color.black));
                    tv2.setTextColor(getResources().getColor(R.color.black));
                    tv3.setTextColor(getResources().getColor(R.color.black));
                    tv_buxian.setTextColor(getResources().getColor(R.color.black));

                    tv4.setBackgroundResource(R.drawable.sx1);
                    tv1.setBackgroundResource(R.color.white);
                    tv2.setBackgroundResource(R.color.white);
                    tv3.setBackgroundResource(R.color.white);
                    tv_buxian.setBackgroundResource(R.color.white);

                    tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
                    iv_sx.setBackgroundResource(R.drawable.ms3);
                    popupWindow3.dismiss();
                    getLieBiao();
                }
            });

            // Here the popup is created after the handlers are attached. They read popupWindow3
            // only when clicked, and by then the field holds this new window.
            popupWindow3 = new PopupWindow(pw_view, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            popupWindow3.showAsDropDown(v2);
            View view = pw_view.findViewById(R.id.v);
            // Same semi-transparent treatment of view v as in the other two panels.
            view.getBackground().setAlpha(150);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only logs. Returning to this activity does not reload the list, so the shown cars and
        // filters stay as they were.
        Log.i("==onPause", "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Also only logs, with no refresh on restart.
        Log.i("==onRestart", "onRestart");
    }

    /**
     * Creates and shows a new dialog with the NobackDialog style on each call and stores it in
     * mDialog. The previous dialog reference is replaced.
     */
    public void showRoundProcessDialog(Context mContext) {
        // Swallow Home and Search keys while the loading dialog is shown
        OnKeyListener keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {

                // Returning true marks the key event as consumed, so the dialog does no further
                // handling for these two keys.
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                // Any other key, including Back, returns false and gets the dialog's normal key
                // handling.
                return false;
            }
        };
        mDialog = new Dialog(mContext, R.style.NobackDialog);
        mDialog.setOnKeyListener(keyListener);
        mDialog.show();
        // The content layout is set after show(), so the dialog's window is already displayed when
        // the loading layout is attached.
        mDialog.setContentView(R.layout.loading_process_dialog_anim);
    }

    public void dissRoundProcessDialog() {
        // The null check covers calls made before any dialog was shown. Only the dialog currently
        // held in mDialog is dismissed.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
