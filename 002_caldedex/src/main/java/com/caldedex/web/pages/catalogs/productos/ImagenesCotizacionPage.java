/*
 * Serves, publishes and deletes the two quotation images per product, with suffixes Descripcion1
 * and Descripcion2, kept under WebFiles in one folder per IdMarca. It also builds the gallery form
 * that manages them. The constructor dispatches on operacion: 1 streams an image, 2 builds the
 * form, 3 moves a staged upload into place, 4 deletes a staged upload, 5 asks for confirmation, 6
 * deletes the published image and 7 closes the dialog. File paths go through isInside before they
 * are read, moved or deleted.
 */
package com.caldedex.web.pages.catalogs.productos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLMeta;
import com.aire.common.web.elements.html.ui.form.ImagesGallery;
import com.caldedex.web.common.database.caldedex.ProductosColores;
import com.caldedex.web.common.database.sicopdb.ModelosProductos;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImagenesCotizacionPage extends FormPage {

    /**
     * These initializers run after the superclass constructor returns and before the rest of this
     * constructor's body. idProducto falls back to an empty string when its parameter is not
     * valid, so file names then start directly with Descripcion; IdMarca has no such fallback.
     */
    String IdClave = this.getParameter("Clave");
    String idProducto = isValidParameter("idProducto") ? this.getToken(this.getParameter("idProducto")) : "";
    String IdMarca = this.getToken(this.getParameter("IdMarca"));

    public ImagenesCotizacionPage(HttpServletRequest request, HttpServletResponse response) throws IOException {
        super(request, response);

        initPNG();

        // tipo picks the image: "1" maps to Descripcion1, labelled Marca in the form, and "2" maps
        // to Descripcion2, labelled Distribuidor. Any other value matches neither file branch
        // below.
        String tipo = isValidParameter("tipo") ? this.getParameter("tipo") : "";

        // A missing operacion defaults to 0, which matches no case, so the response carries only
        // the headers set by initPNG. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException out of the constructor.
        int operacion = isValidParameter("operacion") ? Integer.parseInt(this.getParameter("operacion")) : 0;

        switch (operacion) {
            case 1:
                File photo = null;
                initPNG();
                document.getHead().add(new HTMLMeta(null, null, "name='viewport' content='width=device-width, user-scalable=no, Pragma-directive: no-cache,http-equiv=\"Cache-Control\" content=\"no-cache, mustrevalidate'"));
                // With IdMarca 3, idProducto 17 and tipo 2, the file read is <files
                // root>WebFiles\<images folder>\3\17Descripcion2.jpg.
                String path = this.getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\" + IdMarca;
                if (tipo.equals("1")) {
                    photo = new File(path + "\\" + idProducto + "Descripcion1.jpg");
                } else if (tipo.equals("2")) {
                    photo = new File(path + "\\" + idProducto + "Descripcion2.jpg");
                }
                // The check is made against the shared images folder, not the per-brand one. Any
                // IdMarca subfolder passes, while a path that climbs out of the shared folder ends
                // the case with nothing written.
                if (photo != null && !isInside(new File(this.getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\"), photo)) {
                    break;
                }
                // The image is decoded and re-encoded as JPEG rather than copied byte for byte,
                // and try-with-resources closes both streams.
                try (FileImageInputStream fis = new FileImageInputStream(photo)) {
                    BufferedImage image = ImageIO.read(fis);
                    try (OutputStream outputStream = response.getOutputStream()) {
                        ImageIO.write(image, "jpg", outputStream);
                    }
                }
                break;
            case 2:
                this.initFormGallery(CommonConstants.TransactionType.Update, tipo);
                break;
            case 3: {
                boolean logo = false;
                // Without a valid session nothing is moved and no message is produced.
                if (this.isValidSession()) {
                    try {
                        // An IOException from the move is swallowed here and leaves logo false, so
                        // the user sees the format error instead.
                        logo = guardaLogo(tipo);
                    } catch (IOException ex) {
                    }
                    if (logo) {
                        this.getResponseScript().cleanMessage();
                        this.getResponseScript().setMessageTitle("Exito!");
                        this.getResponseScript().addMessage("<h2 style='text-align:center;'>Imagen guardada correctamente.</h2>");
                        this.getResponseScript().showMessage();
                        this.getResponseScript().hideModalDialog();
                        this.getResponseScript().navigateTo(this.getURL("catalogs/productos/edit.html"), false);
                    } else {
                        this.getResponseScript().cleanMessage();
                        this.getResponseScript().setMessageTitle("Error!");
                        this.getResponseScript().addMessage("<h2 style='text-align:center;'>Debes agregar una imagen con formato valido: JPG,JPEG,PNG</h2>");
                        this.getResponseScript().showMessage();
                    }
                }
            }
            break;
            case 4:
                // Removes an upload that is still staged under the temp folder. When tipo is
                // neither 1 nor 2 the path and message stay empty, and File("") does not exist, so
                // nothing is deleted.
                if (isValidParameter("tipo")) {
                    String message = "";
                    String path1 = "";
                    if (tipo.equals("1")) {
                        path1 = this.getRutaArchivos() + "temp\\ImagenesCotizacionPorscheColombia\\" + IdMarca + "\\" + idProducto + "Descripcion1.jpg";
                        message = "Imagen eliminada correctamente!";
                    } else if (tipo.equals("2")) {
                        path1 = this.getRutaArchivos() + "temp\\ImagenesCotizacionPorscheColombia\\" + IdMarca + "\\" + idProducto + "Descripcion2.jpg";
                        message = "Imagen  eliminada correctamente!";
                    }
                    File temp = new File(path1);
                    if (temp.exists() && isInside(new File(this.getRutaArchivos() + "temp\\ImagenesCotizacionPorscheColombia\\"), temp)) {
                        temp.delete();
                    }
                    this.getResponseScript().cleanMessage();
                    this.getResponseScript().setMessageTitle("Mensaje");
                    this.getResponseScript().addMessage("<h2 style='text-align:center;'>" + message + "</h2>");
                    this.getResponseScript().showMessage();
                    this.getResponseScript().hideModalDialog();
                    this.getResponseScript().executeJavaScript("top.removeGalleryTable(cn);");
                }
                break;
            case 5:
                this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle("Cuidado!");
                this.getResponseScript().addMessage("<h2 style='text-align:center;'>Estas seguro que deceas eliminar el logo?</h2>");
                // Cancel goes to operacion 7, which only closes the dialog, so its URL needs no
                // IdMarca. Confirm goes to operacion 6 and carries IdMarca so the delete can
                // rebuild the brand path.
                this.getResponseScript().addMessageButton(getSystemImage("actions/close.png"), "Cancelar", "ImagenesCotizacion.html?operacion=7&tipo=" + tipo + "&idProducto=" + idProducto, false);
                this.getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Confirmar", "ImagenesCotizacion.html?operacion=6&tipo=" + tipo + "&idProducto=" + idProducto + "&IdMarca=" + IdMarca, false);
                this.getResponseScript().showMessage();
                break;
            case 6: {
                // Deleting the published image needs a valid session, unlike the staged-image
                // delete in case 4.
                if (!this.isValidSession()) {
                    break;
                }
                String path1 = "";
                String message = "";
                if (tipo.equals("1")) {
                    path1 = this.getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\" + IdMarca + "\\" + idProducto + "Descripcion1.jpg";
                    message = "Imagen eliminada correctamente!";
                } else if (tipo.equals("2")) {
                    path1 = this.getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\" + IdMarca + "\\" + idProducto + "Descripcion2.jpg";
                    message = "Imagen eliminada correctamente!";
                }
                File logo = new File(path1);
                // exists() runs first, so a missing file or an empty path from an unknown tipo
                // skips the delete. The success message and redirect still follow.
                if (logo.exists() && isInside(new File(this.getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\"), logo)) {
                    logo.delete();
                }
                this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle("Exito!");
                this.getResponseScript().addMessage("<h2 style='text-align:center;'>" + message + "</h2>");
                this.getResponseScript().showMessage();
                this.getResponseScript().hideModalDialog();
                this.getResponseScript().redirect("catalogs/productos/index.html");
            }
            break;
            case 7:
                this.getResponseScript().hideModalDialog();
                break;
        }

    }

    /**
     * Builds the upload form and prepares the records behind it before adding the form to the
     * page. It creates the temporary description row if absent, creates the permanent description
     * row if absent, saves the product fields from the request, then copies the description fields
     * from the request into the temporary row. The temporary row must exist first, or the UPDATE
     * below matches nothing.
     */
    public void initFormGallery(CommonConstants.TransactionType transaction, String type) {
        String mensaje = "";
        if (type.equals("1")) {
            mensaje = "Marca";
        } else if (type.equals("2")) {
            mensaje = "Distribuidor";
        }
        this.initForm(transaction, "cargarLogo", "" + mensaje, false, false);
        this.addForm();
        this.frame.add(this.getImagesGallery("logos", "Maxímo 1 imagen, Arrastrar imagen al recuadro en blanco"
                + "para insertar: JPG, PNG, JPEG", transaction, this.idProducto, "1", type));
        // The save button posts back to operacion 3 with the same tipo, idProducto and IdMarca,
        // which guardaLogo needs to rebuild both paths.
        this.frame.addButton(this.getSystemImage("/actions/save.png"), "Guardar", "Permite guardar imagen").addParameter("TemporalId", "1").submit("onclick", this.getURL("ImagenesCotizacion.html?tipo=" + type + "&operacion=3&idProducto=" + idProducto + "&IdMarca=" + IdMarca));
        this.CrearRegistroTemporal();
        this.InsertarRegistro();
        this.GuardarCampos();
        ConnectionManager conexion = new ConnectionManager(getServerPoolName());
        // Each value is escaped with RemplazarCaracteres before it is spliced into the SQL. A
        // missing parameter stays null and concatenates as the text null.
        String update = "UPDATE " + getDealerDatabase() + ".cotizaciones_descripcion_temporal "
                + "SET DescripcionAuto='" + RemplazarCaracteres(request.getParameter("Descripcion")) + "',"
                + "FTAsunto='" + RemplazarCaracteres(request.getParameter("FTAsunto")) + "',"
                + "FTCuerpo='" + RemplazarCaracteres(request.getParameter("FTCuerpo")) + "',"
                + "FTPesosDimensiones='" + RemplazarCaracteres(request.getParameter("FTPesosDimenciones")) + "',"
                + "OEAsunto='" + RemplazarCaracteres(request.getParameter("OEAsunto")) + "',"
                + "OEOferta='" + RemplazarCaracteres(request.getParameter("OEOferta")) + "',"
                + "OELeyenda='" + RemplazarCaracteres(request.getParameter("OEOLeyenda")) + "'"
                + " where IdCotizacion='" + RemplazarCaracteres(idProducto) + "'";
        conexion.executeUpdate(update);
        conexion.close();
        super.add(this.frame);

    }

    /**
     * Wires the gallery to three endpoints: PhotosCotizacion.html for uploads, operacion 4 of this
     * page to drop a staged image, and operacion 1 to show an image. The product id in the upload
     * URL comes from the page's idProducto field.
     */
    protected ImagesGallery getImagesGallery(String id, String title, CommonConstants.TransactionType transaction,
            String NoSerie, String temporalId, String type) {
        ImagesGallery gallery;
        gallery = new ImagesGallery(id, title, this.getSystemImage("actions/star.png"), this.getSystemImage("actions/add.png"), this.getSystemImage("actions/delete.png"), this.getURL("PhotosCotizacion.html?tipo=" + type + "&IdProducto=" + idProducto + "&IdMarca=" + IdMarca), this.getURL("ImagenesCotizacion.html?tipo=" + type + "&operacion=4&IdMarca=" + IdMarca), this.getURL("ImagenesCotizacion.html?tipo=" + type + "&operacion=1&IdMarca=" + IdMarca));
        return gallery;
    }

    @Override
    protected void initPNG() {
        // This override labels the response image/jpg, matching the JPEG that case 1 writes.
        // Repeated setHeader calls for one header name replace earlier values rather than adding
        // more.
        response.setContentType("image/jpg;content-language=es");
        response.setHeader("Cache-Control", "no-cache");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0");
        response.setHeader("Pragma", "no-cache");
        response.setDateHeader("Expires", 0);
        response.setHeader("Pragma-directive", "no-cache");
        response.setHeader("Cache-directive", " no-cache");
        response.setHeader("Cache-control", " no-cache");
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "0");
    }

    /**
     * Publishes a staged upload by moving it from the c:\temp tree into the WebFiles tree, keeping
     * the same IdMarca folder and file name. It returns true only when tipo is 1 or 2, both paths
     * stay inside their roots and the staged file exists; any other tipo returns false without
     * touching the disk. An existing published file is deleted first because Files.move without
     * REPLACE_EXISTING fails when the target exists. An IOException from the move reaches the
     * caller.
     */
    public boolean guardaLogo(String type) throws IOException {
        String RutaDestino = "", RutaOrigen = "";
        boolean logoTemp = false;
        if (type.equals("1")) {//Marca
            RutaDestino = this.getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\" + IdMarca + "\\" + idProducto + "Descripcion1.jpg";
            RutaOrigen = "c:\\temp\\ImagenesCotizacionPorscheColombia\\" + IdMarca + "\\" + idProducto + "Descripcion1.jpg";
            if (!isInside(new File(this.getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\"), new File(RutaDestino))
                    || !isInside(new File("c:\\temp\\ImagenesCotizacionPorscheColombia\\"), new File(RutaOrigen))) {
                return false;
            }
            File destino = new File(RutaDestino);
            destino.mkdirs();
            File origen = new File(RutaOrigen);
            if (!origen.exists()) {
                logoTemp = false;
            } else {
                if (destino.exists()) {
                    destino.delete();
                }
                logoTemp = true;
                Files.move(Paths.get(RutaOrigen), Paths.get(RutaDestino));
            }
        } else if (type.equals("2")) {//Distribuidor
            RutaDestino = this.getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\" + IdMarca + "\\" + idProducto + "Descripcion2.jpg";
            RutaOrigen = "c:\\temp\\ImagenesCotizacionPorscheColombia\\" + IdMarca + "\\" + idProducto + "Descripcion2.jpg";
            if (!isInside(new File(this.getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\"), new File(RutaDestino))
                    || !isInside(new File("c:\\temp\\ImagenesCotizacionPorscheColombia\\"), new File(RutaOrigen))) {
                return false;
            }
            File destino = new File(RutaDestino);
            // Creates the brand folder so the move has a parent directory to land in.
            destino.getParentFile().mkdirs();
            File origen = new File(RutaOrigen);
            if (!origen.exists()) {
                logoTemp = false;
            } else {
                if (destino.exists()) {
                    destino.delete();
                }
                logoTemp = true;
                Files.move(Paths.get(RutaOrigen), Paths.get(RutaDestino));
            }
        }
        return logoTemp;

    }

    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Tests whether a published image exists for the current IdMarca and idProducto. id is the
     * file suffix, so "Descripcion1" looks for <idProducto>Descripcion1.jpg.
     */
    public boolean HasLogoIMG(String id) {
        boolean haslogo = false;
        String pathlogo = "";
        pathlogo = this.getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\" + IdMarca + "\\" + idProducto + id + ".jpg";
        File logo = new File(pathlogo);
        if (logo.exists()) {
            haslogo = true;
        }
        return haslogo;
    }

    /**
     * Makes sure cotizaciones_descripcion_temporal has a row for idProducto. A lookup that finds
     * one only prints Existe; otherwise a row holding just IdCotizacion is inserted. If the lookup
     * query fails, nothing is inserted.
     */
    public final void CrearRegistroTemporal() {
        ConnectionManager conexion = new ConnectionManager(getServerPoolName());
        String sql = "Select IdCotizacion FROM " + this.getDealerDatabase() + ".cotizaciones_descripcion_temporal where IdCotizacion='" + RemplazarCaracteres(idProducto) + "'";
        if (conexion.executeQuery(sql)) {
            if (conexion.next()) {
                System.out.println("Existe");
            } else {
                String sql2 = "INSERT INTO " + getDealerDatabase() + ".cotizaciones_descripcion_temporal(IdCotizacion) values('" + RemplazarCaracteres(idProducto) + "')";
                conexion.execute(sql2);
            }

        }
        conexion.close();
    }

    /**
     * Null passes through unchanged. For example, d'a\b becomes d''a\\b: the doubled quote keeps
     * the value inside the SQL literal, and the doubled backslash keeps a backslash from acting as
     * an escape where the database treats it as one.
     */
    public String RemplazarCaracteres(String cadena) {
        if (cadena == null) {
            return cadena;
        }
        // Escapa diagonales invertidas y comillas simples para la sentencia SQL
        return cadena.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Saves the product form and rebuilds the product's color and model links. When the session
     * flag HabilitarMultimarca or HabilitarSeminuevos is set, producto uses
     * getCorporateCatalogsSeminuevos() and the link tables use the corporate database; otherwise
     * all three use the brand database. Links are replaced, not merged.
     */
    public void GuardarCampos() {
        Productos producto;
        ProductosColores color;
        ModelosProductos modelo;
        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
            producto = new Productos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            color = new ProductosColores(getDatasource(getServerPoolName()), getCorporateDatabase());
            modelo = new ModelosProductos(getDatasource(getServerPoolName()), getCorporateDatabase());
        } else {
            producto = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
            color = new ProductosColores(getDatasource(getServerPoolName()), getBrandDatabase());
            modelo = new ModelosProductos(getDatasource(getServerPoolName()), getBrandDatabase());
        }
        producto.searchById();
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{producto});
        initTableWithRequest(CommonConstants.TransactionType.Delete, new Table[]{color, modelo});
        // Without a valid session the tables are only loaded from the request; no audit values are
        // set and nothing is deleted or inserted.
        if (isValidSession()) {
            producto.setValue("Registro", getCurrentSQLDateTime());
            producto.setValue("IdCreado", getSessionValue("IdUsuario"));
            producto.setValue("IdMarca", IdMarca);

            producto.getUpdateSentences();
            modelo.getDeleteSentences();

            // Both deletes must return true before the tables are cleared and set up again for
            // insert. If either returns false, no new links are inserted.
            if (color.delete()) {
                if (modelo.delete()) {
                    color.clear();
                    modelo.clear();
                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{color, modelo});

                    if (isValidParameter("ColumnsRelacionColoresEx") && getParameter("ColumnsRelacionColoresEx") != null) {
                        String[] coloresEx = getParameterValues("ColumnsRelacionColoresEx");
                        // The same color object is reused for every posted value, so IdProducto,
                        // IdColor and IdCreado are set again on each pass; three posted colors
                        // give three inserts.
                        for (int aux = 0; aux < coloresEx.length; aux++) {
                            color.setValue("IdProducto", producto.getValue("IdProducto"));
                            color.setValue("IdColor", coloresEx[aux]);
                            color.setValue("IdCreado", getSessionValue("IdUsuario"));
                            color.getInsertSentences();
                            color.insert();
                        }
                    }
                    if (isValidParameter("ColumnsRelacionColoresIn") && getParameter("ColumnsRelacionColoresIn") != null) {
                        String[] coloresIn = getParameterValues("ColumnsRelacionColoresIn");
                        for (int aux = 0; aux < coloresIn.length; aux++) {
                            color.setValue("IdProducto", producto.getValue("IdProducto"));
                            color.setValue("IdColor", coloresIn[aux]);
                            color.setValue("IdCreado", getSessionValue("IdUsuario"));
                            color.getInsertSentences();
                            color.insert();
                        }
                    }
                    if (isValidParameter("ColumnsRelacionModelos") && getParameter("ColumnsRelacionModelos") != null) {
                        String[] modelos = getParameterValues("ColumnsRelacionModelos");
                        for (int aux = 0; aux < modelos.length; aux++) {
                            // Every model row takes the single IdAuto request value, so all models
                            // inserted in one save share it.
                            modelo.setValue("IdAuto", getParameter("IdAuto"));
                            modelo.setValue("IdProducto", producto.getValue("IdProducto"));
                            modelo.setValue("Modelo", modelos[aux]);
                            modelo.getInsertSentences();
                            modelo.insert();
                        }
                    }
                }
            }
        }

    }

    /**
     * Uses the same check-then-insert as CrearRegistroTemporal, but on the permanent
     * cotizaciones_descripcion table. That table gains a row for idProducto the first time the
     * form is built.
     */
    public void InsertarRegistro() {
        ConnectionManager conexion = new ConnectionManager(getServerPoolName());
        String sql = "Select IdCotizacion FROM " + this.getDealerDatabase() + ".cotizaciones_descripcion where IdCotizacion='" + RemplazarCaracteres(idProducto) + "'";
        if (conexion.executeQuery(sql)) {
            if (conexion.next()) {
                System.out.println("Existe");
            } else {
                String sql2 = "INSERT INTO " + getDealerDatabase() + ".cotizaciones_descripcion (IdCotizacion) values('" + RemplazarCaracteres(idProducto) + "')";
                conexion.execute(sql2);
            }

        }
        conexion.close();
    }

}
