// Replaces the missing com.aire.common web framework: a master panel (filters) beside a detail panel (results).
package com.aire.common.web.elements.html.ui.containers;

public class MasterDetail extends Layout {
    private final Frame master;
    private final Frame detail;

    public MasterDetail(String id, String masterTitle, String detailTitle) {
        this(id, null, masterTitle, detailTitle);
    }

    public MasterDetail(String id, String title, String masterTitle, String detailTitle) {
        super("100%", "100%");
        this.id = id;
        master = new Frame(id + "Master", null, masterTitle, "100%", "100%");
        detail = new Frame(id + "Detail", null, detailTitle, "100%", "100%");
        if (title != null) {
            addRow();
            addCol(null, "mastertitle", "colspan=\"2\"", null, null, title);
        }
        addRow();
        addCol("25%").add(master);
        addCol("75%").add(detail);
    }

    public Frame getMaster() {
        return master;
    }

    public Frame getDetail() {
        return detail;
    }
}
