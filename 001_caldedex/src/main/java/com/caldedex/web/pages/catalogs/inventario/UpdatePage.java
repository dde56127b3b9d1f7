/*
 * Handles an inventory update form by choosing a path from the PublicarGuardar parameter: "2"
 * saves the record, "1" saves it and then publishes photos, and any other value uploads and
 * publishes photos without saving the record. The constructor first checks the extension of every
 * uploaded file name, and nothing runs if any check fails. getUpdateProcess rewrites the
 * per-interface ratings and checks the VIN. It then asks the middleware to accept the record, and
 * only then updates the Inventario and demo rows and uploads photos. The countFotos and
 * banTipoFoto fields carry results from that step back to the constructor's branches.
 */
package com.caldedex.web.pages.catalogs.inventario;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.seekop.mw.connections.ApiConnInventario;
import com.seekop.mw.connections.ApiConnectionToken;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopbdc.InventariosAutosDemo;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;

public class UpdatePage extends FormPage {
    
    /**
     * Set by uploadFotosTo, either inside getUpdateProcess or in the default branch; case "1"
     * publishes only when this is above zero.
     */
    private int     countFotos      = 0;  // Contador de fotos.
    /**
     * Becomes false as soon as one uploaded file name lacks an allowed extension, and all saving
     * and uploading is then skipped.
     */
    private boolean banTipoFoto     = true;
    /**
     * Keeps the middleware's reply text when that reply is not one of the two accepted success
     * messages.
     */
    private String  mensajeMw       = "";
    
    public UpdatePage(HttpServletRequest Request, HttpServletResponse Response) {
        
        super(Request, Response);
        // A null array means no files were sent, so the flag stays true; an empty name fails the
        // check, so the flag becomes false.
        String []arreglo = this.getParameterValues("RequestFileName");
        if(null != arreglo) {
            // Solo se aceptan imagenes jpeg, jpg, gif o png
            for(String cadena: arreglo) {
                // The check ignores case, so "FOTO.JPG" passes; the loop stops at the first name
                // that fails.
                if(cadena.toLowerCase().endsWith(".jpeg") || cadena.toLowerCase().endsWith(".jpg") || cadena.toLowerCase().endsWith(".gif") ||
                        cadena.toLowerCase().endsWith(".png")) {
                    
                }
                else {
                    this.banTipoFoto = false;
                    break;
                }
            }
        }
        
        // When the types are valid but PublicarGuardar is missing, the request does nothing and
        // shows no message.
        if(this.banTipoFoto && null != this.getParameter("PublicarGuardar")){
            switch(this.getParameter("PublicarGuardar")) {
                // Save only: when getUpdateProcess fails it has already shown its own error, so
                // the break skips navigation and the user stays on the form.
                case "2":{
                    if(!this.getUpdateProcess()) {
                        break;
                    }
                    if(this.isValidParameter("gadgetPublicacion")) {
                        // The return URL for the gadget page passes on the gatdgetStatus, tipo and
                        // idInterfaz parameters unchanged.
                        this.getResponseScript().navigateTo(this.getURL("gadget/status/publicacion/detalle.html?gatdgetStatus="+this.getParameter("gatdgetStatus")+"&tipo="+this.getParameter("tipo")+"&idInterfaz="+this.getParameter("idInterfaz")+"")  ,false);
                    }
                    else {
                        this.getResponseScript().navigateTo(this.getURL("catalogs/inventario/index.html"),false);
                    }
                break;}
                    
                // Save and publish: countFotos was just set by the upload inside getUpdateProcess,
                // and zero uploaded photos gives an error in place of publishing.
                case "1":{
                    boolean ban = this.getUpdateProcess();
                    if(ban) {
                        try {
                            if(this.countFotos > 0) {
                                this.getPublicarFotos(this.baseDeDatos);
                                if(this.isValidParameter("gadgetPublicacion")) {
                                    this.getResponseScript().navigateTo(this.getURL("gadget/status/publicacion/detalle.html?tipo="+this.getParameter("tipo")+"&idInterfaz="+this.getParameter("idInterfaz")+"")  ,false);
                                }
                                else {
                                    this.getResponseScript().navigateTo(this.getURL("catalogs/inventario/index.html"),false);
                                }
                            }
                            else{
                                this.getResponseScript().cleanMessage();
                                this.getResponseScript().setMessageTitle("Inventario");
                                this.getResponseScript().addError("No hay fotos asociadas al auto.");
                                this.getResponseScript().showMessage();
                            }
                        } catch (JSONException ex) {
                            Logger.getLogger(UpdatePage.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        
                    }
                break;}
                    
                // Publish only: the inventory row is not updated; photos are uploaded against the
                // IdInventario parameter and then published.
                default:
                    try {
                        this.countFotos = this.uploadFotosTo("inventario", this.baseDeDatos, this.getParameter("IdInventario"));
                        // When interfaces send cars and no photo is found for the record, its
                        // reference row is marked with Accion=2; otherwise the interface step
                        // runs.
                        if("1".equals(this.getParametroDeSistema("InventarioInterfaz", "EnviarAutos"))){
                            List<String> listaFoto = this.getFoto(this.getParameter("IdInventario"),"");
                            if(listaFoto.isEmpty()){
                                ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
                                // This path writes to getDealerDatabase(), while the same step in
                                // getUpdateProcess writes to baseDeDatos.
                                connectionManager.execute("Update "+this.getDealerDatabase()+".InventarioInterfacesReferencia Set Accion=2 Where IdInventario ='" + this.sqlLiteral(this.getParameter("IdInventario")) + "'");
                                connectionManager.close();
                            }
                            else{
                                this.getInventarioIntefaz(this.baseDeDatos);
                            }
                        }
                        this.getPublicarFotos(this.baseDeDatos);
                        if(this.isValidParameter("gadgetPublicacion")) {
                            this.getResponseScript().navigateTo(this.getURL("gadget/status/publicacion/detalle.html?tipo="+this.getParameter("tipo")+"&idInterfaz="+this.getParameter("idInterfaz")+"")  ,false);
                        }
                        else {
                            this.getResponseScript().navigateTo(this.getURL("catalogs/inventario/index.html"),false);
                        }
                    } catch (JSONException ex) {
                        Logger.getLogger(UpdatePage.class.getName()).log(Level.SEVERE, null, ex);
                    }
            }
        }
        else if(!this.banTipoFoto){
            this.getResponseScript().cleanMessage();
            this.getResponseScript().setMessageTitle("Inventario");
            this.getResponseScript().addError("Tipo de archivo incorrecto.");
            this.getResponseScript().showMessage();
        }
    }
    
    /**
     * Returns true only when the VIN check passes, the middleware accepts the record and the
     * Inventario update succeeds; each failure shows a message and returns false.
     */
    private boolean getUpdateProcess() {
        boolean ban         = false;
        Inventario      inventario      = new Inventario(this.getDatasource(this.getServerPoolName()), this.baseDeDatos);
        // Fills the Inventario table from the request parameters as an update, so the getValue
        // calls below read the submitted values.
        this.initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{inventario});
        InventariosAutosDemo autosDemo      = new InventariosAutosDemo(this.getDatasource(this.getServerPoolName()), this.getDatabaseDistribuidor());
        // Looks up the demo record by VIN, using the NoSerie parameter when present and the
        // IdInventario value when it is not.
        autosDemo.search("Vin='" + this.sqlLiteral(this.isValidParameter("NoSerie")?this.getParameter("NoSerie"):inventario.getValue("IdInventario")) + "'");
        if(this.getSessionBoolean("HabilitarSeminuevos")){
            // Old ratings are deleted and new ones inserted before the VIN check, so they are
            // rewritten even when the update is then refused.
            this.getDeleteInventarioClasificacion();
            ConnectionManager interfaces = new ConnectionManager(this.getServerPoolName());
            ConnectionManager updateInventarioCalificacion = new ConnectionManager(this.getServerPoolName());
            // Lists the interfaces that are active for the session's distributor.
            if(interfaces.executeQuery("SELECT a.IdInterfaz, a.Nombre FROM sicopdb.interfaces a, sicopdb.distribuidoresinterfaces b WHERE a.IdInterfaz=b.IdInterfaz And IdDistribuidor='" + this.sqlLiteral(this.getSessionValue("IdDistribuidor")) + "' And ActivoInterfaz<>'0'")){
				while(interfaces.next()){
					String IdInt 		= interfaces.getString("IdInterfaz");
                    interfaces.getString("Nombre");
                    // A request parameter named after an interface id carries that interface's
                    // rating id, and interfaces without such a parameter get no row.
                    if(this.isValidParameter(IdInt)){
                        String sql = "INSERT INTO "+this.baseDeDatos+".inventariocalificaciones (IdInventario, IdInterfaz, IdCalificacion) VALUES ('"+this.sqlLiteral(this.getParameter("IdInventario"))+"', '"+this.sqlLiteral(IdInt)+"', '"+this.sqlLiteral(this.getParameter(IdInt))+"');";
                        updateInventarioCalificacion.execute(sql);
                    }
                }
                updateInventarioCalificacion.close();
            }
            interfaces.close();
        }
        boolean validacionVin = this.vaildateVin();
        if(validacionVin){
            // Short-circuit order matters: the middleware is called only when file types are
            // valid, and the row is updated only after the middleware accepts it.
            if(this.banTipoFoto && this.getUpdateInventarioMw(inventario) && inventario.update()) {
                ban = true;
                this.countFotos = this.uploadFotosTo("inventario", this.baseDeDatos, inventario.getValue("IdInventario"));
                autosDemo.update();
                // Same photo check as the default branch, but here both the reference table and
                // InventarioInterfaces are set to Accion=2.
                if("1".equals(this.getParametroDeSistema("InventarioInterfaz", "EnviarAutos"))){
                    List<String> listaFoto = this.getFoto(this.getParameter("IdInventario"),"");
                    if(listaFoto.isEmpty()){
                        ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
                        connectionManager.execute("Update "+this.baseDeDatos+".InventarioInterfacesReferencia Set Accion=2 Where IdInventario ='" + this.sqlLiteral(this.getParameter("IdInventario")) + "'");
                        connectionManager.execute("Update "+this.baseDeDatos+".InventarioInterfaces Set Accion=2 Where IdInventario ='" + this.sqlLiteral(this.getParameter("IdInventario")) + "'");
                        connectionManager.close();
                    }
                    else{
                        this.getInventarioIntefaz(this.baseDeDatos);
                    }
                }
            }
            else if(!this.banTipoFoto){
                this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle("Inventario");
                this.getResponseScript().addError("Tipo de archivo incorrecto.");
                this.getResponseScript().showMessage();
            }
            else {
                this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle("Inventario");
                this.getResponseScript().addError("Error al procesar la solicitud.");
                this.getResponseScript().showMessage();
            }
        }
        else {
            this.getResponseScript().cleanMessage();
            this.getResponseScript().setMessageTitle("Inventario");
            this.getResponseScript().addError("El VIN debe de contener 17 caracteres.");
            this.getResponseScript().showMessage();
        }
        return ban;
    }
    
    /**
     * Returns true without any remote call unless the InventarioMiddleware flag is "1"; otherwise
     * it gets a token from the key, secret and distributor, then sends the record.
     */
    private boolean getUpdateInventarioMw(Inventario inventario){
        boolean ban = true;
        if("1".equals(this.getParametroDeSistema("Habilitar", "InventarioMiddleware"))){
            String url = this.getParametroDeSistema("ApiMiddleware", "Token");
            String apiKey = this.getParametroDeSistema("ApiMiddleware", "APIKeyGlobal");
            String ApiSecret = this.getParametroDeSistema("ApiMiddleware", "APISecretGlobal");
            String idDistribuidor = this.getSessionValue("IdDistribuidor");            
            ApiConnectionToken connectionApi = new ApiConnectionToken(apiKey, ApiSecret, idDistribuidor, url);
            String token = connectionApi.getToken();
            String urlApi = this.getParametroDeSistema("ApiMiddleware", "Inventario");
			// The brand comes from the request when multi-brand or used-car mode is on, and from
			// the session otherwise. The first ten characters of getFechaProgramada(true) are
			// used, so a shorter value makes substring throw.
			ApiConnInventario apiConnInventario = new ApiConnInventario(token, urlApi, inventario.getValue("NoSerie"), inventario.getValue("NoSerie"), (this.getSessionBoolean("HabilitarSeminuevos") ? "S" : "N"), 
				inventario.getValue("Modelo"), (this.getSessionBoolean("HabilitarMultimarca") || this.getSessionBoolean("HabilitarSeminuevos") ? this.getParameter("IdMarca") : this.getSessionValue("IdMarca")), 
				this.getParameter("IdAuto"), this.getParameter("IdProducto"), (this.isValidParameter("IdColor") ? this.getParameter("IdColor") : " "), (this.isValidParameter("IdColorInterior") ? this.getParameter("IdColorInterior") : " "),  
				inventario.getValue("Kilometraje"), this.getSessionValue("IdBaseDeDatos"), this.getFechaProgramada(true).substring(0, 10), (this.getSessionBoolean("HabilitarSeminuevos") ? "S" : "N"), "0", 
				"1900-01-01", "0", "0", "0", "0", inventario.getValue("NoMotor"), inventario.getValue("NoInventario"), inventario.getValue("IdOrigen"), inventario.getValue("Ubicacion"),
				("1".equals(inventario.getValue("Demo")) ? "true" : "false"), inventario.getValue("Observaciones"), inventario.getValue("Llaves"), inventario.getValue("Entrega"), inventario.getValue("Factura"), 
				"", inventario.getValue("Placas"), inventario.getValue("UltimaVerificacion"), inventario.getValue("CostoFinanciero"), "", "", "", "", "", "", "", "", "", "", "", "", "", "", " ", "", " ", "", "", "", "", "", "", "", "", "", "", "0", "", "1900-01-01 00:00:00", this.getFechaProgramada(true), this.getFechaProgramada(true), "", "true", "0");
            // Success is an exact match with one of two reply strings, so a null reply or one with
            // different text counts as failure.
            ban = "Registro agregado correctamente".equals(apiConnInventario.getMessage()) || "Registro actualizado correctamente".equals(apiConnInventario.getMessage());
            if(!ban){
                this.mensajeMw = apiConnInventario.getMessage();
            }
        }
        return ban;
    }
    
    /**
     * Removes every rating row for the IdInventario parameter so that getUpdateProcess can insert
     * the new set.
     */
    private void getDeleteInventarioClasificacion(){
        ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
        connectionManager.execute("Delete From "+this.baseDeDatos+".inventariocalificaciones Where IdInventario='" + this.sqlLiteral(this.getParameter("IdInventario")) + "'");
        connectionManager.close();
    }
	
	/**
	 * Returns the IdEquivalencia of the first matching row for the distributor and the fixed
	 * provider code, or an empty string when the query fails or finds no row.
	 */
	private String buscarDistribuidorEquivalencia(String idDistribuidor){
		String idEncontrado = "";
		String sql = "SELECT \n" +
		"    IdEquivalencia\n" +
		"FROM\n" +
		"    sicopdb.distribuidoresequivalencias\n" +
		"WHERE\n" +
		"    IdDistribuidor = '"+this.sqlLiteral(idDistribuidor)+"'\n" +
		"        AND idProveedor = 'BYD';";
		ConnectionManager cm = new ConnectionManager(this.getServerPoolName());
		if(cm.executeQuery(sql)){
			if(cm.next()){
				idEncontrado = cm.getString("IdEquivalencia");
			}
		}
		if(cm != null){
			cm.close();
		}
		return idEncontrado;
	}
    
    /**
     * Doubles backslashes and single quotes for use inside quoted SQL, so O'Neil\ becomes
     * O''Neil\\; null stays null.
     */
    private String sqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
