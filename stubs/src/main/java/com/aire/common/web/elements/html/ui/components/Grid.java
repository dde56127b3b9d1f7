// Replaces the missing com.aire.common web framework: a data grid with a title, a toolbar and selectable rows.
// Selecting a row sends its values (by column name) and ResponseContainerId to the selection URL.
package com.aire.common.web.elements.html.ui.components;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.HTMLTr;
import com.aire.common.web.elements.html.ui.commons.DataTable;
import com.aire.common.web.elements.html.ui.form.Button;

public class Grid extends DataTable {
    /** The header cell of a grid column. */
    public static class GridColumn extends Column {
        public GridColumn(String id, String className, String style, String title) {
            super(id, className, style, title);
        }
    }

    private final String title;
    private final Toolbar toolbar;
    private String selectionURL;
    private String selectionContainer;
    private boolean showPreview;
    private boolean required;
    private int buttons;
    private boolean scriptObject;
    private boolean rowLabels;

    public Grid(String id, String title) {
        this(id, "grid", title, false);
    }

    public Grid(String id, String title, boolean showTitle) {
        this(id, "grid", title, showTitle);
    }

    public Grid(String id, String className, String title, boolean showTitle) {
        super(id, className == null ? "grid" : className);
        this.title = showTitle ? title : null;
        this.toolbar = new Toolbar(id + "Toolbar");
    }

    public GridColumn addColumn(String name, double width) {
        return addColumn(name, name, CommonConstants.AlignType.Left, width);
    }

    public GridColumn addColumn(String name, String title, double width) {
        return addColumn(name, title, CommonConstants.AlignType.Left, width);
    }

    public GridColumn addColumn(String name, CommonConstants.AlignType align, double width) {
        return addColumn(name, name, align, width);
    }

    public GridColumn addColumn(String name, String title, CommonConstants.AlignType align, double width) {
        return (GridColumn) addColumn(name, title, (width == Math.rint(width) ? String.valueOf((long) width) : String.valueOf(width)) + "px", align);
    }

    public GridColumn addColumn(String name, String title, double width, String url, CommonConstants.TargetType target) {
        return addColumn(name, title, CommonConstants.AlignType.Left, width, url, target);
    }

    public GridColumn addColumn(String name, String title, CommonConstants.AlignType align, double width, String url) {
        return addColumn(name, title, align, width, url, CommonConstants.TargetType.Submit);
    }

    public GridColumn addColumn(String name, String title, double width, String url) {
        return addColumn(name, title, CommonConstants.AlignType.Left, width, url, CommonConstants.TargetType.Submit);
    }

    public GridColumn addColumn(String name, double width, String url) {
        return addColumn(name, name, CommonConstants.AlignType.Left, width, url, CommonConstants.TargetType.Submit);
    }

    /** A column whose cells open the URL (with the row's values) as the target says. */
    public GridColumn addColumn(String name, CommonConstants.AlignType align, double width, String url, CommonConstants.TargetType target) {
        return addColumn(name, name, align, width, url, target);
    }

    public GridColumn addColumn(String name, String title, CommonConstants.AlignType align, double width, String url, CommonConstants.TargetType target) {
        GridColumn th = addColumn(name, title, align, width);
        th.addAttribute("data-url", url);
        th.addAttribute("data-target", target.name());
        return th;
    }

    /** A column whose cells open the URL (with the row's values) in a dialog of the given width and height. */
    public GridColumn addColumn(String name, String title, CommonConstants.AlignType align, double width, String url, String dialogWidth, String dialogHeight) {
        GridColumn th = addColumn(name, title, align, width, url, CommonConstants.TargetType.Dialog);
        th.addAttribute("data-width", dialogWidth);
        th.addAttribute("data-height", dialogHeight);
        return th;
    }

    @Override
    protected Column newColumn(String id, String className, String style, String title) {
        return new GridColumn(id, className, style, title);
    }

    /** A button at the start of the toolbar. */
    public Button addLeftButton(String image, String tooltip) {
        Button button = new Button(id + "Button" + (buttons++), image, tooltip);
        toolbar.addFirst(button);
        return button;
    }

    public void addSpace(String width) {
        toolbar.addSpace(width);
    }

    /** Starts a new row of the toolbar. */
    public void addRowToToolbar() {
        toolbar.addRow();
    }

    public Button addButton(String image, String tooltip) {
        Button button = new Button(id + "Button" + (buttons++), image, tooltip);
        toolbar.add(button);
        return button;
    }

    public <T> T addToToolbar(T element) {
        return toolbar.add(element);
    }

    public <T> T addToToolbar(T element, String width) {
        toolbar.add(element, width);
        return element;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setSelectionURL(String selectionURL) {
        this.selectionURL = selectionURL;
    }

    public void setSelecionContainer(String selectionContainer) {
        this.selectionContainer = selectionContainer;
    }

    public void setScrollable(boolean scrollable) {
        addStyle("overflow", scrollable ? "auto" : "hidden");
    }

    public void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
    }

    /** A required grid asks for a selected row before its buttons submit. */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /** A row with a label in front of its cells; returns its index (0 first). */
    public int addRow(String label) {
        HTMLTr tr = addRow();
        tr.add(new com.aire.common.web.elements.HTMLElement("th", null, "rowheader", null, null, null, label));
        rowLabels = true;
        return rowCount - 1;
    }

    @Override
    protected String getTableContent() {
        String content = super.getTableContent();
        return rowLabels ? content.replaceFirst("<thead><tr>", "<thead><tr><th></th>") : content;
    }

    @Override
    public HTMLTr addRow() {
        HTMLTr tr = super.addRow();
        tr.addEvent("onclick", "top.selectGridRow(window, this, event);");
        return tr;
    }

    @Override
    public String getContent() {
        table.addAttribute("data-selectionurl", selectionURL);
        table.addAttribute("data-container", selectionContainer);
        table.addAttribute("data-preview", String.valueOf(showPreview));
        table.addAttribute("data-required", String.valueOf(required));
        if (!scriptObject) {
            scriptObject = true;
            addAfterInitialization("window." + id + " = top.gridObject(window, '" + id + "');");
        }
        clear();
        StringBuilder sb = new StringBuilder();
        if (title != null || toolbar.size() > 0) {
            sb.append("<div class=\"gridheader\">").append(title == null ? "" : "<span class=\"gridtitle\">" + title + "</span>")
                .append(toolbar.size() > 0 ? toolbar.getContent() : "").append("</div>");
        }
        sb.append("<div class=\"gridbody\">").append(getTableContent()).append("</div>");
        if (showPreview) { // the selected row's preview, which the selection's answer fills
            sb.append("<div id=\"").append(id).append("Preview\" class=\"gridpreview\"></div>");
        }
        add(sb.toString());
        String script = getScript();
        return getOpenTag() + getInnerContent() + "</div>" + (script.isEmpty() ? "" : "<script type=\"text/javascript\">\n" + script + "</script>");
    }

    @Override
    public HTMLElement addStyle(String name, String value) {
        return super.addStyle(name, value);
    }
}
