/*
 * Serves and manages a product's two quote example images, tipo 1 and 2, with operacion choosing
 * the action. Operacion 1 streams the stored image as JPEG, 2 builds the upload gallery form, 3
 * moves an uploaded temporary image into WebFiles, 4 deletes a temporary image, 5 asks for
 * confirmation, 6 deletes the stored image and 7 closes the dialog. Paths combine
 * getRutaArchivos(), IdMarca, idProducto and a Descripcion1 or Descripcion2 name. Building the
 * form also ensures both description tables hold a row for idProducto, rebuilds the color and
 * model links and copies the request texts into the temporary row.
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
     * Field initialisers run right after super(request, response) returns and before the rest of
     * the constructor, so these parameters are read once per page object. idProducto is empty when
     * its parameter is absent.
     */
    String IdClave = getParameter("Clave");
    String idProducto = isValidParameter("idProducto") ? getToken(getParameter("idProducto")) : "";
    String IdMarca = getToken(getParameter("IdMarca"));

    public ImagenesCotizacionPage(HttpServletRequest request, HttpServletResponse response) throws IOException {
        super(request, response);
        initPNG();
        String tipo = isValidParameter("tipo") ? getParameter("tipo") : "";
        // A missing operacion gives 0, which matches no case, so nothing is done. A non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        int operacion = isValidParameter("operacion") ? Integer.parseInt(getParameter("operacion")) : 0;
        switch (operacion) {
            case 1:
                File photo = null;
                initPNG();
                document.getHead().add(new HTMLMeta(null, null, "name='viewport' content='width=device-width, user-scalable=no, Pragma-directive: no-cache,http-equiv=\"Cache-Control\" content=\"no-cache, mustrevalidate'"));
                // This is the brand's image folder. path is declared in this case but is scoped to
                // the whole switch block, which is why cases 4 and 6 can assign and reuse it.
                String path = getRutaArchivos() + "WebFiles\\ImagenesCotizacionDistribuidorEjemplo\\" + IdMarca;

                // tipo 1 selects the Descripcion1 image and tipo 2 the Descripcion2 image.
                if (tipo.equals("1")) {
                    photo = new File(path + "\\" + idProducto + "Descripcion1.jpg");
                } else if (tipo.equals("2")) {
                    photo = new File(path + "\\" + idProducto + "Descripcion2.jpg");
                }

                // The image is decoded with ImageIO and re-encoded as JPEG straight into the
                // response stream. try-with-resources closes both streams, and an IOException
                // propagates out of the constructor.
                try (FileImageInputStream fis = new FileImageInputStream(photo)) {
                    BufferedImage photo2 = ImageIO.read(fis);
                    try (OutputStream outputStream = response.getOutputStream()) {
                        ImageIO.write(photo2, "jpg", outputStream);
                    }
                }

                break;
            case 2:
                initFormGallery(CommonConstants.TransactionType.Update, tipo);
                break;
            case 3:
                boolean logo = false;
                if (isValidSession()) {
                    try {
                        // An IOException while moving the file is swallowed and leaves logo false,
                        // so it is reported the same way as a missing upload.
                        logo = guardaLogo(tipo);
                    } catch (IOException ex) {

                    }

                    if (logo) {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Exito!");
                        getResponseScript().addMessage("<h2 style='text-align:center;'>Imagen guardada correctamente.</h2>");
                        getResponseScript().showMessage();
                        getResponseScript().hideModalDialog();
                        // On success the dialog is closed and the browser is sent to the product
                        // edit page.
                        getResponseScript().navigateTo(getURL("catalogs/productos/edit.html"), false);
                    } else {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Error!");
                        getResponseScript().addMessage("<h2 style='text-align:center;'>Debes agregar una imagen con formato valido: JPG,JPEG,PNG</h2>");
                        getResponseScript().showMessage();
                    }
                }
                break;
            case 4:
                if (isValidParameter("tipo")) {
                    String message = "";
                    path = "";
                    if (tipo.equals("1")) {
                        // Temporary uploads sit under the temp folder of getRutaArchivos(), using
                        // the same brand folder and file names as the stored images.
                        path = getRutaArchivos() + "temp\\ImagenesCotizacionDistribuidorEjemplo\\" + IdMarca + "\\" + idProducto + "Descripcion1.jpg";
                        message = "Imagen eliminada correctamente!";
                    } else if (tipo.equals("2")) {
                        path = getRutaArchivos() + "temp\\ImagenesCotizacionDistribuidorEjemplo\\" + IdMarca + "\\" + idProducto + "Descripcion2.jpg";
                        message = "Imagen  eliminada correctamente!";
                    }
                    File temp = new File(path);

                    // Deleting only when the file exists turns a repeated delete into a no-op. The
                    // message and the removeGalleryTable call are sent either way.
                    if (temp.exists()) {
                        temp.delete();
                    }
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Mensaje");
                    getResponseScript().addMessage("<h2 style='text-align:center;'>" + message + "</h2>");
                    getResponseScript().showMessage();
                    getResponseScript().hideModalDialog();
                    getResponseScript().executeJavaScript("top.removeGalleryTable(cn);");
                }
                break;
            case 5:
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Cuidado!");
                getResponseScript().addMessage("<h2 style='text-align:center;'>Estas seguro que deceas eliminar el logo?</h2>");
                // Cancel posts back with operacion 7, which only closes the dialog. Confirm posts
                // operacion 6 and includes IdMarca so the stored image path can be rebuilt.
                getResponseScript().addMessageButton(getSystemImage("actions/close.png"), "Cancelar", "ImagenesCotizacion.html?operacion=7&tipo=" + tipo + "&idProducto=" + idProducto, false);
                getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Confirmar", "ImagenesCotizacion.html?operacion=6&tipo=" + tipo + "&idProducto=" + idProducto + "&IdMarca=" + IdMarca, false);
                getResponseScript().showMessage();

                break;
            case 6:
                // Deleting a stored image needs a valid session; without one no file is touched
                // and no message is sent.
                if (!isValidSession()) {
                    break;
                }
                path = "";
                String message = "";
                if (tipo.equals("1")) {
                    path = getRutaArchivos() + "WebFiles\\ImagenesCotizacionDistribuidorEjemplo\\" + IdMarca + "\\" + idProducto + "Descripcion1.jpg";
                    message = "Imagen eliminada correctamente!";
                } else if (tipo.equals("2")) {
                    path = getRutaArchivos() + "WebFiles\\ImagenesCotizacionDistribuidorEjemplo\\" + IdMarca + "\\" + idProducto + "Descripcion2.jpg";
                    message = "Imagen eliminada correctamente!";
                }
                File logo2 = new File(path);
                if (logo2.exists()) {
                    logo2.delete();
                }
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Exito!");
                getResponseScript().addMessage("<h2 style='text-align:center;'>" + message + "</h2>");
                getResponseScript().showMessage();
                getResponseScript().hideModalDialog();
                // After the deletion the browser returns to the catalog index.
                getResponseScript().redirect("catalogs/productos/index.html");
                break;
            case 7:
                getResponseScript().hideModalDialog();
        }

    }
    
    /**
     * Builds the upload form for one image: tipo 1 titles it Marca, tipo 2 Distribuidor, and other
     * values leave the title empty. The gallery and a save button posting operacion 3 are added to
     * frame. The description rows are then prepared and the product links saved before the frame
     * is added to the page.
     */
    public void initFormGallery(CommonConstants.TransactionType transaction, String type) {
        String mensaje = "";
        if (type.equals("1")) {
            mensaje = "Marca";
        } else if (type.equals("2")) {
            mensaje = "Distribuidor";
        }
        initForm(transaction, "cargarLogo", "" + mensaje, false, false);
        addForm();
        frame.add(getImagesGallery("logos", "M\u00e1ximo 1 imagen, Arrastrar imagen al recuadro en blancopara insertar: JPG, PNG, JPEG", transaction, idProducto, "1", type));
        frame.addButton(getSystemImage("/actions/save.png"), "Guardar", "Permite guardar imagen").addParameter("TemporalId", "1").submit("onclick", getURL("ImagenesCotizacion.html?tipo=" + type + "&operacion=3&idProducto=" + idProducto + "&IdMarca=" + IdMarca));
        // CrearRegistroTemporal must run before the UPDATE below, because an UPDATE only changes
        // existing rows. Without that row the texts would not be stored.
        CrearRegistroTemporal();
        InsertarRegistro();
        GuardarCampos();
        ConnectionManager conexion = new ConnectionManager(getServerPoolName());
        // Each request text is escaped with RemplazarCaracteres before it is placed inside single
        // quotes.
        String update = "UPDATE " + getDealerDatabase() + ".cotizaciones_descripcion_temporal SET DescripcionAuto='" + RemplazarCaracteres(request.getParameter("Descripcion"))
                + "',FTAsunto='" + RemplazarCaracteres(request.getParameter("FTAsunto")) + "',FTCuerpo='" + RemplazarCaracteres(request.getParameter("FTCuerpo"))
                + "',FTPesosDimensiones='" + RemplazarCaracteres(request.getParameter("FTPesosDimenciones")) + "',OEAsunto='" + RemplazarCaracteres(request.getParameter("OEAsunto"))
                + "',OEOferta='" + RemplazarCaracteres(request.getParameter("OEOferta")) + "',OELeyenda='" + RemplazarCaracteres(request.getParameter("OEOLeyenda"))
                + "' where IdCotizacion='" + RemplazarCaracteres(idProducto) + "'";
        conexion.executeUpdate(update);
        conexion.close();
        super.add(frame);
    }

    /**
     * Creates the gallery, whose URLs carry tipo and IdMarca. One goes to PhotosCotizacion.html
     * with IdProducto; the other two target this page's operacion 4 (delete a temporary image) and
     * operacion 1 (stream an image).
     */
    protected ImagesGallery getImagesGallery(String id, String title, CommonConstants.TransactionType transaction, String NoSerie, String temporalId, String type) {
        ImagesGallery gallery = new ImagesGallery(id, title, getSystemImage("actions/star.png"), getSystemImage("actions/add.png"), getSystemImage("actions/delete.png"), getURL("PhotosCotizacion.html?tipo=" + type + "&IdProducto=" + idProducto + "&IdMarca=" + IdMarca), getURL("ImagenesCotizacion.html?tipo=" + type + "&operacion=4&IdMarca=" + IdMarca), getURL("ImagenesCotizacion.html?tipo=" + type + "&operacion=1&IdMarca=" + IdMarca));
        return gallery;
    }

    @Override
    protected void initPNG() {
        response.setContentType("image/jpg;content-language=es");
        // desactiva el cache de los browser
        response.setHeader("Cache-Control", "no-cache"); // HTTP 1.1
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0");
        response.setHeader("Pragma", "no-cache"); // HTTP 1.0
        response.setDateHeader("Expires", 0); // Prevents caching at the proxy server
        response.setHeader("Pragma-directive", "no-cache");
        response.setHeader("Cache-directive", " no-cache");
        response.setHeader("Cache-control", " no-cache");
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "0");
    }

    /**
     * Moves the uploaded image for tipo 1 or 2 from the c:\temp folder to its WebFiles location.
     * It returns true only when the source file existed; any other tipo returns false. Files.move
     * gets no replace option, so an existing destination is deleted first to keep the move from
     * failing.
     */
    public boolean guardaLogo(String type) throws IOException {
        String rutaDestino = "";
        String rutaOrigen = "";
        boolean hasTempLogo = false;
        if (type.equals("1")) {
            rutaDestino = getRutaArchivos() + "WebFiles\\ImagenesCotizacionDistribuidorEjemplo\\" + IdMarca + "\\" + idProducto + "Descripcion1.jpg";
            rutaOrigen = "c:\\temp\\ImagenesCotizacionDistribuidorEjemplo\\" + IdMarca + "\\" + idProducto + "Descripcion1.jpg";
            File destino = new File(rutaDestino);
            destino.mkdirs();
            File origen = new File(rutaOrigen);
            // With no uploaded file the result is false, which the caller reports by asking for an
            // image in a valid format.
            if (!origen.exists()) {

                hasTempLogo = false;
            } else {
                if (destino.exists()) {
                    destino.delete();
                }
                hasTempLogo = true;
                Files.move(Paths.get(rutaOrigen), Paths.get(rutaDestino));
            }

        } else if (type.equals("2")) {
            rutaDestino = getRutaArchivos() + "WebFiles\\ImagenesCotizacionDistribuidorEjemplo\\" + IdMarca + "\\" + idProducto + "Descripcion2.jpg";
            rutaOrigen = "c:\\temp\\ImagenesCotizacionDistribuidorEjemplo\\" + IdMarca + "\\" + idProducto + "Descripcion2.jpg";
            File destino = new File(rutaDestino);
            // Creates the brand folder so the move has a parent directory to write into.
            destino.getParentFile().mkdirs();
            File origen = new File(rutaOrigen);
            if (!origen.exists()) {
                hasTempLogo = false;
            } else {
                if (destino.exists()) {
                    destino.delete();
                }
                hasTempLogo = true;
                Files.move(Paths.get(rutaOrigen), Paths.get(rutaDestino));
            }
        }
        return hasTempLogo;
    }

    /**
     * Reports whether a stored image exists, where id is the file-name suffix; id "Descripcion2"
     * checks IdMarca\idProductoDescripcion2.jpg under WebFiles.
     */
    public boolean HasLogoIMG(String id) {
        boolean haslogo = false;
        String pathlogo = "";
        pathlogo = getRutaArchivos() + "WebFiles\\ImagenesCotizacionDistribuidorEjemplo\\" + IdMarca + "\\" + idProducto + id + ".jpg";
        File logo = new File(pathlogo);
        if (logo.exists()) {
            haslogo = true;
        }
        return haslogo;
    }

    /**
     * Ensures cotizaciones_descripcion_temporal has a row for idProducto. The INSERT runs only
     * when executeQuery returns false or next() finds no row, so repeated calls add no second row.
     */
    public final void CrearRegistroTemporal() {
        ConnectionManager conexion = new ConnectionManager(getServerPoolName());
        String sql = "Select IdCotizacion FROM " + getDealerDatabase() + ".cotizaciones_descripcion_temporal where IdCotizacion='" + RemplazarCaracteres(idProducto) + "'";

        if (conexion.executeQuery(sql) && conexion.next()) {
            System.out.println("Existe");
        } else {
            String sql2 = "INSERT INTO " + getDealerDatabase() + ".cotizaciones_descripcion_temporal(IdCotizacion) values('" + RemplazarCaracteres(idProducto) + "')";
            conexion.execute(sql2);
        }

        conexion.close();
    }

    /**
     * null passes through unchanged. For example, It's becomes It''s, and each backslash becomes
     * two.
     */
    public String RemplazarCaracteres(String cadena) {
        String texto = cadena;

        // escapa el texto para usarlo dentro de una cadena SQL
        if (texto != null) {
            texto = texto.replace("\\", "\\\\").replace("'", "''");
        }
        return texto;

    }

    /**
     * Rewrites the product's color and model links from the request. The tables are chosen by the
     * same session flags as in InsertPage, the current links are deleted, and new ones are
     * inserted only when both deletes succeed.
     */
    public void GuardarCampos() {
        Productos producto;
        ProductosColores color;
        ModelosProductos modelo;
        if (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) {
            producto = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
            color = new ProductosColores(getDatasource(getServerPoolName()), getBrandDatabase());
            modelo = new ModelosProductos(getDatasource(getServerPoolName()), getBrandDatabase());
        } else {
            producto = new Productos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            color = new ProductosColores(getDatasource(getServerPoolName()), getCorporateDatabase());
            modelo = new ModelosProductos(getDatasource(getServerPoolName()), getCorporateDatabase());
        }
        producto.searchById();
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{producto});
        initTableWithRequest(CommonConstants.TransactionType.Delete, new Table[]{color, modelo});
        if (isValidSession()) {

            producto.setValue("Registro", getCurrentSQLDateTime());
            producto.setValue("IdCreado", getSessionValue("IdUsuario"));
            // IdMarca here comes from the IdMarca request token rather than from the session.
            producto.setValue("IdMarca", IdMarca);
            producto.getUpdateSentences();
            modelo.getDeleteSentences();

            // Because of &&, modelo.delete() runs only if color.delete() succeeded, and no new
            // links are inserted unless both return true.
            if (color.delete() && modelo.delete()) {

                // Clearing both tables drops the values used for the delete before they are set up
                // again for the inserts.
                color.clear();
                modelo.clear();
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{color, modelo});
                if (isValidParameter("ColumnsRelacionColoresEx") && getParameter("ColumnsRelacionColoresEx") != null) {
                    String[] colores = getParameterValues("ColumnsRelacionColoresEx");
                    for (int i = 0; i < colores.length; i++) {
                        // One color row is inserted per selected value, reusing the same table and
                        // overwriting its values each time.
                        color.setValue("IdProducto", producto.getValue("IdProducto"));
                        color.setValue("IdColor", colores[i]);
                        color.setValue("IdCreado", getSessionValue("IdUsuario"));
                        color.getInsertSentences();
                        color.insert();
                    }
                }

                if (isValidParameter("ColumnsRelacionColoresIn") && getParameter("ColumnsRelacionColoresIn") != null) {
                    String[] colores = getParameterValues("ColumnsRelacionColoresIn");
                    for (int i = 0; i < colores.length; i++) {
                        color.setValue("IdProducto", producto.getValue("IdProducto"));
                        color.setValue("IdColor", colores[i]);
                        color.setValue("IdCreado", getSessionValue("IdUsuario"));
                        color.getInsertSentences();
                        color.insert();
                    }
                }

                if (isValidParameter("ColumnsRelacionModelos") && getParameter("ColumnsRelacionModelos") != null) {
                    String[] modelos = getParameterValues("ColumnsRelacionModelos");
                    for (int i = 0; i < modelos.length; i++) {
                        // Every model row uses the same IdAuto parameter; only Modelo changes per
                        // value.
                        modelo.setValue("IdAuto", getParameter("IdAuto"));
                        modelo.setValue("IdProducto", producto.getValue("IdProducto"));
                        modelo.setValue("Modelo", modelos[i]);
                        modelo.getInsertSentences();
                        modelo.insert();
                    }
                }
            }
        }

    }

    /**
     * Runs the same existence check as CrearRegistroTemporal, but against
     * cotizaciones_descripcion, the table InsertPage later updates or inserts into.
     */
    public void InsertarRegistro() {
        ConnectionManager conexion = new ConnectionManager(getServerPoolName());
        String sql = "Select IdCotizacion FROM " + getDealerDatabase() + ".cotizaciones_descripcion where IdCotizacion='" + RemplazarCaracteres(idProducto) + "'";

        if (conexion.executeQuery(sql) && conexion.next()) {
            System.out.println("Existe");
        } else {
            String sql2 = "INSERT INTO " + getDealerDatabase() + ".cotizaciones_descripcion (IdCotizacion) values('" + RemplazarCaracteres(idProducto) + "')";
            conexion.execute(sql2);
        }

        conexion.close();
    }
}
