/*
 * Saves the answers for one question of one survey from a session map, taking the survey and
 * question ids from the request. Each entry is either updated in place or inserted, and the loop
 * stops at the first write that fails. The outcome decides between returning to the answers page
 * with a confirmation and showing an error.
 */
package com.caldedex.web.pages.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.EncuestasPreguntasRespuestas;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
*
* Pagina para actualizar las respuestas de una pregunta.<br>.<br><br>
* 
* *
* @rt.javagen simpleName='UpdateRespuestasPage'
*/
@SuppressWarnings("unchecked")
public class UpdateRespuestasPage extends CALDEDEXCommonCodeUnified{

	public UpdateRespuestasPage(HttpServletRequest request,HttpServletResponse response){
		super(request,response);
		// Starts true, so an empty or absent map counts as success and still navigates back.
		boolean ban=true;
		HashMap<String,EncuestaPreguntas> cart=null;
		if(request.getSession().getAttribute("Encuestas.Preguntas.Respuestas")==null){
			cart=new HashMap<String,EncuestaPreguntas>();
		}else{
			cart=(HashMap<String,EncuestaPreguntas>)request.getSession().getAttribute("Encuestas.Preguntas.Respuestas");
		}
		
		for(EncuestaPreguntas pregunta:cart.values()){
			EncuestasPreguntasRespuestas encuestasPreguntasRespuestas = new EncuestasPreguntasRespuestas(getDatasource(getServerPoolName()),getDealerDatabase());
			// Answer ids containing "N" are new: they are inserted with the request's survey and
			// question ids. Other ids update the row matched by all three ids.
			if(!pregunta.getIdRespuesta().contains("N")){
				encuestasPreguntasRespuestas.search("IdEncuesta = '"+sqlValue(getParameter("IdEncuesta"))+"' AND IdPregunta='"+sqlValue(getParameter("IdPregunta"))+"' And IdRespuesta='"+sqlValue(pregunta.getIdRespuesta())+"'");
				encuestasPreguntasRespuestas.setValue("Respuesta", pregunta.getRespuesta());
				ban=encuestasPreguntasRespuestas.update(false);
			}else{
				initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{encuestasPreguntasRespuestas});
				encuestasPreguntasRespuestas.setValue("IdEncuesta",getParameter("IdEncuesta"));
				encuestasPreguntasRespuestas.setValue("IdPregunta",getParameter("IdPregunta"));
				encuestasPreguntasRespuestas.setValue("Respuesta", pregunta.getRespuesta());
				ban=encuestasPreguntasRespuestas.insert(false);
			}
			// The loop ends at the first failed write; writes made for earlier entries are not
			// undone here.
			if(ban==false){
				break;
			}
		}
		if(ban==true){
			getResponseScript().navigateTo(getURL("encuestas/add/respuesta.html?IdEncuesta="+getParameter("IdEncuesta")+"&IdPregunta="+getParameter("IdPregunta")+""),false);
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Respuestas");
			getResponseScript().addInfo("Las respuestas se actualizaron correctamente.");
			getResponseScript().showMessage();
		}else{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Encuestas");
			getResponseScript().addError("Error al procesar la peticion");
			getResponseScript().showMessage();
		}
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, for example it's
	 * becomes it''s; null is returned as null.
	 */
	private static String sqlValue(String value){
		return value==null?null:value.replace("'", "''");
	}
}
