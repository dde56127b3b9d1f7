/*
 * Renders a read-only summary of one Encuestas row chosen by the IdEncuesta request parameter. The
 * constructor runs three queries in turn on one ConnectionManager: the record joined with its
 * TiposDeEncuesta name, a count of its EncuestasPreguntas rows, and the question list. Each result
 * is appended to a SummaryView, which is finally set as the page element. A missing record yields
 * a view with only a not-found title.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.SummaryView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *<p>Title: SummaryPage.java</p>
 *<p>Description: Resumen de el registro seleccionado. Se pueden ver los registros asociados al registro seleccionado.
 *                <br/>
 *                <br/>
 *</p>
 */
public class SummaryPage extends FormPage {
	public SummaryPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		SummaryView summary = null;
		try {
			ConnectionManager database = getConnectionManager(getPoolNameSource());
			try {
				// The inner join drops an encuesta whose IdTipoEncuesta has no TiposDeEncuesta
				// row, so such a record also falls through to the not-found view.
				if (database.executeQuery("Select a.IdEncuesta, " +
						                 "                a.Titulo, " +
						                 "                a.Descripcion, " +
						                 "                a.Bienvenida, " +
						                 "                a.Despedida, " +
						                 "                a.Activo, " +
						                 "                b.Nombre As TipoEncuesta " +
						                 "           From " +
						                 "                " + getDataBaseNameSource() + ".Encuestas a, " +
						                 "                " + getDataBaseNameSource() + ".TiposDeEncuesta b " +
						                 "          Where a.IdTipoEncuesta = b.IdTipoEncuesta " +
						                 "            And a.IdEncuesta = '" + escapeSql(getParameter("IdEncuesta")) + "'") && database.next()) {
    				// All fields of this row are read before the next executeQuery call, because
    				// the count query reuses the same ConnectionManager.
    				summary = new SummaryView("SummaryView","Encuesta: " + database.getString("Titulo")); 
    				summary.addPropertyValue("Tipo de encuesta:", database.getString("TipoEncuesta"));
    				summary.addPropertyValue("Activo:", database.getBoolean("Activo")?"Si":"No");
    				summary.addComment("Descripción:", database.getString("Descripcion"));
    				summary.addComment("Bienvenida:", database.getString("Bienvenida"));
    				summary.addComment("Despedida:", database.getString("Despedida"));
    				// Count without Group By returns one row even when there are zero questions,
    				// so Preguntas: 0 is shown and the list query still runs.
    				if (database.executeQuery("Select Count(IdEncuesta) As Total " + 
    						                  "  From " + getDataBaseNameSource() + ".EncuestasPreguntas " + 
    						                  " Where IdEncuesta = '" + escapeSql(getParameter("IdEncuesta")) + "'") && database.next()) {
    					summary.addPropertyValue("Preguntas: ", database.getString("Total"));
                        if (database.executeQuery("Select Titulo, Pregunta, Activo  " + 
    						                      "  From " + getDataBaseNameSource() + ".EncuestasPreguntas " + 
    						                      " Where IdEncuesta = '" + escapeSql(getParameter("IdEncuesta")) + "'")) {
                            while (database.next()) {
                            	// Each question opens its own group, which holds its text and its
                            	// Activo flag as Si or No.
                            	summary.addGroup(database.getString("Titulo"));
                            	summary.addComment("Pregunta:", database.getString("Pregunta"));
                            	summary.addPropertyValue("Activo:", database.getBoolean("Activo")?"Si":"No");
                            }
                        }
    				}
    			}
    			else summary = new SummaryView("SummaryView","Encuesta: No existe un registro asociado.");
			}
			catch(Exception exception) { registerError("SummaryPage.ConnectionManager", exception); }
			// Runs whether or not the inner queries threw, since their exceptions are caught just
			// above.
			database.close();
		}
		catch(Exception exception) { registerError("SummaryPage", exception); }
		// If an exception was thrown before any view was built, summary is still null here.
		setElement(summary);
	}

	/**
	 * Doubles backslashes and single quotes so the value can sit inside a quoted SQL literal, e.g.
	 * O'Hara becomes O''Hara; null stays null and then concatenates as the text null.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
