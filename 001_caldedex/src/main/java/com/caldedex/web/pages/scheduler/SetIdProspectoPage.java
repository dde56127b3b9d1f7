/*
 * Resolves a prospect from the request and then does one of three things: routes to a new
 * follow-up screen, refills the follow-up form's status bar and cascaded selects, or checks
 * whether an inventory unit can be assigned. The constructor loads Prospectos, writes the found id
 * to the IdProspecto control, and then takes either the NuevoSeguimiento branch or the Inventario
 * branch. addFrameMarcasAutosProductosColores reads the prospect's latest Seguimientos row and
 * issues one SQL sentence per select.
 */
package com.caldedex.web.pages.scheduler;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.ui.views.StatusBar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SetIdProspectoPage extends CALDEDEXCommonCodeUnified {	
	
	public SetIdProspectoPage(final HttpServletRequest request, final HttpServletResponse response) { 
		super(request, response);
		final Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// The lookup key is IdProspecto when Inventario is valid and ClaveText otherwise, so an
		// inventory call must send IdProspecto.
		prospectos.search("IdProspecto='"+escapeSql(isValidParameter("Inventario") ? getParameter("IdProspecto") : getParameter("ClaveText"))+"'");
		getResponseScript().setControlValue("IdProspecto", prospectos.getValue("IdProspecto"));		
		
		if("1".equals(getParameter("NuevoSeguimiento"))) {
			final Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			// Only the follow-up with the latest Programada is loaded (descending order, limit 1);
			// its values feed the form refill below.
			seguimiento.search(" IdProspecto='"+prospectos.getValue("IdProspecto")+"' ", "Programada Desc Limit 1");
			
			// The tests run in order: status Tipo R, then getValidationSeguimiento, then Tipo S,
			// then Tipo P. Each success opens the same nuevo/seguimiento page, and only when all
			// of them fail does MicroCiclos choose between the modal and that page.
			if(isMultiSeguimiento()) {
				final Status statusProspecto = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
				// The status comes from the brand database and is keyed by the prospect's
				// IdStatus, not by the follow-up's.
				statusProspecto.search("IdStatus='"+prospectos.getValue("IdStatus")+"'");
				if("R".equals(statusProspecto.getValue("Tipo"))) {
					getResponseScript().navigateTo(getURL("multi/seguimiento/nuevo/seguimiento.html?IdProspecto="+prospectos.getValue("IdProspecto")+"&IdEjecutivoFilter="+getParameter("IdEjecutivoFilter")), false);
				}
				else if(getValidationSeguimiento(prospectos.getValue("IdProspecto"))) {
					getResponseScript().navigateTo(getURL("multi/seguimiento/nuevo/seguimiento.html?IdProspecto="+prospectos.getValue("IdProspecto")+"&IdEjecutivoFilter="+getParameter("IdEjecutivoFilter")), false);
				}
				else if("S".equals(statusProspecto.getValue("Tipo"))) {
					getResponseScript().navigateTo(getURL("multi/seguimiento/nuevo/seguimiento.html?IdProspecto="+prospectos.getValue("IdProspecto")+"&IdEjecutivoFilter="+getParameter("IdEjecutivoFilter")), false);
				}
				else if("P".equals(statusProspecto.getValue("Tipo"))) {
					getResponseScript().navigateTo(getURL("multi/seguimiento/nuevo/seguimiento.html?IdProspecto="+prospectos.getValue("IdProspecto")+"&IdEjecutivoFilter="+getParameter("IdEjecutivoFilter")), false);
				}
				else {									
					if("1".equals(getParametroDeSistema("Habilitar", "MicroCiclos"))) {
						// The modal receives the scheduler day, hour, minute, month and year from
						// the request, together with NuevoSeguimientoMicroCiclos=1.
						getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?Tipo=NEWACTIVITY&notClose"+getParameter("notClose")+"&IdProspecto="+prospectos.getValue("IdProspecto")+"&NuevoSeguimientoMicroCiclos=1&SchedulerDay="+getParameter("SchedulerDay")+"&SchedulerHour="+getParameter("SchedulerHour")+"&SchedulerMinute="+getParameter("SchedulerMinute")+"&SchedulerMonth="+getParameter("SchedulerMonth")+"&SchedulerYear="+getParameter("SchedulerYear")+"")); 						
					}
					else {
						getResponseScript().navigateTo(getURL("multi/seguimiento/nuevo/seguimiento.html?IdProspecto="+prospectos.getValue("IdProspecto")+"&IdEjecutivoFilter="+getParameter("IdEjecutivoFilter")), false);
					}					
				}
			}
			else {
				// Without multi follow-up there is no navigation; the current form is refilled
				// from the latest follow-up instead.
				addFrameMarcasAutosProductosColores(seguimiento, prospectos);
			}
		}
		else if(isValidParameter("Inventario")) {
			// The inventory database defaults to the brand database when Inventario Centralizado
			// is 1, and to the dealer inventory database otherwise.
			String baseDeDatos = "1".equals(getParametroDeSistema("Inventario","Centralizado")) ? getBrandDatabase() : getDataBaseInventario();
			
			// With unified inventory, TipoInventario 0, 1 or 2 overrides that default (dealer
			// inventory, the group inventory name, brand), and any other value keeps it. The null
			// check is needed because a switch on a null String throws NullPointerException.
			if("1".equals(getParametroDeSistema("Habilitar","InventarioUnificado")) && null != getParametroDeSistema("Habilitar","TipoInventario")) {
				switch(getParametroDeSistema("Habilitar","TipoInventario")){
					case "0": baseDeDatos = getDataBaseInventario(); break;
					case "1": baseDeDatos = getParametroDeSistema("Obtener", "NombreInventarioGrupo"); break;
					case "2": baseDeDatos = getBrandDatabase(); break;
				}
			}Inventario inventario = new Inventario(getDatasource(getServerPoolName()), baseDeDatos);
			// Looks for unsold units (Vendido=0) already tied to this prospect.
			inventario.search("IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"' And Vendido=0");			
			// The one-unit message appears when such a unit exists, or when isExistDataBase
			// returns false for the prospect's RFC and RFCFacturacion. Otherwise nothing is
			// written.
			if(!inventario.isEmpty() || !isExistDataBase(prospectos.getValue("RFC"), prospectos.getValue("RFCFacturacion"))) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Inventario");
				getResponseScript().addInfo("Solo se puede asignar una unidad por prospecto.");
				getResponseScript().showMessage();
			}
		}
	}
	
	private void addFrameMarcasAutosProductosColores(final Seguimientos seguimiento, final Prospectos prospectos) {
		final String idStatus = seguimiento.getValue("IdStatus");
		final String idTipoNegocio = getSessionValue("IdTipoNegocio");
		// The fallback unit key is the brand from getIdMarcaDistribuidorDigital (or the session
		// IdMarca when that is empty) followed by 0000001. For brand AB this gives AB0000001, and
		// the key is used only when the session has no IdUnidad.
		String idMarca = getIdMarcaDistribuidorDigital();
		final String idUnidad = idMarca.isEmpty() ? getSessionValue("IdMarca")+"0000001" : idMarca+"0000001";
		
		getResponseScript().cleanContainer("StatusBarDisplay");
		// The status bar is rebuilt from the follow-up's IdStatus, the status name read from the
		// brand Status table, and the prospect's PrimerContacto.
		final Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
		status.search("IdStatus='"+idStatus+"'");
		final StatusBar statusBar = searchStatusFrom(seguimiento.getValue("IdProspecto"), seguimiento.getValue("IdStatus"), status.getValue("Nombre"), prospectos.getValue("PrimerContacto"), "dependencies/tipoactividad.html?AddProspecto="+getParameter("AddProspecto")+"");
		getResponseScript().setContainerContent("StatusBarDisplay", statusBar.getContent());		
										
		// cleanOptions and addOptions take no control name and act on the control chosen by
		// setActiveControl. Each select is therefore activated, cleared and refilled before
		// setControlValue restores the follow-up's stored choice.
		getResponseScript().setActiveControl("IdTipoActividad");
		getResponseScript().cleanOptions();
		// Activity types depend on the unit, the follow-up status, the session business type and
		// the brand.
		getResponseScript().addOptions(getServerPoolName(), sentences.geSentenceTipoActividad((null == getSessionValue("IdUnidad")) ? idUnidad : getSessionValue("IdUnidad"), idStatus, idTipoNegocio, idMarca), "(SELECCIONAR)");
		getResponseScript().setControlValue("IdTipoActividad", seguimiento.getValue("IdTipoActividad"));
								
		getResponseScript().setActiveControl("IdTipoActividadDetalle");
		getResponseScript().cleanOptions();
		// Activity details use the same brand and status, through getQueryTipoActividadDetalle.
		getResponseScript().addOptions(getServerPoolName(), getQueryTipoActividadDetalle(idMarca, idStatus), "(SELECCIONAR)");
		getResponseScript().setControlValue("IdTipoActividadDetalle", seguimiento.getValue("IdTipoActividadDetalle"));
								
		getResponseScript().setControlValue("Contacto", seguimiento.getValue("Contacto"));
		
		final Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos()); 
		// The follow-up's car is looked up in the getCorporateCatalogsSeminuevos catalog; its
		// IdMarca preselects the brand and filters the car lists below.
		autos.search(" IdAuto='"+seguimiento.getValue("IdAuto")+"' ");

		//Validamos si el distribuidor cuenta con multimarca
		if(getSessionBoolean("HabilitarMultimarca")) {
    		// The multi-brand cascade runs in this order: brands of the session database, cars of
    		// the catalog car's brand, models of the car, products of car and model, then colours
    		// of the product. Each list is keyed on the follow-up's stored values.
    		getResponseScript().setActiveControl("IdMarca");
    		getResponseScript().cleanOptions();
    		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceMultiMarca(getSessionValue("IdBaseDeDatos")), "(SELECCIONAR)");
    		getResponseScript().setControlValue("IdMarca", autos.getValue("IdMarca"));
    									
    		getResponseScript().setActiveControl("IdAuto");
    		getResponseScript().cleanOptions();
    		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceAuto(autos.getValue("IdMarca")), "(SELECCIONAR)");
    		getResponseScript().setControlValue("IdAuto", seguimiento.getValue("IdAuto"));
    									
    		getResponseScript().setActiveControl("Modelo");
    		getResponseScript().cleanOptions();
    		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceModeloMultiMarca(seguimiento.getValue("IdAuto")), "(SELECCIONAR)");
    		getResponseScript().setControlValue("Modelo", seguimiento.getValue("Modelo"));
    								
    		getResponseScript().setActiveControl("IdProducto");
    		getResponseScript().cleanOptions();
    		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceProductoMultiMarca(seguimiento.getValue("IdAuto"), seguimiento.getValue("Modelo")), "(SELECCIONAR)");
    		getResponseScript().setControlValue("IdProducto", seguimiento.getValue("IdProducto"));
    								
    		getResponseScript().setActiveControl("IdColor");
    		getResponseScript().cleanOptions();
    		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColorMultiMarca(seguimiento.getValue("IdProducto"),false,seguimiento.getValue("IdColor")), "(SELECCIONAR)");
    		getResponseScript().setControlValue("IdColor", seguimiento.getValue("IdColor"));
    	
        } else {
        	
        	// The seminuevos order differs: brand, then models of the brand, then cars of brand
        	// and model, then products, then colours. Each sentence also receives whether
        	// NuevoInventario is 1.
        	if(getSessionBoolean("HabilitarSeminuevos")) {
        		getResponseScript().setActiveControl("IdMarca");
        		getResponseScript().cleanOptions();
        		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceMarcasSeminuevos(getSessionValue("IdBaseDeDatos"), getSessionValue("IdPais"),"1".equals(getParametroDeSistema("Habilitar","NuevoInventario"))), "(SELECCIONAR)");
        		getResponseScript().setControlValue("IdMarca", autos.getValue("IdMarca"));
        									
        		getResponseScript().setActiveControl("Modelo");
        		getResponseScript().cleanOptions();
        		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceModeloSemiNuevosNew(autos.getValue("IdMarca"), "1".equals(getParametroDeSistema("Habilitar","NuevoInventario"))), "(SELECCIONAR)");
        		getResponseScript().setControlValue("Modelo", seguimiento.getValue("Modelo"));
        									
        		getResponseScript().setActiveControl("IdAuto");
        		getResponseScript().cleanOptions();
        		// When the catalog car is not found, an empty brand is passed instead of a value
        		// read from the empty result.
        		getResponseScript().addOptions(getServerPoolName(), sentences.geSentenceAutosSeminuevosNew(autos.isEmpty() ? "" : autos.getValue("IdMarca"), seguimiento.getValue("Modelo"),"1".equals(getParametroDeSistema("Habilitar","NuevoInventario"))), "(SELECCIONAR)");
        		getResponseScript().setControlValue("IdAuto", seguimiento.getValue("IdAuto"));
        						
        		getResponseScript().setActiveControl("IdProducto");
        		getResponseScript().cleanOptions();
        		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceProductoSemiNuevosNew(autos.isEmpty() ? "" : autos.getValue("IdMarca"), autos.isEmpty() ? "" : autos.getValue("IdAuto"), seguimiento.isEmpty() ? "" : seguimiento.getValue("Modelo"),"1".equals(getParametroDeSistema("Habilitar","NuevoInventario"))), "(SELECCIONAR)");
        		getResponseScript().setControlValue("IdProducto", seguimiento.getValue("IdProducto"));
        					
        		getResponseScript().setActiveControl("IdColor");
        		getResponseScript().cleanOptions();
        		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColorSeminuevos(seguimiento.getValue("IdProducto"), getSessionValue("IdMarca"), autos.getValue("IdMarca"),"1".equals(getParametroDeSistema("Habilitar","NuevoInventario"))), "(SELECCIONAR)");
        		getResponseScript().setControlValue("IdColor", seguimiento.getValue("IdColor"));	
        	} else {
        		// Without multi-brand or seminuevos there is no brand select. Cars come from the
        		// catalog car's brand, followed by model, product and colour with the single-brand
        		// sentences.
        		getResponseScript().setActiveControl("IdAuto");
        		getResponseScript().cleanOptions();
        		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceAuto(autos.getValue("IdMarca")), "(SELECCIONAR)");
        		getResponseScript().setControlValue("IdAuto", seguimiento.getValue("IdAuto"));
        									
        		getResponseScript().setActiveControl("Modelo");
        		getResponseScript().cleanOptions();
        		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceModelo(seguimiento.getValue("IdAuto")), "(SELECCIONAR)");
        		getResponseScript().setControlValue("Modelo", seguimiento.getValue("Modelo"));
        									
        		getResponseScript().setActiveControl("IdProducto");
        		getResponseScript().cleanOptions();
        		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceProducto(seguimiento.getValue("IdAuto"), seguimiento.getValue("Modelo")), "(SELECCIONAR)");
        		getResponseScript().setControlValue("IdProducto", seguimiento.getValue("IdProducto"));
        									
        		getResponseScript().setActiveControl("IdColor");
        		getResponseScript().cleanOptions();
        		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColor(seguimiento.getValue("IdProducto")), "(SELECCIONAR)");
        		getResponseScript().setControlValue("IdColor", seguimiento.getValue("IdColor"));
        	}
        }
	}
	
	//Actividades (detalle) activas de la marca para el status del prospecto
	private String getQueryTipoActividadDetalle(final String idMarca, final String idStatus) {
		// Keeps details that are active (Activo not 0) for the status and whose IdMarca equals the
		// brand or is null or empty, ordered by Nombre.
		return "Select IdTipoActividadDetalle, Nombre From " + getBrandDatabase() + ".TipoActividadDetalle Where Activo <> 0 And IdStatus = '" + escapeSql(idStatus)
			+ "' And (IdMarca = '" + escapeSql(idMarca) + "' Or IdMarca Is Null Or IdMarca = '') Order By Nombre";
	}

	//Escapa comillas y diagonales invertidas para usar el valor dentro de una literal SQL
	private static String escapeSql(final String value) {
		return null == value ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
