/*
 * Asks at runtime for the permissions passed in the intent's string-array extra, and when the user
 * grants any of them it re-initialises push through SdkInitManagerUtil and closes.
 */
package com.lorvevia.ergedd.push.xiaomi;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.lorvevia.ergedd.StringDecoder;
import com.lorvevia.ergedd.util.SdkInitManagerUtil;

public class PermissionActivity extends Activity {
 /**
  * 权限请求码
  */
    private static final int REQUEST_CODE = 1;

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  String[] permissions = null;
  // Below API 23 permissions are granted at install time and the runtime check and request methods
  // do not exist, so nothing is asked.
  if (Build.VERSION.SDK_INT < 23) {
   return;
  }
  permissions = getIntent().getStringArrayExtra(StringDecoder.decode(""));
  // One missing permission is enough to request the whole array in a single call, and the loop
  // stops there.
  for (int i = 0; i < permissions.length; i++) {
   if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
    requestPermissions(permissions, REQUEST_CODE);
    break;
   }
  }
 }

 @Override
 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  if (requestCode == REQUEST_CODE) {
            boolean allow = false;
   for (int i = 0; i < grantResults.length; i++) {
                // OR-ing the results means one granted entry sets allow; an empty result array
                // leaves it false.
                allow |= grantResults[i] == PackageManager.PERMISSION_GRANTED;
   }
   if (allow) {
    Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
    SdkInitManagerUtil.getInstance().reInitPush(this);
   }
   finish();
  }
 }

}
