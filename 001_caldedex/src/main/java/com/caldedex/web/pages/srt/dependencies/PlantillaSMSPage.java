/*
 * Loads an SMS template's text into the form and reports its length. When a package is active, it
 * also shows how many messages remain and how many a send would take. The template is read by id
 * from the dealer database. The send estimate multiplies the rows returned by the current view's
 * query, counted by countSMSFilter on the server pool, by the messages one template needs.
 */
package com.caldedex.web.pages.srt.dependencies;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.filtrosavanzados.Vista;
import com.caldedex.web.pages.srt.FormPage;
import com.caldedex.web.pages.srt.PackageData;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PlantillaSMSPage extends FormPage {

	public PlantillaSMSPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		String sql = "";
		String value = "";
		int ValueCount = 0;
		String IdParameter = "";

		if(isValidParameters("IdPlantillaSMS"))
			IdParameter = getParameter("IdPlantillaSMS");
			
			try
			{
				ConnectionManager connection;
				
				connection = getConnectionManager(getPoolName(getDealerDatabase()));
				try
				{
					// When no template matches or the query fails, the content stays empty and the
					// count stays 0, so the form shows an empty text and a length of 0.
					if(connection.executeQuery("Select contenido, length(contenido) as countContent From " + getSessionValue("BaseDeDatos") + ".plantillassms Where IdPlantilla = '" + escapeSql(IdParameter) + "'"))
						if(connection.next())
						{
							value = connection.getString("contenido");
                                                        ValueCount = connection.getInt("countContent");
						}
				}
				catch (Exception e) 
				{
					registerError("initGrid.ConnectionManager", e);
				}
				connection.close();
			}
			catch (Exception e) 
			{
				registerError("initGrid", e);
			}
			
		getResponseScript().setControlValue("IdPlantillaSMSContent",value);
		getResponseScript().setControlValue("ConteoPlantillaSMS","Longitud aproximada del mensaje: "+ ValueCount + " caracteres");
                
                PackageData packageData =	getPackageData();
                if(packageData.isPaqueteActivo()){
                    getResponseScript().setControlValue("LabelPaqueteSMS", "Paquetes contratados: "+packageData.getPaquete() );
                    getResponseScript().setControlValue("LabelCantidadSMS","Cantidad de SMS Disponibles: "+(packageData.getCantidad()-packageData.getConsumidos()));
                    // Example: 20 matching rows and a 320-character template give 20 × 3 = 60
                    // messages.
                    getResponseScript().setControlValue("LabelConsumidosSMS","SMS requeridos para el envío: "+ countSMSFilter()*getSMSMessage(ValueCount));
                    
                }
		

	}

      // Number of SMS needed for a message of the given length (150 characters per SMS)
      private int getSMSMessage(int valueCount) {
           int SMSMessage =0;
           // Each 150 characters add one message up to 600, and anything longer counts as 5. For
           // example, 151 gives 2, 600 gives 4 and 601 gives 5.
           if (valueCount <= 150) {
                SMSMessage=1;
            }else if (valueCount <= 300) {
                SMSMessage=2;
            }else if (valueCount <= 450) {
                SMSMessage=3;
            }else if (valueCount <= 600) {
                SMSMessage=4;
            }else if (valueCount > 600) {
                SMSMessage=5;
            } else {
                SMSMessage=10;               
            }
           return SMSMessage;
        }

	// Escapes backslashes and single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		if(value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

    /**
     * Returns how many rows the current view's select returns. It runs the select with everything
     * shown and with the new-inventory flag taken from the system parameter. Any failure is logged
     * and yields 0, which makes the send estimate 0.
     */
    protected int countSMSFilter(){
		int count = 0;
		
		try {
			boolean NuevoInv = false;
			boolean IsEnvio = true;
			Vista vista = getVista();

			String mostrarTodo = "1";
                   
			if (("1").equals(getParametroDeSistema("Habilitar", "NuevoInventario"))) {
				NuevoInv = true;
			}
			
			String sentence = vista.getSelectSentence(mostrarTodo, NuevoInv);

			if(!getBandera())
			{
				// When getBandera is false, every "Where" followed by two spaces is replaced by a
				// single space.
				sentence = sentence.replaceAll("Where  ", " ");
			}
                        
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			
			if(connection.executeQuery(sentence))
			{
				// Rows are counted by walking the cursor, with one increment per row.
				if(connection.next())
					do {							
						count++;
					} while (connection.next());
			}
			
			connection.close();
			
		} catch (Exception ex) {
			Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
			count = 0;
		}
		
		return count;
	}

}
