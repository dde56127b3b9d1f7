package com.caldedex.web.valuacion.camionesusados;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

public class FormPageValuacion extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

	/**
	 * Builds the inside-cab condition report frame for used-truck appraisals:
	 * one row per condition item with description, photo number and estimate fields.
	 */
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionDentroCabina(String frameTitle, Prospectos prospectos, String title, boolean expanded)
	{
				
		// Rows below are added through the inherited form, not through formFrame; formFrame is
		// only configured and returned, so the rows are assumed to land inside the frame just
		// opened here.
		Frame formFrame=addForm().addFrame("Dentro de la Cabina");
		// Swappable with up/down images lets the user collapse the section; the caller's expanded
		// flag decides only the initial state.
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		// These validation scripts are registered for the page as a whole, even though this frame
		// itself wires none of their functions to an input.
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));
		addScriptReference(getScript("SumaInputTextValuacion.js"));
		
		
		// jquery.js is registered here and again in every row, so each row's block can be copied
		// or moved without losing the reference.
		addScriptReference(getScript("jquery.js"));
		
			// Each condition item is one row of three columns, 70% + 15% + 15% = 100%. Changing
			// one width means rebalancing the other two.
			form.addRow();
		form.addCol("70%");
		// The numeric suffix ties together the three inputs of one item: txtCondicionReporteN,
		// txtDescFotoN and txtDescEstimadoN share N. In this frame N runs from 15 to 35. A new
		// item needs a fresh N that keeps all three names in step.
		InputText inputEMSI=getInputText("txtCondicionReporte15","Encender Motor - ¿Sonido inusual?",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputEMSI);
			// Every field in this frame is optional, so an item may be submitted with its
			// description, photo number and estimate all empty.
			inputEMSI.setRequired(false);
			inputEMSI.addStyle("width","90%");
		
		form.addCol("15%");
		// The photo column only takes Integer capture and the estimate column Decimal, so the
		// numeric fields accept different characters from the free-text description.
		InputText inputFoto15=getInputText("txtDescFoto15","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto15);
			inputFoto15.setRequired(false);
			inputFoto15.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado15=getInputText("txtDescEstimado15","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado15);
			// The "$" placeholder shows only while the field is empty; it is not part of the
			// value, so the submitted estimate has no currency sign.
			inputEstimado15.addAttribute("placeholder","$");
			inputEstimado15.setRequired(false);
			inputEstimado15.addStyle("width","100%");
			// The class string "control; amt2" is passed as given, and the estimate inputs of
			// every row share it. Keep it identical on each estimate field so that all of them are
			// treated as one group.
			inputEstimado15.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			// calcular_total_2.js and carga_function_2.js are registered together with each
			// estimate input, because the handler below calls into them.
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			// The total is recalculated from an onmouseover on the estimate field, so it runs when
			// the pointer passes over the input, not when its value changes. The handler is called
			// by the name calcular_total2, so renaming that script function breaks every row.
			inputEstimado15.addEvent("onmouseover", "calcular_total2()");
			
		
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
	
		form.addCol("70%");
		InputText inputEAE=getInputText("txtCondicionReporte16","Embrague y ajuste del embrague",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputEAE);
			inputEAE.setRequired(false);
			inputEAE.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto16=getInputText("txtDescFoto16","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto16);
			inputFoto16.setRequired(false);
			inputFoto16.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado16=getInputText("txtDescEstimado16","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado16);
			inputEstimado16.addAttribute("placeholder","$");
			inputEstimado16.setRequired(false);
			inputEstimado16.addStyle("width","100%");
			inputEstimado16.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado16.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 17. Only the label and the numeric suffix change from row to row; everything else is
		// repeated unchanged.
		form.addCol("70%");
		InputText inputVCDU=getInputText("txtCondicionReporte17","Volante, columna de dirección, uniones",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputVCDU);
			inputVCDU.setRequired(false);
			inputVCDU.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto17=getInputText("txtDescFoto17","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto17);
			inputFoto17.setRequired(false);
			inputFoto17.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado17=getInputText("txtDescEstimado17","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado17);
			inputEstimado17.addAttribute("placeholder","$");
			inputEstimado17.setRequired(false);
			inputEstimado17.addStyle("width","100%");
			inputEstimado17.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado17.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 18.
		form.addCol("70%");
		InputText inputCPVPE=getInputText("txtCondicionReporte18","Cristales - Parabrisas, ventanas puerta y espejos",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputCPVPE);
			inputCPVPE.setRequired(false);
			inputCPVPE.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto18=getInputText("txtDescFoto18","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto18);
			inputFoto18.setRequired(false);
			inputFoto18.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado18=getInputText("txtDescEstimado18","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado18);
			inputEstimado18.addAttribute("placeholder","$");
			inputEstimado18.setRequired(false);
			inputEstimado18.addStyle("width","100%");
			inputEstimado18.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado18.addEvent("onmouseover", "calcular_total2()");		
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 19. The label text ends with a trailing space, which is rendered as given.
		form.addCol("70%");
		InputText inputPLDNL=getInputText("txtCondicionReporte19","Plumas limpiaparabrisas, depósito y nivel de liquido ",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputPLDNL);
			inputPLDNL.setRequired(false);
			inputPLDNL.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto19=getInputText("txtDescFoto19","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto19);
			inputFoto19.setRequired(false);
			inputFoto19.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado19=getInputText("txtDescEstimado19","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado19);
			inputEstimado19.addAttribute("placeholder","$");
			inputEstimado19.setRequired(false);
			inputEstimado19.addStyle("width","100%");
			inputEstimado19.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado19.addEvent("onmouseover", "calcular_total2()");		
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 20.
		form.addCol("70%");
		InputText inputECOEE=getInputText("txtCondicionReporte20","Espejos - Calefacción y operación de espejos eléctricos",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputECOEE);
			inputECOEE.setRequired(false);
			inputECOEE.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto20=getInputText("txtDescFoto20","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto20);
			inputFoto20.setRequired(false);
			inputFoto20.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado20=getInputText("txtDescEstimado20","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado20);
			inputEstimado20.addAttribute("placeholder","$");
			inputEstimado20.setRequired(false);
			inputEstimado20.addStyle("width","100%");
			inputEstimado20.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado20.addEvent("onmouseover", "calcular_total2()");		
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 21.
		form.addCol("70%");
		InputText inputPBMSM=getInputText("txtCondicionReporte21","Puertas - Bisagras, manijas, seguros y manivelas",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputPBMSM);
			inputPBMSM.setRequired(false);
			inputPBMSM.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto21=getInputText("txtDescFoto21","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto21);
			inputFoto21.setRequired(false);
			inputFoto21.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado21=getInputText("txtDescEstimado21","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado21);
			inputEstimado21.addAttribute("placeholder","$");
			inputEstimado21.setRequired(false);
			inputEstimado21.addStyle("width","100%");
			inputEstimado21.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado21.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 22.
		form.addCol("70%");
		InputText inputACFS=getInputText("txtCondicionReporte22","Asientos - Condición y funcionamiento suspensión",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputACFS);
			inputACFS.setRequired(false);
			inputACFS.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto22=getInputText("txtDescFoto22","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto22);
			inputFoto22.setRequired(false);
			inputFoto22.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado22=getInputText("txtDescEstimado22","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado22);
			inputEstimado22.addAttribute("placeholder","$");
			inputEstimado22.setRequired(false);
			inputEstimado22.addStyle("width","100%");
			inputEstimado22.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado22.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 23.
		form.addCol("70%");
		InputText inputCSAC=getInputText("txtCondicionReporte23","Cinturones de seguridad - Asientos y cama",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputCSAC);
			inputCSAC.setRequired(false);
			inputCSAC.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto23=getInputText("txtDescFoto23","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto23);
			inputFoto23.setRequired(false);
			inputFoto23.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado23=getInputText("txtDescEstimado23","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado23);
			inputEstimado23.addAttribute("placeholder","$");
			inputEstimado23.setRequired(false);
			inputEstimado23.addStyle("width","100%");
			inputEstimado23.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado23.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 24.
		form.addCol("70%");
		InputText inputVATC=getInputText("txtCondicionReporte24","Vestidura, alfombra, tapetes, cubiertas, etc.",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputVATC);
			inputVATC.setRequired(false);
			inputVATC.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto24=getInputText("txtDescFoto24","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto24);
			inputFoto24.setRequired(false);
			inputFoto24.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado24=getInputText("txtDescEstimado24","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado24);
			inputEstimado24.addAttribute("placeholder","$");
			inputEstimado24.setRequired(false);
			inputEstimado24.addStyle("width","100%");
			inputEstimado24.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado24.addEvent("onmouseover", "calcular_total2()");
		
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 25.
		form.addCol("70%");
		InputText inputCACD=getInputText("txtCondicionReporte25","Cortinas y accesorios de cabina y dormitorio",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputCACD);
			inputCACD.setRequired(false);
			inputCACD.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto25=getInputText("txtDescFoto25","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto25);
			inputFoto25.setRequired(false);
			inputFoto25.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado25=getInputText("txtDescEstimado25","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado25);
			inputEstimado25.addAttribute("placeholder","$");
			inputEstimado25.setRequired(false);
			inputEstimado25.addStyle("width","100%");
			inputEstimado25.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado25.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 26.
		form.addCol("70%");
		InputText inputCPB=getInputText("txtCondicionReporte26","Compartimientos - Puertas y Bisagras",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputCPB);
			inputCPB.setRequired(false);
			inputCPB.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto26=getInputText("txtDescFoto26","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto26);
			inputFoto26.setRequired(false);
			inputFoto26.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado26=getInputText("txtDescEstimado26","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado26);
			inputEstimado26.addAttribute("placeholder","$");
			inputEstimado26.setRequired(false);
			inputEstimado26.addStyle("width","100%");
			inputEstimado26.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado26.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	

		
		// N = 27.
		form.addCol("70%");
		InputText inputTMI=getInputText("txtCondicionReporte27","Tablero de control, medidores e interruptores",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputTMI);
			inputTMI.setRequired(false);
			inputTMI.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto27=getInputText("txtDescFoto27","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto27);
			inputFoto27.setRequired(false);
			inputFoto27.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado27=getInputText("txtDescEstimado27","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado27);
			inputEstimado27.addAttribute("placeholder","$");
			inputEstimado27.setRequired(false);
			inputEstimado27.addStyle("width","100%");
			inputEstimado27.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado27.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
				
		// N = 28.
		form.addCol("70%");
		InputText inputLCD=getInputText("txtCondicionReporte28","Lectura de códigos en display",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputLCD);
			inputLCD.setRequired(false);
			inputLCD.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto28=getInputText("txtDescFoto28","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto28);
			inputFoto28.setRequired(false);
			inputFoto28.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado28=getInputText("txtDescEstimado28","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado28);
			inputEstimado28.addAttribute("placeholder","$");
			inputEstimado28.setRequired(false);
			inputEstimado28.addStyle("width","100%");
			inputEstimado28.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado28.addEvent("onmouseover", "calcular_total2()");
	//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 29.
		form.addCol("70%");
		InputText inputFM=getInputText("txtCondicionReporte29","Freno de motor",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputFM);
			inputFM.setRequired(false);
			inputFM.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto29=getInputText("txtDescFoto29","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto29);
			inputFoto29.setRequired(false);
			inputFoto29.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado29=getInputText("txtDescEstimado29","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado29);
			inputEstimado29.addAttribute("placeholder","$");
			inputEstimado29.setRequired(false);
			inputEstimado29.addStyle("width","100%");
			inputEstimado29.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado29.addEvent("onmouseover", "calcular_total2()");
	//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 30.
		form.addCol("70%");
		InputText inputRB=getInputText("txtCondicionReporte30","Radios y Bocinas",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputRB);
			inputRB.setRequired(false);
			inputRB.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto30=getInputText("txtDescFoto30","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto30);
			inputFoto30.setRequired(false);
			inputFoto30.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado30=getInputText("txtDescEstimado30","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado30);
			inputEstimado30.addAttribute("placeholder","$");
			inputEstimado30.setRequired(false);
			inputEstimado30.addStyle("width","100%");
			inputEstimado30.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado30.addEvent("onmouseover", "calcular_total2()");
	//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 31.
		form.addCol("70%");
		InputText inputCEA=getInputText("txtCondicionReporte31","Claxon - Eléctrico y de aire",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputCEA);
			inputCEA.setRequired(false);
			inputCEA.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto31=getInputText("txtDescFoto31","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto31);
			inputFoto31.setRequired(false);
			inputFoto31.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado31=getInputText("txtDescEstimado31","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado31);
			inputEstimado31.addAttribute("placeholder","$");
			inputEstimado31.setRequired(false);
			inputEstimado31.addStyle("width","100%");
			inputEstimado31.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado31.addEvent("onmouseover", "calcular_total2()");
	//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 32.
		form.addCol("70%");
		InputText inputFE=getInputText("txtCondicionReporte32","Freno de estacionamiento",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputFE);
			inputFE.setRequired(false);
			inputFE.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto32=getInputText("txtDescFoto32","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto32);
			inputFoto32.setRequired(false);
			inputFoto32.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado32=getInputText("txtDescEstimado32","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado32);
			inputEstimado32.addAttribute("placeholder","$");
			inputEstimado32.setRequired(false);
			inputEstimado32.addStyle("width","100%");
			inputEstimado32.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado32.addEvent("onmouseover", "calcular_total2()");
	//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 33.
		form.addCol("70%");
		InputText inputPACM=getInputText("txtCondicionReporte33","Presión de aire - Carga Máxima",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputPACM);
			inputPACM.setRequired(false);
			inputPACM.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto33=getInputText("txtDescFoto33","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto33);
			inputFoto33.setRequired(false);
			inputFoto33.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado33=getInputText("txtDescEstimado33","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado33);
			inputEstimado33.addAttribute("placeholder","$");
			inputEstimado33.setRequired(false);
			inputEstimado33.addStyle("width","100%");
			inputEstimado33.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado33.addEvent("onmouseover", "calcular_total2()");
	//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 34.
		form.addCol("70%");
		InputText inputFVTPP=getInputText("txtCondicionReporte34","Fugas de aire - Válvula de pie, tablero y perilla de palanca",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputFVTPP);
			inputFVTPP.setRequired(false);
			inputFVTPP.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto34=getInputText("txtDescFoto34","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto34);
			inputFoto34.setRequired(false);
			inputFoto34.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado34=getInputText("txtDescEstimado34","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado34);
			inputEstimado34.addAttribute("placeholder","$");
			inputEstimado34.setRequired(false);
			inputEstimado34.addStyle("width","100%");
			inputEstimado34.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado34.addEvent("onmouseover", "calcular_total2()");
	//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 35, the last condition item in this frame.
		form.addCol("70%");
		InputText inputACPRV=getInputText("txtCondicionReporte35","A/C - Panel de control, rejillas y ventiladores",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputACPRV);
			inputACPRV.setRequired(false);
			inputACPRV.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto35=getInputText("txtDescFoto35","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto35);
			inputFoto35.setRequired(false);
			inputFoto35.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado35=getInputText("txtDescEstimado35","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado35);
			inputEstimado35.addAttribute("placeholder","$");
			inputEstimado35.setRequired(false);
			inputEstimado35.addStyle("width","100%");
			inputEstimado35.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado35.addEvent("onmouseover", "calcular_total2()");
	//-----------------------------------------------------------------------		
		form.addRow();
			// The hidden marker sits in its own narrow column of a final row, so it adds no
			// visible layout.
			form.addCol("1%");
			// The hidden field IdReporteCondicionDentroCab always carries the fixed value
			// 'DentroCabinaPosicionx', whatever the user enters. A change to either the name or
			// the value alters what is submitted under it.
			form.add(new HTMLInput("IdReporteCondicionDentroCab",null,"type='hidden' value='DentroCabinaPosicionx'"));			
			
		// The frame returned is the same instance created at the top, already holding all
		// twenty-one item rows and the hidden marker.
		return formFrame;	
	}
}
