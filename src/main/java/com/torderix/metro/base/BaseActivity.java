/*
 * Template activity: subclasses supply a layout id and a title, which onCreate applies in that
 * order, and every permission result is forwarded to BwtPermissionUtil after the platform's own
 * handling.
 */
package com.torderix.metro.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.torderix.metro.tools.BwtPermissionUtil;

/**
 * Base page: sets the layout and title given by the subclass and hands permission results to
 * BwtPermissionUtil.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract String getPageTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, so a subclass can look up its views right after calling
        // super.onCreate.
        setContentView(getLayoutId());
        setTitle(getPageTitle());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BwtPermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
