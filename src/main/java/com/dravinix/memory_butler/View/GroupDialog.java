/*
 * A dialog that either creates a group under a package or renames an existing one, depending on
 * groupType. The constructor stores its arguments, inflates dialog_group and fills in the title
 * and either the hint or the current name. Confirm runs checkString, which validates the name and
 * checks the GroupBean table for a duplicate title. It then closes the keyboard and the dialog and
 * adds or edits through the DAO. After a write, the hosting Activity, found by testing mContext's
 * class, is told to reload.
 */
package com.dravinix.memory_butler.View;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravinix.memory_butler.Activity.PackageDetailActivity_v2;
import com.dravinix.memory_butler.Activity.PackageManagerActivity;
import com.dravinix.memory_butler.Activity.SelectGroupActivity;
import com.dravinix.memory_butler.Activity.SelectPackageActivity;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class GroupDialog extends Dialog {




    /**
     *      标题
     */
    private TextView dialogTvTitle;
    /**
     *      分组名称
     */
    private EditText dialogEtInput;
    /**
     *      取消
     */
    private TextView dialogTvNo;
    /**
     *      确定
     */
    private TextView dialogTvYes;


    /**
     *      新增分组类型
     */
    public static final int GROUP_DIALOG_ADD = 0;
    /**
     *      编辑分组类型
     */
    public static final int GROUP_DIALOG_EDIT = 1;
    /**
     *      类型
     */
    private int groupType;
    /**
     *      Package uuid
     */
    private String packageUuid;
    /**
     *      组id
     */
    private long groupId;
    /**
     * The DAO is taken from the application's session when the dialog is constructed.
     */
    private GroupBeanDao groupBeanDao = MyApplication.getApplication().getDaoSession().getGroupBeanDao();
    private Context mContext;
    private InputMethodManager inputManager;
    /**
     *      位置
     */
    private int position;
    /**
     *      分组名称
     */
    private String groupName;

    private View rootView;


    /**
     * Uses the Round_Dialog style. With a type other than ADD or EDIT, the title and hint stay as
     * the layout sets them, and a valid confirm closes the dialog without writing anything.
     */
    public GroupDialog(@NonNull Context context, String packageUuid, int groupType, long groupId, int position, String groupName) {
        this(context, R.style.Round_Dialog,packageUuid,groupType,groupId,position,groupName);
    }

    public GroupDialog(@NonNull Context context, int themeResId,String packageUuid,int type, long groupId, int position, String groupName) {
        super(context, themeResId);
        this.groupType = type;
        this.mContext = context;
        this.packageUuid = packageUuid;
        this.groupId = groupId;
        this.position = position;
        this.groupName = groupName;
        rootView = View.inflate(mContext, R.layout.dialog_group, null);
        setContentView(rootView);
        initView();
        initClick();
    }
    /**
     *         初始化组件
     */
    private void initView() {
        dialogTvTitle = rootView.findViewById( R.id.dialog_tv_title );
        dialogEtInput = rootView.findViewById( R.id.dialog_et_input );
        dialogTvNo = rootView.findViewById( R.id.dialog_tv_no );
        dialogTvYes = rootView.findViewById( R.id.dialog_tv_yes );
        inputManager = (InputMethodManager) dialogEtInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // ADD shows an empty field with a hint. EDIT preloads groupName with the cursor at its
        // end, or shows only the hint when the name is null or empty.
        if (groupType == GROUP_DIALOG_ADD) {
            dialogTvTitle.setText(CommonUtil.getGlobalizationString(mContext,R.string.group_add_title));
            dialogEtInput.setHint(CommonUtil.getGlobalizationString(mContext,R.string.group_add_hint));
        } else if (groupType == GROUP_DIALOG_EDIT) {
            dialogTvTitle.setText(CommonUtil.getGlobalizationString(mContext,R.string.group_edit_title));
            if (TextUtils.isEmpty(groupName)) {
                dialogEtInput.setHint(CommonUtil.getGlobalizationString(mContext, R.string.group_add_hint));
            } else {
                dialogEtInput.setText(groupName);
                dialogEtInput.setSelection(groupName.length());
            }
        }
        dialogTvNo.setText(CommonUtil.getGlobalizationString(mContext,R.string.group_add_cancel));
        dialogTvYes.setText(CommonUtil.getGlobalizationString(mContext,R.string.group_add_confirm));
    }


    /**
     *
     *      显示dialog 和键盘
     */
    public void showDialogAndKeyboard() {
        // show must come first so the input is attached to a visible window before the delayed
        // task focuses it and asks for the keyboard.
        show();
        /*
            延时200毫秒后请求焦点并弹出键盘
         */
        // The input's own handler runs the task on the UI thread.
        dialogEtInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialogEtInput != null) {
                    dialogEtInput.setFocusable( true );
                    dialogEtInput.setFocusableInTouchMode( true );
                    dialogEtInput.requestFocus();
                    inputManager.showSoftInput(dialogEtInput, 0);
                }
            }
        }, 200);
    }

    private void initClick() {
        /*
            取消
         */
        dialogTvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoardAndDialog();
            }
        });
        /*
            确认
         */
        dialogTvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is ignored here. On failure a toast has already appeared and the
                // dialog stays open for another try.
                checkString(dialogEtInput.getText().toString());
            }
        });
    }




    /**
     * 检查是否有特殊字符
     * @param str
     */
    public Boolean checkString(String str) {
        /*
            上限是120个字节(GBK)，不能为空
         */
        try {
            // The checks run in order and stop at the first failure, each with its own toast:
            // empty input, more than 120 GBK bytes, a disallowed character, then a title already
            // in use. The method returns true only after the write.
            if (TextUtils.isEmpty(str)) {
                Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext,R.string.toast_too_short), Toast.LENGTH_SHORT).show();
                return false;
            }
            // GBK takes one byte per ASCII character and two per Chinese character, so the limit
            // allows 120 letters or 60 Chinese characters. For example, "组a" counts as 3 bytes.
            if (str.getBytes("GBK").length > 120) {
                Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext,R.string.toast_too_long), Toast.LENGTH_SHORT).show();
                return false;
            }
            /*
                字母、数字、下划线和中文
             */
            String pattern = "^[a-zA-Z0-9_\u4e00-\u9fa5]+$";
            // matches requires the whole string to fit the pattern, so a single space or hyphen
            // anywhere makes the name fail.
            if (!str.matches(pattern)) {
                Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext,R.string.toast_special_character), Toast.LENGTH_SHORT).show();
                return false;
            }
            /*
                数据库检查重名
             */
            List<GroupBean> repeatGroup = groupBeanDao.queryBuilder()
                    .where(GroupBeanDao.Properties.Title.eq(str))
                    .where(GroupBeanDao.Properties.GroupUpType.notEq(4))
                    .list();
            // The duplicate check compares titles across all packages and skips rows with
            // GroupUpType 4. In EDIT mode, saving the name unchanged matches the group's own row
            // and is rejected as a duplicate.
            if (repeatGroup.size() == 0) {
                hideKeyBoardAndDialog();
                if (groupType == GROUP_DIALOG_ADD) {
                    addGroup( str );
                } else if (groupType == GROUP_DIALOG_EDIT) {
                    editGroup( str );
                }
                return true;
            }
            Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext,R.string.toast_is_same), Toast.LENGTH_SHORT).show();

        } catch (UnsupportedEncodingException e) {
            // This is reached only if the runtime lacks GBK. The method then falls through and
            // returns false with no toast.
            e.printStackTrace();
        }
        return false;
    }

    /**
     *         新增分组
     */
    private void addGroup(String str) {
        // Both the creation time and group_id come from TimeUtil.getTime. New rows get GroupUpType
        // 2, which editGroup leaves unchanged when renaming.
        GroupBean groupBean = new GroupBean();
        groupBean.setCreate_at(TimeUtil.getTime());
        groupBean.setGroup_id(TimeUtil.getTime());
        groupBean.setPackage_uuid(packageUuid);
        groupBean.setTitle( str );
        groupBean.setGroupUpType( 2 );
        groupBeanDao.insert(groupBean);
        // At most one callback runs, chosen by Activity type, and a context of any other type gets
        // no refresh. SelectPackageActivity also receives the package uuid and the id read back
        // from the bean after insert.
        if (mContext instanceof PackageDetailActivity_v2) {
            //回调, 重新加载列表
            ((PackageDetailActivity_v2)mContext).notifyDataSetChanged();
        } else if (mContext instanceof SelectGroupActivity) {
            //回调  重新加载列表
            ((SelectGroupActivity) mContext).notifyDataSetChanged();
        } else if (mContext instanceof SelectPackageActivity) {
            ((SelectPackageActivity) mContext).notifyDataSetChanged(packageUuid, groupBean.getId());
        } else if (mContext instanceof PackageManagerActivity) {
            ((PackageManagerActivity) mContext).notifyData();
        }
    }

    /**
     *         编辑分组
     */
    private void editGroup(String str) {
        // Looks up the group by local row id. If the row is gone, the method returns with no write
        // or callback, and the dialog is already closed.
        List<GroupBean> list = groupBeanDao.queryBuilder()
                .where(GroupBeanDao.Properties.Id.eq(groupId))
                .list();
        if (list.size() == 0) {
            return;
        }
        GroupBean groupBean = list.get(0);
        /*
            1	完成上传
            0	未上传
            跳过删除和新增的分组
         */
        if (groupBean.getGroupUpType() == 1
                || groupBean.getGroupUpType() == 0) {
            groupBean.setGroupUpType( 3 );
        }
        groupBean.setTitle( str );
        groupBeanDao.update(groupBean);
        // Only PackageDetailActivity_v2 is notified after an edit, at the stored position.
        if (mContext instanceof PackageDetailActivity_v2) {
            ((PackageDetailActivity_v2) mContext).notifyItemChanged(position);
        }
    }
    /**
     *         收起软键盘隐藏dialog
     */
    private void hideKeyBoardAndDialog() {
        // The null check guards only the keyboard call; dismiss runs regardless.
        if (dialogEtInput != null) {
            inputManager.hideSoftInputFromWindow(dialogEtInput.getWindowToken(), 0);
        }
        dismiss();
    }
}
