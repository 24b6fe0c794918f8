// Stand-in for the AndroidPicker library, written from this app's calls only (not from the library's source).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Three lists side by side: provinces, the chosen province's cities, the chosen city's counties.
 * Choosing a province or city resets the lists right of it to their first item. Submit reports the
 * chosen province, city and county when all three exist.
 */
public class AddressPicker extends ConfirmPicker {
    private final List<Province> provinces;
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;
    private ListView cityList;
    private ListView countyList;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, List<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setSelectedIndex(int provinceIndex, int cityIndex, int countyIndex) {
        this.provinceIndex = provinceIndex;
        this.cityIndex = cityIndex;
        this.countyIndex = countyIndex;
    }

    /** No effect: the checked items are marked by their radio buttons. */
    public void setShadowVisible(boolean visible) {
    }

    /** No effect: item text keeps the default size. */
    public void setTextSizeAutoFit(boolean autoFit) {
    }

    /** No effect: the province list is always shown. */
    public void setHideProvince(boolean hideProvince) {
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        ListView provinceList = makeList((parent, view, position, id) -> {
            provinceIndex = position;
            cityIndex = 0;
            countyIndex = 0;
            fillCities();
        });
        cityList = makeList((parent, view, position, id) -> {
            cityIndex = position;
            countyIndex = 0;
            fillCounties();
        });
        countyList = makeList((parent, view, position, id) -> countyIndex = position);
        fill(provinceList, names(provinces), provinceIndex, 0);
        fillCities();
        LinearLayout row = new LinearLayout(activity);
        row.addView(provinceList, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(cityList, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(countyList, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return row;
    }

    @Override
    protected void onSubmit() {
        County county = county();
        if (onAddressPickListener != null && county != null) {
            onAddressPickListener.onAddressPicked(province(), city(), county);
        }
    }

    private void fillCities() {
        Province province = province();
        fill(cityList, names(province == null ? Collections.<City>emptyList() : province.getCities()), cityIndex, 0);
        fillCounties();
    }

    private void fillCounties() {
        City city = city();
        fill(countyList, names(city == null ? Collections.<County>emptyList() : city.getCounties()), countyIndex, 0);
    }

    private Province province() {
        return at(provinces, provinceIndex);
    }

    private City city() {
        Province province = province();
        return province == null ? null : at(province.getCities(), cityIndex);
    }

    private County county() {
        City city = city();
        return city == null ? null : at(city.getCounties(), countyIndex);
    }

    private static <T> T at(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        if (areas != null) {
            for (Area area : areas) {
                names.add(area.getAreaName());
            }
        }
        return names;
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
