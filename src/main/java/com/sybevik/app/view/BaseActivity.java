/*
 * exit() finishes this activity and all activities below it in the task with the same affinity.
 */
package com.sybevik.app.view;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

    /**
     * 退出应用
     */
    public void exit() {
        finishAffinity();
    }
}
