/*
 * Shows a list of orders, one row per DingDan, and lets the user act on each order through buttons
 * in the row. getView fills a recycled row with one of two layouts. Order type "1" gets one
 * product line per element of the order's JSON shop list. Any other type gets a single package
 * line. setZhuangTai then sets the status label and picks which action buttons are visible. Button
 * taps open other activities, or post the order tag and stored uid to the server to cancel, refund
 * or confirm receipt. Those three requests share one progress dialog field. A reply with error 0
 * removes the order at its row position from the list and redraws the rows.
 */
package com.zalranex.fanxilvyou.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.zalranex.fanxilvyou.WuLiuActivity;
import com.zalranex.fanxilvyou.activity.DingDanInfoShangPinActivity;
import com.zalranex.fanxilvyou.activity.PingJiaActivity;
import com.zalranex.fanxilvyou.activity.TianXieZiLiaoActivity;
import com.zalranex.fanxilvyou.activity.ZhiFuActivity;
import com.zalranex.fanxilvyou.entity.DingDan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.TianXieZiLiaoLieBiao;
import com.zalranex.fanxilvyou.utils.Contacts;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class DingdanAdapter2 extends BaseAdapter {

    /**
     * The caller's list object is held by reference, not copied, so removals after successful
     * requests also change the caller's list. It must not be null, because getCount calls size on
     * it directly.
     */
    private List<DingDan> list;

    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Read once from SP_Utils when the adapter is built; all three server requests send this value
     * as "uid".
     */
    private String uid;

    /**
     * Holds only the most recent progress dialog; each showRoundProcessDialog call replaces it.
     */
    private Dialog mDialog;

    private String t;

    public DingdanAdapter2(Context mContext, List<DingDan> list) {
        this.mContext = mContext;

        this.list = list;

        inflater = LayoutInflater.from(mContext);

        // A uid saved after this adapter is created is not seen until a new adapter is built.
        uid = new SP_Utils(mContext, "uid").getData();


    }

    /**
     * Swaps in the new list reference and redraws; nothing from the old list is kept.
     */
    public void upData(List<DingDan> list) {

        this.list = list;

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an order's id changes when an earlier order is
        // removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder2 vh2;
        // Standard view recycling: a new row is inflated and its views are looked up once, then
        // the holder is stored in the view's tag for reuse.
        if (view == null) {

            vh2 = new ViewHolder2();
            view = inflater.inflate(R.layout.item_dingdan_shangpin, null);
            vh2.tv1 = (TextView) view.findViewById(R.id.tv1);
            vh2.tv2 = (TextView) view.findViewById(R.id.tv2);
            vh2.tv3 = (TextView) view.findViewById(R.id.tv3);
            vh2.tv4 = (TextView) view.findViewById(R.id.tv4);
            vh2.tv5 = (TextView) view.findViewById(R.id.tv5);
            vh2.tv6 = (TextView) view.findViewById(R.id.tv6);
            vh2.tv7 = (TextView) view.findViewById(R.id.tv7);
            vh2.tv_zhuangtai = (TextView) view.findViewById(R.id.tv_zhuangtai);
            vh2.tv_time = (TextView) view.findViewById(R.id.tv_time);
            vh2.tv_pri = (TextView) view.findViewById(R.id.tv_pri);
            vh2.ll_shangpin = (LinearLayout) view.findViewById(R.id.ll_shangpin);
            view.setTag(vh2);
        } else {
            vh2 = (ViewHolder2) view.getTag();
        }

        // Final so the click listeners below capture this exact order.
        final DingDan d = list.get(position);

        // create_time is in seconds; append "000" to get milliseconds
        vh2.tv_time.setText(Contacts.getFormatedDateTime(Long.parseLong(d.getCreate_time() + "000")));

        // order_type must not be null. Only "1" takes the product-list branch; every other value,
        // "2" and "3" included, takes the package branch.
        final String type = d.getOrder_type();
        if (type.equals("1")) {
            String status = d.getStatus();
            setZhuangTai(status, vh2.tv1, vh2.tv2, vh2.tv3, vh2.tv4, vh2.tv5, vh2.tv6, vh2.tv7, vh2.tv_zhuangtai, d);

            vh2.tv_pri.setText("¥" + d.getTotal());
            String spList = d.getShoplist();
            List<TianXieZiLiaoLieBiao> lieBiao = new ArrayList<>();
            lieBiao.clear();
            // A recycled row still holds the previous order's product lines, so they are cleared
            // before new ones are added.
            vh2.ll_shangpin.removeAllViews();
            // An empty shop list leaves the product area blank. Otherwise each JSON array element
            // becomes one inflated line, so an array of two items adds two child views.
            if (!spList.equals("")) {
                lieBiao.addAll(JSON.parseArray(spList, TianXieZiLiaoLieBiao.class));
                for (int i = 0; i < lieBiao.size(); i++) {
                    TianXieZiLiaoLieBiao lb = lieBiao.get(i);
                    View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_tianxieziliao, null);
                    ImageView iv_shangpingtu = (ImageView) view1
                            .findViewById(R.id.iv_shangpingtu);
                    TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
                    TextView tv_jiage = (TextView) view1.findViewById(R.id.tv_jiage);
                    TextView tv_num = (TextView) view1.findViewById(R.id.tv_num);

                    tv_name.setText(lb.getTitle());
                    tv_jiage.setText("¥" + lb.getPrice());
                    tv_num.setText("x" + lb.getNum());

                    // The image path from the item is appended to a fixed host. Glide loads it at
                    // an 80 by 100 pixel request size.
                    Glide.with(mContext).load("http://fxly.example/" + lb.getPic())
                            .override(80, 100).into(iv_shangpingtu);

                    vh2.ll_shangpin.addView(view1);
                }
            }
        } else {
            // Package orders show a single line built from the order's own tuan and taocan fields
            // rather than from a shop list.
            vh2.tv_pri.setText("¥" + d.getTotal());
            vh2.ll_shangpin.removeAllViews();
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_taocan, null);
            ImageView iv_shangpingtu = (ImageView) view1
                    .findViewById(R.id.iv_shangpingtu);
            TextView tv_gname = (TextView) view1.findViewById(R.id.tv_gname);
            TextView tv_tname = (TextView) view1.findViewById(R.id.tv_tname);
            TextView tv_jiage = (TextView) view1.findViewById(R.id.tv_jiage);
            TextView tv_num = (TextView) view1.findViewById(R.id.tv_num);

            tv_gname.setText(d.getTuan_title());
            tv_tname.setText(d.getTaocan_title());
            tv_jiage.setText("¥" + d.getTaocan_price());
            tv_num.setText("x" + d.getTuan_num());
            Glide.with(mContext).load("http://fxly.example/" + d.getTuan_pic())
                    .override(80, 100).into(iv_shangpingtu);
            vh2.ll_shangpin.addView(view1);

            String status = d.getStatus();
            setZhuangTai(status, vh2.tv1, vh2.tv2, vh2.tv3, vh2.tv4, vh2.tv5, vh2.tv6, vh2.tv7, vh2.tv_zhuangtai, d);
        }

        // Listeners are set again on every bind so that a recycled row's buttons act on the
        // current order and position, not the one it showed before.
        vh2.tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before cancelling; the request runs only if the user
                // confirms.
                showDialog("1", d, position);
            }


        });
        vh2.tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For product orders, the order tag goes to TianXieZiLiaoActivity under "num".
                // Other orders go to ZhiFuActivity with the tag, the total and the group title.
                if (type.equals("1")) {
                    Intent intent = new Intent(mContext, TianXieZiLiaoActivity.class);
                    intent.putExtra("num", d.getTag());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ZhiFuActivity.class);
                    intent.putExtra("num", d.getTag());
                    intent.putExtra("jiage", d.getTotal());
                    intent.putExtra("title", d.getTuan_title());
                    mContext.startActivity(intent);
                }

            }


        });
        vh2.tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (type.equals("1")) {
                    Intent intent = new Intent(mContext, PingJiaActivity.class);
                    // Passing DingDan as an extra compiles only because it is Serializable or
                    // Parcelable; both branches open the same screen.
                    intent.putExtra("dingdan", d);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, PingJiaActivity.class);
                    intent.putExtra("dingdan", d);
                    mContext.startActivity(intent);
                }


            }


        });
        vh2.tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the order detail screen with the whole order.
                Intent intent = new Intent(mContext, DingDanInfoShangPinActivity.class);
                intent.putExtra("dingdan", d);
                mContext.startActivity(intent);
            }


        });
        vh2.tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "2" makes the dialog ask about a refund, and on confirm it calls tuiKuan.
                showDialog("2", d, position);
            }


        });
        vh2.tv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Receipt is confirmed at once with no confirmation dialog, unlike cancel and
                // refund.
                querenShouHuo(d.getTag(), position);
            }


        });
        vh2.tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, WuLiuActivity.class);
                // The logistics screen gets only the order tag.
                intent.putExtra("tag", d.getTag());
                mContext.startActivity(intent);

            }


        });
        return view;
    }

    /**
     * Sets the label text and the visibility of tv1, tv2, tv3, tv5, tv6 and tv7 from the status
     * code. For statuses "2" and "8" it also uses the order type. tv4 (order details) is never
     * changed here, so it keeps the visibility the layout gives it.
     */
    private void setZhuangTai(String status, TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5, TextView tv6, TextView tv7, TextView tv_zhuangtai, final DingDan d) {
        // Status "1": only cancel (tv1) and pay (tv2) are shown.
        if (status.equals("1")) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
            tv6.setVisibility(View.GONE);
            tv7.setVisibility(View.GONE);


            tv_zhuangtai.setText("待付款");
        } else if (status.equals("2")) {
            // Status "2" shows only the refund button (tv5) for types "1", "2" and "3"; only the
            // label differs between type "1" and the other two.
            if (d.getOrder_type().equals("1")) {
                tv1.setVisibility(View.GONE);

                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv5.setVisibility(View.VISIBLE);
                tv6.setVisibility(View.GONE);
                tv7.setVisibility(View.GONE);
                tv_zhuangtai.setText("待发货");
            } else if (d.getOrder_type().equals("2")) {
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv5.setVisibility(View.VISIBLE);
                tv6.setVisibility(View.GONE);
                tv7.setVisibility(View.GONE);
                tv_zhuangtai.setText("待使用");
            } else if (d.getOrder_type().equals("3")) {


                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv5.setVisibility(View.VISIBLE);
                tv6.setVisibility(View.GONE);

                tv_zhuangtai.setText("待使用");
                tv7.setVisibility(View.GONE);
            }
        } else if (status.equals("3")) {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv_zhuangtai.setText("退款申请中");
            tv6.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
            tv7.setVisibility(View.GONE);
        } else if (status.equals("4")) {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv_zhuangtai.setText("已退款");
            tv6.setVisibility(View.GONE);
            tv7.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
        } else if (status.equals("5")) {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.VISIBLE);
            tv_zhuangtai.setText("待评价");
            tv6.setVisibility(View.GONE);
            tv7.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
        } else if (status.equals("6")) {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
            tv6.setVisibility(View.GONE);
            tv7.setVisibility(View.GONE);
            tv_zhuangtai.setText("已取消");
        } else if (status.equals("7")) {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
            tv6.setVisibility(View.GONE);
            tv7.setVisibility(View.GONE);
            tv_zhuangtai.setText("已完成");
        } else if (status.equals("8")) {
            // Status "8" with type "1" shows refund, confirm receipt and logistics (tv5, tv6,
            // tv7). Types "2" and "3" show only refund.
            if (d.getOrder_type().equals("1")) {
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv5.setVisibility(View.VISIBLE);
                tv6.setVisibility(View.VISIBLE);
                tv7.setVisibility(View.VISIBLE);
                tv_zhuangtai.setText("已发货");
            } else if (d.getOrder_type().equals("2")) {
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv5.setVisibility(View.VISIBLE);
                tv6.setVisibility(View.GONE);
                tv7.setVisibility(View.GONE);
                tv_zhuangtai.setText("待使用");
            } else if (d.getOrder_type().equals("3")) {


                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv5.setVisibility(View.VISIBLE);
                tv6.setVisibility(View.GONE);

                tv_zhuangtai.setText("待使用");
                tv7.setVisibility(View.GONE);

            }
        }
    }

    class ViewHolder1 {
        ImageView iv_shangpingtu;
        TextView tv_gname;
        TextView tv_num;
        TextView tv_pri;
        TextView tv_zhuangtai;
        TextView tv_time;
        TextView tv_miaoshu;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
    }

    /**
     * Caches a row's views. tv1 to tv7 are the action buttons whose visibility setZhuangTai
     * controls; ll_shangpin receives the product or package lines.
     */
    class ViewHolder2 {
        TextView tv_zhuangtai;
        TextView tv_time;
        LinearLayout ll_shangpin;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        TextView tv7;
        TextView tv_pri;
    }

    /**
     * Posts uid and tag to the receipt endpoint using xUtils' asynchronous send. The progress
     * dialog opens in onStart and each callback closes it. A failure shows no message; a parsed
     * reply always shows the server's msg as a toast.
     */
    private void querenShouHuo(String tag, final int pos) {


        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("tag", tag);

        utils.send(HttpRequest.HttpMethod.POST, "https://fxly.example/index.php?s=/Home/Api/receipt", params, new RequestCallBack<String>() {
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
                Log.i("", "");
                RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
                if (base.getError() == 0) {
                    // pos is the position captured when the row was bound. Removing it shifts
                    // every later order down by one.
                    list.remove(pos);
                }
                ShowToast.showToast(mContext, base.getMsg());
                // Called even when error is non-zero, so the rows are always redrawn after a
                // reply.
                notifyDataSetChanged();


            }
        });

    }

    /**
     * type "1" sets up a cancel prompt and type "2" a refund prompt. Any other value leaves the
     * layout's title and makes the confirm button only close the dialog.
     */
    private void showDialog(String type, final DingDan d, final int pos) {
        final Dialog dia = new AlertDialog.Builder(mContext).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_quxiaodingdan, null);
        // The AlertDialog installs its own layout when first shown, so the custom view must be set
        // after show() or it would be replaced.
        dia.show();
        dia.getWindow().setContentView(view);
        TextView tv_boda = (TextView) view.findViewById(R.id.tv_boda);
        TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        if (type.equals("1")) {
            tv_title.setText("是否取消订单?");
        } else if (type.equals("2")) {
            tv_title.setText("是否退货?");
        }

        tv_boda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request starts, so the request's progress dialog is
                // not stacked on top of it.
                dia.dismiss();

                if (type.equals("1")) {
                    quXiao(d, pos);

                } else if (type.equals("2")) {
                    tuiKuan(d, pos);
                }


            }
        });

        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second button only closes the dialog and sends nothing.
                dia.dismiss();
            }
        });
    }

    /**
     * Same flow as querenShouHuo, but against the cancel endpoint. On error 0 the cancelled order
     * is removed from the list.
     */
    private void quXiao(DingDan d, final int pos) {

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("tag", d.getTag());
        utils.send(HttpRequest.HttpMethod.POST, "https://fxly.example/index.php?s=/Home/Api/cancelOrder", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showRoundProcessDialog(mContext);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dissRoundProcessDialog();
                // The failure text goes only to the log, tagged "quxiao_error"; the user sees no
                // message.
                Log.i("quxiao_error", s);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("quxiao", responseInfo.result);
                dissRoundProcessDialog();
                RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);

                if (base.getError() == 0) {
                    list.remove(pos);
                }
                ShowToast.showToast(mContext, base.getMsg());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Same flow as quXiao against the refund endpoint, and it reuses the same log tags. On error 0
     * the order leaves this list.
     */
    private void tuiKuan(DingDan d, final int pos) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("tag", d.getTag());
        utils.send(HttpRequest.HttpMethod.POST, "https://fxly.example/index.php?s=/Home/Api/refunds", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showRoundProcessDialog(mContext);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dissRoundProcessDialog();
                Log.i("quxiao_error", s);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("quxiao", responseInfo.result);
                dissRoundProcessDialog();
                RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);

                if (base.getError() == 0) {
                    list.remove(pos);

                }
                ShowToast.showToast(mContext, base.getMsg());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a new dialog on every call and stores it in mDialog. The parameter shadows the field
     * of the same name, so the caller decides which context hosts the dialog.
     */
    public void showRoundProcessDialog(Context mContext) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consumes HOME and SEARCH key events by returning true. Every other key, back
                // included, gets the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_HOME
                        || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        };

        mDialog = new Dialog(mContext, R.style.NobackDialog);

        mDialog.setOnKeyListener(keyListener);
        mDialog.show();
        mDialog.setContentView(R.layout.loading_process_dialog_anim);
    }

    /**
     * The null check covers calls made before any progress dialog exists. Only the dialog last
     * stored in mDialog is dismissed.
     */
    public void dissRoundProcessDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
