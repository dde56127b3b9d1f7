/*
 * Saves the edit form. After a session check it rejects more than one picture and requires all
 * eight text fields to be non-blank. It then replaces every stored parameter row of the product
 * and resizes the uploaded picture into the permanent folder. The response script shows either an
 * error, or a success message plus a redirect back to the grid with the form's filters.
 * getInsertAutoCase opens and closes both database connections, and uploadFotosAuto locates the
 * upload through TemporalId and the session user.
 */
package com.caldedex.web.pages.catalogs.autoscase;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class UpdatePage extends FormPage
{

	public UpdatePage( HttpServletRequest request, HttpServletResponse response ) 
	{
		super( request, response );
		
		if (isValidSession())
		{
			
			final String[] values = getParameterValues("RequestFileName");	
			// More than one RequestFileName means several pictures were queued. Every picture is
			// stored under the product id, so only one is accepted.
			if ( values != null && values.length > 1 ) 
			{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Catalogo de Autos");
				getResponseScript().addError( "Solo puedes agregar una imagen" );
				getResponseScript().showMessage();
			}
			else
			{
				// The blank check runs before any database work, so a rejected post leaves the
				// existing rows untouched.
				boolean ban2 =validaEspaciosEnBlanco();
				
				if(ban2){
				boolean ban = getInsertAutoCase(getParameter("IdProducto"));
				
				if(ban) 
				{	
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Catalogo de Autos Case");
					getResponseScript().addMessage("Se ha actualizado el auto correctamente.");
					getResponseScript().showMessage();
					getResponseScript().redirect("catalogs/autoscase/index.html?IdMarca=" + getParameter("IdMarca") + "&IdAuto=" + getParameter("IdAuto") + "&Modelo=" + getParameter("Modelo") );
				}
				else 
				{					
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Catalogo de Autos");
					getResponseScript().addError( "Se ha generado un error a la hora de actualizar el auto." );
					getResponseScript().showMessage();
				}
				}else{
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Catalogo de Autos");
					getResponseScript().addError( "Los campos no deben de estar vacios." );
					getResponseScript().showMessage();
				}
			}
		}
	}
	
	/**
	 * Replaces all parameter rows of the product by deleting them and then inserting twelve rows.
	 * Eight are text values from the form, and four are image paths of type Ruta; the ImagenAuto
	 * path names <IdProducto>.jpg. The inserts list their values by position (IdProducto,
	 * Parametro, Valor, type), so they depend on the table's column order. Returns true whenever
	 * the delete statement reports success.
	 */
	private boolean getInsertAutoCase(String IdProducto){
		
		boolean ban =false;
		String s="";
		ConnectionManager connection=getConnectionManager( getServerPoolName() );
		ConnectionManager insert = getConnectionManager( getServerPoolName() );
		
		// The delete runs first so the inserts do not duplicate existing rows. If the delete
		// fails, nothing is inserted and no picture is moved.
		if(connection.execute("Delete From " + getBrandDatabase() + ".documentacioncaseparametros Where IdProducto = '" + escapeSql(IdProducto) + "' ;")){
			
			insert.execute("Insert Into " + getBrandDatabase() + ".documentacioncaseparametros values ('"+escapeSql(getParameter("IdProducto"))+"','CondicionesComerciales','"+escapeSql(request.getParameter("CondicionesComerciales"))+"','Texto')", false);
			insert.execute("Insert Into " + getBrandDatabase() + ".documentacioncaseparametros values ('"+escapeSql(getParameter("IdProducto"))+"','Consideraciones','"+escapeSql(request.getParameter("Consideraciones"))+"','Texto')", false);
			insert.execute("Insert Into " + getBrandDatabase() + ".documentacioncaseparametros values ('"+escapeSql(getParameter("IdProducto"))+"','Datos','"+escapeSql(request.getParameter("Datos"))+"','Texto')", false);
			insert.execute("Insert Into " + getBrandDatabase() + ".documentacioncaseparametros values ('"+escapeSql(getParameter("IdProducto"))+"','Documento','"+escapeSql(request.getParameter("Documento"))+"','Texto')", false);
			insert.execute("Insert Into " + getBrandDatabase() + ".documentacioncaseparametros values ('"+escapeSql(getParameter("IdProducto"))+"','Motor','"+escapeSql(request.getParameter("Motor"))+"','Texto')", false);
			insert.execute("Insert Into " + getBrandDatabase() + ".documentacioncaseparametros values ('"+escapeSql(getParameter("IdProducto"))+"','NombreFirms','"+escapeSql(request.getParameter("NombreFirms"))+"','Texto')", false);
			insert.execute("Insert Into " + getBrandDatabase() + ".documentacioncaseparametros values ('"+escapeSql(getParameter("IdProducto"))+"','Performance','"+escapeSql(request.getParameter("Performance"))+"','Texto')", false);
			insert.execute("Insert Into " + getBrandDatabase() + ".documentacioncaseparametros values ('"+escapeSql(getParameter("IdProducto"))+"','Procedencia','"+escapeSql(request.getParameter("Procedencia"))+"','Texto')", false);
			insert.execute("Insert Into " + getBrandDatabase() + ".documentacioncaseparametros values ('"+escapeSql(getParameter("IdProducto"))+"','FirmaImagen','WebFiles/Pictures/DocumentacionCase/ImagenFirmaAuto1.jpg','Ruta')", false);
			insert.execute("Insert Into " + getBrandDatabase() + ".documentacioncaseparametros values ('"+escapeSql(getParameter("IdProducto"))+"','ImagenAuto','WebFiles/Pictures/DocumentacionCase/"+escapeSql(request.getParameter("IdProducto"))+".jpg','Ruta')", false);
			insert.execute("Insert Into " + getBrandDatabase() + ".documentacioncaseparametros values ('"+escapeSql(getParameter("IdProducto"))+"','ImagenFooter','WebFiles/Pictures/DocumentacionCase/ImagenFooter.png','Ruta')", false);
			insert.execute("Insert Into " + getBrandDatabase() + ".documentacioncaseparametros values ('"+escapeSql(getParameter("IdProducto"))+"','ImagenHead','WebFiles/Pictures/DocumentacionCase/ImagenHead.jpg','Ruta')", false);
			
			// The picture is handled only after the rows are written. Its outcome is reported
			// through the response script and does not change the returned value.
			uploadFotosAuto(getParameter("IdProducto"));
			
			ban=true;
		}
		
		// Both connections are closed after either branch.
		connection.close();
		insert.close();
		
		return ban;
	}
	
	/**
	 * Doubles every backslash; for example, a\b becomes a\\b.
	 */
	private String getConvertirURL(String URLoriginal){
		
		String URL="";
		for(int i=0;i<URLoriginal.length();i++){
			if(URLoriginal.charAt(i)=='\\'){
				URL=URL+"\\\\";
			}
			else{
				URL=URL+URLoriginal.charAt(i);
			}
		}
		return URL;
	}
	/**
	 * Resizes each listed upload from c:\temp\<IdUsuario>\<TemporalId>\ into the pictures folder
	 * as <idAuto>.jpg, creating that folder first. Names that fail isSafeName are skipped with an
	 * error message.
	 */
	private void uploadFotosAuto(String idAuto)
	{
		boolean temp=false;
		final String path = getRutaArchivos()+"WebFiles\\Pictures\\DocumentacionCase\\";
		final String tempPath = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\";
		final String[] values = getParameterValues("RequestFileName");
		// mkdirs returns false when the folder already exists. Its result and any exception are
		// ignored.
		try{
			File file = new File( path );
			file.mkdirs();
		}
		catch ( Exception e ) {}
		
		if ( values != null ) 
		{
			for (final String image : values) 
			{
				// Every name joined into a path is checked, including the product id that becomes
				// the target file name.
				if ( !isSafeName( image ) || !isSafeName( idAuto ) || !isSafeName( getParameter("TemporalId") ) )
				{
					getResponseScript().cleanMessage();
					getResponseScript().addError( "Error al subir la imagen." );
					continue;
				}
				File f = new File( tempPath + image ); 
				final boolean b = f.exists();
				
				// The constructor rejects more than one name, so this loop runs at most once per
				// request, and temp stays true once a file is found.
				if (b){
					temp=true;
				}
				else{
					
					f = new File( tempPath + image );
				}
				
				if(temp){
					resizeImage( tempPath + image, path + idAuto + ".jpg"  );
				}
				else{
					getResponseScript().cleanMessage();
					getResponseScript().addError( "Error al subir la imagen." );
				}
				
				
			}
		}
	}
	/**
	 * Refusing null, .., /, \ and : keeps the name a single path segment without a drive. For
	 * example, ..\x.jpg and C:x fail, while car_1.jpg passes.
	 */
	private boolean isSafeName(String name){
		return name != null && !name.contains("..") && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(':') < 0;
	}
	/**
	 * Returns false at the first of the eight text fields that is empty after trimming; for
	 * example, a Motor of three spaces fails. Each field must be present in the request, because
	 * its value is trimmed directly.
	 */
	private boolean validaEspaciosEnBlanco(){
		boolean espacio=true;
		
		if("".equals(request.getParameter("CondicionesComerciales").trim())){
			espacio=false;
		}
		else if("".equals(request.getParameter("Consideraciones").trim())){
			espacio=false;
		}
		else if("".equals(request.getParameter("Datos").trim())){
			espacio=false;
		}
		else if("".equals(request.getParameter("Documento").trim())){
			espacio=false;
		}
		else if("".equals(request.getParameter("Motor").trim())){
			espacio=false;
		}
		else if("".equals(request.getParameter("NombreFirms").trim())){
			espacio=false;
		}
		else if("".equals(request.getParameter("Performance").trim())){
			espacio=false;
		}
		else if("".equals(request.getParameter("Procedencia").trim())){
			espacio=false;
		}
		
		
		return espacio;
	}
	
}
