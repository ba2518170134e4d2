/*
 * Shows a full-screen, untitled ruler whose scale comes from the display density and screen width,
 * and sets up the ad SDK around it. Ads are initialised only after the view is set, an
 * interstitial is shown at start only if one is already loaded, and ad resources are released when
 * the activity is destroyed.
 */
package com.zalvezo.ruler;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import cn.waps.AppConnect;

public class MeasureTapeActivity extends Activity {

	private MeasureTapeView measureTape = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 获取当前设备的屏幕分辨率，保存在DisplayMetrics对象中 
		DisplayMetrics dm = new DisplayMetrics(); 
	    // The view's scale is pixels per millimetre: density 2 gives 320 dpi, and 320/25.4 ≈ 12.6
	    // px per mm.
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
		//两个参数，一个是每毫米多少像素，一个是手机屏幕的宽度
		measureTape = new MeasureTapeView(this, dm.density*160/25.4, dm.widthPixels); 
		// The window flag and the no-title feature are set above because Android rejects
		// requestWindowFeature once content has been added.
		setContentView(measureTape); 

		AppConnect.getInstance("YOUR_WAPS_APP_ID","mumayi",this);

		AppConnect.getInstance(this).initAdInfo(); 

		//预加载插屏广告
		AppConnect.getInstance(this).initPopAd(this);
		boolean hasPopAd = AppConnect.getInstance(this).hasPopAd(this);
		if (hasPopAd){
			//显示插屏广告
			AppConnect.getInstance(this).showPopAd(this);
		}


	}

	@Override
	protected void onDestroy() {
		//释放广告资源
		AppConnect.getInstance(this).close();

		super.onDestroy();
	}	
}
