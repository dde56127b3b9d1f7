package com.caldedex.web.valuacion.camionesusados;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

/**
 * Builds collapsible form frames for a used-truck valuation page; each addFrame method appends its
 * inputs to the shared form field, so controls land in whatever frame was opened last.
 */
public class FormPageValuacion extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

	/**
	 * Builds the interior/exterior specification frame. The frameTitle, prospectos and title
	 * parameters are not read; the frame title is fixed, and every control starts empty, with no
	 * values loaded from the prospect.
	 */
	private Frame addFrameValuacionCamionesUsadosEspecificacionInteriorExterior(String frameTitle, Prospectos prospectos, String title, boolean expanded) {

		// The literal title here is what the user sees, whatever frameTitle a caller passes.
		Frame formFrame = addForm().addFrame("Especificacion Interior/Exterior");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		// The same script references are added again by the legends frame, so a page that builds
		// both frames requests them twice unless addScriptReference drops repeats.
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));

		// First row: eight columns at 10% each plus two at 20%, adding up to exactly 100%.
		// Changing one width means rebalancing the others or the row overflows or leaves a gap.
		form.addRow();
		form.addCol("10%");
		InputSelect inputNivelEquipamiento = getInputSelect("slcNivelEquipamiento", "Nivel de Equipamiento");
		form.add(inputNivelEquipamiento);
		inputNivelEquipamiento.addStyle("width", "100%");
		// The empty-valued first option is preselected, so an untouched select submits an empty
		// string rather than the first real choice. Every select in both frames follows this
		// pattern.
		inputNivelEquipamiento.addOption("", "(SELECCIONAR)", true);
		// The option values keep their accents; code that compares the submitted value must use
		// the same spelling, for example "Estándar".
		inputNivelEquipamiento.addOption("Estándar", "Estándar");
		inputNivelEquipamiento.addOption("Lujo", "Lujo");
		
		form.addCol("10%");
		InputSelect inputTapiceria = getInputSelect("slcTapiceria", "Tapicería");
		form.add(inputTapiceria);
		inputTapiceria.addStyle("width", "100%");
		inputTapiceria.addOption("", "(SELECCIONAR)", true);
		inputTapiceria.addOption("Vinil", "Vinil");
		inputTapiceria.addOption("Tela", "Tela");
		inputTapiceria.addOption("Piel", "Piel");
		
		form.addCol("10%");
		InputSelect inputAsientoSuspension = getInputSelect("slcAsientoSuspension", "Asiento (Suspensión)");
		form.add(inputAsientoSuspension);
		inputAsientoSuspension.addStyle("width", "100%");
		inputAsientoSuspension.addOption("", "(SELECCIONAR)", true);
		inputAsientoSuspension.addOption("Ninguno", "Ninguno");
		inputAsientoSuspension.addOption("Izquierdo", "Izquierdo");
		inputAsientoSuspension.addOption("Ambos", "Ambos");
		
		form.addCol("10%");
		InputSelect inputTanquesDeCombustible = getInputSelect("slcTanquesDeCombustible", "Tanques de Combustible");
		form.add(inputTanquesDeCombustible);
		inputTanquesDeCombustible.addStyle("width", "100%");
		inputTanquesDeCombustible.addOption("", "(SELECCIONAR)", true);
		inputTanquesDeCombustible.addOption("Acero", "Acero");
		inputTanquesDeCombustible.addOption("Aluminio", "Aluminio");
		
		form.addCol("10%");
		InputSelect inputCapacidad = getInputSelect("slcCapacidad", "Capacidad");
		form.add(inputCapacidad);
		inputCapacidad.addStyle("width", "100%");
		inputCapacidad.addOption("", "(SELECCIONAR)", true);
		inputCapacidad.addOption("Tanque 1", "Tanque 1");
		inputCapacidad.addOption("Tanque 2", "Tanque 2");
		inputCapacidad.addOption("Tanque 3", "Tanque 3");
		
		form.addCol("10%");
		InputSelect inputDefensa = getInputSelect("slcDefensa", "Defensa");
		form.add(inputDefensa);
		inputDefensa.addStyle("width", "100%");
		inputDefensa.addOption("", "(SELECCIONAR)", true);
		inputDefensa.addOption("Aereodinámico", "Aereodinámico");
		inputDefensa.addOption("Cromada", "Cromada");
		inputDefensa.addOption("Metal/Aluminio", "Metal/Aluminio");
		
		form.addCol("20%");
		// Free text capped at 40 characters and restricted to alphanumeric capture, per the
		// arguments passed to getInputText.
		InputText inputColorInterior = getInputText("txtColorInterior", "Color Interior", CommonConstants.OrientationType.Vertical, 40, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputColorInterior);
		inputColorInterior.addStyle("width", "100%");
		
		form.addCol("20%");
		InputText inputColordePintura = getInputText("txtColordePintura", "Color de Pintura", CommonConstants.OrientationType.Vertical, 40, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputColordePintura);
		inputColordePintura.addStyle("width", "100%");

		// Second row: ten columns at 10% each, adding up to 100%.
		form.addRow();
		form.addCol("10%");
		InputSelect inputEscape = getInputSelect("slcEscape", "Escape");
		form.add(inputEscape);
		inputEscape.addStyle("width", "100%");
		inputEscape.addOption("", "(SELECCIONAR)", true);
		inputEscape.addOption("Sencillo", "Sencillo");
		inputEscape.addOption("Doble", "Doble");
		inputEscape.addOption("Vertical", "Vertical");
		inputEscape.addOption("Horizontal", "Horizontal");
		
		form.addCol("10%");
		InputSelect inputRinesDelanteros = getInputSelect("slcRinesDelanteros", "Rines Delanteros");
		form.add(inputRinesDelanteros);
		inputRinesDelanteros.addStyle("width", "100%");
		inputRinesDelanteros.addOption("", "(SELECCIONAR)", true);
		inputRinesDelanteros.addOption("Aluminio", "Aluminio");
		inputRinesDelanteros.addOption("Placa Acero", "Placa Acero");
		inputRinesDelanteros.addOption("Araña", "Araña");
		
		form.addCol("10%");
		InputSelect inputRadio = getInputSelect("slcRadio", "Radio");
		form.add(inputRadio);
		inputRadio.addStyle("width", "100%");
		inputRadio.addOption("", "(SELECCIONAR)", true);
		inputRadio.addOption("AM/FM", "AM/FM");
		inputRadio.addOption("Casete", "Casete");
		inputRadio.addOption("CD", "CD");
		inputRadio.addOption("Banda Corta", "Banda Corta");
		
		form.addCol("10%");
		InputSelect inputTomaDeFuerza = getInputSelect("slcTomaDeFuerza", "Toma de Fuerza");
		form.add(inputTomaDeFuerza);
		inputTomaDeFuerza.addStyle("width", "100%");
		inputTomaDeFuerza.addOption("", "(SELECCIONAR)", true);
		inputTomaDeFuerza.addOption("Si", "Si");
		inputTomaDeFuerza.addOption("No", "No");
		
		form.addCol("10%");
		InputSelect inputEspejosLaterales = getInputSelect("slcEspejosLaterales", "Espejos Laterales");
		form.add(inputEspejosLaterales);
		inputEspejosLaterales.addStyle("width", "100%");
		inputEspejosLaterales.addOption("", "(SELECCIONAR)", true);
		inputEspejosLaterales.addOption("Calefacción", "Calefacción");
		inputEspejosLaterales.addOption("Eléctrico Izquierdo", "Eléctrico Izquierdo");
		inputEspejosLaterales.addOption("Eléctrico Izq./Der", "Eléctrico Izq./Der");
		
		form.addCol("10%");
		// The field id is abbreviated while the label spells the meaning out; the id is the name
		// the value is submitted under.
		InputSelect inputCMHidraNeuma = getInputSelect("slcCMHidraNeuma", "Conexion de Mangueras(Hidráulicas/Neumaticas)");
		form.add(inputCMHidraNeuma);
		inputCMHidraNeuma.addStyle("width", "100%");
		inputCMHidraNeuma.addOption("", "(SELECCIONAR)", true);
		inputCMHidraNeuma.addOption("Si", "Si");
		inputCMHidraNeuma.addOption("No", "No");
		
		form.addCol("10%");
		InputSelect inputRinesTraseros = getInputSelect("slcRinesTraseros", "Rines Traseros");
		form.add(inputRinesTraseros);
		inputRinesTraseros.addStyle("width", "100%");
		inputRinesTraseros.addOption("", "(SELECCIONAR)", true);
		inputRinesTraseros.addOption("Aluminio", "Aluminio");
		inputRinesTraseros.addOption("Placa Acero", "Placa Acero");
		inputRinesTraseros.addOption("Alum-Exterior", "Alum-Exterior");
		
		form.addCol("10%");
		// The list mixes brake types (Aire, Hidráulico, Tambor, Disco) with ABS, but it is a
		// single select, so only one value can be recorded.
		InputSelect inputFrenosABS = getInputSelect("slcFrenosABS", "Frenos ABS");
		form.add(inputFrenosABS);
		inputFrenosABS.addStyle("width", "100%");
		inputFrenosABS.addOption("", "(SELECCIONAR)", true);
		inputFrenosABS.addOption("ABS", "ABS");
		inputFrenosABS.addOption("Aire", "Aire");
		inputFrenosABS.addOption("Hidráulico", "Hidráulico");
		inputFrenosABS.addOption("Tambor", "Tambor");
		inputFrenosABS.addOption("Disco", "Disco");
		
		form.addCol("10%");
		InputSelect inputPinturaNueva = getInputSelect("slcPinturaNueva", "Pintura Nueva");
		form.add(inputPinturaNueva);
		inputPinturaNueva.addStyle("width", "100%");
		inputPinturaNueva.addOption("", "(SELECCIONAR)", true);
		inputPinturaNueva.addOption("Si", "Si");
		inputPinturaNueva.addOption("No", "No");
		
		form.addCol("10%");
		InputSelect inputCamaDobleLitera = getInputSelect("slcCamaDobleLitera", "Cama Doble (Litera)");
		form.add(inputCamaDobleLitera);
		inputCamaDobleLitera.addStyle("width", "100%");
		inputCamaDobleLitera.addOption("", "(SELECCIONAR)", true);
		inputCamaDobleLitera.addOption("Si", "Si");
		inputCamaDobleLitera.addOption("No", "No");
		
		// Third row: six brake-wear fields at 16.66% each, about 99.96% in total.
		form.addRow();
		form.addCol("16.66%");
		// Brake wear as a decimal percentage, at most 5 characters, for example "100.0" or
		// "45.50". The "%" placeholder is the only unit hint shown to the user.
		InputText inputFrenosEjeDelanteroIzquierdo = getInputText("txtFrenosEjeDelanteroIzquierdo", "Frenos Eje Delantero Izquierdo", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenosEjeDelanteroIzquierdo);
		inputFrenosEjeDelanteroIzquierdo.addStyle("width", "100%");		
		inputFrenosEjeDelanteroIzquierdo.addAttribute("placeholder", "%");

		// On each keystroke this calls a page-level script function by name; it must exist in one
		// of the referenced scripts, or the handler throws in the browser. Each brake field calls
		// its own function.
		inputFrenosEjeDelanteroIzquierdo
		.addEvent("onkeyup", "ValidarFrenosEjeDelanteroIzquierdo();");
		
		form.addCol("16.66%");
		InputText inputFrenosEjeDelanteroDerecho = getInputText("txtFrenosEjeDelanteroDerecho", "Frenos Eje Delantero Derecho", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenosEjeDelanteroDerecho);
		inputFrenosEjeDelanteroDerecho.addStyle("width", "100%");		
		inputFrenosEjeDelanteroDerecho.addAttribute("placeholder", "%");
		
		inputFrenosEjeDelanteroDerecho
		.addEvent("onkeyup", "ValidarFrenosEjeDelanteroDerecho();");
		
		form.addCol("16.66%");
		InputText inputFrenosEjeTraseroIzquierdoCentral = getInputText("txtFrenosEjeTraseroIzquierdoCentral", "Frenos Eje Trasero Izquierdo Central", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenosEjeTraseroIzquierdoCentral);
		inputFrenosEjeTraseroIzquierdoCentral.addStyle("width", "100%");		
		inputFrenosEjeTraseroIzquierdoCentral.addAttribute("placeholder", "%");
		
		inputFrenosEjeTraseroIzquierdoCentral
		.addEvent("onkeyup", "ValidarFrenosEjeTraseroIzquierdoCentral();");
		
		form.addCol("16.66%");
		InputText inputFrenosEjeTraseroDerechoCentral = getInputText("txtFrenosEjeTraseroDerechoCentral", "Frenos Eje Trasero Derecho Central", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenosEjeTraseroDerechoCentral);
		inputFrenosEjeTraseroDerechoCentral.addStyle("width", "100%");		
		inputFrenosEjeTraseroDerechoCentral.addAttribute("placeholder", "%");
		
		inputFrenosEjeTraseroDerechoCentral
		.addEvent("onkeyup", "ValidarFrenosEjeTraseroDerechoCentral();");
		
		form.addCol("16.66%");
		InputText inputFrenosEjeTraseroIzquierdo = getInputText("txtFrenosEjeTraseroIzquierdo", "Frenos Eje Trasero Izquierdo", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenosEjeTraseroIzquierdo);
		inputFrenosEjeTraseroIzquierdo.addStyle("width", "100%");		
		inputFrenosEjeTraseroIzquierdo.addAttribute("placeholder", "%");		
		inputFrenosEjeTraseroIzquierdo
				.addEvent("onkeyup", "ValidarFrenosEjeTraseroIzquierdo();");
		
		form.addCol("16.66%");
		InputText inputFrenosEjeTraseroDerecho = getInputText("txtFrenosEjeTraseroDerecho", "Frenos Eje Trasero Derecho", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenosEjeTraseroDerecho);
		inputFrenosEjeTraseroDerecho.addStyle("width", "100%");		
		inputFrenosEjeTraseroDerecho.addAttribute("placeholder", "%");
		inputFrenosEjeTraseroDerecho
				.addEvent("onkeyup", "ValidarFrenosEjeTraseroDerecho();");
		
		// Fourth row: 10 + 10 + 15 + 20 + 20 + 10 + 15 = 100%.
		form.addRow();
		
		form.addCol("10%");
		InputText inputFrenos3EjeTraseroIzquierdo = getInputText("txtFrenos3EjeTraseroIzquierdo", "Frenos Tercer Eje Trasero Izquierdo", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenos3EjeTraseroIzquierdo);
		inputFrenos3EjeTraseroIzquierdo.addStyle("width", "100%");		
		inputFrenos3EjeTraseroIzquierdo.addAttribute("placeholder", "%");
		// The third-axle fields are explicitly made optional, because not every truck has a third
		// axle; the other brake fields keep whatever requirement getInputText sets by default.
		inputFrenos3EjeTraseroIzquierdo.setRequired(false);
		// The script function name here uses "Eje3" ordering and differs from the field id, so
		// renaming either one must keep the script in step.
		inputFrenos3EjeTraseroIzquierdo
		.addEvent("onkeyup", "ValidarFrenosEje3Izquierdo();");
		
		form.addCol("10%");
		InputText inputFrenos3EjeTraseroDerecho = getInputText("txtFrenos3EjeTraseroDerecho", "Frenos Tercer Eje Trasero Derecho", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenos3EjeTraseroDerecho);
		inputFrenos3EjeTraseroDerecho.addStyle("width", "100%");		
		inputFrenos3EjeTraseroDerecho.addAttribute("placeholder", "%");
		inputFrenos3EjeTraseroDerecho.setRequired(false);
		inputFrenos3EjeTraseroDerecho
		.addEvent("onkeyup", "ValidarFrenosEje3Derecho();");

		form.addCol("15%");
		InputSelect inputPPCubrePolvos = getInputSelect("slcPPCubrePolvos", "Placas de Protección (Cubre Polvos)");
		form.add(inputPPCubrePolvos);
		inputPPCubrePolvos.addStyle("width", "100%");
		inputPPCubrePolvos.addOption("", "(SELECCIONAR)", true);
		inputPPCubrePolvos.addOption("Si", "Si");
		inputPPCubrePolvos.addOption("No", "No");
		
		form.addCol("20%");
		InputText inputSeriedeMotor = getInputText("txtSeriedeMotor", "Serie de Motor", CommonConstants.OrientationType.Vertical, 40, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputSeriedeMotor);
		inputSeriedeMotor.addStyle("width", "100%");
		
		form.addCol("20%");
		InputText inputMotorCPL = getInputText("txtMotorCPL", "Motor CPL/Arranque", CommonConstants.OrientationType.Vertical, 35, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputMotorCPL);
		inputMotorCPL.addStyle("width", "100%");
		
		form.addCol("10%");
		// The "dmt" prefix differs from the "txt" prefix used elsewhere, but the field is an
		// integer capture capped at 9 digits, which allows up to 999,999,999 hours.
		InputText inputHorasMotor = getInputText("dmtHorasMotor", "Horas Motor", CommonConstants.OrientationType.Vertical, 9, "", CommonConstants.InputCaptureType.Integer);
		form.add(inputHorasMotor);
		inputHorasMotor.addStyle("width", "100%");
		inputHorasMotor.addAttribute("placeholder", "Hrs");
		
		
		form.addCol("15%");
		InputSelect inputMontajedeRuedas = getInputSelect("slcMontajedeRuedas", "Montaje de Ruedas");
		form.add(inputMontajedeRuedas);
		inputMontajedeRuedas.addStyle("width", "100%");
		inputMontajedeRuedas.addOption("", "(SELECCIONAR)", true);
		inputMontajedeRuedas.addOption("Stud-Pilot", "Stud-Pilot");
		inputMontajedeRuedas.addOption("Hub-Pilot", "Hub-Pilot");
		inputMontajedeRuedas.addOption("Artillería", "Artillería");
		
		return formFrame;
	}
	
	/**
	 * Builds the legends frame, which holds the code selects plus the inspector and date. The
	 * frameTitle, prospectos and title parameters are not read here either.
	 */
	protected Frame addFrameValuacionCamionesUsadosLeyendas(String frameTitle, Prospectos prospectos, String title, boolean expanded) {
		
		Frame formFrame = addForm().addFrame("Leyendas");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));
		// jQuery is referenced only in this frame, so scripts that depend on it work only on pages
		// that also build this frame.
		addScriptReference(getScript("jquery.js"));

		// Single row: 10 + 10 + 10 + 50 + 20 = 100%.
		form.addRow();
		
		form.addCol("10%");
		InputSelect inputLeyendadelosFrenos = getInputSelect("slcLeyendadelosFrenos", "Leyenda de los Frenos");
		form.add(inputLeyendadelosFrenos);
		inputLeyendadelosFrenos.addStyle("width", "100%");
		inputLeyendadelosFrenos.addOption("", "(SELECCIONAR)", true);
		// The stored value is the whole legend text, code and description together, so readers of
		// the value must match the full string, not just the code.
		inputLeyendadelosFrenos.addOption("TM = Tambor Malo", "TM = Tambor Malo");
		inputLeyendadelosFrenos.addOption("ZT = Zapata Trizada", "ZT = Zapata Trizada");
		inputLeyendadelosFrenos.addOption("RL = Fuga en Retén", "RL = Fuga en Retén");	
		
		form.addCol("10%");
		InputSelect inputLeyendadeLlantas = getInputSelect("slcLeyendadeLlantas", "Leyenda de Llantas");
		form.add(inputLeyendadeLlantas);
		inputLeyendadeLlantas.addStyle("width", "100%");
		inputLeyendadeLlantas.addOption("", "(SELECCIONAR)", true);
		inputLeyendadeLlantas.addOption("C = Cortado", "C = Cortado");
		// Spacing around "=" is not consistent ("S= Seco", "V= Nueva"), and the stored values keep
		// exactly this spacing.
		inputLeyendadeLlantas.addOption("S= Seco", "S= Seco");
		inputLeyendadeLlantas.addOption("B = Baja", "B = Baja");
		inputLeyendadeLlantas.addOption("D = Diferente Medida", "D = Diferente Medida");
		inputLeyendadeLlantas.addOption("DE = Diferente medida en todos los ejes (Eje Delantero Vs Eje Trasero)", "DE = Diferente medida en todos los ejes (Eje Delantero Vs Eje Trasero)");
		// This is the only option added with a single argument; whatever value that overload
		// assigns, it may not match the label the way the other options do.
		inputLeyendadeLlantas.addOption("R = Renovado");
		inputLeyendadeLlantas.addOption("V= Nueva", "V= Nueva");
		inputLeyendadeLlantas.addOption("I = Desgaste Irregular", "I = Desgaste Irregular");
		inputLeyendadeLlantas.addOption("X = Renovado Múltiple", "X = Renovado Múltiple");

		form.addCol("10%");
		InputSelect inputLeyendadeAplicacion = getInputSelect("slcLeyendadeAplicacion", "Leyenda de Aplicación");
		form.add(inputLeyendadeAplicacion);
		inputLeyendadeAplicacion.addStyle("width", "100%");
		inputLeyendadeAplicacion.addOption("", "(SELECCIONAR)", true);
		inputLeyendadeAplicacion.addOption("A = Autopista (Direccional)", "A = Autopista (Direccional)");
		inputLeyendadeAplicacion.addOption("T = Tracción", "T = Tracción");

		
		form.addCol("50%");
		InputText inputInspector = getInputText("txtInspector", "Inspector", CommonConstants.OrientationType.Vertical, 45, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputInspector);
		inputInspector.addStyle("width", "100%");

		form.addCol("20%");
		// Date of the valuation, entered by the user. No default date is set here.
		InputDate inputFecha = getInputDate("dteFecha", "Fecha");
		form.add(inputFecha);
		inputFecha.addStyle("width", "100%");

		// Only this method closes its frame; the interior/exterior frame is left open, so anything
		// added after it and before another frame is opened ends up inside it.
		form.closeFrame();
		
		return formFrame;
	}
}
