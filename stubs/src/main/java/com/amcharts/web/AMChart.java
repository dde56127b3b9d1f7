// Replaces the missing amCharts web library: a chart (pie, donut, serial) drawn in HTML as one bar per value.
package com.amcharts.web;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLElement;

public class AMChart extends HTMLElement {
    protected final CommonConstants.AMChartsType type;
    protected AMChartDataset dataset = new AMChartDataset();

    public AMChart(String id, CommonConstants.AMChartsType type) {
        this(id, type, "100%", null);
    }

    public AMChart(String id, CommonConstants.AMChartsType type, String width, String height) {
        super("div", id, "amchart", null, null, null, null);
        this.type = type;
        if (width != null) {
            addStyle("width", width);
        }
        if (height != null) {
            addStyle("height", height);
        }
    }

    public void setDataset(AMChartDataset dataset) {
        this.dataset = dataset;
    }

    public AMChartDataset getDataset() {
        return dataset;
    }

    public void addValue(String label, double value) {
        dataset.addValue(label, value);
    }

    /** One value per indicator for the label (series charts). */
    public void addValues(String label, double[] values) {
        while (dataset.getIndicatorCount() < values.length) {
            dataset.addIndicator("Serie " + (dataset.getIndicatorCount() + 1));
        }
        for (int i = 0; i < values.length; i++) {
            dataset.addValueAt(label, i, values[i]);
        }
    }

    /**
     * The type given to the constructor plays no part here: every chart, pie, donut or serial,
     * comes out as an HTML table with one bar per value, each bar as wide as its share of the
     * largest value (50 against a largest of 200 gives 25%). amCharts instead draws the chart of
     * the chosen type in the browser.
     */
    @Override
    public String getContent() {
        double max = 0;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            for (int i = 0; i < dataset.getIndicatorCount(); i++) {
                max = Math.max(max, dataset.getDouble(s, i));
            }
        }
        StringBuilder sb = new StringBuilder("<table class=\"amcharttable\" style=\"width: 100%;\">");
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            for (int i = 0; i < dataset.getIndicatorCount(); i++) {
                double value = dataset.getDouble(s, i);
                int width = max > 0 ? (int) Math.round(value * 100 / max) : 0;
                sb.append("<tr><td class=\"amchartlabel\">").append(i == 0 ? escapeMarkup(dataset.getLabel(s)) : "")
                  .append("</td><td class=\"amchartbar\" style=\"width: 60%;\"><div class=\"amchartbar").append(i)
                  .append("\" style=\"width: ").append(width).append("%;\">&nbsp;</div></td><td class=\"amchartvalue\">")
                  .append(value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value)).append("</td></tr>");
            }
        }
        sb.append("</table>");
        setContent(sb.toString());
        return super.getContent();
    }
}
