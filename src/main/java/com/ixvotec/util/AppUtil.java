/*
 * Gathers static helpers for the game's Android side: posting work to the GL or main thread,
 * opening store or web links, a feedback dialog that leads into composing a feedback email, a
 * CRC32-based A/B split, tracking changes to a shared background image by MD5, and reading levels
 * and a consent flag. initHandleAndGLSurfaceView must run first, because until then both
 * thread-posting methods drop their runnables. The feedback path runs showFeedBackDialog, then
 * onSendGmail, then sendEmail, which calls feedbackByGmail with up to three targets. The image
 * helpers share one file name and one preference key for its hash.
 */
package com.ixvotec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvotec.account.AccountManager;
import com.ixvotec.account.UserInfo;
import com.ixvotec.share.ResultShareScene;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tiles2.R;

import java.io.File;
import java.util.zip.CRC32;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppUtil {

    public final static int AB_TEST_TYPE_A = 0;
    public final static int AB_TEST_TYPE_B = 1;

    public final static String GOOGLE_PLAY_STR = "https://play.google.com/store/apps/details?id=";
    public final static String SHARE_CD_BG_NAME = "share_CD_bg.jpg";

    protected static GLSurfaceView glSurfaceView = null;
    protected static Handler mainHandler = null;

    /**
     * Creates the main-thread handler only once but replaces the GL view on every call, so the
     * latest view receives queued GL work.
     */
    public static void initHandleAndGLSurfaceView(GLSurfaceView view){
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        glSurfaceView = view;
    }

    /**
     * Queues the runnable on the view's GL thread; with no view set it is silently discarded.
     */
    public static void runOnGLThread(Runnable runnable) {
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(runnable);
        }
    }
    /**
     * Posts after delay milliseconds on the main looper; does nothing before
     * initHandleAndGLSurfaceView has run.
     */
    public static void runOnMainThread(final Runnable runnable, long delay) {
        if (mainHandler != null) {
            mainHandler.postDelayed(runnable, delay);
        }
    }

    public static void openUrl(String url) {
        String strLowerUrl = url.toLowerCase();
        if (strLowerUrl.contains("details?id=")) {
            int index = strLowerUrl.indexOf("details?id=") + "details?id=".length();
            String pkgName = url.substring(index);
            try {
                Intent intent = Cocos2dxActivity.getContext().getPackageManager().getLaunchIntentForPackage("com.android.vending");
                // With no launchable store app there is no intent, so throwing here sends control
                // to the web fallback below.
                if (intent == null)
                    throw new ActivityNotFoundException();
                intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
                intent.setData(Uri.parse("market://details?id=" + pkgName));
                Cocos2dxActivity.getContext().startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Cocos2dxActivity.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                        + pkgName)));
            }
        } else {
            // Any other link goes to whichever app can view the URI, and failures are ignored.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                Cocos2dxActivity.getContext().startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public static void showFeedBackDialog() {
        // The context must be an Activity, and the dialog is built on its UI thread.
        final Activity activity = (Activity) AppActivity.getContext();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.feedback_dialog_title);
                builder.setMessage(R.string.feedback_dialog_ask);
				// The positive button carries the "no" label and only closes the dialog; the
				// negative button carries "yes" and starts the email.
				builder.setPositiveButton(R.string.dialog_btn_no, new DialogInterface.OnClickListener() {
                    // if no will close the dialog
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(R.string.dialog_btn_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        onSendGmail();
                    }
                });

                AlertDialog dialog = builder.create();
                // Touches outside the dialog do not dismiss it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

    }

    public static void onSendGmail() {
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        String emailAddress = activity.getResources().getString(R.string.email_address);
        String emailTitle = NativeUtil.getLanguageTextByKey("title_feedback");
        String emailContent = NativeUtil.getLanguageTextByKey("text_feedback");
        // The body starts with a fixed header and device details. The account line appears only
        // when a signed-in user is found, and three newlines then separate this block from the
        // localized feedback text.
        StringBuilder extraBuilder = new StringBuilder();
        extraBuilder.append(activity.getResources().getString(R.string.email_content_ex_info));
        extraBuilder.append("\nModel:").append(NativeUtil.getModel());
        extraBuilder.append("\nAndroid Ver:").append(NativeUtil.getOSVersion());
        extraBuilder.append("\nGame Ver:").append(NativeUtil.getVersionCode());
        UserInfo userInfo = AccountManager.getInstance().getMeInfo();
        if (userInfo != null) {
            extraBuilder.append("\nAccount ID:").append(userInfo.getId());
        }
        extraBuilder.append("\nA_ID:").append(NativeUtil.getAndroidId());
        extraBuilder.append("\nX_ID:").append(NativeUtil.getUUID());
        extraBuilder.append("\nService_ID:").append(NativeUtil.getNetUUid());
        extraBuilder.append("\n\n\n");
        String emailText = extraBuilder.toString();
        emailText += (emailContent + "\n\n");
        // The feedback request code is passed unchanged down to DeviceUtil.startActivityForResult.
        sendEmail(emailAddress, emailTitle, emailText, AppActivity.FEEDBACK_SEND_EMAIL_REQUEST);
    }

    //通过邮件应用发送邮件
    public static void sendEmail(String email, String title, String text, int requestCode) {
        // Tries two Gmail compose activities in turn, then a chooser, stopping at the first
        // attempt that returns true; exceptions are printed, not rethrown.
        try {
            boolean ret = feedbackByGmail("com.google.android.gm.ComposeActivityGmail", email, title, text, requestCode);
            if (!ret) {
                ret = feedbackByGmail("com.android.mail.compose.ComposeActivityGmail", email, title, text, requestCode);
            }
            if (!ret) {
                // fall back to the system chooser
                ret = feedbackByGmail("", email, title, text, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty className targets that activity inside the Gmail package, while an empty one
     * builds a chooser over apps handling the message/rfc822 type. Returns whatever
     * DeviceUtil.startActivityForResult reports.
     */
    public static boolean feedbackByGmail(String className, String email, String title, String text, int requestCode) {
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        Intent intentEmail = new Intent();
        intentEmail.setAction(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(className)) {
            intentEmail.setComponent(new ComponentName("com.google.android.gm", className));
        }
        intentEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intentEmail.putExtra(Intent.EXTRA_SUBJECT, title);
        intentEmail.putExtra(Intent.EXTRA_TEXT, text);
        boolean ret = false;
        if (!TextUtils.isEmpty(className)) {
            ret = DeviceUtil.startActivityForResult(activity,intentEmail, requestCode);
        } else {
            //调用系统邮件应用发送邮件
            intentEmail.setType("message/rfc822");
            ret = DeviceUtil.startActivityForResult(activity,Intent.createChooser(intentEmail, NativeUtil.getLanguageTextByKey("send_email")), requestCode);
        }
        return ret;
    }

    /**
     * A missing Android ID falls into group A. Otherwise CRC32 yields an unsigned value in
     * 0..2^32-1, and its parity picks the group: an even checksum gives 0 (A) and an odd one gives
     * 1 (B), stable for the same ID.
     */
    public static int getABTestType() {
        String androidID = DeviceUtil.getAndroidID(GameApp.mContext);
        if (TextUtils.isEmpty(androidID)) {
            return AB_TEST_TYPE_A;
        }
        CRC32 crc32 = new CRC32();
        crc32.update(androidID.getBytes());
        return (int) (crc32.getValue() % 2);
    }

    /**
     * Returns the absolute path of the stored share background in the app's files directory, or
     * null if the file is absent.
     */
    public static String getCDbgImagePath() {
        File file = GameApp.mContext.getFileStreamPath(SHARE_CD_BG_NAME);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Without a saved hash the image counts as modified; with a hash but no file it counts as
     * unchanged. Otherwise the file's current MD5 is compared to the saved one.
     */
    public static boolean isCDBgModified() {
        File file = AppActivity.getContext().getFileStreamPath(SHARE_CD_BG_NAME);
        String md5 = PrefsUtil.getString("key_share_bg_file_md5", null);
        if (md5 != null) {
            if (file.exists()) {
                return !md5.equals(FileHashUtil.fileToMD5(file.getAbsolutePath()));
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Records the file's MD5 under the key isCDBgModified reads; a missing file leaves the saved
     * hash untouched.
     */
    public static void saveFileMD5(File file) {
        if (file.exists()) {
            PrefsUtil.setString("key_share_bg_file_md5", FileHashUtil.fileToMD5(file.getAbsolutePath()));
        }
    }

    public static int getScoreLevel() {
        // Scenes 2 and 3 force level 0 instead of the native value.
        if (ResultShareScene.sResultShareScene == 2 || ResultShareScene.sResultShareScene == 3) {
            return 0;
        }
        return NativeUtil.getScoreLevel();
    }

    /**
     * Falls back to 1 when the native string is null or not an integer: "7" gives 7 and "abc"
     * gives 1.
     */
    public static int getHallLevel() {
        int level = 1;
        try {
            level = Integer.parseInt(NativeUtil.getHallLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    public static final String FACEBOOK_PKG_NAME = "com.facebook.katana";
    public static final String MESSENGER_PKG_NAME = "com.facebook.orca";
    public static final String TWITTER_PKG_NAME = "com.twitter.android";
    public static final String WEIBO_PKG_NAME = "com.sina.weibo";
    public static final String WECHAT_PKG_NAME = "com.tencent.mm";

    public static boolean isShowCnGdpr() {
        // Every literal comparison tests the same fixed string and the first one holds, so the
        // result follows the stored flag, which stays true until closeGdpr sets it false.
        return ("huawei".toLowerCase().equals("huawei") || "huawei".toLowerCase().equals("vivo") || "huawei".toLowerCase().equals("oppo") || "huawei".toLowerCase().equals("xiaomi") || "huawei".toLowerCase().equals("yyb") || "huawei".toLowerCase().equals("qqb") || "huawei".toLowerCase().equals("txphone")) && PrefsUtil.getBoolean("aBoolean_CNGDPR", true);
    }

    /**
     * Persists the flag as false, so isShowCnGdpr returns false afterwards.
     */
    public static void closeGdpr(){
        PrefsUtil.setBoolean("aBoolean_CNGDPR",false);
    }
}
