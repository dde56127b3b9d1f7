/*
 * Builds the contact-data layout for one prospect in one survey detail. The constructor passes the
 * IdDetalleEncuesta and IdProspecto parameters to getData. getData loads the survey-prospect row,
 * its survey and the prospect, then queries DatosDeEncuesta. When the query returns a row, the
 * layout gets the guide title, names, company, distributor, executive, e-mail links, a phone table
 * and observations, and every returned row fills the history table. The history table is appended
 * last in all cases, and is empty if nothing was found.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosContactoBDCPage extends FormPage {
	public DatosContactoBDCPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		setElement(getData(getParameter("IdDetalleEncuesta"), getParameter("IdProspecto")));
	}

	@SuppressWarnings("deprecation")
	protected Layout getData(String IdDetalleEncuesta, String idProspecto) {
		Layout layout = new Layout();

		TableView view = new TableView("AntecedentesTable");

		// The column widths add up to 100: 12.5 + 12.5 + 5 + 5 + 5 + 60.
		view.addColumn("PrimerContacto", "Primer<br>Contacto", 12.50, CommonConstants.AlignType.Center);
		view.addColumn("Ingreso", "Ingreso", 12.50, CommonConstants.AlignType.Center);
		view.addColumn("Queja", "Queja", 5.0, CommonConstants.AlignType.Center);
		view.addColumn("Urgente", "Urgente", 5.0, CommonConstants.AlignType.Center);
		view.addColumn("Intentos", "Intentos", 5.0, CommonConstants.AlignType.Center);
		view.addColumn("Observaciones", "Observaciones", 60.0);

		// Always true, so the query reads DatosDeEncuesta from the dealer database rather than the
		// BDC one.
		boolean isBDC = true;

		EncuestasProspectos encuestasProspectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		encuestasProspectos.addRow();
		encuestasProspectos.setValue("IdDetalleEncuesta", IdDetalleEncuesta);
		encuestasProspectos.searchById();

		// The survey is found through the IdEncuesta stored on the survey-prospect row, and it is
		// read from the source database rather than the dealer one.
		Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
		encuesta.addRow();
		encuesta.setValue("IdEncuesta", encuestasProspectos.getValue("IdEncuesta"));
		encuesta.searchById();

		Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		prospectos.addRow();
		prospectos.setValue("IdProspecto", idProspecto);
		prospectos.searchById();

		try {
			ConnectionManager cn = getConnectionManager(getPoolNameSource());

			try {
				// Both ids are escaped before being concatenated. Rows come newest Registro first,
				// so the header fields below use the latest row.
				if (cn.executeQuery("Select NombreCompleto, Empresa, Distribuidor, Ejecutivo, eMail, eMailOficina, IdProspecto, Marca, Auto, Producto, Observaciones, Encuesta, PrimerContacto, Registro, Queja, Urgente, Intento From "
						+ (isBDC ? getDealerDatabase() : getBDCDatabaseName())
						+ ".DatosDeEncuesta Where IdProspecto = '" + escapeSqlLiteral(idProspecto) + "' And IdDetalleEncuesta = '"
						+ escapeSqlLiteral(IdDetalleEncuesta) + "' Order By Registro Desc")) {

					if (cn.next()) {

						layout.addRow();
						layout.addCol();
						layout.add(getViewer("Encuesta", "Guía", encuesta.getValue("Titulo")));

						layout.addRow();
						layout.addCol("50%");
						layout.add(new Viewer("NombreCompletoViewer", "Nombre del Prospecto", prospectos.getNombreCompleto()));
						layout.addCol("50%");
						layout.add(new Viewer("Empresa", "Empresa", cn.getString("Empresa")));
						layout.addRow();
						layout.addCol("50%");
						layout.add(new Viewer("Distribuidor", "Distribuidor", cn.getString("Distribuidor")));
						layout.addCol("50%");
						layout.add(new Viewer("Ejecutivo", "Ejecutivo", cn.getString("Ejecutivo")));

						layout.addRow();
						
						// An address is shown only when it is non-empty and not a bare '@'. When
						// ConsolaBDCPool equals 1, an extra "1" argument is passed.
						if(prospectos.getValue("eMail").length() > 0 && !"@".equals(prospectos.getValue("eMail"))) {
							layout.addCol();
							if(getSessionVariable("ConsolaBDCPool").equals("1")) {
								layout.add(eMailLabel("eMail", prospectos.getValue("eMail"), prospectos.getNombreCompleto(), prospectos.getValue("IdProspecto"), "","1"));	
							}else {
								layout.add(eMailLabel("eMail", prospectos.getValue("eMail"), prospectos.getNombreCompleto(), prospectos.getValue("IdProspecto"), ""));
							}
							
						}
						
						if(prospectos.getValue("eMailOficina").length() > 0 && !"@".equals(prospectos.getValue("eMailOficina"))) {
							layout.addCol();
							if(getSessionVariable("ConsolaBDCPool").equals("1")) {
								// This link takes IdProspecto from the query row, while the
								// personal e-mail link takes it from the prospect record.
								layout.add(eMailLabel("eMail Oficina", prospectos.getValue("eMailOficina"), prospectos.getNombreCompleto(), (cn.getString("IdProspecto")), "","1"));	
							}else {
								layout.add(eMailLabel("eMail Oficina", prospectos.getValue("eMailOficina"), prospectos.getNombreCompleto(), (cn.getString("IdProspecto")), ""));
							}
							
						}
						
						layout.addRow();
						layout.addCol();
						HTMLTable table = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'");
						
						String t1 = "", t2 = "", t3 = "", t4 = "", t5= "";
						
						t1 = prospectos.getValue("Telefono1");
						t2 = prospectos.getValue("Telefono2");
						t3 = prospectos.getValue("Oficina1");
						t4 = prospectos.getValue("Oficina2");
						t5 = prospectos.getValue("Celular");
						
						// dial starts false and is only ever set to false, so every number is
						// added with the same flag. Empty numbers are skipped.
						boolean dial = false; 
						if(t1.length() > 0){        
					        if (addTelephone(encuestasProspectos, table, "Teléfono 1", t1, dial, "T1")){
					        	dial = false;
					        }
						}
						
						if(t2.length() > 0){        
					        if (addTelephone(encuestasProspectos, table, "Teléfono 2", t2, dial, "T2")){
					        	dial = false;
					        }
						}
				        
				        if(t3.length() > 0){        
					        // Office numbers also pass the extension stored on the survey-prospect
					        // row, Ext1 or Ext2.
					        if (addTelephone(encuestasProspectos, table, "Oficina 1", t3, (encuestasProspectos.getValue("Ext1")), dial, "O1")){
					        	dial = false;
					        }
				        }
				        
				        if(t4.length() > 0){        
					        if (addTelephone(encuestasProspectos, table, "Oficina 2", t4, (encuestasProspectos.getValue("Ext2")), dial, "O1") ){
					        	dial = false;
					        }
				        }
				        
				        if(t5.length() > 0){        
					        if (addTelephone(encuestasProspectos, table, "Celular", t5, dial, "C")){
					        	dial = false;
					        }
				        }
				        
				        layout.add(table);
				        

						// The previous call-center note appears only when one is stored.
						if (encuestasProspectos.getValue("ObservacionesCallCenter").length() > 0) {
							layout.addRow();
							layout.addCol();
							layout.add(new ViewerComment("ObservacionCC", "Observacion anterior",
									encuestasProspectos.getValue("ObservacionesCallCenter")));
						}

						layout.addRow();
						layout.addCol();
						layout.add(new ViewerComment("ObservacionProspecto", "Observacion del prospecto",
								cn.getString("Observaciones")));

						// Holds the last survey name seen, so a group header is added each time
						// the name changes, ignoring case. Because rows are ordered by Registro,
						// the names A, B, A produce three headers.
						String enAn = "";
						
						// A do-while loop, so the row already read by the first next() is included
						// before the cursor advances.
						do {
							String en = cn.getString("Encuesta");

							if (!en.equalsIgnoreCase(enAn)) {
								view.addGroup(en);
								enAn = en;
							}

							view.addRow();

							view.setValue(cn.getString("PrimerContacto"));
							view.setValue(cn.getString("Registro"));
							// The Queja and Urgente flags are shown as Si or No.
							view.setValue(cn.getBoolean("Queja") ? "Si" : "No");
							view.setValue(cn.getBoolean("Urgente") ? "Si" : "No");
							view.setValue(cn.getString("Intento"));
							view.setValue(cn.getString("Observaciones"));
						} while (cn.next());
					}
				}

			} catch (Exception e) {
				registerError("getAntecedentes", e);
			}
			// Runs after the inner catch, so the connection is closed even when building the
			// layout fails.
			cn.close();
		} catch (Exception e) {
			registerError("getAntecedentes", e);
		}
		
		layout.addRow();
		layout.addCol();
		layout.add(view);
		return layout;
	}

	/**
	 * Prepares a value for a single-quoted SQL literal by doubling backslashes and single quotes,
	 * so a'b becomes a''b. A null value becomes the text null through String.valueOf.
	 */
	private String escapeSqlLiteral(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}
}
