/*
 * Presents twelve education choices and stores the one the user taps. onCreate inflates the
 * layout, binds the views, sets the title and hides the right toolbar item, then fetches the
 * UserBean DAO from the application's DaoSession. A tap on row N marks that row with a filled
 * icon, passes N (1 through 12) to saveEducation, and then closes the screen. saveEducation writes
 * the value to the first stored user row. The left toolbar item closes the screen without saving.
 * The DAO is set in onCreate before any click can arrive, and saveEducation uses it directly.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;

public class ChangeEducationActivity extends BaseActivity {

    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;
    @BindView(R.id.education_tv1)
    TextView educationTv1;
    @BindView(R.id.education_tv2)
    TextView educationTv2;
    @BindView(R.id.education_tv3)
    TextView educationTv3;
    @BindView(R.id.education_tv4)
    TextView educationTv4;
    @BindView(R.id.education_tv5)
    TextView educationTv5;
    @BindView(R.id.education_tv6)
    TextView educationTv6;
    @BindView(R.id.education_tv7)
    TextView educationTv7;
    @BindView(R.id.education_tv8)
    TextView educationTv8;
    @BindView(R.id.education_tv9)
    TextView educationTv9;
    @BindView(R.id.education_tv10)
    TextView educationTv10;
    @BindView(R.id.education_tv11)
    TextView educationTv11;
    @BindView(R.id.education_tv12)
    TextView educationTv12;

    /**
     * Reloaded from the DAO on every save; it holds the row that update writes back.
     */
    private UserBean userBean;
    private UserBeanDao userBeanDao;

    /**
     * The last chosen level, 1 to 12 in row order. It is never read back from storage, so it stays
     * 0 until a row is tapped.
     */
    private int education;//教育


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_education);
        // Binding must follow setContentView, because the bound fields are looked up in the layout
        // that call inflates; before this point every TextView field is null.
        ButterKnife.bind(this);
        toolbarTvTitleName.setText("学历");
        toolbarTvTitleRight.setVisibility(View.GONE);
        // Fetched once here and then shared by every click through saveEducation.
        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
    }


    @OnClick({R.id.toolbar_tv_left, R.id.education_tv1, R.id.education_tv2,
            R.id.education_tv3, R.id.education_tv4, R.id.education_tv5,
            R.id.education_tv6, R.id.education_tv7, R.id.education_tv8,
            R.id.education_tv9, R.id.education_tv10, R.id.education_tv11,
            R.id.education_tv12})
    public void onClick(View view) {
        Intent intent = new Intent();
        // Every id registered in @OnClick has its own case, and the saved value equals the row's
        // number: tapping education_tv7 saves 7.
        switch (view.getId()) {
            case R.id.toolbar_tv_left:
                finish();
                break;
            case R.id.education_tv1:
                // The filled icon is drawn at the right end of the tapped row. Since finish()
                // follows at once, it shows only briefly before the screen closes.
                educationTv1.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(
                                R.mipmap.setting_walnut_fulfill), null);
                education = 1;
                saveEducation(education);
                // Closing immediately after the save means at most one choice is stored per visit
                // to this screen.
                finish();
                break;
            case R.id.education_tv2:
                educationTv2.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(
                                R.mipmap.setting_walnut_fulfill), null);
                education = 2;
                saveEducation(education);
                finish();
                break;
            case R.id.education_tv3:
                educationTv3.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(
                                R.mipmap.setting_walnut_fulfill), null);
                education = 3;
                saveEducation(education);
                finish();
                break;
            case R.id.education_tv4:
                educationTv4.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(
                                R.mipmap.setting_walnut_fulfill), null);
                education = 4;
                saveEducation(education);
                finish();
                break;
            case R.id.education_tv5:
                educationTv5.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(
                                R.mipmap.setting_walnut_fulfill), null);
                education = 5;
                saveEducation(education);
                finish();
                break;
            case R.id.education_tv6:
                educationTv6.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(
                                R.mipmap.setting_walnut_fulfill), null);
                education = 6;
                saveEducation(education);
                finish();
                break;
            case R.id.education_tv7:
                educationTv7.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(
                                R.mipmap.setting_walnut_fulfill), null);
                education = 7;
                saveEducation(education);
                finish();
                break;
            case R.id.education_tv8:
                educationTv8.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(
                                R.mipmap.setting_walnut_fulfill), null);
                education = 8;
                saveEducation(education);
                finish();
                break;
            case R.id.education_tv9:
                educationTv9.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(
                                R.mipmap.setting_walnut_fulfill), null);
                education = 9;
                saveEducation(education);
                finish();
                break;
            case R.id.education_tv10:
                educationTv10.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(
                                R.mipmap.setting_walnut_fulfill), null);
                education = 10;
                saveEducation(education);
                finish();
                break;
            case R.id.education_tv11:
                educationTv11.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(
                                R.mipmap.setting_walnut_fulfill), null);
                education = 11;
                saveEducation(education);
                finish();
                break;
            case R.id.education_tv12:
                educationTv12.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(
                                R.mipmap.setting_walnut_fulfill), null);
                education = 12;
                saveEducation(education);
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Writes the chosen level into the first row returned by loadAll and sets upType to 2, the
     * same value ChangeNameActivity writes after a nickname change. It needs at least one stored
     * user: with an empty table, get(0) throws IndexOutOfBoundsException, and nothing in onClick
     * catches it.
     */
    private void saveEducation(int education) {
        // Each loadAll call runs a new query, so the check and the assignment read the table
        // twice.
        if (userBeanDao.loadAll().get(0) != null) {
            userBean = userBeanDao.loadAll().get(0);
        }
        // 保存教育
        Log.i("ChangeEdu","教育"+education);
        userBean.setEducation(education);
        userBean.setUpType(2);
        // greenDAO's update matches the row by its primary key, so the loaded entity is changed in
        // place rather than added as a new row.
        userBeanDao.update(userBean);
    }

}
