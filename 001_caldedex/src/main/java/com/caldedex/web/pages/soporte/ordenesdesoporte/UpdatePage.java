/*
 * Saves an edit to a support order. When Observaciones is present and the session is valid, it
 * loads the order by IdSoporte and copies the request into the order and a new action row. It then
 * recomputes the start and end timestamps from the new status, updates the order and inserts the
 * action. Next it stores uploaded files from the user's temporary folder as Base64 attachment rows
 * and deletes the local copies. The errorAdjuntos flag, set only by the attachment step, decides
 * whether the page redirects to the order list or stays on the form showing the error.
 */
package com.caldedex.web.pages.soporte.ordenesdesoporte;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoporte;
import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoporteAcciones;
import com.caldedex.web.common.database.sicopbdc.OrdenesSoporteArchivosAdjuntos;
import com.caldedex.web.pages.gmail.manager.NombresArchivosAdjunto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;

public class UpdatePage extends FormPage {

	/**
	 * Set to true only inside the catch of getCargaArchivosAdjuntos, and read once after that call
	 * to decide whether to redirect.
	 */
	private boolean errorAdjuntos = false;

	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// A missing or empty Observaciones stops the whole update and shows the required-field
		// error below; with an invalid session nothing is saved and no message is shown.
		if (getParameter("Observaciones")!=null && !getParameter("Observaciones").equals("")) {
			OrdenesDeSoporte soporte      = new OrdenesDeSoporte(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			OrdenesDeSoporteAcciones acciones = new OrdenesDeSoporteAcciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			
			if (isValidSession()) {
				// Escapar el identificador antes de armar el filtro SQL
				String idSoporteParam = getParameter("IdSoporte");
				if (idSoporteParam != null) {
					// Doubles backslashes and single quotes so the value stays inside the quoted
					// filter literal; for example O'1 becomes O''1.
					idSoporteParam = idSoporteParam.replace("\\", "\\\\").replace("'", "''");
				}
				soporte.search("IdSoporte = '"+ idSoporteParam + "'");
				acciones.setValue("IdStatus"   , id);
				
				initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { acciones, soporte } );

				soporte.setValue("Descripcion", getParameterBase64("Descripcion"));
				soporte.setValue("IdStatus", getParameter("IdStatus"));
				soporte.setValue("Observaciones", getParameter("Observaciones"));
				// Counts the edits: an order whose Acciones is 4 is saved with 5.
				soporte.setValue("Acciones", soporte.getInt("Acciones")+1);		

				// Start time rules: status 0 resets the start to the 1900-01-01 placeholder. Any
				// other status keeps the stored start unless it is empty or still holds a 1900
				// placeholder, in which case it becomes the current time. So a move from 0 to 1
				// stamps the start, and a later move from 1 to 2 keeps that first start.
				String Inicio=soporte.getValue("Inicio");
				String Final="1900-00-00 00:00:00";
				
				if (soporte.getValue("IdStatus").equals("0")) {
					Inicio="1900-01-01 00:00:00";
				} else {
					if (Inicio.isEmpty() || Inicio.contains("1900")) {
						Inicio=getCurrentSQLDateTime();
					}
				}
				
				// End time rules: statuses 2 and 3 stamp the current time and status 0 resets to
				// the 1900-01-01 placeholder. Any other status writes the initial value set above,
				// replacing any end stored earlier.
				if (soporte.getValue("IdStatus").equals("2") || soporte.getValue("IdStatus").equals("3")) {
					Final=getCurrentSQLDateTime();					
				} else {
					if (soporte.getValue("IdStatus").equals("0")) {
						Final="1900-01-01 00:00:00";					
					}
				}

				
				soporte.setValue("Inicio", Inicio);
				soporte.setValue("Fin", Final);
				
				soporte.getUpdateSentences();
				soporte.update(false);
				acciones.insert(false);

								
				// Attachments are stored after the order update and the action insert, so a
				// failure here leaves those changes saved and only sets errorAdjuntos.
				getCargaArchivosAdjuntos(soporte.getValue("IdSoporte"));
				
				// On an attachment error the page does not redirect, so the message shown by
				// getCargaArchivosAdjuntos stays visible; both other branches go to the order
				// list.
				if (errorAdjuntos) {
					// el error del archivo adjunto queda a la vista; no se sale del formulario
				} else if (getParameter("IdStatus").equals("2")) {
					
					getResponseScript().redirect("soporte/ordenesdesoporte/index.html");
					
				}else {
					
				    getResponseScript().redirect("soporte/ordenesdesoporte/index.html");	
					
				}
				
			}
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Ordenes de Soporte");
			getResponseScript().addError("Acción realizada es un dato requerido.");
			getResponseScript().showMessage();
		}
	
	}
	
	/**
	 * Builds HTML text with the ticket number and the request's Observaciones; the heading says
	 * closing when the argument equals 2 and modification otherwise.
	 */
	private String getcontent(OrdenesDeSoporte soporte, String idSoporte) {
		String content="";
		
		if (idSoporte.equals("2")) {
			content +=  "<b>Cierre ticket de soprote No. "+soporte.getValue("IdSoporte")+"</b><br/><br/>";			
			content += "Observaciones: <br/>";
			content += getParameter("Observaciones")+ "<br/><br/>";
			
		} else {
			content +=  "<b>Modificación ticket de soprote No. "+soporte.getValue("IdSoporte")+"</b><br/><br/>";	
			content += "Observaciones: <br/>";
			content += getParameter("Observaciones")+ "<br/><br/>";
		}
		
		return content;
	}

	/**
	 * Returns the eMail of the first matching user row, or an empty string when the query fails or
	 * finds no row; the connection is closed in both cases.
	 */
	private String getEmailUsuario(String IdEjecutivo) {
		
	    String email = "";
	    String s = "Select eMail from sicopdb.usuarios Where IdUsuario='"+IdEjecutivo+"';";
	    
	    ConnectionManager connection = getConnectionManager(getServerPoolName());
	    
	    if (connection.executeQuery(s)) {
	      if (connection.next()) {
	        email =  connection.getString("eMail");
	      } 
	    }
	    
	    connection.close();
	    
	    return email;
	}
	
	/**
	 * File names come from the RequestFileName request values or, failing that, from the
	 * NombresArchivosAdjunto held in the session under the same key. With neither, no file is
	 * stored, but NumArchivos is still parsed.
	 */
	void getCargaArchivosAdjuntos(String idSoporte) {

		String[] values = null;

		try{

			if(getParameterValues("RequestFileName") != null ){
				values = getParameterValues("RequestFileName");
			}else if(getSessionObjectVariable("RequestFileName") != null ){

				NombresArchivosAdjunto aa = (NombresArchivosAdjunto) getSessionObjectVariable("RequestFileName");

				String [] array = new String[ aa.size() ];
				for (int i = 0; i < aa.size(); i++) {
					array[i] = aa.getNombre(i);
				}

				values = array;
			}

			int bytesRead;
			InputStream inputStream;
			byte[] buffer = new byte[4096];
			// Attachment numbers continue after the count sent by the form: with NumArchivos 2 the
			// first stored file gets 3 and the next gets 4. A missing or non-numeric NumArchivos
			// throws here and is handled by the catch as an attachment error.
			int sizeAttach = Integer.parseInt(getParameter("NumArchivos")) + 1;
			boolean bAttach = false;

			if( values != null ){

				// Each file must resolve inside c:\temp\<IdUsuario>\<TemporalId>; names that
				// resolve elsewhere are skipped without being read or deleted.
				File userDir = new File( "c:\\temp\\" + getSessionValue("IdUsuario") );
				File baseDir = new File( "c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") );

				for (String ruta :values) {
					File f = new File( "c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\" +ruta );

					if (!isInside(userDir, baseDir) || !isInside(baseDir, f)) {
						continue;
					}

					// A name with no file behind it is not stored, but the delete below still runs
					// for it.
					if(f.exists()){

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						inputStream = new FileInputStream(f);

						while ((bytesRead = inputStream.read(buffer)) != -1) {
							baos.write(buffer, 0, bytesRead);
						}
						inputStream.close();

						byte [] imageBytes = baos.toByteArray();
						// A failed insert throws into the catch, so neither the current file nor
						// any later file in the list is deleted or stored.
						if (!insertSoporteArchivosAdjuntos(idSoporte,sizeAttach,Base64.encodeBase64String(imageBytes),ruta)) {
							throw new IOException("No se pudo insertar el archivo adjunto " + ruta);
						}
						sizeAttach++;
						bAttach = true; // Al menos uno lo guardo

					}
					f.delete(); // Eliminamos el archivo en local

				}

			}

		}catch(Exception e){
			System.out.println("error al insertar el archivo Adjunto: "+e.getMessage()) ;
			errorAdjuntos = true;
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Ordenes de Soporte");
			getResponseScript().addError("Error al insertar el archivo adjunto.");
			getResponseScript().showMessage();
		}
	
	}    
	
	/**
	 * Compares canonical paths after turning backslashes into slashes. The separator-terminated
	 * prefix keeps a sibling such as c:\temp\70 from counting as inside c:\temp\7. A name such as
	 * c:\temp\7\..\8\a resolves to c:\temp\8\a and is rejected. Both the slash-normalised and the
	 * plain canonical comparison must pass.
	 */
	private static boolean isInside(File base, File f) throws IOException {
		String basePath = new File(base.getPath().replace('\\', '/')).getCanonicalPath();
		String path = new File(f.getPath().replace('\\', '/')).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return (path.equals(basePath) || path.startsWith(prefix)) && f.getCanonicalPath().startsWith(base.getCanonicalPath());
	}

	/**
	 * Stores one attachment row, creating its database and table first when they are missing. It
	 * returns false without writing when the session is invalid, and otherwise returns the insert
	 * result.
	 */
	public boolean insertSoporteArchivosAdjuntos(String IdSoporte, int ArchivoAdjunto, String Contenido, String Nombre) {    
		boolean b = false;
		if (isValidSession()) {
			OrdenesSoporteArchivosAdjuntos ordenesSoporteArchivosAdjuntos = new  OrdenesSoporteArchivosAdjuntos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		
			if (!ordenesSoporteArchivosAdjuntos.databaseExists()) {
				ordenesSoporteArchivosAdjuntos.createDatabase();
			}
		
			if (!ordenesSoporteArchivosAdjuntos.tableExists()) {		
				ordenesSoporteArchivosAdjuntos.createTable();
			}
		
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { ordenesSoporteArchivosAdjuntos } );
					
			ordenesSoporteArchivosAdjuntos.setValue("IdSoporte",IdSoporte);
			ordenesSoporteArchivosAdjuntos.setValue("ArchivoAdjunto", ArchivoAdjunto );
			ordenesSoporteArchivosAdjuntos.setValue("Nombre", Nombre );
			ordenesSoporteArchivosAdjuntos.setValue("Contenido", Contenido );
			b = ordenesSoporteArchivosAdjuntos.insert(false);
		}		
			return b;
	}
	

}
