/*
 * Shared base for the pages that link distribuidores to an encuesta through
 * EncuestasDistribuidores. initForm lists the call-center distribuidores of the requested IdMarca.
 * Through initDistribuidorRow it builds one form row per distribuidor, pre-filled from any
 * existing link, then adds a Guardar button that posts to update.html. getSummaryView instead
 * counts the distribuidores linked to the encuesta and lists them grouped by marca. The field
 * names built here, Activo plus IdDistribuidor and APartirDe plus IdDistribuidor, are the
 * parameter names UpdatePage reads back.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas.distribuidores;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *<p>Title: FormPage.java</p>
 *<p>Description: Se puede editar las propiedades de los registros seleccionados.
 *                <br/>
 *                <br/>
 *</p>
 */
@SuppressWarnings ("serial")
public class FormPage extends CALDEDEXCallCenterCommonPage {
	public FormPage(HttpServletRequest request, HttpServletResponse response) { super(request, response); }
	public FormPage(HttpServletRequest request, HttpServletResponse response, String image, String title) { super(request, response, image, title); }

	// Doubles backslashes and single quotes for use inside quoted SQL literals, e.g. D'Leon
	// becomes D''Leon; null passes through as null.
	private static String sqlEscape(String value) {
		if (value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// Looks up the existing EncuestasDistribuidores row for this pair on its own connection. When
	// none exists or the query fails, year, month and day stay 0 and activo stays 0, so the
	// options start on 0 and the date is built from 0, 0, 0.
	protected void initDistribuidorRow(String idEncuesta, String idDistribuidor, String distribuidor) {
		int year  = 0;
		int month = 0;
		int day   = 0;
		String activo = "0";
		
		try {
			ConnectionManager database = getConnectionManager(getBDCPoolName());
			try {
				if (database.executeQuery("Select a.APArtirDe, a.Activo " + 
						                  "  From " + getBDCDatabaseName() + ".EncuestasDistribuidores a " +
                                          " Where a.IdEncuesta = '" + sqlEscape(idEncuesta) + "' " +
			                              "   And a.IdDistribuidor = '" + sqlEscape(idDistribuidor) + "';") && database.next()) {
                    year   = database.getYear("APArtirDe");
                    month  = database.getMonth("APArtirDe");
                    day    = database.getDay("APArtirDe");
                    activo = database.getString("Activo");
				}
			}
			catch(Exception exception) { registerError("initDistribuidorRow.ConnectionManager", exception); }
			database.close();
		}
		catch(Exception exception) { registerError("initDistribuidorRow", exception); }
		
		// Each call appends one form row of four columns: read-only Clave and Distribuidor, the
		// Si/No Activo choice and the A partir de date.
		form.addRow();
		form.addCol("80px");
		form.add(new Viewer("IdDistribuidor", "Clave", idDistribuidor));
		form.addCol("40%");
		form.add(new Viewer("Distribuidor", "Distribuidor", distribuidor));
		form.addCol("20%");
		// Field names carry the IdDistribuidor suffix, e.g. Activo045 and APartirDe045, so one
		// form holds many distribuidores and UpdatePage can match each value to its row.
		InputOptions options = new InputOptions("Activo" + idDistribuidor, "Activar distribuidor", 2, activo);
		options.addOption("1", "Si");
		options.addOption("0", "No");
		form.add(options);
		form.addCol("40%");
		InputDate date = new InputDate("APartirDe" + idDistribuidor, "A partir de", year, month, day);
		form.add(date);
	}
	
	// Every transaction type goes through the single default branch, so Update and any other value
	// build the same form.
	protected void initForm(CommonConstants.TransactionType transaction) {
		setAplicacion("EncuestasDistribuidores");
		setTransaction(transaction);
		
		switch (transaction) {
			default:
        		initApplicationFrame("Distribuidores", false, false);
				addForm();
				try {
					ConnectionManager database = getConnectionManager(getBDCPoolName());
					try {
						//Leer los distribuidores con servicio de call center de la marca seleccionada
						if (database.executeQuery("Select a.IdDistribuidor, a.Nombre As Distribuidor, b.Nombre As Marca " +
				                  "  From " + getBDCDatabaseName() + ".Distribuidores a, " + getBDCDatabaseName() + ".Marcas b " +
				                  " Where a.IdMarca = b.IdMarca " +  
				                  "   And b.IdMarca = '" + sqlEscape(getParameter("IdMarca")) + "' "+  
				                  "   And a.ServicioCallCenter <> 0 " +  
				                  " Order By a.Nombre;") && database.next()) {
							// The first row is consumed by next() in the condition, so the frame
							// is titled with its Marca and the do-while handles that row before
							// advancing; no matching distribuidores means no frame and no rows.
							form.addFrame(database.getString("Marca"));
							// initDistribuidorRow runs its own query on a separate connection
							// while this result set is still open.
							do
								initDistribuidorRow(getParameter("IdEncuesta"), 
										            database.getString("IdDistribuidor"), 
										            database.getString("Distribuidor")
						        );
							while (database.next());
						}
					}
					catch (Exception exception) { registerError("initForm.ConnectionManager", exception); }
					database.close();
				}
				catch (Exception exception) { registerError("initForm", exception); }
				// The button is added even when no distribuidores were found or the query failed.
				Button saveButton = frame.addButton(getSystemImage("actions/save.png"), 
						            				"Guardar", 
						            				"Guarda los cambios hechos al registro actual", 
						            				CommonConstants.ButtonsType.Default
		        );
				// Posting IdEncuesta and IdMarca lets UpdatePage reload the same marca's
				// distribuidores and pair them with the submitted fields.
				saveButton.addParameter("IdEncuesta", getParameter("IdEncuesta"));
				saveButton.addParameter("IdMarca", getParameter("IdMarca"));
				saveButton.submit("onclick", getURL("call/center/catalogs/encuestas/distribuidores/update.html"));
				frame.add(form);
				setElement(frame);
				break;
		}
	}
	
	// Builds the summary from the read-only pool. When IdMarca is a valid parameter, both queries
	// are limited to that marca; otherwise all marcas linked to the encuesta are covered.
	protected SummaryView getSummaryView() {
		SummaryView summary = null;
		try {
			ConnectionManager database = getConnectionManager(getBDCReadOnlyPoolName());
			try {
				String query = "Select ";
				query += "  a.Titulo, Count(c.IdDistribuidor) As Total ";
				query += "From ";
				query += "  " + getBDCDatabaseName() + ".Encuestas a, ";
				query += "  " + getBDCDatabaseName() + ".EncuestasDistribuidores b, ";
				query += "  " + getBDCDatabaseName() + ".Distribuidores c ";
				query += "Where ";
				query += "  a.IdEncuesta = b.IdEncuesta And ";
				query += "  b.IdDistribuidor = c.IdDistribuidor And ";
				if (isValidParameter("IdMarca")) query += "  c.IdMarca = '" + sqlEscape(getParameter("IdMarca")) + "' And ";
				query += "  a.IdEncuesta = '" + sqlEscape(getParameter("IdEncuesta")) + "' ";
				query += "Group By ";
				query += "  a.Titulo;";
				// Because the joins are inner joins, an encuesta with no linked distribuidores, or
				// none in the chosen marca, returns no row and gets the not-found view even though
				// the encuesta exists.
				if (database.executeQuery(query) && database.next()) {
    				summary = new SummaryView("SummaryView","Encuesta: " + database.getString("Titulo"));
    				summary.addPropertyValue("Distribuidores asociados: ", database.getString("Total"));
    				query  = "Select ";
    				query += "  d.Nombre As Marca, c.IdDistribuidor, c.Nombre As Distribuidor, b.APartirDe, b.Activo ";
    				query += "From ";
    				query += "  " + getBDCDatabaseName() + ".Encuestas a, ";
    				query += "  " + getBDCDatabaseName() + ".EncuestasDistribuidores b, ";
    				query += "  " + getBDCDatabaseName() + ".Distribuidores c, ";
    				query += "  " + getBDCDatabaseName() + ".Marcas d ";
    				query += "Where ";
    				query += "  a.IdEncuesta = b.IdEncuesta And ";
    				query += "  b.IdDistribuidor = c.IdDistribuidor And ";
    				query += "  c.IdMarca = d.IdMarca And ";
    				if (isValidParameter("IdMarca")) query += "  d.IdMarca = '" + sqlEscape(getParameter("IdMarca")) + "' And ";
    				query += "  a.IdEncuesta = '" + sqlEscape(getParameter("IdEncuesta")) + "' ";
    				query += "Order By ";
    				query += "  d.Nombre, c.Nombre;";
    				if (database.executeQuery(query) && database.next()) {
    					String marca = "";
    					do {
    						// Rows arrive ordered by marca name, so a new frame starts whenever
    						// the name changes, compared case-insensitively; e.g. rows A, A, B
    						// produce frames A and B.
    						if (!database.getString("Marca").equalsIgnoreCase(marca)) {
    							marca = database.getString("Marca");
    							summary.addFrame(marca);
    						}
        					// Each distribuidor becomes a group titled like 045- Name, holding its
        					// start date and Activo as Si or No.
        					summary.addGroup(database.getString("IdDistribuidor") + "- " + database.getString("Distribuidor"));
	    					summary.addPropertyValue("A partir de:", database.getString("APartirDe"));
    						summary.addPropertyValue("Activo:", database.getBoolean("Activo")?"Si":"No");
    						summary.addPropertyValue("", ""); //Espacios
    						summary.addPropertyValue("", ""); //Espacios
    						summary.addPropertyValue("", ""); //Espacios
    					} while (database.next());
    				}
				}
				else summary = new SummaryView("SummaryView", "Encuesta: No existe un registro asociado.");
			}
			catch(Exception exception) {registerError("getSummaryView.ConnectionManager", exception);}
			database.close();
		}
		catch(Exception exception) {registerError("getSummaryView", exception);}
		// Null if an exception occurred before any view was created.
		return summary;
	}
}
