/*
 * Reactivates a prospect and then decides where the desktop goes next. When Proceso is "1" it
 * resets the first-contact date and status of the prospect given by Clave, saves it, and inserts a
 * new business-type record and a follow-up record copied from it. After that, if GridDuplicados is
 * present it redraws the remaining duplicates of IdProspecto, or closes the page when none are
 * left. Otherwise a mobile client goes to the session's ReturnUrl, and a desktop client reloads
 * the parent page and closes.
 */
package com.caldedex.web.pages.prospectos.duplicados;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReactivarPage extends FormPage {

	public ReactivarPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// This token is used only for the duplicates grid; the prospect being reactivated comes
		// from the Clave parameter.
		String sIdProspecto 	=		getToken(getParameter("IdProspecto"));
			if ("1".equals(getParameter("Proceso"))) {
				Prospectos prospecto = new Prospectos( getDatasource( getServerPoolName() ), getDealerDatabase(  ) );
				prospecto.search( "IdProspecto='" + escapeSqlText( getParameter( "Clave" ) ) + "'" );
				// Today's date, assembled as year-month-day.
				prospecto.setValue( "PrimerContacto", getCurrentYear(  ) + "-" + getCurrentMonth(  ) + "-" + getCurrentDay(  ) );
				// In multi-follow-up mode the status comes from the activity detail with Uso = 62,
				// otherwise from the Status/Inicial system parameter; getInsertSeguimiento uses
				// the same rule, so both records agree.
				if ( isMultiSeguimiento(  ) ) {
					TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle( getDatasource( getServerPoolName(  ) ), dataBaseConfiguration() );
					tipoActividadDetalle.search( " Uso = 62" );
					prospecto.setValue( "IdStatus", tipoActividadDetalle.getValue( "IdStatus" ) );
				}
				else
					prospecto.setValue( "IdStatus", getParametroDeSistema( "Status", "Inicial" ) );
				// Lead and Recepcion are cleared only when ReiniciarDatos is enabled and
				// getValidationDateReactivar accepts this prospect.
				if ("1".equals(getParametroDeSistema("Prospectos", "ReiniciarDatos"))) {
					if (getValidationDateReactivar(prospecto)) {
						prospecto.setValue("Lead", false);
						prospecto.setValue("Recepcion", false);
					}
				}
				// The records built below copy values from this object, including the new
				// IdStatus.
				prospecto.update();

				ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio( getDatasource( getServerPoolName() ), getDealerDatabase() );
				prospectosTipoNegocio.setValue( "IdProspecto", prospecto.getValue( "IdProspecto" ) );
				// IdTipoNegocio uses the request value when it is valid, else the
				// TipoNegocio/Venta system default; it is set again after initTableWithRequest, so
				// the inserted value follows this rule whatever that init did.
				prospectosTipoNegocio.setValue( "IdTipoNegocio", isValidParameter( "IdTipoNegocio" ) ? getParameter( "IdTipoNegocio" ) : getParametroDeSistema( "TipoNegocio", "Venta" ) );
				initTableWithRequest( CommonConstants.TransactionType.Insert, new Table [] { prospectosTipoNegocio } );
			
				prospectosTipoNegocio.setValue( "IdFuente", prospecto.getValue( "IdFuente" ) );
				prospectosTipoNegocio.setValue( "IdSubcampana", prospecto.getValue( "IdSubcampana" ) );
				prospectosTipoNegocio.setValue( "IdStatus", prospecto.getValue( "IdStatus" ) );
				if ( isValidParameter( "IdTipoDeCierre" ) )
					prospectosTipoNegocio.setValue( "IdTipoDeCierre", getParameter( "IdTipoDeCierre" ) );
				prospectosTipoNegocio.setValue( "IdTipoPrimerContacto", prospecto.getValue( "IdTipoPrimerContacto" ) );
				// The brand is the first three characters of IdAuto, so "ABC123" gives "ABC"; it
				// is set only when IdAuto is valid.
				if ( prospecto.isValid( "IdAuto" ) )
					prospectosTipoNegocio.setValue( "IdMarca", prospecto.getValue( "IdAuto" ).substring(0,3) );
				prospectosTipoNegocio.setValue( "IdAuto", prospecto.getValue( "IdAuto" ) );
				prospectosTipoNegocio.setValue( "Modelo", prospecto.getValue( "Modelo" ) );
				prospectosTipoNegocio.setValue( "IdProducto", prospecto.getValue( "IdProducto" ) );
				prospectosTipoNegocio.setValue( "IdColor", prospecto.getValue( "IdColor" ) );
				prospectosTipoNegocio.setValue( "IdTipoNegocio", isValidParameter( "IdTipoNegocio" ) ? getParameter( "IdTipoNegocio" ) : getParametroDeSistema( "TipoNegocio", "Venta" ) );
				prospectosTipoNegocio.insert();
				// Runs after the insert, so it works with the saved business-type row.
				getInsertUpdateProspectosTipoProductoDeInteres(prospectosTipoNegocio,0);

				// The follow-up takes the IdProceso the business-type row holds after its insert,
				// which links the two records.
				getInsertSeguimiento( prospecto , prospectosTipoNegocio.getValue( "IdProceso" ) );
				getDispositions(prospecto, "28"); 
			}
		// Counts the remaining duplicates: with zero it reloads the parent page and closes,
		// otherwise it redraws the grid and passes the count to getClear.
		if( isValidParameter("GridDuplicados") ){
			int countProspectos = getTotalDuplicados( sIdProspecto );
			if(countProspectos==0){
				getResponseScript().reloadRequestDesktopParentPage();
				getResponseScript().closeRequestDesktopPage();
			}else{
				getGridProspectosDuplicados( sIdProspecto );
				getClear(sIdProspecto,countProspectos);

			}
			
						
		}else if( isValidParameter("GridDuplicados") ){
			int countProspectos = getTotalDuplicados( getParameter("IdProspecto") );
			if(countProspectos==0){
				getResponseScript().reloadRequestDesktopParentPage();
				getResponseScript().closeRequestDesktopPage();
			}else{
				getGridProspectosDuplicados( getParameter("IdProspecto") );
				getClear(getParameter("IdProspecto"),countProspectos);
				
			}
		}else if ("1".equals(getIsMobile()))
		{
			// String.valueOf turns a missing attribute into the text "null" instead of throwing.
			String ReturnUrl = String.valueOf(request.getSession().getAttribute( "ReturnUrl" ));
			getResponseScript().navigateTo( getURL( ReturnUrl ) );
		}
		else
		{
			// The session flag is set before the parent page is reloaded and this page is closed.
			request.getSession().setAttribute("ReloadRequestDesktop","1");
			getResponseScript().reloadRequestDesktopParentPage();
			getResponseScript().closeRequestDesktopPage();
		}
	}

	/**
	 * Builds and inserts one follow-up row from the prospect's current values and returns its
	 * IdSeguimiento; the constructor does not use the returned value.
	 */
	private String getInsertSeguimiento(Prospectos prospectos, String IdProceso) {	
		Seguimientos seguimientos = new Seguimientos( getDatasource( getServerPoolName() ), getDealerDatabase() );
		seguimientos.addRow();
		// The key gets the prefix "D" for a Digital session, or "F" when nuevoFlujoCac is set, and
		// no prefix otherwise; it is left empty so that initColumn below can fill it for the
		// insert.
		if(getSessionBoolean("Digital"))
			seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
		else if(nuevoFlujoCac)
			seguimientos.getColumn("IdSeguimiento").addDependency("F", CommonDatabaseConstants.DependencyType.Prefix);
		seguimientos.setValue( "IdSeguimiento", "" );
		seguimientos.setValue( "IdPropietario", prospectos.getValue( "IdPropietario" ) );
		seguimientos.setValue( "IdModificado", prospectos.getValue( "IdPropietario" ) );
		seguimientos.setValue( "IdCreado", prospectos.getValue( "IdPropietario" ) );
		seguimientos.setValue( "IdProspecto", prospectos.getValue( "IdProspecto" ) );

		// Only the multi-follow-up path also sets IdSubStatus.
		if ( isMultiSeguimiento(  ) ) {
			TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle( getDatasource( getServerPoolName(  ) ), dataBaseConfiguration() );
			tipoActividadDetalle.search( " Uso = 62" );
			seguimientos.setValue( "IdStatus", tipoActividadDetalle.getValue( "IdStatus" ) );
			seguimientos.setValue( "IdTipoActividad", tipoActividadDetalle.getValue( "IdTipoActividad" ) );
			seguimientos.setValue( "IdTipoActividadDetalle", tipoActividadDetalle.getValue( "IdTipoActividadDetalle" ) );
			seguimientos.setValue( "IdSubStatus", tipoActividadDetalle.getValue( "IdSubstatus" ) );
		}
		else {
			seguimientos.setValue( "IdStatus", prospectos.getValue( "IdStatus" ) );
			seguimientos.setValue( "IdTipoActividad", getParametroDeSistema( "Prospectos", "TipoActividad" ) );
			seguimientos.setValue( "IdTipoActividadDetalle", getParametroDeSistema( "Prospectos", "TipoActividadDetalle" ) );
		}
		seguimientos.setValue( "IdTipoDeVenta", prospectos.getValue( "IdTipoDeVenta" ) );
		seguimientos.setValue( "IdTipoDeCompra", prospectos.getValue( "IdTipoDeCompra" ) );
		seguimientos.setValue( "IdTipoDeCierre", prospectos.getValue( "IdTipoDeCierre" ) );
		seguimientos.setValue( "IdFuente", prospectos.getValue( "IdFuente" ) );
		seguimientos.setValue( "IdSubcampana", prospectos.getValue( "IdSubcampana" ) );
		seguimientos.setValue( "IdAuto", prospectos.getValue( "IdAuto" ) );
		seguimientos.setValue( "Modelo", prospectos.getValue( "Modelo" ) );
		seguimientos.setValue( "IdProducto", prospectos.getValue( "IdProducto" ) );
		seguimientos.setValue( "IdColor", prospectos.getValue( "IdColor" ) );
		// The scheduled time is the current moment, and the notice setup below is based on it.
		seguimientos.setValue( "Programada", getCurrentSQLDateTime() );
		
		seguimientos.setValue( "IdProceso", IdProceso);


		initSeguimientosAviso(seguimientos,seguimientos.getValue( "Programada" ));

		seguimientos.setValue( "IdTipoNegocio", isValidParameter( "IdTipoNegocio" ) ? getParameter( "IdTipoNegocio" ) : getParametroDeSistema( "TipoNegocio", "Venta" ) );
		seguimientos.initColumn( CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn( "IdSeguimiento" ) );
		seguimientos.insert(false);		
		return seguimientos.getValue( "IdSeguimiento" );
	}

	/**
	 * Same escaping as in the search popup: backslashes and single quotes are doubled, and null
	 * stays null.
	 */
	private static String escapeSqlText(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
