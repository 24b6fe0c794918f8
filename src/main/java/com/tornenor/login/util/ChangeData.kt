/*
 * Converts a nested address tree into the picker library's Province/City/County lists, and maps a
 * chosen province, city and county back to their ids. changeAreaData walks three levels, taking
 * each node's id (or deptId when id is 0) and its name (or deptName when name is null or empty).
 * changeUnitAddressData delegates to it. obtainAddressCode searches such a converted list by name
 * to rebuild the id path of a selection.
 */
package com.tornenor.login.util

import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province

import com.tornenor.login.model.AddressBean

/**
 * description：地址数据转换工具类
 */
object ChangeData {


    /**城市区域数据转换
     *
     */
    fun changeAreaData(areaBean: AddressBean): ArrayList<Province> {
        // An empty input gives back an empty list rather than null, so callers can iterate the
        // result directly.
        val provinceList = ArrayList<Province>()
        if (areaBean.isEmpty()) return provinceList

        areaBean.forEach {
            val province = Province()
            val cities = ArrayList<City>()
            // Example: an item with id 0 and deptId 12 gets areaId "12"; an item with id 5 gets
            // "5" whatever its deptId holds.
            province.areaId = if (it.id != 0) it.id.toString() else it.deptId.toString()
            province.areaName = if (!it.name.isNullOrEmpty()) it.name else it.deptName.orEmpty()
            it.children?.forEach { cityItem ->
                val city = City()
                // The city's provinceId comes from its own parentId field, not from the enclosing
                // province's areaId.
                city.provinceId = cityItem.parentId.toString()
                city.areaId = if (cityItem.id != 0) cityItem.id.toString() else cityItem.deptId.toString()
                city.areaName = if (!cityItem.name.isNullOrEmpty()) cityItem.name else cityItem.deptName.orEmpty()

                val counties = ArrayList<County>()
                cityItem.children?.forEach { countyItem ->
                    val county = County()
                    county.cityId = countyItem.parentId.toString()
                    county.areaName = if (!countyItem.name.isNullOrEmpty()) countyItem.name else countyItem.deptName.orEmpty()
                    county.areaId = if (countyItem.id != 0) countyItem.id.toString() else countyItem.deptId.toString()
                    counties.add(county)
                }
                city.counties = counties
                cities.add(city)
            }
            province.cities = cities
            provinceList.add(province)
        }
        return provinceList
    }


    /**
     *单位地址联动数据转换
     */
    fun changeUnitAddressData(addressBean: AddressBean): ArrayList<Province> {
        return changeAreaData(addressBean)
    }


    /**
     * 依据地址两边数据获取id值
     */
    fun obtainAddressCode(
        unitAddressList: ArrayList<Province>,
        province: Province?,
        city: City?,
        county: County?
    ): ArrayList<String> {
        // Ids are collected in province, city, county order and stop short when a lower level has
        // no match. For example, a matched province with no matching city gives just
        // [provinceAreaId].
        val codeList = ArrayList<String>()
        if (unitAddressList.size == 0) {
            return codeList
        }
        for (provinceItem in unitAddressList) {
            // A level matches when the selected entry's areaName equals either the item's name or
            // its areaName; the comparison is case-sensitive.
            if (provinceItem == null ||
                !(province?.areaName.equals(provinceItem.name, false) ||
                        province?.areaName.equals(provinceItem.areaName, false))
            ) continue
            val cities = provinceItem.cities
            if (null != cities && cities.size == 0) continue
            // The province id is added before any city is checked, so it stays in the list even if
            // no city matches.
            codeList.add(provinceItem.areaId)

            // Every matching city is appended, whereas the county loop below stops at its first
            // match.
            cities.forEach { cityItem ->
                if (cityItem == null ||
                    !(city?.areaName.equals(cityItem.name, false) ||
                            city?.areaName.equals(cityItem.areaName, false))
                ) return@forEach
                val counties = cityItem.counties
                if (null != counties && counties.size == 0) return@forEach
                codeList.add(cityItem.areaId)

                // 只取第一个匹配的区县
                for (countyItem in counties) {
                    if (countyItem == null ||
                        !(county?.areaName.equals(countyItem.name, false) ||
                                county?.areaName.equals(countyItem.areaName, false))
                    ) continue
                    codeList.add(countyItem.areaId)
                    break
                }
            }
        }
        return codeList
    }
}
