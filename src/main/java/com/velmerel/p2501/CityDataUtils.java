/*
 * Loads the province, city and area tree from the asset file once, parses it with Gson on an io
 * thread, and rebuilds three parallel lists on the main thread for a three-level picker. The
 * rebuild runs in one main-thread callback, so main-thread readers never see half-filled lists.
 * clearCompositeDisposable cancels a load that is still in flight.
 */
package com.velmerel.p2501;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmerel.p2501.app.MainApplication;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 省市区三级数据，读自 assets/province.json，供地址选择器使用
 */
public class CityDataUtils {

    public static CityDataUtils instance = new CityDataUtils();

    public static CityDataUtils getInstance() {
        return instance;
    }

    /**
     * Index i in options1Items, options2Items and options3Items is the same province. Index j
     * inside options2Items.get(i) and options3Items.get(i) is the same city.
     */
    public final ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    public final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    public final ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void getJsonData() {
        // Returns early once provinces are in place, so calls after a successful load do nothing.
        if (!options1Items.isEmpty()) {
            return;
        }
        compositeDisposable.add(Observable.fromCallable(() -> {
            try (InputStreamReader reader = new InputStreamReader(MainApplication.getInstance().getAssets().open("province.json"), "UTF-8")) {
                List<ProvinceBean> list = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {
                }.getType());
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            // The lists are cleared only on success; after a read or parse error they keep
            // whatever they held.
            options1Items.clear();
            options2Items.clear();
            options3Items.clear();
            for (ProvinceBean province : list) {
                ArrayList<String> cities = new ArrayList<>();
                ArrayList<ArrayList<String>> areas = new ArrayList<>();
                for (ProvinceBean.CityBean city : province.city) {
                    cities.add(city.name);
                    // Example: a province with city A (areas x, y) and city B (area z) adds [A, B]
                    // to options2Items and [[x, y], [z]] to options3Items.
                    areas.add(new ArrayList<>(city.area));
                }
                options1Items.add(province);
                options2Items.add(cities);
                options3Items.add(areas);
            }
        }, Throwable::printStackTrace));
    }

    public void clearCompositeDisposable() {
        compositeDisposable.clear();
    }

    public static class ProvinceBean implements IPickerViewData {
        public String name;
        public List<CityBean> city;

        @Override
        public String getPickerViewText() {
            return name;
        }

        public static class CityBean {
            public String name;
            public List<String> area;
        }
    }
}
