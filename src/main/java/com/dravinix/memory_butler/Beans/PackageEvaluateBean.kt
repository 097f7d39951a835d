/*
 * Fetches the evaluations of one package and shows them in a RecyclerView. getData remembers the
 * package id and requests evaluations with the stored access token. It then hands the reply text
 * to initData, which rebuilds this instance's own dataList from the data array and attaches a
 * PackageEvaluateAdapter to it.
 */
package com.dravinix.memory_butler.Beans

import android.support.v7.widget.RecyclerView

import com.google.gson.JsonObject
import com.dravinix.memory_butler.Adapter.PackageEvaluateAdapter
import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.Utils.RetroUtil
import com.dravinix.memory_butler.Utils.SharePrePUtil

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PackageEvaluateBean {
    var id: String = ""
    var user_id: String = ""
    var value: String = ""
    var text: String = ""
    var updated_at: String = ""
    var package_uuid = ""
    var nickname: String = ""
    var avatar: String = ""
    /**
     * The adapter is given this same list, so the next initData call clears the rows it is
     * displaying.
     */
    var dataList = ArrayList<PackageEvaluateBean>()
    var currentId: String = ""

    fun getData(package_uuid: String, rlv: RecyclerView) {
        this.currentId = package_uuid
        val memService = RetroUtil.getMemoryService()
        val loginInfo = SharePrePUtil.readLoginInfo()
        val accessToken = loginInfo["access_token"] as String
        memService.getPackageEvaluation(accessToken, this.currentId, Int.MAX_VALUE, "userDetail", 20).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                val data = response?.body() ?: return
                // A null body is skipped, since its text "null" is not something JSONObject can
                // parse.
                initData(data.toString(), rlv)
            }

            // A failed request leaves the current list and adapter as they were.
            override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {

            }
        })
    }


    fun initData(body: String, rlv: RecyclerView) {
        // Clearing first keeps repeated loads from stacking duplicate rows; a reply that is not
        // 200/true leaves the list empty and the old adapter in place.
        this.dataList.clear()
        val evals = JSONObject(body)
        if (evals.getString("status") == "200" && evals.getString("success") == "true") {
            val data = evals.getJSONArray("data")
            (0 until data.length()).forEach {
                val evalItem = data.getJSONObject(it)
                val eval = PackageEvaluateBean()
                eval.id = evalItem.optString("id")
                eval.user_id = evalItem.optString("user_id")
                eval.package_uuid = evalItem.optString("package_uuid")
                eval.value = evalItem.optString("value")
                eval.text = evalItem.optString("text")
                eval.updated_at = evalItem.optString("updated_at")
                // Every item must carry a userDetail object, or getJSONObject throws and aborts
                // the rest of the parse.
                eval.nickname = evalItem.getJSONObject("userDetail").optString("nickname")
                eval.avatar = evalItem.getJSONObject("userDetail").optString("avatar")
                dataList.add(eval)
            }
            //数据解析完毕，设置adapter
            rlv.adapter = PackageEvaluateAdapter(R.layout.list_item_package_comment, dataList)
        }
    }

}
