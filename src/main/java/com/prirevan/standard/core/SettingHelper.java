/*
 * Keeps a fixed list of selectable servers and wires a hidden spinner to it, with the first entry
 * as the default. initServiceSpinner fills the spinner from the list and preselects the entry that
 * matches the stored host and port. It reveals the spinner after a run of quick taps on its
 * layout. Choosing an entry stores that host and port and resets the service settings, and
 * getServiceSpinnerIndex and getCustomAppData read the stored pair. The reveal flag is static, so
 * it lasts for the process until init clears it.
 */
package com.prirevan.standard.core;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.equalearning.activity.view.spinner.NiceSpinner;
import com.equalearning.api.EQLHelper;
import com.equalearning.standard.service.api.EQLServiceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SettingHelper {
    /**
     * Set by the tap sequence and read whenever a spinner is initialized.
     */
    private static boolean isShowAppConfig;
    private static List<AppConfig> appConfigList;

    static {
        appConfigList = new ArrayList<>();
        appConfigList.add(new AppConfig("Default", "www.server.example", new CustomAppData("DEFAULT_REG_SCHOOL_ID")));
        appConfigList.add(new AppConfig("Staging", "staging.server.example", new CustomAppData("STAGING_REG_SCHOOL_ID")));

    }

    public static void init() {
        isShowAppConfig = false;
    }

    public static void initServiceSpinner(final View serviceLayout, final NiceSpinner serviceSpinner, View popupParent, final Context context) {
        // The layout's tag holds the tap count as an Integer, and the spinner's tag holds the last
        // tap time as a Long, because the listener's casts unbox those types. Seeding the time
        // here means a tap within two seconds of setup counts on from 0.
        serviceLayout.setTag(0);
        serviceSpinner.setTag(new Date().getTime());
        // Five taps within two seconds of each other reveal the server selector
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored once the spinner is visible.
                if (serviceSpinner.getVisibility() != View.VISIBLE) {
                    int clickCount = 1;
                    long time = new Date().getTime();
                    // A gap of more than 2000 ms restarts the count at 1. Taps at 0, 1.5, 3, 4.5
                    // and 6 seconds give counts 1 to 5, and the fifth tap reveals the spinner. A
                    // 2.5 second pause anywhere in that run would reset the count.
                    if (time - (long)serviceSpinner.getTag() <= 2000) {

                        clickCount = ((int) serviceLayout.getTag()) + 1;
                    }

                    if (clickCount >= 5) {
                        serviceSpinner.setVisibility(View.VISIBLE);
                        setShowAppConfig(true);
                    }
                    serviceLayout.setTag(clickCount);
                    serviceSpinner.setTag(time);
                }
            }
        });
        serviceSpinner.setPopupWindowParent(popupParent);
        // Filling and preselecting happen with no handler attached. The handler that changes
        // servers is added last.
        serviceSpinner.setOnItemSelectedListener(null);
        serviceSpinner.setTileText("My Server");
        serviceSpinner.attachDataSource(SettingHelper.getServiceSpinnerList());
        serviceSpinner.setSelectedIndex(SettingHelper.getServiceSpinnerIndex());
        serviceSpinner.setVisibility(isShowAppConfig() ? View.VISIBLE : View.INVISIBLE);
        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                SettingHelper.selectServiceSpinner(pos, context);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public static List<String> getServiceSpinnerList() {
        List<String> result = new ArrayList<>();
        for (AppConfig appConfig : appConfigList) {
            result.add(appConfig.getName());
        }
        return result;
    }

    public static int getServiceSpinnerIndex() {
        // Builds the key in the same host:port form as AppConfig.getKey and compares it ignoring
        // case. With no match, such as a stored port of 8080, the result is index 0.
        String key = EQLHelper.getHostSharedPreference() + ":" + EQLHelper.getPortSharedPreference();
        for (int i = 0; i < appConfigList.size(); i++) {
            if (appConfigList.get(i).getKey().equalsIgnoreCase(key)) {
                return i;
            }
        }
        return 0;
    }

    public static void selectServiceSpinner(int pos, Context context) {
        // Out-of-range positions are ignored, so the stored server stays unchanged.
        if (pos >= 0 && pos < appConfigList.size()) {
            EQLHelper.setPathSharedPreference(context, appConfigList.get(pos).getHost(), appConfigList.get(pos).getPort());
            new EQLServiceUtils(context).ResetServerSetting(appConfigList.get(pos).getHost(), appConfigList.get(pos).getPort(), 2, 0);
        }
    }


    public static AppConfig getDefaultConfig() {
        return appConfigList.get(0);
    }

    public static boolean isShowAppConfig() {
        return isShowAppConfig;
    }

    public static void setShowAppConfig(boolean isShow) {
        isShowAppConfig = isShow;
    }

    public static CustomAppData getCustomAppData() {
        // Follows the stored server, and falls back to the default entry's data when no entry
        // matches.
        return appConfigList.get(getServiceSpinnerIndex()).getData();
    }

    public static class AppConfig {
        private String name, host, port;
        private CustomAppData data;

        public AppConfig(String name, String host, String port, CustomAppData data) {
            this.name = name;
            this.host = host;
            this.port = port;
            this.data = data;
        }

        /**
         * Port defaults to the string 80.
         */
        public AppConfig(String name, String host, CustomAppData data) {
            this(name, host, "80", data);
        }

        public String getKey() {
            return host + ":" + port;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public CustomAppData getData() {
            return data;
        }

        public void setData(CustomAppData data) {
            this.data = data;
        }
    }

    /**
     * Extra data for each server, holding a registration school id that getCustomAppData returns.
     */
    public static class CustomAppData {
        private String regSchoolId;

        public CustomAppData(String regSchoolId) {
            this.regSchoolId = regSchoolId;
        }

        public String getRegSchoolId() {
            return regSchoolId;
        }

        public void setRegSchoolId(String regSchoolId) {
            this.regSchoolId = regSchoolId;
        }
    }
}
