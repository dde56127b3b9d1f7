/*
 * Cancels a sale when the session is valid. It then shows a success message and redirects to the
 * index, or shows an error. CancelarVenta first reads the sale, its prospect and the prospect's
 * business-type row. It then runs a chain: delete the linked follow-ups, delete the sale here and
 * in sibling databases, and delete the post-sale follow-ups. Only after those three steps does it
 * reset statuses, log the cancellation, free the vehicle in inventory, set the close type and
 * clear products of interest. Each step opens and closes its own ConnectionManager.
 */
package com.caldedex.web.pages.cancelacion.ventas;

import FCAServices.Dispositions;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.database.sicopbdc.Servidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Cancelar Venta.
 */
public class DeletePage extends FormPage{

	public DeletePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		if(this.isValidSession()){
			if(this.CancelarVenta()){
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Cancelacion Ventas");
				getResponseScript().addMessage("La venta fue cancelada correctamente.");
				getResponseScript().showMessage();
				// The redirect sends IdEjecutivo, Inicio and Fin back to the index, so it receives
				// the same filter values that came with this request.
				getResponseScript().redirect("cancelacion/ventas/index.html?fechas=regresar"+"&IdEjecutivo="+this.getParameter("IdEjecutivo")+"&Inicio="+this.getParameter("Inicio")+"&Fin="+this.getParameter("Fin"));
			}
			else{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Cancelacion Ventas");
				getResponseScript().addError("Error al intentar cancelar la venta.");
				getResponseScript().showMessage();
			}
		}
	}
	
	
	/** Cancela la venta **/
	private boolean CancelarVenta(){
		// This only becomes true when the follow-up delete, the sale delete and the post-sale
		// delete all return true. The results of the later updates and inserts do not affect it.
		boolean respuesta = false;
		Prospectos prospecto = new Prospectos(this.getDatasource(this.getServerPoolName()),this.getDealerDatabase());
		Ventas venta = new Ventas(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
		venta.search("IdVenta = '"+escapeSql(this.getParameter("IdVenta"))+"'");
		// The prospect is found through the sale's IdProspecto. The sale must be read before
		// getDeleteVenta removes it, because Referencia and VIN are copied out of it below.
		prospecto.search("IdProspecto = '"+venta.getValue("IdProspecto")+"'");
		
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(this.getDatasource(this.getServerPoolName()),this.getDealerDatabase());
		// This matches the business-type row for the prospect's first contact. Its IdProceso is
		// used near the end to switch off the products of interest.
		tipoNegocio.search("IdProspecto='"+prospecto.getValue("IdProspecto")+"' And PrimerContacto='"+prospecto.getValue("PrimerContacto")+"'");
		
		// IdVenta and IdStatus are escaped once here and then concatenated as they are into every
		// later statement.
		String idVenta		    = escapeSql(this.getParameter("IdVenta"));
		String idStatus		    = escapeSql(this.getParameter("IdStatus"));
		String idProspecto	    = prospecto.getValue("IdProspecto");
		String primerContacto   = prospecto.getValue("PrimerContacto");
		String referencia	    = venta.getValue("Referencia");
		String VIN			    = venta.getValue("VIN");
		
		// This must run before getDeleteSeguimientosPostVenta. Its subquery finds the Seguimientos
		// ids through the seguimientospostventa rows of this sale, and deleting those rows first
		// would leave nothing to match.
		if(this.getDeleteSeguimiento(idVenta)){
			if(this.getDeleteVenta(idVenta)){

				// The BYD interface is told about the sale only when the system parameter
				// BYDINTERFAZ/HABILITAR is "1". It receives the prospect, the session
				// IdBaseDeDatos, "1" and the VIN.
				if("1".equals(this.getParametroDeSistema("BYDINTERFAZ", "HABILITAR"))){
					Dispositions d = new Dispositions();
					if("1".equals(this.getParametroDeSistema("BYDINTERFAZ", "HABILITAR")))
						d.sendBYDInterfaceSales(idProspecto, this.getSessionValue("IdBaseDeDatos"),"1",VIN);
					
				}
				
				if(this.getDeleteSeguimientosPostVenta(idVenta))
				{
				
					this.getUpdateProspecto(idStatus, primerContacto, idProspecto);

					// The session flag HabilitarSeminuevos decides the business type whose status
					// is reset: TipoNegocio/Toma when the flag is on, TipoNegocio/Venta when it is
					// off.
					if(this.getSessionBoolean("HabilitarSeminuevos"))
						this.getUpdateProspectoTipoNegocio(idStatus, this.getParametroDeSistema("TipoNegocio", "Toma"), idProspecto, primerContacto);
					else
						this.getUpdateProspectoTipoNegocio(idStatus, this.getParametroDeSistema("TipoNegocio", "Venta"), idProspecto, primerContacto);
					
					if(this.getSessionBoolean("HabilitaAutofinanciamiento"))
						this.getDeleteProspectosAutofinanciamiento(idVenta);
						
					// Besides inserting the ventascanceladas row, this also sends disposition "10"
					// through getDispositionsNissan.
					this.getInsertVentaCancelada(idVenta, referencia,prospecto);
					
					if(this.getSessionBoolean("HabilitarSeminuevos")){
						// Inventory database choice: by default the dealer database. When
						// Habilitar/InventarioUnificado is "1", a TipoInventario of "1" uses the
						// NombreInventarioGrupo parameter. A TipoInventario of "2" uses the brand
						// database plus "inventario", so brand X gives Xinventario. Any other
						// TipoInventario keeps the dealer database.
						String db = this.getDealerDatabase();
						if("1".equals(this.getParametroDeSistema("Habilitar", "InventarioUnificado"))){
							if("1".equals(this.getParametroDeSistema("Habilitar", "TipoInventario")))
								db = this.getParametroDeSistema("Obtener", "NombreInventarioGrupo");
							else if("2".equals(this.getParametroDeSistema("Habilitar", "TipoInventario")))
								db = this.getBrandDatabase()+"inventario";
						}
						this.getUpdateInventarioGrupo(VIN,db);
					}
					else
						this.getUpdateInventario(VIN);
					
					this.getUpdateTipoDeCierre(idProspecto);

					ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());					
					// IdProceso comes from the business-type row loaded before any status was
					// changed. Every product of interest in that process is set to Status 0.
					connectionManager.execute("Update "+this.getDealerDatabase()+".ProspectosTipoProductoDeInteres set Status=0 where IdProceso='"+tipoNegocio.getValue("IdProceso")+"';");
					connectionManager.close();
					
					respuesta = true;
					

					// This runs after respuesta is already true, so disposition "18" with the VIN
					// is sent only on success and cannot change the result.
					this.getDispositions(prospecto, "18",VIN);
					
				}
			}
		}// FIN DE CONDICIÓN PARA ELIMINAR EL SEGUIMIENTO
		return respuesta;
	}
	
	/** Escapa backslashes y comillas simples para usar el valor dentro de un literal SQL. **/
	private static String escapeSql(String value){
		// Doubles each backslash and each single quote, so it's\x becomes it''s\\x. Null comes
		// back unchanged.
		if(value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/** Elimina el seguimiento correspondiente a la venta que se quiere eliminar. **/
	private boolean getDeleteSeguimiento(String idVenta){
		ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
		// Deletes only the Seguimientos whose ids appear in seguimientospostventa rows for this
		// IdVenta.
		String s = "Delete From "+this.getDealerDatabase()+".Seguimientos Where IdSeguimiento In "
				 + "(Select IdSeguimiento From "+this.getDealerDatabase()+".seguimientospostventa Where IdVenta = '"+idVenta+"')";
		boolean respuesta = connectionManager.execute(s);
		connectionManager.close();
		return respuesta;
	}
	
	/**  Elimina el registro de la tabla Ventas de acuedo al ID de la venta. **/
	private boolean getDeleteVenta(String idVenta){
		ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
		String s = "Delete From "+this.getDealerDatabase()+".Ventas "
				 + " Where IdVenta = '"+idVenta+"'";
		boolean respuesta = connectionManager.execute(s);
		connectionManager.close();

		// The deletion in the sibling databases always runs, whatever the local delete returned.
		// Its outcome is not part of the returned value.
		this.getDeleteVentaBDC(idVenta);
		
		return respuesta;
	}
	
	/**  Elimina el registro de la tabla Ventas de acuedo al ID de la venta en las bases de datos distribuyentes. **/
	private void getDeleteVentaBDC(String idVenta){
		ConnectionManager cm = new ConnectionManager("sicopbdc");
		  // Finds the other databases whose IdDistribuidor is the session IdBaseDeDatos, leaving
		  // out that database itself.
		  if(cm.executeQuery("select IdBaseDeDatos from sicopbdc.DistribuidoresBDC where IdDistribuidor='" + this.getSessionValue("IdBaseDeDatos") + "' AND IdBaseDeDatos <> '"+this.getSessionValue("IdBaseDeDatos")+"';")){
		    while(cm.next()) {
		    	ConnectionManager cm1 = new ConnectionManager("sicopbdc");
				// For each sibling database this reads its server id and its schema name, and the
				// schema name is used to qualify the Ventas table.
				if(cm1.executeQuery("select IdServidor, Nombre from sicopbdc.basesdedatos where IdBaseDeDatos='" + cm.getString("IdBaseDeDatos") + "';")){
					if(cm1.next()) {
						Servidores servidores = new Servidores(this.getDatasource("sicopbdc"), "sicopbdc");
						// The matching Servidores row gives the PoolDeConexion used to reach that
						// schema's server.
						servidores.search("IdServidor='" + cm1.getString("IdServidor") + "'");
							
						String s = "Delete From "+cm1.getString("Nombre")+".Ventas "
								 + " Where IdVenta = '"+idVenta+"'";
						ConnectionManager delete = new ConnectionManager(servidores.getValue("PoolDeConexion"));
							
						delete.execute(s);
						delete.close();
					}
					
				}cm1.close();
				 
		    }
		    
		  }
		// The outer connection is closed only after all sibling rows have been processed.
		cm.close();
	}
	
	/**  Elimina el los registros de la tabla seguimientospostventa de acuedo al ID de la venta. **/
	private boolean getDeleteSeguimientosPostVenta(String idVenta){
		ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
		String s = "Delete From "+this.getDealerDatabase()+".seguimientospostventa "
				 + " Where IdVenta = '"+idVenta+"'";
		boolean respuesta = connectionManager.execute(s);
		connectionManager.close();
		return respuesta;
	}
	
	/** Actualiza el estatus del prospecto al que pertenese la venta. **/
	private boolean getUpdateProspecto(String idStatus, String PrimerContacto, String idProspecto){
		ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
		// Only IdStatus is changed. The row is chosen by IdProspecto alone.
		String s = "Update "+this.getDealerDatabase()+".prospectos"
				 + " Set IdStatus = '"+idStatus+"'"
				 + " Where IdProspecto = '"+idProspecto+"'";
		boolean respuesta = connectionManager.execute(s);
		connectionManager.close();
		return respuesta;
	}
	
	/** Regresa el IdTipoDeCierre **/
	private String getPosibilidadDeCierre(String PrimerContacto){
		String idTipoCierre = "0000000000";
		int dias = this.getDias(PrimerContacto);
		int diasAnt = 0;
		ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
		String s = "Select * From "+this.getBrandDatabase()+".tiposdecierre Where Dias <> 0 Order By Dias ";
		if(connectionManager.executeQuery(s))
		{
			while(connectionManager.next()){
				if( dias >= diasAnt && dias <= connectionManager.getInt("Dias") )
					idTipoCierre = connectionManager.getString("IdTipoDeCierre");
			}
		}
		connectionManager.close();
		return idTipoCierre;
	}
	
	/** Regresa la cantidad de dias entre la fecha actual y la indicada como parametro. **/
	private int getDias(String PrimerContacto){
		int dias = 0;
		ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
		String s = "Select  DATEDIFF(now(), '"+PrimerContacto+"') AS dias";
		if(connectionManager.executeQuery(s))
		{
			while(connectionManager.next()){
				dias = connectionManager.getInt("dias");
			}
		}
		connectionManager.close();
		return dias;
	}
	
	/** Actualiza el estatus del tipo de negocio del prospecto al que pertenese la venta. **/
	private boolean getUpdateProspectoTipoNegocio(String idStatus, String idTipoDeNegocio, String idProspecto, String PrimerContacto){
		ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
		// The match on IdTipoNegocio, IdProspecto and PrimerContacto limits the change to the
		// business-type row of this prospect's first contact.
		String s = "UPDATE "+this.getDealerDatabase()+".prospectostiponegocio"
				 + " SET IdStatus='"+idStatus+"'"
				 + " Where IdTipoNegocio='"+idTipoDeNegocio+"'"
				 + " And IdProspecto='"+idProspecto+"'"
				 + " And PrimerContacto='"+PrimerContacto+"'";
		boolean respuesta = connectionManager.execute(s);
		connectionManager.close();
		return respuesta;
	}
	
	/** Elimina el prospecto autofinanciamiento **/
	private boolean getDeleteProspectosAutofinanciamiento(String idVenta){
		ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
		String s = "Delete From "+this.getDealerDatabase()+".prospectosautofinanciamiento "
				 + "where IdVenta='"+idVenta+"'";
		boolean respuesta = connectionManager.execute(s);
		connectionManager.close();
		return respuesta;
	}
	
	/** Inserta el registro de la venta cancelada. **/
	private boolean getInsertVentaCancelada(String idVenta, String referencia, Prospectos prospecto){
		ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
		// The values are listed by position: sale id, reference, current time and session
		// IdUsuario. This relies on ventascanceladas having those four columns in that order.
		String s = "Insert Into "+this.getDealerDatabase()+".ventascanceladas values "
				 + "('"+idVenta+"','"+referencia+"',now(),'"+this.getSessionValue("IdUsuario")+"')";
		boolean respuesta = connectionManager.execute(s);
		connectionManager.close();
		this.getDispositionsNissan(prospecto, "10");
		return respuesta;
	}
	
	/** Actualiza el inventario poniendo la unidad como No vendida. **/
	private boolean getUpdateInventario(String NoSerie){
		ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
		// The unit is found by NoSerie, which the caller fills with the sale's VIN.
		String s = "Update "+this.getDealerDatabase()+".inventario "
				 + "Set Vendido = 0 "
				 + "Where NoSerie = '"+NoSerie+"'";
		boolean respuesta = connectionManager.execute(s);
		connectionManager.close();
		return respuesta;
	}
	
	/** Actualiza el inventario de unidades seminuevas poniendo la unidad como No vendida. **/
	private boolean getUpdateInventarioGrupo(String NoSerie, String db){
		ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
		// Besides clearing Vendido, this sets activo to 1 and Status to '10'. The Vendido = 1
		// condition leaves units that are already unsold untouched.
		String s = "Update "+db+".inventario "
				 + "Set Vendido = 0, activo = 1, Status = '10' "
				 + "Where NoSerie = '"+NoSerie+"' AND Vendido = 1";
		boolean respuesta = connectionManager.execute(s);
		connectionManager.close();
		return respuesta;
	}
	
	/** Actualiza el tipo de cierre del prospecto cuando se cancela la venta y se encuentra seguimientos de postventa **/
	private boolean getUpdateTipoDeCierre(String idProspecto){
		
		// The prospect is read again here, after its status was updated earlier in the chain,
		// before its close type is overwritten.
		Prospectos prospectos = new Prospectos(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
	
		prospectos.search("IdProspecto='"+ idProspecto + "'");
		
		// The new IdTipoDeCierre is the system parameter Prospectos/IdTipoDeCierre, not one
		// computed from the sale. The caller ignores the update's result.
		prospectos.setValue("IdTipoDeCierre", this.getParametroDeSistema("Prospectos", "IdTipoDeCierre"));
		
		return prospectos.update();
	}
}
