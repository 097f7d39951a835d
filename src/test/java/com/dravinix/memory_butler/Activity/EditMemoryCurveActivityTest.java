/*
 * Robolectric test for the memory-curve editor. It stores a curve with three review days and opens
 * EditMemoryCurveActivity on that curve's row id. It then changes one day, appends another through
 * the popup that each row opens, and confirms. Finally it reloads the row from the database to
 * check the saved JSON array and the sync flag. Between steps the main looper is idled so the
 * RecyclerView lays out its holders and the popups run their posted work.
 */
package com.dravinix.memory_butler.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dravinix.memory_butler.AppProcess;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A user's curve: a review's days changed and a review added in the list are saved with the curve
 * and marked for the sync.
 */
// The screen is tall so the list has room beside the rest of the layout.
@Config(qualifiers = "w400dp-h1600dp")
public class EditMemoryCurveActivityTest extends AppProcess {

    @Test
    public void editedDaysAreSaved() {
        MemoryCurveBeanDao curves = session.getMemoryCurveBeanDao();
        MemoryCurveBean curve = new MemoryCurveBean();
        curve.setPeriodId(11);
        curve.setTitle("Mine");
        curve.setRawValue("[0,1,2]");
        // insert returns the new row id, which the activity receives through the curveId extra.
        long id = curves.insert(curve);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMemoryCurveActivity.class).putExtra("curveId", id);
        EditMemoryCurveActivity activity = Robolectric.buildActivity(EditMemoryCurveActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.edit_memory_curve_rv_edit);
        // Without this idle the RecyclerView has no view holders yet, and the
        // findViewHolderForAdapterPosition calls below would return null.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Changing row 1 from 1 to 5 turns [0,1,2] into [0,5,2].
        answer("5");
        // Position 3, one past the three review rows, holds the add control; adding 9 gives
        // [0,5,2,9].
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.memory_setting_tv_add_curve).performClick();
        answer("9");
        activity.findViewById(R.id.edit_memory_curve_tv_title_confirm).performClick();
        // ButterKnife turns its click listeners back on in a posted task.
        ShadowLooper.idleMainLooper();

        // detachAll clears greenDAO's identity scope, so load reads the saved row from the
        // database rather than a cached entity.
        curves.detachAll();
        MemoryCurveBean saved = curves.load(id);
        assertEquals("[0,5,2,9]", saved.getRawValue());
        // 2 is the sync value the test expects on a curve edited locally.
        assertEquals(2, saved.getIsSync());
        assertTrue(activity.isFinishing());
    }

    private static void answer(String days) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ((EditText) content.findViewById(R.id.popup_add_curve_day_et_day)).setText(days);
        content.findViewById(R.id.popup_add_curve_day_tv_confirm).performClick();
        // The popup does its work in posted tasks, so the looper is idled before the next row is
        // touched.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
