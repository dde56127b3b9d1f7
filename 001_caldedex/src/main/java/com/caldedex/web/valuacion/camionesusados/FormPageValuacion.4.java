package com.caldedex.web.valuacion.camionesusados;

import com.aire.common.utilities.CommonConstants.InputCaptureType;
import com.aire.common.utilities.CommonConstants.OrientationType;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

/**
 * Page class for the used-truck valuation form; this part builds the engine condition report
 * section.
 */
public class FormPageValuacion extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface
{
	/**
	  * Builds the "Reporte de Condicion" frame of the valuation form: one row per inspected
	  * engine component (condition, photo number and estimate) plus a hidden identifier field.
	 */
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionComportamientoMotor(String frameTitle, Prospectos prospectos, String title , boolean expanded)
	{
		// The frame comes from addForm(), but every row and column below goes into the inherited
		// form field, so the layout depends on the state that field holds when this runs.
		Frame frame = addForm().addFrame("Reporte de Condicion");			
		// Swappable lets the user collapse and reopen the frame; the expanded argument only sets
		// whether it starts open.
		frame.setSwappable(true);
		frame.setExpanded(expanded);
        // Close and open icons are set together so the toggle shows the matching arrow in both
        // states.
        frame.setCloseImage(getSystemImage("frame/up.png"));
        frame.setOpenImage(getSystemImage("frame/down.png"));
        
        // These scripts are registered once at the start of the frame so the validation helpers
        // they hold are on the page before any row is built.
        addScriptReference(getScript("ValidacionTelefono.js")); 
        addScriptReference(getScript("ValidacioneMail.js")); 
        addScriptReference(getScript("ValidarEmailEntero.js")); 
        addScriptReference(getScript("ValidaInputTextVIN.js")); 
        addScriptReference(getScript("ValidarMayores.js"));
        addScriptReference(getScript("SumaInputTextValuacion.js"));
        addScriptReference(getScript("jquery.js"));        
       
        // Each inspection row has the same three columns: a 70% condition text, a 15% photo number
        // and a 15% estimate, which add up to the full row width.
        form.addRow();
        form.addCol("70%");
        // Element ids carry a zero-based index (txtCondicionReporte0 to txtCondicionReporte13)
        // while the Java variables run 1 to 14; any new row must continue the id sequence, not the
        // variable numbering.
        InputText txtCondicionReporte = 
				getInputText(
						"txtCondicionReporte0", "Aceite del Motor - Condición y nivel" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte);
		// Not required, so the inspector can leave any component unreported without blocking the
		// form.
		txtCondicionReporte.setRequired(false);
		// 90% width leaves a gap before the photo column.
		txtCondicionReporte.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto = 
				getInputText(
						"txtDescFoto0", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto);
		txtDescFoto.setRequired(false);
		txtDescFoto.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado = 
				getInputText(
						"txtDescEstimado0", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado);
		txtDescEstimado.addAttribute("placeholder", "$");
		txtDescEstimado.setRequired(false);
		txtDescEstimado.addStyle("width", "100%");
		// The class string is written exactly as it stands on every estimate field, so code that
		// selects estimates by class sees all rows the same way; keep it identical when adding
		// rows.
		txtDescEstimado.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
		// calcular_total_2.js and carga_function_2.js are registered next to each estimate field;
		// registering the same script again per row repeats the reference in the page.
		addScriptReference(getScript("calcular_total_2.js")); 
		addScriptReference(getScript("carga_function_2.js"));   
        // The total is recalculated when the pointer passes over an estimate, not when it is
        // typed, so a value entered from the keyboard alone is not counted until the mouse moves
        // over one of these fields.
        txtDescEstimado.addEvent("onmouseover", "calcular_total2()");
		
		
		//SEGUNDA LINEA
		form.addRow();
		form.addCol("70%");
        InputText txtCondicionReporte_2 = 
				getInputText(
						"txtCondicionReporte1", "Refrigerante - Condición y nivel" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_2);
		txtCondicionReporte_2.setRequired(false);
		txtCondicionReporte_2.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_2 = 
				getInputText(
						"txtDescFoto1", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_2);
		txtDescFoto_2.setRequired(false);
		txtDescFoto_2.addStyle("width", "100%");		
		
		form.addCol("15%");
        InputText txtDescEstimado_2 = 
				getInputText(
						"txtDescEstimado1", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_2);
		txtDescEstimado_2.addAttribute("placeholder", "$");
		txtDescEstimado_2.setRequired(false);
		txtDescEstimado_2.addStyle("width", "100%");
		txtDescEstimado_2.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_2.addEvent("onmouseover", "calcular_total2()");
		
		//TERCERA LINEA 
		form.addRow();
		form.addCol("70%");
        InputText txtCondicionReporte_3 = 
				getInputText(
						"txtCondicionReporte2", "Nivel de protección del refrigerante" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_3);
		txtCondicionReporte_3.setRequired(false);
		txtCondicionReporte_3.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_3 = 
				getInputText(
						"txtDescFoto2", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_3);
		txtDescFoto_3.setRequired(false);
		txtDescFoto_3.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_3 = 
				getInputText(
						"txtDescEstimado2", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_3);
		txtDescEstimado_3.addAttribute("placeholder", "$");
		txtDescEstimado_3.setRequired(false);
		txtDescEstimado_3.addStyle("width", "100%");
		txtDescEstimado_3.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_3.addEvent("onmouseover", "calcular_total2()");
		
		
		
		//CUARTA LINEA 
		form.addRow();
		form.addCol("70%");
        InputText txtCondicionReporte_4 = 
				getInputText(
						"txtCondicionReporte3", "Radiador, Depósito refrigerante y mangueras" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_4);
		txtCondicionReporte_4.setRequired(false);
		txtCondicionReporte_4.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_4 = 
				getInputText(
						"txtDescFoto3", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_4);
		txtDescFoto_4.setRequired(false);
		txtDescFoto_4.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_4 = 
				getInputText(
						"txtDescEstimado3", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_4);
		txtDescEstimado_4.addAttribute("placeholder", "$");
		txtDescEstimado_4.setRequired(false);
		txtDescEstimado_4.addStyle("width", "100%");
		txtDescEstimado_4.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_4.addEvent("onmouseover", "calcular_total2()");
		
		
		//QUINTA LINEA 
		form.addRow();
		form.addCol("70%");
        InputText txtCondicionReporte_5 = 
				getInputText(
						"txtCondicionReporte4", "Ventilador, embrague (cobertura)" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_5);
		txtCondicionReporte_5.setRequired(false);
		txtCondicionReporte_5.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_5 = 
				getInputText(
						"txtDescFoto4", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_5);
		txtDescFoto_5.setRequired(false);
		txtDescFoto_5.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_5 = 
				getInputText(
						"txtDescEstimado4", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_5);
		txtDescEstimado_5.addAttribute("placeholder", "$");
		txtDescEstimado_5.setRequired(false);
		txtDescEstimado_5.addStyle("width", "100%");
		txtDescEstimado_5.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_5.addEvent("onmouseover", "calcular_total2()");
		
		//SEXTA LINEA 
		form.addRow();
		form.addCol("70%");
        InputText txtCondicionReporte_6 = 
				getInputText(
						"txtCondicionReporte5", "Múltiple de admisión y tubería" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_6);
		txtCondicionReporte_6.setRequired(false);
		txtCondicionReporte_6.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_6 = 
				getInputText(
						"txtDescFoto5", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_6);
		txtDescFoto_6.setRequired(false);
		txtDescFoto_6.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_6 = 
				getInputText(
						"txtDescEstimado5", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_6);
		txtDescEstimado_6.addAttribute("placeholder", "$");
		txtDescEstimado_6.setRequired(false);
		txtDescEstimado_6.addStyle("width", "100%");
		txtDescEstimado_6.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_6.addEvent("onmouseover", "calcular_total2()");
				
		//SÉPTIMA LINEA 
		form.addRow();
		form.addCol("70%");
        InputText txtCondicionReporte_7 = 
				getInputText(
						"txtCondicionReporte6", "Bandas - alineación, condición y ajuste" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_7);
		txtCondicionReporte_7.setRequired(false);
		txtCondicionReporte_7.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_7 = 
				getInputText(
						"txtDescFoto6", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_7);
		txtDescFoto_7.setRequired(false);
		txtDescFoto_7.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_7 = 
				getInputText(
						"txtDescEstimado6", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_7);
		txtDescEstimado_7.addAttribute("placeholder", "$");
		txtDescEstimado_7.setRequired(false);
		txtDescEstimado_7.addStyle("width", "100%");
		txtDescEstimado_7.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_7.addEvent("onmouseover", "calcular_total2()");
		
		
		//OCTAVA LINEA 
		form.addRow();
		form.addCol("70%");
        InputText txtCondicionReporte_8 = 
				getInputText(
						"txtCondicionReporte7", "Aire Acondicionado - Compresor y embrague" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_8);
		txtCondicionReporte_8.setRequired(false);
		txtCondicionReporte_8.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_8 = 
				getInputText(
						"txtDescFoto7", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_8);
		txtDescFoto_8.setRequired(false);
		txtDescFoto_8.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_8 = 
				getInputText(
						"txtDescEstimado7", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_8);
		txtDescEstimado_8.addAttribute("placeholder", "$");
		txtDescEstimado_8.setRequired(false);
		txtDescEstimado_8.addStyle("width", "100%");
		txtDescEstimado_8.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_8.addEvent("onmouseover", "calcular_total2()");
		
					
		
		//NOVENA LINEA 
		form.addRow();
		form.addCol("70%");
        InputText txtCondicionReporte_9 = 
				getInputText(
						"txtCondicionReporte8", "Fuga de aceite o combustible en el motor" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_9);
		txtCondicionReporte_9.setRequired(false);
		txtCondicionReporte_9.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_9 = 
				getInputText(
						"txtDescFoto8", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_9);
		txtDescFoto_9.setRequired(false);
		txtDescFoto_9.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_9 = 
				getInputText(
						"txtDescEstimado8", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_9);
		txtDescEstimado_9.addAttribute("placeholder", "$");
		txtDescEstimado_9.setRequired(false);
		txtDescEstimado_9.addStyle("width", "100%");
		txtDescEstimado_9.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_9.addEvent("onmouseover", "calcular_total2()");
		
		
		//DECIMA LINEA 
		form.addRow();
		form.addCol("70%");
        InputText txtCondicionReporte_10 = 
				getInputText(
						"txtCondicionReporte9", "Dirección - Caja, bomba, articulaciones, etc." , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_10);
		txtCondicionReporte_10.setRequired(false);
		txtCondicionReporte_10.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_10 = 
				getInputText(
						"txtDescFoto9", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_10);
		txtDescFoto_10.setRequired(false);
		txtDescFoto_10.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_10 = 
				getInputText(
						"txtDescEstimado9", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_10);
		txtDescEstimado_10.addAttribute("placeholder", "$");
		txtDescEstimado_10.setRequired(false);
		txtDescEstimado_10.addStyle("width", "100%");
		txtDescEstimado_10.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_10.addEvent("onmouseover", "calcular_total2()");
		
		
		
		//UNDÉCIMA LINEA 
		form.addRow();
		form.addCol("70%");
        InputText txtCondicionReporte_11 = 
				getInputText(
						"txtCondicionReporte10", "Compresor de aire, gobernador y tuberías" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_11);
		txtCondicionReporte_11.setRequired(false);
		txtCondicionReporte_11.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_11 = 
				getInputText(
						"txtDescFoto10", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_11);
		txtDescFoto_11.setRequired(false);
		txtDescFoto_11.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_11 = 
				getInputText(
						"txtDescEstimado10", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_11);
		txtDescEstimado_11.addAttribute("placeholder", "$");
		txtDescEstimado_11.setRequired(false);
		txtDescEstimado_11.addStyle("width", "100%");
		txtDescEstimado_11.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_11.addEvent("onmouseover", "calcular_total2()");
        
		
		
		//DUODÉCIMA LINEA 
		form.addRow();
		form.addCol("70%");
        InputText txtCondicionReporte_12 = 
				getInputText(
						"txtCondicionReporte11", "Sistema de escape - Múltiple, turbo y tubería" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_12);
		txtCondicionReporte_12.setRequired(false);
		txtCondicionReporte_12.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_12 = 
				getInputText(
						"txtDescFoto11", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_12);
		txtDescFoto_12.setRequired(false);
		txtDescFoto_12.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_12 = 
				getInputText(
						"txtDescEstimado11", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_12);
		txtDescEstimado_12.addAttribute("placeholder", "$");
		txtDescEstimado_12.setRequired(false);
		txtDescEstimado_12.addStyle("width", "100%");
		txtDescEstimado_12.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_12.addEvent("onmouseover", "calcular_total2()");
        
       
        //DÉCIMA TERCERA LINEA
		form.addRow();
		form.addCol("70%");
        InputText txtCondicionReporte_13 = 
				getInputText(
						"txtCondicionReporte12", "Motor de arranque y solenoide" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_13);
		txtCondicionReporte_13.setRequired(false);
		txtCondicionReporte_13.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_13 = 
				getInputText(
						"txtDescFoto12", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_13);
		txtDescFoto_13.setRequired(false);
		txtDescFoto_13.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_13 = 
				getInputText(
						"txtDescEstimado12", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_13);
		txtDescEstimado_13.addAttribute("placeholder", "$");
		txtDescEstimado_13.setRequired(false);
		txtDescEstimado_13.addStyle("width", "100%");
		txtDescEstimado_13.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_13.addEvent("onmouseover", "calcular_total2()");
        
        
        //DÉCIMA CUARTA LINEA
		form.addRow();
		form.addCol("70%");
        InputText txtCondicionReporte_14 = 
				getInputText(
						"txtCondicionReporte13", "Sistema de carga - voltaje baterías" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_14);
		txtCondicionReporte_14.setRequired(false);
		txtCondicionReporte_14.addStyle("width", "90%");
		
		// Photo and estimate columns here are set to 14% each, so this row spans 98% instead of
		// the 100% of the rows above.
		form.addCol("14%");
        InputText txtDescFoto_14 = 
				getInputText(
						"txtDescFoto13", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_14);
		txtDescFoto_14.setRequired(false);
		txtDescFoto_14.addStyle("width", "100%");
		
		form.addCol("14%");
        InputText txtDescEstimado_14 = 
				getInputText(
						"txtDescEstimado13", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_14);
		txtDescEstimado_14.addAttribute("placeholder", "$");
		txtDescEstimado_14.setRequired(false);
		txtDescEstimado_14.addStyle("width", "100%");
		txtDescEstimado_14.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_14.addEvent("onmouseover", "calcular_total2()");   
        
    	//CAMPO OCULTO
        form.addRow(); 
    	form.addCol("1%");
    	// The hidden input has no label and a fixed value given in the raw attribute string; its
    	// name IdReporteCondicion is what the submitted form carries to identify this section.
    	HTMLInput idReporteCondicion = 
    			new HTMLInput("IdReporteCondicion", null, "type='hidden' value='ReporteCondicionPosicionx'"); 
    	form.add(idReporteCondicion);
    	
        
		// The frame is returned for the caller to place; the rows themselves were already added
		// through form above.
		return frame;
	}	
	
}
