/*
 * Requests the user's orders with the stored access token and saves the package of each qualifying
 * order through PayPackageUtil. Stored packages stay unchanged when the request fails or when
 * onSuccess cannot parse the reply, because onFail does nothing.
 */
package com.dravinix.memory_butler.Utils

import com.dravinix.memory_butler.Beans.greenDao.PayPackage
import com.dravinix.memory_butler.Utils.queryUtils.PayPackageUtil
import org.json.JSONObject

class SendRequestUtile {
    fun getUserPayPackage() = RequestUtil.send(RetroUtil.getMemoryService().
            getOrderIndex(SharePrePUtil.readLoginInfo().get("access_token") as String, "shopPackage,pack"),
            object : RequestCallBack {
                override fun onFail(data: JSONObject?) {

                }

                override fun onSuccess(data: JSONObject) {
                    // A missing data or list key throws JSONException, which RequestUtil catches
                    // and sends to onFail.
                    val  jsonarray= data.getJSONObject("data").getJSONArray("list")
                    // For an empty list the range is 0..-1, so the loop body never runs.
                    for(i in 0..(jsonarray.length()-1)){
                        val jobj =jsonarray.getJSONObject(i)
                        if(null != jobj) {
                            val pay_type  = jobj.optInt("pay_type")
                            // Only pay_type 1 or 2 passes. optInt returns 0 for a missing or
                            // non-numeric value, so such orders are skipped.
                            if(pay_type>0 && pay_type<3){
                                val pp = PayPackage()
                                val packobj= jobj.optJSONObject("shopPackage")
                                // Orders without a shopPackage object store nothing.
                                if(null!=packobj) {
                                    pp.pay_puid = packobj.optString("package_uuid")
                                    pp.package_status = packobj.optInt("status")
                                    pp.name = packobj.optString("name")
                                    PayPackageUtil.put(pp)
                                }
                            }

                        }
                    }
                }

            })


}
