/*
 * Plain holder for a province name and its list of CityModel entries. The list is stored and
 * returned exactly as given, with no copy and no default, so it is null until set.
 */
package com.norterex.date.widget.areadialog.model;

import java.util.List;

public class ProvinceModel {
    private String name;
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String toString() {
        // cityList is printed through List.toString, which calls CityModel.toString on each entry,
        // or as null when unset.
        return "ProvinceModel [name=" + name + ", cityList=" + cityList + "]";
    }
}
