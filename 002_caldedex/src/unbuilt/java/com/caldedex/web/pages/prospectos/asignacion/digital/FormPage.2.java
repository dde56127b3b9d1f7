/*
 * Builds the prospect-assignment panel as one Layout. It holds hidden fields, read-only viewers
 * and inputs for the prospect, the assigned distributor, and either an executive picker or a label
 * naming an automatic assignment method. The single public-facing method picks among several
 * branches using system parameters, session values and the prospect's own fields. It looks up
 * Ejecutivos, DistribuidoresFiliales, Distribuidores and Autos records and builds the SQL for the
 * executive options by string concatenation. The fields tipoAsignacion and
 * asignacionPorGrupoDeTrabajo are instance state, written by some branches and read by others, so
 * a call can see values left by an earlier call on the same object. Two private helpers escape
 * text for SQL string literals and for HTML attribute values.
 */
package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.DistribuidoresFiliales;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;

/**
 * Calls helpers such as getParametroDeSistema, getSessionValue, getDatasource, getInputSelect and
 * the BDC lookups without qualification. Every widget built here depends on them for parameters,
 * session data, connections and form elements.
 */
public class FormPage extends CALDEDEXCommonCodeUnified {

	/**
	 * Holds the assignment type as a string. "0" renders an executive select, "1" a clock-method
	 * label and "2" an auction-method label. Any other value, including the "" set when the
	 * digital-distributor check fails, adds only the empty display container. The
	 * BDC-intermediate, shared-prospect and new-flow branches never reassign it, so they use the
	 * initial "0" or whatever an earlier call on this instance stored.
	 */
	String tipoAsignacion = "0"; /* 0:no exixste metodo de asignacion 1:reloj 2:subasta */
	/**
	 * Written only in the lead branch, from getAsignacionPorGrupoDeTrabajo. When it equals "1", a
	 * work-group select is placed before the executive section. Like tipoAsignacion, it keeps its
	 * value from one call to the next.
	 */
	String asignacionPorGrupoDeTrabajo = "0";

	/**
	 * Metodo que devuelve la caja que nos indica los datos del Prospecto y el
	 * Distribuidor Asignado
	 * @param prospecto Prospecto
	 * @return layout con los datos del prospecto y la asignacion
	 */
	protected Layout getSearchFrameDatosProspecto(Prospectos prospecto){
	    // This flag becomes true only when three things hold: the ValidaProspectosSinDistribuidor
	    // parameter is "1", the session distributor equals the prospect's distributor ignoring
	    // case, and the prospect is a Lead. When true, it keeps control out of the lead and
	    // shared-prospect sections, so such prospects reach the digital-distributor or
	    // session-distributor sections instead.
	    boolean validaprospectosindistribuidor = false;
	    if(getParametroDeSistema("AsignacionDigital", "ValidaProspectosSinDistribuidor").equals("1") &&
	            getSessionValue("IdDistribuidor").equalsIgnoreCase(prospecto.getValue("IdDistribuidor")) && prospecto.getBoolean("Lead")) 
	        validaprospectosindistribuidor = true;
	    
		// Width shared by almost every column added below, so each row fits four equal columns.
		String col = "25%";
		Layout layout = new Layout("100%", "100%");
		// layoutAux collects the executive row. It is wrapped in display and only then added to
		// layout, so the executive widgets render inside the AsignacionDisplay container.
		Layout layoutAux = new Layout("100%", "100%");
		DisplayContainer AsignacionDisplayy = new DisplayContainer("AsignacionDisplayy");
		// Most branches add this container to layout even when nothing was put in it, so the
		// AsignacionDisplay element is normally present whatever assignment type applies.
		DisplayContainer display = new DisplayContainer("AsignacionDisplay");
		// Called before any prospect field is read for display, so everything rendered below reads
		// the prospect only after this call.
		getUpdateProspectos(prospecto);
		
		layout.addRow();
		layout.addCol();
		// The request value passes through escapeHtml before it goes into the single-quoted value
		// attribute. A quote in it becomes &#39; and cannot end the attribute. A missing parameter
		// gives null, which concatenation writes as the text null.
		layout.add(new HTMLInput("isEncuestaBDC", null, "type='hidden'  value='" + escapeHtml(getParameter("isEncuestaBDC")) + "'"));
		
		layout.addRow();
		layout.addCol(col);
		layout.add(new Viewer("IdProspecto", "Clave", prospecto.getValue("IdProspecto")));
		layout.addCol(col);
		layout.add(new Viewer("Nombre", "Nombre", prospecto.getNombreCompleto()));

		Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivo.search(" IdEjecutivo = '" + prospecto.getValue("IdPropietario") + "' ");
		
		// The lookup is keyed by the session's IdBaseDeDatos. Whether it finds rows decides the
		// second top-level branch, and that result is also passed to addOptionEsatdos and
		// getDistribuidoresDigitalesMarca.
		DistribuidoresFiliales distribuidoresFiliales = new DistribuidoresFiliales(getDatasource(getServerPoolName()), getCorporateDatabase());
		distribuidoresFiliales.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");

		// Only for the prospect distributor 153000, and only with BusquedaPorCP enabled, this adds
		// a row split 20/70/10. The row has a five-character postal-code input and an empty column
		// with id ContinerDistribuidores.
		if("153000".equals(prospecto.getValue("IdDistribuidor")) && "1".equals(getParametroDeSistema("Habilitar", "BusquedaPorCP"))) {
		    
		    layout.addRow();
		    layout.addCol("20%");
		    
		    InputText CPBusqueda = getInputText("CPBusqueda", "CP", 5);
            // Leaving the postal-code field submits it to the shared process page with
            // TipoProceso=BUSQUEDACP.
            CPBusqueda.submit("onblur", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "BUSQUEDACP");
            layout.add(CPBusqueda);
		    
		    layout.addCol("70%").setId("ContinerDistribuidores");
		    
		    layout.addCol("10%");
		}
		// Three top-level paths follow. The first runs when nuevoFlujoCac is set and the
		// prospect-brand check passes. The second runs when no affiliated distributors were found
		// and PermiteCambiarDistribuidor is not "1". Everything else goes to the final else, which
		// offers a distributor widget and an executive picker.
		if(nuevoFlujoCac && isProspectoNissan(prospecto)) {
		    // For a BDC-intermediate distributor, the assigned distributor is shown read-only and
		    // sent back in a hidden IdDistribuidorDigital. tipoAsignacion is not recomputed here,
		    // so the field's current value picks the sub-branch.
		    if(isBDCIntermedio(prospecto.getValue("IdDistribuidor"))) {
		        layout.addRow();
				layout.addCol(col);
				
				Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()),"sicopdb");			
				
				distribuidor.search("IdDistribuidor = '" + prospecto.getValue("IdDistribuidor") + "'");
				layout.add(new Viewer("IdDistribuidorDigitalNombre", "Distribuidor asignado", distribuidor.getValue("Nombre")));
				layout.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" +distribuidor.getValue("IdDistribuidor") + "'"));
				
				// Only type "0" gives an executive select, preselected with the prospect's
				// IdPropietario.
				if ("0".equalsIgnoreCase(tipoAsignacion)){
					layoutAux.addRow();
					layoutAux.addCol(col);
					InputSelect IdEjecutivoDigital = getInputSelect("IdEjecutivo", "Ejecutivos", prospecto.getValue("IdPropietario"));
					
					String sentenceIdEjecutivoDigital = "";
					
					// When NoValidarGrupoTrabajo is "1", the list holds every active digital
					// executive of the prospect's distributor. Otherwise, a session IdGrupo that
					// is non-null and not 0000000000 adds a group filter. For example, IdGrupo
					// 0000000123 appends "And IdGrupo = '0000000123' ".
					if(getParametroDeSistema("MonitorBDC", "NoValidarGrupoTrabajo").equalsIgnoreCase("1")){		
						sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
						"Where Digital <> 0 And Activo <> 0 " +
						"And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "') Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
					}
					else{
						sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
						"Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "') " + (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' " : "") + "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
					}
					
					// Options come from the server pool using the statement just built, with
					// (SELECCIONAR) passed as the extra option label.
					IdEjecutivoDigital.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
					layoutAux.add(IdEjecutivoDigital);
					display.add(layoutAux);
					layout.addCol(col);
					layout.add(display);
				}
				else if("1".equalsIgnoreCase(tipoAsignacion)){
					layoutAux.addRow();
					layoutAux.addCol(col);
					// &eacute; is an HTML entity, so the label renders with an accented e.
					layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por:  ","M&eacute;todo de reloj"));
					display.add(layoutAux);
					layout.addCol(col);
					layout.add(display);
				}
				else if("2".equalsIgnoreCase(tipoAsignacion)){
					layoutAux.addRow();
					layoutAux.addCol(col);
					layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por: ","M&eacute;todo de subasta"));
					display.add(layoutAux);
					layout.addCol(col);
					layout.add(display);
				}
				else{
					layout.addCol(col);
					layout.add(display);
				}
				
		    }
		    else {
                // The distributor select is offered only when the prospect's distributor is not
                // 153000 and PermiteCambiarDistribuidor is "1". In every other case this section
                // only starts a new row.
                if(!"153000".equals(prospecto.getValue("IdDistribuidor")) && getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equalsIgnoreCase("1")){
                    layout.addRow();
    				layout.addCol(col);
    				
    				// An empty prospect yields "" here, so the select starts with nothing chosen.
    				String idD = null != prospecto && !prospecto.isEmpty() ? prospecto.getValue("IdDistribuidor") : "";

                    InputSelect IdDistribuidorDigital=getInputSelect("IdDistribuidorDigital", "Distribuidores Digitales", idD);
                    IdDistribuidorDigital.addOption("", "(Seleccionar)");
                    if (!"1".equals(getParametroDeSistema("ProspectosAsignacion","PermiteCambiarDistribuidor")) && !idD.isEmpty() && !"000000".equals(idD))IdDistribuidorDigital.addAttribute("disabled", "disabled");
                    // addOptionEsatdos fills the options. It receives whether affiliated
                    // distributors exist and the current distributor id to preselect.
                    addOptionEsatdos(IdDistribuidorDigital,"", !distribuidoresFiliales.isEmpty(),idD);
                    // Changing the distributor submits to the process page with
                    // TipoProceso=BUSQUEDAINTERMEDIO.
                    IdDistribuidorDigital.submit("onchange", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "BUSQUEDAINTERMEDIO");
                    layout.add(IdDistribuidorDigital);			    
                }
                else{
                    layout.addRow();
                }
                layout.addCol(col);
                
                // The array must hold at least two entries. Index 1 is shown as the BDC
                // distributor's name, and index 0 is passed to getEjecutivoBDCIntermidio to fill
                // the hidden IdEjecutivo.
                String[] dts = getDistribuidorBDCIntermedio(prospecto.getValue("IdDistribuidor"));
                layout.add(new Viewer("IdDistribuidorDigitalNombre", "Distribuidor BDC asignado", dts[1]));
                // The empty then-block means the hidden IdDistribuidorDigital appears only when no
                // select was rendered for a distributor other than 153000. So at most one field
                // named IdDistribuidorDigital is emitted, and for 153000 there is none.
                if("153000".equals(prospecto.getValue("IdDistribuidor")) || getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equalsIgnoreCase("1")){
                }
                else
                    layout.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" + prospecto.getValue("IdDistribuidor") + "'"));
                // In this path the executive is always fixed through a hidden input, so no
                // executive picker appears.
                layout.add(new HTMLInput("IdEjecutivo", null, "type='hidden' value='" + getEjecutivoBDCIntermidio(dts[0]) + "'"));
                layout.addCol(col);
                layout.add(display);
		    }
		    
		}
		else if(distribuidoresFiliales.isEmpty() && !getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equalsIgnoreCase("1")) {
		    // Leads reach this section unless validaprospectosindistribuidor is set. It shows the
		    // prospect's distributor and sends the car and work group back as hidden fields.
		    if(prospecto.getBoolean("Lead") && !validaprospectosindistribuidor){
				
				layout.addRow();
				layout.addCol(col);
				
				Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()),"sicopdb");			
				
				distribuidor.search("IdDistribuidor = '" + prospecto.getValue("IdDistribuidor") + "'");
				layout.add(new Viewer("IdDistribuidorDigitalNombre", "Distribuidor asignado", distribuidor.getValue("Nombre")));
				
				//PARCHE PARA ACTUALIZAR LED DE AUTO, GRUPO DE TRABAJO Y EJECUTIVO
				
				if("153000".equals(prospecto.getValue("IdDistribuidor"))){}
				else
				layout.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" +distribuidor.getValue("IdDistribuidor") + "'"));
				
				layout.add(new HTMLInput("IdAutoProspecto", null, "type='hidden' value='" +prospecto.getValue("IdAuto") + "'"));
				layout.add(new HTMLInput("IdGrupoDeTrabajoProspecto", null, "type='hidden' value='" +prospecto.getValue("IdGrupoDeTrabajo") +"'"));
				
				// Both state fields are recomputed from the prospect's distributor. Their new
				// values stay on the object for later calls, including calls that reach the
				// branches that do not set them.
				tipoAsignacion = getTipoAsignacion(distribuidor.getValue("IdDistribuidor"));
				asignacionPorGrupoDeTrabajo=getAsignacionPorGrupoDeTrabajo(distribuidor.getValue("IdDistribuidor"));
				// The work-group select reads active GruposDeTrabajo rows from the BDC database
				// and pool. Its filter is narrowed by getDistribuidoresAsignacionPorGrupoDeTrabajo
				// for the prospect's car, and the prospect's current group is preselected.
				if("1".equalsIgnoreCase(asignacionPorGrupoDeTrabajo)){
					InputSelect cbxGrupos = getInputSelect("IdGrupo", "Grupo de Trabajo", "");					
					cbxGrupos.addOptions(
							getPoolNameBDC(distribuidor.getValue("IdDistribuidor")), 
							"Select IdGrupo, Nombre from "+ getBaseDeDatosBDC(distribuidor.getValue("IdDistribuidor"))+".GruposDeTrabajo where Activo=1 "+getDistribuidoresAsignacionPorGrupoDeTrabajo(distribuidor.getValue("IdDistribuidor"),prospecto.getValue("IdAuto")), 
							prospecto.getValue("IdGrupoDeTrabajo"), 
							"(SELECCIONAR)");				
					
					// Only manual assignment (type "0") makes a group change submit to the
					// change/grupo/trabajo page.
					if("0".equalsIgnoreCase(tipoAsignacion)) {
						cbxGrupos.submit("onchange", getURL("prospectos/asignacion/digital/change/grupo/trabajo.html"), false);
					}
					
					layout.addCol(col);
					layout.add(cbxGrupos);
				}
				
				if ("0".equalsIgnoreCase(tipoAsignacion)){					

					layoutAux.addRow();
					layoutAux.addCol(col);
					InputSelect IdEjecutivoDigital = getInputSelect("IdEjecutivo", "Ejecutivos", prospecto.getValue("IdPropietario"));
					
					String sentenceIdEjecutivoDigital = "";
					// The BDC database and pool resolved here serve the brand-flag query, and the
					// pool is also used to run it.
					String baseDeDatos = getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
					String pool = getPoolNameBDC(prospecto.getValue("IdDistribuidor"));
					// The brand flag is read from the Habilitar parameter in the BDC database,
					// with a third argument made by dropping the last three characters of the
					// database name. For example, dealer_db gives dealer. A name shorter than
					// three characters would make substring throw StringIndexOutOfBoundsException.
					boolean stellantis = "1".equals(getParametroDeSistema(pool, baseDeDatos, baseDeDatos.substring(0, baseDeDatos.length() - 3), "Habilitar", "Stellantis"));
					
					if(getParametroDeSistema("MonitorBDC", "NoValidarGrupoTrabajo").equalsIgnoreCase("1")){	
						// With the brand flag set, executives are matched through EjecutivosMarcas
						// and Marcas on the segmentation of the prospect's car brand. This query
						// has no distributor or group filter.
						if(stellantis) {
							// The car record is read from the corporate seminuevos catalog only to
							// get IdMarca, which getMarcaSegmentacion maps to the segmentation id
							// used in the join.
							Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
							autos.search("IdAuto='" + prospecto.getValue("IdAuto") + "'");
							sentenceIdEjecutivoDigital = "Select distinct c.IdEjecutivo, Concat(c.Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + baseDeDatos + ".EjecutivosMarcas b, " + baseDeDatos + ".Ejecutivos c, sicopdb.Marcas d " +
									"Where b.IdMarca = d.IdMarca And b.IdEjecutivo = c.IdEjecutivo And d.IdMarcaSegmentacion ='"+getMarcaSegmentacion(autos.getValue("IdMarca"))+"' And c.Digital <> 0 And c.Activo <> 0 Order By Concat(c.Nombre, ' ', Paterno, ' ', Materno)";
						}else
					sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
					"Where Digital <> 0 And Activo <> 0 " +
					"And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "') Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
					}
					else{
						// A real work group on the prospect (non-null, non-empty and not
						// 0000000000) takes precedence over the brand flag. It filters by that
						// group and appends the clause from getEjecutivosMarcasAuto before the
						// ORDER BY.
						if(prospecto.getValue("IdGrupoDeTrabajo")!=null && !prospecto.getValue("IdGrupoDeTrabajo").equals("") && !prospecto.getValue("IdGrupoDeTrabajo").equals("0000000000")){
							sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
									"Where Digital <> 0 And Activo <> 0 " +
									"And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "') " + (prospecto.getValue("IdGrupoDeTrabajo") != null && !prospecto.getValue("IdGrupoDeTrabajo").equalsIgnoreCase("0000000000")? "And IdGrupo = '" + prospecto.getValue("IdGrupoDeTrabajo") + "' " : "") + getEjecutivosMarcasAuto(distribuidor.getValue("IdDistribuidor"),prospecto.getValue("IdAuto")) + " Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
						} else if(stellantis) {
							Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
							autos.search("IdAuto='" + prospecto.getValue("IdAuto") + "'");
							sentenceIdEjecutivoDigital = "Select distinct c.IdEjecutivo, Concat(c.Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + baseDeDatos + ".EjecutivosMarcas b, " + baseDeDatos + ".Ejecutivos c, sicopdb.Marcas d " +
									"Where b.IdMarca = d.IdMarca And b.IdEjecutivo = c.IdEjecutivo And d.IdMarcaSegmentacion ='"+getMarcaSegmentacion(autos.getValue("IdMarca"))+"' And c.Digital <> 0 And c.Activo <> 0 Order By Concat(c.Nombre, ' ', Paterno, ' ', Materno)";
						}
						else
						    sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
							"Where Digital <> 0 And Activo <> 0 " +
							"And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "') " + (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' " : "") + " Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
					}
					
					// The pool is chosen by the brand flag alone. When the flag is set, even the
					// work-group query built above runs on the BDC pool.
					if(stellantis) {
						IdEjecutivoDigital.addOptions(pool, sentenceIdEjecutivoDigital, "(SELECCIONAR)");
					} else {
						IdEjecutivoDigital.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
					}
					
					// If the prospect has an original owner id that is non-empty and not
					// 0000000000, and that executive is Activo, the picker is replaced. The
					// executive's name goes into layoutAux and a hidden IdEjecutivo into layout.
					// An inactive or unfound owner falls back to the select.
					if(prospecto.getValue("IdPropietarioOriginal")!=null && !prospecto.getValue("IdPropietarioOriginal").isEmpty() && !prospecto.getValue("IdPropietarioOriginal").contains("0000000000")){
						Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
						ejecutivos.search("IdEjecutivo='" + prospecto.getValue("IdPropietarioOriginal") + "'");
						if(ejecutivos.getBoolean("Activo")){
							layout.add(new HTMLInput("IdEjecutivo", null, "type='hidden' value='" + prospecto.getValue("IdPropietarioOriginal") + "'"));
							layoutAux.add(new Viewer("Ejecutivo", "Ejecutivo:  ", ejecutivos.getNombreCompleto()));		
						}
						else{
							layoutAux.add(IdEjecutivoDigital);
						}
					}
					else{
	                    layoutAux.add(IdEjecutivoDigital);
					}
					
					//CODIGO PARA AGENDA DE SUS EJECUTIVOS
                    String validar = getParametroDeSistema("Asignacion", "AgendaManual");
                    // With AgendaManual set to "1", the executive section is built as an agenda
                    // block with an appointment-type select and calendar modals. Otherwise, the
                    // display gets its own column as in the other branches.
                    if(validar.equals("1") && "0".equalsIgnoreCase(tipoAsignacion)) {
                        // Inline CSS that lays out the select-container div as a single
                        // non-wrapping flex row, with each select-box child growing equally.
                        layout.addContent("<style>.select-container {\n"
                                + "    display: flex; "
                                + "    flex-wrap: nowrap; "
                                + "    align-items: center; "
                                + "    justify-content: space-between; "
                                + "}\n.select-box {\n"
                                + "    flex: 1;"
                                + "    margin: 5px;"
                                + "}</style>");
    					// Appointment-type select with "" (SELECCIONAR), 0, 1 and 2. Changing it
    					// submits to assignprocess with agendaValidacion=1 and the prospect id in
    					// the URL.
    					InputSelect tipoCita = getInputSelect("tipoCita","Tipo Cita","");
    					tipoCita.addSubclass("select-box");
                        tipoCita.addStyle("width","97%");
                        tipoCita.addOption("", "(SELECCIONAR)", true);
                        tipoCita.addOption("0", "Sin Cita", false);
                        tipoCita.addOption("1", "Con Cita", false);
                        tipoCita.addOption("2", "Cita de demostracion",false);						
                        tipoCita.submit("onchange", getURL("/prospectos/asignacion/digital/assignprocess.html?agendaValidacion=1&idprospectoAgenda="+prospecto.getValue("IdProspecto")),false);	
						// This column holds the whole agenda block, and the display is placed
						// inside seccion rather than in a separate column.
						layout.addCol("25%");
                        // The reschedule button is rendered with display:none. Its click submits
                        // to assignprocess with agenda=1 and the prospect id.
                        Button dispo = new Button("btnDispo", getSystemImage("actions/reprogramar.png"), "", "");				
                        dispo.addStyle("width", "25%");
                        dispo.addStyle("display","none");
                        dispo.submit("onclick", getURL("/prospectos/asignacion/digital/assignprocess.html?agenda=1&idprospectoAgenda="+prospecto.getValue("IdProspecto")),false);
                        // seccion groups the appointment select, the hidden button and, further
                        // down, the executive display in one flex row.
                        HTMLDiv seccion = new HTMLDiv("", "select-container");                 
                        seccion.add(tipoCita);
                        seccion.add(dispo);
                        HTMLDiv DAgenda = new HTMLDiv();
		    		    // The calendar container's content is read once, while the modal string is
		    		    // built. Anything added to agenda after that point does not reach the
		    		    // page.
		    		    DisplayContainer agenda = new DisplayContainer("calendar");
                			
 												StringBuilder modalAgenda = new StringBuilder();
 												// The calendar modal has id modalAgenda and is drawn
 												// at 80% zoom. Its body holds the calendar
 												// container's markup.
 												modalAgenda.append("<div class=\"modal fade\" id=\"modalAgenda\" tabindex=\"-1\" role=\"dialog\" aria-labelledby=\"ModalLabel\" aria-hidden=\"true\">\n");
 												modalAgenda.append("  <div class=\"modal-dialog modal-lg\" role=\"document\" style=\"zoom: 80%;\">\n");
 												modalAgenda.append("    <div class=\"modal-content\">\n");
 												modalAgenda.append("      <div class=\"modal-header\">\n");
 												modalAgenda.append("        <h5 class=\"modal-title\" id=\"ModalLabel\">Calendario</h5>\n");
 												// A hidden divAutos inside the modal header carries
 												// the rendered demo-car select for the prospect.
 												modalAgenda.append("<div id='divAutos' style='display:none;'>").append(getInputSelectAutosDemo(prospecto).getContent()).append("</div>");
 												modalAgenda.append("        <button type=\"button\" class=\"close\" data-dismiss=\"modal\" aria-label=\"Close\">\n");
 												modalAgenda.append("          <span aria-hidden=\"true\">&times;</span>\n");
 												modalAgenda.append("        </button>\n");
 												modalAgenda.append("      </div>\n");
 												modalAgenda.append("      <div class=\"modal-body\">\n");
 												modalAgenda.append(agenda.getContent()); // Aquí se agrega el calendario
 												modalAgenda.append("      </div>\n");
 												modalAgenda.append("      <div class=\"modal-footer\">\n");
 												modalAgenda.append("        <button type=\"button\" class=\"btn btn-secondary\" data-dismiss=\"modal\">Cerrar</button>\n");
 												modalAgenda.append("      </div>\n");
 												modalAgenda.append("    </div>\n");
 												modalAgenda.append("  </div>\n");
 												modalAgenda.append("</div>\n");
 										
 												DAgenda.addContent(modalAgenda.toString());
 							
 													// Crear el contenedor que representa el modal
                            HTMLDiv d = new HTMLDiv();

                            // HTML del modal como cadena de texto
                            StringBuilder sb = new StringBuilder();
                            // Second modal, eventModal. Its eventDetails div is emitted empty, and
                            // its footer has a close button and a button with id escoger, both of
                            // which dismiss the modal.
                            sb.append("<div class=\"modal fade\" id=\"eventModal\" tabindex=\"-1\" role=\"dialog\" aria-labelledby=\"eventModalLabel\" aria-hidden=\"true\">\n");
                            sb.append("  <div class=\"modal-dialog\" role=\"document\">\n");
                            sb.append("    <div class=\"modal-content\">\n");
                            sb.append("      <div class=\"modal-header\">\n");
                            sb.append("        <h5 class=\"modal-title\" id=\"eventModalLabel\">Detalles del Evento</h5>\n");
                            sb.append("        <button type=\"button\" class=\"close\" data-dismiss=\"modal\" aria-label=\"Close\">\n");
                            sb.append("          <span aria-hidden=\"true\">&times;</span>\n");
                            sb.append("        </button>\n");
                            sb.append("      </div>\n");
                            sb.append("      <div class=\"modal-body\">\n");
                            sb.append("        <div id=\"eventDetails\">\n");
                            sb.append("        </div>\n");
                            sb.append("      </div>\n");
                            sb.append("      <div class=\"modal-footer\">\n");
                            sb.append("        <button type=\"button\" class=\"btn btn-secondary\" data-dismiss=\"modal\">Cerrar</button>\n");
                            sb.append("        <button type=\"button\" id=\"escoger\" class=\"btn btn-primary\" data-dismiss=\"modal\">Escoger</button>\n");
                            sb.append("      </div>\n");
                            sb.append("    </div>\n");
                            sb.append("  </div>\n");
                            sb.append("</div>\n");

                            String htmlString = sb.toString();

                            // Agregar el HTML del modal al contenedor
                            d.addContent(htmlString);

                            // Agregar el contenedor al layout
                            layout.add(d);
                            
                            // Agregar agenda al layout
                             layout.add(DAgenda);
                             
                    		// The display is stretched to full width and nested in seccion, so the
                    		// executive widget sits beside the appointment select and not in its
                    		// own column.
                    		display.add(layoutAux);
                        	display.addStyle("width","100%");
    						seccion.add(display);
    						layout.add(seccion);
                            // The empty hidden txtIdEjecutivoAgenda and a hidden flag with value 1
                            // are added only in this agenda layout.
                            layout.add(new HTMLInput("txtIdEjecutivoAgenda", "" , " type='hidden'"));
                            layout.add(new HTMLInput("AsignacionNissan", "" , " type='hidden' value='1' "));
                        } else {
                            // Without the agenda, the executive display takes its own 25% column.
                            display.add(layoutAux);
    						layout.addCol(col);
    						layout.add(display);
                        }
                    
					
				}
				else if("1".equalsIgnoreCase(tipoAsignacion)){
					layoutAux.addRow();
					layoutAux.addCol(col);
					layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por:  ","Metodo de reloj"));
					display.add(layoutAux);
					layout.addCol(col);
					layout.add(display);
				}
				else if("2".equalsIgnoreCase(tipoAsignacion)){
					layoutAux.addRow();
					layoutAux.addCol(col);
					layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por: ","Metodo de subasta"));
					display.add(layoutAux);
					layout.addCol(col);
					layout.add(display);
				}
				else{
					layout.addCol(col);
					layout.add(display);
				}
		    }
		    else{
		        // && binds tighter than ||, so the test reads as (IdCompartido not 0000000000 and
		        // non-empty) or Lead, and then not validaprospectosindistribuidor. For example,
		        // IdCompartido "" with Lead false fails, and control moves on to the
		        // digital-distributor check.
		        if((!prospecto.getValue("IdCompartido").equalsIgnoreCase("0000000000") && prospecto.getValue("IdCompartido").length() != 0 || prospecto.getBoolean("Lead")) && 
	                    !validaprospectosindistribuidor) {
		            // The inner test also requires not Lead. A Lead that enters the outer block
		            // therefore adds no distributor or executive row here.
		            if((!prospecto.getValue("IdCompartido").equalsIgnoreCase("0000000000") || 
		                    prospecto.getValue("IdCompartido").length() > 0) && !prospecto.getBoolean("Lead")) {
		            layout.addRow();
					layout.addCol(col);
					Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()),"sicopdb");					
					distribuidor.search("IdDistribuidor = '" + prospecto.getValue("IdDistribuidor") + "'");
					layout.add(new Viewer("IdDistribuidorDigitalNombre", "Distribuidor asignado", distribuidor.getValue("Nombre")));
					layout.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" +distribuidor.getValue("IdDistribuidor") + "'"));
					
					// This section reuses the stored tipoAsignacion without recomputing it.
					if ("0".equalsIgnoreCase(tipoAsignacion)){					
						layoutAux.addRow();
						layoutAux.addCol(col);
						InputSelect IdEjecutivoDigital = getInputSelect("IdEjecutivo", "Ejecutivos", prospecto.getValue("IdPropietario"));
						
						String sentenceIdEjecutivoDigital = "";						
						if(getParametroDeSistema("MonitorBDC", "NoValidarGrupoTrabajo").equalsIgnoreCase("1")){		
							sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
							"Where Digital <> 0 And Activo <> 0 " +
							"And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "') Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
						}
						else{
							sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
							"Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "') " + (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' " : "") + "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
						}						
						IdEjecutivoDigital.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
						layoutAux.add(IdEjecutivoDigital);
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else if("1".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por:  ","Metodo de reloj"));
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else if("2".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por: ","Metodo de subasta"));
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else{
						layout.addCol(col);
						layout.add(display);
					}
		            }
		        }				
		        else if(getDistribuidoresDigitalesTotal(getSessionValue("IdDistribuidor"))){
					// Both arms add the same row, so the rendered result does not depend on this
					// test.
					if(prospecto.getValue("IdPropietarioOriginal")!=null && !prospecto.getValue("IdPropietarioOriginal").contains("")){
						layout.addRow();
						layout.addCol(col);
						layout.add(getDistribuidoresDigitalesMarca(prospecto, "Asignacion", "", false));
					}
					else{
						layout.addRow();
						layout.addCol(col);
						layout.add(getDistribuidoresDigitalesMarca(prospecto, "Asignacion", "", false));
					}					
					// The assignment type is looked up only when getDistribuidoresDigitalProspecto
					// links the session and prospect distributors. Otherwise it becomes "", which
					// leads to the empty-display arm.
					tipoAsignacion = getDistribuidoresDigitalProspecto(getSessionValue("IdDistribuidor"),prospecto.getValue("IdDistribuidor")) ? getTipoAsignacion(prospecto.getValue("IdDistribuidor")) : "" ;
					
					if ("0".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						InputSelect IdEjecutivoDigital = getInputSelect("IdEjecutivo", "Ejecutivos", "");
						
						String sentenceIdEjecutivoDigital = "";
						
						if(getParametroDeSistema("MonitorBDC", "NoValidarGrupoTrabajo").equalsIgnoreCase("1")){		
							sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
							"Where Digital <> 0 And Activo <> 0 " +
							"And IdDistribuidor In ('" + (isValidParameter("IdDistribuidorDigital") ? escapeSqlLiteral(getParameter("IdDistribuidorDigital")) : prospecto.getValue("IdDistribuidor")) + "') Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
						}
						else{
							sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
							"Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('" + (isValidParameter("IdDistribuidorDigital") ? escapeSqlLiteral(getParameter("IdDistribuidorDigital")) : prospecto.getValue("IdDistribuidor")) + "') " + (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' " : "") + "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
						}
						
						IdEjecutivoDigital.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
						// Same original-owner rule as the lead section: an active owner is shown
						// by name with a hidden IdEjecutivo, and otherwise the select is used.
						if(prospecto.getValue("IdPropietarioOriginal")!=null && !prospecto.getValue("IdPropietarioOriginal").isEmpty() && !prospecto.getValue("IdPropietarioOriginal").contains("0000000000")){
							Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
							ejecutivos.search("IdEjecutivo='" + prospecto.getValue("IdPropietarioOriginal") + "'");
							if(ejecutivos.getBoolean("Activo")){
								layout.add(new HTMLInput("IdEjecutivo", null, "type='hidden' value='" + prospecto.getValue("IdPropietarioOriginal") + "'"));
								layoutAux.add(new Viewer("Ejecutivo", "Ejecutivo:  ", ejecutivos.getNombreCompleto()));		
							}
							else{
								layoutAux.add(IdEjecutivoDigital);
							}
						}
						else{
		                    layoutAux.add(IdEjecutivoDigital);
						}
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else if("1".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por:  ","Metodo de reloj"));
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else if("2".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por: ","Metodo de subasta"));
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else{
						layout.addCol(col);
						layout.add(display);
					}
		        }
		        else {
		            // Last fallback of this section. The distributor name, the hidden input, the
		            // assignment type and the executive query all come from the session's
		            // IdDistribuidor, not from the prospect's.
		            layout.addRow();
					layout.addCol(col);
					Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()),"sicopdb");					
					distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
					layout.add(new Viewer("IdDistribuidorDigitalNombre", "Distribuidor asignado", distribuidor.getValue("Nombre")));
					layout.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" +distribuidor.getValue("IdDistribuidor") + "'"));


					tipoAsignacion = getTipoAsignacion(getSessionValue("IdDistribuidor"));
					if ("0".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						InputSelect IdEjecutivoDigital = getInputSelect("IdEjecutivo", "Ejecutivos", prospecto.getValue("IdPropietario"));
						
						String sentenceIdEjecutivoDigital = "";
						
						if(getParametroDeSistema("MonitorBDC", "NoValidarGrupoTrabajo").equalsIgnoreCase("1")){		
							sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
							"Where Digital <> 0 And Activo <> 0 " +
							"And IdDistribuidor In ('" + distribuidor.getValue("IdDistribuidor") + "') Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
						}
						else{
							sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
							"Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('" + distribuidor.getValue("IdDistribuidor") + "') " + (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' " : "") + "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
						}
						
						IdEjecutivoDigital.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
						layoutAux.add(IdEjecutivoDigital);
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else if("1".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por:  ","Metodo de reloj"));
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else if("2".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por: ","Metodo de subasta"));
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else{
						layout.addCol(col);
						layout.add(display);
					}
		        }
		    }
		}
		else {
			// In the final branch, distributor 153000 is only shown by name. Any other distributor
			// gets the getDistribuidoresDigitalesMarca widget, which is told whether affiliated
			// distributors exist.
			if("153000".equals(prospecto.getValue("IdDistribuidor"))){
				Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()),"sicopdb");
				distribuidor.search("IdDistribuidor = '" + prospecto.getValue("IdDistribuidor") + "'");
				layout.addRow();
				layout.addCol(col);
				layout.add(new Viewer("IdDistribuidorDigitalNombre", "Distribuidor asignado", distribuidor.getValue("Nombre")));
			}
			else{
				layout.addRow();
				layout.addCol(col);
				layout.add(getDistribuidoresDigitalesMarca(prospecto, "Asignacion", "", false, !distribuidoresFiliales.isEmpty()));
			}
			// As in the digital-distributor section, the type is "" unless the session and
			// prospect distributors pass getDistribuidoresDigitalProspecto.
			tipoAsignacion = getDistribuidoresDigitalProspecto(getSessionValue("IdDistribuidor"),prospecto.getValue("IdDistribuidor")) ? getTipoAsignacion(prospecto.getValue("IdDistribuidor")) : "" ;
			
			if ("0".equalsIgnoreCase(tipoAsignacion)){
				layoutAux.addRow();
				layoutAux.addCol(col);
				InputSelect IdEjecutivoDigital = getInputSelect("IdEjecutivo", "Ejecutivos", "");
				
				String sentenceIdEjecutivoDigital = "";
				
				if(getParametroDeSistema("MonitorBDC", "NoValidarGrupoTrabajo").equalsIgnoreCase("1")){		
					sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
					"Where Digital <> 0 And Activo <> 0 " +
					"And IdDistribuidor In ('" + (isValidParameter("IdDistribuidorDigital") ? escapeSqlLiteral(getParameter("IdDistribuidorDigital")) : prospecto.getValue("IdDistribuidor")) + "') Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
				}
				else{
					sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
					"Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('" + (isValidParameter("IdDistribuidorDigital") ? escapeSqlLiteral(getParameter("IdDistribuidorDigital")) : prospecto.getValue("IdDistribuidor")) + "') " + (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' " : "") + "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
				}
				
				IdEjecutivoDigital.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
				if(prospecto.getValue("IdPropietarioOriginal")!=null && !prospecto.getValue("IdPropietarioOriginal").contains("")){
					Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
					ejecutivos.search("IdEjecutivo='" + prospecto.getValue("IdPropietarioOriginal") + "'");
					layoutAux.add(new Viewer("IdEjecutivo", "Ejecutivo:  ", ejecutivos.getNombreCompleto()));
				}
				else{
					layoutAux.add(IdEjecutivoDigital);
				}
				display.add(layoutAux);
				layout.addCol(col);
				layout.add(display);
			}
			else if("1".equalsIgnoreCase(tipoAsignacion)){
				layoutAux.addRow();
				layoutAux.addCol(col);
				layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por:  ","Metodo de reloj"));
				display.add(layoutAux);
				layout.addCol(col);
				layout.add(display);
			}
			else if("2".equalsIgnoreCase(tipoAsignacion)){
				layoutAux.addRow();
				layoutAux.addCol(col);
				layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por: ","Metodo de subasta"));
				display.add(layoutAux);
				layout.addCol(col);
				layout.add(display);
			}
			else{
				layout.addCol(col);
				layout.add(display);
			}
		}
		// Every path ends with the Observaciones text area in its own row; 1000 is passed as its
		// length argument.
		layout.addRow();
		layout.addCol(col);
		InputTextArea Observaciones = getInputTextArea("Observaciones", "Observaciones", 1000, "");
		layout.add(Observaciones);

		return layout;
	}

	/**
	 * Backslashes are doubled before single quotes, so an input a\'b becomes a\\''b and the value
	 * stays inside its quoted SQL literal. Null returns null, which concatenation would write as
	 * null. Every call here is guarded by isValidParameter.
	 */
	private String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * & must be replaced first. Otherwise the & in entities added by the later replacements would
	 * become &amp;. For example, <a&'b> becomes &lt;a&amp;&#39;b&gt;. Null is returned unchanged.
	 */
	private String escapeHtml(String value) {
		return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
