/*
 * Saves a new Nissan Peru quotation and then builds its PDF report, all from the constructor. The
 * submitted list price is checked first, and a zero stops everything with an error message.
 * Otherwise the executive's phones, the dealer's name, address and city, and the product's
 * equipment and technical specification lines are read and stored with the submitted fields in a
 * new CotizacionesPeruNissan row. After a successful insert, llenadoParaPDF reads the row back,
 * fills a DatosCotizacion and hands it to the report. If the fixed message row is missing, the new
 * quotation is deleted and an error is shown instead.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.nissan;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionesDescripcionNissanPeru;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionesPeruNissan;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

    /**
     * Report builder used by llenadoParaPDF. It first gets its file name and then the paths and
     * data.
     */
    ReportsCotizacion reporte = new ReportsCotizacion();
    /**
     * These are static, so one value is shared by every page instance and every request.
     * rutaImagen and rutaImagenSolo are the folder parts of the two logo paths.
     */
    public static String rutaAuto = "";
    public static String rutaImagen = "";
    public static String rutaImagenSolo = "";

    /**
     * Field initializers run after the FormPage constructor returns and before this constructor's
     * body. That order is why the session and request can already be read here, once per page.
     */
    private final String idDistribuidor = this.getSessionValue("IdDistribuidor");
    private final String usuario = this.getSessionValue("Usuario");
    private final String idusuario = this.getSessionValue("IdEjecutivo");
    private final String idproducto = this.getParameter("IdProducto");
    private final String correo = this.getSessionValue("eMail");
    private final String Marca = getParameter("IdMarca");
    private final String distribuidor = getParameter("IdDistribuidor");
    /**
     * A list price of zero makes the constructor stop before any query or insert.
     */
    private final double precioLista = getParameterDouble("PrecioLista");
    /**
     * The constructor appends to these as newline-ended lines: Equipo from EQ rows, and the two
     * especificaciones strings from ES rows.
     */
    private String Equipo = "";
    private String especificacionesTecnicas = "";
    private String especificacionesTecnicas2 = "";

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Only the error is shown in this case, and nothing is stored.
        if (precioLista == 0) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Cotización Nissan Peru");
            getResponseScript().addError("No se puede Generar la cotización si el precio de lista es igual a cero (0)");
            getResponseScript().showMessage();
        } else {
            ConnectionManager queryDatosUsuario = new ConnectionManager(getServerPoolName());
            // next() is called once without checking its result, so the first matching executive
            // row supplies both phone numbers.
            queryDatosUsuario.executeQuery("SELECT  n.Telefono, n.Celular FROM " + getDealerDatabase() + ".ejecutivos n WHERE n.IdDistribuidor=" + idDistribuidor + " AND n.IdEjecutivo=" + idusuario + "");
            queryDatosUsuario.next();
            String TelefonoFijo = queryDatosUsuario.getString("Telefono");
            String TelefonoCelular = queryDatosUsuario.getString("Celular");
            queryDatosUsuario.close();

            ConnectionManager queryDatosDistribuidor = new ConnectionManager(getServerPoolName());
            // Joins the dealer to its state. The state's name is aliased cuidad and later becomes
            // the city printed on the quotation.
            queryDatosDistribuidor.executeQuery("SELECT b.nombre AS cuidad, a.Nombre, a.Calle, a.colonia, a.CodigoPostal FROM " + getCorporateDatabase() + ".distribuidores a, " + getBrandDatabase() + ".estados b  WHERE a.IdEstado = b.IdEstado AND a.IdDistribuidor='" + idDistribuidor + "'");
            queryDatosDistribuidor.next();
            String cuidad = queryDatosDistribuidor.getString("cuidad");
            String NombreDealer = (queryDatosDistribuidor.getString("Nombre"));
            // Produces "street, Colonia: <colonia>, CP:<postal code>" from the dealer row.
            String direccion = queryDatosDistribuidor.getString("calle") + ", Colonia: " + queryDatosDistribuidor.getString("colonia") + ", CP:" + queryDatosDistribuidor.getString("CodigoPostal");

            queryDatosDistribuidor.close();

            ConnectionManager queryEquipamiento = new ConnectionManager(getServerPoolName());
            // Each EQ row adds one line. If there are no rows, Equipo stays empty, and
            // llenadoParaPDF later replaces it with lines of asterisks.
            queryEquipamiento.executeQuery("SELECT  a.Descripcion FROM " + getBrandDatabase() + ".productosespecificaciones a WHERE a.IdProducto='" + escapeSqlLiteral(idproducto) + "' AND a.TipoEsp='EQ'");
            while (queryEquipamiento.next()) {

                this.Equipo += (queryEquipamiento.getString("Descripcion") + "\n");

            }
            queryEquipamiento.close();

            ConnectionManager queryEspecificaionesT = new ConnectionManager(getServerPoolName());
            // Tipo and Descripcion are appended in lockstep, so line n of the first string belongs
            // with line n of the second.
            queryEspecificaionesT.executeQuery("SELECT  a.Tipo, a.Descripcion FROM " + getBrandDatabase() + ".productosespecificaciones a WHERE a.IdProducto='" + escapeSqlLiteral(idproducto) + "' AND a.TipoEsp='ES'");
            while (queryEspecificaionesT.next()) {

                this.especificacionesTecnicas += (queryEspecificaionesT.getString("Tipo") + "\n");
                this.especificacionesTecnicas2 += (queryEspecificaionesT.getString("Descripcion") + "\n");

            }

            queryEspecificaionesT.close();

            CotizacionesPeruNissan cotnissanperu = new CotizacionesPeruNissan(getDatasource(getServerPoolName()), getDealerDatabase());

            // Request fields, the query results above and session values all go into one new row.
            cotnissanperu.addRow();
            cotnissanperu.setValue("IdAuto", getParameter("IdAuto"));
            cotnissanperu.setValue("Modelo", getParameter("Modelo"));
            cotnissanperu.setValue("IdProducto", idproducto);
            cotnissanperu.setValue("IdColor", getParameter("IdColor"));
            // llenadoParaPDF later cuts the day, month and year out of this value by position.
            cotnissanperu.setValue("FechaActual", getCurrentSQLDate());
            cotnissanperu.setValue("IdProspecto", getParameter("IdProspecto"));
            cotnissanperu.setValue("Precio", getParameter("Precio"));
            cotnissanperu.setValue("PrecioLista", getParameter("PrecioLista"));
            cotnissanperu.setValue("Observaciones", getParameter("Observaciones"));
            cotnissanperu.setValue("EspecificacionesTecnicas", especificacionesTecnicas);
            cotnissanperu.setValue("EspecificacionesTecnicas2", especificacionesTecnicas2);
            cotnissanperu.setValue("Equipamiento", this.Equipo);
            cotnissanperu.setValue("NombreAsesor", this.usuario);
            cotnissanperu.setValue("NombreDealer", NombreDealer);
            cotnissanperu.setValue("DireciconDealer", direccion);
            cotnissanperu.setValue("TelefonoFijo", TelefonoFijo);
            cotnissanperu.setValue("TelefonoCelular", TelefonoCelular);
            cotnissanperu.setValue("Email", this.correo);
            cotnissanperu.setValue("cuidad", cuidad);
            String idAutoParameter = getParameter("IdAuto");
            // The car id is stored again as imgAuto and is later used as the image file name
            // <imgAuto>.jpg.
            cotnissanperu.setValue("imgAuto", idAutoParameter);

            cotnissanperu.getInsertSentences();

            // The PDF is attempted only after a successful insert. The success message is queued
            // first and is cleared again if the PDF step fails.
            if (cotnissanperu.insert(false)) {

                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Cotización Nissan Peru");
                getResponseScript().addMessage("Se ha insertado la cotización correctamente.");
                getResponseScript().showMessage();

                // A false result means no description row with idMensajes = 1 exists. In that case
                // the saved quotation is deleted and the success message is replaced by two
                // errors.
                if (!llenadoParaPDF(cotnissanperu)) {
                    cotnissanperu.delete();

                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Cotización Nissan Peru");
                    getResponseScript().addError("No se puede Generar el PDF");
                    getResponseScript().addError("No hay ningun dato asociado a esta version de auto.");
                    
                    getResponseScript().showMessage();

                    cotnissanperu.getDeleteSentences();
                } else {
                    // On success the page returns to the prospect's quotation listing.
                    getResponseScript().redirect("prospectos/cotizacion/peru/nissan/index.html?IdProspecto=" + getParameter("IdProspecto"));
                }

            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Cotización Nissan Peru");
                getResponseScript().addError("Hubo un error al registrar cotización.");
                getResponseScript().showMessage();

            }

        }

    }

    /**
     * Reads back the newest stored quotation for this prospect and advisor, then adds the fixed
     * texts, the car and version names and the image paths. It passes everything as a
     * DatosCotizacion to the report and opens the viewer page. It returns false only when the
     * description row idMensajes = 1 is missing, and in that case it generates nothing.
     */
    public Boolean llenadoParaPDF(CotizacionesPeruNissan cotizacionesnissanperu) {
        DatosCotizacion datos = new DatosCotizacion();

        // If the read-back query finds no row, these keep their empty and zero defaults.
        String IdAuto = "";
        String IdProducto = "";
        String IdCotizacioNissanPeru = "";
        String Modelo = "";
        String IdColor = "";
        String FechaActual = "";
        String IdProspecto = "";
        String Observaciones = "";
        String EspecificacionesTecnicas = "";
        String EspecificacionesTecnicas2 = "";
        String Equipamiento = "";
        String NombreAsesor = "";
        String NombreDealer = "";
        String DireciconDealer = "";
        String TelefonoFijo = "";
        String TelefonoCelular = "";
        String Email = "";
        String cuidad = "";
        String idAutoParameter = "";
        double Precio = 0;
        double PrecioLista = 0;

        ConnectionManager obtnerId = new ConnectionManager(getServerPoolName());
        // The row just inserted is found by prospect and advisor name, taking the highest
        // IdCotizacioNissanPeru. insert gives back only a boolean, so its key is not known any
        // other way.
        String sql = " SELECT IdCotizacioNissanPeru, IdAuto, Modelo, IdProducto, IdColor, FechaActual, IdProspecto, Precio, PrecioLista, Observaciones, EspecificacionesTecnicas, EspecificacionesTecnicas2, Equipamiento, NombreAsesor, NombreDealer, DireciconDealer, TelefonoFijo, TelefonoCelular, Email, cuidad, imgAuto  FROM  " + getDealerDatabase() + ".reportecotizacion WHERE IdProspecto = '" + escapeSqlLiteral(cotizacionesnissanperu.getValue("IdProspecto")) + "' AND NombreAsesor = '" + escapeSqlLiteral(cotizacionesnissanperu.getValue("NombreAsesor")) + "' order by IdCotizacioNissanPeru desc limit 1";
        obtnerId.executeQuery(sql);

        // Because of limit 1 the loop body runs at most once.
        while (obtnerId.next()) {
            IdCotizacioNissanPeru = obtnerId.getString("IdCotizacioNissanPeru");
            IdAuto = obtnerId.getString("IdAuto");
            Modelo = obtnerId.getString("Modelo");
            IdProducto = obtnerId.getString("IdProducto");
            IdColor = obtnerId.getString("IdColor");
            FechaActual = obtnerId.getString("FechaActual");
            IdProspecto = obtnerId.getString("IdProspecto");
            Precio = obtnerId.getDouble("Precio");
            PrecioLista = obtnerId.getDouble("PrecioLista");
            Observaciones = obtnerId.getString("Observaciones");
            EspecificacionesTecnicas = obtnerId.getString("EspecificacionesTecnicas");
            EspecificacionesTecnicas2 = obtnerId.getString("EspecificacionesTecnicas2");
            Equipamiento = obtnerId.getString("Equipamiento");
            NombreAsesor = obtnerId.getString("NombreAsesor");
            NombreDealer = obtnerId.getString("NombreDealer");
            DireciconDealer = obtnerId.getString("DireciconDealer");
            TelefonoFijo = obtnerId.getString("TelefonoFijo");
            TelefonoCelular = obtnerId.getString("TelefonoCelular");
            Email = obtnerId.getString("Email");
            cuidad = obtnerId.getString("cuidad");
            idAutoParameter = obtnerId.getString("imgAuto");
        }
        obtnerId.close();

        CotizacionesDescripcionNissanPeru cotizacionesdescripcionnissan = new CotizacionesDescripcionNissanPeru(getDatasource(getServerPoolName()), getDealerDatabase());
        // The single row idMensajes = 1 supplies the exchange rate, notes, delivery terms,
        // warranty and validity texts for every quotation.
        cotizacionesdescripcionnissan.search("idMensajes = 1");

        if (cotizacionesdescripcionnissan.isEmpty()) {
            return false;
        }

        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto = '" + escapeSqlLiteral(cotizacionesnissanperu.getValue("IdProspecto")) + "'");

        // Paths are built with backslash separators under getRutaArchivos(), and the brand folder
        // name comes from the session value Marca.
        String path = getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\lineas\\";
        String pathTeamplates = getRutaArchivos() + "WebFiles\\Templates\\";

        File file = new File(path);
        // Creates the lineas folder and any missing parents. If the folder already exists, nothing
        // changes.
        file.mkdirs();

        // The car picture is expected in that folder and is named after the stored imgAuto.
        String pathImagenAuto = getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\lineas\\" + idAutoParameter + ".jpg";
        String pathImagenLogo = getRutaArchivos() + "WebFiles\\ImagenesCotizacionNissanPeru\\" + rutaImagen + "\\Logo.jpg";
        String pathImagenLogoSolo = getRutaArchivos() + "WebFiles\\ImagenesCotizacionNissanPeru\\" + rutaImagenSolo + "\\LogoSolo.jpg";

        // The value set in the constructor is cut by position: characters 0-3 are the year, 5-6
        // the month and 8-9 the day. A value shorter than ten characters throws
        // StringIndexOutOfBoundsException. For example, month "03" and day "07" give "Marzo 07 de
        // " followed by the year.
        String fechaActual = cotizacionesnissanperu.getValue("FechaActual");
        String dia = fechaActual.substring(8, 10);
        String mes = fechaActual.substring(5, 7);
        String annio = fechaActual.substring(0, 4);

        datos.setpFecha(obtenerMes(mes) + " " + dia + " de " + annio);
        // Four name parts are joined with spaces, and a trailing space is left at the end.
        datos.setpCliente(prospectos.getValue("Nombre") + " " + prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno") + " ");
        datos.setpConsecionario(NombreDealer);
        datos.setpCuidad(cuidad);
        String idauto = IdAuto;
        ConnectionManager idaut = new ConnectionManager(getServerPoolName());
        // Looks up the car name in the corporate autos table. next() is not checked, so the first
        // row's name is used.
        idaut.executeQuery("SELECT Nombre FROM " + getCorporateDatabase() + ".autos  WHERE IdAuto='" + escapeSqlLiteral(idauto) + "'");
        idaut.next();
        String nombreAuto = idaut.getString(1);
        datos.setpImagenModelo(nombreAuto);
        idaut.close();

        String idProducto = IdProducto;
        ConnectionManager idProd = new ConnectionManager(getServerPoolName());
        // Looks up the version name in the brand's productos table, the same way as the car name.
        idProd.executeQuery("select Nombre from " + getBrandDatabase() + ".productos  WHERE IdProducto='" + escapeSqlLiteral(idProducto) + "'");
        idProd.next();
        String nombreProdcuto = idProd.getString(1);
        datos.setpVersion(nombreProdcuto);
        idProd.close();

        // The proforma number printed on the PDF is the quotation key.
        datos.setpNumeroProforma(IdCotizacioNissanPeru);
        datos.setpDescripcion(Modelo);
        // Both prices are formatted to two decimals with a "$" in front.
        datos.setpPrecioLista("$" + (String.valueOf((getDecimalFormat(PrecioLista, 2)))));
        datos.setpPrecioEspecial("$" + (String.valueOf(getDecimalFormat((Precio), 2))));
        datos.setpTipoCambio(cotizacionesdescripcionnissan.getValue("TipoCambio"));
        datos.setpNota(cotizacionesdescripcionnissan.getValue("Nota"));
        datos.setpNota2(cotizacionesdescripcionnissan.getValue("Nota2"));
        datos.setpSobreEntrega(cotizacionesdescripcionnissan.getValue("SobreEntrega"));
        datos.setpSobreEntrega2(cotizacionesdescripcionnissan.getValue("SobreEntrega2"));
        datos.setpSobreEntrega3(cotizacionesdescripcionnissan.getValue("SobreEntrega3"));
        datos.setpSobreEntrega4(cotizacionesdescripcionnissan.getValue("SobreEntrega4"));
        datos.setpGarantia(cotizacionesdescripcionnissan.getValue("Garantia"));
        datos.setpVigenciaCotizacion(cotizacionesdescripcionnissan.getValue("VigenciaCotizacion"));
        datos.setpObservaciones(Observaciones);
        datos.setpEspecificacionesTecnicas(EspecificacionesTecnicas);
        datos.setpEspecificacionesTecnicas2(EspecificacionesTecnicas2);

        // When there are no equipment lines, eight lines of asterisks are printed instead.
        if ((Equipamiento != null) && (!Equipamiento.equals(""))) {
            datos.setpEquipamiento(Equipamiento);
        } else {
            datos.setpEquipamiento("************************************************************\n************************************************************\n************************************************************\n************************************************************\n************************************************************\n************************************************************\n************************************************************\n************************************************************\n");
        }

        // The advisor shown comes from the current session, while the stored NombreAsesor was used
        // only to find the row.
        datos.setpNombreAsesor(getSessionValue("Usuario"));
        datos.setpNombreDealer(NombreDealer);
        datos.setpDireccion(DireciconDealer);
        datos.setpTelefonoFijo(TelefonoFijo);
        datos.setpTelefonoCelular(TelefonoCelular);
        datos.setpEmail(Email);
        datos.setpImagenLogo(pathImagenLogo);
        datos.setPImagenLogo2(pathImagenLogoSolo);
        datos.setpImagenAuto(pathImagenAuto);
        // The file name is a fixed prefix plus the session IdUsuario, so session IdUsuario 42
        // gives ReporteCotizacionNissanPeru42.
        reporte.setNombreArchivo("ReporteCotizacionNissanPeru" + getSessionValue("IdUsuario"));
        reporte.clasificarArchivo(path, pathTeamplates, IdCotizacioNissanPeru, datos, pathImagenLogo, pathImagenLogoSolo, pathImagenAuto);
        // The viewer page opens after clasificarArchivo returns.
        getResponseScript().openDesktopPage("Cotizacion PDF:", getURL("/prospectos/cotizacion/peru/nissan/viewreport.html"));
        return true;
    }

    /**
     * Maps a two-digit month with a leading zero to its Spanish name, so "03" gives Marzo. Any
     * other text, such as "3" or "13", returns null.
     */
    public String obtenerMes(String s) {
        String rsp = "";
        switch (s) {
            case "01":
                rsp = "Enero";
            break;
            case "02":
                rsp = "Febrero";
            break;
            case "03":
                rsp = "Marzo";
            break;
            case "04":
                rsp = "Abril";
            break;
            case "05":
                rsp = "Mayo";
            break;
            case "06":
                rsp = "Junio";
            break;
            case "07":
                rsp = "Julio";
            break;
            case "08":
                rsp = "Agosto";
            break;
            case "09":
                rsp = "Septiembre";
            break;
            case "10":
                rsp = "Octubre";
            break;
            case "11":
                rsp = "Noviembre";
            break;
            case "12":
                rsp = "Diciembre";
            break;
            default:
                rsp = null;
            break;
        }

        return rsp;
    }

    /**
     * Same escaping as in FormPage: backslashes are doubled first, then single quotes, and null is
     * returned unchanged. FormPage's copy is private, so this class needs its own.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
