/*
 * Builds the HTML bodies of follow-up modal dialogs: a pre-financial-profiling form, a list of a
 * prospect's attached files to pick for an email, and an activities-module configuration form.
 * Each init method calls initForm first, fills a Layout, puts it in the inherited frame, adds
 * buttons and adds the frame to the page last. Every button or input that submits posts to the
 * same process.html endpoint and tells the cases apart with a TipoProceso parameter. The profiling
 * sections read one ProspectosPerfilamiento record loaded once in initPerfilamiento and passed to
 * each section builder. Request and record values that go into SQL literals or HTML attributes
 * pass through the two escape helpers at the end.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosPerfilamiento;
import com.caldedex.web.common.database.sicopdb.Autos;

/**
 * Extends the shared multi-business page base, which supplies initForm, the frame and transaction
 * fields, parameter access, datasource and database-name getters, and the input factory helpers
 * used below.
 */
public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio 
{
    private void initPerfilamiento( Prospectos prospecto, Seguimientos seguimientos )
    {
        initForm( transaction, "Seguimientos", "Pre-perfilamiento financiero", false, false );

        // The profiling record is read from the dealer database through the server pool
        // datasource; later sections check perfilamiento.isEmpty() to choose between stored values
        // and defaults.
        ProspectosPerfilamiento perfilamiento = new ProspectosPerfilamiento( getDatasource( getServerPoolName()), getDealerDatabase() );

        // An explicit Folio parameter wins; otherwise the prospect's newest record is taken by
        // sorting on Registro descending with Limit 1. For example, a prospect with three
        // profiling records and no Folio in the request loads the one with the latest Registro.
        if( isValidParameter( "Folio" ) )
            perfilamiento.search( "Folio='" + escapeSqlLiteral( getParameter( "Folio" ) ) + "'" );
        else
            perfilamiento.search( "IdProspecto='" + escapeSqlLiteral( prospecto.getValue( "IdProspecto" ) ) + "'", "Registro DESC Limit 1" );

        Layout perfilamientoLayout = new Layout();
        // IdSeguimiento comes from the follow-up record when it has data, and falls back to the
        // one stored on the profiling record.
        perfilamientoLayout.add( new HTMLInput( "IdSeguimiento", null, "type='hidden' value='" + ( seguimientos.isEmpty() ? perfilamiento.getValue( "IdSeguimiento" ) : seguimientos.getValue( "IdSeguimiento" ) ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "IdProspecto", null, "type='hidden' value='" + prospecto.getValue( "IdProspecto" ) + "'" ) );
        // These request parameters are echoed back as hidden fields so the submit carries them on,
        // HTML-escaped so a quote in a value cannot end the value attribute early.
        perfilamientoLayout.add( new HTMLInput( "IdEncuestaEP", null, "type='hidden' value='" +  escapeHtmlAttribute( getParameter( "IdEncuestaEP" ) ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "IdDetalleEncuesta", null, "type='hidden' value='" +  escapeHtmlAttribute( getParameter( "IdDetalleEncuesta" ) ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "IdPlantilla", null, "type='hidden' value='" +  escapeHtmlAttribute( getParameter( "IdPlantilla" ) ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "PantallaWhats", null, "type='hidden' value='" +  escapeHtmlAttribute( getParameter( "PantallaWhats" ) ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "notClose", null, "type='hidden' value='" +  escapeHtmlAttribute( getParameter( "notClose" ) ) + "'" ) );
        // Folio is taken from the loaded record, not the request, so after the IdProspecto
        // fallback search it still holds the folio of the record that was found.
        perfilamientoLayout.add( new HTMLInput( "Folio", null, "type='hidden' value='" +  escapeHtmlAttribute( perfilamiento.getValue( "Folio" ) ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "Notificacion", null, "type='hidden' value='" +  escapeHtmlAttribute( getParameter( "Notificacion" ) ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "AccionRapida", null, "type='hidden' value='" +  escapeHtmlAttribute( getParameter( "AccionRapida" ) ) + "'" ) );

        // Each section gets its own row and full-width column, so they stack in this order:
        // request type, car, credit bureau, other data.
        perfilamientoLayout.addRow();
        perfilamientoLayout.addCol();
        perfilamientoLayout.add( getDatosDeSolicitud( perfilamiento ) );
        perfilamientoLayout.addRow();
        perfilamientoLayout.addCol();
        perfilamientoLayout.add( getDatosDelAuto( prospecto, perfilamiento ) );
        perfilamientoLayout.addRow();
        perfilamientoLayout.addCol();
        perfilamientoLayout.add( getDatosBuroDeCredito( perfilamiento  ) );
        perfilamientoLayout.addRow();
        perfilamientoLayout.addCol();
        perfilamientoLayout.add( getOtrosDatos( perfilamiento ) );
        frame.add( perfilamientoLayout );
        // With AccionRapida the left button goes back to modal.html and rebuilds its query string;
        // Tipo is PESTANADATOSCUMPLIMIENTO when PantallaWhats is present and PESTANADATOSPROSPECTO
        // when not.
        if( isValidParameter( "AccionRapida" ) )
        {
            frame.addLeftButton( getSystemImage( "actions/back.png" ),
                                    "Regresar",
                                    "Regresar")
                .navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter( "PantallaWhats" )
                                        + "&Tipo=" + ( isValidParameter( "PantallaWhats" ) ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO" )+
                                         "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") +
                                         "&IdProspecto=" + prospecto.getValue( "IdProspecto" ) + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter( "ModalResumen" ) +
                                         "&IdEncuestaEP=" + getParameter( "IdEncuestaEP" ) ), false );
        } else {
            // Without AccionRapida the page is shown inside a parent dialog, and the close button
            // hides that dialog through window.parent.dialog.hide().
            frame.addLeftButton(getSystemImage( "actions/close.png" ), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        // The two send buttons differ only in EnvioSolicitud (2 here, 1 on the next); both also
        // post Status 1, which the save button below leaves out.
        frame.addButton( getSystemImage( "actions/sendA.png" ),
                         "Enviar pre-perfilamiento",
                         "Permite enviar pre-perfilamiento" )
             .submit("onclick", getURL("multi/seguimiento/accion/process.html"), false)
             .addParameter("TipoProceso", "GPF")
             .addParameter("EnvioSolicitud", "2")
             .addParameter("Status", "1")
             .addParameter("Folio", perfilamiento.getValue("Folio"));

        frame.addButton( getSystemImage( "actions/sendA.png" ),
                         "Enviar solicitud",
                         "Permite enviar solicitud" )
             .submit("onclick", getURL("multi/seguimiento/accion/process.html"), false)
             .addParameter("TipoProceso", "GPF")
             .addParameter("EnvioSolicitud", "1")
             .addParameter("Status", "1")
             .addParameter("Folio", perfilamiento.getValue("Folio"));

        // Save posts only TipoProceso and Folio, and is the only one of the three buttons whose
        // submit passes true as its last argument.
        frame.addButton( getSystemImage( "actions/save.png" ),
                         "Guardar",
                         "Permite guardar datos del Pre-perfilamiento." )
             .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
             .addParameter("TipoProceso", "GPF")
              .addParameter("Folio", perfilamiento.getValue("Folio"));
        // Adding the frame is the last step, after its layout and every button are attached.
        super.add(frame);
    }

    //Perfilamiento Financiero.
    private Frame getDatosDeSolicitud( ProspectosPerfilamiento perfilamiento )
    {
        // Holds one radio group of four request types, preselected from the stored TipoDeSolicitud
        // value.
        Frame formFrame = addForm().addFrame("Datos de la solicitud");

        Layout layoutTipoSolicitud = new Layout();
        layoutTipoSolicitud.addRow();
        layoutTipoSolicitud.addCol();

        // The integer argument equals the option count in each InputOptions built on this page: 4
        // here, 2 and 3 elsewhere.
        InputOptions IdTipoDeSolicitudTipoSolInputOptions = new InputOptions( "TipoDeSolicitud",
                "Tipo de solicitud", 4, perfilamiento.getValue("TipoDeSolicitud") );
        IdTipoDeSolicitudTipoSolInputOptions.addOption( "0", "Credito Simple" );
        IdTipoDeSolicitudTipoSolInputOptions.addOption( "1", "Arrendamiento" );
        IdTipoDeSolicitudTipoSolInputOptions.addOption( "2", "Credi Taxi" );
        IdTipoDeSolicitudTipoSolInputOptions.addOption( "3", "Subete" );
        layoutTipoSolicitud.add( IdTipoDeSolicitudTipoSolInputOptions );

        formFrame.add( layoutTipoSolicitud );

        return formFrame;
    }

    /**
     * Builds a prospect block with a nationality choice that has no preselected value, and one
     * image plus checkbox pair for each of five social networks.
     */
    private Frame getDatosPrincipales( Prospectos prospecto, Seguimientos seguimientos )
    {
        Frame formFrame = addForm().addFrame( "Datos del Prospecto" );

        Layout layoutPrincipal = new Layout();
            layoutPrincipal.addRow();
            layoutPrincipal.addCol("20%");

        InputOptions NacionalidadInputOptions = new InputOptions( "Nacionalidad", "Nacionalidad", 2 );
        NacionalidadInputOptions.addOption( "0", "Mexicana" );
        NacionalidadInputOptions.addOption( "1", "Extranjero" ) ;
        layoutPrincipal.add( NacionalidadInputOptions );

        // This text is appended directly to every checkbox's attribute string below.
        String value = "checked";
        layoutPrincipal.addRow();
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLImg( null, null, "src='" + getSystemImage( "redesSociales/facebook.png" ) + "' ", "height: 30px;  width: 30px;" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLInput("facebook", "name='facebook' type='checkbox'" + value + ";" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLImg( null, null, "src='" + getSystemImage( "redesSociales/instagram.png" ) + "' ", "height: 30px;  width: 30px;" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLInput("instagram", "name='instagram' type='checkbox'" + value + ";" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLImg( null, null, "src='" + getSystemImage( "redesSociales/twitter.png" ) + "' ", "height: 30px;  width: 30px;" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLInput("twitter", "name='twitter' type='checkbox'" + value + ";" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLImg( null, null, "src='" + getSystemImage( "redesSociales/linkedin.png" ) + "' ", "height: 30px;  width: 30px;" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLInput("linkedin", "name='linkedin' type='checkbox'" + value + ";" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLImg( null, null, "src='" + getSystemImage( "redesSociales/myspace.png" ) + "' ", "height: 30px;  width: 30px;" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLInput("myspace", "name='myspace' type='checkbox'" + value + ";" ) );
        // The final 100% column takes the rest of the row, which keeps the ten 1% image and
        // checkbox columns narrow.
        layoutPrincipal.addCol( "100%" );


        formFrame.add( layoutPrincipal );

        return formFrame;
    }

    /**
     * Fills the car section and the income and payment fields, preferring values from the
     * profiling record and using the prospect only for the car when no profiling record exists.
     */
    private Frame getDatosDelAuto( Prospectos prospecto, ProspectosPerfilamiento perfilamiento )
    {
        Frame formFrame = addForm().addFrame( "Datos del auto" );

        Layout layoutAuto = new Layout();
        layoutAuto.addRow();
        layoutAuto.addCol();

        // The car is looked up in the corporate used-car catalog database, not the dealer
        // database.
        Autos autos = new Autos( getDatasource( getServerPoolName()), getCorporateCatalogsSeminuevos() );
        autos.search(" IdAuto='" + escapeSqlLiteral( !perfilamiento.isEmpty() ?  perfilamiento.getValue( "IdAuto") : prospecto.getValue( "IdAuto") ) +"' ");

        // Passes the same record that supplied IdAuto, so the brand, product and color inputs
        // built by the inherited helper agree with the car found above.
        addLayoutMarcasAutosProductosColores( layoutAuto, autos, ( !perfilamiento.isEmpty() ? perfilamiento : prospecto ), false );

        layoutAuto.addRow();
        layoutAuto.addCol( "50%" );
        // Options come from the brand database's ActividadesEconomicas table sorted by Nombre,
        // with (SELECCIONAR) given as the placeholder text.
        InputSelect IdActividadEconomicaInputSelect = getInputSelect( "IdActividadEconomica", "Actividad Economica",
                perfilamiento.getValue( "IdActividadEconomica" ) );
        IdActividadEconomicaInputSelect.addOptions(
                getServerPoolName(),
                "select IdActividadEconomica, Nombre from " + getBrandDatabase() + ".ActividadesEconomicas Order by Nombre;" ,
                "(SELECCIONAR)");
        layoutAuto.add( IdActividadEconomicaInputSelect );
        layoutAuto.addCol( "50%" );

        layoutAuto.addRow();
        layoutAuto.addCol();
        layoutAuto.add( getInputTextArea( "ObservacionesActividadEconomica", "Observaciones Actividad Economica", 500,  perfilamiento.getValue( "ObservacionesActividadEconomica" ) ) );

        layoutAuto.addRow();
        layoutAuto.addCol( "50%" );
        // The variable is reused for the use-of-vehicle select; changing its value submits to
        // process.html with TipoProceso UDV.
        IdActividadEconomicaInputSelect = getInputSelect( "IdUsoDelVehiculo", "Uso Del Vehiculo", perfilamiento.getValue( "IdUsoDelVehiculo" ) );
        IdActividadEconomicaInputSelect.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false )
                            .addParameter( "TipoProceso", "UDV" );
        IdActividadEconomicaInputSelect.addOptions(
                getServerPoolName(),
                "select IdUsoVehiculo, Nombre from " + getBrandDatabase() + ".UsoDelVehiculoNuevo Order by Nombre;" ,
                "(SELECCIONAR)");
        layoutAuto.add( IdActividadEconomicaInputSelect );

        // The cargo-type select is only rendered when the stored use id equals this literal
        // catalog id. Both branches create a column with id ContainerTipoCarga, so an element with
        // that id is on the page either way.
        if( "UV00000002".equals( perfilamiento.getValue( "IdUsoDelVehiculo" ) ) )
        {
            layoutAuto.addCol( "50%" )
                      .setId( "ContainerTipoCarga" );
            InputSelect IdTipoDeCargaInputSelect = getInputSelect( "IdTipoDeCarga", "Tipo de Carga", perfilamiento.getValue( "IdTipoDeCarga" ) );

            IdTipoDeCargaInputSelect.addOptions(
                getServerPoolName(), "select IdTipoCarga, Nombre from " + getBrandDatabase() + ".TiposDeCarga Order by Nombre",
                "(SELECCIONAR)" );
            layoutAuto.add( IdTipoDeCargaInputSelect );
        }else{
            layoutAuto.addCol( "50%" )
                      .setId( "ContainerTipoCarga" );
        }

        layoutAuto.addRow();
        layoutAuto.addCol();
        layoutAuto.add( getInputTextArea( "ObservacionesUsoDelVehiculo", "Observaciones Uso Del Vehiculo", 500,  perfilamiento.getValue( "ObservacionesUsoDelVehiculo" ) ) );

        // Income and payment fields use Decimal capture with size argument 10; the 40% column in
        // each row is empty filler.
        layoutAuto.addRow();
        layoutAuto.addCol( "30%" );
        layoutAuto.add( getInputText( "IngresosMensuales", "Ingresos Mensuales Promedio Comprobables", 10, perfilamiento.getValue( "IngresosMensuales"), CommonConstants.InputCaptureType.Decimal ) );
        layoutAuto.addCol( "30%" );
        layoutAuto.add( getInputText( "PagoInicial", "Pago Inicial Deseado", 10, perfilamiento.getValue( "PagoInicial"), CommonConstants.InputCaptureType.Decimal ) );
        layoutAuto.addCol( "40%" );

        layoutAuto.addRow();
        layoutAuto.addCol( "30%" );
        layoutAuto.add( getInputText( "IngresosMensualesNo", "Ingresos Mensuales Promedio No Comprobables", 10, perfilamiento.getValue( "IngresosMensualesNo"), CommonConstants.InputCaptureType.Decimal ) );
        layoutAuto.addCol( "30%" );
        layoutAuto.add( getInputText( "PagoMensual", "Pago Mensual Deseado", 10, perfilamiento.getValue( "PagoMensual"), CommonConstants.InputCaptureType.Decimal ) );
        layoutAuto.addCol( "40%" );


        formFrame.add( layoutAuto );

        return formFrame;
    }

    /**
     * Builds the credit-bureau interview. Checkbox states come from substring tests on stored
     * strings, and the radio group submits to process.html each time it is clicked.
     */
    private Frame getDatosBuroDeCredito( ProspectosPerfilamiento perfilamiento  )
    {
        Frame formFrame = addForm().addFrame( "Entrevista del buro de credito" );

        Layout layoutBuroCredito = new Layout();
        layoutBuroCredito.addRow();
        InputCheckbox IdTipoCreditoInputCheckbox = new InputCheckbox("CreditoVigente", 
                "&iquest;Actualmente cuenta usted con algun credito vigente?",
                CommonConstants.OrientationType.Vertical, "", 5, false);
        // Each option is checked when the stored CreditoVigente text contains its digit, for
        // example a stored "0,3" checks credit card and telephony. All five values are single
        // digits, so the test matches one option each. An empty record leaves all unchecked.
        IdTipoCreditoInputCheckbox.addOption( "0", "Tarjeta de credito", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "CreditoVigente" ).contains( "0" )  );
        IdTipoCreditoInputCheckbox.addOption( "1", "Automotriz", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "CreditoVigente" ).contains( "1" )  );
        IdTipoCreditoInputCheckbox.addOption( "2", "Inmobiliario", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "CreditoVigente" ).contains( "2" )  );
        IdTipoCreditoInputCheckbox.addOption( "3", "Telefonia", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "CreditoVigente" ).contains( "3" )  );
        IdTipoCreditoInputCheckbox.addOption( "4", "Ninguno", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "CreditoVigente" ).contains( "4" )  );
        layoutBuroCredito.addCol();
            layoutBuroCredito.add( IdTipoCreditoInputCheckbox );

        layoutBuroCredito.addRow();
        // UltimosMeses defaults to "2" when no profiling record was found; each of its three
        // options submits TipoProceso CSUM when clicked.
        InputOptions UltimosMesesInputOoptions = new InputOptions("UltimosMeses",                        
                "En los ultimos 3 meses a solicitado algun tipo de credito y que este haya sido declinado",
                CommonConstants.OrientationType.Vertical,
                perfilamiento.isEmpty() ? "2" : perfilamiento.getValue( "UltimosMeses" ), 3, false );
        UltimosMesesInputOoptions.addOption("0", "Si solicite y fue aceptado")
                     .submit( "onclick", getURL("multi/seguimiento/accion/process.html"), false )
                     .addParameter("TipoProceso", "CSUM");
        UltimosMesesInputOoptions.addOption("1", "Si solicite y fue rechazado")
                     .submit( "onclick", getURL("multi/seguimiento/accion/process.html"), false )
                     .addParameter("TipoProceso", "CSUM");
        UltimosMesesInputOoptions.addOption("2", "No he solicitado")
                     .submit( "onclick", getURL("multi/seguimiento/accion/process.html"), false )
                     .addParameter("TipoProceso", "CSUM");
        layoutBuroCredito.addCol( "25%" );
            layoutBuroCredito.add( UltimosMesesInputOoptions );
        layoutBuroCredito.addCol( "25%" );

        layoutBuroCredito.addCol( "50%" );

        layoutBuroCredito.addRow();
        // The recent-credit checkboxes only appear when the stored UltimosMeses is 0 or 1. The
        // test reads the stored value, not the "2" default shown by the radio group. The other
        // branch keeps an empty column with the same ContainerTipoCredito id.
        if( "0".equals( perfilamiento.getValue("UltimosMeses") ) || "1".equals( perfilamiento.getValue("UltimosMeses") ) )
        {
            layoutBuroCredito.addCol()
                                .setId( "ContainerTipoCredito" );
            IdTipoCreditoInputCheckbox = new InputCheckbox("IdTipoCreditoUltimosMeses", 
                "Tipo de credito ultimos 3 meses",                
                CommonConstants.OrientationType.Vertical, "", 5, false);
            // Same containment rule as CreditoVigente, applied to the stored
            // IdTipoCreditoUltimosMeses string.
            IdTipoCreditoInputCheckbox.addOption( "0", "Tarjeta de credito", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "IdTipoCreditoUltimosMeses" ).contains( "0" )  );
            IdTipoCreditoInputCheckbox.addOption( "1", "Automotriz", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "IdTipoCreditoUltimosMeses" ).contains( "1" )  );
            IdTipoCreditoInputCheckbox.addOption( "2", "Inmobiliario", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "IdTipoCreditoUltimosMeses" ).contains( "2" )  );
            IdTipoCreditoInputCheckbox.addOption( "3", "Telefonia", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "IdTipoCreditoUltimosMeses" ).contains( "3" )  );
            IdTipoCreditoInputCheckbox.addOption( "4", "Ninguno", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "IdTipoCreditoUltimosMeses" ).contains( "4" )  );
            layoutBuroCredito.add( IdTipoCreditoInputCheckbox );

        } else {
            layoutBuroCredito.addCol()
                                .setId( "ContainerTipoCredito" );
        }

        layoutBuroCredito.addRow();
        // The variable is reused for DudasStatus, which is preselected from the stored value with
        // no fallback when the record is empty.
        UltimosMesesInputOoptions = new InputOptions("DudasStatus", 
                "Tiene usted al dia de hoy, dudas sobre su estatus en buro de credito", 
                CommonConstants.OrientationType.Vertical,
                perfilamiento.getValue( "DudasStatus" ), 2,false );
        UltimosMesesInputOoptions.addOption("0", "No dudas, todo ok");
        UltimosMesesInputOoptions.addOption("1", "Si tengo dudas");
        layoutBuroCredito.addCol( "25%" );
            layoutBuroCredito.add( UltimosMesesInputOoptions );
        layoutBuroCredito.addCol( "75%" );

        formFrame.add( layoutBuroCredito );

        return formFrame;
    }

    /**
     * Adds an occupation select filled from the brand database's Ocupaciones table and an
     * estimated purchase date, followed by a 50% filler column.
     */
    private Frame getOtrosDatos( ProspectosPerfilamiento perfilamiento )
    {
        Frame formFrame = addForm().addFrame( "Otros datos" );

        Layout layoutOtros = new Layout();

        layoutOtros.addRow();
        InputSelect IdOcupacionInputSelect = getInputSelect( "IdOcupacion", "Ocupacion", perfilamiento.getValue( "IdOcupacion" ) );
        IdOcupacionInputSelect.addOptions(
                getServerPoolName(),
                "select IdOcupacion, Nombre from " + getBrandDatabase() + ".Ocupaciones Order by Nombre;" ,
                "(SELECCIONAR)");
        layoutOtros.addCol( "25%" );
            layoutOtros.add( IdOcupacionInputSelect );

        InputDate FechaEstimadaCompraInputDate = new InputDate( "FechaEstimadaCompra", "Fecha estimada de compra", perfilamiento.getValue( "FechaEstimadaCompra" ), false );
        layoutOtros.addCol( "25%" );
            layoutOtros.add( FechaEstimadaCompraInputDate );
        layoutOtros.addCol( "50%" );

        formFrame.add( layoutOtros );

        return formFrame;
    }
    
    /**
     * Lists the prospect's attached files as table rows with a checkbox each. Every checkbox is
     * checked at first and named by its IdArchivo. Because browsers only submit checked
     * checkboxes, the ENVIOADJU post carries the ids of the files left ticked.
     */
    private void initArchivosAdjuntosEnvio()
    {
        initForm( transaction, "Seguimientos", "Seleccione archivos ha enviar", false, false );
        // Links the stylesheet for the tableview class that the TableView below is given.
        addLink(getStyle("tableview.css"));

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        
        layout.add( new HTMLInput( "IdProspecto", null, "type='hidden' value='" + escapeHtmlAttribute( getParameter( "IdProspecto" ) ) + "'" ) );
        
        // The connection is opened on the server pool datasource and closed once the result loop
        // is done.
        ConnectionManager connectionManager = getConnectionManager(getDatasource( getServerPoolName() ));

        TableView tableView = new TableView( "TableViewSeguimientos", "tableview", "" );

        // An unlabeled narrow column holds the checkbox and the second holds the file name; the
        // widths are weighted 1.0 against 10.0.
        tableView.addColumn("", "", 1.0, CommonConstants.AlignType.Left);
        tableView.addColumn("Archivo", "Archivo", 10.0, CommonConstants.AlignType.Left);

        String query = "SELECT IdArchivo, NombreArchivo FROM " + getDealerDatabase() + ".prospectosarchivosadjuntos where IdProspecto='" + escapeSqlLiteral( getParameter( "IdProspecto" ) ) + "';";

        // If executeQuery returns false the loop is skipped and the table is added with no data
        // rows; close still runs in that case.
        if( connectionManager.executeQuery( query ) ) {            
            while ( connectionManager.next() ) {
                // addRow starts a row, and the two setValue calls fill its checkbox and file-name
                // columns in column order.
                tableView.addRow();
                tableView.setValue( new HTMLInput( connectionManager.getString( "IdArchivo") , null, "name='" + connectionManager.getString( "IdArchivo") + "' type='checkbox' checked" ) );
                tableView.setValue( connectionManager.getString( "NombreArchivo" ) );
            }
        }
        connectionManager.close();
        layout.add( tableView );

        frame.add( layout );
        
        frame.addButton(getSystemImage( "actions/sendA.png" ), "Enviar correo", "" )
                .submit( "onclick", getURL("multi/seguimiento/accion/process.html"), true )
                .addParameter( "TipoProceso", "ENVIOADJU" );
        super.add(frame);
        
    }

    /**
     * Builds a form with an email input and a search button posting CHANGEMOAC, then a URL viewer
     * and a save button posting SAVEMOAC.
     */
    private void initConfiguracionModuloActividades()
    {
        initForm( transaction, "Seguimientos", "Seguimientos", false, false );

        Layout  layout = new Layout();
        
        layout.addRow();
        layout.addCol( "30%" );
        
        InputText correoInputText = new InputText( "Correo", "Correo", 500 );
        layout.add( correoInputText );
        
        // This column is left empty apart from its ModuloActividadesContainer id.
        layout.addCol( "10%" ).setId( "ModuloActividadesContainer" );
        
        layout.addCol( "10%" );
        Button button = new Button( "searchB", getSystemImage( "actions/searchmobile.png" ), "Buscar", "Buscar" );
        button.submit( "onclick", getURL( "multi/seguimiento/accion/process.html" ) )
                .addParameter( "TipoProceso", "CHANGEMOAC" );
        layout.add( button );
        
        layout.addCol( "60%" );
        
        layout.addRow();
        layout.addCol();
        ViewerComment viewerComment = new ViewerComment("URLViewer", "URL");
        layout.add( viewerComment );
        // The button variable is reused for save, which is placed in its own row under the URL
        // viewer.
        button = new Button( "saveB", getSystemImage( "actions/save.png" ), "Guardar", "Guardar" );
        button.submit( "onclick", getURL( "multi/seguimiento/accion/process.html" ) )
                .addParameter( "TipoProceso", "SAVEMOAC" );
        layout.addRow();
        layout.addCol( "10%" );
        layout.add( button );
        layout.addCol( "80%" );        
        
        
        frame.add( layout );
        super.add(frame);

    }

    /**
     * Prepares text for use inside a single-quoted SQL literal: backslashes are doubled, then
     * single quotes are doubled. For example, O'Brien\ becomes O''Brien\\. Null is returned
     * unchanged.
     */
    private static String escapeSqlLiteral( String value )
    {
        if( value == null )
            return null;
        return value.replace( "\\", "\\\\" ).replace( "'", "''" );
    }

    /**
     * Ampersands are replaced first so the entities added by the later replacements are not
     * escaped a second time. For example, a<b'c becomes a&lt;b&#39;c. Null is returned as null,
     * and string concatenation then writes it as the text null.
     */
    private static String escapeHtmlAttribute( String value )
    {
        if( value == null )
            return null;
        return value.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" )
                    .replace( "\"", "&quot;" ).replace( "'", "&#39;" );
    }


}
