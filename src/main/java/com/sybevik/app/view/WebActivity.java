/*
 * Opens one page: the WEB_TITLE extra becomes the activity title, and the WEB_URL extra goes to a
 * FragmentLoan placed in main_container.
 */
package com.sybevik.app.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sybevik.app.R;

public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(getIntent().getStringExtra("WEB_TITLE"));

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, FragmentLoan.newInstance(getIntent().getStringExtra("WEB_URL")))
                .commit();
    }
}
