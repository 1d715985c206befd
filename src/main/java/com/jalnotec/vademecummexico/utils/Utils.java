/*
 * Static helpers built on the application context from App: copying one stream into another,
 * turning resource names into id numbers, and tracking launches per app version in private shared
 * preferences. isFirstExecution both reads and writes the stored version code and launch counter,
 * so its result depends on earlier calls.
 */
package com.jalnotec.vademecummexico.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jalnotec.vademecummexico.App;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    private static final String PREFERENCES = "_PREFS";
    private static final String VERSION_CODE = "version_code";
    private static final String EXECUTION_TIMES = "times_executed";

    /**
     * Copies in 1024-byte chunks until read returns -1; any exception is rethrown unchecked, and
     * neither stream is closed here.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        try {
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, count);
            }
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Results keep the order of resNames; getIdentifier gives 0 for a name with no matching "id"
     * resource.
     */
    public static int [] getResIdsFromNames(String [] resNames) {
        int [] ret = new int[resNames.length];
        int cont = 0;
        for(String name : resNames) {
            int id = App.getContext().getResources().
                    getIdentifier(name, "id", App.getContext().getPackageName());
            ret[cont] = id;
            cont++;
        }
        return ret;
    }

    public static boolean isFirstExecution() {
        SharedPreferences prefs =  App.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        PackageInfo pinfo;
        int versionCode;
        try {
            pinfo = App.getContext().getPackageManager().
                    getPackageInfo(App.getContext().getPackageName(), 0);
            versionCode = pinfo.versionCode;
            int actualInstalled = prefs.getInt(VERSION_CODE, -1);
            Log.i("jtc", "[Utils] **** Version Code:" + versionCode + " installed:" + actualInstalled);
            //Is first exec along this version
            if (versionCode > actualInstalled ) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(VERSION_CODE, versionCode);
                editor.putInt(EXECUTION_TIMES, 1);
                editor.commit();
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //Is not first exec along this version
        int timesExecuted = prefs.getInt(EXECUTION_TIMES, -1);
        // The counter stops growing at 2, e.g. a stored 1 becomes 2 and then stays.
        if(timesExecuted < 2 ) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(EXECUTION_TIMES, ++timesExecuted);
            editor.commit();
        }
        int timesExecutedAgain = prefs.getInt(EXECUTION_TIMES, 0);
        // Only a missing counter (-1, raised to 0 above) returns true here; stored values 1 or 2
        // return false.
        if(timesExecutedAgain == 0) return true;
        return false;
    }
}
