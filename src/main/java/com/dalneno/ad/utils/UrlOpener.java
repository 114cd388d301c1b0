/*
 * Sends a URL to the right Android app. openLink and openLinkWithFallback first pass the URL
 * through UrlNormalizer and UrlRedirectResolver, and keep the raw URL when the resolved one is
 * empty. Store links then go to openInPlayStore, which uses the store app if installed and a plain
 * VIEW intent otherwise. Other links go either to DalnenoBrowser or to openWebUrl, which tries
 * Chrome, then the first resolved browser activity, then any VIEW handler. Non-http URLs are kept
 * inside this app. A failed start is caught, and some paths post a Toast on the main looper.
 */
package com.dalneno.ad.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalneno.ad.common.DalnenoBrowser;

import java.util.List;

public class UrlOpener {
	
	public static final String[] playHosts = new String[]{"play.google.com","market.android.com"};
	
	/**
	 * Returns false for a null context or an empty name, without querying the package manager.
	 */
	public static boolean isPackageInstalled(Context context, String packageName){
		if(context == null || TextUtils.isEmpty(packageName)) return false;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			// getPackageInfo throws when the package is absent; the catch turns that into false.
			pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			return false;
		}
		return pi != null;
	}
	
	
	/**
	 * 打开链接，商店链接用商店app打开，其余交给内置浏览器打开。
	 * @param context 最好是一个Activity类型的Context
	 */
	public static void openLink(Context context, String url, int urlOpenStyle){
		// If the resolver returns an empty result, the caller's URL is used unchanged.
		String finalUrl = UrlRedirectResolver.resolve(context, UrlNormalizer.normalize(url));
		if(!TextUtils.isEmpty(finalUrl)) url = finalUrl;
		if(isPlayStoreUrl(url)){
			openInPlayStore(context, url);
		}else{
			DalnenoBrowser.open(context, url, urlOpenStyle);
		}
	}
	
	/**
	 * 打开链接，如是http开头，
	 * 默认会优先用Chrome打开，如果没安装，尝试用默认打开，最后才是选择所有网页浏览器打开。
	 * @param context 最好是一个Activity类型的Context
	 */
	public static void openLinkWithFallback(Context context, String originUrl, int urlOpenStyle){
		String finalUrl = UrlRedirectResolver.resolve(context, UrlNormalizer.normalize(originUrl));
		if(!TextUtils.isEmpty(finalUrl)) originUrl = finalUrl;
		if(isPlayStoreUrl(originUrl))
			openInPlayStore(context, originUrl);
		else
			openWebUrl(context, originUrl);
	}
	
	/**
	 * 是否是http或者https url
	 */
	public static boolean isHttpUrl(String url){
		return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
	}
	
	/**
	 * 是否是googleplay url
	 */
	public static boolean isPlayStoreUrl(String url){
		return !TextUtils.isEmpty(url) && (url.startsWith("market://") || url.startsWith("https://play.google.com") || url.startsWith("http://play.google.com"));
	}
	
	/**
	 * 打开商店app，如未安装，则调用打开网页方法(openInAnyBrowser)
	 */
	public static void openInPlayStore(Context context, String url){
		// The store's launch intent is retargeted to its URL handler activity with the URL as
		// data. Any exception on this path is only printed, with no browser fallback.
		if(isPackageInstalled(context, "com.android.vending")){
			try{
			    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
			    intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
			    intent.setData(Uri.parse(url));
			    context.startActivity(intent);
			}catch(Exception e){e.printStackTrace();}
		}else openInAnyBrowser(context, url);
	}
	
	/**
	 * 调用默认浏览器打开网页，如chrome > default > anyone
	 */
	public static void openWebUrl(final Context context, String originUrl){
		if(isHttpUrl(originUrl))
		{
			//先尝试用Chrome打开
			if(isChromeInstalled(context, originUrl))
			{
				openInChrome(context, originUrl);
				return;
			}
			
			//找系统默认浏览器打开
			String defaultBrowserPackage = null;
			String defaultBrowserActivity = null;
			// A null result leaves both names null, which the empty check below routes to
			// openInAnyBrowser.
			ActivityInfo browser = UrlOpener.findDefaultBrowser(context);
			if(browser != null){
				defaultBrowserPackage = browser.packageName;
				defaultBrowserActivity = browser.name;
			} 
			if(TextUtils.isEmpty(defaultBrowserPackage) || TextUtils.isEmpty(defaultBrowserActivity)){
				openInAnyBrowser(context, originUrl);
			}else{
				// Checks both that the package exists and that the explicit component resolves
				// before targeting it; otherwise it uses a generic VIEW intent.
				if(isPackageInstalled(context, defaultBrowserPackage) && canOpenActivity(context, defaultBrowserPackage, defaultBrowserActivity))
					openInBrowserActivity(context, defaultBrowserPackage, defaultBrowserActivity, originUrl);
				else
					openInAnyBrowser(context, originUrl);
			}
		}else{
			UrlOpener.openInApp(context, originUrl);
		}
	}
	
	/**
	 * 应用内跳转
	 */
	public static void openInApp(Context context, String url){
		Intent intent = null;
		try {
			intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; an
			// Activity context keeps the new screen in its current task.
			if(context != null && !( context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// setPackage limits resolution to this app, so no other app can receive the URL.
			intent.setPackage(context.getPackageName());
			context.startActivity(intent);
		} catch (Exception e) {
			// The action was set in the constructor, so this holds whenever the intent was built.
			// The Toast is posted to the main looper because the caller may be on another thread.
			if(intent != null && intent.getAction().equals("android.intent.action.VIEW")){
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "没有可跳转的页面", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	
	/**
	 * 调用所有网页浏览器打开网页
	 */
	public static void openInAnyBrowser(final Context context, String url){
		Intent intent = null;
		try {
			intent = new Intent();
			if(context != null && !( context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// No package or component is set, so the system chooses among every app that handles
			// VIEW for this URI.
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
			if(intent != null && intent.getAction().equals("android.intent.action.VIEW")){
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "没有网页浏览器", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	
	
	/**
	 * 通过指定的网页浏览器打开网页
	 */
	public static void openInBrowserActivity(final Context context, String packageName, String activityName, String url){
		Intent intent = null;
		try{
	        intent = new Intent();
	        intent.setAction(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse(url));
	        // An explicit component makes the start fail, rather than fall back, if that activity
	        // cannot be launched.
	        intent.setClassName(packageName, activityName);
			if(context != null && !( context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent);
		}catch(Exception e){
			if(intent != null && intent.getAction().equals("android.intent.action.VIEW")){
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "No browser found", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	
	/**
	 * 指定的package中的activityName是否能被调用访问
	 */
	public static boolean canOpenActivity(Context context, String packageName, String activityName){
		if(context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(activityName)) return false;
		Intent intent = new Intent();
		intent.setClassName(packageName, activityName);
		// An explicit class name either resolves to that one activity or gives null.
		return context.getPackageManager().resolveActivity(intent, 0) != null;
	}
	
	/**
	 * Android系统设置默认浏览器
	 */
	public static ActivityInfo findDefaultBrowser(Context context) {
		try {
	        final Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.addCategory(Intent.CATEGORY_DEFAULT);
	        intent.addCategory(Intent.CATEGORY_BROWSABLE);
	        // An http URI with the BROWSABLE category matches activities that can show web pages.
	        intent.setDataAndType(Uri.parse("http://"), null);

	        PackageManager packageManager = context.getPackageManager();
	        @SuppressWarnings("deprecation")
			List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
	        // Returns the first entry of the package manager's list; an empty list or an exception
	        // gives null.
	        if (resolveInfo.size() > 0) {
	            ResolveInfo browserInfo = resolveInfo.get(0);
	            ActivityInfo activityInfo = browserInfo.activityInfo;
	            String packageName = activityInfo.packageName;
	            String activityName = activityInfo.name;
	            return activityInfo;
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
    }
	
	private static boolean isChromeInstalled(Context context, String url){
		// The result depends only on whether the Chrome package is installed.
		if(isPackageInstalled(context, "com.android.chrome")) return true;
		return false;
	}
	
	private static void openInChrome(Context context, String url){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK is added for every context type here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setPackage("com.android.chrome");
		try {
		    context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
		    openInAnyBrowser(context, url);
		}
	}

}
