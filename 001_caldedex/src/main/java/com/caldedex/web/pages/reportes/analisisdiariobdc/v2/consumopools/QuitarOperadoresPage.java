/*
 * Shows the operators of one pool in an input relation so that some can be moved out, then submits
 * the remaining list to the assignment update URL. The assigned side of the relation is filled
 * from the query built by getSentenceAsignacionOperador.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputRelation;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class QuitarOperadoresPage extends FormPage {
	
	public QuitarOperadoresPage(HttpServletRequest request, HttpServletResponse response){
		super(request, response);
		
		initApplicationFrame("Quitar Operadores", false, false);
		addParametersPools();
		
		Layout layout = new Layout(0); 
		
		layout.addRow();
		layout.addCol();
		
		this.frame.add(addAsignacionOperadores());
		
		this.frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "Cierra la ventana").addEvent("onclick", "top.dialog.hide();");
		super.add(this.frame);
	}

	protected Frame addAsignacionOperadores(){
		Frame formFrame = new Frame("detallesQuitarOperadoresFrame", "Operadores del Pool - " + getParameter("NombrePool"));
				
		Form form2 = new Form("FormQuitarOperador");
		form2.addRow();
		form2.addCol();
				
		// The field is named asignacionOperadores, the same parameter name that
		// UpdateAsignacionOperadorPage reads.
		InputRelation relation = getInputRelation("asignacionOperadores", "Operadores fuera del Pool", "Operadores Asignados");
		// Not required, so the form can be submitted after every operator has been moved out of
		// the pool.
		relation.setRequired(false);
		// With disponibles false, the query lists the operators currently in the pool given by
		// idPool.
		relation.addDestinyOptions(getServerPoolName(), getSentenceAsignacionOperador(getParameter("idPool"), false));
				
		form2.add(relation);
				
		formFrame.add(form2);
				
		formFrame.addButton(getSystemImage("actions/inactives.png"), "Quitar", "Permite Quitar Operadores del Pool").submit("onclick", getURL("analisis/diario/bdc/consumo/pools/update/Asignacion/operador.html"));

		return formFrame;
	}
	
	/**
	 * Builds the operator query by joining encuestasoperadores to ejecutivos on IdOperador =
	 * IdEjecutivo. Each condition ends with AND except the pool filter, so that filter must stay
	 * last. The group filter is added only when IdGrupoTrabajo is sent. With disponibles true,
	 * operators already in the pool named by idPoolAsignacion are also excluded.
	 */
	private String getSentenceAsignacionOperador(String IdPool, boolean disponibles){
		String sentence = "";
		
		sentence += "SELECT ";
		sentence += "    b.IdEjecutivo, CONCAT(b.Nombre,' ',b.Paterno,' ',b.Materno) AS Operador ";
		sentence += "FROM ";
		sentence += "    " + getBrandDatabase() + ".encuestasoperadores a, " + getDealerDatabase() + ".ejecutivos b ";
		sentence += "WHERE ";
		sentence += "	a.IdOperador = b.IdEjecutivo AND ";
		if(isValidParameter("IdGrupoTrabajo"))
			sentence += " b.IdGrupo = '" + escapeSql(getParameter("IdGrupoTrabajo")) + "' AND ";
		sentence += "	b.IdDistribuidor = '" + getParametroDeSistema("MonitorBDC", "IdDistribuidorBDC") + "' AND ";
		sentence += "  a.IdEncuesta = '" + escapeSql(IdPool) + "' ";
		if(disponibles)
			sentence += " AND a.IdOperador NOT IN (SELECT IdOperador FROM " + getBrandDatabase() + ".encuestasoperadores WHERE IdEncuesta = '" + escapeSql(getParameter("idPoolAsignacion")) + "') ";
		sentence += "ORDER BY Operador; ";
		
		return sentence;
	}
	
	// Escapes a value for use inside a single-quoted SQL literal
	private static String escapeSql(String value){
		// Backslashes are doubled first and single quotes after, so O'Neil becomes O''Neil; a null
		// value is returned as null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
