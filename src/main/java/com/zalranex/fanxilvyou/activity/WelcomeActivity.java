/*
 * Runs a full-screen guide that pages through the bundled images in pics, with a row of dot
 * indicators under the pager. initView stores "yes" under the "tag" preference as soon as the
 * screen opens and wires the page listener and the continue button. setData builds one image page
 * and one dot per drawable in the same loop, so child index a of ll_add_four always matches page
 * index a. onPageSelected then keeps the dots and the button in step with the current page, and
 * the button opens HomeActivity and closes this screen.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.ViewPagerAdp;
import com.zalranex.fanxilvyou.utils.SP_Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户欢迎页翻页
 */

public class WelcomeActivity extends Activity implements ViewPager.OnPageChangeListener {
    /**
     * The length of this array sets the page count, the dot count and the last-page index: with
     * four entries the last page is index 3.
     */
    private static final int[] pics = {R.drawable.wel1, R.drawable.wel2,
            R.drawable.wel3, R.drawable.wel4};

    /**
     * 引导图加载列表
     */
    private List<ImageView> imageViews;// 滑动的图片集合

    /**
     * 引导图表
     */
    private LinearLayout ll_add_four;


    private View view1;


    private Context mContext;

    /**
     * view集合
     */
    private ArrayList<View> views1;
    /**
     * 完成  tv
     */
    private ImageView tv_next;
    /**
     * viewpager适配器
     */
    private ViewPagerAdp pagerAdapter;

    /**
     * viewpager
     */
    private ViewPager pager;
    /**
     * 标记
     */
    private int location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        mContext = this;
        initView();
        setData();
    }

    private void initView() {
        // Written when the screen is created, whether or not the user pages through to the end.
        new SP_Utils(mContext, "tag").setData("yes");
        imageViews = new ArrayList<>();
        imageViews.clear();
        tv_next = (ImageView) findViewById(R.id.tv_next);
        ll_add_four = (LinearLayout) findViewById(R.id.ll_add_four);
        pager = (ViewPager) findViewById(R.id.pager);
        // onPageSelected is not called for the first page shown, so the starting dot colours come
        // from setData instead.
        pager.setOnPageChangeListener(this);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HomeActivity.class);
                startActivity(intent);
                // Finishing here means pressing back on the home screen does not return to the
                // guide.
                finish();
            }
        });
    }

    private void setData() {
        // Clearing the lists and the dot row first keeps a repeated call from duplicating pages or
        // dots.
        imageViews.clear();
        views1 = new ArrayList<View>();
        views1.clear();
        ll_add_four.removeAllViews();
        for (int i = 0; i < pics.length; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Glide loads the drawable into the view asynchronously, so each page may fill in
            // after the pager is shown.
            Glide.with(mContext).load(pics[i]).into(imageView);
            view1 = View.inflate(mContext, R.layout.linshiview, null);
            views1.add(view1);
            ImageView iv;
            // Dot 0 starts red because page 0 is shown first and no selection event fires for it.
            if (i == 0) {// 设置图片点点 红色,第0页为红色
                iv = new ImageView(mContext);
                iv.setBackgroundResource(R.drawable.dot_red);
            } else {
                iv = new ImageView(mContext);
                iv.setBackgroundResource(R.drawable.dot_white);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, 12 on each side, so the dot gap changes with screen
            // density.
            params.setMargins(12, 0, 12, 0); // 圆点左右间隔
            iv.setLayoutParams(params);
            imageViews.add(imageView);
            ll_add_four.addView(iv);
        }

        // Only the image pages are handed to the adapter, so the page count equals pics.length.
        pagerAdapter = new ViewPagerAdp(imageViews, mContext);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        location = i;
        // With four images, selecting page 3 shows the continue button; swiping back to page 2
        // hides it again.
        if (i == pics.length - 1) {
            tv_next.setVisibility(View.VISIBLE);
        } else {
            tv_next.setVisibility(View.GONE);
        }
        // For example, selecting page 2 turns child 2 red and children 0, 1 and 3 white. The cast
        // holds because setData adds only ImageView dots to this row.
        for (int a = 0; a < ll_add_four.getChildCount(); a++) {
            location = i;
            if (a == location) {
                ((ImageView) ll_add_four.getChildAt(a))
                        .setBackgroundResource(R.drawable.dot_red);
            } else {
                ((ImageView) ll_add_four.getChildAt(a))
                        .setBackgroundResource(R.drawable.dot_white);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
