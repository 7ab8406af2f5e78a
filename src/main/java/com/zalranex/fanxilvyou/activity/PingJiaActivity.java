/*
 * Lets the user rate and review a finished order, then posts the review to the order-comment API.
 * initView reads the serialized order from the intent and branches on its order type. Type "1"
 * builds one row per shop item, each with its own star state and text box, kept in parallel lists.
 * Any other type builds a single group-buy row whose rating lives in the field xing. The submit
 * click validates whichever branch was built and hands pingjia either a JSON array or one rating
 * and text.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zalranex.fanxilvyou.entity.DingDan;
import com.zalranex.fanxilvyou.entity.PingJiaJSON;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.TianXieZiLiaoLieBiao;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @ClassName: PingJiaActivity 
* @Description: 订单评价
*
 */
public class PingJiaActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext;
	private DingDan dingDan;
	private String uid;
	private LinearLayout ll_pingjia;
	private TextView tv_tijiao;
	private String type;
	private String tag;
	private EditText et_msg;
	/**
	 * Group-buy rating only; 0 means no star chosen yet, 1 to 5 is set by the star clicks.
	 */
	private int xing=0;
	/**
	 * texts, ids and jsons are filled together in the shop-item branch, so index i in each refers
	 * to the same item row.
	 */
	private List<EditText> texts=new ArrayList<EditText>();
	private List<String> ids=new ArrayList<String>();
	private List<PingJiaJSON> jsons=new ArrayList<PingJiaJSON>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia);
		mContext=this;
		setLeftButtonEnable();
		setBarTitle("评价");
		initView();
	}
	
	private void initView() {
		uid=new SP_Utils(mContext,"uid").getData();
		// The caller must put a serializable order under "dingdan"; type and tag are read from it
		// right away.
		dingDan=(DingDan) getIntent().getSerializableExtra("dingdan");
		ll_pingjia=(LinearLayout) findViewById(R.id.ll_pingjia);
		tv_tijiao=(TextView) findViewById(R.id.tv_tijiao);
		type=dingDan.getOrder_type();
		tag=dingDan.getTag();
		// Only the exact string "1" takes the per-item path; every other type value falls to the
		// group-buy layout.
		if (type.equals("1")) {
			//商品
			String spList=dingDan.getShoplist();
			List<TianXieZiLiaoLieBiao> lieBiao = new ArrayList<TianXieZiLiaoLieBiao>();
			lieBiao.clear();
			ll_pingjia.removeAllViews();
			// An empty shop list adds no rows, so jsons stays empty and a later submit sends "[]".
			if (!spList.equals("")) {
				lieBiao.addAll(JSON.parseArray(spList,TianXieZiLiaoLieBiao.class));
				texts.clear();
				ids.clear();
				jsons.clear();
				for (int i = 0; i < lieBiao.size(); i++) {
					TianXieZiLiaoLieBiao lb = lieBiao.get(i);
					// One rating object per row; it is stored in jsons and also attached as the
					// tag of all five stars, linking each star to its own row.
					final PingJiaJSON pj=new PingJiaJSON();
					Log.i("array==", lb.getId());
					pj.setGoodid(lb.getGoodid());
					View view=LayoutInflater.from(mContext).inflate(R.layout.item_pingjia, null);
					ImageView iv_shangpingtu=(ImageView) view.findViewById(R.id.iv_shangpingtu);
					TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
					TextView tv_jiage=(TextView) view.findViewById(R.id.tv_jiage);
					TextView tv_num=(TextView) view.findViewById(R.id.tv_num);
					// A local box, not the et_msg field; shop-item text is read back later through
					// texts.
					EditText et_msg=(EditText) view.findViewById(R.id.et_msg);
					texts.add(et_msg);
					ids.add(lb.getId());
					jsons.add(pj);
					tv_name.setText(lb.getTitle());
					tv_jiage.setText("¥"+lb.getPrice());
					tv_num.setText("x"+lb.getNum());
					Glide.with(mContext).load("http://travel.example/"+lb.getPic()).into(iv_shangpingtu);
					final ImageView iv1=(ImageView) view.findViewById(R.id.iv1);
					final ImageView iv2=(ImageView) view.findViewById(R.id.iv2);
					final ImageView iv3=(ImageView) view.findViewById(R.id.iv3);
					final ImageView iv4=(ImageView) view.findViewById(R.id.iv4);
					final ImageView iv5=(ImageView) view.findViewById(R.id.iv5);
					iv1.setTag(pj);
					iv2.setTag(pj);
					iv3.setTag(pj);
					iv4.setTag(pj);
					iv5.setTag(pj);
					iv1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int xing=1;
							PingJiaJSON j1=(PingJiaJSON) iv1.getTag();
							for (int j = 0; j < jsons.size(); j++) {
								PingJiaJSON j2=jsons.get(j);
								// The match is by reference, so only the row whose star was tapped
								// gets its level set; ratings of other rows stay as they were.
								if (j1==j2) {
									j2.setStar_level(xing);
								}
							}
							// Stars up to and including the tapped one get pj1 and the rest get
							// pj2. Tapping star 3, for example, fills stars 1 to 3 and clears 4
							// and 5.
							iv1.setBackgroundResource(R.drawable.pj1);
							iv2.setBackgroundResource(R.drawable.pj2);
							iv3.setBackgroundResource(R.drawable.pj2);
							iv4.setBackgroundResource(R.drawable.pj2);
							iv5.setBackgroundResource(R.drawable.pj2);
						}
					});
					iv2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int xing=2;
							PingJiaJSON j1=(PingJiaJSON) iv2.getTag();
							for (int j = 0; j < jsons.size(); j++) {
								PingJiaJSON j2=jsons.get(j);
								if (j1==j2) {
									j2.setStar_level(xing);
								}
							}
							iv1.setBackgroundResource(R.drawable.pj1);
							iv2.setBackgroundResource(R.drawable.pj1);
							iv3.setBackgroundResource(R.drawable.pj2);
							iv4.setBackgroundResource(R.drawable.pj2);
							iv5.setBackgroundResource(R.drawable.pj2);
						}
					});
					iv3.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int xing=3;
							PingJiaJSON j1=(PingJiaJSON) iv3.getTag();
							for (int j = 0; j < jsons.size(); j++) {
								PingJiaJSON j2=jsons.get(j);
								if (j1==j2) {
									j2.setStar_level(xing);
								}
							}
							iv1.setBackgroundResource(R.drawable.pj1);
							iv2.setBackgroundResource(R.drawable.pj1);
							iv3.setBackgroundResource(R.drawable.pj1);
							iv4.setBackgroundResource(R.drawable.pj2);
							iv5.setBackgroundResource(R.drawable.pj2);
							
						}
					});
					iv4.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int xing=4;
							PingJiaJSON j1=(PingJiaJSON) iv4.getTag();
							for (int j = 0; j < jsons.size(); j++) {
								PingJiaJSON j2=jsons.get(j);
								if (j1==j2) {
									j2.setStar_level(xing);
								}
							}
							iv1.setBackgroundResource(R.drawable.pj1);
							iv2.setBackgroundResource(R.drawable.pj1);
							iv3.setBackgroundResource(R.drawable.pj1);
							iv4.setBackgroundResource(R.drawable.pj1);
							iv5.setBackgroundResource(R.drawable.pj2);
						}
					});
					iv5.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int xing=5;
							PingJiaJSON j1=(PingJiaJSON) iv5.getTag();
							for (int j = 0; j < jsons.size(); j++) {
								PingJiaJSON j2=jsons.get(j);
								if (j1==j2) {
									j2.setStar_level(xing);
								}
							}
							iv1.setBackgroundResource(R.drawable.pj1);
							iv2.setBackgroundResource(R.drawable.pj1);
							iv3.setBackgroundResource(R.drawable.pj1);
							iv4.setBackgroundResource(R.drawable.pj1);
							iv5.setBackgroundResource(R.drawable.pj1);
						}
					});
					
					ll_pingjia.addView(view);
				}
			}
		}else {
			//团购
			View view=LayoutInflater.from(mContext).inflate(R.layout.item_pingjia2, null);
			ImageView iv_shangpingtu=(ImageView) view.findViewById(R.id.iv_shangpingtu);
			TextView tv_gname=(TextView) view.findViewById(R.id.tv_gname);
			TextView tv_tname=(TextView) view.findViewById(R.id.tv_tname);
			TextView tv_jiage=(TextView) view.findViewById(R.id.tv_jiage);
			TextView tv_num=(TextView) view.findViewById(R.id.tv_num);
			// Assigns the field, which the submit handler reads for the group-buy text; in the
			// shop-item branch this field is never set.
			et_msg=(EditText) view.findViewById(R.id.et_msg);
			final ImageView iv1=(ImageView) view.findViewById(R.id.iv1);
			final ImageView iv2=(ImageView) view.findViewById(R.id.iv2);
			final ImageView iv3=(ImageView) view.findViewById(R.id.iv3);
			final ImageView iv4=(ImageView) view.findViewById(R.id.iv4);
			final ImageView iv5=(ImageView) view.findViewById(R.id.iv5);
			tv_gname.setText(dingDan.getTuan_title());
			tv_tname.setText(dingDan.getTaocan_title());
			tv_jiage.setText("¥"+dingDan.getTaocan_price());
			tv_num.setText("x"+dingDan.getTuan_num());
		    Glide.with(mContext).load("http://travel.example/"+dingDan.getTuan_pic()).into(iv_shangpingtu);
			ll_pingjia.addView(view);
			iv1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Writes the shared field rather than a per-row object, because the group-buy
					// layout has only one row.
					xing=1;
					iv1.setBackgroundResource(R.drawable.pj1);
					iv2.setBackgroundResource(R.drawable.pj2);
					iv3.setBackgroundResource(R.drawable.pj2);
					iv4.setBackgroundResource(R.drawable.pj2);
					iv5.setBackgroundResource(R.drawable.pj2);
				}
			});
			iv2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					xing=2;
					iv1.setBackgroundResource(R.drawable.pj1);
					iv2.setBackgroundResource(R.drawable.pj1);
					iv3.setBackgroundResource(R.drawable.pj2);
					iv4.setBackgroundResource(R.drawable.pj2);
					iv5.setBackgroundResource(R.drawable.pj2);
				}
			});
			iv3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					xing=3;
					iv1.setBackgroundResource(R.drawable.pj1);
					iv2.setBackgroundResource(R.drawable.pj1);
					iv3.setBackgroundResource(R.drawable.pj1);
					iv4.setBackgroundResource(R.drawable.pj2);
					iv5.setBackgroundResource(R.drawable.pj2);
					
				}
			});
			iv4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					xing=4;
					iv1.setBackgroundResource(R.drawable.pj1);
					iv2.setBackgroundResource(R.drawable.pj1);
					iv3.setBackgroundResource(R.drawable.pj1);
					iv4.setBackgroundResource(R.drawable.pj1);
					iv5.setBackgroundResource(R.drawable.pj2);
				}
			});
			iv5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					xing=5;
					iv1.setBackgroundResource(R.drawable.pj1);
					iv2.setBackgroundResource(R.drawable.pj1);
					iv3.setBackgroundResource(R.drawable.pj1);
					iv4.setBackgroundResource(R.drawable.pj1);
					iv5.setBackgroundResource(R.drawable.pj1);
				}
			});
			
		}
	
		
		
		// Registered after either branch, so the same handler serves both layouts.
		tv_tijiao.setOnClickListener(this);
	}
	
	/**
	 * Sends uid and the order tag with every request. Shop items send str as the "sp" JSON array.
	 * Group-buy sends xing as "star_level" and str as "content".
	 */
	private void pingjia(String str){
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("tag", tag);
		if (type.equals("1")) {
			Log.i("pingjai_sp", uid+"=="+tag+"=="+str);
			params.addBodyParameter("sp", str);
		}else {
			Log.i("pingjai_tg", "----");
			params.addBodyParameter("star_level", xing+"");
			params.addBodyParameter("content", str);
		}
		utils.send(HttpRequest.HttpMethod.POST,"http://travel.example/index.php?s=/Home/Api/orderComment", params,new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The dialog opened in onStart is closed on both failure and success; on failure
				// only a log line is written and the page stays open.
				dissRoundProcessDialog();
				Log.i("pingjai_error", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				Log.i("pingjai", arg0.result);
				RetBase base=JSON.parseObject(arg0.result, RetBase.class);
				// Error 0 closes the page. The server message is toasted in every success case, so
				// a rejection is shown while the page stays open.
				if (base.getError()==0) {
					finish();
				}
				ShowToast.showToast(mContext, base.getMsg());
			}
		});
	}
	
	/**
	 * Group-buy check: a missing rating is reported before empty text. This text is not trimmed,
	 * so a box holding only spaces passes.
	 */
	private boolean ifNull(String str){
		boolean bool=false;
		if (xing==0) {
			ShowToast.showToast(mContext, "请选择星级");
		}else if (str.equals("")) {
			ShowToast.showToast(mContext, "请输入评价内容");
		}else {
			bool=true;
		}
		return bool;
	}
	boolean bool=true;
	/**
	 * Stops at the first empty trimmed box with a toast. It also copies each trimmed text into the
	 * matching jsons entry, so a submit must run it before building the array.
	 */
	private boolean ifNUll2(){
		bool=true;
		for (int i = 0; i < texts.size(); i++) {
			EditText et=texts.get(i);
			String str=et.getText().toString().trim();
			if (str.equals("")) {
				ShowToast.showToast(mContext, "请输入评价内容");
				bool=false;
				break;
			}else {
				jsons.get(i).setContent(str);
			}
		}
		return bool;
	}
	
	boolean bool2=true;
	/**
	 * Fails on the first row whose level is 0, meaning no star was tapped for that row.
	 */
	private boolean ifNUll3(){
		bool2=true;
		for (int i = 0; i < jsons.size(); i++) {
			PingJiaJSON json=jsons.get(i);
			int level = json.getStar_level();
			if (level==0) {
				ShowToast.showToast(mContext, "请选择星级");
				bool2=false;
				break;
			}
		}
		return bool2;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tijiao:
			if (type.equals("1")) {
				// The rating check runs first and && stops on failure, so text is only copied into
				// jsons once every row has a rating.
				if (ifNUll3()&&ifNUll2()) {
					StringBuffer sb=new StringBuffer();
					sb.append("[");
					for (int i = 0; i < jsons.size(); i++) {
						PingJiaJSON js=jsons.get(i);
						sb.append("{");
						// goodid and star_level are written as quoted strings. Content goes
						// through JSON.toJSONString, so its quotes and escapes are encoded. Two
						// rows give, for example,
						// [{"goodid":"7","content":"ok","star_level":"5"},{"goodid":"9","content":"fine","star_level":"3"}].
						sb.append("\"goodid\":"+"\""+js.getGoodid()+"\"");
						sb.append(",");
						sb.append("\"content\":"+JSON.toJSONString(js.getContent()));
						sb.append(",");
						sb.append("\"star_level\":"+"\""+js.getStar_level()+"\"");
						// The last object is closed without a trailing comma so the array stays
						// valid JSON.
						if (i==jsons.size()-1) {
							sb.append("}");
						}else {
							sb.append("},");
						}
					}
					sb.append("]");
					pingjia(sb.toString());
					Log.i("arrry==",sb.toString());

				}
				
			}else {
				// Reads the field set only in the group-buy branch, which is the only branch that
				// reaches this line.
				String str=et_msg.getText().toString();
				if (ifNull(str)) {
					pingjia(str);
				}
			}
			break;

		default:
			break;
		}
	}
}
