/*
 * Builds a record screen out of nested HTML tables: an optional status label row, a left panel
 * holding a data grid, a centre panel with a status bar above a left-positioned tab strip, and a
 * right panel with prospect data, a current-activity slot and an activity list. The constructor
 * builds the layout and keeps references to the grid, the tabs, the current-activity div and the
 * activities table, and the public methods then fill them in. addTab and addColumn forward to the
 * tabs and the grid, and addActivity appends rows. setCurrentActivity only stores a view, which
 * getContent inserts when the screen renders. The grid-forwarding methods depend on the left panel
 * having been built by the constructor.
 */
package com.caldedex.web.common.ui.views;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.views.ActivityView;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.database.caldedex.Status;

public class RecordManager extends HTMLControl {

    private Tabs tabs;
    /**
     * Assigned only inside getLeftPanel, which the constructor calls only when IdProspecto is the
     * empty string; otherwise it stays null and every grid-forwarding method throws
     * NullPointerException.
     */
    private Grid grid;
    private SummaryView summary;
    /**
     * Set by setCurrentActivity and attached to activityContainer only when getContent runs.
     */
    private ActivityView current;
    /**
     * The most recent view created by addActivity; getContentView attaches it to
     * activityContainer.
     */
    private ActivityView view;
    private HTMLDiv activityContainer;
    /**
     * Ends up referring to the table inside the activities div, so addActivity rows render under
     * the overdue activities title.
     */
    private HTMLTable activities;

    /**
     * Creates the grid, puts it in its own cell only when IdProspecto is empty, and then adds an
     * empty summary cell.
     */
    private HTMLTable getLeftPanel(String gridTitle, String IdProspecto) {
        HTMLTable table = new HTMLTable(null, className + "leftpanel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");

        table.addRow();
        // Grid Container
        grid = new Grid(id + "Grid", gridTitle, true);
        grid.setRequired(false);

        if ("".equals(IdProspecto)) {
            table.addCol(null, className + "gridcontainer", "nowrap='true'").add(grid);
            table.addRow();
        }

        // Summary Container
        table.addCol(null, className + "summarycontainer");

        return table;
    }

    /**
     * Builds the centre column: one row with the supplied status bar, then a full-height row
     * holding the tab strip. Assigning tabs here is what the addTab methods rely on.
     */
    private HTMLTable getPanel(StatusBar statusBar) {
        HTMLTable table = new HTMLTable(null, className + "panel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");

        // Tabs Container
        table.addRow();
        table.addCol(null, null, "nowrap=true");
        table.add(statusBar);
        table.addRow();
        tabs = new Tabs(id + "Tabs", CommonConstants.PositionType.Left);
        table.addCol(null, className + "tabscontainer", null, "height: 100%;").add(tabs);

        return table;
    }

    /**
     * Wraps a new full-width table in a div whose id ends in Activities, and stores that table in
     * activities so that later addActivity calls fill this div.
     */
    private HTMLDiv getActivitiesContainer() {
        HTMLDiv div = new HTMLDiv(id + "Activities", className + "activitiescontainer", null, "height: 100%; width: 100%;");

        activities = new HTMLTable(null, className + "activitiescontainer", "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");
        div.add(activities);

        return div;
    }

    /**
     * Stacks five rows: the prospect data div filled with contentDatos, the current-activity
     * title, the current-activity div, the overdue-activities title, and the activities div.
     */
    private HTMLTable getRightPanel(String currentActivityTitle, String overdueActivitiesTitle, String contentDatos) {
        HTMLTable table = new HTMLTable(null, className + "rightpanel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");

        // Prospect Data Container
        HTMLDiv div = new HTMLDiv(id + "DatosProspecto", className + "currentactivitycontainer", null, "height: 100%; width: 100%;", null, contentDatos);
        activities = new HTMLTable(null, className + "activitiescontainer", "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");

        table.addRow();
        table.addCol(null, className + "currentactivitytitle", null, null, null, "").add(div);

        // Current Activity Title
        table.addRow();
        table.addCol(null, className + "currentactivitytitle", null, null, null, currentActivityTitle);

        // Current Activity Container
        div = new HTMLDiv(id + "CurrentActivity", className + "currentactivitycontainer", null, "height: 100%; width: 100%;");
        table.addRow();
        table.addCol(null, className + "currentactivitycontainer", "nowrap='true'").add(div);
        // Kept so that getContent and getContentView can insert an activity view after
        // construction.
        activityContainer = div;

        // Activities Title
        table.addRow();
        table.addCol(null, className + "activitiestitle", null, null, null, overdueActivitiesTitle);

        // Activities Container
        table.addRow();
        // getActivitiesContainer reassigns activities, so the table created earlier in this method
        // is replaced, and later rows go into the div built here.
        table.addCol(null, className + "activitiescontainer").add(getActivitiesContainer());

        return table;
    }

    /**
     * Adds the optional status row and then the left, centre and right panels in that order. By
     * the time the constructor returns, tabs, activityContainer and activities are set, and grid
     * is set only in the empty-IdProspecto case.
     */
    public RecordManager(
            String id, String gridTitle,
            String currentActivityTitle, String overdueActivitiesTitle, String IdProspecto, String contentDatos,
            StatusBar statusBar, Status status, boolean multiseguimiento) {
        super(id, "record");

        HTMLTable container = new HTMLTable(null, className + "container", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        HTMLTable table = new HTMLTable(null, className, "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");

        // When multiseguimiento is true, status must be non-null because its Nombre value is read
        // for the label. A new row is opened after the label so that the panels sit below it.
        if (multiseguimiento) {
            table.addRow();
            table.addCol("IdStatusTitle", "statusbartitle", null, "height: 10px; width: 100%;").add(new HTMLLabel(null, null, null, null, null, "Status: " + status.getValue("Nombre")));
            table.addRow();
        }

        // Left Panel
        if ("".equals(IdProspecto)) {
            // A null IdProspecto fails the equals check as well, so it also omits the left panel
            // and leaves grid null.
            table.addCol(null, className + "leftpanel", "nowrap='true'").add(getLeftPanel(gridTitle, IdProspecto));
        }
        // Main Panel
        table.addCol(null, className + "panel").add(getPanel(statusBar));
        // Right Panel
        table.addCol(null, className + "rightpanel", "nowrap='true'").add(getRightPanel(currentActivityTitle, overdueActivitiesTitle, contentDatos));

        container.addRow();
        container.addCol(null, className + "container").add(table);

        super.add(container);
        // Points the inherited control field at the tab strip.
        control = tabs;
    }

    /**
     * Every addTab overload forwards to the tab strip and returns the item it creates; tabs is
     * always assigned by the constructor.
     */
    public Tabs.TabItem addTab(String image, String title, String tooltip) {
        return tabs.addTab(image, title, tooltip);
    }

    public Tabs.TabItem addTab(String image, String title, String subtitle, String tooltip) {
        return tabs.addTab(image, title, tooltip);
    }

    public Tabs.TabItem addTab(String image, String title, String subtitle, String tooltip, String URL) {
        return tabs.addTab(image, title, subtitle, tooltip, URL);
    }

    public Tabs.TabItem addTab(String image, String title, String tooltip, boolean selected) {
        return tabs.addTab(image, title, tooltip, selected);
    }

    public Tabs.TabItem addTab(String image, String title, String subtitle, String tooltip, boolean selected) {
        return tabs.addTab(image, title, subtitle, tooltip, selected);
    }

    public Tabs.TabItem addTab(String image, String title, String subtitle, String tooltip, String URL, boolean selected) {
        return tabs.addTab(image, title, subtitle, tooltip, URL, selected);
    }

    public Tabs.TabItem addTab(String image, String title, String subtitle, String tooltip, boolean selected, boolean oposite) {
        return tabs.addTab(image, title, subtitle, tooltip, selected, oposite);
    }

    public Tabs.TabItem addTab(String image, String title, String subtitle, String tooltip, String URL, boolean selected, boolean oposite) {
        return tabs.addTab(image, title, subtitle, tooltip, URL, selected, oposite);
    }

    /**
     * The column, selection and load methods all forward to grid, so they work only on a manager
     * built with an empty IdProspecto.
     */
    public Grid.GridColumn addColumn(String title, double width) {
        return grid.addColumn(title, width);
    }

    public Grid.GridColumn addColumn(String title, CommonConstants.AlignType align, double width) {
        return grid.addColumn(title, align, width);
    }

    public Grid.GridColumn addColumn(String columnId, String title, double width) {
        return grid.addColumn(columnId, title, width);
    }

    public Grid.GridColumn addColumn(String columnId, String title, CommonConstants.AlignType align, double width) {
        return grid.addColumn(columnId, title, align, width);
    }

    public void setSelectionURL(String selectURL) {
        grid.setSelectionURL(selectURL);
    }

    public void loadData(String poolName, String sentence) {
        grid.loadData(poolName, sentence);
    }

    public ActivityView addActivity(String image, String datetime, String title, String activity, String detailActivity, String description) {
        // Uses the row count before the new row as an id suffix, so the first activity gets id +
        // Activity0 and the second id + Activity1.
        view = new ActivityView(id + "Activity" + activities.rowCount(), image, datetime, title, activity, detailActivity, description);
        activities.addRow();
        activities.addCol(null, className + "activity").add(view);
        return view;
    }

    public ActivityView setCurrentActivity(String image, String datetime, String title, String activity, String detailActivity, String description) {
        // The view is only created and remembered here; it is not placed in the layout.
        current = new ActivityView(id + "CurrentActivity", image, datetime, title, activity, detailActivity, description);
        return current;
    }

    @Override
    public String getContent() {
        // Attaching at render time lets setCurrentActivity be called at any point before
        // rendering.
        if (current != null) {
            activityContainer.add(current);
        }
        return super.getContent();
    }

    public ActivityView getCurrentActivity() {
        return current;
    }

    /**
     * Renders the same way as getContent, but puts the last addActivity view in the
     * current-activity slot instead of the current view; that view already sits in the activities
     * table as well.
     */
    public String getContentView() {
        if (view != null) {
            activityContainer.add(view);
        }
        return super.getContent();
    }

    public ActivityView getCurrentActivityView() {
        return view;
    }

    public HTMLTable getActivities() {
        return activities;
    }

}
