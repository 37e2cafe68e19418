/*
 * Hosts a single fragment that loads a start URL, then asks CPixelUtil in the background for a
 * replacement home page for later launches. The URL comes from the launching intent extra, else
 * the home page stored by Config, else the manifest meta-data. The fetched JSON is parsed into a
 * PageBean, and its url and type are written back to Config, so a change only takes effect on the
 * next start. Exiting with the back key needs a second press within two seconds.
 */
package com.sybevik.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sybevik.app.utils.CPixelUtil;
import com.sybevik.app.utils.Config;
import com.sybevik.app.utils.PageBean;
import com.sybevik.app.utils.Utility;
import com.sybevik.app.view.BaseActivity;
import com.sybevik.app.view.FragmentLoan;

public class MainActivity extends BaseActivity {

    /**
     * Time of the last back press that only showed the toast; starting at zero makes the first
     * press always show it.
     */
    private long mExitStartTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Each fallback runs only when the previous source gave null or empty text, so an intent
        // value always wins over the stored one.
        String targetUrl = getIntent().getStringExtra("TARGET_URL_KEY");
        if (TextUtils.isEmpty(targetUrl))
            targetUrl = Config.getInstance(this).getHomePage();
        if (TextUtils.isEmpty(targetUrl))
            targetUrl = Utility.getMetaDataFromApp(this,"URL_TO");
        ft.replace(R.id.main_container, FragmentLoan.newInstance(targetUrl));

        ft.commit();

        // Runs on CPixelUtil's worker thread, not the UI thread; if the decrypted text is not
        // valid JSON, Gson throws inside CPixelUtil's try, the error is only logged, and Config
        // stays unchanged.
        CPixelUtil.doInitial(targetUrl, new CPixelUtil.CPixelUpdate() {
            @Override
            public void updateDomain(String urlDomain) {
                PageBean page = new Gson().fromJson(urlDomain, PageBean.class);
                Config config = Config.getInstance(MainActivity.this);
                config.setHomePage(page.getUrl());
                config.setHomePageType(page.getType());
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean bRet = false;

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Example: a press at 10000 ms sets the mark and shows the toast; a second press at
            // 11500 ms is within 2000 ms and exits, while one at 12500 ms only resets the mark.
            if (System.currentTimeMillis() - mExitStartTime > 2000) {
                mExitStartTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出" + getString(R.string.app_name)
                        , Toast.LENGTH_SHORT).show();
            } else {
                exit();
            }
            // Returning true consumes the back key so the base class never handles it too.
            bRet = true;
        } else {
            bRet = super.onKeyUp(keyCode, event);
        }

        return bRet;
    }
}
