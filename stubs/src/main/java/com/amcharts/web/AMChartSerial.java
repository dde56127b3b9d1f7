// Replaces the missing amCharts web library: a serial chart, several series of values per category (date).
package com.amcharts.web;

import com.aire.common.utilities.CommonConstants;

public class AMChartSerial extends AMChart {
    public AMChartSerial(String id, CommonConstants.AMChartsType type, String width, String height) {
        super(id, type, width, height);
    }
}
