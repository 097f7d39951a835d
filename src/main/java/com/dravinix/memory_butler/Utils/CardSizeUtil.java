/*
 * Computes card, margin and header sizes in pixels once from the display metrics and applies them
 * to views as layout params. init must run before any getter or layout helper, because every size
 * is a static field that stays 0 until then. Each layout helper reuses the view's existing params
 * or creates new ones when there are none.
 */
package com.dravinix.memory_butler.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.dravinix.memory_butler.R;

public class CardSizeUtil {

    private static int screenWidth;

    private static int cardHeight;
    private static int cardWidth;
    private static int headerWidth;
    private static int cardMargin;
    private static int webViewExtraHeight;


    public static void init(Context context) {
        Resources r = context.getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        //标准宽高比且全屏的卡片正好可以把状态栏和虚拟按键占会的位置包含进去
        int heightPixels = dm.heightPixels;
        screenWidth = dm.widthPixels;

        //根据标准 卡片宽高比 计算
        cardHeight = heightPixels * 561/780;
        cardWidth = (int) (cardHeight / 1.7F);
        //边缘设为剩余宽度的1/8
        cardMargin = (dm.widthPixels - cardWidth) >> 3;
        //标题宽度设定为边缘的3倍
        headerWidth = cardMargin * 3;
        //重设卡片列表
        cardWidth  = dm.widthPixels - cardMargin * 8;
        cardHeight = (int) (cardWidth * 1.7F);


        webViewExtraHeight = r.getDimensionPixelSize(R.dimen.webviewExtraHeight);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }


    public static int getCardWidth() {
        return cardWidth;
    }

    public static int getCardHeight() {
        return cardHeight;
    }

    public static int getCardMargin() {
        return cardMargin;
    }

    public static void initCardLayoutParams(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(0, 0);
        }
        params.width = getCardWidth();
        params.height = getCardHeight();
        // One margin on each side, so a list item takes cardWidth plus two margins.
        params.leftMargin = params.rightMargin = getCardMargin();
        view.setLayoutParams(params);
    }

    public static void initCardListLayoutParams(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(0, 0);
        }
        // Only the height is set, which makes the list exactly one card tall.
        params.height = getCardHeight();
        view.setLayoutParams(params);
    }

    public static void initCardViewPagerLayoutParams(ViewPager cardViewPager) {
        ViewGroup.LayoutParams params = cardViewPager.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.height = getCardHeight();
        cardViewPager.setLayoutParams(params);
    }

    public static void initViewPagerCardLayoutParams(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(0, 0);
        }
        // Four margins per side plus cardWidth add up to the full screen width, 816 + 8*33 = 1080
        // in the example, because cardWidth was derived as width minus eight margins.
        params.leftMargin = params.rightMargin = getCardMargin() * 4;
        view.setLayoutParams(params);
    }

    public static void initHeaderViewLayoutParams(View header) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(0, 0);
        }
        // Three margins wide, 99 px in the example.
        params.width = headerWidth;
        header.setLayoutParams(params);
    }

    public static int getWebViewExtraHeight() {
        return webViewExtraHeight;
    }
}
