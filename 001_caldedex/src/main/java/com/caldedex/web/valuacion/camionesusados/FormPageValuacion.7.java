package com.caldedex.web.valuacion.camionesusados;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosPinturaFisica;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

public class FormPageValuacion extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    private Frame addFrameValuacionCamionesUsadosReportedeCondicionAfueraVehiculo(String frameTitle, Prospectos prospectos,
                                                                                    String title, boolean visible) {
        // The frame title is the fixed text shown here. Only visible affects the frame, by
        // choosing whether it starts expanded.
        Frame formFrame = addForm().addFrame("Afuera del Vehiculo");
        formFrame.setSwappable(true);
        formFrame.setExpanded(visible);
        // up.png is the close image and down.png the open image of the swappable frame.
        formFrame.setCloseImage(getSystemImage("frame/up.png"));
        formFrame.setOpenImage(getSystemImage("frame/down.png"));
        // Script references are added on each call, so building both frames adds several of the
        // same scripts again.
        addScriptReference(getScript("ValidacionTelefono.js"));
        addScriptReference(getScript("ValidacioneMail.js"));
        addScriptReference(getScript("ValidarEmailEntero.js"));
        addScriptReference(getScript("ValidaInputTextVIN.js"));
        addScriptReference(getScript("ValidarMayores.js"));
        addScriptReference(getScript("SumaInputTextValuacion.js"));

        addScriptReference(getScript("SumarInputTextValuacion2.js"));
        addScriptReference(getScript("jquery.js"));


        this.form.addRow();

        // The column widths 70%, 15% and 15% add up to a full row. The text field then takes 90%
        // of its column, while the photo and estimate fields fill theirs.
        this.form.addCol("70%");
        InputText inputSEDCS =
            getInputText("txtCondicionReporte51", "Silenciador de escape, disipador de calor y soportes", CommonConstants.OrientationType.Horizontal,
                         40, "", CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputSEDCS);
        // All condition, photo and estimate fields are optional, so a report can be saved with any
        // row left blank.
        inputSEDCS.setRequired(false);
        inputSEDCS.addStyle("width", "90%");
        this.form.addCol("15%");
        // Each row's three ids share one number, from 51 to 60: txtCondicionReporteNN,
        // txtDescFotoNN and txtDescEstimadoNN. Renumbering one of them breaks that pairing.
        InputText inputFoto51 = getInputText("txtDescFoto51", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto51);
        inputFoto51.setRequired(false);
        inputFoto51.addStyle("width", "100%");
        this.form.addCol("15%");
        // Estimates are captured as Decimal with size 10, photo numbers as Integer with size 9,
        // and condition text as Alphanumeric with size 40.
        InputText inputEstimado51 =
            getInputText("txtDescEstimado51", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado51);
        inputEstimado51.addAttribute("placeholder", "$");
        inputEstimado51.setRequired(false);
        inputEstimado51.addStyle("width", "100%");
        // Every estimate field gets the same class string and the same onmouseover handler. A new
        // row added here must repeat both so it behaves like the other ten.
        inputEstimado51.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        // calcular_total2 comes from the scripts referenced just above. The handler fires on mouse
        // hover, not on input change.
        inputEstimado51.addEvent("onmouseover", "calcular_total2()");
    
        this.form.addRow();

        this.form.addCol("70%");
        InputText inputCDMS =
            getInputText("txtCondicionReporte52", "Cabina / Dormitorio - Montaje y suspensión", CommonConstants.OrientationType.Horizontal, 40, "",
                         CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputCDMS);
        inputCDMS.setRequired(false);
        inputCDMS.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto52 = getInputText("txtDescFoto52", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto52);
        inputFoto52.setRequired(false);
        inputFoto52.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado52 =
            getInputText("txtDescEstimado52", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado52);
        inputEstimado52.addAttribute("placeholder", "$");
        inputEstimado52.setRequired(false);
        inputEstimado52.addStyle("width", "100%");
        inputEstimado52.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado52.addEvent("onmouseover", "calcular_total2()");
  
        this.form.addRow();

        this.form.addCol("70%");
        InputText inputELBS =
            getInputText("txtCondicionReporte53", "Espejos Laterales - Bases y soportes", CommonConstants.OrientationType.Horizontal, 40, "",
                         CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputELBS);
        inputELBS.setRequired(false);
        inputELBS.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto53 = getInputText("txtDescFoto53", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto53);
        inputFoto53.setRequired(false);
        inputFoto53.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado53 =
            getInputText("txtDescEstimado53", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado53);
        inputEstimado53.addAttribute("placeholder", "$");
        inputEstimado53.setRequired(false);
        inputEstimado53.addStyle("width", "100%");
        inputEstimado53.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado53.addEvent("onmouseover", "calcular_total2()");
   
        this.form.addRow();

        this.form.addCol("70%");
        InputText inputLR =
            getInputText("txtCondicionReporte54", "Luces y reflectores", CommonConstants.OrientationType.Horizontal, 40, "",
                         CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputLR);
        inputLR.setRequired(false);
        inputLR.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto54 = getInputText("txtDescFoto54", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto54);
        inputFoto54.setRequired(false);
        inputFoto54.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado54 =
            getInputText("txtDescEstimado54", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado54);
        inputEstimado54.addAttribute("placeholder", "$");
        inputEstimado54.setRequired(false);
        inputEstimado54.addStyle("width", "100%");
        inputEstimado54.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado54.addEvent("onmouseover", "calcular_total2()");

     
        this.form.addRow();

        this.form.addCol("70%");
        InputText inputCVMSC =
            getInputText("txtCondicionReporte55", "Cable 7 vías, mangueras de aire, soportes y colgador", CommonConstants.OrientationType.Horizontal, 40,
                         "", CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputCVMSC);
        inputCVMSC.setRequired(false);
        inputCVMSC.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto55 = getInputText("txtDescFoto55", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto55);
        inputFoto55.setRequired(false);
        inputFoto55.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado55 =
            getInputText("txtDescEstimado55", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado55);
        inputEstimado55.addAttribute("placeholder", "$");
        inputEstimado55.setRequired(false);
        inputEstimado55.addStyle("width", "100%");
        inputEstimado55.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado55.addEvent("onmouseover", "calcular_total2()");

      
        this.form.addRow();

        this.form.addCol("70%");
        InputText inputLlR =
            getInputText("txtCondicionReporte56", "Llantas y rines", CommonConstants.OrientationType.Horizontal, 40, "",
                         CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputLlR);
        inputLlR.setRequired(false);
        inputLlR.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto56 = getInputText("txtDescFoto56", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto56);
        inputFoto56.setRequired(false);
        inputFoto56.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado56 =
            getInputText("txtDescEstimado56", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado56);
        inputEstimado56.addAttribute("placeholder", "$");
        inputEstimado56.setRequired(false);
        inputEstimado56.addStyle("width", "100%");
        inputEstimado56.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado56.addEvent("onmouseover", "calcular_total2()");

      
        this.form.addRow();

        this.form.addCol("70%");
        InputText inputTCM =
            getInputText("txtCondicionReporte57", "Tanques de combustible y montaje", CommonConstants.OrientationType.Horizontal, 40, "", CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputTCM);
        inputTCM.setRequired(false);
        inputTCM.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto57 = getInputText("txtDescFoto57", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto57);
        inputFoto57.setRequired(false);
        inputFoto57.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado57 =
            getInputText("txtDescEstimado57", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado57);
        inputEstimado57.addAttribute("placeholder", "$");
        inputEstimado57.setRequired(false);
        inputEstimado57.addStyle("width", "100%");
        inputEstimado57.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado57.addEvent("onmouseover", "calcular_total2()");

      

        this.form.addRow();

        this.form.addCol("70%");
        InputText inputBCT =
            getInputText("txtCondicionReporte58", "Baterías, cables y terminales", CommonConstants.OrientationType.Horizontal, 40, "",
                         CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputBCT);
        inputBCT.setRequired(false);
        inputBCT.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto58 = getInputText("txtDescFoto58", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto58);
        inputFoto58.setRequired(false);
        inputFoto58.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado58 =
            getInputText("txtDescEstimado58", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado58);
        inputEstimado58.addAttribute("placeholder", "$");
        inputEstimado58.setRequired(false);
        inputEstimado58.addStyle("width", "100%");
        inputEstimado58.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado58.addEvent("onmouseover", "calcular_total2()");

      

        this.form.addRow();

        this.form.addCol("70%");
        InputText input5RBP =
            getInputText("txtCondicionReporte59", "5ta Rueda - bujes, pernos, etc", CommonConstants.OrientationType.Horizontal, 40, "",
                         CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(input5RBP);
        input5RBP.setRequired(false);
        input5RBP.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto59 = getInputText("txtDescFoto59", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto59);
        inputFoto59.setRequired(false);
        inputFoto59.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado59 =
            getInputText("txtDescEstimado59", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado59);
        inputEstimado59.addAttribute("placeholder", "$");
        inputEstimado59.setRequired(false);
        inputEstimado59.addStyle("width", "100%");
        inputEstimado59.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado59.addEvent("onmouseover", "calcular_total2()");

       

        this.form.addRow();

        this.form.addCol("70%");
        InputText inputLGS =
            getInputText("txtCondicionReporte60", "Loderas, guardafangos y soportes", CommonConstants.OrientationType.Horizontal, 40, "",
                         CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputLGS);
        inputLGS.setRequired(false);
        inputLGS.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto60 = getInputText("txtDescFoto60", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto60);
        inputFoto60.setRequired(false);
        inputFoto60.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado60 =
            getInputText("txtDescEstimado60", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado60);
        inputEstimado60.addAttribute("placeholder", "$");
        inputEstimado60.setRequired(false);
        inputEstimado60.addStyle("width", "100%");
        inputEstimado60.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado60.addEvent("onmouseover", "calcular_total2()");
     

        this.form.addRow();
        
        // The empty 78% column pushes the total into the right-hand 22%, lining it up under the
        // photo and estimate columns.
        this.form.addCol("78%");
        this.form.addCol("22%");
        InputText inputEstimadoTotal =
            getInputText("txtDescEstimadoTOTAL", "Total - Estimado del reacondicionamiento", CommonConstants.OrientationType.Horizontal, 20, "",
                         CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimadoTotal);
        inputEstimadoTotal.addAttribute("placeholder", "TOTAL $");
        inputEstimadoTotal.setRequired(false);
        inputEstimadoTotal.addStyle("width", "100%");
        // Both totals are rendered disabled, so the user cannot type in them, and under HTML rules
        // disabled controls are not sent when the form is submitted.
        inputEstimadoTotal.addAttribute("disabled", "");
        inputEstimadoTotal.addStyle("text-align", "right");

        this.form.addRow();

        this.form.addCol("78%");
        this.form.addCol("22%");
        // This second total uses the same layout as the first, a 78% empty spacer followed by a
        // 22% field, but under its own id txtDescEstimadoTOTALSiAplica.
        InputText inputEstimadoTotalSiAplica =
            getInputText("txtDescEstimadoTOTALSiAplica", "Total - Estimado del reacondicionamiento (Si aplica)", CommonConstants.OrientationType.Horizontal,
                         20, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimadoTotalSiAplica);
        inputEstimadoTotalSiAplica.addAttribute("placeholder", "TOTAL $");
        inputEstimadoTotalSiAplica.setRequired(false);
        inputEstimadoTotalSiAplica.addStyle("width", "100%");
        inputEstimadoTotalSiAplica.addAttribute("disabled", "");
        inputEstimadoTotalSiAplica.addStyle("text-align", "right");
   
        this.form.addRow();
        this.form.addCol("2%");
        // The concatenation yields the value AfueraVehiculoPosicionx for the hidden
        // IdReporteCondicionAfueraVehi field.
        this.form.add(new HTMLInput("IdReporteCondicionAfueraVehi", null, "type='hidden' value='AfueraVehiculoPosicion" +
                                    "x'"));

       
        return formFrame;
    }

    private Frame addFrameValuacionCamionesUsadosReportedeCondicionPinturaFisica(String frameTitle, Prospectos prospectos,
                                                                                   String title, boolean visible) {
        // The title is fixed, like the outside-vehicle frame. visible again only sets the initial
        // expanded state.
        Frame formFrame = addForm().addFrame("Condición de la Pintura y Condición Física");
        formFrame.setSwappable(true);
        formFrame.setExpanded(visible);
        formFrame.setCloseImage(getSystemImage("frame/up.png"));
        formFrame.setOpenImage(getSystemImage("frame/down.png"));
        addScriptReference(getScript("ValidacionTelefono.js"));
        addScriptReference(getScript("ValidacioneMail.js"));
        addScriptReference(getScript("ValidarEmailEntero.js"));
        addScriptReference(getScript("ValidaInputTextVIN.js"));
        addScriptReference(getScript("ValidarMayores.js"));
        addScriptReference(getScript("SumaInputTextValuacion.js"));
        addScriptReference(getScript("ValidaFiltros.js"));
        addScriptReference(getScript("ConcatenarVinIdProspecto.js"));
        addScriptReference(getScript("SumarInputTextValuacion2.js"));
        addScriptReference(getScript("jquery.js"));

        // acción para agregar renglones de condición desde la página agregaDatosPF
        formFrame.addAction(getSystemImage("actions/add.png"), "Agregar Producto", "addOrders(window, \"Order\", \"" +
                                                                                   getURL("/valuaciones/camiones/usados/agregaDatosPF.html") +
                                                                                   "\", \"EjecutivosResponsablesDisplay\");");
        
        // The stored rows are loaded from the database every time the frame is built.
        formFrame.add(getDatosPinturaFisica());
        return formFrame; 
    }
 
    /**
     * Builds one row per stored paint and physical condition record for the session's database,
     * plus a hidden totalDatos field holding the row count.
     */
    private Layout getDatosPinturaFisica() { // renglones de condición de pintura y física guardados
        addScriptReference(getScript("jquery.js"));
        // busca la configuración según la base de datos de la sesión
        Layout layout = new Layout();
        int cont = 0;
        ConfiguracionDatosPinturaFisica configuracionDatosPinturaFisica =
            new ConfiguracionDatosPinturaFisica(getDatasource(getServerPoolName()), getDealerDatabase());
        // The trailing % makes this a prefix match on the session's database id. The ORDER BY
        // fixes the row order, and with it the index each row receives.
        configuracionDatosPinturaFisica.search("IdConfiguracionInterfazWeb like '" + sqlLiteral(getSessionValue("IdBaseDeDatos")) +
                    "%' ORDER BY IdTipoNegocio, IdEjecutivo, Registro ");

        if (!configuracionDatosPinturaFisica.isEmpty()) {
            // A do-while is used because the non-empty search already leaves the cursor on the
            // first record. moveNext advances it, and its false result ends the loop after the
            // last record.
            do {
                ConfiguracionDatosPinturaFisica horarios = new ConfiguracionDatosPinturaFisica(getDatasource(getServerPoolName()), getDealerDatabase());
                  // A second lookup runs for every configuration record, keyed by the executive,
                  // business type and schedule of the current record. Each iteration therefore
                  // costs one extra query.
                  horarios.search("IdConfiguracionInterfazWeb = '" + sqlLiteral(configuracionDatosPinturaFisica.getValue("IdEjecutivo")) +
                                     "' AND " + "IdTipoNegocio = '" + sqlLiteral(configuracionDatosPinturaFisica.getValue("IdTipoNegocio")) + "' AND " +
                                     "Horario = '" + sqlLiteral(configuracionDatosPinturaFisica.getValue("Horario")) + "'");
 
                // Field order must follow the DatosPinturaFisica constructor: prospect, condition
                // id, condition text, photo number, estimate.
                DatosPinturaFisica DatosEjecutivo = new DatosPinturaFisica(configuracionDatosPinturaFisica.getValue("IdProspecto"),// genero nuevo objeto con los 
                                                                     configuracionDatosPinturaFisica.getValue("IdCondicion"),// datos que acabo de obtener
                                                                     configuracionDatosPinturaFisica.getValue("Condicion"),
                                                                     configuracionDatosPinturaFisica.getValue("NumFoto"),
                                                                     configuracionDatosPinturaFisica.getValue("Estimado"));
                // cont++ passes the current index and then increments, so the first row gets index
                // 0 and cont ends as the row count.
                layout.add(getDatosEjecutivo(DatosEjecutivo,cont++)); // agrega un renglón a la página
                                                                     
            } while (configuracionDatosPinturaFisica.moveNext());
        } else {                // si no hay ningún dato agregado
           // When nothing is configured, one blank row is still rendered, so the form never shows
           // zero condition rows and totalDatos becomes 1.
           layout.add(getDatosEjecutivo(new DatosPinturaFisica(),cont++));// se carga un renglón vacío
        }
          // cont equals the number of rows rendered, so it is never below 1 thanks to the
          // blank-row branch. The rows carry indexes 0 to cont-1, and anything reading totalDatos
          // depends on that count staying in step with the rows.
          layout.add(new HTMLInput("totalDatos", null, "type='hidden' value='" + cont + "'"));// número de renglones agregados
        return layout;
    }

    private static String sqlLiteral(Object value) { // contenido de una cadena SQL entre comillas simples
        // Doubles each single quote so the value can sit inside a quoted SQL string, e.g. a'b
        // becomes a''b. String.valueOf turns a null into the four letters null, so a missing
        // session or column value is searched as that text.
        return String.valueOf(value).replace("'", "''");
    }

}
