package com.brinedor.mobiledev.commonlibrary.selfads;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

public class Util {

    /**
     * A null or empty package name is a no-op.
     */
    public static void startGooglePlay(String pkgName,Context context) {
    	if(pkgName == null || pkgName.length() == 0 )
    		return;
    	
        String url = "market://details?id=" + pkgName;
        startGooglePlayByUrl(context, url);
    }
    
    public static void startGooglePlayByUrl(Context context,String url){
		Uri uri = Uri.parse(url);
		String className = null;

		Intent storeLauncher = new Intent(Intent.ACTION_MAIN);
		storeLauncher.setPackage("com.android.vending");
		storeLauncher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Finds the Play Store's launcher activity class, so the market URI can be sent straight
		// to it rather than to any app that accepts the URI.
		ComponentName component = storeLauncher.resolveActivity(context.getPackageManager());
		if (component == null) {
			className = null;
		} else {
			className = component.getClassName();
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		// A non-Activity context can only start an activity in a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// Only a real class name pins the intent to the store; otherwise any matching handler may
		// open it.
		if (className != null && !className.equals("")
				&& !className.equals("null")) {
			intent.setClassName("com.android.vending", className);
		}

		// Starting only when a handler resolves avoids an exception on devices with nothing to
		// open the URI.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		}
	}
    
    public static boolean isInstallGooglePlay(Context context) {
    	return isInstalled(context, "com.android.vending");
    }
    
    public static boolean isInstallFacebook(Context context) {
        return isInstalled(context, "com.facebook.katana");
    }

    /**
     * getPackageInfo throws when the package is absent; that exception is caught, so the method
     * returns false instead of throwing.
     */
    public static boolean isInstalled(Context context,String pkgName){
    	if(pkgName == null ){
    		return false;
    	}
    	
    	PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(pkgName,
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return packageInfo != null;
    }

    /**
     * 在浏览器打开
     */
    public static void showInExplore(String selfadUrl,Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(selfadUrl));

        // Nothing opens when no app can handle the parsed URL.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
