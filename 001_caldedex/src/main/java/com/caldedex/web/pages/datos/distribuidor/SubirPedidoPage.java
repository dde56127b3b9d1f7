/*
 * Handles the same distributor save as the fleet-sheet submit: it stages submitted fields on the
 * session's distributor, resets OmitirQuejasUrgentes to 0 for every user of the session's
 * IdBaseDeDatos, re-marks each user listed in QuejasUrgentesRelation, and saves the distributor,
 * all only for a valid session. Unlike that page, it ends by calling initFormPedido in update
 * mode. setDistribuidor only assigns values; persistence happens in the constructor's update
 * calls.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Usuarios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SubirPedidoPage extends FormPage{

	public SubirPedidoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);
		Distribuidores objDistribuidores = new Distribuidores( this.getDatasource(getServerPoolName()),"sicopdb" );
		Usuarios objUsuarios = new Usuarios( this.getDatasource(getServerPoolName()),"sicopdb" );
		// The distributor must be loaded by search before setDistribuidor runs, so that columns
		// without a valid parameter keep their stored values when the record is saved.
		objDistribuidores.search( "IdDistribuidor = '" + this.getSessionValue( "IdDistribuidor" ) + "'" );
		setDistribuidor( objDistribuidores );
	    
		// Opened before the session check and closed after it on every path. It is used solely for
		// the bulk reset statement.
		ConnectionManager cn = new ConnectionManager( getServerPoolName() ); 
		
		/* Se resetea el check "Omitir en envios de quejas urgentes" en todos los usuarios de un taller*/
		
		if( this.isValidSession() )
		{
			// The bulk reset must precede the per-user marking; otherwise users removed from the
			// submitted list would keep their old flag of 1. A false result from execute skips
			// both the user loop and the distributor save.
			if( cn.execute( "Update sicopdb.usuarios set OmitirQuejasUrgentes = "
					+ "0 Where "+ "IdBaseDeDatos = '" + this.getSessionValue( "IdBaseDeDatos" ) + "'" ) )
			{
				/* Si existe uno o varios elementos en la lista, se omiten quejas para enviar a esos usuarios*/
				if( this.isValidParameters( "QuejasUrgentesRelation" ))
				{
					String[] datos = getParameterValues( "QuejasUrgentesRelation" );
					// Each listed id gets its own search, setValue and update on the shared
					// Usuarios object, so one failed lookup does not stop later ids from being
					// processed.
					for ( int i = 0; i < datos.length; i++)
					{
						// Escaping order is backslashes, then single quotes. For example, x'y
						// becomes x''y inside the quoted condition.
						objUsuarios.search( "IdUsuario = '" + datos [ i ].replace( "\\", "\\\\" ).replace( "'", "''" ) + "'" ); 	
						objUsuarios.setValue( "OmitirQuejasUrgentes", "1" );	
						objUsuarios.getUpdateSentences();
						objUsuarios.update( false );	
					}
				}
				// Runs inside the successful-reset branch, after the loop, so the distributor is
				// saved once per request.
				objDistribuidores.getUpdateSentences();
				objDistribuidores.update( false );
			}
		}
		cn.close();		
		// Called on every path, including an invalid session or a failed save.
		initFormPedido( CommonConstants.TransactionType.Update );
	}
		
	/**
	 * Sets the audit columns unconditionally from the session user and getCurrentSQLDate. Every
	 * other column changes only when isValidParameter accepts the request parameter of the same
	 * name, which leaves the loaded value otherwise.
	 */
	private void setDistribuidor( Distribuidores obj )
	{
		
		obj.setValue("IdModificado",this.getSessionValue( "IdUsuario" ));
		obj.setValue("Modificado",getCurrentSQLDate());
	    
	    //---------------------------TAB 1 INFO GENERAL----------------------------
	    
	    if( this.isValidParameter( "IdAdministrador" ) )
	    	obj.setValue("IdAdministrador", this.getParameter("IdAdministrador"));
	    if( this.isValidParameter( "IdEjecutivoPozo" ) )
	    	obj.setValue("IdEjecutivoPozo", this.getParameter("IdEjecutivoPozo"));
	    if( this.isValidParameter( "DiasPozo" ) )
	    	obj.setValue("DiasPozo", this.getParameter("DiasPozo"));
	    if( this.isValidParameter( "DiasPozoGracia" ) )
	    	obj.setValue("DiasPozoGracia", this.getParameter("DiasPozoGracia"));
	    if( this.isValidParameter( "PozoActivo" ) )
	    	obj.setValue("PozoActivo", this.getParameter("PozoActivo"));
	    if( this.isValidParameter( "eMailRemitente" ) )
	    	obj.setValue("eMailRemitente", this.getParameter("eMailRemitente"));
	    if( this.isValidParameter( "eMailUser" ) )
	    	obj.setValue("eMailUser", this.getParameter("eMailUser"));
	    if( this.isValidParameter( "eMailPassword") )
	    	obj.setValue("eMailPassword", this.getParameter("eMailPassword"));
	    if( this.isValidParameter( "Licencia") )
	    	obj.setValue("Licencia", this.getParameter("Licencia"));
	    if( this.isValidParameter( "EmailEjecutivoResponsable" ) )
	    	obj.setValue("EmailEjecutivoResponsable", this.getParameter("EmailEjecutivoResponsable"));
	    
	    //---------------------------------------TAB 2 CONTACTO--------------------------------
	    if( this.isValidParameter( "Calle" ) )
	    	obj.setValue("Calle", this.getParameter("Calle"));
	    if( this.isValidParameter( "Colonia" ) )
	    	obj.setValue("Colonia", this.getParameter("Colonia"));
	    if( this.isValidParameter( "CodigoPostal" ) )
	    	obj.setValue("CodigoPostal", this.getParameter("CodigoPostal"));
	    if( this.isValidParameter( "Delegacion" ) )
	    	obj.setValue("Delegacion", this.getParameter("Delegacion"));
	    if( this.isValidParameter( "Lada" ) )
	    	obj.setValue("Lada", this.getParameter("Lada"));
	    if( this.isValidParameter( "Telefonos" ) )
	    	obj.setValue("Telefonos", this.getParameter("Telefonos"));
	    if( this.isValidParameter( "PaginaWEB" ) )
	    	obj.setValue("PaginaWEB", this.getParameter("PaginaWEB"));
	    if( this.isValidParameter( "PaginaWEBCotizador" ) )
	    	obj.setValue("PaginaWEBCotizador", this.getParameter("PaginaWEBCotizador"));
	    if( this.isValidParameter( "ServidorPOP" ) )
	    	obj.setValue("ServidorPOP", this.getParameter("ServidorPOP"));
	    if( this.isValidParameter( "PuertoPOP" ) )
	    	obj.setValue("PuertoPOP", this.getParameter("PuertoPOP"));
	    if( this.isValidParameter( "ServidorSMTP" ) )
	    	obj.setValue("ServidorSMTP", this.getParameter("ServidorSMTP"));
	    if( this.isValidParameter( "PuertoSMTP" ) )
	    	obj.setValue("PuertoSMTP", this.getParameter("PuertoSMTP"));
	    
	    //---------------------------------------TAB 3 OPCIONES----------------------
	    if( this.isValidParameter( "ProspectosSinAtender" ) )
	    	obj.setValue("ProspectosSinAtender", this.getParameter("ProspectosSinAtender"));  
	}//Fin de setDistribuidor

}//Fin de la clase
