// Replaces the missing amCharts web library: the data of a chart, a value per indicator for each series (category).
package com.amcharts.web;

import com.aire.common.utilities.CommonConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AMChartDataset {
    private final boolean accumulate;
    private final List<String> indicators = new ArrayList<>();
    private final List<CommonConstants.FormatType> formats = new ArrayList<>();
    private final Map<String, double[]> series = new LinkedHashMap<>();
    private final List<String> labels = new ArrayList<>();

    /** A dataset that adds up the values given twice for the same series. */
    public AMChartDataset() {
        this(true);
    }

    /** With accumulate false, each value given starts a series of its own, even under a label already there. */
    public AMChartDataset(boolean accumulate) {
        this.accumulate = accumulate;
    }

    public void addIndicator(String name) {
        addIndicator(name, CommonConstants.FormatType.Decimal);
    }

    /** Adds an indicator; the values given next go to it. */
    public void addIndicator(String name, CommonConstants.FormatType format) {
        indicators.add(name);
        formats.add(format);
        for (Map.Entry<String, double[]> entry : series.entrySet()) {
            double[] values = new double[indicators.size()];
            System.arraycopy(entry.getValue(), 0, values, 0, entry.getValue().length);
            entry.setValue(values);
        }
    }

    /** Adds the value to the series of the label for the last indicator. */
    public void addValue(String label, double value) {
        if (indicators.isEmpty()) {
            addIndicator("Valor");
        }
        String key = accumulate ? label : label + "\u0000" + labels.size();
        double[] values = series.get(key);
        if (values == null) {
            values = new double[indicators.size()];
            series.put(key, values);
            labels.add(label);
        }
        values[indicators.size() - 1] += value;
    }

    /** Adds the value to the series of the label for the indicator at the index. */
    void addValueAt(String label, int indicator, double value) {
        double[] values = series.get(label);
        if (values == null) {
            values = new double[indicators.size()];
            series.put(label, values);
            labels.add(label);
        }
        values[indicator] += value;
    }

    public int getSeriesCount() {
        return series.size();
    }

    public int getIndicatorCount() {
        return indicators.size();
    }

    public String getIndicator(int index) {
        return indicators.get(index);
    }

    public String getLabel(int serie) {
        return labels.get(serie);
    }

    public double getDouble(int serie, int indicator) {
        return new ArrayList<>(series.values()).get(serie)[indicator];
    }

    /** The data as a JavaScript array of objects: {"category": label, indicator: value, ...}. */
    public String getData() {
        StringBuilder sb = new StringBuilder("[");
        int s = 0;
        for (double[] values : series.values()) {
            sb.append(s == 0 ? "" : ",").append("{\"category\":\"").append(labels.get(s).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            for (int i = 0; i < indicators.size(); i++) {
                sb.append(",\"").append(indicators.get(i).replace("\"", "\\\"")).append("\":").append(values[i]);
            }
            sb.append('}');
            s++;
        }
        return sb.append(']').toString();
    }
}
