/*
 * SAX handler that turns province and city elements into a list of ProvinceModel, each holding its
 * CityModel list. A province start tag opens a current province, and each city inside it is
 * appended to that province's list. The province's end tag adds it to the result and clears it.
 * getProvinceList gives the result once parsing is done.
 */
package com.norterex.date.widget.areadialog.parser;

import com.norterex.date.widget.areadialog.model.CityModel;
import com.norterex.date.widget.areadialog.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for the province data: {@code <root><province name=".."><city name=".."/>...}.
 */
public class AreaXmlHandler extends DefaultHandler {

    private List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel province;

    public List<ProvinceModel> getProvinceList() {
        return provinceList;
    }

    @Override
    public void startDocument() throws SAXException {
        // Each parse starts a new list, so reusing the handler does not mix results; a list taken
        // from an earlier parse is left as it was.
        provinceList = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // Without namespace support localName can be empty, so the qualified name is matched
        // instead.
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        // Other tags are ignored, and so is a city that arrives while no province is open.
        if ("province".equals(tag)) {
            province = new ProvinceModel();
            province.setName(attributes.getValue("name"));
            province.setCityList(new ArrayList<CityModel>());
        } else if ("city".equals(tag) && province != null) {
            CityModel city = new CityModel();
            city.setName(attributes.getValue("name"));
            province.getCityList().add(city);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        if ("province".equals(tag) && province != null) {
            provinceList.add(province);
            province = null;
        }
    }
}
