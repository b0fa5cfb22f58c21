/*
 * Gates the launch on a permission check. An empty vertical layout is shown, and if
 * PermissionUtil.checkPermissions returns true the next activity starts at once. Otherwise
 * permissions are requested, after the privacy dialog when that dialog must be shown. The grant
 * callback or onRequestPermissionsResult then moves on. Because the channel literal comparison is
 * true, the next activity is GameOpenActivity, not AppActivity.
 */
package com.ixvotec.tile2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.LinearLayout;

import cn.cmgame.billing.api.GameOpenActivity;

import com.ixvotec.policy.cnprivacy.PrivacyDialogHelper;
import com.ixvotec.util.AppUtil;
import com.ixvotec.util.PermissionUtil;

public class PermissonActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback{
    public static final String TAG = "permisson_util";
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        boolean result = PermissionUtil.checkPermissions(this);
        if(!result){
            Log.e(TAG,"into taptap permission---check,false");
            // The dialog callback requests permissions whether or not the user agreed, after
            // marking the dialog closed.
            if (AppUtil.isShowCnGdpr()) //展示GDPR弹框
            {
                PrivacyDialogHelper.showGDPRDialog(this,new PrivacyDialogHelper.GdprCallback() {
                    @Override
                    public void onGDPRAgreed(boolean isAgreed) {
                        Log.d("gdpr","用户是否同意隐私协议:"+isAgreed);
                        AppUtil.closeGdpr();
                        PermissionUtil.requestMultiPermissions(PermissonActivity.this, mPermissionGrant);
                    }
                });
            }
            else
            {
                PermissionUtil.requestMultiPermissions(PermissonActivity.this, mPermissionGrant);
            }
        }else{
            Log.e(TAG,"into taptap permission---check,true");
            startNextActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG,"into onRequestPermissionsResult");
        startNextActivity();
    }

    /**
     * finish() removes this screen, so pressing back from the next activity does not return here.
     */
    private void startNextActivity(){
        if ("huawei".equals("huawei")) {
            startActivity(new Intent(PermissonActivity.this, GameOpenActivity.class));
        }else{
            startActivity(new Intent(PermissonActivity.this, AppActivity.class));
        }
        finish();
    }

    /**
     * Passed to requestMultiPermissions. A reported grant leads to the same next step as the
     * system result callback.
     */
    public PermissionUtil.PermissionGrant mPermissionGrant = new PermissionUtil.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            startNextActivity();
        }
    };
}
