/*
 * Each gender row shares one click handler, which finds the row's index in ROWS, writes index plus
 * one as the gender and leaves; any other click, such as the toolbar's left button, only closes
 * the screen.
 */
package com.dravinix.memory_butler.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

/**
 * Lets the user pick a gender; tapping a row stores its number (1 male, 2 female, 3 secret, as
 * PerInfoActivity shows them) on the first local user record, marks the record for UserInfoService
 * to upload (upType 2) and closes the screen, as ChangeEducationActivity does.
 */
public class ChangeSexActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order here fixes the stored numbers: male is index 0 and is stored as 1, female as 2,
     * secret as 3.
     */
    private static final int[] ROWS = {R.id.sex_tv_male, R.id.sex_tv_female, R.id.sex_tv_secret};
    private UserBeanDao userBeanDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sex);
        ((TextView) findViewById(R.id.toolbar_tv_title_name)).setText(CommonUtil.getGlobalizationString(this, R.string.gender));
        findViewById(R.id.toolbar_tv_title_right).setVisibility(View.GONE);
        findViewById(R.id.toolbar_tv_left).setOnClickListener(this);
        for (int row : ROWS) {
            findViewById(row).setOnClickListener(this);
        }
        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < ROWS.length; i++) {
            if (view.getId() == ROWS[i]) {
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.mipmap.setting_walnut_fulfill), null);
                // Takes the first local user row, so one must exist before a row is tapped.
                UserBean userBean = userBeanDao.loadAll().get(0);
                userBean.setGender(i + 1);
                // The upload mark is set before the record is written back with update, so both go
                // in one write.
                userBean.setUpType(2);
                userBeanDao.update(userBean);
            }
        }
        finish();
    }
}
