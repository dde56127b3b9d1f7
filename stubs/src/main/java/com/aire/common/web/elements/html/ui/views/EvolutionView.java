// Replaces the missing com.aire.common web framework: the evolution of indicators over a period, shown as a line chart
// (inline SVG) or as a table, with other elements below.
package com.aire.common.web.elements.html.ui.views;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.WebUtilities;

import java.util.ArrayList;
import java.util.List;

public class EvolutionView extends HTMLControl {
    private static final String[] COLORS = {"#1f77b4", "#ff7f0e", "#2ca02c", "#d62728", "#9467bd", "#8c564b"};

    /** The indicators and their values by label. */
    public static class EvolutionChart {
        private final List<String> indicators = new ArrayList<>();
        private final List<CommonConstants.FormatType> formats = new ArrayList<>();
        private final List<String> labels = new ArrayList<>();
        private final List<double[]> values = new ArrayList<>();

        public void addIndicator(String name, CommonConstants.FormatType format) {
            indicators.add(name);
            formats.add(format);
        }

        public void addValues(String label, double[] values) {
            labels.add(label);
            this.values.add(values);
        }

        private String format(int indicator, double value) {
            switch (formats.get(indicator)) {
                case Integer: return WebUtilities.getDecimalFormat(value, 0);
                case Percent: return WebUtilities.getPercentFormat(value, 2);
                case Currency: return WebUtilities.getCurrencyFormat(value);
                default: return WebUtilities.getDecimalFormat(value, 2);
            }
        }

        String getSVG() {
            int width = 600;
            int height = 200;
            double max = 1;
            for (double[] v : values) {
                for (double d : v) {
                    max = Math.max(max, d);
                }
            }
            StringBuilder sb = new StringBuilder("<svg class=\"evolutionchart\" viewBox=\"0 0 " + width + " " + (height + 40)
                + "\" preserveAspectRatio=\"none\" style=\"width: 100%; height: 240px;\">");
            double step = labels.size() > 1 ? (double) width / (labels.size() - 1) : width;
            for (int i = 0; i < indicators.size(); i++) {
                sb.append("<polyline fill=\"none\" stroke-width=\"2\" stroke=\"").append(COLORS[i % COLORS.length]).append("\" points=\"");
                for (int j = 0; j < values.size(); j++) {
                    double v = i < values.get(j).length ? values.get(j)[i] : 0;
                    sb.append(Math.round(j * step)).append(',').append(Math.round(height - v / max * height)).append(' ');
                }
                sb.append("\"/>");
                sb.append("<text x=\"").append(10 + i * 150).append("\" y=\"").append(height + 30).append("\" fill=\"")
                    .append(COLORS[i % COLORS.length]).append("\" font-size=\"14\">").append(indicators.get(i)).append("</text>");
            }
            return sb.append("</svg>").toString();
        }

        String getTable() {
            StringBuilder sb = new StringBuilder("<table class=\"evolutiontable\"><tr><th></th>");
            for (String l : labels) {
                sb.append("<th>").append(l).append("</th>");
            }
            sb.append("</tr>");
            for (int i = 0; i < indicators.size(); i++) {
                sb.append("<tr><td>").append(indicators.get(i)).append("</td>");
                for (double[] v : values) {
                    sb.append("<td>").append(i < v.length ? format(i, v[i]) : "").append("</td>");
                }
                sb.append("</tr>");
            }
            return sb.append("</table>").toString();
        }
    }

    private final EvolutionChart chart = new EvolutionChart();
    private final String chartImage;
    private final String chartTitle;
    private final String tableImage;
    private final String tableTitle;
    private final String title;

    public EvolutionView(String id, String chartImage, String chartTitle, String tableImage, String tableTitle, String title) {
        super(id, "evolutionview");
        this.chartImage = chartImage;
        this.chartTitle = chartTitle;
        this.tableImage = tableImage;
        this.tableTitle = tableTitle;
        this.title = title;
    }

    public EvolutionChart getChart() {
        return chart;
    }

    @Override
    public String getContent() {
        String others = getInnerContent();
        clear();
        add("<div class=\"evolutiontitle\">" + (title == null ? "" : title) + "</div>"
            + "<div class=\"evolutionpanel\"><div class=\"evolutionpaneltitle\"><img src=\"" + chartImage + "\" alt=\"\"> " + chartTitle
            + "</div>" + chart.getSVG() + "</div>"
            + "<div class=\"evolutionpanel\"><div class=\"evolutionpaneltitle\"><img src=\"" + tableImage + "\" alt=\"\"> " + tableTitle
            + "</div>" + chart.getTable() + "</div>" + others);
        String content = super.getContent();
        clear();
        add(others);
        return content;
    }
}
