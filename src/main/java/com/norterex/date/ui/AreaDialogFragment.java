/*
 * Dialog with two linked wheels for choosing a province and one of its cities, read from the
 * province_data.xml asset. onCreateView binds views, attaches listeners, then initWheels loads the
 * data and fills both wheels, in that order since each step uses fields set by the one before.
 * Turning the province wheel rebuilds the city list and resets its position; turning the city
 * wheel only updates the chosen city. Confirm dismisses the dialog and writes "province city" into
 * views of the host activity.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.widget.areadialog.model.CityModel;
import com.norterex.date.widget.areadialog.model.ProvinceModel;
import com.norterex.date.widget.areadialog.parser.AreaXmlHandler;
import com.norterex.date.widget.areadialog.widget.OnWheelChangedListener;
import com.norterex.date.widget.areadialog.widget.WheelView;
import com.norterex.date.widget.areadialog.widget.adapter.WheelAdapter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AreaDialogFragment extends DialogFragment implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Tracks the province wheel; updateCities sets it from provinces at the wheel's position.
     */
    protected String selectedProvince;

    protected String selectedCity;

    protected String[] provinces;

    /**
     * Maps each province name to its city names; a repeated province name would overwrite the
     * earlier entry.
     */
    protected Map<String, String[]> cityMap = new HashMap<>();

    private View rootView;

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private TextView areaText;
    private Button confirmBT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it happens here before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.fragment_area, container, false);
        bindViews();
        setListeners();
        initWheels();
        return rootView;
    }

    /**
     * 从assets中的province_data.xml读取省市数据
     */
    protected void loadAreaData(Context ac) {
        AssetManager asset = ac.getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            AreaXmlHandler handler = new AreaXmlHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel> provinceList = handler.getProvinceList();
            if (provinceList != null && !provinceList.isEmpty()) {
                selectedProvince = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    selectedCity = cityList.get(0).getName();
                }
            }
            // Index i here is also the province wheel's position, which updateCities relies on to
            // look a name back up.
            provinces = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                provinces[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cities = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cities[j] = cityList.get(j).getName();
                }
                cityMap.put(provinceList.get(i).getName(), cities);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_confirm:
                // The address is written to views of the host activity, which must contain user_area
                // and user_area_finish.
                dismiss();
                TextView address = (TextView) getActivity().findViewById(R.id.user_area);
                address.setText(selectedProvince + " " + selectedCity);
                TextView addressShow = (TextView) getActivity().findViewById(R.id.user_area_finish);
                if(!(address.getText().toString().equals("")))
                addressShow.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateSelectedCity();
        }
    }

    private void bindViews() {
        mViewProvince = (WheelView) rootView.findViewById(R.id.id_province);
        mViewCity = (WheelView) rootView.findViewById(R.id.id_city);
        areaText = (TextView) rootView.findViewById(R.id.area_text);
        confirmBT = (Button) rootView.findViewById(R.id.btn_confirm);
    }

    private void setListeners() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        confirmBT.setOnClickListener(this);
    }

    /**
     * Both wheels show 3 rows; the city wheel gets no adapter until updateCities builds one for
     * the current province.
     */
    private void initWheels() {
        loadAreaData(getActivity());
        mViewProvince.setViewAdapter(new WheelAdapter<String>(getActivity(), provinces));
        mViewProvince.setVisibleItems(3);
        mViewCity.setVisibleItems(3);
        updateCities();
        updateSelectedCity();

    }

    /**
     * Needs selectedProvince set by updateCities and a cityMap array long enough for the city
     * wheel's current index; the area text then shows the pair, for example "P C".
     */
    private void updateSelectedCity() {
        int pCurrent = mViewCity.getCurrentItem();
        selectedCity = cityMap.get(selectedProvince)[pCurrent];
        areaText.setText(selectedProvince + " " + selectedCity);
    }

    /**
     * Example: with the province wheel at 2, selectedProvince becomes provinces[2] and the city
     * wheel is rebuilt from its cities. Resetting to item 0 matters because the old index could
     * exceed the new province's city count. A province without an entry gets a single empty city
     * row.
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        selectedProvince = provinces[pCurrent];
        String[] cities = cityMap.get(selectedProvince);
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new WheelAdapter<String>(getActivity(), cities));
        mViewCity.setCurrentItem(0);
        updateSelectedCity();
    }
}
