// Stand-in for the AndroidPicker library, written from this app's calls only (not from the library's source).
package cn.qqtheme.framework.entity;

/** A named place with an id; base of {@link Province}, {@link City} and {@link County}. */
public abstract class Area {
    private String areaId = "";
    private String areaName = "";

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /** The shown name, which is the area name. */
    public String getName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
