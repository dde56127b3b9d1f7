/*
 * Saves edits to an existing car. It rejects more than one image name, loads the car and overlays
 * the request values. It then stamps the modification fields, copies the uploaded image and runs
 * the update, reporting the outcome and returning to the list on success.
 */
package com.caldedex.web.pages.catalogs.autos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopdb.Autos;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {

    /**
     * Constructor
     */
    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {

        super(request, response);

        String[] files = this.getParameterValues("RequestFileName");
        // This is the same one-image rule as InsertPage, checked before the table is built.
        if(files!=null && files.length>1){
			this.getResponseScript().cleanMessage();
			this.getResponseScript().setMessageTitle(this.appTitle);
			this.getResponseScript().addError("Solo puedes agregar una imagen");
			this.getResponseScript().showMessage();
			return;
		}
        
        Autos oAutos = new Autos(this.getDatasource(this.getServerPoolName()), this.getCorporateCatalogsSeminuevos());

        // The stored row is loaded first, and initTableWithRequest then applies the request values
        // on top.
        oAutos.searchById();

        this.initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{oAutos});

        if (this.isValidSession()) {

            // Only Modificado and IdModificado are set here; Registro and IdCreado are not
            // touched.
            oAutos.setValue("Modificado", this.getCurrentSQLDateTime());
            oAutos.setValue("IdModificado", this.getSessionValue("IdUsuario"));
            oAutos.getUpdateSentences();

            // Subimos la foto del auto
			this.uploadFotosAuto(oAutos.getValue("IdAuto"));
			
            // By this point the image has already been copied, whatever the update result.
            if (oAutos.update()) {

                this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle(this.appTitle);
                this.getResponseScript().addMessage("Se ha actualizado el auto correctamente.");
                this.getResponseScript().showMessage();
                this.getResponseScript().redirect("catalogs/autos/index.html");

            } else {

                this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle(this.appTitle);
                this.getResponseScript().addError("Se ha generado un error a la hora de actualizar el auto.");
                this.getResponseScript().showMessage();

            }

        }

    }
    
    /**
     * Follows the same steps as InsertPage.uploadFotosAuto: the image in
     * c:\temp\<IdUsuario>\<TemporalId>\ goes through resizeImage to <idAuto>.png in the brand's
     * lineas folder. FormPage.getImagesGallery and ImagePage read that same path.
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

			// TemporalId becomes a folder name under c:\temp\<IdUsuario>\, so it must be a plain
			// name. If it fails, the copy ends with an error but the update still runs.
			if (!isPlainName(this.getParameter("TemporalId"))) {
				this.getResponseScript().cleanMessage();
				this.getResponseScript().addError("Error al subir la imagen.");
				return;
			}

			for (String image : files) {

				// Each file name is joined to the temp folder, so it must be plain too; a bad one
				// is skipped with an error message.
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
				
				// temp becomes true once a listed file exists in the temp folder. The target is
				// always <idAuto>.png, whatever extension was uploaded.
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
