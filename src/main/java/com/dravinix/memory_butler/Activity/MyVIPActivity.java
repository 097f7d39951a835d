// TEMPORARY SHELL: members its callers and _ViewBinding need; the issue that writes this screen replaces it.
package com.dravinix.memory_butler.Activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class MyVIPActivity extends AppCompatActivity {
    TextView memorySettingTvCancel;
    TextView memorySettingTvTitleName;
    Toolbar memorySettingTitle;
    RoundedImageView perRoundIv;
    TextView perTvName;
    TextView vipIcon;
    LinearLayout perinfoName;
    TextView vipType;
    TextView vipTime;
    TextView vipTimeIcon;
    RelativeLayout vipCard;
    TextView openVipText;
    RelativeLayout openVip;
    TextView continuousText;
    TextView mouthSingle;
    TextView recommendVip;
    TextView continuousMonthlyPaymentOpen;
    View view;
    RelativeLayout continuousMonthlyPayment;
    TextView singleText;
    TextView singleMonthOpen;
    RelativeLayout singleMonth;
    TextView annualText;
    TextView annualOpen;
    RelativeLayout annualMembership;
    TextView giveText;
    TextView vipLeft;
    RelativeLayout giveMembership;
    TextView vipPrivilegeText;
    RelativeLayout vipPrivilege;
    TextView curve;
    TextView textView4;
    TextView unlimitedCard;
    TextView agreement;
    TextView giveTextInvite;
    TextView vipLeftInvite;
    RelativeLayout giveMembershipInvite;
    ScrollView scrollVip;
    FrameLayout vipLoading;
    TextView titleChoose;
    RelativeLayout timeChoose;
    TextView textView7;
    RelativeLayout moneyChoose;
    TextView textView8;
    TextView payChooseWeixin;
    TextView payChooseAlipay;
    LinearLayout topayChoose;
    TextView closeChoose;
    FrameLayout topayFl;
    RelativeLayout weixinPay;
    RelativeLayout aliPay;
    TextView vipTimeUntil;
    TextView toPay;

    public void onViewClicked(View view) {
    }

    public void payMethod(boolean[] data, String memberTime) {
    }
}
