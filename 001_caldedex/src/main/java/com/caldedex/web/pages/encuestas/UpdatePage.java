/*
 * Saves an edited survey and its questions. The survey row is loaded by IdEncuesta, overwritten
 * with the request's filter, auto and name, and updated. Only if that succeeds are the questions
 * held in the session map written, after which the browser returns to the edit page with a
 * confirmation; otherwise an error message is shown.
 */
package com.caldedex.web.pages.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.Encuestas;
import com.caldedex.web.common.database.caldedex.distribuidor.EncuestasPreguntas;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("unchecked")
public class UpdatePage extends FormPage{

	public UpdatePage(HttpServletRequest request,HttpServletResponse response){
		super(request,response);
		if(isValidSession()){
			// When the session holds no map an empty one is used, so only the survey row is saved;
			// this new map is not put into the session.
			HashMap<String,EncuestaPreguntas> cart=null;
			if(request.getSession().getAttribute("Encuestas.Preguntas")==null){
				cart=new HashMap<String,EncuestaPreguntas>();
			}else{
				cart=(HashMap<String,EncuestaPreguntas>)request.getSession().getAttribute("Encuestas.Preguntas");
			}
			Encuestas encuesta= new Encuestas(getDatasource(getServerPoolName()),getDealerDatabase());
			// String.valueOf turns a missing id into the text "null", and single quotes are
			// doubled so the value stays inside the quoted literal.
			encuesta.search("IdEncuesta='"+String.valueOf(getParameter("IdEncuesta")).replace("'","''")+"'");
			encuesta.setValue("IdFiltro",getParameter("IdFiltro"));
			encuesta.setValue("IdAuto",getParameter("IdAuto"));
			encuesta.setValue("Nombre",getParameter("Nombre"));
			encuesta.setValue("IdEncuesta",getParameter("IdEncuesta"));
			if(encuesta.update(false)){
				for(EncuestaPreguntas pregunta:cart.values()){
					EncuestasPreguntas encuestaPregunta= new EncuestasPreguntas(getDatasource(getServerPoolName()),getDealerDatabase());
					// Question ids containing "N" mark questions not yet stored: they are inserted
					// with fields first taken from the request and then overridden, and are linked
					// to this survey. Other ids update the matching row of this survey.
					if(!pregunta.getIdPregunta().contains("N")){
						encuestaPregunta.search("IdPregunta='"+pregunta.getIdPregunta()+"' And IdEncuesta='"+encuesta.getValue("IdEncuesta")+"'");
						encuestaPregunta.setValue("Pregunta",pregunta.getPregunta());
						encuestaPregunta.setValue("Calificacion",pregunta.getCalificacion());
						encuestaPregunta.update(false);
					}else{
						initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{encuestaPregunta});
						encuestaPregunta.setValue("Pregunta",pregunta.getPregunta());
						encuestaPregunta.setValue("Calificacion",pregunta.getCalificacion());
						encuestaPregunta.setValue("IdEncuesta",encuesta.getValue("IdEncuesta"));
						encuestaPregunta.insert(false);
					}
				}
				// Navigation is queued before the message, and the URL carries the id read back
				// from the saved survey row.
				getResponseScript().navigateTo(getURL("encuestas/edit.html?IdEncuesta="+encuesta.getValue("IdEncuesta")+""),false);
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Encuestas");
				getResponseScript().addInfo("La encuesta se actualizo correctamente.");
				getResponseScript().showMessage();
			}else{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Encuestas");
				getResponseScript().addError("Error al procesar la peticion");
				getResponseScript().showMessage();
			}
		}
	}
}
