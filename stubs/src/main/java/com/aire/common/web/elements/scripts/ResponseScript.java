// Replaces the missing com.aire.common web framework: the JavaScript a page sends back to an AJAX request.
// The client (web/scripts/caldedex.js) runs it as a function of w (the calling window) and cn (the calling element).
package com.aire.common.web.elements.scripts;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.WebUtilities;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class ResponseScript {
    private final StringBuilder script = new StringBuilder();

    /** A JavaScript string literal. */
    public static String quote(Object value) {
        if (value == null) {
            return "''";
        }
        String s = value.toString();
        StringBuilder sb = new StringBuilder("'");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '<': sb.append("\\x3C"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }

    private ResponseScript call(String function, Object... arguments) {
        script.append("top.").append(function).append("(w, cn");
        for (Object a : arguments) {
            script.append(", ").append(a instanceof Boolean || a instanceof Number ? a.toString() : quote(a));
        }
        script.append(");\n");
        return this;
    }

    public void add(String javaScript) {
        executeJavaScript(javaScript);
    }

    public void executeJavaScript(String javaScript) {
        if (javaScript != null) {
            script.append(javaScript).append('\n');
        }
    }

    public void addAfterInitialization(String javaScript) {
        executeJavaScript(javaScript);
    }

    /** Script to run once the rest of the answer has run. */
    public void addEndInitialization(String javaScript) {
        executeJavaScript(javaScript);
    }

    public String getScript() {
        return getContent();
    }

    public void cleanChart(String id) {
        call("cleanChart", id);
    }

    public int size() {
        return script.length();
    }

    public boolean isEmpty() {
        return script.length() == 0;
    }

    public String getContent() {
        return script.toString();
    }

    @Override
    public String toString() {
        return getContent();
    }

    // Messages
    public void cleanMessage() {
        call("messageClean");
    }

    public void setMessageTitle(String title) {
        call("messageTitle", title);
    }

    public void addMessageSubtitle(String subtitle) {
        call("messageAdd", "subtitle", subtitle);
    }

    public void addMessage(String text) {
        call("messageAdd", "message", text);
    }

    public void addError(String text) {
        call("messageAdd", "error", text);
    }

    public void addInfo(String text) {
        call("messageAdd", "info", text);
    }

    public void addValid(String text) {
        call("messageAdd", "valid", text);
    }

    /** A line of a list in the message. */
    public void addList(String text) {
        call("messageAdd", "list", text);
    }

    public void addAlert(String text) {
        call("messageAdd", "alert", text);
    }

    public void addMessageButton(String image, String text, String url, boolean modal) {
        addMessageButton(image, text, url, modal, null);
    }

    public void addMessageButton(String image, String text, String url, boolean modal, String title) {
        call("messageButton", image, text, url, modal, title);
    }

    public void addMessageCancel(String image, String text) {
        call("messageButton", image, text, null, false, null);
    }

    public void showMessage() {
        call("messageShow");
    }

    // Navigation
    public void redirect(String url) {
        redirect(url, CommonConstants.TargetType.Self);
    }

    public void redirect(String url, CommonConstants.TargetType target) {
        call("navigateTo", url, target.name(), false);
    }

    /** Opens the URL in the calling window with the window's controls (the selected row's values among them). */
    public void navigateTo(String url) {
        navigateTo(url, CommonConstants.TargetType.Self, true);
    }

    public void navigateTo(String url, CommonConstants.TargetType target, boolean submit) {
        call("navigateTo", url, target.name(), submit);
    }

    /** Opens the URL where the target says (in the frame of the id for IFrame, under the title for Dialog). */
    public void navigateTo(String url, CommonConstants.TargetType target, boolean submit, String frame) {
        call("navigateTo", url, target.name(), submit, frame, frame);
    }

    public void navigateTo(String url, boolean submit) {
        call("navigateTo", url, CommonConstants.TargetType.Self.name(), submit);
    }

    public void navigateTo(String url, CommonConstants.TargetType target) {
        call("navigateTo", url, target.name(), false);
    }

    public void submit(String url) {
        submit(url, false);
    }

    public void submit(String url, boolean silent) {
        call("submitFrom", url, silent);
    }

    /** Sends the window's controls to the URL; its answer goes to the container. */
    public void submit(String url, boolean silent, String container) {
        call("submitTo", url, silent, container);
    }

    /** The scheduler of the id, drawn again: its content goes into the container that holds it. */
    public void setSchedulerContent(String id, String container, String html) {
        call("setContainerContent", container, html);
    }

    public void submitDependency(String url) {
        call("submitFrom", url, true);
    }

    public void openNewWindow(String url) {
        call("openNewWindow", url, 0, 0, 0, 0);
    }

    public void openNewWindow(String url, int left, int top, int width, int height) {
        call("openNewWindow", url, left, top, width, height);
    }

    public void openModalDialog(String title, String url) {
        openModalDialog(title, url, 0, 0);
    }

    public void openModalDialog(String title, String url, int width, int height) {
        call("openModalDialog", title, url, width, height, false);
    }

    public void hideModalDialog() {
        call("hideModalDialog");
    }

    public void openDesktopPage(String title, String url) {
        openDesktopPage(title, url, true, false);
    }

    public void openDesktopPage(String title, String url, boolean closeable) {
        openDesktopPage(title, url, closeable, false);
    }

    public void openDesktopPage(String title, String url, boolean closeable, boolean reload) {
        call("openDesktopPage", title, url, closeable, reload);
    }

    /** Opens the desktop page; when requestOnClose is true, closing it sends a silent request to closeURL. */
    public void openDesktopPage(String title, String url, boolean closeable, boolean reload, String closeURL, boolean requestOnClose) {
        call("openDesktopPage", title, url, closeable, reload, closeURL, requestOnClose);
    }

    public void openDesktopPage(String title, String url, boolean closeable, String closeURL, boolean requestOnClose) {
        openDesktopPage(title, url, closeable, false, closeURL, requestOnClose);
    }

    public void desktopPageNavigateTo(String url) {
        call("desktopPageNavigateTo", url);
    }

    public void closeRequestDesktopPage() {
        call("closeDesktopPage");
    }

    public void reloadRequestDesktopParentPage() {
        call("reloadDesktopParentPage");
    }

    // Controls and containers of the calling window
    public void setControlValue(String id, Object value) {
        call("setControlValue", id, value == null ? "" : value.toString());
    }

    public void setActiveControl(String id) {
        call("setActiveControl", id);
    }

    public void setControlProperty(String id, String property, Object value) {
        call("setControlProperty", id, property, value);
    }

    public void setAttributeTo(String id, String attribute, String value) {
        call("setAttributeTo", id, attribute, value);
    }

    public void setStyleTo(String id, String property, String value) {
        call("setStyleTo", id, property, value);
    }

    public void setDisplay(String id, boolean visible) {
        call("setDisplay", id, visible);
    }

    public void scrollIntoView(String id) {
        call("scrollIntoView", id);
    }

    public void cleanContainer(String id) {
        call("setContainerContent", id, "");
    }

    public void setContainerContent(String id, String html) {
        call("setContainerContent", id, html);
    }

    /** The content arrives encoded in Base64 (UTF-8). */
    public void setContainerContentBase64(String id, String base64) {
        call("setContainerContentBase64", id, base64);
    }

    public void setTreeItemTitle(String title, String item) {
        call("setTreeItemTitle", title, item);
    }

    // Auction timers of the calling window (web/scripts/subasta.js)
    public void initSubastaTimer() {
        executeJavaScript("if (w.initSubastaTimer) { w.initSubastaTimer(); }");
    }

    public void addSubastatItem(String id) {
        executeJavaScript("if (w.addSubastatItem) { w.addSubastatItem(" + quote(id) + "); }");
    }

    public void setContainerContentFromHTMLElement(String id) {
        call("setContainerContentFromElement", id);
    }

    public void cleanForm() {
        call("cleanForm", (Object) null);
    }

    public void cleanForm(String id) {
        call("cleanForm", id);
    }

    public void activateTab(String id, int index) {
        call("activateTab", id, index);
    }

    public void setTooltipValue(String id, int value) {
        call("setTooltipValue", id, value);
    }

    public void setTooltipValue(String id, String value) {
        call("setTooltipValue", id, value);
    }

    public void invokeMethod(String method, String[] parameters) {
        // a method of the active object (a card's script object, window.<id>), else of the window
        StringBuilder sb = new StringBuilder(activeObject == null ? "w" : "(w[" + quote(activeObject) + "] || w)").append('.').append(method).append('(');
        for (int i = 0; i < parameters.length; i++) {
            sb.append(i > 0 ? ", " : "").append(quote(parameters[i]));
        }
        executeJavaScript(sb.append(");").toString());
    }

    // Options of the active select
    public void cleanOptions() {
        call("cleanOptions");
    }

    public void addOption(String value, String text) {
        call("addOption", value, text);
    }

    /** Adds one option per row of the query: first column the value, second the text (the first when there is one column). */
    public void addOptions(String poolName, String sentence) {
        addOptions(poolName, sentence, null);
    }

    /** As InputSelect.addOptions: an empty first option with the text, when given, then the rows. */
    public void addOptions(String poolName, String sentence, String emptyOption) {
        if (emptyOption != null) {
            addOption("", emptyOption);
        }
        try {
            DataSource dataSource = (DataSource) ((Context) new InitialContext().lookup("java:/jdbc/")).lookup(poolName);
            try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement();
                 ResultSet rs = statement.executeQuery(sentence)) {
                int columns = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    String value = rs.getString(1);
                    addOption(value, columns > 1 ? rs.getString(2) : value);
                }
            }
        } catch (Exception e) {
            WebUtilities.registerError("ResponseScript.addOptions", e);
        }
    }

    // A list built by the script and then placed in a container (lists of the look-up controls)
    /** The columns by fours: id, title, alignment, width. */
    public void createList(String[] columns) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < columns.length; i++) {
            sb.append(i > 0 ? ", " : "").append(quote(columns[i]));
        }
        executeJavaScript("top.listCreate(w, cn, " + sb.append("]);").toString());
    }

    public void createListRow(String keyColumn) {
        call("listRow", keyColumn);
    }

    public void createListCell(Object value) {
        call("listCell", value == null ? "" : value.toString());
    }

    // Tree of the calling window (the active object)
    public void addTreeItem(String id, String image, String title, String tooltip, String parent) {
        call("addTreeItem", id, image, title, tooltip, parent);
    }

    public void addParameter(String name, String value) {
        call("addTreeParameter", name, value);
    }

    public void addTreeAction(String image, String title, String tooltip, String url) {
        call("addTreeAction", image, title, tooltip, url);
    }

    public void setTreeInformationURL(String url) {
        call("setTreeItemData", "information", url);
    }

    public void setTreeChildrenURL(String url) {
        call("setTreeItemData", "children", url);
    }

    /** Draws a chart on the canvas of the id (the data is a JSON element such as a chart's data). */
    public void createChart(String id, CommonConstants.ChartStyle style, com.aire.common.web.elements.JSONElement data) {
        executeJavaScript("top.create" + style.name() + "Chart(w.document, " + quote(id) + ", " + data.getContent() + ");");
    }

    // Grid of the calling window
    private String activeObject;

    public void setActiveObject(String id) {
        activeObject = id;
        call("setActiveObject", id);
    }

    public void setGridObject(String id) {
        call("setActiveObject", id);
        cleanObject();
    }

    public void setGridObject(String id, String container, boolean clean) {
        call("setActiveObject", id);
        if (clean) {
            cleanObject();
        }
    }

    public void cleanObject() {
        call("cleanObject");
    }

    public void addGridRow() {
        call("addGridRow");
    }

    /** Sets the cell of the active grid at the row (0 first) and column. */
    public void setGridValue(int row, int column, Object value) {
        call("setGridCell", row, column, value == null ? "" : value.toString());
    }

    /** Sets the cell at the column of the active grid's current row. */
    public void setGridValue(int column, String value) {
        call("setGridColumn", column, value == null ? "" : value);
    }

    /** Draws the chart of the id again with the data (a JavaScript literal). */
    public void setChartValues(String id, String data) {
        executeJavaScript("top.setChartValues(w, cn, " + quote(id) + ", " + (data == null || data.isEmpty() ? "null" : data) + ");");
    }

    public void setGridValue(Object value) {
        call("setGridValue", value == null ? "" : value.toString());
    }
}
