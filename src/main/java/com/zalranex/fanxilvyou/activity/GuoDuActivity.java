/*
 * Shows a fullscreen splash for two seconds, then opens WelcomeActivity when the stored "tag"
 * value is empty and HomeActivity otherwise, then finishes itself.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.utils.SP_Utils;

//  过度页面
public class GuoDuActivity extends Activity {

	private Context mContext;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 setContentView(R.layout.activity_guo_du);
		 mContext=GuoDuActivity.this;
		
		new Thread(){
			
			@Override
			public void run() {
				try {
					// The two-second wait runs on a separate thread, so the splash layout still
					// draws during it.
					sleep(2*1000);
					SP_Utils spu=new SP_Utils(mContext, "tag");
					if (spu.getData().equals("")) {
						Intent in=new Intent(getApplicationContext(), WelcomeActivity.class);
						startActivity(in);
					}else {
						Intent in=new Intent(getApplicationContext(), HomeActivity.class);
						startActivity(in);
					}
					finish();
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}
			};
			
		}.start();
	}
}
