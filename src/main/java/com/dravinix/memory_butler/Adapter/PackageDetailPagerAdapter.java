/*
 * Feeds a ViewPager from a fragment list supplied by the caller, through
 * FragmentStatePagerAdapter. setFragments removes the old fragments from the manager, swaps in the
 * new list and refreshes; because getItemPosition always answers POSITION_NONE, each refresh
 * destroys and rebuilds every page from the new list. Exceptions thrown by the base class while
 * finishing an update are logged and dropped instead of reaching the pager.
 */
package com.dravinix.memory_butler.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PackageDetailPagerAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fragmentList =new ArrayList<>();
    private static final String TAG = "PackageDetailPagerAdapt";
    // 管理器，对Fragment进行管理
    FragmentManager fm;




    public PackageDetailPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fm=fm;
        this.fragmentList = fragmentList;

    }



    private int  mChildCount = 0;


    @Override
    public Fragment getItem(int position) {


        return fragmentList.get(position);

    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }





    /**
     * 设置fragment集合
     *
     */

    public void setFragments(List<Fragment> fragmentList) {
        if (this.fragmentList != null){
            // The old fragments are removed and pending transactions are run at once, so they are
            // gone from the manager before the new list is served.
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f:this.fragmentList){
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }





    @Override
    public int getItemPosition(Object object) {
//当调用notifyDataSetChanged时，就会重新调用此方法，如果这个方法返回的是POSITION_NONE，则重新加载此方法，再实例化新增加数据。 当返回其它的时候，就不会重新加载。

        return POSITION_NONE;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Any exception from committing the page transaction is logged and dropped, so a failed
        // update does not crash the pager.
        try {
            super.finishUpdate(container);
        }catch (Exception e){
            Log.e(TAG, "finishUpdate: "+" 错误信息："+e);
        }
    }
}
