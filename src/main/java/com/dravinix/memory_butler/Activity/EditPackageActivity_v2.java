/*
 * Copies the stored package's fields into the screen's own fields and edits only those, through
 * popups, dialogs and returned results, redrawing them with showValues after each change. save
 * compares them with the stored values to choose which sync marks to set, writes them all into
 * packageBean and stores it through store(). loadPackage and store are the two points a subclass
 * can replace to work on a package that is not stored yet.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Service.UpImageService;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.PhotoUtil;
import com.dravinix.memory_butler.Utils.TimeUtil;
import com.dravinix.memory_butler.Utils.ToastUtil;
import com.dravinix.memory_butler.View.EditDataPopupWindow;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A package's settings, for the package whose row id the caller puts in the extras ("id"): name,
 * cover and about (own packages only), memory curve, daily plan, order of new cards, auto-add and
 * reverse. Nothing is stored until the finish button: changed name, cover or about mark an own
 * package for sync/self-package (packageUpType 4; a package the server has not created yet stays
 * 2), changed settings mark it for union-package/set-package-info (setSync 1), and the sync and the
 * cover upload are started. AddPackageActivity_v2 is this screen for a package not stored yet.
 */
public class EditPackageActivity_v2 extends BanHorizontalScreenActivity {
    ImageView addPackageV2IvBack;
    TextView addPackageV2TvTitleName;
    ImageView addPackageV2IvFinish;
    RoundedImageView addPackageV2IvImage;
    RelativeLayout addPackageV2RlImage;
    TextView addPackageV2TvName;
    RelativeLayout addPackageV2RlName;
    TextView addPackageV2TvAbout;
    RelativeLayout addPackageV2RlAbout;
    TextView addPackageV2TvCurve;
    RelativeLayout addPackageV2RlCurve;
    Switch addPackageV2SwitchReverse;
    RelativeLayout addPackageV2RlReverse;
    Switch addPackageV2SwitchAuto;
    RelativeLayout addPackageV2RlAuto;
    TextView addPackageV2TvPlan;
    RelativeLayout addPackageV2RlPlan;
    TextView addPackageV2TvSequence;
    RelativeLayout addPackageV2RlSequence;
    FrameLayout addPackageV2FlMask;

    /** PhotoUtil.selectPicturesByAlbum asks with 1. */
    private static final int ALBUM = 1;
    /**
     * PackageImageActivity is started with this code and answers a picked default cover with
     * result 3.
     */
    private static final int COVER = 2;
    private static final int CURVE = 3;

    /**
     * Protected so that a subclass's loadPackage and store can reach them.
     */
    protected PackageBeanDao packageBeanDao;
    protected PackageBean packageBean;

    // What the screen shows, written to packageBean when saved.
    private String name;
    private String about;
    private String localImage;
    private int periodId;
    private int increment;
    private int order;
    // A cover chosen here: a default cover's resource id, or a photo's file.
    private int systemImage;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_package_v2);
        ButterKnife.bind(this);
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        packageBean = loadPackage();
        // A missing extra asks for row 0, which gives null just as a deleted row does; returning
        // right after finish keeps the setup below from touching null.
        if (packageBean == null) {
            ToastUtil.show(this, R.string.memory_retry);
            finish();
            return;
        }
        addPackageV2TvTitleName.setText(R.string.package_edit_title);
        // A shop package's name, cover and about are its author's.
        if (packageBean.getDIY() != 1) {
            addPackageV2RlImage.setVisibility(View.GONE);
            addPackageV2RlName.setVisibility(View.GONE);
            addPackageV2RlAbout.setVisibility(View.GONE);
        }
        // These are working copies: packageBean itself is left alone until save, so going back
        // discards every edit.
        name = packageBean.getName();
        about = packageBean.getAbout();
        localImage = packageBean.getLocal_image();
        // number turns a never-set Integer into 0, which is also how save compares them.
        periodId = number(packageBean.getPackage_period_id());
        increment = number(packageBean.getIncrement());
        order = number(packageBean.getIncrement_order());
        // The switches hold reverse and auto-add themselves; save reads them from the views.
        addPackageV2SwitchReverse.setChecked(number(packageBean.getInversion()) == 1);
        addPackageV2SwitchAuto.setChecked(number(packageBean.getAuto_increase()) == 1);
        showValues();
    }

    /** The package to edit: the stored row of the id in the extras, or null. */
    protected PackageBean loadPackage() {
        return packageBeanDao.load(getIntent().getLongExtra("id", 0));
    }

    /** Stores the package once its fields are set. */
    protected void store() {
        packageBeanDao.update(packageBean);
    }

    private static int number(Integer value) {
        // null becomes 0, so an unset field and an explicit 0 look alike to both the screen and
        // save.
        return value == null ? 0 : value;
    }

    private void showValues() {
        addPackageV2TvName.setText(name);
        addPackageV2TvAbout.setText(about);
        addPackageV2TvCurve.setText(CommonUtil.getCurveName(periodId));
        // An increment of 0 is sent as 5 (SyncJsonUtil.createPackageSettingJson).
        addPackageV2TvPlan.setText(getString(R.string.package_plan_value, increment == 0 ? 5 : increment));
        // CommonUtil.addPackage: 1 adds new cards in order, anything else at random.
        addPackageV2TvSequence.setText(order == 1 ? R.string.package_order_sequence : R.string.package_order_random);
        // The local cover wins over the server's image key, so a cover picked in this session
        // shows at once, before any upload.
        if (!TextUtils.isEmpty(localImage)) {
            // A default cover is stored as its resource id, a photo as its Uri.
            try {
                // A photo's Uri string fails Integer.valueOf and falls into the catch, which loads
                // it as a Uri.
                Glide.with(this).load(Integer.valueOf(localImage)).error(R.mipmap.error_image).into(addPackageV2IvImage);
            } catch (NumberFormatException e) {
                Glide.with(this).load(Uri.parse(localImage)).error(R.mipmap.error_image).into(addPackageV2IvImage);
            }
        } else if (!TextUtils.isEmpty(packageBean.getImage())) {
            // With no local cover, the server key is turned into a URL; with neither, the view
            // keeps its layout image.
            Glide.with(this).load(CommonURL.getImageURL(packageBean.getImage())).error(R.mipmap.error_image).into(addPackageV2IvImage);
        }
    }

    public void onClick(View view) {
        // Dispatches on the clicked view's id; the image itself and its row both open the cover
        // choice.
        switch (view.getId()) {
            case R.id.add_package_v2_iv_back:
                finish();
                break;
            case R.id.add_package_v2_iv_finish:
                save();
                break;
            case R.id.add_package_v2_iv_image:
            case R.id.add_package_v2_rl_image:
                new AlertDialog.Builder(this)
                        .setItems(new String[]{getString(R.string.default_cover), getString(R.string.package_cover_album)}, (dialog, which) -> {
                            // Item 0 opens the default covers and item 1 the album; each answer
                            // comes back in onActivityResult.
                            if (which == 0) {
                                startActivityForResult(new Intent(this, PackageImageActivity.class), COVER);
                            } else {
                                PhotoUtil.selectPicturesByAlbum(this);
                            }
                        }).show();
                break;
            case R.id.add_package_v2_rl_name:
                // Any text is taken, even empty; an empty name is refused only in save.
                showInput(R.string.package_name, name, false, text -> {
                    name = text;
                    return true;
                });
                break;
            case R.id.add_package_v2_rl_about:
                showInput(R.string.package_about, about, false, text -> {
                    about = text;
                    return true;
                });
                break;
            case R.id.add_package_v2_rl_curve:
                // MemorySettingActivity answers a picked curve with result 4 (MemorySettingAdapter).
                Intent intent = new Intent(this, MemorySettingActivity.class);
                intent.putExtra("position", -1);
                // Type 1 when packageBean has no row id yet, 2 for a stored package.
                intent.putExtra("type", packageBean.getId() == null ? 1 : 2);
                intent.putExtra("package_period_id", periodId);
                startActivityForResult(intent, CURVE);
                break;
            case R.id.add_package_v2_rl_plan:
                // The popup starts from the shown count, so an unset plan offers 5.
                showInput(R.string.package_plan, String.valueOf(increment == 0 ? 5 : increment), true, text -> {
                    // isDigitsOnly is true for an empty string, hence the length check; allowing
                    // at most three digits also keeps parseInt from overflowing. "250" parses but
                    // fails the range, while "0050" and "12a" become 0 and fail too.
                    int count = TextUtils.isDigitsOnly(text) && text.length() > 0 && text.length() < 4 ? Integer.parseInt(text) : 0;
                    if (count < 1 || count > 200) {
                        ToastUtil.show(this, R.string.package_plan_range);
                        // Returning false leaves the popup open so the number can be corrected.
                        return false;
                    }
                    increment = count;
                    return true;
                });
                break;
            case R.id.add_package_v2_rl_sequence:
                new AlertDialog.Builder(this)
                        .setItems(new String[]{getString(R.string.package_order_sequence), getString(R.string.package_order_random)}, (dialog, which) -> {
                            // Item 0 stores 1 (in order) and item 1 stores 0 (random), matching
                            // showValues.
                            order = which == 0 ? 1 : 0;
                            showValues();
                        }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Lets each caller of showInput decide whether the typed text is accepted.
     */
    private interface Input {
        /** Takes the typed text; false keeps the popup open. */
        boolean take(String text);
    }

    /** The input popup over the mask; plan asks for a number of cards (EditDataPopupWindow.initAutoLearning). */
    private void showInput(int title, String text, boolean plan, final Input input) {
        final EditDataPopupWindow popup = new EditDataPopupWindow(this, false);
        popup.editUI(title, R.string.memory_confirm, R.string.memory_cancel);
        // A plan popup is prepared by initAutoLearning with its unit; text popups hide the unit
        // and prefill the text.
        if (plan) {
            popup.initAutoLearning(text);
        } else {
            popup.getUnit().setVisibility(View.GONE);
            popup.getEdit().setText(text);
        }
        // The popup closes and the screen redraws only when take accepts the text.
        popup.setConfirmOnclick(v -> {
            if (input.take(popup.getEdit().getText().toString().trim())) {
                popup.dismiss();
                showValues();
            }
        });
        // The mask is hidden on every dismissal, confirmed or not, and shown just before the popup
        // appears.
        popup.setOnDismissListener(() -> addPackageV2FlMask.setVisibility(View.GONE));
        addPackageV2FlMask.setVisibility(View.VISIBLE);
        popup.showAtLocation(addPackageV2FlMask, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below needs data, so without it nothing changes.
        if (data == null) {
            return;
        }
        // A default cover clears any photo picked earlier, so the last choice wins; its id string
        // is what showValues loads as a resource.
        if (requestCode == COVER && resultCode == 3) {
            systemImage = data.getIntExtra("system_image", 0);
            photoPath = null;
            localImage = String.valueOf(systemImage);
        } else if (requestCode == ALBUM && resultCode == RESULT_OK && data.getData() != null) {
            systemImage = 0;
            photoPath = PhotoUtil.getRealPathFromURI(this, data.getData(), "image/");
            localImage = data.getData().toString();
        } else if (requestCode == CURVE && resultCode == 4 && data.getExtras() != null) {
            // Result 4 carries the picked curve's id in curveId.
            periodId = data.getExtras().getInt("curveId");
        }
        // Runs for any result with data, even one that no branch took.
        showValues();
    }

    /** A package needs a name; the rest is written, marked for the sync, and the sync started. */
    protected void save() {
        // Past this check name is non-null, which infoChanged relies on when it calls name.equals.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, R.string.package_name_empty);
            return;
        }
        // Either value is set only by a cover picked in this session, so a plain save leaves the
        // cover alone.
        boolean newCover = systemImage != 0 || photoPath != null;
        // TextUtils.equals lets a null about on either side compare without failing.
        boolean infoChanged = newCover || !name.equals(packageBean.getName()) || !TextUtils.equals(about, packageBean.getAbout());
        int inversion = addPackageV2SwitchReverse.isChecked() ? 1 : 0;
        int autoIncrease = addPackageV2SwitchAuto.isChecked() ? 1 : 0;
        // Each setting is compared with its stored value, read as 0 when null. For example, a
        // stored null increment with an untouched plan stays 0 and counts as unchanged, while
        // accepting the offered 5 counts as a change.
        boolean settingChanged = periodId != number(packageBean.getPackage_period_id())
                || increment != number(packageBean.getIncrement()) || order != number(packageBean.getIncrement_order())
                || inversion != number(packageBean.getInversion()) || autoIncrease != number(packageBean.getAuto_increase());
        packageBean.setName(name);
        packageBean.setAbout(about);
        if (newCover) {
            // The cover goes to the image host under this key (UpImageService), and the key with the package.
            packageBean.setImage(packageBean.getPackage_uuid() + "_" + TimeUtil.getTime() + ".jpg");
            packageBean.setLocal_image(localImage);
            // Only the source actually chosen gets its path and upload flag 2; the other pair is
            // left as stored.
            if (systemImage != 0) {
                packageBean.setQiNiuSystemBytePath(systemImage);
                packageBean.setIsUpQiNiuSystem(2);
            } else {
                packageBean.setQiNiuBytePath(photoPath);
                packageBean.setIsUpQiNiu(2);
            }
        }
        packageBean.setPackage_period_id(periodId);
        packageBean.setIncrement(increment);
        packageBean.setIncrement_order(order);
        packageBean.setInversion(inversion);
        packageBean.setAuto_increase(autoIncrease);
        // A package still at 2, not yet created on the server, keeps that mark; any other package
        // with changed info becomes 4.
        if (infoChanged && packageBean.getPackageUpType() != 2) {
            packageBean.setPackageUpType(4);
        }
        // Unchanged settings leave setSync as it was, so an earlier unsent change is not cleared.
        if (settingChanged) {
            packageBean.setSetSync(1);
        }
        // The row is written before either service starts.
        store();
        startService(new Intent(this, SyncUpDataService.class));
        // The image service is started only when there is a new cover to upload.
        if (newCover) {
            startService(new Intent(this, UpImageService.class));
        }
        finish();
    }
}
