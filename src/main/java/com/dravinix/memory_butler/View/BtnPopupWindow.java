/*
 * Shows the download_popup layout as a full-screen popup and checks whether the first touch point
 * of each gesture falls on the given button. A press inside the button's screen rectangle changes
 * the button's text and dismisses the popup. A press elsewhere changes the button's text, text
 * color and background and leaves the popup shown.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dravinix.memory_butler.R;

public class BtnPopupWindow extends PopupWindow {

    /**
     * Raw screen coordinates of the latest press, compared with the button's screen rectangle.
     */
    private float x, y;
    private View mMenuView;
    public BtnPopupWindow(final Context context, final Button button) {
        super(context);
         //"LAYOUT_INFLATER_SERVICE" 供 inflate view 的稍后使用
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = mInflater.inflate(R.layout.download_popup, null);
        // It covers the screen, so that every touch reaches the listener below.
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Raw coordinates are used because calcViewScreenLocation also works in screen
                    // coordinates.
                    x = event.getRawX();
                    y = event.getRawY();
                    // 获取下载按钮的坐标
                    RectF rectF = calcViewScreenLocation(button);
                    isInViewRect = rectF.contains(x, y);
                    if(isInViewRect) {
                        button.setText("開始下載");
                        dismiss();
                    }else{
                        button.setText("获取");
                        button.setTextColor(context.getResources().getColor(R.color.withe));
                        button.setBackgroundResource(R.color.systemGreen);
                    }
                }
                // Returning false does not consume the touch; the popup's window still covers the
                // views behind.
                return false;
            }
        });

    }
    /**
     * Result of the latest press test; set only on ACTION_DOWN.
     */
    private boolean isInViewRect;

    //通过rectF方法获得矩形区域的坐标值
    public RectF calcViewScreenLocation(View view){
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Example: a button at screen (100, 200) sized 300 by 80 gives the rectangle (100,
        // 200)-(400, 280). RectF.contains includes the left and top edges but excludes the right
        // and bottom edges.
        RectF rectF = new RectF(location[0],location[1],location[0]+view.getWidth(),location[1]+view.getHeight());
        return rectF;
    }

}
