/*
 * Lets the user edit one stored memory curve, which is a list of day counts kept in the database
 * as a bracketed, comma-separated string. initView loads the curve named by the "curveId" extra,
 * parses its string into daysList plus a backup copy, and hands daysList to the list adapter.
 * Leaving compares the two lists and asks before discarding changes. Saving writes daysList back
 * as a string, marks the curve for sync and starts the upload service. If the curve lost entries,
 * it also pulls back learning cards that had gone past the new last period.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.Adapter.EditCurveAdapter;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.View.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

//编辑记忆曲线页面
public class EditMemoryCurveActivity extends BanHorizontalScreenActivity {

    /**
     * Set to the current instance in onCreate; the duplicate-name toast in onClick uses it as its
     * context.
     */
    public static EditMemoryCurveActivity editMemoryCurveActivity;

    @BindView(R.id.edit_memory_curve_tv_cancel)
    TextView editMemoryCurveTvCancel;
    @BindView(R.id.edit_memory_curve_tv_title_name)
    TextView editMemoryCurveTvTitleName;
    @BindView(R.id.edit_memory_curve_view)
    View editMemoryCurveView;
    @BindView(R.id.edit_memory_curve_tv_name)
    TextView editMemoryCurveTvName;
    @BindView(R.id.edit_memory_curve_tv_detail)
    TextView editMemoryCurveTvDetail;
    @BindView(R.id.edit_memory_curve_rv_edit)
    RecyclerView editMemoryCurveRvEdit;
    @BindView(R.id.edit_memory_curve_tv_title_confirm)
    TextView editMemoryCurveTvTitleConfirm;
    @BindView(R.id.edit_memory_curve_rl_all)
    RelativeLayout editMemoryCurveRlAll;
    @BindView(R.id.edit_memory_curve_et_name)
    EditText editMemoryCurveEtName;
    @BindView(R.id.edit_memory_curve_view_bottom)
    View editMemoryCurveViewBottom;
    /**
     * Values copied from the loaded curve; name is the original title used to detect a rename.
     */
    private String name,detail;
    private int defaultValue,belong;
    /**
     * Working list shown and edited through the adapter; saveData serializes this list as it
     * stands.
     */
    List<Integer> daysList=new ArrayList<>();//变成集合保存数据
    /**
     * Filled with the same parsed values as daysList and never changed afterward, so isListSame
     * can tell whether anything was edited.
     */
    List<Integer> oldDaysList=new ArrayList<>();//备份用于比较
    private long curveId;
    private MemoryCurveBeanDao memoryCurveBeanDao;
    private CardBeanDao cardBeanDao;
    private PackageBeanDao packageBeanDao;
    private MemoryCurveBean memoryCurveBean;
    private EditCurveAdapter editCurveAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_memory_curve);
        editMemoryCurveActivity=this;
        ButterKnife.bind(this);
        // The three DAOs must be set before initView, which queries the curve table immediately.
        memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        //软键盘默认隐藏，弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Status bar colouring needs API 21 or later, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.shop_class));
        }
        initView();
    }

    private void initView() {
        // Requires the launching Intent to carry extras with a "curveId" long; a missing extras
        // bundle fails here.
        curveId=getIntent().getExtras().getLong("curveId");
        // Takes the first match, so a curveId with no row throws instead of opening an empty
        // editor.
        memoryCurveBean=memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.Id.eq(curveId)).list().get(0);
        name=memoryCurveBean.getTitle();
        detail=memoryCurveBean.getDetail();
        defaultValue=memoryCurveBean.getDefaultValue();
        belong=memoryCurveBean.getBelong();
        // Curves with belong == 1 show a fixed title and detail with no name field and no confirm
        // button; every other value gets an editable name field with the cursor placed after the
        // existing text.
        if(belong==1){//belong为1的不让编辑名称
            editMemoryCurveTvTitleConfirm.setVisibility(View.GONE);
            editMemoryCurveEtName.setVisibility(View.GONE);
            editMemoryCurveViewBottom.setVisibility(View.GONE);
            editMemoryCurveRlAll.setVisibility(View.VISIBLE);
            editMemoryCurveTvTitleName.setText(name);
            editMemoryCurveTvDetail.setText(detail);
        }else{//其他的可以编辑名称
            editMemoryCurveTvTitleConfirm.setVisibility(View.VISIBLE);
            editMemoryCurveRlAll.setVisibility(View.GONE);
            editMemoryCurveEtName.setVisibility(View.VISIBLE);
            editMemoryCurveViewBottom.setVisibility(View.VISIBLE);
            editMemoryCurveEtName.setText(name);
            editMemoryCurveEtName.setSelection(name.length());
        }
        // Must run before the adapter is built so daysList is already filled when it is first
        // displayed.
        getDaysList(memoryCurveBean.getRawValue());
        WrapContentLinearLayoutManager layoutManager=new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        editMemoryCurveRvEdit.setLayoutManager(layoutManager);
        // belong is passed through so the adapter can also treat the two kinds of curve
        // differently.
        editCurveAdapter=new EditCurveAdapter(daysList,EditMemoryCurveActivity.this,belong);
        editMemoryCurveRvEdit.setAdapter(editCurveAdapter);
    }

    //拿到所有的天数
    private void getDaysList(String rawValue) {
        //去掉首位方括号
        rawValue=rawValue.replace("[", " ").trim();
        // Example: "[1,2,4]" becomes "1,2,4]" after the first replace and trim, then "1,2,4" after
        // this one, and splits into 1, 2 and 4. Each piece must be a bare integer with no spaces,
        // and the string must hold at least one value, or Integer.valueOf throws
        // NumberFormatException.
        rawValue=rawValue.replace("]", " ").trim();
        String [] tempDataArray=rawValue.split(",");
        String [] dayArray=tempDataArray.clone();
        for (int i = 0; i < dayArray.length; i++){
            // Both lists get equal Integer values, so a fresh screen compares as unchanged.
            daysList.add(Integer.valueOf(dayArray[i]));//把字符串数组转为集合
            oldDaysList.add(Integer.valueOf(dayArray[i]));
        }
    }


    @OnClick({R.id.edit_memory_curve_tv_cancel, R.id.edit_memory_curve_tv_title_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_memory_curve_tv_cancel:
                // Cancel asks for confirmation only when the day list differs from what was
                // loaded; a changed name alone does not trigger the dialog.
                if (!isListSame()){//如果做了修改
                    showQuitDialog();
                }else{
                    finish();
                }
                break;
            case R.id.edit_memory_curve_tv_title_confirm:
                String newName=editMemoryCurveEtName.getText().toString();
                // An unchanged name skips the duplicate query, because the curve's own title would
                // otherwise match itself.
                if (newName.equals(name)){//判断有无改名,没改名直接保存
                    saveData(newName);break;
                }else{//改名了检验是否重名
                    List<MemoryCurveBean> mc=memoryCurveBeanDao.queryBuilder()
                            .where(MemoryCurveBeanDao.Properties.Title.eq(newName)).list();
                    // Any other curve already using the new title blocks the save, and the screen
                    // stays open.
                    if (mc.size()==0){//没重名save()
                        saveData(newName);break;
                    }else {//重名不save()
                        Toast.makeText(editMemoryCurveActivity,CommonUtil.getGlobalizationString(this,R.string.curve_name_repeat), Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            default:
                break;
        }
    }


    //保存数据,将修改保存到数据库
    private void saveData(String newName) {
        String rawValue=listToString();
        memoryCurveBean.setRawValue(rawValue);
        memoryCurveBean.setTitle(newName);
        // A sync state of 1 is left alone; any other value becomes 2 before the row is updated.
        if (memoryCurveBean.getIsSync()!= 1){//同步状态不是1的都标记为2
            memoryCurveBean.setIsSync(2);
        }
        // Updates the existing row in place, whether or not the curve was user-created, so its id
        // and periodId stay the same.
        memoryCurveBeanDao.update(memoryCurveBean);//创建的也只更新，相当与直接改原来的数据
        Intent it=new Intent(EditMemoryCurveActivity.this,SyncUpDataService.class);
        // The upload service is started after the local update so it sees the new raw value.
        startService(it);
        // Only a shrinking list needs card fixes. Example: going from 5 periods to 3 calls
        // changeLearningCard(periodId, 3), which caps finish_period at 2 because periods are
        // counted from 0.
        if (oldDaysList.size()>daysList.size()){
            //修改当前记忆曲线下学习中卡片的完成期数，减到新的期数减一上(期数从0开始)
            changeLearningCard(memoryCurveBean.getPeriodId(),daysList.size());
            Log.i("测试", "saveData: "+daysList.size()+" ** "+ QueryUtil.getAllPeriod(memoryCurveBean.getPeriodId()));
        }
        finish();
        // The toast is still shown after finish(), since it uses the activity as context and does
        // not depend on the window staying open.
        Toast.makeText(editMemoryCurveActivity,"保存成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Moves every card with status 2 in this period back to status 1 with finish_period days-1.
     * Each distinct package uuid among those cards is looked up once, and its first matching
     * package is set to status 2.
     */
    private void changeFinishCard(int periodId, int days){
        List<CardBean> cbs=cardBeanDao.queryBuilder()
                .where(CardBeanDao.Properties.Card_period_id.eq(periodId)).where(CardBeanDao.Properties.Card_status.eq(2)).list();
        List<CardBean> changeCbs=new ArrayList<>();
        List<String> uuids=new ArrayList<>();
        for(CardBean cb:cbs){
            cb.setFinish_period(days-1);//将每张卡的完成期数设为新的期数减一
            cb.setCard_status(1);
            changeCbs.add(cb);//所有修改的卡
            if (!uuids.contains(cb.getPackage_uuid())){//找到所有卡的uuid，去更改卡包状态
                uuids.add(cb.getPackage_uuid());
            }
        }
        for(String uuid:uuids){
            List<PackageBean> pbs=packageBeanDao.queryBuilder()
                    .where(PackageBeanDao.Properties.Package_uuid.eq(uuid)).list();
            if (pbs.size()!=0){
                PackageBean pb=pbs.get(0);
                pb.setStatus(2);
                packageBeanDao.update(pb);
            }
        }
        // All changed cards are written in a single transaction after the package updates.
        cardBeanDao.updateInTx(changeCbs);
    }
    /**
     * Sets finish_period to days-1 on status-1 cards in this period whose finish_period is already
     * at least days-1; cards below that cap are not touched.
     */
    private void changeLearningCard(int periodId, int days){
        List<CardBean> cbs=cardBeanDao.queryBuilder()
                .where(CardBeanDao.Properties.Card_period_id.eq(periodId))
                .where(CardBeanDao.Properties.Card_status.eq(1))
                .where(CardBeanDao.Properties.Finish_period.ge(days-1)).list();//>=
        List<CardBean> changeCbs=new ArrayList<>();
        for(CardBean cb:cbs){
            cb.setFinish_period(days-1);//将完成期数减小,大于等于新期数-1的全部变为新期数-1
            changeCbs.add(cb);//所有修改的卡
        }
        cardBeanDao.updateInTx(changeCbs);
    }
    //把集合变为字符串到数据库
    private String listToString() {
        // Inverse of getDaysList. Example: [1,2,4] gives "[1,2,4]", a single value 7 gives "[7]",
        // and an empty list gives "".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < daysList.size(); i++) {
            if (i == 0) {
                // The first element opens the bracket and either closes it at once for a
                // one-element list or adds a comma.
                buffer.append("[" + String.valueOf(daysList.get(i)) + (daysList.size() == 1 ? "]" : ","));
            }else if (i == daysList.size() - 1) {
                buffer.append(String.valueOf(daysList.get(i)) + "]");
            }else{
                buffer.append(String.valueOf(daysList.get(i)) + ",");
            }
        }
        return buffer.toString();
    }

    //询问是否真的退出dialog
    private void showQuitDialog() {
        // Uses the shared delete-dialog layout with new texts: the "yes" view means abandon
        // changes, and the "no" view means stay on the screen.
        final AlertDialog quitDialog = new AlertDialog.Builder(EditMemoryCurveActivity.this,R.style.RoundDialog).create();
        Window quitWin=quitDialog.getWindow();
        // With zero decor padding and wrap-content size, the dialog window is only as large as the
        // inflated layout.
        quitWin.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams=quitWin.getAttributes();
        layoutParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        quitWin.setAttributes(layoutParams);
        View view = LayoutInflater.from(EditMemoryCurveActivity.this).inflate(R.layout.dialog_delete, null, false);
        TextView dialog_delete_text = (TextView) view.findViewById(R.id.dialog_delete_text);
        TextView dialog_delete_tv_yes = (TextView) view.findViewById(R.id.dialog_delete_tv_yes);
        TextView dialog_delete_tv_no = (TextView) view.findViewById(R.id.dialog_delete_tv_no);
        dialog_delete_text.setText(CommonUtil.getGlobalizationString(this,R.string.save_setting));
        dialog_delete_tv_yes.setText(CommonUtil.getGlobalizationString(this,R.string.abandon));
        dialog_delete_tv_no.setText(CommonUtil.getGlobalizationString(this,R.string.memory_cancel));

        dialog_delete_tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDialog.dismiss();
                // finish() runs 200 ms after the dismiss, posted through a Handler on the current
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();//退出记忆曲线
                    }
                }, 200);
            }
        });

        // Only closes the dialog; the edits stay in daysList.
        dialog_delete_tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDialog.dismiss();
            }
        });
        quitDialog.setView(view);
        quitDialog.show();
    }
    private boolean isListSame(){
        // The size and containsAll checks alone would pass a reordering such as [1,2,4] vs
        // [1,4,2], so the loop also compares position by position and returns false at index 1.
        if (daysList.size()==oldDaysList.size() && daysList.containsAll(oldDaysList) && oldDaysList.containsAll(daysList)){
            for (int i=0;i<daysList.size();i++){
                if (!daysList.get(i).equals(oldDaysList.get(i))){
                    return false;
                }
            }
        }else{
            return false;
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        // The system back button follows the same rule as the cancel button.
        if (!isListSame()){//如果做了修改
            showQuitDialog();
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
