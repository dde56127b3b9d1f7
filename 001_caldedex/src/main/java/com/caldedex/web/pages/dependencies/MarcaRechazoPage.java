/*
 * Fills the IdMarcaRechazo drop-down for a rejection and adjusts the form around it. It first
 * loads the prospect's follow-up by IdProspecto to get IdTipoNegocio, then builds the brand list,
 * either from distributor-linked brands or from the shared rejection-brand sentence. When
 * TipoEvaluacion is "1" it reads the follow-up's activity Uso and the chosen reason's Detalle.
 * From those it sets the main button's icon and label and the hidden RechazoReprogramar value. For
 * service users it instead rebuilds the Observaciones text area. The selected brand is cleared at
 * the end.
 */
package com.caldedex.web.pages.dependencies;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MarcaRechazoPage extends CALDEDEXCommonComponents
{
	public MarcaRechazoPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		// Only IdTipoNegocio is read from this record, and it feeds the brand sentence in both
		// non-digital branches.
		Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		
		String idTipoNegocio = "";
		String idMarcaPropia = getSessionValue("IdMarca");
		String idPais = getSessionValue("IdPais");
		String idTipoDeRechazo = getParameter("IdTipoDeRechazo");
		String idMismaMarca = getParametroDeSistema("MotivosDeRechazo", "MismaMarca");
		boolean multiMarca = getSessionBoolean("HabilitarSeminuevos");
		String idBaseDeDatos = getSessionValue("IdBaseDeDatos");
		String idMarcas = "";
		
		seguimiento.search("IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"'");
		idTipoNegocio = seguimiento.getValue("IdTipoNegocio");
		
		// Options are cleared before adding so repeated calls don't pile up entries from an
		// earlier rejection type.
		getResponseScript().setActiveControl("IdMarcaRechazo");
		getResponseScript().cleanOptions();
		if (getSessionBoolean("HabilitarDigital")) {
			// The digital path only uses the distributor brand query when the rejection type
			// equals the MismaMarca system parameter; every other type falls back to the shared
			// sentence below.
			if (getParameter("IdTipoDeRechazo").equalsIgnoreCase(getParametroDeSistema("MotivosDeRechazo", "MismaMarca"))) {
				StringBuilder sb = new StringBuilder();
				sb.append("Select a.IdMarca, a.Nombre  From  ");
				// The brand catalog schema comes from getCorporateCatalogsSeminuevos, while the
				// distributor link table is fixed to sicopdb and filtered by the session
				// IdBaseDeDatos.
				sb.append(getCorporateCatalogsSeminuevos());
				sb.append(".Marcas a, sicopdb.DistribuidoresMarcas b Where a.IdMarca = b.IdMarca And b.IdDistribuidor = '");
				sb.append(getSessionValue("IdBaseDeDatos"));
				sb.append("' ");
				getResponseScript().addOptions(getServerPoolName(),sb.toString(),"(SELECCIONAR)");
			} else {
				// MarcasCamiones is passed through to the sentence builder together with the
				// session brand, country and multi-brand flag.
				idMarcas = getParametroDeSistema("Mostrar", "MarcasCamiones");
				getResponseScript().addOptions(getServerPoolName(),sentences.getSentenceMarcaDeRechazo(idTipoNegocio,idMarcaPropia,idPais,idTipoDeRechazo,idMismaMarca,multiMarca,idBaseDeDatos,idMarcas),"(SELECCIONAR)");
			}
		} else {
			idMarcas = getParametroDeSistema("Mostrar", "MarcasCamiones");
			getResponseScript().addOptions(getServerPoolName(),sentences.getSentenceMarcaDeRechazo(idTipoNegocio,idMarcaPropia,idPais,idTipoDeRechazo,idMismaMarca,multiMarca,idBaseDeDatos,idMarcas),"(SELECCIONAR)");	
		}
		
		// Button relabelling happens only for TipoEvaluacion "1"; otherwise service users get the
		// Observaciones rebuild and everyone else gets neither.
		if ("1".equals(getParameter("TipoEvaluacion")))
		{
			Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
			// IdSeguimiento is cut to its first 20 characters when at least that long, so a
			// 25-character value searches on its 20-character prefix and shorter values pass
			// unchanged.
			String idSeguimiento = ((isValidParameter("IdSeguimiento")) && (getParameter("IdSeguimiento").length()>=20)) ? getParameter("IdSeguimiento").substring(0,20) : getParameter("IdSeguimiento");
			seguimientos.search(" IdSeguimiento='"+escapeSql(idSeguimiento)+"' ");
			
			TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)),dataBaseConfiguration("marca", true));
			// The activity detail is read from the pool and brand given by dataBaseConfiguration,
			// narrowed further by getMarcaProspecto.
			tipoActividadDetalle.search(" IdTipoActividadDetalle = '"+seguimientos.getValue("IdTipoActividadDetalle")+"' "+getMarcaProspecto());
												
			// Because && binds tighter than ||, code "16" only counts when isServicio() is true;
			// every other listed Uso code counts on its own.
			boolean primerContactoUso = (("200".equals(tipoActividadDetalle.getValue("Uso"))) || ("201".equals(tipoActividadDetalle.getValue("Uso"))) || ("203".equals(tipoActividadDetalle.getValue("Uso"))) || ("204".equals(tipoActividadDetalle.getValue("Uso"))) 
										 || ("205".equals(tipoActividadDetalle.getValue("Uso"))) || ("207".equals(tipoActividadDetalle.getValue("Uso"))) || ("73".equals(tipoActividadDetalle.getValue("Uso"))) || ("16".equals(tipoActividadDetalle.getValue("Uso"))&& isServicio())
										 || ("79".equals(tipoActividadDetalle.getValue("Uso"))));
			
			// Detalle decides the button mode and Nombre is not read in this branch.
			String query = "SELECT Detalle, Nombre FROM "+getBrandDatabase()+".TiposDeRechazo WHERE IdTipoDeRechazo='"+escapeSql(getParameter("IdMotivoDeRechazo"))+"'";
			
			ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
			// If the query fails or finds no row, the button and RechazoReprogramar keep whatever
			// values they already had.
			if (connectionManager.executeQuery(query)) {
				if (connectionManager.next()) {
					// Reprogramar wins over everything else: a found follow-up, Detalle "1" and
					// getSoloRechazar all being true skip the Uso check entirely.
					if (!seguimientos.isEmpty() && "1".equals(connectionManager.getString("Detalle")) && getSoloRechazar(seguimientos)) {
						getResponseScript().setAttributeTo("MainFrameRecordButton1Image","src",getSystemImage("actions/planner.png"));
						getResponseScript().setControlValue("MainFrameRecordButton1Label","Reprogramar");
						getResponseScript().setControlValue("RechazoReprogramar","REPROGRAMAR");
					} else if (("2".equals(connectionManager.getString("Detalle"))) && primerContactoUso) {
						getResponseScript().setAttributeTo("MainFrameRecordButton1Image","src",getSystemImage("icons8/consolaDeContacto/descartar.png"));
						getResponseScript().setControlValue("MainFrameRecordButton1Label","Descartar");
						getResponseScript().setControlValue("RechazoReprogramar","DESCARTAR");
					} else {
						// With no special Detalle match, Uso alone decides between Descartar and
						// the default Rechazar.
						if (primerContactoUso){
							getResponseScript().setAttributeTo("MainFrameRecordButton1Image","src",getSystemImage("icons8/consolaDeContacto/descartar.png"));
							getResponseScript().setControlValue("MainFrameRecordButton1Label","Descartar");
							getResponseScript().setControlValue("RechazoReprogramar","DESCARTAR");
						}						
						else{
							getResponseScript().setAttributeTo("MainFrameRecordButton1Image","src",getSystemImage("icons8/consolaDeContacto/cancel.png"));
							getResponseScript().setControlValue("MainFrameRecordButton1Label","Rechazar");
							getResponseScript().setControlValue("RechazoReprogramar","RECHAZO");
						}							
					}
				} 
			}
			// The connection is closed whether or not the query or the row fetch succeeded.
			connectionManager.close();	
		}
		else if (isServicio()) {
			String query = "SELECT Detalle, Nombre FROM "+getBrandDatabase()+".TiposDeRechazo WHERE IdTipoDeRechazo='"+escapeSql(getParameter("IdMotivoDeRechazo"))+"'";
			ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
			if (connectionManager.executeQuery(query)) {
				if (connectionManager.next()) {
					// The fifth InputTextArea argument is true only when the chosen reason's
					// Nombre is exactly "Otro"; all other reasons rebuild the same area with
					// false.
					if ("Otro".equals(connectionManager.getString("Nombre"))) {
						InputTextArea inputTextArea = new InputTextArea("Observaciones","Observaciones",500,getParameter("Observaciones"),true);
						inputTextArea.addStyle("height", "65px");
						getResponseScript().setContainerContent("ContinerObservaciones",inputTextArea.getContent());
					} else {
						InputTextArea inputTextArea = new InputTextArea("Observaciones","Observaciones",500,getParameter("Observaciones"),false);
						inputTextArea.addStyle("height", "65px");
						getResponseScript().setContainerContent("ContinerObservaciones",inputTextArea.getContent());
					}
				} 
			}
			connectionManager.close();	
		}
		// Clearing the value forces the user to pick from the freshly loaded list instead of
		// keeping a brand from the old one.
		getResponseScript().setControlValue("IdMarcaRechazo","");
    }
	
	/**
	 * Doubles backslashes and single quotes so the value can sit inside a quoted SQL literal, for
	 * example O'Hara becomes O''Hara; null is returned unchanged.
	 */
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
