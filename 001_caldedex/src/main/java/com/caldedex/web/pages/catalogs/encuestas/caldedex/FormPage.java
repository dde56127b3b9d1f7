/*
 * Renders a survey as master-detail panels: either a welcome screen or one question with its
 * answers. Every panel button posts to a page under catalogs/encuestas/caldedex. initForm reaches
 * the welcome screen through getEncuesta. The welcome screen may resume a saved question through
 * getEncuestaPregunta, which other pages also call directly to step through the survey. State is
 * carried in session variables: IdEncuesta, IdUltimaPregunta, IdDetalleEncuesta, Intento and
 * IdTipoEncuesta are read, and Status and Calidad are written whenever a question is shown.
 */
package com.caldedex.web.pages.catalogs.encuestas.caldedex;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.MasterDetail;
import com.aire.common.web.elements.html.ui.form.Button;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents {
	protected static final String appImage = "actions/support.png";
	protected static final String appTitle = "Encuestas";
	protected static final String appName = "Encuestas";
	protected static final String appURL = "catalogs/encuestas/caldedex/";
	protected static final String appListTitle = "Encuestas";
	protected static final String appFocusControl = "Encuestas";
	
	public FormPage(HttpServletRequest request, HttpServletResponse response){
		super(request, response, appImage, appTitle, appName);
	}//FormPage
	
	/**
	 * Adds the survey stylesheets and runs the base form setup. It then places the welcome or
	 * resumed question into a single-cell form, adds the form to the frame and adds the frame to
	 * the page.
	 */
	public void initForm(CommonConstants.TransactionType transaction) {						
		this.addLink(this.getStyle("carditem.css"));
		this.addLink(this.getStyle("encuesta.css"));
		this.addLink(this.getStyle("tableview.css"));
		this.addLink(this.getStyle("listview.css"));
		this.addLink(this.getStyle("master.css"));
		this.initForm(
			transaction,
			"Encuestas",
			"Encuestas",
			false, 
			false
		);
		form = addForm("EncuestasForm");
		form.addRow(); form.addCol();
		form.add(this.getEncuesta(""));
		frame.add(form);
		super.add(frame);
	}//initForm
	
	protected MasterDetail getEncuesta(String idEncuesta){
		MasterDetail master = null;
		// Si la pagina de este surtiendo un efecto
		// en la encuesta, no se debe mostrar la bienvenida
		if(!this.isValidParameter("IdPreguntaSiguiente") && !this.isValidParameter("IdEncuesta")) master = getEncuestaBienvenida();
		// Returns the welcome panel only when neither IdPreguntaSiguiente nor IdEncuesta is a
		// valid request parameter. Otherwise it returns null, and the question content is supplied
		// by the requesting page.
		return master;
	}//getEncuesta
	
	/**
	 * Obtiene la pantalla de bienvenida
	 */
	protected MasterDetail getEncuestaBienvenida(){
		// Builds the welcome panel. If the session holds IdEncuesta and a non-empty
		// IdUltimaPregunta, that saved question is shown instead, and the result can be null if
		// the question row no longer exists. If only IdEncuesta is set, the panel shows the
		// survey's Bienvenida text with buttons for encuesta.html and noparticipa.html. With no
		// IdEncuesta, an empty welcome panel is returned.
		String titulo = "Bienvenida", sentence = "";
		MasterDetail master = new MasterDetail("Encuesta", titulo, "200px", "");
		ConnectionManager connection;
		try {
			connection = this.getConnectionManager(this.getBDCPoolName());
			try{
				// Verificar si desde la ultima visita se
				// encuentra un IdEncuesta y un IdUltimaPregunta guardados en Session
				if(
					this.isValidSessionVariable("IdEncuesta") &&
					this.isValidSessionVariable("IdUltimaPregunta") &&
					this.getSessionVariable("IdUltimaPregunta").length() > 0
				) master = getEncuestaPregunta(this.getSessionVariable("IdEncuesta"), this.getSessionVariable("IdUltimaPregunta"));
				else if(this.isValidSessionVariable("IdEncuesta")){
					sentence = "Select Bienvenida From " + this.getBDCDatabaseName() + ".Encuestas Where IdEncuesta = '" + escapeSqlLiteral(this.getSessionVariable("IdEncuesta")) + "';";
					if(connection.executeQuery(sentence) && connection.next()) master.getMaster().add(getPreguntaConFormato(connection.getString("Bienvenida")));
					this.addMasterButton(master, "Participar", "Participa en la encuesta", "encuesta");
					this.addMasterButton(master, "No Participar", "No Participa en la encuesta", "noparticipa");
				}//if
			}catch(Exception e){ this.registerError("getEncuestaBienvenida.ConnectionManager", e); }
			connection.close();
		}catch(Exception e){ this.registerError("getEncuestaBienvenida", e); }
		return master;
	}//getEncuestaBienvenida

	/**
	 * Pregunta con sus respectivas respuestas
	 */
	protected MasterDetail getEncuestaPregunta(String idEncuesta, String idPregunta){
		// Loads one question and turns each of its active answers into a button. An empty or null
		// idPregunta selects the survey's lowest IdPregunta through Order By and Limit 1. When no
		// question row matches, the method returns null and the session is left unchanged.
		String titulo = "", idPreguntaSiguiente = "", sentence = "";
		MasterDetail master = null;
		ConnectionManager connection;
		try {
			connection = this.getConnectionManager(this.getBDCPoolName());
			try{
				// Obtener la pregunta
				sentence = 
					"Select * From " + this.getBDCDatabaseName() + ".EncuestasPreguntas Where " +
					(idPregunta == null || idPregunta.length() == 0 ? "IdEncuesta = '" + escapeSqlLiteral(idEncuesta) + "'" : "IdPregunta = '" + escapeSqlLiteral(idPregunta) + "'" ) +
					" Order By IdPregunta Limit 1;";
				// The No Participa and Reprogramar buttons go on the left side, which keeps them
				// apart from the answer buttons added below.
				if(connection.executeQuery(sentence) && connection.next()){
					master = new MasterDetail("Encuesta", connection.getString("Titulo"), "200px", "Evaluaciones");
					master.getMaster().add(getPreguntaConFormato(connection.getString("Pregunta")));
					this.addMasterLeftButton(master, "No Participa", "No Participa en la encuesta", "noparticipa");
					this.addMasterLeftButton(master, "Reprogramar", "Reprograma la llamada actual", "reprogramar");
			
					// Se toma el IdPregunta de la pregunta encontrada
					idPregunta = connection.getString("IdPregunta");
					// Buscar las respuestas
					sentence = 
						"Select * From " + this.getBDCDatabaseName() + ".EncuestasRespuestas Where " +
						"IdPregunta = '" + escapeSqlLiteral(idPregunta) + "' And " +
						"Activo <> 0 " +
						"Order By IdRespuesta"; 
					// This query reuses the connection that held the question row. idPregunta was
					// taken from that row first, so the answers and their buttons use the id
					// actually found, even when the lookup was by survey.
					if(connection.executeQuery(sentence)){
						while(connection.next()){
							idPreguntaSiguiente = connection.getString("IdPreguntaSiguiente");
							// Cada respuesta tiene por separado una idPreguntaSiguiente
							titulo = connection.getString("Titulo");
							// An answer whose IdPreguntaSiguiente equals the survey id plus
							// "00000", ignoring case, ends the survey at despedida. For example,
							// with survey E12, the value e1200000 ends the survey, while any other
							// value continues at encuesta.
							Button button = this.addMasterButton(
								master, 
								titulo, 
								titulo, 
								// Si la idPreguntaSiguiente es igual a la encuesta + '00000' entonces es el final de la encuesta, ir a despedida
								idPreguntaSiguiente.equalsIgnoreCase(idEncuesta + "00000") ? "despedida" : "encuesta"
							);
							// Together with the session ids added by setButtonParameters, these
							// parameters tell the next page which answer was picked, its points
							// and which question follows.
							button.addParameter("IdPregunta", idPregunta);
							button.addParameter("IdRespuesta", connection.getString("IdRespuesta"));
							button.addParameter("IdPreguntaSiguiente", idPreguntaSiguiente);
							button.addParameter("Puntos", connection.getString("Puntos"));
						}//while
					}//if
					// Registrar el estatus y la calidad en session
					this.setSessionVariable("Status", "CL");
					this.setSessionVariable("Calidad", "IC");
				}//if
			}catch(Exception e){ this.registerError("getEncuestaPregunta.ConnectionManager", e); }
			connection.close();
		}catch(Exception e){ this.registerError("getEncuestaPregunta", e); }
		return master;
	}//getEncuestaPregunta

	/**
	 * Lists the active evaluations of active evaluation types whose Tipo matches the argument,
	 * limited to those linked to the session's IdTipoEncuesta. Unlike the other queries here, it
	 * always reads from the sicopbdc schema instead of getBDCDatabaseName. Rows are ordered by
	 * type title and then by evaluation title.
	 */
	protected String getSentenceTiposDeEncuestaTiposDeEvaluacion(String tipo){
		String s = "Select ";
		s += "  a.IdTipoDeEvaluacion, a.Titulo As TipoDeEvaluacion, a.Tipo, a.Observaciones As ObservacionesTipoDeEvaluacion, ";
		s += "  b.IdEvaluacion, b.Titulo As Evaluacion, b.Tipo As TipoEvaluacion, b.Observaciones As ObservacionesEvaluacion, ";
		s += "  c.IdTipoEncuesta ";
		s += "From ";
		s += "  sicopbdc.TiposDeEvaluacion a, sicopbdc.Evaluaciones b, sicopbdc.TiposDeEncuestaTiposDeEvaluacion c ";
		s += "Where ";
		s += "  a.IdTipoDeEvaluacion = b.IdTipoDeEvaluacion And ";
		s += "  a.IdTipoDeEvaluacion = c.IdTipoDeEvaluacion And ";
		s += "  a.Activo <> 0 And ";
		s += "  b.Activo <> 0 And ";
		s += "  a.Tipo = '" + escapeSqlLiteral(tipo) + "' And ";
		s += "  c.IdTipoEncuesta = '" + escapeSqlLiteral(this.getSessionVariable("IdTipoEncuesta")) + "' ";
		s += "Order By ";
		s += "  a.Titulo, b.Titulo;";
		return s;
	}//getSentenceTiposDeEncuestaTiposDeEvaluacion
	
	/**
	 * Doubles backslashes and single quotes for use inside a quoted literal, so A'B becomes A''B.
	 * Null stays null.
	 */
	private static String escapeSqlLiteral(String value){
		if(value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}//escapeSqlLiteral
	
	/**
	 * Asocia un boton MasterDetail con los parametros necesarios
	 * para ejecutar una pagina especifica con un IdEncuesta
	 * 
	 * @param button El boton en particular
	 * @param page La pagina que se quiere ejecutar
	 */
	protected Button setButtonParameters(Button button, String page){
		// The target page name becomes a URL; for example, page despedida posts to
		// catalogs/encuestas/caldedex/despedida.html. Every button also carries IdEncuesta,
		// IdDetalleEncuesta and Intento from the session.
		button.submit("onclick", getURL("catalogs/" + "encuestas/caldedex/" + page + ".html"), false);
		button.addParameter("IdEncuesta", this.getSessionVariable("IdEncuesta"));
		button.addParameter("IdDetalleEncuesta", this.getSessionVariable("IdDetalleEncuesta"));
		button.addParameter("Intento", this.getSessionVariable("Intento"));
		return button;
	}//setButtonParameters
	
	/**
	 * Registra un boton a ser ejecutado en el master
	 */
	protected Button addMasterButton(MasterDetail master, String text, String tooltip, String page){
		// Adds a button with no id to the master panel and wires it to the page through
		// setButtonParameters.
		return this.setButtonParameters(master.getMaster().addButton(null, text, tooltip), page);
	}//addMasterButton
	
	/**
	 * Registra un boton a la izquierda
	 */
	protected Button addMasterLeftButton(MasterDetail master, String text, String tooltip, String page){
		// Same as addMasterButton, but uses the master panel's left-side button slot.
		return this.setButtonParameters(master.getMaster().addLeftButton(null, text, tooltip), page);
	}//addMasterLeftButton

	
	/**
	 * Convierte una pregunta en formato HTML y la regresa para que se muestre 
	 * dentro del master detail
	 */
	protected HTMLTable getPreguntaConFormato(String pregunta){
		// Wraps the question text in a one-row, one-column full-width table. The text first passes
		// through replaceVariablesValues with span tags of class encuesta as the opening and
		// closing markers.
		HTMLTable table = new HTMLTable(null, "encuesta", "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");
		table.addRow();
		table.addCol(null, "encuesta", null, null, null, this.replaceVariablesValues(pregunta, "<span class='encuesta'>", "</span>"));
		return table;
	}//getPreguntaConFormato
	
	/**
	 * Returns true when any value of the multi-valued request parameter idControl matches
	 * idEvaluacion, ignoring case. For example, values {"7","12"} with "12" give true. A missing
	 * parameter gives false.
	 */
	protected boolean isSelectedEvaluacion(String idControl, String idEvaluacion){
		String[] parameters = this.getParameterValues(idControl);
		if(parameters == null) return false;
		for(int p = 0; p < parameters.length; p++)
			if(idEvaluacion.equalsIgnoreCase(parameters[p])) return true;
		return false;
	}//isSelectedEvaluacion
}//FormPage
