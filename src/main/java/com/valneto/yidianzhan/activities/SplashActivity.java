/*
 * Splash screen that pages through three images and then moves on to ChargeManMainActivity. The
 * move can come from tapping the third image, from the version check callbacks or from the notice
 * dialog's button. Each of these goes through leaveAfterDelay, which clears canLeave and posts the
 * switch a few milliseconds later, finishing the splash so it does not stay on the back stack.
 * version() fetches the server's version fields and leaves only when the installed version number
 * is not lower, or when the request fails. initPushSetting registers with the Baidu push service
 * and installs a custom notification layout.
 */
package com.valneto.yidianzhan.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baosight.imap.rest.client.RestApp;
import com.valneto.charmam.utils.ComUtility;
import com.valneto.charmam.utils.Tools;
import com.valneto.charman.message.push.Utils;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.volley.Resolve;
import com.valneto.yidianzhan.volley.VolleyInterface;
import com.valneto.yidianzhan.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 闪屏页
 */
public class SplashActivity extends Activity {

    private static final long SPLASH_DELAY_MILLIS = 10L;
    private static Handler handle = new Handler(); 
    private RestApp app;
    private ViewPager mViewPager;
    /**
     * Set from appFilename in the version response.
     */
    private String path ;
    /**
     * Set false by leaveAfterDelay, so a late version() callback cannot start the main screen a second
     * time.
     */
    private boolean canLeave = true;
    public static void leaveBreadcrumb(final String breadcrumb) {
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        app = (RestApp) getApplication();
        mViewPager = (ViewPager) findViewById(R.id.vp_splash);
        mViewPager.setAdapter(new MyAdapter());
    }
            
    //部署Push推送服务，设置收消息通知栏
    private void initPushSetting() {
        // Push work is started only when Utils reports no existing binding, using the api_key meta
        // value that Utils reads.
        if (!Utils.hasBind(getApplicationContext())) {
            PushManager.startWork(getApplicationContext(),
                    0,
                    Utils.getMetaValue(getApplicationContext(), "api_key"));
        }
        Resources resource = this.getResources();
        String pkgName = this.getPackageName();
        // Resource ids are looked up by name at runtime; getIdentifier returns 0 for a name that
        // does not exist.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                resource.getIdentifier("notification_custom_builder",
                        "layout", pkgName),
                resource.getIdentifier("notification_icon", "id", pkgName),
                resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));
        // Notifications cancel themselves when tapped and use the default sound and vibration.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier(
                "simple_notification_icon", "drawable", pkgName));
        PushManager.setNotificationBuilder(this, 1, cBuilder);
        
    }
    
	/**
	 * Holds three prebuilt image pages. instantiateItem and destroyItem only add and remove these
	 * same views, so pages are reused and never recreated.
	 */
	class MyAdapter extends PagerAdapter {
    	List<ImageView> mImageViewList = new ArrayList<ImageView>();
    	public MyAdapter() {
    		ImageView imageView = new ImageView(SplashActivity.this);
    		imageView.setBackgroundResource(R.drawable.splash01);
    		ImageView imageView2 = new ImageView(SplashActivity.this);
    		imageView2.setBackgroundResource(R.drawable.splash02);
    		ImageView imageView3 = new ImageView(SplashActivity.this);
    		imageView3.setBackgroundResource(R.drawable.splash03);
    		// Only the last page can be tapped to leave; canLeave stops a second tap from posting
    		// another start.
    		imageView3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (canLeave) {
						leaveAfterDelay();
					}
				}
			});
    		mImageViewList.add(imageView);
    		mImageViewList.add(imageView2);
    		mImageViewList.add(imageView3);
		}
		@Override
		public int getCount() {
			// Must match the three views added in the constructor; changing one requires changing
			// the other.
			return 3;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = mImageViewList.get(position);
			container.addView(imageView);
			return imageView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
    }

    protected void goHome() {
    	 // The button leaves the splash without checking canLeave, unlike the other paths into
    	 // leaveAfterDelay.
    	 AlertDialog.Builder builer = new AlertDialog.Builder(this);
    		builer.setTitle("信息提示");
    		builer.setMessage("请您在提交Bug的同时，将SD卡根目录下的/sdcard/iMap/文件夹压缩后一起提交，以方便我们为您快速解决问题，谢谢您的支持和配合！");
    		builer.setNegativeButton("确定", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				leaveAfterDelay();
    				dialog.dismiss();
    			}
    		});
    		AlertDialog dialog = builer.create();
    		dialog.show();
    		dialog.setCancelable(false);
    }
    /**
     * Clears canLeave before scheduling, then finishes so the splash is not left on the back stack.
     */
    private void  leaveAfterDelay() {
    	canLeave = false;
		 // new Handler() binds to the calling thread's looper, so this has to run on a thread with
		 // a looper, such as the UI thread that click and dialog callbacks use.
		 new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent=new Intent(SplashActivity.this, ChargeManMainActivity.class);			
					startActivity(intent);
					finish();
				}
			}, SPLASH_DELAY_MILLIS);
    }
    private void version() {
    	String  urlString = getResources().getString(R.string.url)+"/EvreadyAPI/sys/version/1";
		VolleyRequest.jsonRequestGet(SplashActivity.this, urlString, "", 
				  new VolleyInterface(this,VolleyInterface.mObjectListener,VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccessJson(JSONObject jsonObject) {
						Log.i("------Success------", jsonObject.toString());
						Map<String, Object> mapall = (Map<String, Object>) Resolve.getInstance().json(jsonObject.toString());
						Map<String, String> map = (Map<String, String>) mapall.get("data");
						Log.e("--------status-------------", "status : " + mapall.get("status"));
						path = map.get("appFilename");
						// The server version is verMajor and verMinor joined as text, e.g. 1 and 3
						// give "13".
						String serverVersion = ""+map.get("verMajor")+map.get("verMinor");
						String localVersion = "";
						String theserverVersion = "";
						int prevIndex = 0;
						PackageManager manager = SplashActivity.this.getPackageManager(); 
						try { 
							PackageInfo info = manager.getPackageInfo(SplashActivity.this.getPackageName(), 0); 
							String thelocalVersion = info.versionName;
							int len = thelocalVersion.length();
							int index = 0;
							// Strips the dots from the installed versionName into localVersion. At
							// each dot it copies the same number of digits from serverVersion into
							// theserverVersion, so the server value gets the local dot layout for
							// the log line. Example: versionName "1.2" gives localVersion "12". At
							// the dot index is 1, so "1." is taken from "13", and the remainder
							// appended after the loop makes "1.3".
							for(int i = 0 ; i <len ;i++){
								String sub = thelocalVersion.substring(i, i+1);
								if (!sub.equals(".")) {
									localVersion = localVersion + sub;
									//版本号分割存贮
									index ++;
								}else{
									theserverVersion = theserverVersion + serverVersion.substring(prevIndex, index);
									theserverVersion = theserverVersion + ".";
									prevIndex = index;
								}
							}
						} catch (PackageManager.NameNotFoundException e) { 
							Log.d("获取版本号",e.getMessage()); 
						}
						theserverVersion = theserverVersion + serverVersion.substring(prevIndex);
						Log.i("Version", "a" + localVersion +","+ theserverVersion);
						// Versions compare as whole digit strings. Local "12" against server "13"
						// gives 12 < 13, so no exit is posted from here.
						int localNumber = ComUtility.objectToInteger(localVersion);
						int serverNumber = ComUtility.objectToInteger(serverVersion);
						//根据版本号判断是否可以继续
						if (localNumber >= serverNumber) {
							if (canLeave) {
								leaveAfterDelay();
							}
						}
						
					}
					@Override
					public void onMyError(VolleyError volleyError) {
						Log.i("------Error------", "-----");
						Log.e("--------Error status-------------", "Error status : " + volleyError.getMessage());
						// Any request error still leaves the splash; the toast is shown only when
						// the device has no network.
						if (! Tools.isNetworkConnected(SplashActivity.this)) {
							Toast.makeText(SplashActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
						}
						if (canLeave) {
							leaveAfterDelay();
						}
						
					}
             
		});
	}
}
