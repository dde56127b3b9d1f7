/*
 * Handles a valuation status submission for a prospect. The constructor reads request and session
 * values and inserts a new valuation when no IdValuacion was sent and the status is neither NV nor
 * PC. It then stores the valuation id in the session, refreshes valuation data and business-type
 * links, and maps the status code to a number. It writes that status to one or two databases and
 * finally tells the browser which page to open or redirect to. instertarSolicitud writes the new
 * row and its follow-up records and returns the generated id through idValuacionInsertada, so it
 * must run before that field is read.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class UpdateStatusPage extends FormPage{

    /**
     * Filled by instertarSolicitud with the IdValuacion the inserted row reports after insert;
     * stays empty until then.
     */
    private String idValuacionInsertada = "";

    public UpdateStatusPage( HttpServletRequest request, HttpServletResponse response )
    {
    	
    	super( request, response );
    	
    	// get session parameters from prev page
    	boolean b=false, ban=false;
    	String IdValuacion          = getParameter( "IdValuacion" );
    	String IdTipoNegocio        = getParameter( "IdTipoNegocio" );
    	String status         		= getParameter( "StatusValuacion" );
    	String BaseDeDatos  	    = getSessionValue( "BaseDeDatos" );
    	String IdSeguimiento        = getParameter( "IdSeguimiento" );
    	String IdMarcaValuador        = getSessionValue("IdDistribuidor");
    	    	
    	ConnectionManager command = getConnectionManager( getServerPoolName());
        Prospectos prospecto = new Prospectos( getDatasource( getServerPoolName() ), getDealerDatabase() );
        // The prospect is loaded early because its full name titles the desktop pages opened below
        // and the object is passed to updateDatosVauacion and saveProspectosTiposNegocioValuacion.
        prospecto.search( "IdProspecto='" + escapeLiteral( getParameter( "IdProspecto" ) ) + "'");
        new ProspectosTipoDeNegocio( getDatasource( getServerPoolName() ), getDealerDatabase() );
        
    	//si no hay idvaluacion para actualizar 	
    	if ( ( "".equals( getParameter("IdValuacion") ) && ( !"NV".equals( status) && !"PC".equals( status) ) ) ){
            
    		// If the insert reports failure, IdValuacion keeps the empty request value, and
    		// updateProspecto still runs.
    		if( instertarSolicitud() ){
    			IdValuacion = idValuacionInsertada;
    		}
            updateProspecto();
    	}    	              		      	
    	
    	// IdValuacion is stored as it came in the request, or as the id of the row just inserted
    	// above.
    	request.getSession().setAttribute("IdValuacionSession", IdValuacion);
    	request.getSession().setAttribute("BanderaValuador", "Valuador");                
        
        // The first three characters of IdProspecto are compared with the session IdMarca; a match
        // sets ban, which enables the same writes as HabilitarSeminuevos. An IdProspecto shorter
        // than three characters makes substring throw StringIndexOutOfBoundsException.
        if (getParameter("IdProspecto").substring(0, 3).equals(getSessionValue("IdMarca"))) 
    	{
           ban = true;
    	}
        if (getSessionBoolean("HabilitarSeminuevos")||ban)
        {
          updateDatosVauacion(IdValuacion, prospecto);			                        
        }			  
			  
        // Business-type records are written only when getProspectosTipoNegocio returns empty for
        // this prospect and valuation. The optional first save targets the database derived from
        // the prospect id and its pool, and the second always passes empty pool and database
        // names.
        if ("".equals( getProspectosTipoNegocio(getParameter("IdProspecto"),IdValuacion))) 
        {
          if (getSessionBoolean("HabilitarSeminuevos") || ban) //se guarda registro en seminuevos
          {
            saveProspectosTiposNegocioValuacion(prospecto,null,IdTipoNegocio,IdValuacion, getPoolName(getBaseDeDatos(getParameter("IdProspecto"))), getBaseDeDatos(getParameter("IdProspecto")));
          }
            //registro en isuzu u otra marca
          saveProspectosTiposNegocioValuacion(prospecto,null,IdTipoNegocio,IdValuacion, "", "");
        }  
        
        command.close();
        // IdSatatus stays 0 for any status not matched below, and that 0 is what getUpdateStatus
        // then receives.
        int IdSatatus = 0;
    	// action for update status
        if("PC".equals(status)){
            IdSatatus = 2; 
            getResponseScript().openDesktopPage(prospecto.getNombreCompleto(), getURL("seguimientos/seguimientocumplir.html?IdSeguimiento="+ getParameter("IdSeguimiento") + "&IdProspecto="+ getParameter("IdProspecto") + "&IdTipoNegocio="+ IdTipoNegocio + "&editar="+ getParameter("editar") + "&IdSatatusSession="+IdSatatus + "&a=1" ),true,false);
        }else if("EV".equals( status)){
            Valuacion valuacion = new Valuacion( getDatasource( getServerPoolName() ), getDealerDatabase() );
            valuacion.search( "IdValuacion='" + escapeLiteral( IdValuacion ) + "'");
            // b becomes true when Respuesta still holds the placeholder written by
            // instertarSolicitud at insert time; b is passed to both getUpdateStatus calls.
            if( "1900-01-01 00:00:00.0".equals( valuacion.getValue( "Respuesta" ) ) )
            {
                b = true;
            }
            IdSatatus = 3;
        }else if("STA".equals( status )){
            IdSatatus = 4;
        }else if("NSTA".equals( status )){
            IdSatatus = 5;
            // Only NSTA, CA and RE also record the numeric status in the IdSatatusSession
            // attribute, as a string; PC passes it in the URL instead, and EV and STA do not store
            // it in the session.
            request.getSession().setAttribute("IdSatatusSession", "5"); 
        }else if("CA".equals( status)){
            IdSatatus = 6;
            request.getSession().setAttribute("IdSatatusSession", "6"); 
        }else if("RE".equals( status )){
            //si se compra pero no regsitra los datos de inventario NO actualiza el status de lprospecto 
            IdSatatus = 7;
            request.getSession().setAttribute("IdSatatusSession", "7");
        }
        
        //Actualiza el Status
        if (!"PC".equals( status) && !"STA".equals( status) && !"NSTA".equals( status) && !"CA".equals( status) && !"RE".equals( status) && !"NV".equals( status))
        {
            // With a session BaseDeDatos, the status is written there and in the database looked
            // up from the session IdDistribuidor. Otherwise the first write passes the empty
            // session value and the second targets the database derived from the prospect id.
            if (!"".equals( BaseDeDatos ))
            {
            	getUpdateStatus(getParameter("IdProspecto"), BaseDeDatos, IdSatatus, IdValuacion, b);
            	getUpdateStatus(getParameter("IdProspecto"), getBaseDeDatos(IdMarcaValuador), IdSatatus, IdValuacion, b);
            }else
            {
            	getUpdateStatus(getParameter("IdProspecto"), getSessionValue( "BaseDeDatos" ), IdSatatus, IdValuacion, b);
            	getUpdateStatus(getParameter("IdProspecto"), getBaseDeDatos(getParameter("IdProspecto")), IdSatatus, IdValuacion, b);
            }
            
        }  
        // STA opens the same completion page as PC but passes status 4 and adds IdValuacion to the
        // URL.
        if( "STA".equals( status ) )
        {
            getResponseScript().openDesktopPage(prospecto.getNombreCompleto(), getURL("seguimientos/seguimientocumplir.html?IdSeguimiento="+ getParameter("IdSeguimiento") + "&IdProspecto="+ getParameter("IdProspecto") + "&IdTipoNegocio="+ IdTipoNegocio + "&editar="+ getParameter("editar") + "&IdSatatusSession="+IdSatatus + "&IdValuacion=" + IdValuacion + "&a=1" ),true,false);
        }
        // NSTA and CA show a confirmation message, then redirect to the rejection page with the
        // prospect, follow-up, valuation and business-type ids.
        if( "NSTA".equals( status ) || "CA".equals( status ) )
        {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Valuación");
            getResponseScript().addMessage( "La solicitud fue enviada correctamente." );
            getResponseScript().showMessage();
            getResponseScript().redirect(getURL("prospectos/valuacion/valuador/prospectos/rechazo.html?IdProspecto="+getParameter("IdProspecto")+"&IdSeguimiento="+IdSeguimiento+"&IdValuacion="+IdValuacion+"&IdTipoNegocio="+IdTipoNegocio));
        }
        // Only RE, NV or unmatched codes get past this test. RE opens the inventory add page and
        // NV redirects to the valuation index; any other code produces no navigation.
        if( !"PC".equals( status ) && !"EV".equals( status) && !"STA".equals( status) && !"NSTA".equals( status) && !"CA".equals( status) )
        {
            if( "RE".equals( status ) )
            {
                getResponseScript().openDesktopPage("Inventario", getURL("/catalogs/inventario/add.html?ReturnVal=InvAdd&NoSerie=" + getParameter( "NoSerie" ) + 
                        "&IdMarca="+ getParameter( "IdMarcaActual" ) + "&IdAuto=" + getParameter( "IdAutoActual" ) + "&Modelo=" + getParameter( "ModeloActual" ) + 
                        "&IdProducto=" + getParameter( "IdProductoActual" )  + "&IdColor="+ getParameter( "IdColor" ) + "&Placas=" + getParameter( "Placas" )  + 
                        "&Kilometraje="+ getParameter( "Kilometraje" ) +
                        "&PrecioOfrecido=" + getParameter( "PrecioPagar" ).replace(",", "") + "&PrecioVenta=" + getParameter( "PrecioVenta" ).replace(",", "") +
                        "&PrecioCompra=" + getParameter( "PrecioCompra" ).replace(",", "") +
                        "&IdProspecto=" + getParameter( "IdProspecto" ) + "&IdValuacion=" + IdValuacion + "&IdTipoNegocio="+ IdTipoNegocio + 
                        "&addInv=1&a=a" ) );                
            }else if( "NV".equals( status ) )
            {
                getResponseScript().redirect(getURL("prospectos/valuacion/valuador/index.html?IdProspecto=" + getParameter("IdProspecto") + "&IdTipoNegocio="+ IdTipoNegocio + "&NuevaValuacion=" + getParameter("NuevaValuacion")));
            }
        }
    }
    
    protected boolean instertarSolicitud()
    {     	
    	Valuacion valuacion = new Valuacion( getDatasource( getServerPoolName() ), getDealerDatabase() );
    	// The row is first filled from the request; the setValue calls that follow override those
    	// fields with fixed defaults or chosen request values.
    	initTableWithRequest( CommonConstants.TransactionType.Insert,new Table[] { valuacion } );
    	valuacion.setValue("IdProspecto",getParameter("IdProspecto"));
    	valuacion.setValue("Observaciones",getParameter("ObservacionesValuacion"));
    	valuacion.setValue("Solicitud",getCurrentSQLDateTime());
    	valuacion.setValue("Respuesta","1900-01-01 00:00:00");
    	valuacion.setValue("IdStatus","3");
    	valuacion.setValue("IdCondicion","0000000000");
    	valuacion.setValue("ValorMercado","0");
    	valuacion.setValue("ValorPropuesto","0");
    	valuacion.setValue("IdDistribuidorValuacion"," ");
    	valuacion.setValue("IdEjecutivoValuacion"," ");
    	valuacion.setValue("IdMarca",getSessionValue("IdMarca"));
    	valuacion.setValue("PrecioCompra", 0);
        valuacion.setValue("PrecioVenta", 0);
        valuacion.setValue("PrecioPromedioToma", 0);
        valuacion.setValue("NumeroTomasPromedio", 0);
        valuacion.setValue("DiasPromedioInventario", 0);
        valuacion.setValue("PrecioPagar", 0);
        valuacion.setValue("PrecioPactado", 0);
    	valuacion.setValue("IdMarcaAnterior","");
    	valuacion.setValue("IdAutoActual","");
    	valuacion.setValue("ModeloActual",0);
    	valuacion.setValue("IdProductoActual","");
    	valuacion.setValue("Placas","");
    	valuacion.setValue("IdCondicionMecanica","");
    	valuacion.setValue("IdColor",getParameter("IdColor"));
    	valuacion.setValue("Kilometraje",getParameter("Kilometraje"));
    	valuacion.setValue("NoSerie",getParameter("NoSerie"));
    	valuacion.setValue("Autorizado","0");   
    	valuacion.setValue("IdFormaDeToma","");
        valuacion.setValue("Cumple",0);
    	// The insert result becomes the method's return value, but the generated id is read back
    	// whether or not the insert succeeded.
    	boolean ban = valuacion.insert( false ); 
    	idValuacionInsertada = String.valueOf( valuacion.getValue( "IdValuacion" ) );
    	// With HabilitarSeminuevos, the prospect's earliest follow-up by registro gets IdProceso
    	// set to the new valuation id. If the prospect has no follow-up, IdSeguimiento stays empty
    	// and the search runs with an empty id.
    	if(getSessionBoolean("HabilitarSeminuevos"))
    	{
    	  // actualizar tabla seguimientos
         String s = "Select IdSeguimiento from " + getDealerDatabase() 
			        + ".seguimientos where IdProspecto='" + escapeLiteral( getParameter("IdProspecto") ) 
			        + "' Order by registro Asc limit 1";
      
         String IdSeguimiento = "";
         ConnectionManager command = new ConnectionManager( getServerPoolName() );
         if( command.executeQuery( s ) )
         {
            if( command.next() )
            {
            	IdSeguimiento = command.getString("IdSeguimiento");
            }
         }
         command.close();
         Seguimientos seguimientos = new Seguimientos( getDatasource( getServerPoolName()), getDealerDatabase() );
         seguimientos.search( "IdSeguimiento = '" + escapeLiteral( IdSeguimiento ) + "' and IdProspecto='" + escapeLiteral( getParameter("IdProspecto") ) + "'" );
         initTableWithRequest( CommonConstants.TransactionType.Update,new Table[] { seguimientos } );
         // IdProceso is set after initTableWithRequest, so the new valuation id replaces any
         // request value for that field.
         seguimientos.setValue( "IdProceso",valuacion.getValue( "IdValuacion" ) );
         seguimientos.update( false );
    	}
    	// A follow-up record for the new valuation is added on every call, independent of the
    	// HabilitarSeminuevos branch and of the insert result.
    	insertSeguimiento(0, valuacion.getValue( "IdValuacion" ), true);
    	return ban;
    }

    /**
     * Returns true when the prospect has at least one follow-up whose joined activity type is
     * active and whose name contains "cita". Only the presence of a first row is checked.
     */
    private boolean existeCita( String idProspecto ) {
        boolean existe = false;
        String selectCitas = "SELECT \n"
                + "    ta.IdTipoActividad,\n"
                + "    ta.Nombre,\n"
                + "    s.IdSeguimiento,\n"
                + "    s.IdTipoActividad,\n"
                + "    s.idprospecto\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".Seguimientos s\n"
                + "        LEFT JOIN\n"
                + "    " + getBrandDatabase() + ".tipoactividad ta ON s.IdTipoActividad = ta.IdTipoActividad\n"
                + "WHERE\n"
                + "    ta.Activo = '1'\n"
                + "        AND ta.Nombre LIKE '%cita%'\n"
                + "        AND s.idprospecto = '" + escapeLiteral( idProspecto ) + "';";
        ConnectionManager connectionManager = new ConnectionManager( getServerPoolName() );
        if( connectionManager.executeQuery( selectCitas ) ){
            if( connectionManager.next() ){
                existe = true;
            }
        }
        connectionManager.close();
        return existe;
    }

    /**
     * Makes a value fit inside a single-quoted SQL literal by doubling each backslash and each
     * single quote; null is returned as null. For example, it's becomes it''s and a\b becomes
     * a\\b.
     */
    private static String escapeLiteral( String value ) {
        if( value == null ) {
            return null;
        }
        return value.replace( "\\", "\\\\" ).replace( "'", "''" );
    }
}
