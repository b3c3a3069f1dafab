package com.cn.jj.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cn.jj.R;
import com.cn.jj.activity.WebViewActivityV2;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.factory.DialogFactory;
import com.cn.jj.utils.DateTimeUtils;
import com.cn.jj.utils.wxConfig;
import com.cn.jj.view.PopWindow;
import com.cn.jj.view.VersionCallBackInterface;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class common {
	 public static long timeFlag = -1;

	/**
	 * Sends a broadcast aimed at the system settings app-widget provider; a cancelled
	 * PendingIntent is only logged.
	 */
	public static final void openGPS(Context mContext) {
		Intent GPSIntent = new Intent();
		GPSIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
		GPSIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(mContext, 0, GPSIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	/* 检查定位(GPS或网络)是否打开 */
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位
		boolean gps = locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络确定的位置
		boolean network = locationManager
				.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
		if (gps || network) {
			return true;
		}
		return false;
	}
	
	
	  public static void expireDatPop(final Context context){
		  
		  // expireDat holds epoch milliseconds as text; a missing value shows nothing and an
		  // unparsable one is silently ignored.
		  String expireDate = PreferencesUtils.getString(context, "expireDat","");
			if(!TextUtils.isEmpty(expireDate)){
				 
				try {
					Long now = new Date().getTime();
					Long et = Long.parseLong(expireDate);
					Long rt = et - now;
					// Integer division plus one rounds up, e.g. 36 hours left gives 1 + 1 = 2
					// days, 10 hours gives 0 + 1 = 1. Division truncates toward zero, so up to a
					// day past expiry still reads 1.
					Long day =rt/(24*60*60*1000)+1;
					// Any result of 25 or less shows the popup, including the zero and negative
					// values after expiry.
					if(day <= 25){
						String person="您的服务费"+DateTimeUtils.diffZhuanDate(expireDate, "yyyy-MM-dd")
								+"到期，还剩"+day+"天，到期后将关闭发布功能，为不耽误您的使用，请及时续费。";
						person += "畅行通现推出一次性交两年送一年服务费，交三年送三年服务费，交四年送十年服务费，交五年送十五年服务费，交五年者可办过户手续！";
						new PopWindow(context).show("到期提醒", person);
					}
				} catch (Exception e) {
					
				}
			}
	  }
	  
	  
	  public static void showAD(final Context context){
				 int everyLoginShow = PreferencesUtils.getInt(context, "everyLoginShow",0);//1每次都显示，否则每天只显示一次
				 
				 String adDesc = PreferencesUtils.getString(context, "adDesc","");
				 String detailsAdHref = PreferencesUtils.getString(context, "detailsAdHref","");
				 final String adName = PreferencesUtils.getString(context, "adName","");
				 final String adType = PreferencesUtils.getString(context, "adType","");
				 String adImageUrl = PreferencesUtils.getString(context, "adImageUrl","");
				 String adBtnName = PreferencesUtils.getString(context, "adBtnName","");
				 String username = PreferencesUtils.getString(context, "username","");
				 // Built from a fixed prefix, so it is never empty and the guard below depends
				 // only on adName.
				 final String adHref = "http://shop.example/h5/o2o_singleshop_uniapp/#/?username="+username+"&goodsId="+adType;
				 Long lastShowAdTime = PreferencesUtils.getLong(context, "lastShowAdTime",0);
				 Long nowTime =  System.currentTimeMillis();
				 
				 if(!TextUtils.isEmpty(adHref) && !TextUtils.isEmpty(adName)){
					 
					 boolean isTimeLong = false;
					 // When not shown on every login, an ad already shown on the same day as
					 // lastShowAdTime is skipped.
					 if(1  != everyLoginShow ){  //非一直展示
						 
						 //是否是同一天
						 isTimeLong = DateTimeUtils.isSameDayOfMillis(lastShowAdTime, nowTime);
					 }
					 
					 if(isTimeLong){
						 return;
					 }
					 
					try{
						
						final PopWindow  popWindow = new PopWindow(context);
						// The show time is recorded right after show returns, not when the user
						// taps, so a dismissed ad still counts for the day.
						popWindow.show(adName, adDesc, adImageUrl,adBtnName,true,true,true, new VersionCallBackInterface() {
							
							@Override
							public void onSuccess() {
								
							}
							
							@Override
							public void onFail() {
								
							}
							
							@Override
							public void doSure() {
								Intent adIntent=new Intent(context,WebViewActivityV2.class);
								
								// adType "0" opens the details link titled with the ad name; an
								// empty or any other type opens the link built above with an empty
								// title.
								if(TextUtils.isEmpty(adType) || !adType.equals("0")){
									adIntent.putExtra("url", adHref);
									adIntent.putExtra("title","");
								}else{
									adIntent.putExtra("url", detailsAdHref);
									adIntent.putExtra("title",adName);
								}
								
								adIntent.putExtra("isNet", 1);
								adIntent.putExtra("isShowBack", 1);
								adIntent.putExtra("needLocation", 0);
								context.startActivity(adIntent);
							}
							
							@Override
							public void doShare(View myEditText) {
								 DialogFactory.showShareDialog(context);
							}
							
							@Override
							public void doCancel() {
								
							}
						});
						
						
						
						//记录下显示时间
						PreferencesUtils.putLong(context, "lastShowAdTime",System.currentTimeMillis());
						
					}catch(Exception ex){
						
					}
				 }
	  }
	  
	  
	  public static void showSysShare2(Context context){
		  showSysShareReal(context, 1);
	  }
	  
	 
	  /**
	   * The context must be an Activity or the cast throws. The window is dimmed behind a bottom
	   * popup, and each closing path restores alpha 1.0 before dismissing.
	   */
	  public static void showSysShare2(final Context context,View view){
		  
		  final Activity activity= (Activity)context;
		  
		  final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		  View photoChooseView = View.inflate(context, R.layout.popupwindow_wx,null);
		  final PopupWindow updateHeadPopup = new PopupWindow(photoChooseView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		 
		  
		  photoChooseView.findViewById(R.id.tv_my_camera).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					 params.alpha = 1.0f;
					 ((Activity)context).getWindow().setAttributes(params);
					 updateHeadPopup.dismiss();
					 showSysShareReal(context, 1);
				}
			});
			
			// Unlike the session option, this one shares without dismissing the popup or restoring
			// the window alpha.
			photoChooseView.findViewById(R.id.tv_my_album).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					showSysShareReal(context, 2);
				}
			});
			
			photoChooseView.findViewById(R.id.tv_my_cancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					 params.alpha = 1.0f;
					 ((Activity)context).getWindow().setAttributes(params);
					 updateHeadPopup.dismiss();
				}
			});

		  photoChooseView.findViewById(R.id.view_my_updateicon).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 params.alpha = 1.0f;
				 ((Activity)context).getWindow().setAttributes(params);
				 updateHeadPopup.dismiss();
			}
		});
		  // Dimming is applied only after every listener that undoes it is wired, just before the
		  // popup appears.
		  params.alpha = 0.5f;
		  activity.getWindow().setAttributes(params);
		  updateHeadPopup.setAnimationStyle(R.style.AnimBottom);
		  updateHeadPopup.showAtLocation(view,Gravity.BOTTOM,0, 0);
	  
	  }
	  
      public static void showChangeCty(final Context context){
    	  String city = PreferencesUtils.getString(context, "city","");
    	  final String c = city;
    	  String province = PreferencesUtils.getString(context, "province","");
    	  final String p = province;
    	  String country = PreferencesUtils.getString(context, "county","");
    	  final String county = country;
    	  
    	  try{
			
			final PopWindow  popWindow = new PopWindow(context);
			String title = "切换城市";
			String content="您当前城市为"+c+"，是否切换？";
			// Writing lastShowAdTime after this popup also makes showAD treat the ad as shown that
			// day.
			popWindow.show(title, content, null,"切换",true,true, new VersionCallBackInterface() {
				
				@Override
				public void onSuccess() {
					
				}
				
				@Override
				public void onFail() {
					
				}
				
				@Override
				public void doSure() {
					EventBus.getDefault().post(new CityEvent("star", p, c, county));
				}
				
				@Override
				public void doShare(View myEditText) {
					
				}

				@Override
				public void doCancel() {
					
				}
			});
			
			//记录下显示时间
			PreferencesUtils.putLong(context, "lastShowAdTime", System.currentTimeMillis());
			
		}catch(Exception ex){
			
		}
	 }
      
      
      public static void showChangeCtyCar(final Context context){
    	  String city = PreferencesUtils.getString(context, "city","");
    	  final String c = city;
    	  String province = PreferencesUtils.getString(context, "province","");
    	  final String p = province;
    	  String country = PreferencesUtils.getString(context, "county","");
    	  final String county = country;
    	  try{
			
			final PopWindow  popWindow = new PopWindow(context);
			String title = "冷链切换城市";
			String content="您当前城市为"+p+c+"，是否切换？";
			popWindow.show(title, content, null,"切换",true,true, new VersionCallBackInterface() {
				
				@Override
				public void onSuccess() {
					
				}
				
				@Override
				public void onFail() {
					
				}
				
				@Override
				public void doSure() {
					EventBus.getDefault().post(new CityEvent("car_city_star", p, p, county));
				}
				
				@Override
				public void doShare(View myEditText) {
					
				}

				@Override
				public void doCancel() {
					
				}
			});
			
			//记录下显示时间
			PreferencesUtils.putLong(context, "lastShowAdTime", System.currentTimeMillis());
			
		}catch(Exception ex){
			
		}
	 }

	  
       public static void showSysShareReal(final Context context,final int scene){
    	  String adName = PreferencesUtils.getString(context, "adName");
    	  String adNote = PreferencesUtils.getString(context, "adNote");
    	  // A note stored as the literal text "null" is treated as empty.
    	  if(TextUtils.isEmpty(adNote) || "null".equalsIgnoreCase(adNote)){
    		  adNote ="";
    	  }
    	  String adHref = PreferencesUtils.getString(context, "adHref");
    	  String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
    	  IWXAPI api = WXAPIFactory.createWXAPI(context,wxConfig.getWxAppId(context));
		  WXWebpageObject webpage = new WXWebpageObject();
		  webpage.webpageUrl = adHref;
		  WXMediaMessage msg = new WXMediaMessage(webpage);
		  msg.title = adName;
		  msg.description = adNote;
		  
		  // The thumbnail is scaled to 150x150 and the unscaled source is recycled; bmpToByteArray
		  // then recycles the scaled copy after encoding it.
		  Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_code);
		  Bitmap bmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
		  thumb.recycle();
		  msg.thumbData = common.bmpToByteArray(bmp, true);
		  
		  SendMessageToWX.Req req = new SendMessageToWX.Req();
		  // The transaction is the type followed by the current millis, which tells separate share
		  // requests apart.
		  req.transaction = buildTransaction("webpage");
		  req.message = msg;
			
		  // Scene 2 posts to the WeChat timeline; any other value, including 1, sends to a chat
		  // session.
		  if(2 == scene){
			  req.scene = SendMessageToWX.Req.WXSceneTimeline;
		  }else{
			  req.scene = SendMessageToWX.Req.WXSceneSession;
		  }
		  api.sendReq(req);
		  
	  }
       
       /**
        * Same popup as showSysShare2, but both share options send the fixed app link through
        * showSysShareReal2.
        */
       public static void showSysShare(final Context context,View view){
 		  
		  final Activity activity= (Activity)context;
		  
		  final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		  View photoChooseView = View.inflate(context, R.layout.popupwindow_wx,null);
		  final PopupWindow updateHeadPopup = new PopupWindow(photoChooseView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		 
		  
		  photoChooseView.findViewById(R.id.tv_my_camera).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					 params.alpha = 1.0f;
					 ((Activity)context).getWindow().setAttributes(params);
					 updateHeadPopup.dismiss();
					 showSysShareReal2(context, 1);
				}
			});
			
			photoChooseView.findViewById(R.id.tv_my_album).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					showSysShareReal2(context, 2);
				}
			});
			
			photoChooseView.findViewById(R.id.tv_my_cancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					 params.alpha = 1.0f;
					 ((Activity)context).getWindow().setAttributes(params);
					 updateHeadPopup.dismiss();
				}
			});

		  photoChooseView.findViewById(R.id.view_my_updateicon).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 params.alpha = 1.0f;
				 ((Activity)context).getWindow().setAttributes(params);
				 updateHeadPopup.dismiss();
			}
		});
		  params.alpha = 0.5f;
		  activity.getWindow().setAttributes(params);
		  updateHeadPopup.setAnimationStyle(R.style.AnimBottom);
		  updateHeadPopup.showAtLocation(view,Gravity.BOTTOM,0, 0);
	  
	  }
       
       public static void showSysShareReal2(final Context context,final int scene){
     	  IWXAPI api = WXAPIFactory.createWXAPI(context,wxConfig.getWxAppId(context));
     	  String url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.cn.jj";
 		  WXWebpageObject webpage = new WXWebpageObject();
 		  webpage.webpageUrl = url;
 		  WXMediaMessage msg = new WXMediaMessage(webpage);
 		  msg.title = "畅行通太好用了,再也不用担心配不到货啦!";
 		  msg.description = "司机朋友们都快来试试吧!";
 		  
 		  Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_code);
 		  Bitmap bmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
 		  thumb.recycle();
 		  msg.thumbData = common.bmpToByteArray(bmp, true);
 		  
 		  SendMessageToWX.Req req = new SendMessageToWX.Req();
 		  req.transaction = buildTransaction("webpage");
 		  req.message = msg;
 			
 		  if(2 == scene){
 			  req.scene = SendMessageToWX.Req.WXSceneTimeline;
 		  }else{
 			  req.scene = SendMessageToWX.Req.WXSceneSession;
 		  }
 		  api.sendReq(req);
 		  
     	}
       
       
       private static String buildTransaction(final String type) {
 		// A null type yields the millis alone.
 		return (type == null) ? String.valueOf(System.currentTimeMillis())
 				: type + System.currentTimeMillis();
 	  }
       
       
   /**
	 * 将Bitmap压缩为PNG并转为byte[]数组
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The quality value of 100 is ignored for PNG, which is lossless.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Compression finishes before recycling, so the bitmap is unusable to the caller only
		// after its bytes are taken.
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect on the bytes already copied out.
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
