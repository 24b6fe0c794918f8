/*
 * Loads report data for the fragment's current type and passes it to loadTableData. The network
 * call runs on the IO dispatcher, and the rest of the work continues on the caller's context.
 * isFrom chooses the call and the model family: when true it uses viewMonthlyData with typeId and
 * the *Data classes, and when false it uses obtainReportDailyData and the *Row2, Breed or
 * TOtherAnimals classes. A response that is not a success shows the server message, and any thrown
 * exception shows a generic server-error toast.
 */
package com.tornenor.main.fragment

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.tornenor.lib.toast.XToast
import com.tornenor.lib.xlog.Log
import com.tornenor.main.R
import com.tornenor.main.model.Breed
import com.tornenor.main.model.BroilerData
import com.tornenor.main.model.BroilerRow2
import com.tornenor.main.model.CattleData
import com.tornenor.main.model.CattleRow2
import com.tornenor.main.model.ChookData
import com.tornenor.main.model.ChookRow2
import com.tornenor.main.model.CowData
import com.tornenor.main.model.CowRow2
import com.tornenor.main.model.OtherData
import com.tornenor.main.model.PigData
import com.tornenor.main.model.PigRow2
import com.tornenor.main.model.SheepData
import com.tornenor.main.model.SheepRow2
import com.tornenor.main.model.TOtherAnimals
import com.tornenor.main.model.VillageData
import com.tornenor.main.net.NetRequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 根据type（查看时还有typeId），加载每日的数据
 */
suspend fun ReportDailyFragment.loadMonthlyRequest(isFrom: Boolean) {
    try {
        // Only the request is moved off the caller's thread, so the toasts and table loading below
        // run back on the caller's context.
        val data = withContext(Dispatchers.IO) {
            if (isFrom){
                NetRequestManager.instance.viewMonthlyData(type, typeId)
            }else{
                NetRequestManager.instance.obtainReportDailyData(type)
            }
        }
        if (data.isSuccess) {
            val gson = Gson()
            if (!isFrom){
                // data.data arrives as Gson's generic structure, so it is written back to JSON and
                // parsed again to get the typed model.
                val json = gson.toJson(data.data)
                // Any type string that is not listed, for example "duck", falls back to the pig
                // model.
                val dailyInfoData = when (type) {
                    "beefCattle" -> gson.fromJson(json, CattleRow2::class.java)
                    "villageBreed" -> gson.fromJson(json, Breed::class.java)
                    "cow" -> gson.fromJson(json, CowRow2::class.java)
                    "pig" -> gson.fromJson(json, PigRow2::class.java)
                    "layer" -> gson.fromJson(json, ChookRow2::class.java)
                    "other" -> gson.fromJson(json, TOtherAnimals::class.java)
                    "sheep" -> gson.fromJson(json, SheepRow2::class.java)
                    "broiler" -> gson.fromJson(json, BroilerRow2::class.java)
                    else -> gson.fromJson(json, PigRow2::class.java)
                }
                Log.i(dailyInfoData.toString())
                loadTableData(dailyInfoData)
            }else{
                // Only a JSON object payload is handled here; a null or list payload loads nothing
                // and shows no message.
                if (data.data is LinkedTreeMap<*, *>) {
                    val json = gson.toJson(data.data)
                    val dailyInfoData = when (type) {
                        "beefCattle" -> gson.fromJson(json, CattleData::class.java)
                        "villageBreed" -> gson.fromJson(json, VillageData::class.java)
                        "cow" -> gson.fromJson(json, CowData::class.java)
                        "pig" -> gson.fromJson(json, PigData::class.java)
                        "layer" -> gson.fromJson(json, ChookData::class.java)
                        "other" -> gson.fromJson(json, OtherData::class.java)
                        "sheep" -> gson.fromJson(json, SheepData::class.java)
                        "broiler" -> gson.fromJson(json, BroilerData::class.java)
                        else -> gson.fromJson(json, PigData::class.java)
                    }
                    Log.i(dailyInfoData.toString())
                    loadTableData(dailyInfoData)
                }
            }
        } else {
            XToast.show(data.msg)
        }
    } catch (e: Exception) {
        Log.e("server", e.message.toString())
        XToast.show(R.string.server_error)
    }
}
