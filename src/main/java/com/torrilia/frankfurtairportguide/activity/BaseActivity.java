/*
 * Base for view-binding activities: onCreate applies the saved night-mode setting, inflates the
 * subclass's binding and sets its root as the content view, then calls configureView and initData
 * in that order, so both can rely on mBinding being set.
 */
package com.torrilia.frankfurtairportguide.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewbinding.ViewBinding;

import com.torrilia.frankfurtairportguide.App;

abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    VB mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // getViewBinding is called once per onCreate; mBinding is null before this line.
        mBinding = getViewBinding();
        setContentView(mBinding.getRoot());
        configureView();
        initData();
    }

    abstract VB getViewBinding();

    abstract void configureView();

    abstract void initData();
}
