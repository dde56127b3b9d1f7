/*
 * Renders the web interface configuration page as one form of executive rows. Each row holds an
 * executive, a replacement, a business type, the weekdays worked and a morning and afternoon
 * schedule. initForm wraps the rows in a frame and adds a save button. getEjecutivos builds the
 * rows from the database, and getCargaDatosEjecutivo builds them from an in-memory list. Both draw
 * each row through getDatosEjecutivo with a zero-based index appended to every field name, and
 * both end with a hidden totalDatos count of the rows drawn.
 */
package com.caldedex.web.pages.configuracion.interfazweb;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTime;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionInterfazWeb;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionInterfazWebEjecutivos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {
	/**
	 * Constants shared by the constructor and the form builders; appURL is the base path that
	 * insert.html, agregaDatosEjecutivo.html and reemplazo.html are resolved against.
	 */
	protected final static String appImage = "actions/support.png";
	protected final static String appTitle = "Configuracion Interfaz Web";
	protected final static String appName = "ConfiguracionInterfazWeb";
	protected final static String appURL = "configuracion/interfazweb/";
	protected final static String appListTitle = "Configuración Interfaz Web";
	protected final static String appFocusControl = "PlantillaEmail";

	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
	}


	@Override
	public String getSummarySentence(boolean applyFilters) {
		return "";
	}
	

	public void initForm(CommonConstants.TransactionType transaction) {
		initForm(transaction, appName, "Configuración", false, false);

		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		// Hidden marker posted with the form, fixed to CIW for this page.
		layout.add(new HTMLInput("tipoSelect", null, "type='hidden' value='CIW'"));	

		layout.add(addDatosConfiguracionInterfazWeb());
		frame.add(layout);

		// The save button submits the whole form, including every indexed row field and
		// totalDatos, to insert.html.
		frame.addButton(getSystemImage("actions/save.png"), "Guardar",  "Permite Guardar Datos").submit("onclick", getURL(appURL+"insert.html"));

		super.add(frame);		
	}
	
	/** The web interface configuration: the executives responsible for the web leads, with their replacements, days and schedules. */
	public Frame addDatosConfiguracionInterfazWeb() {
		Frame ejecutivos = addFrameEjecutivos();
		// Where agregaDatosEjecutivo.html and eliminaDatosEjecutivo.html redraw the rows
		ejecutivos.setDisplayId("EjecutivosResponsablesDisplay");
		return ejecutivos;
	}

	public Frame addFrameEjecutivos() {
		Frame		formFrame	= new Frame("EjecutivosResponsables", "Ejecutivos responsables");
		// The add action calls the page script addOrders with the agregaDatosEjecutivo.html URL
		// and the EjecutivosResponsablesDisplay id. That id must stay identical to the one set in
		// addDatosConfiguracionInterfazWeb and to the one the delete buttons target.
		formFrame.addAction(getSystemImage("actions/add_white.png"), "Permite agregar un Ejecutivo", "addOrders(window, \"Order\", \""+getURL(appURL+"agregaDatosEjecutivo.html")+"\", \""+"EjecutivosResponsablesDisplay"+"\");");
		formFrame.add(getEjecutivos());
		return formFrame;
	}
	
	/**
	 * Loads the saved assignments for the current dealer and draws one indexed row per record,
	 * counting them in cont. When nothing is stored, it draws a single blank row at index 0, so
	 * the form has at least one row and totalDatos is at least 1.
	 */
	private Layout getEjecutivos() {

		Layout layout = new Layout();
		int				cont	= 0;
		ConfiguracionInterfazWebEjecutivos configuracionInterfazWeb = new ConfiguracionInterfazWebEjecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		// Records match when IdConfiguracionInterfazWeb starts with the session's IdBaseDeDatos.
		// The ORDER BY fixes the row order, and with it each record's index, across reloads.
		configuracionInterfazWeb.search("IdConfiguracionInterfazWeb like '"+getSessionValue("IdBaseDeDatos")+"%' ORDER BY IdTipoNegocio, IdEjecutivo, Registro ");
		if(!configuracionInterfazWeb.isEmpty()) {
			do {
				// Each row's schedule is fetched separately, keyed by the executive id, the
				// business type and the row's Horario value.
				ConfiguracionInterfazWeb horarios = new ConfiguracionInterfazWeb(getDatasource(getServerPoolName()), getDealerDatabase());
				horarios.search("IdConfiguracionInterfazWeb = '"+configuracionInterfazWeb.getValue("IdEjecutivo")+"'"
											+ " AND IdTipoNegocio = '"+configuracionInterfazWeb.getValue("IdTipoNegocio")+"'"
											+ " AND Horario = '"+configuracionInterfazWeb.getValue("Horario")+"'");
				// The weekday columns are parsed as integers, so a null or non-numeric value
				// throws NumberFormatException and the page is not built. When no schedule record
				// matches, the default shifts 09:00–14:00 and 15:00–18:00 are used.
				DatosEjecutivosResponsables  DatosEjecutivo = new DatosEjecutivosResponsables(
					configuracionInterfazWeb.getValue("IdEjecutivo"),
					Integer.parseInt(configuracionInterfazWeb.getValue("Lunes")),
					Integer.parseInt(configuracionInterfazWeb.getValue("Martes")),
					Integer.parseInt(configuracionInterfazWeb.getValue("Miercoles")),
					Integer.parseInt(configuracionInterfazWeb.getValue("Jueves")),
					Integer.parseInt(configuracionInterfazWeb.getValue("Viernes")),
					Integer.parseInt(configuracionInterfazWeb.getValue("Sabado")),
					Integer.parseInt(configuracionInterfazWeb.getValue("Domingo")),
					configuracionInterfazWeb.getValue("IdReemplazo"),
					configuracionInterfazWeb.getValue("IdTipoNegocio"),
					horarios.isEmpty() ? "09:00:00" : horarios.getValue("HorarioInicioMatutino"),
					horarios.isEmpty() ? "14:00:00" : horarios.getValue("HorarioFinMatutino"),
					horarios.isEmpty() ? "15:00:00" : horarios.getValue("HorarioInicioVespertino"),
					horarios.isEmpty() ? "18:00:00" : horarios.getValue("HorarioFinVespertino"),
					configuracionInterfazWeb.getValue("Asignacion"),
					configuracionInterfazWeb.getValue("Registro"),
					configuracionInterfazWeb.getValue("IdRegistro"),
					configuracionInterfazWeb.getValue("Modificado"),
					configuracionInterfazWeb.getValue("IdModificado")
				);
				// cont++ passes the current index and then advances it, so after three records the
				// rows are 0, 1 and 2 and cont is 3.
				layout.add(getDatosEjecutivo(DatosEjecutivo, cont++));
			} while (configuracionInterfazWeb.moveNext());
		} else layout.add(getDatosEjecutivo(new DatosEjecutivosResponsables(), cont++)); 	
		// Posted with the form so that the row fields, suffixed 0 to totalDatos minus 1, come with
		// their count.
		layout.add(new HTMLInput("totalDatos", null, "type='hidden' value='"+cont+"'"));	
		return layout;

	}

	/**
	 * Draws one executive row as its own form. Every input name carries the index suffix, for
	 * example IdEjecutivo2 or Lunes2, so the rows stay distinct when they are posted together.
	 */
	public Form getDatosEjecutivo(DatosEjecutivosResponsables ejecutivo, int index) {	
		
		Form 			form	= new Form("FormEjecutivosResponsables");
		InputSelect		select;
		String			w	=	"";

		// When HabilitarDigital is set, both executive lists are narrowed to the session's
		// distributor; otherwise w stays empty and every active executive is offered.
		if(getSessionBoolean("HabilitarDigital")){ w+= " And IdDistribuidor='"+getSessionValue("IdBaseDeDatos")+"' "; }

		form.addRow();
			form.addCol("5%");
			form.addCol("2%");
			// Posts to eliminaDatosEjecutivo.html with EliminarDato set to this row's index and
			// redraws only the EjecutivosResponsablesDisplay area.
			form.add(new Button("Eliminar"+index, getSystemImage("actions/delete.png"), "Permite eliminar el responsable").submit("onclick", getURL("configuracion/interfazweb/eliminaDatosEjecutivo.html"), false, "EjecutivosResponsablesDisplay").addParameter("EliminarDato", index));
			form.addCol("15%");
			select	= getInputSelect("IdEjecutivo"+index, "Ejecutivo", ejecutivo.getIdEjecutivo(), getServerPoolName(), "Select Idejecutivo, NombreCompleto from  "+getDealerDatabase()+".ListaDeEjecutivos where Activo = 1 "+w+" Order By NombreCompleto");
			// Changing the executive submits to reemplazo.html, with this row's IdReemplazo
			// select, carrying the same index, as the dependent control.
			select.submitDependency("onchange", getURL(appURL+"reemplazo.html"), "IdReemplazo"+index);
			form.add(select);
			form.addCol("15%");
			select	= getInputSelect("IdReemplazo"+index, "Reemplazo", ejecutivo.getIdReemplazo(), getServerPoolName(), "Select Idejecutivo, NombreCompleto from  "+getDealerDatabase()+".ListaDeEjecutivos where Activo = 1 "+w+" Order By NombreCompleto");
			form.add(select);
			form.addCol("40%");
			form.add(getHorariosEjecutivos(ejecutivo, index));
			form.addCol("13%");
		
			form.addRow();
			form.addCol("7%");
			form.addCol("15%");
			// Business types are read from sicopdb.tiposnegocio, not from the dealer database.
			select	= getInputSelect("IdTipoNegocio"+index, "Tipo  de Negocio", ejecutivo.getIdTipoNegocio(), getServerPoolName(), "Select * From sicopdb.tiposnegocio Order By Nombre");
		    form.add(select);
			form.addCol("14%");
			form.addCol("40%");
			form.add(getDiasEjecutivos(ejecutivo, index)); 
			form.addCol("13%");
			

		form.addRow("15");
			form.addRow();
			form.addCol();
			// Audit values travel in hidden fields so they are posted back unchanged with the row.
			form.add(new HTMLInput("Asignacion"+index, null, "type='hidden' value='"+ejecutivo.getAsignacion()+"'"));	
			form.add(new HTMLInput("Registro"+index, null, "type='hidden' value='"+ejecutivo.getRegistro()+"'"));	
			form.add(new HTMLInput("IdRegistro"+index, null, "type='hidden' value='"+ejecutivo.getIdRegistro()+"'"));	
			form.add(new HTMLInput("Modificado"+index, null, "type='hidden' value='"+ejecutivo.getModificado()+"'"));	
			form.add(new HTMLInput("IdModificado"+index, null, "type='hidden' value='"+ejecutivo.getIdModificado()+"'"));	
		return form;
	}

	/**
	 * Builds the rows from a list, with index i equal to the list position. An empty list draws no
	 * rows and sets totalDatos to 0, whereas getEjecutivos always draws at least one.
	 */
	public Layout getCargaDatosEjecutivo(ArrayList<DatosEjecutivosResponsables>  ejecutivo) {

		Layout layout = new Layout();		
		int i = 0;					
		for( i =0; i < ejecutivo.size(); i++) {						
			layout.add(getDatosEjecutivo(ejecutivo.get(i), i));
			
		}		
		layout.add(new HTMLInput("totalDatos", null, "type='hidden' value='"+i+"'"));	
		return layout;
	}
	
	public void initSummary() { }

	/**
	 * Four time inputs cover the morning and afternoon shifts. Each stored time needs at least
	 * five characters in HH:MM form: characters 0–1 give the hour and 3–4 the minutes, so
	 * "15:30:00" becomes 15 hours and 30 minutes. A shorter string throws
	 * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
	 */
	private	Layout getHorariosEjecutivos(DatosEjecutivosResponsables ejecutivo, int index)  {
	
		Layout Horas = new Layout(); 

			Horas.addRow();
				Horas.addCol();
				Horas.add(new InputTime("HorarioInicioMatutino"+index, "Inicio Horario Maturino"
												, Integer.parseInt(ejecutivo.getHorarioInicioMatutino().substring(0, 2))
												, "Hrs."
												, Integer.parseInt(ejecutivo.getHorarioInicioMatutino().substring(3, 5))
												, "Min."));
				Horas.addCol();
				Horas.add(new InputTime("HorarioFinMatutino"+index, "Fin Horario Maturino"
												, Integer.parseInt(ejecutivo.getHorarioFinMatutino().substring(0, 2))
												, "Hrs."
												, Integer.parseInt(ejecutivo.getHorarioFinMatutino().substring(3, 5))
												, "Min."));
				Horas.addCol() ;
				Horas.add(new InputTime("HorarioInicioVespertino"+index, "Inicio Horario Vespertino"
												, Integer.parseInt(ejecutivo.getHorarioInicioVespertino().substring(0, 2))
												, "Hrs."
												, Integer.parseInt(ejecutivo.getHorarioInicioVespertino().substring(3, 5))
												, "Min."));
				Horas.addCol();
				Horas.add(new InputTime("HorarioFinVespertino"+index, "Fin Horario Vespertino"
												, Integer.parseInt(ejecutivo.getHorarioFinVespertino().substring(0, 2))
												, "Hrs."
												, Integer.parseInt(ejecutivo.getHorarioFinVespertino().substring(3, 5))
												, "Min."));
		return Horas;

	}

	/**
	 * Seven single-option checkboxes, one per weekday. Each posts the value 1 under a name such as
	 * Martes3 when ticked, and browsers send nothing for an unticked box. The initial ticks come
	 * from the isSelect getters.
	 */
	private	Layout getDiasEjecutivos(DatosEjecutivosResponsables ejecutivo, int index) { 

		Layout DiaSemana = new Layout(); 
		
			DiaSemana.addRow();
			DiaSemana.addCol();
			InputCheckbox Lunes = new InputCheckbox("Lunes"+index,"&nbsp",1);
			Lunes.addOption("1","Lunes", ejecutivo.isSelectLunes());
			DiaSemana.add(Lunes);
			DiaSemana.addCol() ;
			InputCheckbox Martes = new InputCheckbox("Martes"+index,"&nbsp",1);
			Martes.addOption("1","Martes", ejecutivo.isSelectMartes());
			DiaSemana.add(Martes);
			DiaSemana.addCol();
			InputCheckbox Miercoles = new InputCheckbox("Miercoles"+index,"&nbsp",1);
			Miercoles.addOption("1","Miercoles",  ejecutivo.isSelectMiercoles());
			DiaSemana.add(Miercoles);
			DiaSemana.addCol();
			InputCheckbox Jueves = new InputCheckbox("Jueves"+index,"&nbsp",1);
			Jueves.addOption("1","Jueves", ejecutivo.isSelectJueves());
			DiaSemana.add(Jueves);
			DiaSemana.addCol();
			InputCheckbox Viernes = new InputCheckbox("Viernes"+index,"&nbsp",1);
			Viernes.addOption("1","Viernes", ejecutivo.isSelectViernes());
			DiaSemana.add(Viernes);
			DiaSemana.addCol();
			InputCheckbox Sabado = new InputCheckbox("Sabado"+index,"&nbsp",1);
			Sabado.addOption("1","Sabado", ejecutivo.isSelectSabado());
		DiaSemana.add(Sabado);
			DiaSemana.addCol();
			InputCheckbox Domingo = new InputCheckbox("Domingo"+index,"&nbsp",1);
			Domingo.addOption("1","Domingo", ejecutivo.isSelectDomingo());
			DiaSemana.add(Domingo);
	
		return DiaSemana;

	}
}
