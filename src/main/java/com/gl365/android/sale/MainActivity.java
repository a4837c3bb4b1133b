/*
 * Hosts the Cordova web page and bridges native events into it by calling the page's JavaScript
 * functions through loadUrl("javascript:..."). EventBus events (received messages, login token,
 * exit, page-load finished) arrive on the main thread in the onMessageEvent overloads. Cordova
 * plugin messages arrive in onMessage, which turns "onPageFinished" into a WebLoadOverEvent and
 * "savePicture" into a save dialog. Notification taps are held in a pending Runnable until the
 * page counts as loaded, then replayed. Permission results go to a static callback and also
 * compare the stored version code with the current one.
 */
package com.gl365.android.sale;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.gl365.android.sale.db.UserDBHelper;
import com.gl365.android.sale.event.ExitEvent;
import com.gl365.android.sale.event.ReceiveMessage;
import com.gl365.android.sale.event.ShowMainContentEvent;
import com.gl365.android.sale.event.UserLoginEvent;
import com.gl365.android.sale.event.WebLoadOverEvent;
import com.gl365.android.sale.manager.Config;
import com.gl365.android.sale.manager.DBManager;
import com.gl365.android.sale.manager.JSONManager;
import com.gl365.android.sale.manager.LauncherManager;
import com.gl365.android.sale.manager.MessageManager;
import com.gl365.android.sale.manager.NotiManager;
import com.gl365.android.sale.manager.UpdateManager;
import com.gl365.android.sale.service.ActionServiceImpl;
import com.gl365.android.sale.ui.view.FirstQuanXingDialog;
import com.gl365.android.sale.ui.view.dialog.LoadingDialog;
import com.gl365.android.sale.util.Base64Utils;
import com.gl365.android.sale.util.DisplayUtil;
import com.gl365.android.sale.util.DownLoadImage;
import com.gl365.android.sale.util.ImageFactory;
import com.gl365.android.sale.util.JsonUtil;
import com.gl365.android.sale.util.SPUtil;
import com.gl365.android.sale.util.ScreenUtils;
import com.gl365.android.sale.util.SystemUtil;
import com.gl365.android.sale.util.ToastUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity {


    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no activity is alive.
     */
    public static MainActivity instance;
    public static boolean isWelReady = false;
    public static boolean isWebReady = false;

    private long start;
    private long end;
    /**
     * Lets only the first page-finished event schedule the delayed work; later ones are ignored.
     */
    private boolean flag = true;

    /**
     * Becomes true 1600 ms after the first page-finished event; until then notifications are
     * deferred into r.
     */
    private boolean isH5LoadingOver = false;
    private Handler handler = new Handler();
    /**
     * Holds at most one deferred notification; a second one arriving before the page is ready
     * replaces the first.
     */
    private Runnable r;
    /**
     * Created on the first showLoading() call and reused after that.
     */
    LoadingDialog LoadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ScreenUtils.statusBarColor(this);
        start = System.currentTimeMillis();

        Bundle bundle = getIntent().getExtras();
        // When launched with "cdvStartInBackground" set, the task is sent to the back at once
        // instead of being shown.
        if (bundle != null && bundle.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        // Registration comes before loadUrl so the WebLoadOverEvent posted when the page finishes
        // is received; a missed event would leave isH5LoadingOver false and deferred notifications
        // unsent.
        EventBus.getDefault().register(this);

        ScreenUtils.test(MainActivity.this,mNavigationStatusObserver);


        // Set by <content src="index.html" /> in config.xml
        loadUrl(launchUrl);
        // A long press on an image in the page offers to save it (savePicture).
        appView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                // Returning false for hits that are not images lets the WebView handle the long
                // press as usual.
                if (result.getType() != WebView.HitTestResult.IMAGE_TYPE && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    return false;
                }
                // The message comes back to this activity's onMessage with the image URL or data
                // URI as its data.
                appView.getPluginManager().postMessage("savePicture", result.getExtra());
                return true;
            }
        });

        Intent intent = getIntent();
        // Handles a notification tap that launched the activity; onNewIntent covers taps while it
        // is already running.
        checkIntent(intent);


    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Runs the update check on every resume, not only at launch.
        update();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    private void checkIntent(Intent intent) {
        if (intent != null) {
            // Only intents carrying NotiManager.ACTION count as notification taps; any other
            // intent is ignored.
            if (NotiManager.ACTION.equals(intent.getAction())) {
                String type = intent.getStringExtra("type");
                notification(type);
            }
        }
    }

    protected void handlerLauncher(ImageView iv) {

    }

    private void showMainContent(long time) {
        time = time - LauncherManager.animTime;
    }

    private void update() {
        UpdateManager.checkUpdate(cordovaInterface);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessage entity) {
        try {
            Gson gson = new Gson();
            // The event is serialized with Gson and parsed again so it can be nested as the "data"
            // field.
            JSONObject data = new JSONObject(gson.toJson(entity));
            // Reads stored messages from the table for this message type, using the class from
            // MessageManager to map rows to objects.
            List list = DBManager.getMessageList(UserDBHelper.class, UserDBHelper.getTableName(entity.getType()), 1, 10, MessageManager.getCallbackClass(entity.getType()));

            JSONObject test = JSONManager.create(Config.SUCCESS).put("list", new JSONArray(gson.toJson(list))).getJson();
            Log.i(getClass().getName(), "JPush-->" + JsonUtil.getPrettyJson(test));

            // The first entry of that list goes to the page as "item" alongside the event data.
            JSONObject item = new JSONObject(gson.toJson(list.get(0)));
            JSONObject json = JSONManager.create(Config.SUCCESS).setData(data).put("item", item).getJson();
            Log.i(getClass().getName(), "JPush-->receive message:" + JsonUtil.getPrettyJson(json));

            loadUrl("javascript:broadcastMsgNum(" + json.toString() + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowMainContentEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserLoginEvent event) {
        try {
            JSONObject json = JSONManager.create(Config.SUCCESS).put("token", event.getToken()).getJson();
            // Hands the token to the page's broadcastLogout function.
            loadUrl("javascript:broadcastLogout(" + json + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExitEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WebLoadOverEvent event) {
        if (flag) {
            flag = false;
            // After 1600 ms the page counts as loaded and any deferred notification in r is
            // posted; for example, a page finishing 2000 ms after start is marked loaded at about
            // 3600 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isH5LoadingOver = true;
                    end = System.currentTimeMillis();
                    showMainContent(end - start);
                    if (r != null) {
                        handler.post(r);
                    }
                }
            }, 1600);

        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkIntent(intent);
    }

    /**
     * 将极光通知转发给H5页面，页面未加载完时延后执行
     */
    private void notification(final String type) {
        try {
            final JSONObject json = JSONManager.create(Config.SUCCESS).put("type", type).getJson();
            Log.e("jsonjsonjsonjson", json.toString());
            // Once loaded, the notification goes straight to notifyMsg; otherwise it is wrapped in
            // r, which the WebLoadOverEvent handler posts later and which clears itself after
            // running.
            if (isH5LoadingOver) {
                loadUrl("javascript:notifyMsg(" + json + ")");
                r = null;
            } else {
                r = new Runnable() {
                    @Override
                    public void run() {
                        loadUrl("javascript:notifyMsg(" + json + ")");
                        r = null;
                    }
                };
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the temporary image file at ImageFactory.imgFilename, if one is present.
        File cacheImageFile = new File(ImageFactory.imgFilename);
        if (cacheImageFile.exists()) {
            cacheImageFile.delete();
        }

        // Matches the register call in onCreate, so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
        instance = null;
    }

    @Override
    public Object onMessage(String id, Object data) {
        super.onMessage(id, data);

        // The superclass handles the message first; only these two ids get extra work here.
        if ("onPageFinished".equals(id)) {
            // 页面加载完毕
            WebLoadOverEvent event = new WebLoadOverEvent();
            EventBus.getDefault().post(event);
        } else if ("savePicture".equals(id)) {
            // 保存图片
            saveWebImg(data);
        }
        return null;
    }

    private void saveWebImg(Object data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_save_web_img, null);

        final ViewGroup.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = getWindowManager().getDefaultDisplay().getWidth();

        dialog.show();
        // The custom view is set after show(), because an AlertDialog builds its own content when
        // first shown and would replace a view set earlier.
        dialog.setContentView(view);
        // Width is the screen width less 40 dp, about 20 dp of margin on each side; height wraps
        // the content.
        dialog.getWindow().setLayout(
                ScreenUtils.getScreenWidth(this) - DisplayUtil.dip2px(this, 40), ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btConfrim = (Button) view.findViewById(R.id.btConfirm);
        Button btCancel = (Button) view.findViewById(R.id.btCancel);

        btConfrim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The work runs off the main thread because the download goes over the network.
                // The toast is posted back through the activity's window after 1500 ms (the
                // dialog's view is detached by then).
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Only strings that start with "http:", "https:" or "data:" are handled;
                        // any other value does nothing.
                        if (data.toString().startsWith("http:") || data.toString().startsWith("https:")) {
                            String filePath = DownLoadImage.download(MainActivity.this, data.toString(), true);
                            // A non-empty returned path counts as success and triggers the toast;
                            // an empty one shows nothing.
                            if (!TextUtils.isEmpty(filePath)) {
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(MainActivity.this, "保存成功！", Toast.LENGTH_LONG);
                                    }
                                }, 1500);
                            }
                        } else if (data.toString().startsWith("data:")) {
                            // Takes the text after the "base64," marker as the encoded image, e.g.
                            // "data:image/png;base64,XYZ" yields "XYZ".
                            String base64Code = data.toString().split("base64,")[1];
                            Bitmap bitmap = Base64Utils.base64ToBitmap(base64Code);
                            // No toast is posted from this branch.
                            com.gl365.android.sale.util.ImageFactory.saveImageToGallery(MainActivity.this, bitmap, MainActivity.this);
                        }
                    }
                }).start();
            }
        });

        // 关闭alert对话框
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void showLoading() {
        // One dialog per activity is created on the first call and reused by later calls.
        if (LoadingDialog == null) {
            LoadingDialog = new LoadingDialog(this);
        }
        LoadingDialog.show();
    }

    public void dismissLoading() {
        // Does nothing if showLoading was never called.
        if (LoadingDialog != null) {
            LoadingDialog.dismiss();
        }
    }

    private ContentObserver mNavigationStatusObserver = new ContentObserver(
            new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            // Reads "navigationbar_is_min" from System settings before API 21 and from Global
            // settings after, defaulting to 0, and only logs the value.
            int navigationBarIsMin = 0;
            if (Build.VERSION.SDK_INT < 21) {
                navigationBarIsMin = Settings.System.getInt(
                        MainActivity.this.getContentResolver(),
                        "navigationbar_is_min", 0);
            } else {
                navigationBarIsMin = Settings.Global.getInt(
                        MainActivity.this.getContentResolver(),
                        "navigationbar_is_min", 0);
            }

            Log.e(TAG, "onChange: " + navigationBarIsMin );
        }
    };

    /**
     * A static callback that receives the combined grant result for the location request; being
     * static, it outlives any single activity.
     */
    static PermiSonin permiSonin;
    public static void setPermiSonin(PermiSonin permiSonin2){
        permiSonin = permiSonin2;
    }
    public abstract static class PermiSonin {
        public abstract void onpermisinon(boolean isok);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
//            宣告一个布尔值，用来反馈是否同意权限
        Log.e("权限申请码====",requestCode+"   ");
        for (int i = 0; i < permissions.length; i++) {
            Log.e("权限申请====",permissions[i]);
            // Shows one toast for each denied storage, camera or location permission; other
            // permissions are not reported.
            if("android.permission.WRITE_EXTERNAL_STORAGE".equals(permissions[i])){
                if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                    ToastUtil.showLong(this,"储存权限已被禁止");
                }
            }else if("android.permission.CAMERA".equals(permissions[i])){
                if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                    ToastUtil.showLong(this,"相机权限已被禁止");
                }
            }else if("android.permission.ACCESS_FINE_LOCATION".equals(permissions[i])){
                if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                    ToastUtil.showLong(this,"定位权限已被禁止");
                }
            }

        }
        boolean allGranted  = true ;
        // An empty result array (the request was cancelled) counts as not granted; otherwise a
        // single denial is enough, e.g. [GRANTED, DENIED] gives false.
        if(grantResults.length == 0){
            allGranted = false ;
        }
//            遍历所有请求结果，只要有一个被拒绝，结果即为false
            for (int results : grantResults) {
                if (results == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;

                }
            }
        // Results for any other request code are not passed to permiSonin.
        if(requestCode == ActionServiceImpl.DINWEI_CODE){
            if(permiSonin!=null){
                permiSonin.onpermisinon(allGranted);
            }
        }

        String first_run = (String) SPUtil.get(MainActivity.this, "database_initialized","false");
        String storedVersionCode = (String) SPUtil.get(getApplicationContext(), "versioncode","");
        String versionCode = SystemUtil.getVersionCode(MainActivity.this);
        // Sets FIRST_RUN when a stored version code exists and differs from the installed one,
        // e.g. stored "1" and current "2"; with nothing stored the flag is left alone.
        if(!"".equals(storedVersionCode) && !versionCode.equals(storedVersionCode)){
            SPUtil.put(MainActivity.this,"FIRST_RUN","true");
        }
    }

    public void privacyOk(){

        //安卓6.0
        final List<String> permissionsList = new ArrayList<>();
        // Below API 23 permissions are granted at install time, so nothing is asked.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED)
                permissionsList.add("android.permission.CAMERA");
            if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
                permissionsList.add("android.permission.ACCESS_FINE_LOCATION");
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
                permissionsList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            // The explanation dialog appears only if at least one of the three permissions is
            // missing; accepting requests exactly those with code 100, and declining closes the
            // activity.
            if (permissionsList.size() > 0) {
               final FirstQuanXingDialog firstQuanXingDialog = new FirstQuanXingDialog(this, new FirstQuanXingDialog.ResultOnclick() {
                    @Override
                    public void onclick(boolean temp) {
                        if(temp){
                            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 100);
                        }else{
                            finish();
                        }
                    }

                    @Override
                    public void onclickurl(String url) {

                    }
                });
                firstQuanXingDialog.show();

            }
        }
    }

}
