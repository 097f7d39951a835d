/*
 * Loads the user's order history and shows it in a RecyclerView. getOrderListData reads the access
 * token from stored login info and calls the order endpoint asynchronously. On a 200/true reply it
 * turns the payments array into OrderListBean rows through addPayments, then fills in package and
 * topic details on type "2" and type "3" rows via addPackage and addTopic. All of these steps
 * share one dataList, so payments must be added before the lookups run. The finished list goes to
 * a MyBillAdapter, and a MyBillActivity host is told whether the list is empty, on network failure
 * as well.
 */
package com.dravinix.memory_butler.Beans

import android.support.v7.widget.RecyclerView

import com.google.gson.JsonObject
import com.dravinix.memory_butler.Activity.MyBillActivity
import com.dravinix.memory_butler.Adapter.MyBillAdapter
import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.Utils.RetroUtil
import com.dravinix.memory_butler.Utils.SharePrePUtil

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves both as one order row and as the loader; each row built from the reply is a fresh
 * instance, not the one getOrderListData runs on.
 */
class OrderListBean {
    var payment_id: String = ""
    var type: String = ""
    var goods: String = ""
    var cost: String = ""
    var platform: Int = 0
    var status: Int = 0
    var created_at: String = ""
    var package_uuid: String = ""
    var version_no: String = ""
    var name: String = ""

    /**
     * These codes match the string type values compared in addPayments, addPackage and addTopic.
     */
    companion object {
        const val TYPE_MEMBER = "0"
        const val TYPE_COIN = "1"
        const val TYPE_PACKAGE = "2"
        const val TYPE_TOPIC = "3"
    }

    fun getOrderListData(RecycView: RecyclerView) {
        val dataList = ArrayList<OrderListBean>()
        val memoryService = RetroUtil.getMemoryService()
        // The cast throws if no access_token is stored, so the request is never sent.
        val token = SharePrePUtil.readLoginInfo()["access_token"] as String
        memoryService.getOrderMixIndex(token).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                if (response != null && response.isSuccessful) {
                    val result = JSONObject(response.body().toString())
                    // getString turns numeric or boolean JSON values into text, so status 200 and
                    // success true both match here.
                    if (result.getString("status") == "200" && result.getString("success") == "true") {
                        val data = result.getJSONObject("data")
                        val pays = data.getJSONArray("payments")
                        this@OrderListBean.addPayments(pays, dataList)
                        // The packages key must exist, since get throws when it is absent; its
                        // details are merged only when it is an object, so an array value is
                        // skipped.
                        if (data["packages"] is JSONObject) {
                            val packageObj = data.getJSONObject("packages")
                            this@OrderListBean.addPackage(packageObj, dataList)
                        }
                        val topicObj = data.optJSONObject("topics")
                        if (topicObj != null) {
                            this@OrderListBean.addTopic(topicObj, dataList)
                        }
                        // The adapter is set only after enrichment, so type "2" and "3" rows
                        // already carry their names.
                        RecycView.adapter = MyBillAdapter(R.layout.list_item_my_bill, dataList)
                        val activity = RecycView.context
                        if (activity is MyBillActivity) {
                            activity.setDefault(dataList.size == 0)
                        }
                    }

                }
            }

            // Nothing has been added to dataList on failure, so setDefault always receives true
            // here.
            override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {
                val activity = RecycView.context
                if (activity is MyBillActivity) {
                    activity.setDefault(dataList.size == 0)
                }
            }
        })

    }

    @Throws(JSONException::class)
    fun addPayments(data: JSONArray, dataList: ArrayList<OrderListBean>) {
        (0 until data.length()).forEach {
            val payment = data.getJSONObject(it)
            val pm = payment.optInt("platform")
            val ptype = payment.optString("type")
            // A payment is dropped only when both conditions hold: platform 1 with type "1" is
            // skipped, while platform 2 with type "1", or platform 1 with type "0", is kept.
            if (pm != 1 || ptype != "1") {
                val paymentBean = OrderListBean()
                // get throws when payment_id is missing, and toString also accepts a numeric id.
                paymentBean.payment_id = payment["payment_id"].toString()
                paymentBean.type = payment.optString("type")
                paymentBean.goods = payment.getString("goods")
                paymentBean.cost = payment.optString("cost")
                paymentBean.platform = payment.optInt("platform")
                paymentBean.status = payment.optInt("status")
                // Three zeros are appended as text, so "1500000000" becomes "1500000000000", a
                // value 1000 times larger.
                paymentBean.created_at = payment.optString("created_at") + "000"
                dataList.add(paymentBean)
            }
        }

    }

    @Throws(JSONException::class)
    fun addPackage(data: JSONObject, dataList: ArrayList<OrderListBean>) {
        // An empty packages object leaves every row unchanged.
        if (data.length() > 0) {
            dataList.forEach {
                if (it.type == "2") {
                    // Each type "2" payment's goods value is used as a key into the packages
                    // object; a payment without a matching entry is left without package details.
                    val pkg = data.optJSONObject(it.goods) ?: return@forEach
                    it.package_uuid = pkg.getString("package_uuid")
                    it.name = pkg.getString("name")
                    it.version_no = pkg.getString("version_no")
                }
            }
        }
    }

    @Throws(JSONException::class)
    fun addTopic(topicsObj: JSONObject, dataList: ArrayList<OrderListBean>) {
        if (topicsObj.length() > 0) {
            dataList.forEach {
                if (it.type == "3") {
                    // Type "3" payments look up their goods value as a key in topics, and a
                    // missing key throws.
                    val tp = topicsObj.getJSONObject(it.goods)
                    it.name = tp.getString("name")
                }
            }
        }
    }


}
