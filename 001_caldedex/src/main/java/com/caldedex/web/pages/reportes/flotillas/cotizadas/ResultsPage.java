/*
 * Builds a table of quoted fleet deals and writes it into the page container named by
 * ResponseContainerId. A dealer-database stored procedure is called with the user, a date range,
 * an optional executive and the sale type. Each returned row is enriched by looking up its status,
 * product of interest, car, brand, fleet prospect, prospect and executive by id. A row is shown
 * only when tipoFlotaFiltro is present and either equals the row's Tipo or is "T", and the
 * activity and brand filters can narrow the rows further. Errors are registered rather than
 * thrown, and whatever the table holds is still sent.
 */
package com.caldedex.web.pages.reportes.flotillas.cotizadas;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosFlotillas;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage {
	public ResultsPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		TableView view = getResultsTable();
		
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
		
			try {
				String inicio = "";
				// Year, month and day parameters are joined with hyphens exactly as received, with
				// no padding or validation here.
				inicio = getParameter("FechaInicioYear") + "-" + getParameter("FechaInicioMonth") + "-" + getParameter("FechaInicioDay") + "";
				
				String fin = "";
				fin = getParameter("FechaFinYear") + "-" + getParameter("FechaFinMonth") + "-" + getParameter("FechaFinDay") + "";
				// When no executive is selected, an empty string is passed, so the procedure
				// receives a value in every position.
				String ejecutivoV = isValidParameter("IdExecutive") ? getParameter("IdExecutive") : "";
				// The sale type is a system parameter, with "Flotillas" as the default when it is
				// not configured.
				String tipoDeVenta = getParametroDeSistema("TipoDeVenta", "Flotillas");			
				// The procedure's five arguments are, in order: user id from the session, start
				// date, end date, executive and sale type.
				String query = "Call " + this.getDealerDatabase() + ".CalcularFlotillasCotizadasNR(";
	
				query += "'" + getSessionValue("IdUsuario") + "',";
				query += "'" + escapeSql(inicio) + "',";
				query += "'" + escapeSql(fin) + "', ";
				query += "'" + escapeSql(ejecutivoV) + "',";
				query += "'" + tipoDeVenta + "') ";
				
				// Rows are read only when executeQuery returns true; otherwise the table stays
				// empty.
				if (connection.executeQuery(query)) {
					while (connection.next()) {
	
						// One Status instance is reused for all rows, so it is searched again for
						// each row's IdStatus before its Nombre is read below.
						status.search("IdStatus='" + connection.getString("IdStatus") + "'");
	
						ProspectosTipoProductoDeInteres productoInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
						productoInteres.search("IdProceso='" + connection.getString("IdProceso") + "'");
	
						// The car id comes from the product-of-interest record found just above,
						// not from the procedure row, so that search must run first.
						Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
						autos.search(" IdAuto = '" + productoInteres.getValue("IdAuto") + "' ");
	
						Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
						marcas.search("IdMarca='" + autos.getValue("IdMarca") + "'");
	
						Productos producto = new Productos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
						// This search takes the brand from the car record and the IdAuto from the
						// procedure row.
						producto.search("IdMarca='" + autos.getValue("IdMarca") + "' and IdAuto='" + connection.getString("IdAuto") + "'");
						
						ProspectosFlotillas prospectoFlotilla = new ProspectosFlotillas(getDatasource(getServerPoolName()), getDealerDatabase());
						prospectoFlotilla.search("IdProspecto='" + connection.getString("IdProspecto") + "'");
	
						Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
						prospecto.search("IdProspecto='" + connection.getString("IdProspecto") + "'");
	
						Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
						ejecutivo.search("IdEjecutivo = '" + connection.getString("IdPropietario") + "'");
						// When tipoFlotaFiltro is absent, no row is added at all; a value of "T"
						// accepts every Tipo.
						if(isValidParameter("tipoFlotaFiltro") && (getParameter("tipoFlotaFiltro").equals(connection.getString("Tipo")) || 
								getParameter("tipoFlotaFiltro").equals("T") )){
							// Si los filtros de empresa o marca no estan definidos regresamos todo
							if(!isValidParameter("IdActividadEmpresa") && !isValidParameter("IdMarca")){
								// Every row that passes the type filter gets these thirteen cells,
								// added in column order after addRow.
								view.addRow();
								view.setValue(ejecutivo.getNombreCompleto());
								view.setValue(connection.getString("Fecha"));
								view.setValue(prospecto.getValue("Empresa"));
								view.setValue(getActividadEmpresa(prospectoFlotilla.getValue("IdActividadEmpresa")));
								view.setValue(getTipoClienteEmpresa(prospectoFlotilla.getValue("IdTipoFlota")));
								
								// For Tipo "N", the brand comes from the car record; for other
								// types, it comes from proposal "1" of the process.
								view.setValue(connection.getString("Tipo").equals("N")?marcas.getValue("Nombre"):getMarcaPropuesta(connection.getString("IdProceso"), "1"));
								view.setValue(connection.getString("Tipo").equals("N")?getAutosPropuestaN(connection.getString("IdProceso")):getAutosPropuesta(connection.getString("IdProceso"), "1"));							
								
								view.setValue(getAutosPropuesta(connection.getString("IdProceso"), "2"));
								view.setValue(getAutosPropuesta(connection.getString("IdProceso"), "3"));
	
								// Quoted quantity uses the "N" variant for Tipo "N" and the
								// general one otherwise, keyed by IdProceso.
								view.setValue(connection.getString("Tipo").equals("N")?getUnidadesCotizadasN(connection.getString("IdProceso")):getUnidadesCotizadas(connection.getString("IdProceso")));//Cantidad
								view.setValue(status.getValue("Nombre"));
								view.setValue(getCierreRenovacion(prospectoFlotilla.getValue("Idprospecto")));
								// Sold units are computed from both process and prospect ids and
								// converted to text with String.valueOf.
								view.setValue(connection.getString("Tipo").equals("N")?String.valueOf(getUnidadesVendidasN(connection.getString("IdProceso"), connection.getString("IdProspecto"))):String.valueOf(getUnidadesVendidas(connection.getString("IdProceso"), connection.getString("IdProspecto"))));
								
							}
							// Si se ingreso el filtro de empresa o de marca, regresamos solo los registros
							// que cumplan con alguno de los criterios seleccionados
							else if(prospectoFlotilla.search("IdProspecto='" + connection.getString("IdProspecto") + "'") &&(prospectoFlotilla.getValue("IdActividadEmpresa").equals(getParameter("IdActividadEmpresa")) ||
									getParameter("IdMarca").equals(autos.getValue("IdMarca")))){
	
								// A match on either the activity or the brand filter is enough to
								// include the row, and the same thirteen cells are written as in
								// the unfiltered branch.
								view.addRow();
								view.setValue(ejecutivo.getNombreCompleto());
								view.setValue(connection.getString("Fecha"));
								view.setValue(prospecto.getValue("Empresa"));
								view.setValue(getActividadEmpresa(prospectoFlotilla.getValue("IdActividadEmpresa")));
								view.setValue(getTipoClienteEmpresa(prospectoFlotilla.getValue("IdTipoFlota")));
								
								view.setValue(connection.getString("Tipo").equals("N")?marcas.getValue("Nombre"):getMarcaPropuesta(connection.getString("IdProceso"), "1"));
								view.setValue(connection.getString("Tipo").equals("N")?getAutosPropuestaN(connection.getString("IdProceso")):getAutosPropuesta(connection.getString("IdProceso"), "1"));
								view.setValue(getAutosPropuesta(connection.getString("IdProceso"), "2"));
								view.setValue(getAutosPropuesta(connection.getString("IdProceso"), "3"));
	
								view.setValue(connection.getString("Tipo").equals("N")?getUnidadesCotizadasN(connection.getString("IdProceso")):getUnidadesCotizadas(connection.getString("IdProceso")));//Cantidad
								view.setValue(status.getValue("Nombre"));
								view.setValue(getCierreRenovacion(prospectoFlotilla.getValue("Idprospecto")));
								view.setValue(connection.getString("Tipo").equals("N")?String.valueOf(getUnidadesVendidasN(connection.getString("IdProceso"), connection.getString("IdProspecto"))):String.valueOf(getUnidadesVendidas(connection.getString("IdProceso"), connection.getString("IdProspecto"))));
							}	
						}
					}
				}
			}catch(Exception e){
				// Catching here lets connection.close still run after a failure in the query or
				// while reading rows.
				registerError("", e);
			}	
			connection.close();
		}catch(Exception e){
			registerError("", e);
		}
		// The container is cleared before the new table is set, so rows from an earlier search do
		// not remain.
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), view.getContent());
	}

	// Escapa diagonales invertidas y comillas simples para usar el valor dentro de una cadena SQL
	private static String escapeSql(String value) {
		// A null value is passed through unchanged.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled and each single quote is doubled, so O'Brien\x becomes
		// O''Brien\\x.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
