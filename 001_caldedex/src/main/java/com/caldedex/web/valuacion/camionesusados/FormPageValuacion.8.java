package com.caldedex.web.valuacion.camionesusados;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLContent;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosDefectosMecanicos;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosMiselaneousNotas;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.util.ArrayList;

/**
 * Builds the editable rows and frames for the paint/body data, the mechanical defects and
 * the miscellaneous notes sections of the used-truck valuation page.
 */
public class FormPageValuacion extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

	public Form getDatosEjecutivo(DatosPinturaFisica Agregar, int x){
		this.addScriptReference(getScript("ConcatenarVinIdProspecto.js"));
		this.addScriptReference(getScript("SumarInputTextValuacion2.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("SumarDivDinamico.js"));
		
		String IdProspecto=this.getParameter("IdProspecto"); 	
		 
		Form form2 = new Form("FormDatosPinturaFisica");
		
		HTMLDiv Div = new HTMLDiv("DivDatosPinturaFisica","","","","");
		Layout Layout1= new Layout("Pruebas");
		Layout1.addRow();
		
		Layout1.addCol("1%");
		Layout1.addCol("2%");
		Layout1.add(new Button("Eliminar"+x,this.getSystemImage("actions/delete.png"),"Eliminar Producto").submit("onclick",this.getURL("/valuaciones/camiones/usados/eliminarDatosPF.html"),false,"DIVdatosEjecutivos").addParameter("EliminarDato",x));
		Layout1.addCol("1%");
		Layout1.add(new HTMLInput("IdProspecto"+x,null,"type='hidden' value='"+escaparAtributo(IdProspecto)+"'"));
		Layout1.addCol("1%");
		Layout1.add(new HTMLInput("IdCondicion"+x,null,"type='hidden' value='"+escaparAtributo(Agregar.getIdCondicion())+"'"));
		Layout1.addCol("1%");
		Layout1.add(new HTMLInput("IdDatosCondicion"+x,null,"type='hidden' value='"+"DatosPinturaFisica"+x+"'"));
		
		Layout1.addCol("69%");
		InputText inputCondicion=this.getInputText("Condicion"+x,"Condicion", CommonConstants.OrientationType.Horizontal, 80, Agregar.getCondicion(), CommonConstants.InputCaptureType.Alphanumeric);
		Layout1.add(inputCondicion);
		inputCondicion.setRequired(false);
		inputCondicion.addStyle("width","90%");
		inputCondicion.addEvent("onkeyup", "FusionVINPROSPECTO()");
		
		
		Layout1.addCol("12.5%");
		InputText inputFotoDinamica=this.getInputText("NumFoto"+x,"# Foto", CommonConstants.OrientationType.Horizontal, 9, Agregar.getNumFoto(), CommonConstants.InputCaptureType.Integer);
		Layout1.add(inputFotoDinamica);			
		inputFotoDinamica.setRequired(false);
		inputFotoDinamica.addStyle("width","100%");
		inputFotoDinamica.addEvent("onkeyup", "FusionVINPROSPECTO()");
		
		Layout1.addCol("12.5%");
		
		InputText inputEstimadoDinamico=this.getInputText("Estimado"+x,"Estimado", CommonConstants.OrientationType.Horizontal, 10, Agregar.getEstimado(), CommonConstants.InputCaptureType.Decimal);		
		Layout1.add(inputEstimadoDinamico);		
		inputEstimadoDinamico.addAttribute("placeholder", "$");
		inputEstimadoDinamico.setRequired(false);
		inputEstimadoDinamico.addStyle("width","100%");
		inputEstimadoDinamico.setClassName("amt");
		inputEstimadoDinamico.addEvent("onkeydown", "sumaDiv()");
		
		
		Div.add(Layout1);
		form2.add(Div);
		
		return form2;
	}
	
	public Layout getCargaDatosEjecutivo(ArrayList<DatosPinturaFisica> ejecutivo ) {
		this.addScriptReference(getScript("jquery.js"));
		Layout layout = new Layout();
		int i;
		
		
        for (i = 0; i < ejecutivo.size(); i++) {
        	layout.add(this.getDatosEjecutivo(ejecutivo.get(i),i));    	
        }
         layout.add(new HTMLInput("totalDatos", null, "type='hidden' value='"+i+"'"));
		return layout;
	}
	
	/**
	 * Adds the frame with the mechanical defects rows.
	 */
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionDefectosMecanicos(String frameTitle, Prospectos prospectos, String idOrder, boolean visible) {
		Frame formFrame = addForm().addFrame("Defectos Mecánicos (Derrame de Aceite, Luces, Etc.)");
		
		formFrame.setSwappable(true);
		formFrame.setExpanded(visible);
		formFrame.setCloseImage(this.getSystemImage("frame/up.png"));
		formFrame.setOpenImage(this.getSystemImage("frame/down.png"));
		
		this.addScriptReference(getScript("ValidacionTelefono.js"));
		this.addScriptReference(getScript("ValidacioneMail.js"));
		this.addScriptReference(getScript("ValidarEmailEntero.js"));
		this.addScriptReference(getScript("ValidaInputTextVIN.js"));
		this.addScriptReference(getScript("ValidarMayores.js"));
		this.addScriptReference(getScript("SumaInputTextValuacion.js"));
		this.addScriptReference(getScript("ConcatenarVinIdProspecto2.js"));
		this.addScriptReference(getScript("SumarInputTextValuacion2.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("SumarDivDinamico.js"));
		
		formFrame.addAction(this.getSystemImage("actions/add.png"), "Agregar Producto",
				"addOrders(window, \"Order\", \""+this.getURL("/valuaciones/camiones/usados/agregaDatosDM.html")+"\", \"EjecutivosResponsablesDisplayDefectosMecanicos\");").addEvent("onmause","alert('FUNKA')");
		formFrame.add(this.getDatosDefectosMecanicos());		
		return formFrame;
	}
	
	
	private Layout getDatosDefectosMecanicos() {
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("ConcatenarVinIdProspecto2.js"));
		this.addScriptReference(getScript("SumarDivDinamico.js"));
		Layout layout = new Layout();
		int cont = 0;
		
		final ConfiguracionDatosDefectosMecanicos configuracionDatosDefectosMecanicos = new ConfiguracionDatosDefectosMecanicos(
				this.getDatasource(this.getServerPoolName()),
				this.getDealerDatabase());
		
		
		configuracionDatosDefectosMecanicos.search("IdConfiguracionInterfazWeb like '"+this.getSessionValue("IdBaseDeDatos")+"%' ORDER BY IdTipoNegocio, IdEjecutivo, Registro ");
		
		if(!configuracionDatosDefectosMecanicos.isEmpty()){
			
			do{
				final  ConfiguracionDatosDefectosMecanicos horarios = new  ConfiguracionDatosDefectosMecanicos(
						this.getDatasource(this.getServerPoolName()),
						this.getDealerDatabase());
				
				horarios.search("IdConfiguracionInterfazWeb = '"+configuracionDatosDefectosMecanicos.getValue("IdEjecutivo")+"' AND IdTipoNegocio = '"
				+configuracionDatosDefectosMecanicos.getValue("IdTipoNegocio")+"' AND Horario = '"+configuracionDatosDefectosMecanicos.getValue("Horario")+"'");
				
				
				DatosDefectosMecanicos DatosEjecutivoDefectosMecanicos = new DatosDefectosMecanicos(configuracionDatosDefectosMecanicos.getValue("IdProspecto"),
						configuracionDatosDefectosMecanicos.getValue("IdCondicion"),
						configuracionDatosDefectosMecanicos.getValue("Condicion"),
						configuracionDatosDefectosMecanicos.getValue("NumFoto"),
						configuracionDatosDefectosMecanicos.getValue("Estimado"));
				
				layout.add(getDatosDefectosMecanicos(DatosEjecutivoDefectosMecanicos,cont++));					
			}while(configuracionDatosDefectosMecanicos.moveNext());
		}else{
			// no stored rows: show one empty row
			layout.add(getDatosDefectosMecanicos(new DatosDefectosMecanicos(),cont++));
		}
		
		
		layout.add(new HTMLInput("totalDatosDefectosMecanicos", null, "type='hidden' value='"+cont+"'"));
		return layout;
	}
		

	public Form getDatosDefectosMecanicos(DatosDefectosMecanicos Agregar, int x){		
		this.addScriptReference(getScript("ConcatenarVinIdProspecto.js"));
		this.addScriptReference(getScript("SumarInputTextValuacion2.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("SumarDivDinamico.js"));
		
		String IdProspecto2=this.getParameter("IdProspecto"); 	
		
		Form form2 = new Form("FormDatosDefectosMecanicos");
		
		HTMLDiv Div2 = new HTMLDiv("DivDefectosMecanicos","","","","");
		Layout Layout2= new Layout("Pruebas2");
		Layout2.addRow();
		
		Layout2.addCol("1%");
		Layout2.addCol("2%");
		Layout2.add(new Button("Eliminar"+x,this.getSystemImage("actions/delete.png"),"Eliminar Producto").submit("onclick",this.getURL("/valuaciones/camiones/usados/eliminarDatosDM.html"),false,"DIVdatosEjecutivosDefectosMecanicos").addParameter("EliminarDefectosMecanicos",x));
		Layout2.addCol("1%");
		Layout2.add(new HTMLInput("IdProspectoDefectosMecanicos"+x,null,"type='hidden' value='"+escaparAtributo(IdProspecto2)+"'"));
		Layout2.addCol("1%");
		Layout2.add(new HTMLInput("IdCondicionDefectosMecanicos"+x,null,"type='hidden' value='"+escaparAtributo(Agregar.getIdCondicionDefectosMecanicos())+"'"));
		Layout2.addCol("1%");
		Layout2.add(new HTMLInput("IdDatosCondicionDDM"+x,null,"type='hidden' value='"+"DatosDefectosMecanicos"+x+"'"));
		
		Layout2.addCol("70%");
		InputText inputCondicionDefectosMecanicos=this.getInputText("CondicionDefectosMecanicos"+x,"Condicion", CommonConstants.OrientationType.Horizontal, 80, Agregar.getCondicionDefectosMecanicos(), CommonConstants.InputCaptureType.Alphanumeric);
		Layout2.add(inputCondicionDefectosMecanicos);
		inputCondicionDefectosMecanicos.setRequired(false);
		inputCondicionDefectosMecanicos.addStyle("width","90%");
		inputCondicionDefectosMecanicos.addEvent("onkeyup", "FusionVINPROSPECTO2()");
		
		
		Layout2.addCol("12.5%");
		InputText inputFotoDinamicaDefectosMecanicos=this.getInputText("NumFotoDefectosMecanicos"+x,"# Foto", CommonConstants.OrientationType.Horizontal, 9, Agregar.getNumFotoDefectosMecanicos(), CommonConstants.InputCaptureType.Integer);
		Layout2.add(inputFotoDinamicaDefectosMecanicos);			
		inputFotoDinamicaDefectosMecanicos.setRequired(false);
		inputFotoDinamicaDefectosMecanicos.addStyle("width","100%");
		inputFotoDinamicaDefectosMecanicos.addEvent("onkeyup", "FusionVINPROSPECTO2()");
		
		Layout2.addCol("12.5%");
		InputText inputEstimadoDinamicoDefectosMecanicos=this.getInputText("EstimadoDefectosMecanicos"+x,"Estimado", CommonConstants.OrientationType.Horizontal, 10, Agregar.getEstimadoDefectosMecanicos(), CommonConstants.InputCaptureType.Decimal);		
		Layout2.add(inputEstimadoDinamicoDefectosMecanicos);		
		inputEstimadoDinamicoDefectosMecanicos.addAttribute("placeholder", "$");
		inputEstimadoDinamicoDefectosMecanicos.setRequired(false);
		inputEstimadoDinamicoDefectosMecanicos.setClassName("amt");
		inputEstimadoDinamicoDefectosMecanicos.addEvent("onkeydown", "sumaDiv()");
		
		
		Div2.add(Layout2);
		form2.add(Div2);
		
		return form2;
	}
	
	public Layout getCargaDatosDefectosMecanicos(ArrayList<DatosDefectosMecanicos> ejecutivo2 ) {
		
		Layout layout = new Layout();
		int i;
		
		
        for (i = 0; i < ejecutivo2.size(); i++) {
        	layout.add(this.getDatosDefectosMecanicos(ejecutivo2.get(i),i));    	
        }
         layout.add(new HTMLInput("totalDatosDefectosMecanicos", null, "type='hidden' value='"+i+"'"));
		return layout;
	}
	
	
	
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionMiselaneousNotas(String frameTitle, Prospectos prospectos, String idOrder, boolean visible) {
		Frame formFrame = addForm().addFrame("Miseláneous (Notas, Etc.");
		
		formFrame.setSwappable(true);
		formFrame.setExpanded(visible);
		formFrame.setCloseImage(this.getSystemImage("frame/up.png"));
		formFrame.setOpenImage(this.getSystemImage("frame/down.png"));
		
		this.addScriptReference(getScript("ValidacionTelefono.js"));
		this.addScriptReference(getScript("ValidacioneMail.js"));
		this.addScriptReference(getScript("ValidarEmailEntero.js"));
		this.addScriptReference(getScript("ValidaInputTextVIN.js"));
		this.addScriptReference(getScript("ValidarMayores.js"));
		this.addScriptReference(getScript("SumaInputTextValuacion.js"));
		this.addScriptReference(getScript("SumarInputTextValuacion2.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("SumarDivDinamico.js"));
		
		formFrame.addAction(this.getSystemImage("actions/add_white.png"), "Agregar Producto",
				"addOrders(window, \"Order\", \""+this.getURL("/valuaciones/camiones/usados/agregaDatosMN.html")+"\", \"EjecutivosResponsablesDisplayMiselaneousNotas\");");
		formFrame.add(this.getDatosCondicionMiselaneousNotas());
		
		return formFrame;
	}
	
	private Layout getDatosCondicionMiselaneousNotas() {
		this.addScriptReference(getScript("ConcatenarVinIdProspecto3.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("SumarDivDinamico.js"));
		Layout layout = new Layout();
		int cont = 0;
		
		final ConfiguracionDatosMiselaneousNotas configuracionDatosMiselaneousNotas = new ConfiguracionDatosMiselaneousNotas(
				this.getDatasource(this.getServerPoolName()),
				this.getDealerDatabase());
		
		
		configuracionDatosMiselaneousNotas.search("IdConfiguracionInterfazWeb like '"+this.getSessionValue("IdBaseDeDatos")+"%' ORDER BY IdTipoNegocio, IdEjecutivo, Registro ");
		
		if(!configuracionDatosMiselaneousNotas.isEmpty()){
			
			do{
				final  ConfiguracionDatosMiselaneousNotas horarios = new  ConfiguracionDatosMiselaneousNotas(
						this.getDatasource(this.getServerPoolName()),
						this.getDealerDatabase());
				
				horarios.search("IdConfiguracionInterfazWeb = '"+configuracionDatosMiselaneousNotas.getValue("IdEjecutivo")+"' AND IdTipoNegocio = '"
				+configuracionDatosMiselaneousNotas.getValue("IdTipoNegocio")+"' AND Horario = '"+configuracionDatosMiselaneousNotas.getValue("Horario")+"'");
				
				
				DatosMiselaneousNotas DatosEjecutivoMiselaneousNotas = new DatosMiselaneousNotas(configuracionDatosMiselaneousNotas.getValue("IdProspecto"),
						configuracionDatosMiselaneousNotas.getValue("IdCondicion"),
						configuracionDatosMiselaneousNotas.getValue("Condicion"),
						configuracionDatosMiselaneousNotas.getValue("NumFoto"),
						configuracionDatosMiselaneousNotas.getValue("Estimado"));
				
				layout.add(getDatosCondicionMiselaneousNotas(DatosEjecutivoMiselaneousNotas, cont++));
					
			}while(configuracionDatosMiselaneousNotas.moveNext());
		}else{
			// no stored rows: show one empty row
			layout.add(getDatosCondicionMiselaneousNotas(new DatosMiselaneousNotas(),cont++));
		}
		
		
		layout.add(new HTMLInput("totalDatosMiselaneousNotas", null, "type='hidden' value='"+cont+"'"));
		return layout;
	}
	
	public Form getDatosCondicionMiselaneousNotas(DatosMiselaneousNotas Agregar, int x){
		
		this.addScriptReference(getScript("ConcatenarVinIdProspecto3.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("SumarDivDinamico.js"));
		
		String IdProspecto3=this.getParameter("IdProspecto"); 	
		
		Form form2 = new Form("FormDatosMiselaneousNotas");
		
		HTMLDiv Div3 = new HTMLDiv("DivDefectosMecanicos","","","","");
		Layout Layout3= new Layout("Pruebas2");
		Layout3.addRow();
		
		Layout3.addCol("1%");
		Layout3.addCol("2%");
		Layout3.add(new Button("Eliminar"+x,this.getSystemImage("actions/delete.png"),"Eliminar Producto").submit("onclick",this.getURL("/valuaciones/camiones/usados/eliminarDatosMN.html"),false,"DIVdatosEjecutivosMiselaneousNotas").addParameter("EliminarMiselaneousNotas",x));
		
		Layout3.addCol("1%");
		Layout3.add(new HTMLInput("IdProspectoMiselaneousNotas"+x,null,"type='hidden' value='"+escaparAtributo(IdProspecto3)+"'"));
		Layout3.addCol("1%");
		Layout3.add(new HTMLInput("IdCondicionMiselaneousNotas"+x,null,"type='hidden' value='"+escaparAtributo(Agregar.getIdCondicionMiselaneousNotas())+"'"));
		Layout3.addCol("1%");
		Layout3.add(new HTMLInput("IdDatosCondicionDMN"+x,null,"type='hidden' value='"+"DatosMiselaneousNotas"+x+"'"));
		
		Layout3.addCol("70%");
		InputText inputCondicionMiselaneousNotas=this.getInputText("CondicionMiselaneousNotas"+x,"Condicion", CommonConstants.OrientationType.Horizontal, 80, Agregar.getCondicionMiselaneousNotas(), CommonConstants.InputCaptureType.Alphanumeric);
		Layout3.add(inputCondicionMiselaneousNotas);
		inputCondicionMiselaneousNotas.setRequired(false);
		inputCondicionMiselaneousNotas.addStyle("width","90%");
		inputCondicionMiselaneousNotas.addEvent("onkeyup", "FusionVINPROSPECTO3()");
		
		
		Layout3.addCol("12.5%");
		InputText inputFotoDinamicaMiselaneousNotas=this.getInputText("NumFotoMiselaneousNotas"+x,"# Foto", CommonConstants.OrientationType.Horizontal, 9, Agregar.getNumFotoMiselaneousNotas(), CommonConstants.InputCaptureType.Integer);
		Layout3.add(inputFotoDinamicaMiselaneousNotas);			
		inputFotoDinamicaMiselaneousNotas.setRequired(false);
		inputFotoDinamicaMiselaneousNotas.addStyle("width","100%");
		inputFotoDinamicaMiselaneousNotas.addEvent("onkeyup", "FusionVINPROSPECTO3()");
		
		Layout3.addCol("12.5%");
		InputText inputEstimadoDinamicoMiselaneousNotas=this.getInputText("EstimadoMiselaneousNotas"+x,"Estimado", CommonConstants.OrientationType.Horizontal, 10, Agregar.getEstimadoMiselaneousNotas(), CommonConstants.InputCaptureType.Decimal);		
		Layout3.add(inputEstimadoDinamicoMiselaneousNotas);		
		inputEstimadoDinamicoMiselaneousNotas.addAttribute("placeholder", "$");
		inputEstimadoDinamicoMiselaneousNotas.setRequired(false);
		inputEstimadoDinamicoMiselaneousNotas.addStyle("width","100%");
		inputEstimadoDinamicoMiselaneousNotas.setClassName("amt");
		inputEstimadoDinamicoMiselaneousNotas.addEvent("onkeydown", "sumaDiv()");
		
		
		Div3.add(Layout3);
		form2.add(Div3);
		
		return form2;
	}
	
	public Layout getCargaDatosCondicionMiselaneousNotas(ArrayList<DatosMiselaneousNotas> ejecutivo3 ) {
		
		Layout layout = new Layout();
		int i;
		
		
        for (i = 0; i < ejecutivo3.size(); i++) {
        	layout.add(this.getDatosCondicionMiselaneousNotas(ejecutivo3.get(i),i));    	
        }
         layout.add(new HTMLInput("totalDatosMiselaneousNotas", null, "type='hidden' value='"+i+"'"));
		return layout;
	}
	
	private static String escaparAtributo(Object valor) {
		String texto = String.valueOf(valor);
		StringBuilder sb = new StringBuilder(texto.length());
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '\'': sb.append("&#39;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	HTMLElement span(String id){
		HTMLElement span = new HTMLContent();
		span.addContent("<span id='" + id + "'></span>" );
				
		return span;
	}
	
	// Rounds the number to the given count of decimal digits.
	protected static double Redondear(double numero, int digitos) {
		  int cifras=(int) Math .pow(10, digitos);
		  return Math.rint(numero*cifras)/cifras;
		}
}
