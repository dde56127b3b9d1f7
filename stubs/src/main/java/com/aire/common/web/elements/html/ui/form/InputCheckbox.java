// Replaces the missing com.aire.common web framework: a labelled group of check boxes laid out in columns.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.utilities.CommonConstants;

public class InputCheckbox extends InputOptions {
    public InputCheckbox(String id, String label, int columns) {
        this(id, label, CommonConstants.OrientationType.Vertical, null, columns, false);
    }

    /** One check box per row: the value in the first column, the text in the second. */
    public void addOptions(String poolName, String sentence) {
        try {
            javax.sql.DataSource dataSource = (javax.sql.DataSource) ((javax.naming.Context) new javax.naming.InitialContext().lookup("java:/jdbc/"))
                .lookup(poolName);
            try (java.sql.Connection connection = dataSource.getConnection(); java.sql.Statement statement = connection.createStatement();
                 java.sql.ResultSet rs = statement.executeQuery(sentence)) {
                int columns = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    addOption(rs.getString(1), columns > 1 ? rs.getString(2) : rs.getString(1));
                }
            }
        } catch (Exception e) {
            registerError("InputCheckbox.addOptions", e);
        }
    }

    public InputCheckbox(String id, String label, CommonConstants.OrientationType orientation, String value, int columns, boolean required) {
        super(id, label, orientation, value, columns, required, "checkbox");
    }
}
