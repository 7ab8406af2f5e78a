/*
 * A bottom popup with three lists for picking a province, city and district from fixed nested
 * arrays. Each tap fills the next list. The static fields yiji and erji keep the picked province
 * and city indices between taps. The district tap writes all three names to preferences and to
 * target, then closes the popup. The arrays line up by index: shi[i] lists province i's cities and
 * qu[i][j] lists city j's districts, so their lengths must match.
 */
package com.zalranex.fanxilvyou.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.utils.SP_Utils;

/**
 * 选择收货地址的省、市、区（甘肃、青海、西藏）
 * 依次点省、市、区，选好后存入SP的 yiji（省）、erji（市）、sanji（区），并显示在target上
 */
public class ChooseAd {

	// 省
	private static final String[] sheng = { "甘肃省", "青海省", "西藏自治区" };

	// 各省的市
	private static final String[][] shi = {
			{ "兰州市", "酒泉市", "张掖市", "甘南藏族自治州" },
			{ "西宁市", "海东市", "海西蒙古族藏族自治州" },
			{ "拉萨市", "日喀则市", "林芝市" } };

	// 各市的区县
	private static final String[][][] qu = {
			{ { "城关区", "七里河区", "西固区", "安宁区" },
					{ "肃州区", "敦煌市", "瓜州县" },
					{ "甘州区", "临泽县", "高台县" },
					{ "合作市", "夏河县", "碌曲县" } },
			{ { "城东区", "城中区", "城西区", "城北区" },
					{ "乐都区", "平安区", "互助土族自治县" },
					{ "德令哈市", "格尔木市", "乌兰县" } },
			{ { "城关区", "堆龙德庆区", "达孜区", "当雄县" },
					{ "桑珠孜区", "江孜县", "定日县" },
					{ "巴宜区", "波密县", "察隅县" } } };

	// 选中的省、市
	private static int yiji, erji;

	public static void showPopupWindow(final Context context, View anchor, final TextView target) {
		View view = LayoutInflater.from(context).inflate(R.layout.pw_choose_ad, null);
		// The last argument makes the popup focusable.
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 点外面关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		popupWindow.setOutsideTouchable(true);

		ListView lv_sheng = (ListView) view.findViewById(R.id.lv_sheng);
		final ListView lv_shi = (ListView) view.findViewById(R.id.lv_shi);
		final ListView lv_qu = (ListView) view.findViewById(R.id.lv_qu);
		// The city and district lists stay empty until a province is tapped, so yiji is set before
		// any index into shi or qu is used.
		lv_sheng.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, sheng));

		// 点省，显示它的市
		lv_sheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				yiji = position;
				lv_shi.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, shi[position]));
				// The district list is emptied when the province changes, so a district can only
				// be tapped after a city of the new province has set erji.
				lv_qu.setAdapter(null);
			}
		});
		// 点市，显示它的区县
		lv_shi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				erji = position;
				lv_qu.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, qu[yiji][position]));
			}
		});
		// 点区县，保存并关闭
		lv_qu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Names are stored, not indices, under the keys yiji, erji and sanji.
				new SP_Utils(context, "yiji").setData(sheng[yiji]);
				new SP_Utils(context, "erji").setData(shi[yiji][erji]);
				new SP_Utils(context, "sanji").setData(qu[yiji][erji][position]);
				// Example: tapping 青海省, 西宁市 and 城中区 gives indices 1, 0 and 1, and target shows
				// "青海省 西宁市 城中区".
				target.setText(sheng[yiji] + " " + shi[yiji][erji] + " " + qu[yiji][erji][position]);
				popupWindow.dismiss();
			}
		});

		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

}
