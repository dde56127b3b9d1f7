/*
 * Saves a new car. After rejecting more than one image name, it fills Autos and
 * UnidadesDeNegocioAutos from the request and links the car to each active business unit. It then
 * stamps the audit fields, copies the uploaded image into place and finally inserts the car. The
 * unit links and the image are written before the car insert runs.
 */
package com.caldedex.web.pages.catalogs.autos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.UnidadesDeNegocioAutos;
import com.caldedex.web.common.database.sicopdb.Autos;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

	/**
	 * Constructor
	 */
	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		String[] files = this.getParameterValues("RequestFileName");
		// The form allows one image, so two or more names end the request with an error before any
		// table is built.
		if(files!=null && files.length>1){
			this.getResponseScript().cleanMessage();
			this.getResponseScript().setMessageTitle(this.appTitle);
			this.getResponseScript().addError("Solo puedes agregar una imagen");
			this.getResponseScript().showMessage();
			return;
		}
		Autos oAutos = new Autos(this.getDatasource(this.getServerPoolName()), this.getCorporateCatalogsSeminuevos());
		// The unit links go to the brand database, while the car goes to the corporate seminuevos
		// catalog; both use the server pool.
		UnidadesDeNegocioAutos oUnidades = new UnidadesDeNegocioAutos(this.getDatasource(this.getServerPoolName()), this.getBrandDatabase());

		this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{oAutos, oUnidades});

		if (this.isValidSession()) {
			
			ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
			
			// Extraemos las unidades
			String oSQL = "Select IdUnidad from " + this.getBrandDatabase() + ".unidadesdenegocio where activo <> 0";
			
			// The query keeps units whose activo flag is anything but zero.
			if(connection.executeQuery(oSQL)){
				
				// One table object is reused: IdUnidad changes on each pass while IdAuto stays the
				// request's value, so three active units give three link rows.
				while(connection.next()){
					
					// Unidad de negocio por auto
					oUnidades.setValue("IdUnidad", connection.getString("IdUnidad"));
					oUnidades.setValue("IdAuto", oAutos.getValue("IdAuto"));
					oUnidades.getInsertSentences();
					oUnidades.insert();
					
				}
				
			}

			// Registro and Modificado get the same timestamp, and both user fields get the session
			// IdUsuario.
			oAutos.setValue("Registro", this.getCurrentSQLDateTime());
			oAutos.setValue("IdCreado", this.getSessionValue("IdUsuario"));
			oAutos.setValue("Modificado", this.getCurrentSQLDateTime());
			oAutos.setValue("IdModificado", this.getSessionValue("IdUsuario"));
			// The photo is copied next using the IdAuto already taken from the request, before the
			// insert is attempted.
			oAutos.getInsertSentences();

			// Subimos la foto del auto
			this.uploadFotosAuto(oAutos.getValue("IdAuto"));

			if (oAutos.insert()) {

				this.getResponseScript().cleanMessage();
				this.getResponseScript().setMessageTitle(this.appTitle);
				this.getResponseScript().addMessage("Se ha insertado el auto correctamente.");
				this.getResponseScript().showMessage();
				this.getResponseScript().redirect("catalogs/autos/index.html");

			}
			else {

				this.getResponseScript().cleanMessage();
				this.getResponseScript().setMessageTitle(this.appTitle);
				this.getResponseScript().addError("Se ha generado un error a la hora de insertar el auto.");
				this.getResponseScript().showMessage();

			}

		}

	}
	
	/**
	 * Copies the uploaded image through resizeImage from c:\temp\<IdUsuario>\<TemporalId>\ to
	 * <idAuto>.png in the brand's lineas folder. For example, user 7, TemporalId 123 and file
	 * a.jpg read c:\temp\7\123\a.jpg. With no file names nothing is copied. A TemporalId that
	 * fails isPlainName stops the copy with an error, and a bad file name is skipped with an
	 * error.
	 */
	private void uploadFotosAuto(String idAuto){
		
		boolean temp = false;
		
		String path = this.getRutaArchivos() + "WebFiles\\Pictures\\" + this.getSessionValue("Marca") + "\\lineas\\";
		String tempPath = "c:\\temp\\" + this.getSessionValue("IdUsuario") + "\\" + this.getParameter("TemporalId") + "\\";

		String[] files = this.getParameterValues("RequestFileName");

		try{
			File file = new File(path);
			file.mkdirs();
		}
		catch(Exception e){}
		

		// Recorremos los archivos
		if (files != null) {

			if (!isPlainName(this.getParameter("TemporalId"))) {
				this.getResponseScript().cleanMessage();
				this.getResponseScript().addError("Error al subir la imagen.");
				return;
			}

			for (String image : files) {

				if (!isPlainName(image)) {
					this.getResponseScript().cleanMessage();
					this.getResponseScript().addError("Error al subir la imagen.");
					continue;
				}

				File f = new File(tempPath + image);

				boolean b = f.exists();

				if (b) {
					temp = true;
				}
				else
					f = new File(tempPath + image);
				
				if(temp) {
					resizeImage(tempPath + image, path + idAuto + ".png");
				}
				else {
					this.getResponseScript().cleanMessage();
					this.getResponseScript().addError("Error al subir la imagen.");
				}
			}
		}

	}

}
