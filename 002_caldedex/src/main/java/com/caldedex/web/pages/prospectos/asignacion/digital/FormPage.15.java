package com.caldedex.web.pages.prospectos.asignacion.digital;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopbdc.InventariosAutosDemo;
import com.caldedex.web.common.database.sicopdb.Productos;

@SuppressWarnings("serial")
public class FormPage extends CALDEDEXCommonCodeUnified {
	private String zonaHoraria = "America/Mexico_City";
	private String idEjecutivoAsignado = "";

	private void setDatosDemostracion(Prospectos prospecto, Demostraciones demostraciones, String vin) {
		String db = getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
		String pool = getPoolNameBDC(prospecto.getValue("IdDistribuidor"));
		Productos productos = new Productos(getDatasource(pool), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
		if (getSessionBoolean("HabilitarSeminuevos")) {
			String DB = getBrandDatabase() + "inventario";
			if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado")) && "1".equals(getParametroDeSistema("Habilitar", "TipoInventario")))
				DB = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
			Inventario autosDemo = new Inventario(getDatasource(getServerPoolName()), DB);
			autosDemo.search("NoSerie='" + vin + "'");
			productos.search("IdProducto='" + autosDemo.getValue("IdProducto") + "'");
		}
		else {
			InventariosAutosDemo autosDemo = new InventariosAutosDemo(getDatasource(pool), db);
			autosDemo.search("Vin='" + vin + "'");
			productos.search("IdProducto='" + autosDemo.getValue("IdProducto") + "'");
		}
		demostraciones.setValue("IdAuto", productos.getValue("IdAuto"));
		demostraciones.setValue("IdProducto", productos.getValue("IdProducto"));
	}
	
	private boolean isBDCIntermedio(String IdDistribuidor) {
		boolean resp = false;
		ConnectionManager connection = getConnectionManager("sicopbdc");
		try {
			String query = "SELECT \n"
					+ "    a.IdBaseDeDatos AS IdDistribuidor, b.Nombre AS Distribuidor\n"
					+ "FROM\n"
					+ "    CaldedexBDC.Distribuidoresbdc a\n"
					+ "        INNER JOIN\n"
					+ "    CaldedexBDC.Distribuidores b ON (a.IdBaseDeDatos = b.IdDistribuidor)\n"
					+ "WHERE\n"
					+ "    a.IdDistribuidor = '" + IdDistribuidor + "'\n"
					+ "        AND a.Activo = 1\n"
					+ "        AND a.BDCIntermedio = 1\n"
					+ "        AND a.IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "';";
			resp = connection.executeQuery(query) && connection.next();
		}
		catch(Exception e) {
			System.out.println("isBDCIntermedio: " + e);
		}
		connection.close();
		return resp;
	}

	private String[] getDistribuidorBDCIntermedio(String IdDistribuidor) {
		String[] datos = new String[2];
		datos[0] = "";
		datos[1] = "";
		ConnectionManager connection = getConnectionManager("sicopbdc");
		try {
			String query = "SELECT \n"
					+ "    a.IdBaseDeDatos AS IdDistribuidor, b.Nombre AS Distribuidor\n"
					+ "FROM\n"
					+ "    CaldedexBDC.Distribuidoresbdc a\n"
					+ "        INNER JOIN\n"
					+ "    CaldedexBDC.Distribuidores b ON (a.IdBaseDeDatos = b.IdDistribuidor)\n"
					+ "WHERE\n"
					+ "    a.IdDistribuidor = '" + IdDistribuidor + "'\n"
							+ "        AND a.Activo = 1\n"
					+ "        AND a.BDCIntermedio = 1\n"
					+ "        AND a.IdBaseDeDatos <> '" + getSessionValue("IdDistribuidor") + "';";
			if (connection.executeQuery(query) && connection.next()) {
				datos[0] = connection.getString("IdDistribuidor");
				datos[1] = connection.getString("Distribuidor");
			}
		}
		catch(Exception e) {
			System.out.println("getDistribuidorBDCIntermedio: " + e);
		}
		connection.close();
		return datos;
	}

	private boolean existeCita(Prospectos prospecto) {
		boolean existe = false;
		String dealerDataBase = getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
		String brandDataBase = dealerDataBase.substring(0, dealerDataBase.length() - 3);
		String poolName = getPoolNameBDC(prospecto.getValue("IdDistribuidor"));
		String ConfigActividadesDataBase = "1".equals(getParametroDeSistema(poolName, dealerDataBase, brandDataBase, "Multiseguimiento", "Migrar")) ? getDealerDatabase() :  getBrandDatabase();
		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), ConfigActividadesDataBase);
		tipoActividadDetalle.search(" Cita = 1 ");
		String idsActividades = "";
		if (!tipoActividadDetalle.isEmpty()) {
			do {
				idsActividades += "'" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "'," ;
			} while (tipoActividadDetalle.moveNext());
			if (!"".equals(idsActividades)) {
				idsActividades = idsActividades.substring(0, idsActividades.length() - 1);
				Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
				seguimiento.setTimeZone(zonaHoraria);
				seguimiento.search("IdProspecto = '" + prospecto.getValue("IdProspecto") +
						"' And IdTipoActividadDetalle In (" + idsActividades + ") " +
						"And Programada >= Now() " +
						"And Year(Cumplida) = 1900;");
				existe = !seguimiento.isEmpty();
				if (existe) {
					// Actualizo el IdEjecutivo a todas las citas
					seguimiento.moveFirst();
					do {
						seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
						seguimiento.update();
					} while (seguimiento.moveNext());
					ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
					if(connectionManager.executeQuery("select IdPropietario, IdSeguimiento from " + getDealerDatabase() + ".listadeseguimientos where IdProspecto = '" + prospecto.getValue("IdProspecto") + "' and year(cumplida)=1900 And TipoActividadDetalle like '%Check list%';")) {
						while (connectionManager.next()) {
							seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
							seguimiento.search("IdSeguimiento='" + connectionManager.getString("IdSeguimiento") + "'");
							seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
							seguimiento.update();
						}
					}
					connectionManager.close();
				}
			}
		}
		return existe;
	}

	private String getPresentacionExistente(Prospectos prospecto) {
		String idSeguimiento = "";
		String dealerDataBase = getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
		String brandDataBase = dealerDataBase.substring(0, dealerDataBase.length() - 3);
		String poolName = getPoolNameBDC(prospecto.getValue("IdDistribuidor"));
		String ConfigActividadesDataBase = "1".equals(getParametroDeSistema(poolName, dealerDataBase, brandDataBase, "Multiseguimiento", "Migrar")) ? getDealerDatabase() :  getBrandDatabase();
		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), ConfigActividadesDataBase);
		tipoActividadDetalle.search(" Uso = 7 ");
		String idsActividades = "";
		if (!tipoActividadDetalle.isEmpty()) {
			do {
				idsActividades += "'" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "'," ;
			} while (tipoActividadDetalle.moveNext());
			if (!"".equals(idsActividades)) {
				idsActividades = idsActividades.substring(0, idsActividades.length() - 1);
				Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
				seguimiento.setTimeZone(zonaHoraria);
				seguimiento.search("IdProspecto = '" + prospecto.getValue("IdProspecto") +
						"' And IdTipoActividadDetalle In (" + idsActividades + ") " +
						"And Year(Cumplida) = 1900;");
				if (!seguimiento.isEmpty()) {
					idSeguimiento = seguimiento.getValue("IdSeguimiento");
					if (!"".equals(idSeguimiento)) {
						// Actualizo el IdEjecutivo a todas las presentaciones
						seguimiento.moveFirst();
						do {
							seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
							seguimiento.update();
						} while (seguimiento.moveNext());  
					}
				}
			}
		}
		return idSeguimiento;
	}

	private void addBitacoraAsignaciones(String idProspecto,
			String fechaAsignacion,
			int tipoAsignacion,
			int uso, 
			String idEjecutivoAsignacion,
			String idDistribuidorAsignacion) {
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		try {
			String query = "INSERT INTO " + getDealerDatabase() + ".BitacoraAsignaciones (IdProspecto, Registro, FechaAsignacion, TipoAsignacion, Uso, IdEjecutivo, IdEjecutivoAsignado, IdDistribuidorAsignado) \n" + 
					"VALUES ('" + idProspecto + "', " +
					"'" + getCurrentSQLDateTime() + "', " +
					"'" + fechaAsignacion + "', " + 
					tipoAsignacion + ", " + 
					uso + ", " +
					"'" + getSessionValue("IdUsuario")  + "', " +
					"'" + idEjecutivoAsignacion + "', " +
					"'" + idDistribuidorAsignacion + "');";
			connection.execute(query, false);
		}
		catch(Exception e) {
			System.out.println("setBitacoraAsignaciones: " + e);
		}
		connection.close();		
	}

	public void setIdEjecutivoAsignado(String idEjecutivoAsignado) {
		this.idEjecutivoAsignado = idEjecutivoAsignado;
	}

	public String getIdEjecutivoAsignado() {
		return idEjecutivoAsignado;
	}
}
