/*
 * Runs app startup. On first launch it requires privacy-policy consent: accepting records the
 * version name under "Privacyvison", calls GLApplication init and launches. Declining opens a
 * second prompt, which either returns to the first prompt or exits. launch plays the
 * LauncherManager intro. Its callback imports the area CSV into the database if
 * MainActivity.isWelReady is false, then starts MainActivity and finishes this activity.
 */
package com.gl365.android.sale.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.gl365.android.sale.GLApplication;
import com.gl365.android.sale.MainActivity;
import com.gl365.android.sale.R;
import com.gl365.android.sale.cache.MemberSession;
import com.gl365.android.sale.manager.Config;
import com.gl365.android.sale.manager.LauncherManager;
import com.gl365.android.sale.ui.view.FirstPrivacy2Dialog;
import com.gl365.android.sale.ui.view.FirstPrivacyDialog;
import com.gl365.android.sale.util.SPUtil;
import com.gl365.android.sale.util.SystemUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 启动页：首次启动先征得隐私政策同意，然后开屏动画，结束后进入 MainActivity
 */
public class WelcomeActivity extends Activity {

    /**
     * Asset read by initAreaData. Each data row is areaId, parentAreaId, areaName, areaLevel,
     * nameSort.
     */
    private static final String AREA_DATA = "area.csv";

    private ImageView launcherImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        launcherImage = (ImageView) findViewById(R.id.launcher_image);

        // Only emptiness is checked, so any stored value skips the prompt, even one from another
        // version.
        if (TextUtils.isEmpty((String) SPUtil.get(this, "Privacyvison", ""))) {
            showPrivacyDialog();
        } else {
            launch();
        }
    }

    private void showPrivacyDialog() {
        new FirstPrivacyDialog(this, new FirstPrivacyDialog.ResultOnclick() {
            @Override
            public void onclick(boolean isokclick) {
                if (isokclick) {
                    // Consent is saved before init and launch, so a later start goes straight to
                    // launch.
                    SPUtil.put(WelcomeActivity.this, "Privacyvison", SystemUtil.getVersionName(WelcomeActivity.this));
                    GLApplication.getInstance().init();
                    launch();
                } else {
                    showPrivacy2Dialog();
                }
            }

            @Override
            public void onclickurl(String url) {
                // Policy links open in the in-app WebActivityCanBack.
                Intent intent = new Intent(WelcomeActivity.this, WebActivityCanBack.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * 再次确认：同意则回到隐私政策弹框，仍不同意则退出
     */
    private void showPrivacy2Dialog() {
        new FirstPrivacy2Dialog(this, new FirstPrivacy2Dialog.ResultOnclick() {
            @Override
            public void onclick(boolean isokclick) {
                if (isokclick) {
                    // Agreeing on the second prompt builds a new first prompt, so the user must
                    // still accept there.
                    showPrivacyDialog();
                } else {
                    finish();
                }
            }

            @Override
            public void onclickurl() {
            }
        }).show();
    }

    private void launch() {
        LauncherManager.start(this, launcherImage, new LauncherManager.CallBack() {
            @Override
            public void handle() {
                // The import runs synchronously in this callback, before MainActivity starts.
                if (!MainActivity.isWelReady) {
                    initAreaData();
                }
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * 首次运行或版本更新后：导入地区数据，记下数据库已初始化、当前版本号和首次运行标记
     */
    private void initAreaData() {
        SQLiteDatabase db = MemberSession.getSession().getDatabaseHelper().getDatabase();
        db.beginTransaction();
        // The whole file is read as UTF-8 inside one transaction, so all inserts commit together.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(AREA_DATA), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] cols = line.split(",");
                // Skips short rows and rows whose first column is not digits, such as a header
                // row, which parseInt could not read.
                if (cols.length < 5 || !TextUtils.isDigitsOnly(cols[0])) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("areaId", Integer.parseInt(cols[0]));
                values.put("parentAreaId", Integer.parseInt(cols[1]));
                values.put("areaName", cols[2]);
                values.put("areaLevel", cols[3]);
                values.put("nameSort", cols[4]);
                // CONFLICT_REPLACE means a row that clashes with a unique key replaces the
                // existing row instead of failing, so running the import again overwrites earlier
                // rows.
                db.insertWithOnConflict("Area", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Marked successful only after the last line. An IOException part-way through leaves
            // it unmarked, so endTransaction rolls every insert back.
            db.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
            // After a read failure the preference flags below are not written.
            return;
        } finally {
            db.endTransaction();
        }
        // Flags are written only after a committed import, together with the current version code.
        SPUtil.put(this, Config.PREFERENCES_INITIALIZED_DATABASE, Config.TRUE);
        SPUtil.put(this, Config.APP_VERSIONCODE, SystemUtil.getVersionCode(this));
        SPUtil.put(this, Config.FIRST_RUN, Config.TRUE);
    }
}
