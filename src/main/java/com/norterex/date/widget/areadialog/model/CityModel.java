/*
 * Plain holder for a city name, used as an entry in ProvinceModel's city list; toString shows the
 * name.
 */
package com.norterex.date.widget.areadialog.model;

public class CityModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CityModel [name=" + name +  "]";
    }
}
