/*
 * Handles a request whose URI tail carries executive, mail, distributor, brand, pool and type ids.
 * It looks up the executive's mail server and passes a signature image to processImageFromFile. It
 * tries the executive's own JPG under the distributor's firmas folder and falls back to
 * SINFOTO.jpg when that fails. When the type is c, it then marks the matching mail record as read
 * with the current time. All work happens in the constructor, and any exception ends it silently.
 */
package com.caldedex.web.pages.gmail.manager;

import com.caldedex.web.common.database.caldedex.distribuidor.Correos;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FirmaPage extends FormPage {

    public FirmaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        try {
            setValidateSession(false);

            String IdEjecutivo = "";
            String IdCorreo = "";
            String IdDistribuidor = "";
            String Marca = "";
            String pool = "";
            String tipo = "";
            boolean isExistPic = false;
            // URI tail: IdEjecutivo-IdCorreo-IdDistribuidor-Marca-pool-tipo
            StringTokenizer st = new StringTokenizer(request.getRequestURI().replace("/8.0/workspace/email/firma/", ""), "-");
            // StringTokenizer never returns empty tokens, so each pass fills the next unset field
            // in order, and tokens after the sixth are ignored. For example,
            // 7-15-ABC123456-MK-p1-c fills all six, while fewer tokens leave the trailing fields
            // empty.
            while (st.hasMoreTokens()) {
                if (IdEjecutivo.length() == 0) {
                    IdEjecutivo = st.nextToken();
                    continue;
                }
                if (IdCorreo.length() == 0) {
                    IdCorreo = st.nextToken();
                    continue;
                }
                if (IdDistribuidor.length() == 0) {
                    IdDistribuidor = st.nextToken();
                    continue;
                }
                if (Marca.length() == 0) {
                    Marca = st.nextToken();
                    continue;
                }
                if (pool.length() == 0) {
                    pool = st.nextToken();
                    continue;
                }
                if (tipo.length() == 0) {
                    tipo = st.nextToken();
                    continue;
                }
                break;
            }

            EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
            // substring(3, 6) takes the characters at indexes 3 to 5, so IdDistribuidor ABC123456
            // with Marca MK gives MK123. An id shorter than six characters throws here, which ends
            // the request.
            ejecutivosDatos.searchWhithParameters(Marca, Marca + IdDistribuidor.substring(3, 6), IdDistribuidor, IdEjecutivo);
            Correos correos = new Correos(getDatasource(ejecutivosDatos.getServidorCorreo()), Marca + IdDistribuidor.substring(3, 6));

            String carpetaFotos = getRutaArchivos() + "Webfiles\\Pictures\\";
            String rutaFirma = carpetaFotos + Marca + "\\" + IdDistribuidor + "\\firmas\\" + IdEjecutivo + ".jpg";
            // The signature file is read only when its canonical path stays under the Pictures
            // folder. Otherwise isExistPic stays false and the fallback image is used.
            if (isInsideFolder(carpetaFotos, rutaFirma)) {
                isExistPic = processImageFromFile(rutaFirma);
            }

            if (!isExistPic) {
                processImageFromFile(getRutaArchivos() + "Webfiles\\Pictures\\SINFOTO.jpg");
            }

            correos.setNameSuffix(IdEjecutivo);
            correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
            correos.setBIDataSource(getDatasource(getServerPoolName()));
            correos.setBIDatabase(Marca + IdDistribuidor.substring(3, 6));
            correos.clear();
            correos.addRow();
            correos.setValue("IdCorreo", IdCorreo);

            // escape backslashes and quotes so the id stays inside the SQL literal
            String idCorreoSql = IdCorreo.replace("\\", "\\\\").replace("'", "''");
            // The filter matches only rows whose EnviadoLeido year is 1900. Once update stores the
            // current time, later searches with this filter no longer match that row, so the first
            // read time is kept; update runs only when tipo is c in any letter case.
            if (correos.search("IdCorreo = '" + idCorreoSql + "' " + "And year(EnviadoLeido) = 1900 ")) {
                correos.setValue("Leido", true);
                correos.setValue("EnviadoLeido", getCurrentSQLDateTime());
                if (tipo.equalsIgnoreCase("c")) {
                    correos.update();
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments. A separator is appended to the base so
     * that a sibling such as Pictures2 does not count as inside Pictures, and an IOException
     * counts as outside.
     */
    private boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String filePath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
