/*
 * Handles the mechanical checklist form post. It looks up the valuation named by the IdValuacion
 * parameter. If none exists, it inserts a new one from request and session values, then inserts a
 * legal checklist row that points to the new id. Next, it either sends the browser back to the
 * checklist insert page, or, when FinalizarValuacion is set, runs getValidateInsert first.
 * getValidateInsert walks the active categories and their subcategories, colours each field label
 * on the client and reports whether every required value was captured. Errors are shown through
 * the response script, and a failed valuation insert ends the request early.
 */
package com.caldedex.web.pages.admin.dashboard.checklistmecanico;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.CheckListLegal;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidateInsertPage extends FormPage
{
    /**
     * All the work happens in the constructor: after super() it leaves either a redirect or an
     * error message in the response script.
     */
    public ValidateInsertPage(
            HttpServletRequest request,
            HttpServletResponse response )
    {
        super( request, response );
        /*
        busca la valuacion enviada, de no existir se inserta
         */
        Valuacion valuacion;
        // The valuation table uses the pool's datasource and the dealer database; search loads the
        // row whose IdValuacion matches the escaped parameter, if any.
        valuacion = new Valuacion( getDatasource(
                getServerPoolName() ), getDealerDatabase(
        ) );
        valuacion.search( "IdValuacion='" + escapeSql( getParameter(
                "IdValuacion" ) ) + "'" );

        //si no existe la valuacion se crea una nueva, sino se sigue trabajando con la que
        //enviaron
        String idValuacion = getParameter( "IdValuacion" );

        if( valuacion.isEmpty() )
        {
            // The table is set up for an Insert transaction from the request before the setValue
            // calls below assign the listed columns explicitly.
            initTableWithRequest( CommonConstants.TransactionType.Insert,
                                  new Table[]{ valuacion } );
            valuacion.setValue( "IdProspecto", getParameter(
                    "IdProspecto" ) );
            valuacion.setValue( "Observaciones", getParameter(
                    "ObservacionesValuacion" ) );
            // A new valuation gets the current time as Solicitud, a fixed Respuesta date, IdStatus
            // 0, market and proposed values "0", and Autorizado "0".
            valuacion.setValue( "Solicitud", getCurrentSQLDateTime() );
            valuacion.setValue( "Respuesta", "1900-01-01 00:00:00" );
            valuacion.setValue( "IdStatus", 0 );
            valuacion.setValue( "IdCondicion", getParameter(
                    "IdCondicion" ) );
            valuacion.setValue( "ValorMercado", "0" );
            valuacion.setValue( "ValorPropuesto", "0" );
            // Distributor and executive come from the session, not from the posted form.
            valuacion.setValue( "IdDistribuidorValuacion", getSessionValue(
                    "IdDistribuidor" ) );
            valuacion.setValue( "IdEjecutivoValuacion", getSessionValue(
                    "IdEjecutivo" ) );

            valuacion.setValue( "PrecioCompra", getParameter( "PrecioCompra" ) );
            // Price fields read with getParameterDouble are stored as numbers, while the others
            // are stored as the posted strings.
            valuacion.setValue( "PrecioVenta", getParameterDouble( "PrecioVenta" ) );
            valuacion.setValue( "PrecioPromedioToma", getParameterDouble( "PrecioPromedioToma" ) );
            valuacion.setValue( "NumeroTomasPromedio", getParameter( "NumeroTomasPromedio" ) );
            valuacion.setValue( "DiasPromedioInventario", getParameter( "DiasPromedioInventario" ) );
            valuacion.setValue( "PrecioPagar", getParameterDouble( "PrecioPagar" ) );
            valuacion.setValue( "PrecioPactado", getParameterDouble( "PrecioPactado" ) );
            // IdMarcaAnterior is filled from the IdMarcaActual parameter, and IdCondicionMecanica
            // from IdCondicionMecanicoGeneral.
            valuacion.setValue( "IdMarcaAnterior", getParameter( "IdMarcaActual" ) );
            valuacion.setValue( "IdAutoActual", getParameter( "IdAutoActual" ) );
            valuacion.setValue( "ModeloActual", getParameter( "ModeloActual" ) );
            valuacion.setValue( "IdProductoActual", getParameter( "IdProductoActual" ) );
            valuacion.setValue( "Placas", getParameter( "Placas" ) );
            valuacion.setValue( "IdCondicionMecanica", getParameter( "IdCondicionMecanicoGeneral" ) );
            valuacion.setValue( "IdColor", getParameter( "IdColor" ) );
            valuacion.setValue( "Kilometraje", getParameter( "Kilometraje" ) );
            valuacion.setValue( "NoSerie", getParameter( "NoSerie" ) );
            valuacion.setValue( "Autorizado", "0" );
            valuacion.setValue("IdFormaDeToma",getParameter("IdFormaDeToma"));
            valuacion.setValue("Cumple",getParameter("Cumple"));
            valuacion.setValue("IdMarcaAnterior",getParameter("IdMarcaActual"));
            valuacion.setValue("IdAutoActual",getParameter("IdAutoActual"));
            valuacion.setValue("ModeloActual",getParameter("ModeloActual"));
            valuacion.setValue("IdProductoActual",getParameter("IdProductoActual"));
            valuacion.setValue("IdColor",getParameter("IdColor"));
            valuacion.setValue("Clasificacion",getParameter("clasificacion"));

            /* obtenemos el autoincrement ingresado */
            if( !valuacion.insert( false ) )
            {
                // When the insert fails, an error is shown and the constructor returns, so no
                // legal checklist is created and no redirect is sent.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle( "Check List Mecanico" );
                getResponseScript().addError( "No se pudo guardar la valuacion" );
                getResponseScript().showMessage();
                return;
            }
            // After the insert, the key assigned to IdValuacion is read back from the table and
            // used for the linked row and the redirect URLs.
            idValuacion = valuacion.getValue( "IdValuacion" );

            CheckListLegal checkListLegal = new CheckListLegal( getDatasource(
                    getServerPoolName() ), getDealerDatabase(
            ) );
            initTableWithRequest( CommonConstants.TransactionType.Insert,
                                  new Table[]{ checkListLegal } );
            // The value from getAsignacionCheckList(false) is stored as IdChecklistLegal of the
            // new legal checklist.
            String responsableLegal = getAsignacionCheckList( false );

            checkListLegal.setValue("IdChecklistLegal",responsableLegal);
            checkListLegal.setValue( "IdValuacion", idValuacion );
            checkListLegal.insert();
        }

        // Without FinalizarValuacion, the page returns to the insert form with checklistMecanico=1
        // and no validation; with it, the checklist is validated first.
        if( !getParameterBoolean( "FinalizarValuacion" ) )
        {


            // isModalDialog is written as "true" or "false" from getParameterBoolean, and
            // HistorialValuacion is passed on as posted.
            getResponseScript().submit( getURL(
                    "admin/dashboard/checklistmecanico/insert.html?isModalDialog=" +
                    getParameterBoolean( "isModalDialog" ) +
                    "&IdValuacion=" + idValuacion +
                    "&HistorialValuacion=" +
                    getParameter( "HistorialValuacion" ) +
                    "&checklistMecanico=1" ) );
        }
        else
        {
            // On success, the redirect omits the checklistMecanico flag; on failure, the labels
            // marked by getValidateInsert stay on screen under the error message.
            if( getValidateInsert( valuacion ) )
            {
                getResponseScript().submit( getURL(
                        "admin/dashboard/checklistmecanico/" +
                        "insert.html?isModalDialog=" +
                        getParameterBoolean( "isModalDialog" ) +
                        "&IdValuacion=" + idValuacion +
                        "&HistorialValuacion=" +
                        getParameter( "HistorialValuacion" ) + "" ) );
            }
            else
            {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle( "Check List Mecanico" );
                getResponseScript().addError( "Faltan datos requeridos" );
                getResponseScript().showMessage();
            }
        }
    }

    /**
     * Valida que los campos requeridos del check list esten capturados
     * y marca en pantalla los que faltan.<br>
     *
     * @param datos -> Valuacion.
     *
     * @return boolean.
     */

    protected boolean getValidateInsert( Valuacion datos )
    {
        // ban starts true and is only ever set to false; the loops never stop early, so every
        // subcategory label is coloured even after the first missing item.
        boolean ban = true;

        try
        {
            // The outer query lists the active categories of the configuration database, ordered
            // by title.
            ConnectionManager command = getConnectionManager(
                    getServerPoolName() );
            StringBuilder sb = new StringBuilder();
            sb.append( "Select IdCategoria, Titulo " );
            sb.append( "From " ).append( getDataBaseConfiguracion(
            ) ).append( ".Valuacioncategoria " );
            sb.append( "Where Activo=1 " );
            sb.append( "Order By Titulo" );

            if( command.executeQuery( sb.toString() ) )
            {
                while( command.next() )
                {
                    // A separate connection per category runs the subcategory query while the
                    // outer cursor stays open; it is closed at the end of each category.
                    ConnectionManager detail = getConnectionManager(
                            getServerPoolName() );

                    if( detail.executeQuery(
                            "Select IdSubcategoria, Titulo, Tipo, IdMarca " +
                            "From " + getDataBaseConfiguracion(
                            ) + ".Subvaluacioncategoria " +
                            "Where Activo=1 " +
                            "and IdCategoria = '" + command.getString(
                            "IdCategoria" ) + "' " +
                            "Order By Titulo" ) )
                    {

                        while( detail.next() )
                        {
                            //validacion del check
                            if( isValidParameter( detail.getString(
                                    "IdSubcategoria" ) ) )
                            {
                                getResponseScript().setStyleTo( detail.getString(
                                        "IdSubcategoria" ) + "Label",
                                                                "color",
                                                                "green" );
                            }

                            // A subcategory without a valid check value turns red and makes the
                            // whole result false; the penalty and observation checks are then
                            // skipped for it.
                            if( !isValidParameter( detail.getString(
                                    "IdSubcategoria" ) ) )
                            {
                                getResponseScript().setStyleTo( detail.getString(
                                        "IdSubcategoria" ) + "Label",
                                                                "color",
                                                                "red" );
                                ban = false;
                            }
                            else
                            {
                                //validacion de penalizacion (from)
                                if( getParameter( "penalizacion" +
                                                  detail.getString(
                                        "IdSubcategoria" ) ).equals( "" ) &&
                                    !getParameter( detail.getString(
                                            "IdSubcategoria" ) ).equals(
                                                "1" ) )
                                {
                                    // Penalty text is required only when the check value is not
                                    // "1" and the subcategory Tipo is not "2". Example:
                                    // IdSubcategoria "15" posted as "0", Tipo "1", with
                                    // penalizacion15 empty, shows penalizacion15State with the
                                    // error icon, turns penalizacion15Label red and returns false.
                                    if( !detail.getString( "Tipo" ).equals(
                                            "2" ) )
                                    {
                                        // Three client updates per missing field: make the State
                                        // element visible, colour its label red, and point the
                                        // State image at the error icon.
                                        getResponseScript().setStyleTo( "penalizacion" +
                                                                        detail.getString(
                                                "IdSubcategoria" ) +
                                                                        "State",
                                                                        "display",
                                                                        "block" );
                                        getResponseScript().setStyleTo( "penalizacion" +
                                                                        detail.getString(
                                                "IdSubcategoria" ) +
                                                                        "Label",
                                                                        "color",
                                                                        "red" );
                                        getResponseScript().setAttributeTo( "penalizacion" +
                                                                            detail.
                                                getString( "IdSubcategoria" ) +
                                                                            "State",
                                                                            "src",
                                                                            getSystemImage(
                                                        "actions/error.png" ) );
                                        ban = false;
                                    }
                                }

                                //validacion de observacion (from)
                                if( getParameter( "observacion" +
                                                  detail.getString(
                                        "IdSubcategoria" ) ).equals( "" ) &&
                                    !getParameter( detail.getString(
                                            "IdSubcategoria" ) ).equals(
                                                "1" ) )
                                {
                                    // Observation text follows the same rule as the penalty:
                                    // required when the check value is not "1" and Tipo is not
                                    // "2".
                                    if( !detail.getString( "Tipo" ).equals(
                                            "2" ) )
                                    {
                                        getResponseScript().setStyleTo( "observacion" +
                                                                        detail.getString(
                                                "IdSubcategoria" ) + "State",
                                                                        "display",
                                                                        "block" );
                                        getResponseScript().setStyleTo( "observacion" +
                                                                        detail.getString(
                                                "IdSubcategoria" ) + "Label",
                                                                        "color",
                                                                        "red" );
                                        getResponseScript().setAttributeTo( "observacion" +
                                                                            detail.
                                                getString( "IdSubcategoria" ) +
                                                                            "State",
                                                                            "src",
                                                                            getSystemImage(
                                                        "actions/error.png" ) );
                                        ban = false;
                                    }
                                }
                            }
                        }
                    }
                    // The subcategory connection is closed after each category, whether or not its
                    // query succeeded.
                    detail.close();
                }
            }
            command.close();
        }
        catch( Exception e )
        {
            // Any exception is logged under "getInsertCheckList" and the method returns whatever
            // ban held at that point.
            registerError( "getInsertCheckList",
                           e );
        }
        return ban;
    }

    /**
     * Indica si el prospecto tiene una cita registrada
     *
     * @param IdProspecto prospecto a consultar
     * @return true si existe una cita
     */
    private boolean existeCita(String IdProspecto) {
        // Joins the prospect's dealer follow-ups to the brand activity types and reports true when
        // at least one row has an active type whose name contains "cita".
        boolean existe = false;
        String query = "SELECT \n"
                + "    ta.IdTipoActividad,\n"
                + "    ta.Nombre,\n"
                + "    s.IdSeguimiento,\n"
                + "    s.IdTipoActividad,\n"
                + "    s.idprospecto\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".Seguimientos s\n"
                + "        LEFT JOIN\n"
                + "    " + getBrandDatabase() + ".tipoactividad ta ON s.IdTipoActividad = ta.IdTipoActividad\n"
                + "WHERE\n"
                + "    ta.Activo = '1'\n"
                + "        AND ta.Nombre LIKE '%cita%'\n"
                + "        AND s.idprospecto = '" + escapeSql(IdProspecto) + "';";

        // Opens a fresh ConnectionManager on the pool name; only the existence of a first row is
        // checked.
        ConnectionManager oge = new ConnectionManager(getServerPoolName());

        if (oge.executeQuery(query)) {
            if (oge.next()) {
                existe = true;
            }
        }

        return existe;
    }

    /* escapa un valor para usarlo dentro de una cadena SQL entre comillas simples */
    private static String escapeSql( String value )
    {
        // Doubles backslashes and then single quotes, so a\b'c becomes a\\b''c; null passes
        // through unchanged.
        return value == null ? null : value.replace( "\\", "\\\\" ).replace( "'", "''" );
    }
}
