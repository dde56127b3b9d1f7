/*
 * Lists the contacts that executives made with prospects at a given attempt number within the
 * inherited del–al date range. A single joined query reads contacts, prospects, executives and
 * surveys. It is filtered by the IndicadorCol attempt and, optionally, by the executive in
 * IndicadorRowValue. Rows fill a numbered TableView, and when an executive filter is given, that
 * executive's name becomes a bold title above the table.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetalleNumIntentoPage extends FormPage {
	
	public DetalleNumIntentoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		TableView table = new TableView("DetalleNumeroIntento");
		// Values are set by position in the loop below, so the order of these columns must match
		// the order of the setValue calls.
		table.addColumn("num", "#", 1.0, CommonConstants.AlignType.Left);
		table.addColumn("IdProspecto", "IdProspecto", 3.0, CommonConstants.AlignType.Left);
		table.addColumn("Nombre", "Nombre", 6.0, CommonConstants.AlignType.Left);

		table.addColumn("Encuesta", "Encuesta", 6.0, CommonConstants.AlignType.Left);
		table.addColumn("Inicio", "Inicio Contacto", 3.0, CommonConstants.AlignType.Right);
		table.addColumn("Intento", "Fin Contacto", 3.0, CommonConstants.AlignType.Right);
		table.addColumn("TiempoIntento", "Tiempo de Contacto", 4.0, CommonConstants.AlignType.Right);

		ConnectionManager connection = null;
		String ejecutivo = "";
		try {	
			connection = getConnectionManager(poolName);
			// A year of 1900 marks an unset Inicio or Fin, and those are shown as '--'.
			// tiempoIntento passes Minutos * 60 to sicopdb.getFormatoTiempo, so the function
			// receives seconds.
			String query = "SELECT "+
			"   a.IdProspecto,"+
			"   Concat_ws(' ', b.Nombre, b.SegundoNombre, b.Paterno, b.Materno) As Prospecto, "+
			"   Concat_ws(' ', c.Nombre, c.Paterno, c.Materno) As Ejecutivo, "+
			"   d.Titulo As Encuesta, "+
			"   IF(Year(a.Inicio) <> 1900, Date_Format(a.Inicio, '%d-%m-%Y %H:%i:%s'), '--') As Inicio, "+
			"   IF(Year(a.Fin) <> 1900, Date_Format(a.Fin, '%d-%m-%Y %H:%i:%s'), '--') As Fin, "+
			"   IF(Year(a.Fin) <> 1900, sicopdb.getFormatoTiempo(Minutos * 60), '--') As tiempoIntento FROM "+
			database + ".ADBDCContactosEjecutivos a Inner Join "+
			database + ".AnalisisDiarioBDCprospectos b on (a.IdProspecto = b.IdProspecto) Inner Join "+
			database + ".Ejecutivos c on (a.IdEjecutivo = c.IdEjecutivo) Inner Join "+
			brandDatabase + ".Encuestas d on (a.IdEncuesta = d.IdEncuesta) WHERE ";
			
			// When IndicadorRowValue is absent or empty, no executive condition is added and
			// contacts from every executive are listed.
			if(isValidParameter("IndicadorRowValue") && !"".equals(getParameter("IndicadorRowValue"))) {		
		        query += "   a.IdEjecutivo = '" + escapeLiteral(getParameter("IndicadorRowValue")) + "' And ";
			}			
			// The range covers whole days, from 00:00:00 on del to 23:59:59 on al, and rows are
			// ordered by contact start.
			query += "   a.Intento = '" + escapeLiteral(getParameter("IndicadorCol")) + "' And "+
			"   a.Inicio BETWEEN '" + escapeLiteral(del) + " 00:00:00' And '" + escapeLiteral(al) + " 23:59:59' Order By"+
			"   a.Inicio;";
			
			if(connection.executeQuery(query)) {
				int count = 0;
				while(connection.next()) {
					// Under an executive filter every row carries the same executive, so
					// reassigning the name on each row still leaves that single name.
					if(isValidParameter("IndicadorRowValue") && !"".equals(getParameter("IndicadorRowValue"))){
						ejecutivo = connection.getString("Ejecutivo");
					}

					table.addRow();
					count++;
					// count restarts at 1 for each page load and numbers the rows in Inicio order.
					table.setValue(String.valueOf(count));
					table.setValue(connection.getString("IdProspecto"));
					table.setValue(connection.getString("Prospecto"));
					
					table.setValue(connection.getString("Encuesta"));
					table.setValue(connection.getString("Inicio"));
					table.setValue(connection.getString("Fin"));
					table.setValue(connection.getString("tiempoIntento"));

				}
			}
			
		} catch (Exception e) {
			// After an error the page still renders, with whatever rows were added before the
			// failure.
			System.out.println("DetalleTiempoPage" + e);
		} finally {
			connection.close();			
		}
		
		HTMLLabel titulo = new HTMLLabel();
		titulo.addStyle("    font-weight", "bold");
		// The title stays empty when there is no executive filter or when the query returns no
		// rows.
		titulo.setContent(ejecutivo);

		Layout content = new Layout(); 
		content.addRow();
		content.addCol().addStyle("text-align", "left").addStyle("padding-top", "10px").addStyle("padding-left", "10px");
		content.add(titulo);
		
		content.addRow();
		content.addCol();
		content.add(table);
		super.add(content);
		
	}

	/**
	 * Doubles backslashes and single quotes so that parameter and date values stay inside their
	 * quoted SQL literals.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
