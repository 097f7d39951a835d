/*
 * Builds on EditPackageActivity_v2, overriding loadPackage so the screen starts from a fresh,
 * unstored bean, and store so saving inserts that bean. onCreate only retitles the screen and
 * hides the rows that don't apply before the package exists.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

import java.util.UUID;

/**
 * A new own package: the settings screen (EditPackageActivity_v2 and its binding) for a package
 * not stored yet, with name, cover, about and memory curve (the user's default curve until another
 * is picked); the learning settings keep their defaults. Saving stores it open (status 2) and new
 * (packageUpType 2) under a client uuid, which SyncUpDataService sends to sync/self-package and
 * replaces with the server's uuid.
 */
public class AddPackageActivity_v2 extends EditPackageActivity_v2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPackageV2TvTitleName.setText(R.string.package_new_title);
        // The reverse, auto, plan and sequence rows are hidden, so those settings stay at their
        // defaults.
        addPackageV2RlReverse.setVisibility(View.GONE);
        addPackageV2RlAuto.setVisibility(View.GONE);
        addPackageV2RlPlan.setVisibility(View.GONE);
        addPackageV2RlSequence.setVisibility(View.GONE);
    }

    @Override
    protected PackageBean loadPackage() {
        PackageBean bean = new PackageBean();
        // A random uuid stands in until the sync swaps in the server's uuid.
        bean.setPackage_uuid(UUID.randomUUID().toString());
        bean.setDIY(1);
        bean.setStatus(2);
        bean.setShow_type(2);
        bean.setPackageUpType(2);
        bean.setPackage_period_id(CommonUtil.getDefaultCurve());
        return bean;
    }

    @Override
    protected void store() {
        // The newest package comes first in PackFragment.
        packageBean.setRank_number(System.currentTimeMillis() / 1000);
        // greenDAO assigns the row id on insert, so getId in the result below is set.
        packageBeanDao.insert(packageBean);
        // SelectPackageActivity saves its pending card into the new package.
        if (SelectPackageActivity.FINISH_PACKAGE.equals(getIntent().getStringExtra("cardType"))) {
            // Only a caller that passed FINISH_PACKAGE gets the new row id; other callers get no
            // result set here.
            setResult(RESULT_OK, new Intent().putExtra("packageId", packageBean.getId()));
        }
    }
}
