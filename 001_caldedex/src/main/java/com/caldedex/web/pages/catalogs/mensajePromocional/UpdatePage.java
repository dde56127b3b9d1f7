package com.caldedex.web.pages.catalogs.mensajePromocional;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.sicopbdc.MensajePromocional;
import com.caldedex.web.common.database.sicopbdc.MensajePromocionalActividades;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página disparadora del evento Actualizar Mensajes Promocionales.
 *
 */
public class UpdatePage extends FormPage
{
/**
	 * Constructor.
	 *
	 * Inicializa una nueva instancia de <code>UpdatePage</code>.
	 *
	 * @param  request  Información sobre la petición html.
	 * Lista de parámetros enviados desde el cliente.
	 *
	 * @param  response  Información sobre la respuesta del html.
	 * Parámetros devueltos desde el servidor.
	 **/
public UpdatePage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        /* Inicializa la página actual para esta transacción. */
        if (isValidSession())
        {
			MensajePromocional mPromocional = new MensajePromocional( getDatasource( getServerPoolName() ) , getDealerDatabase());
			mPromocional.search("IdMensaje = '"+escapeSqlLiteral(getParameter("IdMensaje"))+"'");
			
			mPromocional.setValue("tipo", getParameter("tipo"));
			mPromocional.setValue("titulo", getParameter("titulo"));
			mPromocional.setValue("contenido_mensaje", (getParameter("contenido_correo")!=null && !getParameter("contenido_correo").isEmpty() ) ? getParameter("contenido_correo") : getParameter("contenido_mensaje"));
			mPromocional.setValue("idauto", getParameter("idAuto"));
			mPromocional.getUpdateSentences();
			boolean updated = mPromocional.update(false);
			if(updated){
				updated = updateMensajePromocionalActividades( getParameter("IdMensaje"), getParameter("IdTipoActividad"), getParameter("IdTipoActividadDetalle") , getParameter("IdStatus") );
			}
			if(updated){
				getResponseScript().cleanMessage();
	            getResponseScript().setMessageTitle("Mensajes Promocionales");
	            getResponseScript().addMessage("Se ha actualizado el Mensajes Promocionales correctamente.");
	            getResponseScript().showMessage();
	            getResponseScript().redirect("catalogs/mensajePromocional/index.html");
			}else{
				getResponseScript().cleanMessage();
	            getResponseScript().setMessageTitle("Mensajes Promocionales");
	            getResponseScript().addError("Se ha generado un error a la hora de actualizar el Mensaje Promocional.");
	            getResponseScript().showMessage();
			}
			
        }
    }
    
    /**
	 * Se encarga de modificar en la tabla MensajePromocionalActividades
	 * @param IdMensaje Identificador del Mensaje Promocional
	 * @param IdTipoActividad Identificador del tipo de actividad
	 * @param IdTipoActividadDetalle Identificador del detalle del tipo de actividad
	 * @param idStatus Identificador del estatus
	 * @return boolean
	 */
	private boolean updateMensajePromocionalActividades( String IdMensaje, String IdTipoActividad,String IdTipoActividadDetalle ,String idStatus)
{
	boolean updated = false;
	
	MensajePromocionalActividades mpa = new MensajePromocionalActividades( getDatasource( getServerPoolName() ) , getDealerDatabase());
	mpa.search( "IdMensaje = '" + escapeSqlLiteral( getParameter( "IdMensaje" ) ) + "'" );
	try
	{
		ConnectionManager connection = getConnectionManager( getServerPoolName() );
		
			String sql="Update "+getDealerDatabase()+".MensajePromocionalActividades SET IdTipoActividad='"+escapeSqlLiteral(IdTipoActividad)+"', IdTipoActividadDetalle='"+escapeSqlLiteral(IdTipoActividadDetalle)+"',idStatus='"+escapeSqlLiteral(idStatus)+"' where idmensaje='"+escapeSqlLiteral(IdMensaje)+"';";
			updated=connection.execute(sql);
		connection.close();
	}
	catch( Exception e )
	{
		this.registerError( "InsertPage.ConnectionManager", e );
	}
	
	return updated;
	}

	/**
	 * Escapa un valor para usarse dentro de una literal de texto SQL.
	 * @param value Valor a escapar
	 * @return Valor escapado
	 */
	protected static String escapeSqlLiteral( String value )
	{
		if( value == null )
			return null;
		return value.replace( "\\", "\\\\" ).replace( "'", "''" );
	}
}
