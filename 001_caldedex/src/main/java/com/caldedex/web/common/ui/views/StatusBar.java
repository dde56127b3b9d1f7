/*
 * Renders a status header: a title showing the current status, an optional strip of overlapping
 * status tabs, and a controls row. addStatus appends a small state table to the strip and marks
 * the one whose title matches currentStatus as current. getContent then positions every appended
 * state horizontally with a fixed overlap and a falling z-index. It also hides the controls row
 * when nothing was placed in the controls cell.
 */
package com.caldedex.web.common.ui.views;

import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.HTMLTr;

public class StatusBar extends HTMLControl {

    private HTMLTable statesContainer;
    private HTMLTr row;
    private HTMLTd states;
    private String currentStatus;

    /**
     * getName supplies the CSS suffix: processed, current, or the empty string for onProcess.
     */
    public static enum StatusStates {

        onProcess(0),
        Processed(1),
        Current(2);
        private final int value;

        private StatusStates(int value) {
            this.value = value;
        }

        public String getName() {
            switch (value) {
                case 1:
                    return "processed";

                case 2:
                    return "current";
            }
            return "";
        }
    }

    /**
     * The shorter constructors use class name statusbar, and subSatusBar defaults to true.
     */
    public StatusBar(String id, String idCurrentStatus, String currentStatus) {
        this(id, "statusbar", idCurrentStatus, currentStatus, false, true);
    }

    public StatusBar(String id, String idCurrentStatus, String currentStatus, boolean multiSeguimiento) {
        this(id, "statusbar", idCurrentStatus, currentStatus, multiSeguimiento, true);
    }

    public StatusBar(String id, String idCurrentStatus, String currentStatus, boolean multiSeguimiento, boolean subSatusBar) {
        this(id, "statusbar", idCurrentStatus, currentStatus, multiSeguimiento, subSatusBar);
    }

    /**
     * In single mode the title cell shows currentStatus plus a hidden input carrying
     * idCurrentStatus. In multi mode the title is left out, and a SubStatus label comes before the
     * states when subSatusBar is set.
     */
    public StatusBar(String id, String className, String idCurrentStatus, String currentStatus, boolean multiSeguimiento, boolean subSatusBar) {
        super(id, className);
        this.currentStatus = currentStatus;

        HTMLTable table = new HTMLTable(null, className, "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        statesContainer = new HTMLTable(null, className + "states", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        statesContainer.addRow();
        states = statesContainer.addCol(null, className + "state");

        table.addRow();
        if (!multiSeguimiento) {
            table.addCol(id + "Title", className + "title", null, null, null, currentStatus)
                    .add(new HTMLInput(id, null, "type='hidden' value='" + idCurrentStatus + "'"));
        }

        if (subSatusBar) {
            table.addRow();
            if (multiSeguimiento) {
                table.addCol(null, className + "title", null, null, null).add(new HTMLLabel(null, null, null, null, null, "SubStatus"));
            }
            table.addCol(null, className + "states").add(statesContainer);
        }

        // The last row holds the controls cell, which becomes control; getContent hides this row
        // when the cell is empty.
        row = table.addRow();
        super.add(table);
        control = table.addCol(null, className + "controls");
    }

    /**
     * currentStatus must be non-null. A title that matches it ignoring case is forced to Current.
     * Cell classes join className, state, getName() and a side, giving for example
     * statusbarstatecurrentleft, or statusbarstateleft for onProcess.
     */
    public HTMLElement addStatus(String statusTitle, StatusStates state) {
        HTMLTable status = new HTMLTable(null, className + "state", "border='0' cellpadding='0' cellspacing='0'", "position: absolute; top: 0px;");
        if (currentStatus.equalsIgnoreCase(statusTitle)) {
            state = StatusStates.Current;
        }

        status.addRow();
        status.addCol(null, className + "state" + state.getName() + "left", "nowrap='true'");
        status.addCol(null, className + "state" + state.getName() + "text", null, null, null, statusTitle);
        status.addCol(null, className + "state" + state.getName() + "right", "nowrap='true'");
        status.addCol();

        states.add(status);
        return status;
    }

    @Override
    public String getContent() {
        // Each state is 110px wide and overlaps the previous one by 13px. Three states sit at left
        // 0, 97 and 194px with z-index 4, 3 and 2, so earlier states stay on top. The strip width
        // is 3*110 - 2*13 = 304px, and with no states the formula gives 13px.
        int w = 110;
        int c = 0;

        for (c = 0; c < states.childrenCount(); c++) {
            HTMLElement child = (HTMLElement) states.getChild(c);
            child.addStyle("left", ((c * w) - (c * 13)) + "px");
            child.addStyle("width", w + "px");
            child.addStyle("z-index", (states.childrenCount() + 1 - c) + "");
        }

        c = states.childrenCount();
        states.addStyle("z-index", "0");
        statesContainer.addStyle("width", ((c * w) - ((c - 1) * 13)) + "px");

        if (control.childrenCount() == 0) {
            row.addStyle("display", "none");
        }

        return super.getContent();
    }
}
