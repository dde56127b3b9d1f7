/*
 * Builds a call-center page that shows a prospect's vehicle service data in two tabs: a
 * service-history summary and table, and an iframe pointed at a DataMaster workspace URL. The
 * constructor loads the prospect, its latest active business-type row, its MDM id mapping and the
 * active MDM configuration rows, derives the iframe URL from them, and passes that URL to tabs(),
 * which calls getServicioVIN for the first tab. getServicioVIN finds the VIN for the prospect's
 * survey detail and renders one summary frame per vehicle record, using isPromociones to decide
 * whether a promotion icon is shown. isPromociones builds its filters with getAutosProspectos and
 * getMarcasProspectos. The addTelephone overloads and getTelefonoCard build clickable telephone
 * cells and can queue an auto-dial script.
 */
package com.caldedex.web.pages.call.manager.llamada.entrante;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.Objetos.Arr.Servicios_Factura.Arr_Factura;
import com.caldedex.Objetos.Arr.Vin_Master.VM_Servicios;
import com.caldedex.Objetos.GR_Find_Obj;
import com.caldedex.Objetos.GR_Find_Vin_Master_Obj;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionMDM;
import com.caldedex.web.common.database.caldedex.distribuidor.Promociones;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosMDMIds;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopbdc.Paises;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.pages.multi.seguimientos.SerialTelefonico;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page whose whole content is produced in the constructor; the other public and protected methods
 * are helpers that return markup or table cells.
 */
public class ServicioCon360Page extends FormPage {

	/**
	 * All page content is added here during construction. If any lookup or URL build throws, the
	 * catch below swallows it and the tab container is never added, so the page renders with only
	 * the base form and script references.
	 */
	public ServicioCon360Page(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	
		// The stylesheet and scripts loaded here drive the data-toggle="tab" links and the fade
		// panes written by tabs(); without them the tab headers do not switch panes.
		this.addLink("https://stackpath.bootstrapcdn.com/bootstrap/4.5.2/css/bootstrap.min.css");
		this.addScriptReference("https://code.jquery.com/jquery-3.5.1.slim.min.js");
		this.addScriptReference("https://stackpath.bootstrapcdn.com/bootstrap/4.5.2/js/bootstrap.min.js");
		this.addScriptReference("https://cdn.jsdelivr.net/npm/popper.js@1.9.5/dist/umd/popper.min.js");
 
		try { 
			// Loads every active configuration row with TipoUsuario 0. The do/while below walks
			// these rows with moveNext and reads the eMail, Password, IdCliente and SecretKey
			// credentials from the current row.
			ConfiguracionMDM configuracionMDM = new ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
			configuracionMDM.search("Activo = 1 And TipoUsuario = 0");
			
			Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());		
		    // The request's IdProspecto goes through escapeSql before it is placed between single
		    // quotes, so a quote in the value becomes a doubled quote inside the literal.
		    prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
		    
		    ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),getDealerDatabase());
			// Keeps only the newest active business-type row (ordered by Registro descending,
			// limit 1). Its IdDetalleEncuesta later chooses the VIN shown in the first tab.
			prospectoTipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'  And Activo = 1 ", " Registro Desc Limit 1"); 
			
			ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
			// Reads the prospect's MDM id mapping. Whether its IdMDM value is null decides which
			// of the two URL branches below runs.
			prospectosMDMIds.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
	 
			// Stays empty if no pass of the loop assigns it. Whatever value it holds after the
			// loop becomes the iframe src in tabs().
			String url360 = "";	
			// The body runs once before moveNext is first checked. Each later pass can overwrite
			// url360, so the last configuration row that assigns it decides the final URL.
			do {
				
			// With a mapped IdMDM, the MDM id is resolved through searchMDM using the current
			// row's credentials. Without one, the id comes straight from the request's mdmId
			// parameter in the else branch.
			if (!(prospectosMDMIds.getValue("IdMDM") == null)) {
					
			    // The last argument falls back to the prospect's own IdProspecto when the mapping
			    // result set is empty, and uses the mapped IdMDM otherwise.
			    ArrayList<GR_Find_Obj> arrDatos = searchMDM(prospecto,
																												configuracionMDM.getValue("eMail"),
																												configuracionMDM.getValue("Password"),
																												configuracionMDM.getValue("IdCliente"),
																												configuracionMDM.getValue("SecretKey"),
																												prospectosMDMIds.isEmpty() ? prospecto.getValue("IdProspecto") : prospectosMDMIds.getValue("IdMDM"));
			    
			    
			    // A URL is built only when searchMDM returns exactly one match. For null, zero or
			    // several matches, url360 keeps its previous value, which is empty on the first
			    // pass. With the size fixed at one, the loop runs once, for index 0.
			    if (null != arrDatos && 1 == arrDatos.size()) {
			      	for (int i = 0; i < arrDatos.size(); i++) {
			      			// Every query-string value from the configuration row, the session
			      			// e-mail, the MDM id and the two system-parameter URLs goes through
			      			// encodeUrlParam. The IdBaseDeDatos, IdMarca and IdUsuario session
			      			// values are appended as they are. Token is the value getMD5Code
			      			// returns for the same IdUsuario that is sent as RegistryId.
			      			url360 =  "/9.0/workspace/DataMaster.html?IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + 
			      							    "&IdMarca=" + getSessionValue("IdMarca") + "&eMail=" + encodeUrlParam(getSessionValue("eMail")) + 
			      							    "&email=" + encodeUrlParam(configuracionMDM.getValue("eMail"))+ 
			      							    "&pwd=" + encodeUrlParam(configuracionMDM.getValue("Password"))+ 
			      							    "&idCl=" + encodeUrlParam(configuracionMDM.getValue("IdCliente"))+ 
			      							    "&key=" + encodeUrlParam(configuracionMDM.getValue("SecretKey")) + 
			      							    "&idm=" + encodeUrlParam(arrDatos.get(i).getIdmdm()) + 
			      							    "&url=" + encodeUrlParam(getParametroDeSistema("Url", "TokenMDM"))+ 
			      							    "&urlapi=" + encodeUrlParam(getParametroDeSistema("Url", "ApiMDM"))+
			      							    "&RegistryId="+ getSessionValue("IdUsuario")+
			      							    "&Token="+getMD5Code(getSessionValue("IdUsuario")); 			              		
					
			      	}
			    }
				
			} else {
	    	
				// Same query string as the matched branch, except that idm is the request's mdmId
				// parameter, encoded, instead of a value returned by searchMDM.
				url360 =  "/9.0/workspace/DataMaster.html?IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + 
						    							    "&IdMarca=" + getSessionValue("IdMarca") + "&eMail=" + encodeUrlParam(getSessionValue("eMail")) + 
						    							    "&email=" + encodeUrlParam(configuracionMDM.getValue("eMail"))+ 
						    							    "&pwd=" + encodeUrlParam(configuracionMDM.getValue("Password"))+ 
						    							    "&idCl=" + encodeUrlParam(configuracionMDM.getValue("IdCliente"))+ 
						    							    "&key=" + encodeUrlParam(configuracionMDM.getValue("SecretKey")) + 
						    							    "&idm=" + encodeUrlParam(getParameter("mdmId")) + 
						    							    "&url=" + encodeUrlParam(getParametroDeSistema("Url", "TokenMDM"))+ 
						    							    "&urlapi=" + encodeUrlParam(getParametroDeSistema("Url", "ApiMDM")) +
						    							    "&RegistryId=" + getSessionValue("IdUsuario")+
						    							    "&Token="+getMD5Code(getSessionValue("IdUsuario"));		

			}
			} while (configuracionMDM.moveNext());
	
			// The markup from tabs() is wrapped in one div and added to the page. This is the only
			// content the constructor adds.
			HTMLDiv d = new HTMLDiv();
			d.addContent(tabs(prospectoTipoNegocio,url360));	
			super.add(d);		    
		} catch (Exception e) {

		}
	}

	// Escapes a value so it can be embedded in a single-quoted SQL literal
	private static String escapeSql(String value) {
		// Null is passed back unchanged, so a missing parameter yields null rather than an escaped
		// string.
		if (value == null)
			return null;
		// Backslashes are doubled first and quotes second, so the backslashes added for quotes are
		// not escaped again. For example, O'Bri\en becomes O''Bri\\en.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// Encodes a value for use as a query string parameter
	private static String encodeUrlParam(String value) throws java.io.UnsupportedEncodingException {
		// String.valueOf turns a null value into the text "null" before encoding, so a null input
		// yields the word null instead of an exception. UTF-8 form encoding turns "a b&c" into
		// "a+b%26c".
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	// Método que crea los tabs con los iframes
	public String tabs(ProspectosTipoDeNegocio prospectoTipoNegocio,String  url360) {

		// The URL is placed inside a single-quoted src attribute without further escaping. The
		// inline style makes the frame fill its tab pane.
		HTMLIFrame frame = new HTMLIFrame("", "", "src='" + url360 + "'","height: 100%; overflow: auto; width: 100%;");
	    
	    // The second tab ("360", holding the iframe) carries both the active and show classes, so
	    // it is visible on load. The first tab's pane holds the service summary at 80% zoom. The
	    // href and aria-controls values (#home and #profile) must match the pane ids, or the tab
	    // links stop switching panes.
	    return "<div>" +
	               "  <ul class=\"nav nav-tabs\" id=\"myTab\" role=\"tablist\">" +
	               "     <li class=\"nav-item\">" +
	               "       <a class=\"nav-link\" id=\"home-tab\" data-toggle=\"tab\" href=\"#home\" role=\"tab\" aria-controls=\"home\" aria-selected=\"true\">" +
	               "      <img src=\"" + getSystemImage("icons8/consolaDeContacto/servicio360.png") + "\" alt=\"Imagen\" class=\"img-thumbnail mr-2\" style=\"width: 32px; height: 32px;\">" +
		           "SERVICIO 360</a>" +
	               "     </li>" +
	               "     <li class=\"nav-item\">" +
	               "       <a class=\"nav-link active\" id=\"iframe-tab\" data-toggle=\"tab\" href=\"#profile\" role=\"tab\" aria-controls=\"profile\" aria-selected=\"false\">" +
	               "      <img src=\"" + getSystemImage("icons8/consolaDeContacto/360.png") + "\" alt=\"Imagen\" class=\"img-thumbnail mr-2\" style=\"width: 32px; height: 32px;\">" +
		           "360</a>" +
	               "     </li>" +
	               "   </ul>" +
	               "   <div class=\"tab-content\" id=\"myTabContent\">" +
	               "     <div class=\"tab-pane fade\" id=\"home\" role=\"tabpanel\" aria-labelledby=\"home-tab\" style=\"zoom: 80%;\">" +
	               "      " + getServicioVIN(getParameter("IdProspecto"),prospectoTipoNegocio.getValue("IdDetalleEncuesta")).getContent() +
	               "    </div>" +
	               "     <div class=\"tab-pane fade show active\" id=\"profile\" role=\"tabpanel\" aria-labelledby=\"iframe-tab\">" +
	               "       " + frame.getContent() +
	               "    </div>" + 
	               "   </div>" +
	               " </div>";
	}

 

	/**
	 * Returns a div with two Bootstrap rows: a SummaryView with one frame per vehicle record,
	 * followed by a service-history table. Lookup failures are printed and leave vin empty, and
	 * the summary is still built with that empty VIN.
	 */
	protected HTMLDiv getServicioVIN(String idProspecto,String idDetalleEncuesta){
		String vin = "";
		// The VIN is found in two steps. The first query gets the IdLista for the survey detail,
		// and the second reads the Vin from the table whose name ends with that IdLista. Only the
		// first row of each result is used.
		try {
			ConnectionManager connection = new ConnectionManager(getDatasource(getServerPoolName()));
			try {
				if(connection.executeQuery("select IdLista from " + getDealerDatabase() + ".encuestasprospectoslistas Where IdDetalleEncuesta = '" + idDetalleEncuesta + "' ")){
					if(connection.next()){
						ConnectionManager connection2 = new ConnectionManager(getDatasource(getServerPoolName()));
						// A second ConnectionManager is used so the first result set stays open
						// while connection.getString("IdLista") is read to build the table name.
						if(connection2.executeQuery("Select * From " + getDealerDatabase() + ".encuestasprospectosqb" + connection.getString("IdLista") + " Where IdDetalleEncuesta = '" + idDetalleEncuesta + "';")){
							if(connection2.next()){
								vin = connection2.getString("Vin");
							}
						}
						connection2.close();
					}
				}
			} catch (Exception e) {
				System.out.println("Erro: " + e);
			}
			connection.close();
		} catch (Exception e) {
			System.out.println("Erro: " + e);
		}
		EncuestasProspectos encuestasProspectos = new EncuestasProspectos(getDatasource(getPoolNameSource()),getDealerDatabase());
		encuestasProspectos.addRow();
		encuestasProspectos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
		encuestasProspectos.searchById();
		
		// One inline font style is shared by every label in the summary frames.
		String styles = "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ";
		CALDEDEXCommonResponse commonResponse = new CALDEDEXCallCenterResponse(request, response);
		Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		prospectos.addRow();
		prospectos.setValue("IdProspecto", idProspecto);
		prospectos.searchById();
		// The summary view is titled with the prospect's full name, loaded by id from the source
		// pool.
		SummaryView viewData = new SummaryView("VinSummary", prospectos.getNombreCompleto());
		// The VIN found above is passed in. A null result skips the loop below, leaving the
		// service table with headers and an empty body.
		ArrayList<GR_Find_Vin_Master_Obj> arrDatosServicio = commonResponse.initVINBDCServicios(prospectos,false, vin);
		StringBuilder html = new StringBuilder();

		html.append("<table class='table table-bordered table-hover'>");
		html.append("<thead class='thead-gray'>");
		html.append("<tr>");
		html.append("<th>Contacto</th>");
		html.append("<th>Teléfono</th>");
		html.append("<th>Fecha</th>");
		html.append("<th>Kilometraje</th>");
		html.append("<th>Número cliente</th>");
		html.append("<th>Tipo Servicio</th>");
		html.append("<th>Valor</th>");
		html.append("<th>Sucursal</th>");
		html.append("<th>Detalle</th>");
		html.append("</tr>");
		html.append("</thead>");
		html.append("<tbody>");

		
		if(null != arrDatosServicio) {
			for (int i = 0; i < arrDatosServicio.size(); i++) {
				
				// Each vehicle record adds its own frame to the summary view, titled with its VIN,
				// and also adds all of its service orders to the one shared table.
				viewData.addFrame("VIN: " + arrDatosServicio.get(i).getVin());
				
				// Brand, model and model year are joined with spaces. When all three are blank,
				// trimming the result leaves an empty string.
				String auto = arrDatosServicio.get(i).getMarca() + " " + arrDatosServicio.get(i).getModelo() + " " + arrDatosServicio.get(i).getAniomodelo();
				 Layout layoutFrame = new Layout();
				 layoutFrame.addRow();
				 // When a promotion applies, a 1% column holding a clickable promotion icon is
				 // added and the brand column shrinks from 40% to 39%, so the first row always
				 // totals 100% with the two 30% columns.
				 if(isPromociones(prospectos)) {
					 layoutFrame.addCol("1%");

					HTMLImg hTMLImg = new HTMLImg(null, null, "src='" + getSystemImage("actions/alertaPromocion.png") + "' ", "height: 40px;  width: 40px; cursor:pointer;");
					hTMLImg.submit("onclick", getURL("multi/seguimiento/accion/process.html?TipoProceso=PESTANAPROMO&IdProspecto="+prospectos.getValue("IdProspecto")), false);
					
					layoutFrame.add(hTMLImg);
					
					layoutFrame.addCol("39%");
				}else {
					layoutFrame.addCol("40%");
				}
				// A vehicle string that trims to exactly "Error" is shown as blank instead of
				// being displayed.
				layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Datos del auto: <br> <b>" + ("Error".equals(auto.trim()) ? "" : auto ) + "</b>" ));
				layoutFrame.addCol("30%");
				layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Placas: <br> <b>" + arrDatosServicio.get(i).getPlacas() + "</b>"));
				layoutFrame.addCol("30%");
				layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Vin: <br> <b>" + arrDatosServicio.get(i).getVin() + "</b>"));
				layoutFrame.addRow();
				 layoutFrame.addCol("20%");
				String dateProxServicio="";
				// Reorders an ISO-style value yyyy-MM-dd... into dd/MM/yyyy by substring
				// positions, so any non-empty value must have at least 10 characters in that
				// layout. An empty value shows a blank date.
				if(!arrDatosServicio.get(i).getFechaproximoservicio().isEmpty()) {
					 dateProxServicio = arrDatosServicio.get(i).getFechaproximoservicio().substring(8, 10) + "/"
							+ arrDatosServicio.get(i).getFechaproximoservicio().substring(5, 7) + "/"
							+ arrDatosServicio.get(i).getFechaproximoservicio().substring(0, 4);
				}
				layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Fecha proximo servicio: <br> <b>" + dateProxServicio + "</b>"));
				layoutFrame.addCol("20%");
				layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Kilometraje: <br> <b>" + arrDatosServicio.get(i).getKm() + "</b>"));
				layoutFrame.addCol("20%");
				layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Servicio esperado: <br> <b>" + arrDatosServicio.get(i).getServiciosesperados()+ "</b>"));
				layoutFrame.addCol("20%");
				layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Indice desercion <br> <b>" + arrDatosServicio.get(i).getFranjadesercion()+ "</b>"));
				layoutFrame.addCol("20%");
				layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Indice lealtad: <br> <b>" + arrDatosServicio.get(i).getFranjalealtad()+ "</b>"));
				viewData.add(layoutFrame);
				
				
				// Each element is cast to VM_Servicios, so the list must hold only that type. Each
				// element becomes one row of the shared service table.
				ArrayList<Object> dataServicio=arrDatosServicio.get(i).getMdmservicio();
				Iterator<Object> it = dataServicio.iterator();
				while(it.hasNext()) {
					 VM_Servicios servicioVin= (VM_Servicios)it.next();

					html.append("<tr>");
					html.append("<td>").append(servicioVin.getNombrecompletocliente()).append("</td>");
					html.append("<td>").append(servicioVin.getTelefonoprincipal()).append("</td>");
					// Same yyyy-MM-dd to dd/MM/yyyy reordering as the next-service date. An empty
					// opening date writes an empty cell, so the row keeps its nine columns.
					if(!servicioVin.getFechaaperturaorden().isEmpty()) {
						html.append("<td>").append(servicioVin.getFechaaperturaorden().substring(8,10)  + "/" 
			            						             + servicioVin.getFechaaperturaorden().substring(5,7) + "/" 
			            						             + servicioVin.getFechaaperturaorden().substring(0,4)).append("</td>");
					}else {
						html.append("<td>").append("").append("</td>");
					}
					html.append("<td>").append(servicioVin.getKm()).append("</td>");
					html.append("<td>").append(servicioVin.getNumerocliente()).append("</td>");
					html.append("<td>").append(servicioVin.getTipoordenservicio()).append("</td>");
					// The invoice amount is parsed with Double.valueOf, so it must be a numeric
					// string. Non-numeric text throws NumberFormatException, which is not caught
					// here, and the amount is formatted with 2 decimals.
					html.append("<td>").append(getCurrencyFormat(Double.valueOf(servicioVin.getMontodefactura()), 2)).append("</td>");
					html.append("<td>").append(servicioVin.getNombredistribuidor()).append("</td>");

					// Each element of the invoice list is cast to Arr_Factura and becomes one row
					// of a nested table placed in the Detalle column.
					ArrayList<Object> datafactura=servicioVin.getFacturacliente();
					
					StringBuilder htmlView = new StringBuilder();
							
					htmlView.append("<table class='table table-bordered table-hover' id='HistorialServicioDetailTable'>");				
					htmlView.append("<thead class='thead-gray'>");						
					htmlView.append("<tr>");				
					htmlView.append("<th>No. Orden</th>");
					htmlView.append("<th>Titulo</th>");
					htmlView.append("<th>Servicio</th>");
					htmlView.append("</tr>");				
					htmlView.append("</thead>");				
					htmlView.append("<tbody>");				
					Iterator<Object> iti = datafactura.iterator();
					while(iti.hasNext()) {
						 Arr_Factura factura =(Arr_Factura)iti.next();
						htmlView.append("<tr>");
						htmlView.append("<td>").append(factura.getNumeroordenservicio()).append("</td>");
						htmlView.append("<td>").append(factura.getTitulo()).append("</td>");
						htmlView.append("<td>").append(factura.getDetalleordenservicio()).append("</td>");
						htmlView.append("</tr>");
					}
					htmlView.append("</tbody>");				
					htmlView.append("</table>");
					// The nested invoice table fills the ninth cell, matching the Detalle header,
					// and the row is then closed.
					html.append("<td>").append(htmlView).append("</td>");
					html.append("</tr>");	
				}
	
				
			}
		}
		html.append("</tbody>"); 
		html.append("</table>"); 
		// The summary view comes first and the service table second, each in its own Bootstrap row
		// and column.
		String la = "<div class=\"row\">\n" +
	                 "        <div class=\"col\">\n" +
	                 "           " + viewData.getContent() +	                
	                 "        </div>\n" +
	                 " </div>\n"                
	                 + " <div class=\"row\">\n" +
	                 "        <div class=\"col\">\n" + html.toString() +
	                 "        </div>\n" +
	                 " </div>";
	    HTMLDiv data = new HTMLDiv();
		data.addContent(la);
		return data;
	}
	
	
	/**
	 * Three searches run, each only if the previous one found nothing. The first looks for a
	 * currently valid active promotion for the prospect's cars of interest, the second for one for
	 * their brands with a blank IdAuto, and the third for one with a blank IdMarca. The method
	 * returns true as soon as any of them has a row.
	 */
	protected boolean isPromociones(Prospectos prospectos) {
		boolean ban = false;
		// The result is an "And IdAuto in (...)" fragment or an empty string. When it is empty,
		// the first search matches any currently valid active promotion.
		String w = getAutosProspectos(prospectos.getValue("IdProspecto"));
		Promociones promociones = getObjetPromociones();
		// The fragment is appended directly after the date condition, which is why it starts with
		// "And".
		promociones.search("Activo=1 And Curdate() Between Iniciovigencia And Finvigencia " + w + " limit 1");
		if(promociones.isEmpty()) {
			// The brand fallback reuses the same Promociones object. Calling search again replaces
			// the empty result of the first query.
			w = getMarcasProspectos(prospectos.getValue("IdProspecto"));
			promociones.search("Activo=1 And Curdate() Between Iniciovigencia And Finvigencia " + w + "  And IdAuto='' limit 1");
		}
		if(promociones.isEmpty()) {
			// Last fallback: a promotion with a blank brand applies to any prospect.
			promociones.search("Activo=1 And Curdate() Between Iniciovigencia And Finvigencia And IdMarca='' limit 1");
		}
		if(!promociones.isEmpty())
			ban = true;
		return ban;
	} 
	/**
	 * Uses the IdProceso of the prospect's newest business-type row to collect distinct IdAuto
	 * values of interest as a SQL fragment. For example, cars A1 and B2 give "And IdAuto in
	 * ('A1','B2')".
	 */
	protected String getAutosProspectos(String idProspecto) {
		ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),getDealerDatabase());
		prospectoTipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
		// The query is ordered by Registro descending with limit 1, so only the newest row's
		// IdProceso is used.
		prospectoTipoNegocio.search("IdProspecto='" + idProspecto + "' ", " Registro Desc Limit 1"); 
		String sT1 = "And IdAuto in (";
		boolean ban = false;
		ConnectionManager cm = new ConnectionManager(getServerPoolName());
		// Each value is wrapped in single quotes and followed by a comma. The trailing comma is
		// removed afterwards.
		if (cm.executeQuery("select distinct IdAuto from " + getDealerDatabase() + ".prospectostipoproductodeinteres where IdProceso='" + prospectoTipoNegocio.getValue("IdProceso") + "';")) {
			while (cm.next()) {
				sT1 += "'" + cm.getString("IdAuto") + "',";
				ban = true;
			}
		}
		cm.close();
		// This drops the final character: the trailing comma when at least one row was read, or
		// the opening parenthesis when none was. The no-row result is replaced with an empty
		// string just below.
		String idAutos = sT1.substring(0, sT1.length() - 1);
		idAutos += ")";
		// With no rows, an empty string is returned, so callers add no IN filter instead of an
		// empty list.
		if (!ban)
			idAutos = "";
		return idAutos;
	}
	protected Promociones getObjetPromociones() {
		return new Promociones(getDatasource(getServerPoolName()), dataBaseConfiguration());
	}
	
	/**
	 * Same process lookup as getAutosProspectos, but each IdAuto is mapped to its IdMarca through
	 * the Autos catalog. Two cars of the same brand therefore yield that brand twice, as in "And
	 * IdMarca in ('X','X')", which matches the same rows as a single entry.
	 */
	protected String getMarcasProspectos(String idProspecto) {
		ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),getDealerDatabase());
		prospectoTipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
		prospectoTipoNegocio.search("IdProspecto='" + idProspecto + "' ", " Registro Desc Limit 1"); 
		String sT1 = "And IdMarca in (";
		boolean ban = false;
		ConnectionManager cm = new ConnectionManager(getServerPoolName());
		// This query selects distinct IdAuto values, not brands. The brand is looked up per car
		// inside the loop.
		if (cm.executeQuery("select distinct IdAuto from " + getDealerDatabase() + ".prospectostipoproductodeinteres where IdProceso='" + prospectoTipoNegocio.getValue("IdProceso") + "';")) {
			while (cm.next()) {
				// One Autos search runs per car row, against the seminuevos corporate catalog
				// database.
				Autos auto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
				auto.search(" IdAuto='" + cm.getString("IdAuto") + "' ");
				sT1 += "'" + auto.getValue("IdMarca") + "',";
				ban = true;
			}
		}
		cm.close();
		// Same trailing-character trim and empty fallback as in getAutosProspectos.
		String idAutos = sT1.substring(0, sT1.length() - 1);
		idAutos += ")";
		if (!ban)
			idAutos = "";
		return idAutos;
	}
	
	/**
	 * Convenience overload that passes an empty label and an empty id suffix.
	 */
	public Layout getTelefonoCard(EncuestasProspectos prospectos, String telefono) {
		return getTelefonoCard(prospectos, telefono, "", "");
	}
	
	/**
	 * Returns a one-row, one-column layout holding a borderless table with a single telephone row.
	 * dial is false, so no auto-dial script is queued. The cell id suffix is "TelefonoExport" plus
	 * idLabel.
	 */
	public Layout getTelefonoCard(EncuestasProspectos prospectos, String telefono, String label, String idLabel) {
		Layout layout = new Layout();
	    layout.addRow();
	    layout.addCol();	    
	    HTMLTable table = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'");
	    // The return value of addTelephone, which says whether a clickable cell was made, is
	    // ignored here.
	    addTelephone(prospectos, table, label, telefono, false, "TelefonoExport" + idLabel);
	    layout.add(table);
	    return layout;
	}
	
	/**
	 * Passing a null extension sends addTelephone down its single-cell branches, which never add
	 * the Ext. columns.
	 */
	protected boolean addTelephone(EncuestasProspectos prospectos, HTMLTable table, String label, String telephone, boolean dial, String idTelephone) {
		return addTelephone(prospectos, table, label, telephone, null, dial, idTelephone);
	}
	
	/**
	 * Adds one row to the table: a label column, then either a clickable telephone cell routed to
	 * the page for the session's telephone provider or an "Incorrecto" text. It returns true only
	 * when a clickable cell was added. Mexican distributors get number validation and optional
	 * prefixes; other countries get length normalization.
	 */
	protected boolean addTelephone(EncuestasProspectos prospectos, HTMLTable table, String label, String telephone, String extension, boolean dial, String idTelephone) {
		boolean b = false;
		table.addRow(); 
		Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		Paises paises = new Paises(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		distribuidores.addRow();
		// Prefixes are added only when the Telefonia/HabilitarPrefijos system parameter is "1"
		// (case-insensitive).
		boolean habilitarPrefijos = false;
		if(getParametroDeSistema("Telefonia", "HabilitarPrefijos").equalsIgnoreCase("1"))
			habilitarPrefijos = true;
		String idDistribuidor;
		// Distributor ids of 4 or 5 characters are left-padded with zeros to 6, so "1234" becomes
		// "001234". Other lengths are used as they are. An empty id falls back to the session's
		// IdDistribuidor.
		if(prospectos.getValue("IdDistribuidor").length() > 0) {
			String iddistribuidor = prospectos.getValue("IdDistribuidor");
			switch (prospectos.getValue("IdDistribuidor").length()) {
			case 4:
				iddistribuidor = "00" + prospectos.getValue("IdDistribuidor");
				break;
			case 5:
				iddistribuidor = "0" + prospectos.getValue("IdDistribuidor");
				break;
			}
			idDistribuidor = iddistribuidor;
		} else {
			idDistribuidor = getSessionValue("IdDistribuidor");
		}
		// The distributor row supplies IdPais and Lada, and its IdPais is used to load the country
		// row, whose telephone lengths drive the non-MX normalization.
		distribuidores.setValue("IdDistribuidor", idDistribuidor);
		distribuidores.searchById();
		paises.addRow();
		paises.setValue("IdPais", distribuidores.getValue("IdPais"));
		paises.searchById();
		if(getParametroDeSistema("Telefonia", "HabilitarPrefijos").equalsIgnoreCase("1"))
			habilitarPrefijos = true;
		// Distributors in country "MX" go through getApiSerialTelefonico validation. All other
		// countries use the length rules further down.
		if(distribuidores.getValue("IdPais").equalsIgnoreCase("MX")) {
			SerialTelefonico telefono = new SerialTelefonico();
			// The distributor's Lada is passed with the number. The returned object's isCorrecto,
			// getTipo, getLada and getTelefono drive every branch below.
			telefono = getApiSerialTelefonico(telephone, distribuidores.getValue("Lada"));
			if(telefono.isCorrecto()) {
				// The number is rewritten only when the session's Telefonia value is "1".
				// Otherwise the telephone keeps its original text.
				if(getSessionValue("Telefonia").equalsIgnoreCase("1")) {
					// For tipo "M" the number gets "044" when its lada is "55" and "045"
					// otherwise, and only when prefixes are enabled. Otherwise the bare number
					// from getTelefono is used.
					if(telefono.getTipo().equalsIgnoreCase("M")) {
						   if((distribuidores.isEmpty("Lada") ? "55" : distribuidores.getValue("Lada")).equalsIgnoreCase("55")) {
							   if(telefono.getLada().equalsIgnoreCase("55"))
								   telephone = (habilitarPrefijos ? "044" : "") + telefono.getTelefono();
							   else
								   telephone = (habilitarPrefijos ? "045" : "") + telefono.getTelefono();
						   }else {
							   if(telefono.getLada().equalsIgnoreCase("55"))
								   telephone = (habilitarPrefijos ? "044" : "") + telefono.getTelefono();
							   else
								   telephone = (habilitarPrefijos ? "045" : "") + telefono.getTelefono();
						   }
					   }else {
						   // For other tipos, a lada of "55" keeps the bare number and any other
						   // lada gets "01" when prefixes are enabled.
						   if((distribuidores.isEmpty("Lada") ? "55" : distribuidores.getValue("Lada")).equalsIgnoreCase("55")) {
							   if(telefono.getLada().equalsIgnoreCase("55"))
								   telephone = telefono.getTelefono();
							   else
								   telephone = (habilitarPrefijos ? "01" : "") + telefono.getTelefono();
						   }else {
							   if(telefono.getLada().equalsIgnoreCase("55"))
								   telephone = telefono.getTelefono();
							   else
								   telephone = (habilitarPrefijos ? "01" : "") + telefono.getTelefono();
						   }
					   }
				}
					
				if(telefono.isCorrecto()) 
					
					table.addCol(null, "controllabelrequired", null, "width: 30%;", null, label);
				else
					table.addCol(null, "controllabelrequired", null, "width: 30%;", null, "Incorrecto");
			   
			   // Text containing "incorrecto" in any case is shown as a plain label. No click
			   // action is attached, and b stays false.
			   if (telephone.toLowerCase().contains("incorrecto")) {
				  table.addCol(null, "controllabel", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone);
			   } else if (extension == null) 
			   {
				   // The cell id is "Telephone" plus idTelephone, and the auto-dial script at the
				   // end finds the cell by this same id. The Telefono parameter carries the
				   // possibly prefixed number to the call page.
				   HTMLTd cell = table.addCol("Telephone" + idTelephone, "telephone", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone);
				   cell.addParameter("Telefono", telephone);
				   
					
					// The chat icon column is added only when the WhatsappWeb/Habilitar parameter
					// is "1" and the validated number is of tipo "M". It submits the number
					// together with the session's IdSeguimiento and IdProspecto.
					if (getParametroDeSistema("WhatsappWeb", "Habilitar").equals("1") && 
						    telefono.getTipo().equalsIgnoreCase("M")) {
							HTMLImg imageWhatsapp = new HTMLImg(null,
																null,
																"src='" + getSystemImage("actions/whatsapp.png") + "' ",
																"height: 20px;  width: 20px; cursor:pointer; left:3px;");
							table.addCol().submit("onclick", "admin/llamadawhats.html", false)
									           .addParameter("TelefonoWhats", telephone)
									           .addParameter("summary", "0")
									           .addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
									           .addParameter("IdProspecto", getSessionVariable("IdProspecto"));
							
							table.add(imageWhatsapp);
					}
				   // The session's ProveedorTelefonico picks the page a click submits to: 1, 2 and
				   // 3 each have their own call page, and any other value, including unset, uses
				   // callcentrobdc.
				   switch (getSessionInteger("ProveedorTelefonico"))
				     {
					         case 1:
					           cell.submitDependency("onclick", getURL("call/manager/call/alestra.html")); break;
					         case 2:
					           cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
					         case 3:
					           cell.submitDependency("onclick", getURL("call/manager/call/goto.html"));   break;
					         default:
					             cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
				     }
				   // A clickable cell now exists, so the caller may auto-dial it.
				   b = true;
			   } else {
			     // With a non-null extension the telephone cell narrows to 30%, leaving room for
			     // the two 10% extension columns added below.
			     HTMLTd cell = table.addCol("Telephone" + idTelephone, "telephone", null, "width: 30%;", "onmouseout='' onmouseover=''", telephone);
			     cell.addParameter("Telefono", telephone);
			     switch (getSessionInteger("ProveedorTelefonico")){
					           case 1:cell.submitDependency("onclick", getURL("call/manager/call/alestra.html"));break;
					           case 2:cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
					           case 3:cell.submitDependency("onclick", getURL("call/manager/call/goto.html")); break;
					           default:cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
			     }
			     if (getParametroDeSistema("WhatsappWeb", "Habilitar").equals("1") && 
	    			      telefono.getTipo().equalsIgnoreCase("M")) {
				    		HTMLImg imageWhatsapp = new HTMLImg(null,
												    			null,
												    			"src='" + getSystemImage("actions/whatsapp.png") + "' ",
												    			"height: 20px;  width: 20px; cursor:pointer; left:3px;");
				    		
				    		table.addCol()
				    				 .submit("onclick", "admin/llamadawhats.html", false)
				    				 .addParameter("TelefonoWhats", telephone)
				    				 .addParameter("summary", "0")
				    				 .addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
				    				 .addParameter("IdProspecto", getSessionVariable("IdProspecto"));
				    		
				    		table.add(imageWhatsapp);
	     			}
			     // An empty extension adds no Ext. columns. Since extension is non-null in this
			     // branch, isEmpty can be called.
			     if (!extension.isEmpty()) {
			       table.addCol(null, "controllabelrequired", null, "width: 10%;", null, "Ext.");
			       table.addCol(null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", extension);
			     } 
			     b = true;
			   } 
			   if(!telefono.isCorrecto())
				   b = false; 
			}else {
			   
				// The number failed validation, but the label column is still written before the
				// same three-way handling as above.
				table.addCol(null, "controllabelrequired", null, "width: 30%;", null, label);
				
				if (telephone.toLowerCase().contains("incorrecto")) {
				  table.addCol(null, "controllabel", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone);
				} else if (extension == null) 
				{
					HTMLTd cell = table.addCol("Telephone" + idTelephone, "telephone", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone);
					cell.addParameter("Telefono", telephone);
					 // In this branch the chat icon depends only on the system parameter, not on
					 // the number's tipo.
					 if (getParametroDeSistema("WhatsappWeb", "Habilitar").equals("1")) {
							HTMLImg imageWhatsapp = new HTMLImg(null,
																null,
																"src='" + getSystemImage("actions/whatsapp.png") + "' ",
																"height: 20px;  width: 20px; cursor:pointer; left:3px;");
							table.addCol().submit("onclick", "admin/llamadawhats.html", false)
									           .addParameter("TelefonoWhats", telephone)
									           .addParameter("summary", "0")
									           .addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
									           .addParameter("IdProspecto", getSessionVariable("IdProspecto"));
							
							table.add(imageWhatsapp);
					}
					switch (getSessionInteger("ProveedorTelefonico"))
				  {
				         case 1:
				           cell.submitDependency("onclick", getURL("call/manager/call/alestra.html")); break;
				         case 2:
				           cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
				         case 3:
				           cell.submitDependency("onclick", getURL("call/manager/call/goto.html"));   break;
				         default:
				           cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
				  }
					b = true;
				} else {
				// Extension branch: a 30% cell with the provider routing, then a chat icon if
				// WhatsappWeb/Habilitar is "1" and the tipo is "M", then the Ext. columns when the
				// extension is non-empty.
				HTMLTd cell = table.addCol("Telephone" + idTelephone, "telephone", null, "width: 30%;", "onmouseout='' onmouseover=''", telephone);
				cell.addParameter("Telefono", telephone);
				switch (getSessionInteger("ProveedorTelefonico")){
				           case 1:cell.submitDependency("onclick", getURL("call/manager/call/alestra.html"));break;
				           case 2:cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
				           case 3:cell.submitDependency("onclick", getURL("call/manager/call/goto.html")); break;
				           default:cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
				}
				 if (getParametroDeSistema("WhatsappWeb", "Habilitar").equals("1") && 
	    			      telefono.getTipo().equalsIgnoreCase("M")) {
		    		
		    		HTMLImg imageWhatsapp = new HTMLImg(null,
						    			null,
						    			"src='" + getSystemImage("actions/whatsapp.png") + "' ",
						    			"height: 20px;  width: 20px; cursor:pointer; left:3px;");
		    		table.addCol().submit("onclick", "admin/llamadawhats.html", false)
		    				           .addParameter("TelefonoWhats", telephone)
		    				           .addParameter("summary", "0")
		    				           .addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
		    				           .addParameter("IdProspecto", getSessionVariable("IdProspecto"));
		    		
		    		table.add(imageWhatsapp);
    			}
				if (!extension.isEmpty()) {
				  table.addCol(null, "controllabelrequired", null, "width: 10%;", null, "Ext.");
				  table.addCol(null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", extension);
				} 
				b = true;
				}
			}
		} else {
			// Non-MX countries: the number is normalized against the country's LongitudTelefonos
			// and LongitudTelefonosMoviles values.
			table.addCol(null, "controllabelrequired", null, "width: 30%;", null, label);
			// A number whose length equals either country length is kept unchanged.
			if (telephone.length() == paises.getInt("LongitudTelefonos") || telephone.length() == paises.getInt("LongitudTelefonosMoviles")); 
			  else if (telephone.length() > paises.getInt("LongitudTelefonos")) {
					// A longer number keeps only its last LongitudTelefonos digits. With a length
					// of 10, "521234567890" becomes "1234567890".
					telephone = telephone.substring(telephone.length() - paises.getInt("LongitudTelefonos"));
			  } else if (telephone.length() < paises.getInt("LongitudTelefonos") && telephone.length() >= (paises.getInt("LongitudTelefonos") - (distribuidores.isEmpty("Lada") ? "55" : distribuidores.getValue("Lada")).length())) {
			    // A shorter number that is at most one lada-length short gets the distributor's
			    // Lada, or "55" when empty, prepended to its last (length minus lada length)
			    // digits. With a length of 10 and lada "55", "12345678" becomes "5512345678".
			    telephone = (distribuidores.isEmpty("Lada") ? "55" : distribuidores.getValue("Lada")) + telephone.substring(telephone.length() - (paises.getInt("LongitudTelefonos") - (distribuidores.isEmpty("Lada") ? "55" : distribuidores.getValue("Lada")).length()));
			  } else {
			    // Numbers too short to repair are shown with " (Incorrecto) ". Setting telephone
			    // to null skips the clickable cell, so b stays false.
			    table.addCol(null, "controllabel", null, "width: 70%;", "onmouseout='' onmouseover=''", telephone + " (Incorrecto) ");
			    telephone = null;
			  } 
			// Only a number that survived normalization gets a clickable cell.
			if (telephone != null) {
			  // Here the widths are swapped relative to the MX branches: a single cell without an
			  // extension is 30% wide, and the cell with an extension is 60%.
			  if (extension == null) {
			    HTMLTd cell = table.addCol("Telephone" + idTelephone, "telephone", null, "width: 30%;", "onmouseout='' onmouseover=''", telephone);
			    cell.addParameter("Telefono", telephone);
			    switch (getSessionInteger("ProveedorTelefonico")){
			           case 1:cell.submitDependency("onclick", getURL("call/manager/call/alestra.html"));break;
			           case 2:cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
			           case 3:cell.submitDependency("onclick", getURL("call/manager/call/goto.html")); break;
			           default:cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
			    }
			    b = true;
			  } else {
				  	// In the extension branch the chat icon depends only on the system parameter,
				  	// and the Ext. columns follow when the extension is non-empty.
				  	HTMLTd cell = table.addCol("Telephone" + idTelephone, "telephone", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone);
					cell.addParameter("Telefono", telephone);
					switch (getSessionInteger("ProveedorTelefonico")){
					           case 1:cell.submitDependency("onclick", getURL("call/manager/call/alestra.html"));break;
					           case 2:cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
					           case 3:cell.submitDependency("onclick", getURL("call/manager/call/goto.html")); break;
					           default:cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
					}
					if (getParametroDeSistema("WhatsappWeb", "Habilitar").equals("1")) {
						HTMLImg imageWhatsapp = new HTMLImg(null,
													null,
												    "src='" + getSystemImage("actions/whatsapp.png") + "' ",
												    "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						table.addCol().submit("onclick", "admin/llamadawhats.html", false)
										           .addParameter("TelefonoWhats", telephone)
										           .addParameter("summary", "0")
										           .addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
										           .addParameter("IdProspecto", getSessionVariable("IdProspecto"));
						
								table.add(imageWhatsapp);
					}
			    if (!extension.isEmpty()) {
			      table.addCol(null, "controllabelrequired", null, "width: 10%;", null, "Ext.");
			      table.addCol(null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", extension);
			    } 
			    b = true;
			  } 
			} 
		} 
		// An auto-dial script is queued only when all of these hold: a clickable cell was made,
		// dial was requested, the session variable noLanzarLlamada is not "1", the session's
		// Telefonia flag is true, and the Telefonia/NoLanzarLlamada system parameter equals "1".
		if (b && dial && !getSessionVariable("noLanzarLlamada").equalsIgnoreCase("1") && getSessionBoolean("Telefonia"))
		  if (getParametroDeSistema("Telefonia", "NoLanzarLlamada").equals("1")) 
		  switch (getSessionInteger("ProveedorTelefonico")) {
		    case 1:
		      // The script finds the cell by the same "Telephone" + idTelephone id set above and
		      // submits it to the provider's call page after the page initializes. Provider
		      // numbers map to the same pages as the click routing.
		      document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone" + idTelephone + "'), false, null, 0).submit('/8.0/workspace/call/manager/call/alestra.html');");
		      break;
		    case 2:
		      document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone" + idTelephone + "'), false, null, 0).submit('/8.0/workspace/call/manager/call/caldedex.html');");
		      break;
		    case 3:
		      document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone" + idTelephone + "'), false, null, 0).submit('/8.0/workspace/call/manager/call/goto.html');");
		      break;
		    default:
		      document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone" + idTelephone + "'), false, null, 0).submit('/8.0/workspace/call/manager/callcentrobdc.html');");
		      break;
		  }  
		// True means a clickable telephone cell was added for this row; false covers every
		// "Incorrecto" outcome.
		return b;
	}
	
}
