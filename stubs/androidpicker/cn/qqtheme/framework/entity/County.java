// Stand-in for the AndroidPicker library, written from this app's calls only (not from the library's source).
package cn.qqtheme.framework.entity;

public class County extends Area {
    private String cityId = "";

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
