/*
 * Lets the user reorder GroupBean rows vertically in a RecyclerView. Each move swaps the rows in
 * both the backing list and the adapter, and marks the hosting PackageManagerActivity as changed.
 * Long-press dragging is off, so a drag starts only when other code calls
 * ItemTouchHelper.startDrag. mContext must be a PackageManagerActivity, or the cast in onMove
 * fails.
 */
package com.dravinix.memory_butler.Listener

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

import com.dravinix.memory_butler.Activity.PackageManagerActivity
import com.dravinix.memory_butler.Adapter.GroupItemAdapter
import com.dravinix.memory_butler.Beans.greenDao.GroupBean

import java.util.ArrayList
import java.util.Collections

class RecyclerItemTouchHelper(var mContext: Context, var mAdapter: GroupItemAdapter, var mList: ArrayList<GroupBean>)
    : ItemTouchHelper.Callback() {
    var text: Triple<Int, String, Boolean> = Triple(0x08, "error", false)//标记位置 一段文本，当前是否是手动点击

    override fun getMovementFlags(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?): Int { //开启事件
        //允许上下的移动
        val movementFlags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        return movementFlags
    }

    override fun isLongPressDragEnabled(): Boolean { //设置是否支持长按拖拽
        return false
    }

    /**
     * ItemTouchHelper calls this each time the dragged row passes a neighbour. A drag from 0 to 3
     * arrives as the swaps 0↔1, 1↔2 and 2↔3. The list swap comes before notifyItemMoved so that
     * the adapter and the data agree.
     */
    override fun onMove(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean { //拖拽操作事件处理
        val fromPosition = viewHolder?.adapterPosition
        val targetPosition = target?.adapterPosition
        Collections.swap(mList, fromPosition!!, targetPosition!!)
        (mContext as PackageManagerActivity).setIsChange()

        mAdapter.notifyItemMoved(fromPosition, targetPosition)
        //返回值是true，表示操作了被拖拽的item View，返回false，则不会有证明操作了被拖拽的item View。
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int) { //侧滑删除可以使用
        TODO("not implemented")
    }

    /**
     * The list given here must be the one the adapter displays, or later swaps will not match what
     * is on screen.
     */
    fun initData(list: ArrayList<GroupBean>, mAdapter: GroupItemAdapter) {
        this.mList = list
        this.mAdapter = mAdapter
    }
}
