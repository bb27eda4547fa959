/*
 * Fills a device information screen with brand, model, Android version, resolution and IMEI, RAM
 * and storage figures, CPU details, battery level and temperature, GPU strings and an ad card.
 * onCreate sets up the layout and toolbar. onResume adds a GLSurfaceView the first time and
 * resumes it afterwards, then reruns each init method. GPU strings are only readable inside a GL
 * context, so the view's renderer reads them on the GL thread when its surface is created, stores
 * them in the activity's vendor, renderer and version fields, and posts a GpuInfo to the main
 * thread, where initGpu writes them into the views.
 */
package com.ixtavik.boost.cleaner.deviceinfo;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.AdvUtils;
import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.deviceinfo.utils.DeviceInfoUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DeviceInfoActivity extends AppCompatActivity {

	private LinearLayout llGroup;
	private FrameLayout flAdv;
	private CardView cdNativeGroup;

	//获取手机电池电量、温度
	private TextView mBattery;
	private TextView mTemperature;

	//Basic基础信息
	private ImageView mIvBasic;
	private TextView mTvBrand;
	private TextView mTvModel;
	private TextView mTvAdroid;
	private TextView mTvResolution;
	private TextView mTvImei;

	//storage存储
	private ImageView mIvStorage;
	private TextView mTvRamTotal;
	private TextView mTvRamFree;
	private TextView mTvStorageTotal;
	private TextView mTvStorageFree;

	//CPU
	private ImageView mIvCpu;
	private TextView mTvCpuModel;
	private TextView mTvCores;
	private TextView mTvClockRange;
	private TextView mTvClockSpeed;

	//GPU
	private ImageView mIvGpu;
	private TextView mTvOem;
	private TextView mTvVersion;

	//Camera
	private TextView mTvCameraBefore;
	private TextView mTvCamera;
	private ImageView mTvBattery;
	private DemoGLSurfaceView mGLSurfaceView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_info);
		initToolBar();
		llGroup = (LinearLayout)findViewById(R.id.llgroup);
		Analytics.getInstance(getApplicationContext())._sendEvent("手机信息", "Show");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The GL view is created and added to llGroup only once. Later resumes forward onResume so
		// its GL thread restarts, matching the onPause call below.
		if (mGLSurfaceView == null) {
			mGLSurfaceView = new DemoGLSurfaceView(this);
			llGroup.addView(mGLSurfaceView);
		} else {
			mGLSurfaceView.onResume();
		}
		// These init methods run on every resume, so values such as free RAM and battery level are
		// refreshed each time the screen returns to the front.
		initBasic();
		initCpu();
		initStotrage();
		initBattery();
		initAdv();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mGLSurfaceView != null) {
			mGLSurfaceView.onPause();
		}
	}

	public void initAdv() {
		cdNativeGroup = (CardView) findViewById(R.id.cd_include_navtive);
		flAdv = (FrameLayout) findViewById(R.id.fl_include_native);
		AdvUtils.setAdvView(2, cdNativeGroup, flAdv , "DeviceInfo界面");

	}


	//Toolbar初始化
	public void initToolBar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.device_info);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setElevation(0);
		// View.setElevation exists only from API 21, hence the version check. The action bar
		// elevation above is set on every version.
		if (Build.VERSION.SDK_INT >= 21) {
			toolbar.setElevation(0);
		}

		// Back navigation closes the screen and then logs the same event to both analytics
		// services.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

				Analytics.getInstance(DeviceInfoActivity.this.getApplicationContext())
						._sendEvent("手机信息", "返回");
				Firebase.getInstance(DeviceInfoActivity.this.getApplicationContext())
						.logEvent("手机信息", "返回");
			}
		});
	}

	private void initBasic(){
		//获取basic信息（品牌、型号、安卓版本、分辨率、Imei）Imei需要权限：android.permission.READ_PHONE_STATE
		mTvBrand = (TextView) findViewById(R.id.tv_brand);
		mTvBrand.setText(DeviceInfoUtils.getPhoneBrand());
		mTvModel = (TextView) findViewById(R.id.tv_model);
		mTvModel.setText(DeviceInfoUtils.getPhoneModel());
		mTvAdroid = (TextView) findViewById(R.id.tv_android);
		mTvAdroid.setText(DeviceInfoUtils.getPhoneAndroidVersion());
		mTvResolution = (TextView) findViewById(R.id.tv_resolution);
		WindowManager windowManager = getWindowManager();
		mTvResolution.setText(DeviceInfoUtils.getScreenSize(windowManager));
		mTvImei = (TextView) findViewById(R.id.tv_imei);
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		mTvImei.setText(DeviceInfoUtils.getPhoneImei(telephonyManager));
	}

	private void initStotrage(){
		//获取RAM、存储的总空间和剩余空间
		String phoneTottalSize = getResources().getString(R.string.phone_totalsize);
		String phoneFreeSize = getResources().getString(R.string.phone_freesize);

		mTvRamTotal = (TextView) findViewById(R.id.tv_ram_total);
		mTvRamFree = (TextView) findViewById(R.id.tv_ram_free);
		// The same two format strings serve RAM and storage, and each takes one value from
		// DeviceInfoUtils.
		mTvRamTotal.setText(String.format(phoneTottalSize, DeviceInfoUtils.getRamTotal(this)));
		mTvRamFree.setText(String.format(phoneFreeSize, DeviceInfoUtils.getRamFree(this)));

		mTvStorageTotal = (TextView) findViewById(R.id.tv_storage_total);
		mTvStorageFree = (TextView) findViewById(R.id.tv_storage_free);
		mTvStorageTotal.setText(String.format(phoneTottalSize, DeviceInfoUtils.getStorageTotal(this)));
		mTvStorageFree.setText(String.format(phoneFreeSize, DeviceInfoUtils.getStorageFree(this)));
	}


	private void initCpu() {
		//获取CPU型号、核心数、主频
		mTvCpuModel = (TextView) findViewById(R.id.tv_cpu_model);
		mTvCpuModel.setText(DeviceInfoUtils.getPhoneCpuModel());
		mTvCores = (TextView) findViewById(R.id.tv_cores);
		mTvCores.setText(DeviceInfoUtils.getPhoneCpuCores() + "");
		mTvClockRange = (TextView) findViewById(R.id.tv_clockrange);

		// Unit suffixes are stripped before formatting, so a minimum of "300 MHz" becomes "300".
		// The maximum loses " GHz" only if it contains that text; any other unit stays.
		String cpuSpeed = String.format(getResources().getString(R.string.cpu_speed),
				DeviceInfoUtils.getMinHz().replace(" MHz", ""), DeviceInfoUtils.getMaxHz().replace(" GHz", ""));
		mTvClockRange.setText(cpuSpeed);


	}
	/**
	 * Written by the GL thread in onSurfaceCreated and read by the DemoGLSurfaceView getters. Once
	 * the surface exists, each field holds either a GL string or "N/A".
	 */
	public String vendor=null;
	public String renderer=null;
	public String version=null;

	/**
	 * Runs on the main thread via messageHandler. The vendor goes to the OEM view, the version
	 * view shows the renderer string, and the clock speed view shows the minimum CPU frequency.
	 */
	private void initGpu(GpuInfo gpuInfo) {
		mTvOem = (TextView) findViewById(R.id.tv_oem);
		mTvOem.setText(gpuInfo.vendor);
		mTvVersion = (TextView) findViewById(R.id.tv_version);
		mTvVersion.setText(gpuInfo.renderer);
		mTvClockSpeed = (TextView) findViewById(R.id.tv_clockspeed);
		mTvClockSpeed.setText(DeviceInfoUtils.getMinHz());
	}

	/**
	 * Carries the three GL strings from the GL thread to the main thread as a Message object. Here
	 * version holds the GL_EXTENSIONS string, not GL_VERSION.
	 */
	class GpuInfo {
		public String renderer;
		public String vendor;
		public String version;

		public GpuInfo(){

		}
		public GpuInfo(String vendor,String renderer,String version){
			this.renderer=renderer;
			this.vendor=vendor;
			this.version=version;
		}
		@Override
		public String toString() {
			return "GpuInfo{" +
					"vendor='" + vendor + '\'' +
					", renderer='" + renderer + '\'' +
					", version='" + version + '\'' +
					'}';
		}


	}

	// 获取手机GPU的型号
	class DemoGLSurfaceView extends GLSurfaceView implements Renderer{
		/**
		 * Requests an RGBA config with 8 bits per channel and no depth or stencil buffer, then
		 * uses itself as renderer, which starts the GL thread.
		 */
		public DemoGLSurfaceView(Context context) {
			super(context);
			this.setEGLConfigChooser(8,8,8,8,0, 0);
			this.setRenderer(this);
		}

		/**
		 * Each getter returns "N/A" while its shared field is still null, that is, before the
		 * first onSurfaceCreated.
		 */
		public String getVendor(){
			if(vendor!=null){
				return vendor;
			}
			return "N/A";

		}

		public String getRenderer(){
			if(renderer!=null){
				return renderer;
			}
			return "N/A";
		}
		public String getVersion(){
			if(version!=null){
				return version;
			}
			return "N/A";
		}



		@Override
		public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl, EGLConfig config) {
			// Each query falls back to "N/A" when the driver returns null, so the GpuInfo built
			// here never carries a null string.
			if(gl.glGetString(GL10.GL_RENDERER)!=null){
				renderer =gl.glGetString(GL10.GL_RENDERER);
			}else {
				renderer ="N/A";

			}

			if(gl.glGetString(GL10.GL_VENDOR)!=null){
				vendor = gl.glGetString(GL10.GL_VENDOR);
			}else {
				vendor ="N/A";

			}

			if(gl.glGetString(GL10.GL_EXTENSIONS)!=null){
				version = gl.glGetString(GL10.GL_EXTENSIONS);
			}else {
				version ="N/A";
			}
			GpuInfo gpuinfo=new GpuInfo(vendor,renderer,version);

			Log.d("SystemInfo", "GL_RENDERER = " + gl.glGetString(GL10.GL_RENDERER));
			Log.d("SystemInfo", "GL_VENDOR = " + gl.glGetString(GL10.GL_VENDOR));
			Log.d("SystemInfo", "GL_VERSION = " + gl.glGetString(GL10.GL_VERSION));
			Log.i("SystemInfo", "GL_EXTENSIONS = " + gl.glGetString(GL10.GL_EXTENSIONS));
			gl.glGetString(260);

			// GPU信息交给主线程显示
			Message message=messageHandler.obtainMessage();
			message.what=1;
			message.obj=gpuinfo;
			messageHandler.sendMessage(message);
		}

		/**
		 * Built with the no-argument constructor, this Handler binds to the looper of the thread
		 * creating the view. That is the main thread, since onResume creates the view.
		 */
		android.os.Handler messageHandler=new android.os.Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				GpuInfo g= (GpuInfo) msg.obj;
				initGpu(g);
			}

		};

		/**
		 * Nothing is drawn. The surface exists only so onSurfaceCreated can run with a live
		 * context.
		 */
		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
		}

		@Override
		public void onDrawFrame(GL10 gl) {
		}

	}

	private void initBattery(){
		mBattery = (TextView) findViewById(R.id.tv_phone_battery);
		// Both values come from static fields on the application class: a level of 85 shows as
		// "85.0%" and a temperature of 312 shows as "31.2℃".
		mBattery.setText(PhotoClearApplication.level/1.0+"%");
		mTemperature = (TextView) findViewById(R.id.tv_phone_temperature);
		mTemperature.setText((PhotoClearApplication.myTemperature /10.0)+"℃");
	}
}
