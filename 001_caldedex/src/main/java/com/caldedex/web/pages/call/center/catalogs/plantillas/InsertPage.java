/*
 * Saves a new template. It copies the request into a PlantillaseMail row, then, with a valid
 * session, sets the decoded content, creator, type, dates and active flag, and inserts the row.
 * After a successful insert it may add a PlantillasDeNoContacto row and then redirects to the
 * list; otherwise it reports an error.
 */
package com.caldedex.web.pages.call.center.catalogs.plantillas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.PlantillasDeNoContacto;
import com.caldedex.web.common.database.caldedex.distribuidor.PlantillaseMail;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		PlantillaseMail plantillas =  new PlantillaseMail(getDatasource(getServerPoolName()), getDealerDatabase()) ;
		
		// Asigna los valores proporcionados por el formulario a la tabla
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { plantillas  });
		
		Date date = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        
        // Registro gets only the date, formatted yyyy-MM-dd.
        String dateNow = dateFormat.format(date);        
		
		if(super.isValidSession()) {		
			// The posted editor content is Base64-decoded, and each [qu3stion] token is turned
			// back into ?.
			plantillas.setValue("Contenido", super.getParameterBase64("Descripcion").replace("[qu3stion]", "?"));
			plantillas.setValue("IdCreado", super.getSessionValue("IdDistribuidor"));
			plantillas.setValue("Tipo", 0);
			plantillas.setValue("Registro", dateNow);
			plantillas.setValue("IdModificado", "1900-01-01 00:00:00.0");
			plantillas.setValue("Activo", 1);	
			// IdMarca and IdDistribuidor take the select values, which may be the 000 and 000000
			// no-selection options.
			plantillas.setValue("IdMarca", super.getParameter("CatalogoMarcasDiv"));
			plantillas.setValue("IdDistribuidor", super.getParameter("CatalogoDistribuidorDiv"));
			if(plantillas.insert(false)) {
				plantillascontacto(plantillas.getValue("IdPlantilla"));
				super.getResponseScript().redirect(appURL + "index.html");
			} else {
				super.getResponseScript().addError("Error al procesar la petición, el registro no fue actualizado.");
			}
		}
	}
	
	private void plantillascontacto(String idPlantilla)
	{
		// Nothing is stored when dias is empty or 0; otherwise a no-contact row links the new
		// IdPlantilla, the posted Titulo and the day count.
		if(super.getParameter("dias").equals("") || super.getParameter("dias").equals("0"))
		{
			
		}
		else
		{
			
			PlantillasDeNoContacto mpl = 
					new PlantillasDeNoContacto(getDatasource(getServerPoolName()), getDealerDatabase());

			// Asigna los valores proporcionados por el formulario a la tabla
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { mpl  });
			mpl.setValue("Titulo", super.getParameter("Titulo"));
			mpl.setValue("IdPlantilla", idPlantilla);
			mpl.setValue("Dias", super.getParameter("dias"));
			mpl.insert(false);
		}
	}
}
