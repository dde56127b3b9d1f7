package com.caldedex.web.valuacion.camionesusados;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

/**
 * Page form for used-truck valuations; this part lays out the transmission, axle, cab and tire
 * specification fields as a grid of rows whose column widths add up to 100%.
 */
public class FormPageValuacion extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface
{

    /*
     * Builds the transmission specification frame of the used-truck valuation page:
     * its fields, options and styling.
     */
    private Frame addFrameValuacionCamionesUsadosEspecificacionTransmision(String frameTitle, Prospectos prospectos, String title, boolean expanded)
    {
        // Agrega un nuevo formulario a la página actual
        Frame formFrame = addForm().addFrame("Especificación Transmision");
        // setExpanded only chooses the initial state; with swappable on, the user can still
        // collapse or expand the frame using the up/down images.
        formFrame.setSwappable(true);
        formFrame.setExpanded(expanded);
        formFrame.setCloseImage(getSystemImage("frame/up.png"));
        formFrame.setOpenImage(getSystemImage("frame/down.png"));
        // The frame title is fixed here; the frameTitle, prospectos and title parameters are not
        // read anywhere in this method.
        this.addScriptReference(getScript("ValidacionTelefono.js"));
        this.addScriptReference(getScript("ValidacioneMail.js"));
        this.addScriptReference(getScript("ValidarEmailEntero.js"));
        this.addScriptReference(getScript("ValidaInputTextVIN.js"));
        // Every script is registered again on each call, so calling this builder more than once on
        // the same page adds the same references again.
        this.addScriptReference(getScript("jquery.js"));

        // Fields are added to the shared form, not to formFrame; the frame only supplies the
        // collapsible title bar and expand/collapse images, so this method depends on form already
        // pointing at the form created above.
        form.addRow();
        form.addCol("40%");
        // The number after the orientation is the field's capture length, and the last argument
        // limits what can be typed; Alphanumeric here, while the two capacity fields use Integer.
        InputText inputMarcaTrasmision = this.getInputText("txtMarcaTrans", "Marca de Transmisión", CommonConstants.OrientationType.Vertical, 25, "", CommonConstants.InputCaptureType.Alphanumeric);
        form.add(inputMarcaTrasmision);
        // Each input fills its whole column, so the percentage given to addCol sets the field's
        // visible width.
        inputMarcaTrasmision.addStyle("width", "100%");
        form.addCol("40%");
        InputText inputModeloTrans = this.getInputText("txtModeloTransmision", "Modelo Transmisión", CommonConstants.OrientationType.Vertical, 15, "", CommonConstants.InputCaptureType.Alphanumeric);
        form.add(inputModeloTrans);
        inputModeloTrans.addStyle("width", "100%");
        // Row one: 40% + 40% + 20% = 100%.
        form.addCol("20%");
        InputText inputVelocidades = this.getInputText("txtVelocidades", "Velocidades", CommonConstants.OrientationType.Vertical, 10, "", CommonConstants.InputCaptureType.Alphanumeric);
        form.add(inputVelocidades);
        inputVelocidades.addStyle("width", "100%");

        form.addRow();
        // Row two: 25% + 25% + 30% + 20% = 100%.
        form.addCol("25%");
        InputSelect inputTipo = this.getInputSelect("slcTipo", "Tipo");
        form.add(inputTipo);
        inputTipo.addStyle("width", "100%");
        // Every select starts with an empty-valued "(SELECCIONAR)" option marked as selected, so
        // an untouched select submits "" rather than a real choice; code reading these values has
        // to treat "" as "not chosen".
        inputTipo.addOption("", "(SELECCIONAR)", true);
        // Option values are the exact strings submitted and stored, without accents in several
        // places (for example "Automatica", "Mecanica"); changing a value breaks matching with
        // data saved under the old string, while labels can change freely.
        inputTipo.addOption("Manual", "Manual");
        inputTipo.addOption("Automatica", "Automatica");
        inputTipo.addOption("Autoshift", "Autoshift");
        form.addCol("25%");
        InputSelect inputSuspension = this.getInputSelect("slcSuspension", "Suspensión");
        form.add(inputSuspension);
        inputSuspension.addStyle("width", "100%");
        inputSuspension.addOption("", "(SELECCIONAR)", true);
        inputSuspension.addOption("Aire", "Aire");
        inputSuspension.addOption("Mecanica", "Mecanica");
        inputSuspension.addOption("Pesado", "Pesado");
        form.addCol("30%");
        InputText inputMarcaEjeDelantero = this.getInputText("txtMarcaEjeDelantero", "Marca Eje Delantero", CommonConstants.OrientationType.Vertical, 12, "", CommonConstants.InputCaptureType.Alphanumeric);
        form.add(inputMarcaEjeDelantero);
        inputMarcaEjeDelantero.addStyle("width", "100%");
        form.addCol("20%");
        // Capacity fields accept integers only, up to 9 characters; empty input stays "".
        InputText inputCapacidad1 = this.getInputText("txtCapacidad1", "Capacidad", CommonConstants.OrientationType.Vertical, 9, "", CommonConstants.InputCaptureType.Integer);
        form.add(inputCapacidad1);
        inputCapacidad1.addStyle("width", "100%");

        form.addRow();
        // Row three: 20% + 40% + 25% + 35% = 120%; how the overflow is laid out is left to the
        // browser's table rules.
        form.addCol("20%");
        InputSelect inputPosicionEjeDelantero = this.getInputSelect("slcPosicionEjeDelantero", "Posición Eje Delantero");
        form.add(inputPosicionEjeDelantero);
        inputPosicionEjeDelantero.addStyle("width", "100%");
        inputPosicionEjeDelantero.addOption("", "(SELECCIONAR)", true);
        inputPosicionEjeDelantero.addOption("Adelantado", "Adelantado");
        inputPosicionEjeDelantero.addOption("Atrasado", "Atrasado");
        form.addCol("40%");
        InputText inputMarcaEjeTrasero = this.getInputText("txtMarcaEjeTrasero", "Marca Eje Trasero", CommonConstants.OrientationType.Vertical, 18, "", CommonConstants.InputCaptureType.Alphanumeric);
        form.add(inputMarcaEjeTrasero);
        inputMarcaEjeTrasero.addStyle("width", "100%");
        form.addCol("25%");
        // Same label as txtCapacidad1 but a separate field name; the two capacity values are told
        // apart only by their field names.
        InputText inputCapacidad2 = this.getInputText("txtCapacidad2", "Capacidad", CommonConstants.OrientationType.Vertical, 9, "", CommonConstants.InputCaptureType.Integer);
        form.add(inputCapacidad2);
        inputCapacidad2.addStyle("width", "100%");
        form.addCol("35%");
        // Named slcTipo2 because slcTipo is already the transmission type select; field names must
        // stay unique on the form.
        InputSelect inputTipo2 = this.getInputSelect("slcTipo2", "Tipo");
        form.add(inputTipo2);
        inputTipo2.addStyle("width", "100%");
        inputTipo2.addOption("", "(SELECCIONAR)", true);
        inputTipo2.addOption("Sencillo", "Sencillo");
        inputTipo2.addOption("Tándem(Doble)", "Tándem(Doble)");

        form.addRow();
        // Row four: 20% + 40% + 20% = 80%, so it does not fill the full width.
        form.addCol("20%");
        InputSelect inputTercerEjeTrasero = this.getInputSelect("slcTercerEjeTrasero", "Tercer eje Trasero");
        form.add(inputTercerEjeTrasero);
        inputTercerEjeTrasero.addStyle("width", "100%");
        inputTercerEjeTrasero.addOption("", "(SELECCIONAR)", true);
        inputTercerEjeTrasero.addOption("Ninguno", "Ninguno");
        // Here the submitted value has no accent ("traccion") while the label has one; the next
        // option keeps the accents in both value and label.
        inputTercerEjeTrasero.addOption("Al frente eje traccion", "Al frente eje tracción");
        inputTercerEjeTrasero.addOption("Atrás Eje Tracción", "Atrás Eje Tracción");
        inputTercerEjeTrasero.addOption("Alzable", "Alzable");
        form.addCol("40%");
        InputText inputPasoRelacion = this.getInputText("txtPasoRelacion", "Paso/Relación", CommonConstants.OrientationType.Vertical, 12, "", CommonConstants.InputCaptureType.Alphanumeric);
        form.add(inputPasoRelacion);
        inputPasoRelacion.addStyle("width", "100%");
        form.addCol("20%");
        InputSelect inputDireccionHidraulica = this.getInputSelect("slcDireccionHidraulica", "Dirección Hidráulica");
        form.add(inputDireccionHidraulica);
        inputDireccionHidraulica.addStyle("width", "100%");
        inputDireccionHidraulica.addOption("", "(SELECCIONAR)", true);
        inputDireccionHidraulica.addOption("Si", "Si");
        inputDireccionHidraulica.addOption("No", "No");

        form.addRow();
        // Row five: four columns of 25% each.
        form.addCol("25%");
        InputSelect inputFrenodeMotor = this.getInputSelect("slcFrenodeMotor", "Freno de Motor");
        form.add(inputFrenodeMotor);
        inputFrenodeMotor.addStyle("width", "100%");
        inputFrenodeMotor.addOption("", "(SELECCIONAR)", true);
        inputFrenodeMotor.addOption("Ninguno", "Ninguno");
        inputFrenodeMotor.addOption("Jake", "Jake");
        inputFrenodeMotor.addOption("Cardán", "Cardán");
        inputFrenodeMotor.addOption("Escape", "Escape");
        form.addCol("25%");
        InputSelect inputAireAcondicionado = this.getInputSelect("slcAireAcon", "Aire Acondicionado");
        form.add(inputAireAcondicionado);
        inputAireAcondicionado.addStyle("width", "100%");
        inputAireAcondicionado.addOption("", "(SELECCIONAR)", true);
        inputAireAcondicionado.addOption("Si", "Si");
        inputAireAcondicionado.addOption("No", "No");
        form.addCol("25%");
        InputSelect inputTipodeCombustible = this.getInputSelect("slcTipoCombustible", "Tipo de Combustible");
        form.add(inputTipodeCombustible);
        inputTipodeCombustible.addStyle("width", "100%");
        inputTipodeCombustible.addOption("", "(SELECCIONAR)", true);
        inputTipodeCombustible.addOption("Gasolina", "Gasolina");
        inputTipodeCombustible.addOption("Diesel", "Diesel");
        form.addCol("25%");
        InputSelect inputFaldones = this.getInputSelect("slcFaldones", "Faldones");
        form.add(inputFaldones);
        inputFaldones.addStyle("width", "100%");
        inputFaldones.addOption("", "(SELECCIONAR)", true);
        inputFaldones.addOption("Ninguno", "Ninguno");
        inputFaldones.addOption("Corto", "Corto");
        inputFaldones.addOption("Parcial", "Parcial");
        inputFaldones.addOption("Extendido", "Extendido");

        form.addRow();
        // Row six: six columns of 16.66% each, about 99.96% in total, which leaves a small
        // leftover gap.
        form.addCol("16.66%");
        InputSelect inputDeflector = this.getInputSelect("slcDeflector", "Deflector");
        form.add(inputDeflector);
        inputDeflector.addStyle("width", "100%");
        inputDeflector.addOption("", "(SELECCIONAR)", true);
        inputDeflector.addOption("Si", "Si");
        inputDeflector.addOption("No", "No");
        form.addCol("16.66%");
        InputSelect inputExtencionesLat = this.getInputSelect("slcExtencionesLat", "Extenciones Laterales");
        form.add(inputExtencionesLat);
        inputExtencionesLat.addStyle("width", "100%");
        inputExtencionesLat.addOption("", "(SELECCIONAR)", true);
        inputExtencionesLat.addOption("Si", "Si");
        inputExtencionesLat.addOption("No", "No");
        form.addCol("16.66%");
        InputSelect inputTipoCabina = this.getInputSelect("slcTipoCabina", "Tipo de Cabina");
        form.add(inputTipoCabina);
        inputTipoCabina.addStyle("width", "100%");
        inputTipoCabina.addOption("", "(SELECCIONAR)", true);
        inputTipoCabina.addOption("Sobre Motor", "Sobre Motor");
        inputTipoCabina.addOption("Convencional", "Convencional");
        form.addCol("16.66%");
        InputSelect inputTipodeVehiculo = this.getInputSelect("slcTipodeVehiculo", "Tipo de Vehículo");
        form.add(inputTipodeVehiculo);
        inputTipodeVehiculo.addStyle("width", "100%");
        inputTipodeVehiculo.addOption("", "(SELECCIONAR)", true);
        inputTipodeVehiculo.addOption("Tractor", "Tractor");
        // The submitted value "Camion" differs from the accented label "Camión".
        inputTipodeVehiculo.addOption("Camion", "Camión");
        inputTipodeVehiculo.addOption("Chasis y Cabina", "Chasis y Cabina");
        form.addCol("16.66%");
        InputSelect inputViseraExterior = this.getInputSelect("slcViseraExterior", "Visera Exterior");
        form.add(inputViseraExterior);
        inputViseraExterior.addStyle("width", "100%");
        inputViseraExterior.addOption("", "(SELECCIONAR)", true);
        inputViseraExterior.addOption("Ninguno", "Ninguno");
        inputViseraExterior.addOption("Fibra de Vidrio", "Fibra de Vidrio");
        inputViseraExterior.addOption("Aluminio/Cromada", "Aluminio/Cromada");
        form.addCol("16.66%");
        InputSelect input5taRueda = this.getInputSelect("slc5taRueda", "5ta Rueda");
        form.add(input5taRueda);
        input5taRueda.addStyle("width", "100%");
        input5taRueda.addOption("", "(SELECCIONAR)", true);
        input5taRueda.addOption("Ninguna", "Ninguna");
        input5taRueda.addOption("Fija", "Fija");
        input5taRueda.addOption("Manual", "Manual");
        input5taRueda.addOption("Aire", "Aire");

        form.addRow();
        // Row seven: 20% + 20% + 20% + 40% = 100%.
        form.addCol("20%");
        InputSelect inputMedidaLlantasDelanteras = this.getInputSelect("slcMedidaLlantasDelanteras", "Medida Llantas Delanteras");
        form.add(inputMedidaLlantasDelanteras);
        inputMedidaLlantasDelanteras.addStyle("width", "100%");
        inputMedidaLlantasDelanteras.addStyle("width", "100%");
        inputMedidaLlantasDelanteras.addOption("", "(SELECCIONAR)", true);
        // Both tire selects share the same three option values; the "/32" values are kept
        // literally as the stored strings.
        inputMedidaLlantasDelanteras.addOption("AI/32", "AI/32");
        inputMedidaLlantasDelanteras.addOption("TR/32", "TR/32");
        inputMedidaLlantasDelanteras.addOption("/32", "/32");
        form.addCol("20%");
        InputSelect inputMedidaLlantasTraseras = this.getInputSelect("slcMedidaLlantasTraseras", "Medida Llantas Traseras");
        form.add(inputMedidaLlantasTraseras);
        inputMedidaLlantasTraseras.addStyle("width", "100%");
        inputMedidaLlantasTraseras.addOption("", "(SELECCIONAR)", true);
        inputMedidaLlantasTraseras.addOption("AI/32", "AI/32");
        inputMedidaLlantasTraseras.addOption("TR/32", "TR/32");
        inputMedidaLlantasTraseras.addOption("/32", "/32");
        form.addCol("20%");
        InputSelect inputChasis = this.getInputSelect("slcChasis", "Chasis");
        form.add(inputChasis);
        inputChasis.addStyle("width", "100%");
        inputChasis.addOption("", "(SELECCIONAR)", true);
        inputChasis.addOption("Metalico", "Metalico");
        inputChasis.addOption("Aluminio", "Aluminio");
        inputChasis.addOption("Acorazado", "Acorazado");
        form.addCol("40%");
        InputText inputTipoInteriorNombre = this.getInputText("txtTipoInteriorNombre", "Tipo de Interior (Nombre)", CommonConstants.OrientationType.Vertical, 30, "", CommonConstants.InputCaptureType.Alphanumeric);
        form.add(inputTipoInteriorNombre);
        inputTipoInteriorNombre.addStyle("width", "100%");

        // The caller receives the frame, while the fields themselves stay registered on form.
        return formFrame;
    }

}
