package com.caldedex.web.pages.catalogs.corporativo.puntosdeinteres;

import com.caldedex.web.common.database.sicopbdc.PuntosInteres;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        /*------------------------------------------------------------------------------------------------
        Obtenemos las imagenes del arreglo para almacenarla en caso de que haya agregado alguna imagen.
        ------------------------------------------------------------------------------------------------*/
        String[] values = this.getParameterValues("RequestFileName");
        // Validamos que no se haya cargado mas del limite de imagenes.
        if ((values != null) && (values.length > 1)) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Puntos de Interes");
            getResponseScript().addError("Solo puedes agregar una imagen");
            getResponseScript().showMessage();
        } else {
            if (isValidSession()) {
                PuntosInteres puntoInteres = new PuntosInteres(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                puntoInteres.search("IdPuntoDeInteres = '" + escapeSqlLiteral(this.getParameter("IdPuntoDeInteres")) + "'");
                String nombreImagen = puntoInteres.getValue("IdAplicacion") + "-" + puntoInteres.getValue("IdPuntoDeInteres");
                // Se obtiene la extension de la imagen.
                String extImg = "";
                if(values != null){
                    int ix = values[0].toLowerCase().indexOf(".png");
                    extImg = ".jpg";
                    if(ix > 0) extImg = values[0].substring(ix);
                }
                // Asignamos los valores.
                puntoInteres.setValue("Imagen", values == null || values.length == 0 ? "sinImagen" : nombreImagen + extImg);
                puntoInteres.setValue("Nombre", this.getParameter("Nombre"));
                puntoInteres.setValue("Descripcion", this.getParameter("Descripcion"));
                puntoInteres.setValue("Tipo", this.getParameter("Tipo"));
                // Con el tipo "0" las coordenadas se guardan en cero.
                if (this.getParameter("Tipo").equals("0")) {
                    puntoInteres.setValue("Longitud", "0");
                    puntoInteres.setValue("Latitud", "0");
                } else {
                    puntoInteres.setValue("Longitud", this.getParameter("Longitud"));
                    puntoInteres.setValue("Latitud", this.getParameter("Latitud"));
                }
                // Actualizamos los valores.
                puntoInteres.getUpdateSentences();
                if (puntoInteres.update(false)) {
                    /*------------------------------------------------------------------------------------------------
                    Subimos las imagenes a la ruta que deberian de estar.
                    ------------------------------------------------------------------------------------------------*/
                    this.uploadFotosConfiguracionApp(nombreImagen);
                    /*------------------------------------------------------------------------------------------------
                    Mostramos mensaje de que se ha actualizado.
                    ------------------------------------------------------------------------------------------------*/
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Puntos de Interes");
                    getResponseScript().addMessage("Se ha actualizado la configuracion del Punto de Interes.");
                    getResponseScript().showMessage();
                    // Redirigimos a Listado de Puntos de interes.
                    getResponseScript().redirect("catalogs/corporativo/puntosdeinteres/index.html");
                } else {
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Puntos de Interes");
                    getResponseScript().addError("Se ha generado un error a la hora de actualizar el Punto de Interes.");
                    getResponseScript().showMessage();
                }
            }
        }

    }

    private void uploadFotosConfiguracionApp(String nombreImagen) {
        // Seteamos temp en false.
        boolean temp = false;
        // Obtenemos la ruta a la que se almacenara la imagen en productivo.
        String path = getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\PuntosInteres\\";
        // Obtenemos la ruta donde se almacena la imagen temporalmente.
        String tempPath = "c:\\temp\\" + this.getSessionValue("IdUsuario") + "\\" + this.getParameter("TemporalId") + "\\";
        // Obtenemos de nuevo el arreglo de imagenes.
        String[] values = this.getParameterValues("RequestFileName");

        /*-----------------------------------------------------------
        Verificamos la ruta a la que se va a almacenar la imagen.
        ------------------------------------------------------------*/
        try {
            File file = new File(path);
            file.mkdirs();
        } catch (Exception e) {
        }
        /*------------------------------------------------------------------------------------------
        Si obtiene el arreglo de values aka "RequestFileName" entonces hay alguna imagen asociada.
        De otro modo no hay imagen asociada.
        ------------------------------------------------------------------------------------------*/
        if (values != null) {
            for (String image : values) {
                // Verificamos que exista el archivo en la carpeta temporal previamente seleccionada donde se encuentra.
                File f = new File(tempPath + image);
                // Seteamos exists en true si existe de otro modo en false.
                boolean exists = f.exists() && isInsideFolder(f, "c:\\temp\\" + this.getSessionValue("IdUsuario"));
                if (exists) {
                    temp = true; // Si existe cambiamos el valor de nuestro flag temp.
                } else {
                    f = new File(tempPath + image);
                }
                // Si se encontro la imagen temporal se mueve a su ruta final.
                if (temp) {
                    // Se obtiene la extension de la imagen seleccionada.
                    int ix = image.toLowerCase().indexOf(".png");
                    String extImg = ".jpg";
                    // Se verifica si fue seleccionada una imagen png si no entonces se asume jpg.
                    if(ix > 0)
                        extImg = image.substring(ix);
                    // Redimensionamos la nueva imagen a las especificaciones elegidas.
                    if (isInsideFolder(new File(path + nombreImagen + extImg), path))
                        resizeImage(tempPath + image, path + nombreImagen + extImg);
                    // borramos la imagen temporal.
                    deletePhoto(tempPath + image);
                } else {
                    // Manejamos el error.
                    getResponseScript().cleanMessage();
                    getResponseScript().addError("Error al subir la imagen.");
                }
            }
        }
    }

    protected final boolean deletePhoto(String photo) {
        boolean b = false;
        try {
            File file = new File(photo);
            if (file.exists())
                b = file.delete();
        } catch (Exception e) {
            registerError("deletePhoto", e);
        }
        return b;
    }// deletePhoto

    private static boolean isInsideFolder(File f, String folder) {
        try {
            String base = new File(folder.replace('\\', '/')).getCanonicalPath() + File.separator;
            return new File(f.getPath().replace('\\', '/')).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private static String escapeSqlLiteral(String value) {
        if (value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
