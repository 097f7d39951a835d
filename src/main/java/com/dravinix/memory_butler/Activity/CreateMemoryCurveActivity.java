/*
 * Builds the starting list of review days, shows it through EditCurveAdapter and, on confirm,
 * checks the name and inserts the curve. The Yes start copies the first default curve's days; if
 * no default curve is stored, it falls back to the one-day start even for type 2. Cancel leaves
 * without storing anything.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dravinix.memory_butler.Adapter.EditCurveAdapter;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.TimeUtil;
import com.dravinix.memory_butler.View.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A new memory curve of the user's own (MemorySettingActivity's CurveDialog): its name and the
 * days of each review, edited in EditCurveAdapter. createType 2 (the dialog's Yes) starts from the
 * reviews of the default curve, 1 (No) from a single review a day after learning. Saved as a MemoryCurveBean with
 * isSync 1, which SyncUpDataService sends to user/set-period; its local periodId, a timestamp as
 * MainActivity gives a curve made here, is replaced by the server's id then.
 */
public class CreateMemoryCurveActivity extends BanHorizontalScreenActivity {

    private MemoryCurveBeanDao memoryCurveBeanDao;
    private EditText nameEdit;
    /**
     * The same list object is handed to the adapter, so it must stay this instance; save joins
     * whatever it holds at that moment.
     */
    private final List<Integer> daysList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_memory_curve);
        memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
        nameEdit = (EditText) findViewById(R.id.create_memory_curve_et_name);
        // Only the first curve with DefaultValue 1 is used.
        List<MemoryCurveBean> defaults = memoryCurveBeanDao.queryBuilder()
                .where(MemoryCurveBeanDao.Properties.DefaultValue.eq(1)).list();
        // A missing extra counts as 1, the single-day start.
        if (getIntent().getIntExtra("createType", 1) == 2 && defaults.size() != 0) {
            // rawValue holds the days as a bracketed list, which stringToArray turns into ints,
            // one entry per review.
            for (int days : CommonUtil.stringToArray(defaults.get(0).getRawValue())) {
                daysList.add(days);
            }
        } else {
            daysList.add(1);
        }
        RecyclerView daysView = (RecyclerView) findViewById(R.id.create_memory_curve_rv_days);
        daysView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        daysView.setAdapter(new EditCurveAdapter(daysList, this, 0));
        findViewById(R.id.create_memory_curve_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.create_memory_curve_tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed first, so spaces alone count as empty.
                save(nameEdit.getText().toString().trim());
            }
        });
    }

    /**
     * A curve needs a name no other curve has, as EditMemoryCurveActivity asks of a new name.
     */
    private void save(String name) {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.create_curve_name_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Titles are compared exactly against every stored curve, defaults included.
        if (memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.Title.eq(name)).count() != 0) {
            Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.curve_name_repeat), Toast.LENGTH_SHORT).show();
            return;
        }
        MemoryCurveBean memoryCurveBean = new MemoryCurveBean();
        memoryCurveBean.setPeriodId(TimeUtil.getTime());
        memoryCurveBean.setTitle(name);
        // Days 1, 2 and 4 are stored as "[1,2,4]", the form stringToArray reads back.
        memoryCurveBean.setRawValue("[" + TextUtils.join(",", daysList) + "]");
        // DefaultValue 0 keeps this curve out of the default query in onCreate, so a later Yes
        // start never copies it.
        memoryCurveBean.setDefaultValue(0);
        memoryCurveBean.setBelong(0);
        memoryCurveBean.setIsSync(1);
        memoryCurveBeanDao.insert(memoryCurveBean);
        // The sync service starts only after the insert, so the new row is already stored when it
        // runs.
        startService(new Intent(this, SyncUpDataService.class));
        finish();
    }
}
