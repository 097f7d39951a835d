/*
 * Shows a grid of cities from HotAdapter; a tap writes that city into the locally stored user
 * record and closes the screen. The back text closes without changing anything.
 */
package com.dravinix.memory_butler.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dravinix.memory_butler.Adapter.HotAdapter;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

/**
 * Lets the user pick a location from HotAdapter's cities; the tapped city is stored as the address
 * of the first local user record, which is marked for UserInfoService to upload (upType 2), and
 * the screen closes, as the other profile editors do.
 */
public class LocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ((TextView) findViewById(R.id.toolbar_tv_title_name)).setText(CommonUtil.getGlobalizationString(this, R.string.location));
        findViewById(R.id.toolbar_tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Fetched once and captured by the click listener below.
        final UserBeanDao userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
        final GridView hotCities = (GridView) findViewById(R.id.location_gv_hot);
        hotCities.setAdapter(new HotAdapter(this));
        hotCities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the first stored user, so at least one record must exist; with none,
                // get(0) throws IndexOutOfBoundsException.
                UserBean userBean = userBeanDao.loadAll().get(0);
                // The adapter's item at the tapped position is cast to String, so
                // HotAdapter.getItem must return the city name.
                userBean.setAddress((String) hotCities.getAdapter().getItem(position));
                // upType 2 is the upload mark the class comment names; update runs before finish
                // so the change is stored even if the activity is destroyed right after.
                userBean.setUpType(2);
                userBeanDao.update(userBean);
                finish();
            }
        });
    }
}
