/*
 * Static device helpers for network state, overlay permission, screen size, RAM size, package
 * lookup and toasts. Most take their Context from the PhoneCleanerApplication instance rather than
 * a parameter. Several fall back to a fixed value (false, 400 or -1) when a lookup fails.
 */
package phone.optimizer.speed.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import phone.optimizer.speed.PhoneCleanerApplication;

public class DeviceUtil {
    /**
     * Static and overwritten by every isNetworkConnected call, so it holds the last result seen by
     * any caller.
     */
    private static NetworkInfo activeNetworkInfo;
    
    public static boolean isNetworkConnected(Context con) {
	    try {
	    	ConnectivityManager cm =
	                (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
	 
	        activeNetworkInfo = cm.getActiveNetworkInfo();
	        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
	            return true;
	        }
	        return false;
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return false;
	}
    
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean canDrawOverlays() {
    	// Below API 23 the overlay permission is granted at install, so no runtime check is made.
    	if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
    		return true;
    	return Settings.canDrawOverlays(PhoneCleanerApplication.getInstance().getApplicationContext());
    }
    
    public static int getScreenWidth(){
    	// This default of 400 is what the method returns if getting the display throws.
    	int width = 400;
    	try{
	    	Display display = ((WindowManager) PhoneCleanerApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        // HONEYCOMB_MR1 is API 12, so getSize is used from API 13 on.
	        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1){
	        	Point size = new Point();
	            display.getSize(size);
	            width = size.x;
	        }else{
	        	width = display.getWidth();  // deprecated
	        }
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
        return width;
    }
    
    public static int getScreenHeight(){
    	int height = 400;
    	try{
	    	Display display = ((WindowManager) PhoneCleanerApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1){
	        	Point size = new Point();
	            display.getSize(size);
	            height = size.y;
	        }else{
	        	height = display.getHeight();  // deprecated
	        }
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
        return height;
    }
    
    // Reads MemTotal (in kB) from /proc/meminfo and returns it in bytes, -1 on read failure
    public static long getTotalMemory(){  
        long bytes = -1;  
        try {  
            FileReader fileReader = new FileReader("/proc/meminfo");  
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);  
            // The first line of /proc/meminfo reads like "MemTotal: 3926712 kB"; splitting on
            // whitespace puts the number in tokens[1], giving 3926712 × 1024 = 4020953088 bytes.
            String []tokens = bufferedReader.readLine().split("\\s+");  
            // The 1024L factor makes the multiplication long, so totals above 2 GB don't overflow
            // int.
            bytes = Integer.valueOf(tokens[1]) * 1024L;  
            bufferedReader.close();  
        }catch (IOException e) {  
        }  
        return bytes;  
    }  
      
    public static long getAvailableMemory(Context c) {  
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
        ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);  
        activityManager.getMemoryInfo(mi);  
        // availMem is in bytes; RamScanner divides it into MB.
        return mi.availMem;  
    } 
    
    /**
     * Returns the smallest 512 MB step strictly above mb, up to 6144: 2900 → 3072, and an exact
     * 3072 → 3584. An mb of 6144 or more is returned unchanged.
     */
    public static int roundUpMemoryMb(long mb) {  
        long [] rounding_targets = {512, 1024, 1024 + 512, 1024 * 2, 1024 * 2 + 512, 1024 * 3, 1024 * 3 + 512, 1024 * 4, 1024 * 4 + 512, 1024 * 5, 1024 * 5 + 512, 1024 * 6};  
        for (long target: rounding_targets) {  
            if (target > mb) {  
                return (int) target;  
            }  
        }  
        return (int) mb;  
    }  
    
    public static boolean isPackageInstalled(String packagename) {
    	try{
    		PackageManager pm = PhoneCleanerApplication.getInstance().getPackageManager();
    		// Only whether the lookup throws matters; the returned info is discarded.
    		pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
    		return true;
    	}catch(PackageManager.NameNotFoundException e){
    		return false;
    	}
    }
    
    public static void showToast(String msg){
    	// Toast needs a thread with a Looper, so call this from the main thread.
    	Toast.makeText(PhoneCleanerApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
