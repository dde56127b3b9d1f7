/*
 * Produces the email markup variant used when a signature is wanted, returned as one concatenated
 * string. When the executive's data has a stored signature, the output is that database markup,
 * plus an optional confidentiality notice and a hidden photo image. In this case the caller's
 * content is prepended inside the template tables only when the type is "P". Without a stored
 * signature, the output is the full template: the content, a contact block built from the
 * executive's fields with photo and logo, and a privacy notice. getFirmaCorreo supplies the stored
 * markup, and session values and system parameters steer the image hosts and the notice.
 */
package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HTMLFirma extends CALDEDEXCommonComponents {
    /**
     * Passes the request and response to the base class, whose inherited helpers supply session
     * values, system parameters, database connections and error logging.
     */
    public HTMLFirma(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }

    /**
     * Defaults the type to "e". With a stored signature this means the content argument does not
     * appear in the output, since only "P" includes it.
     */
    public String getHTMLFirma( String content, EjecutivoDatoseMail ejecutivosDatos, String IdCorreo ){
        return getHTMLFirma( content, ejecutivosDatos, IdCorreo, "e" );
    }
    
    /**
     * ejecutivosDatos must be non-null, because isFirmaCorreo() is read first on every call. The
     * type is compared case-sensitively against "P" and only matters on the stored-signature path.
     */
    public String getHTMLFirma( String content, EjecutivoDatoseMail ejecutivosDatos, String IdCorreo, String tipo ){
        String lsHTML = "";

        if (ejecutivosDatos.isFirmaCorreo()) {            
            
            // For "P", the preheader and body tables are opened and the content is placed inside
            // them. For any other type, this branch emits only the signature part.
            if( "P".equals(tipo) ){
                lsHTML += " <center> ";

                lsHTML += " <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"50%\" width=\"100%\" id=\"backgroundTable\"> ";
                lsHTML += " <tr> ";
                lsHTML += " <td align=\"center\" valign=\"top\"> ";
                lsHTML += "  <table border=\"0\" cellpadding=\"10\" cellspacing=\"0\" width=\"600\" id=\"templatePreheader\"> ";
                lsHTML += " <tr> ";
                lsHTML += " <td valign=\"top\" class=\"preheaderContent\"> ";
                lsHTML += " </td> ";
                lsHTML += " </tr> ";
                lsHTML += " </table> ";


                lsHTML += " <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"600\" id=\"templateContainer\"> ";
                lsHTML += " <tr> ";
                lsHTML += " <td align=\"center\" valign=\"top\"> ";
                lsHTML += " <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"600\" id=\"templateBody\"> ";
                lsHTML += " <tr> ";
                lsHTML += " <td valign=\"top\" class=\"bodyContent\"> ";
                lsHTML += " <table border=\"0\" cellpadding=\"20\" cellspacing=\"0\" width=\"100%\"> ";
                lsHTML += " <tr> ";
                lsHTML += " <td valign=\"top\"> ";
                lsHTML += " <div mc:edit=\"std_content00\"> ";
                // The content is inserted verbatim, without escaping.
                lsHTML += " " + content + " ";
                lsHTML += " <!-- ****CONTENIDO****** --> ";
                lsHTML += " </div> ";
                lsHTML += " </td> ";
                lsHTML += " </tr> ";
                lsHTML += " </table> ";
                lsHTML += " </td> ";
                lsHTML += " </tr> ";
                lsHTML += " </table> ";
                lsHTML += " </td> ";
                lsHTML += " </tr> ";
            }
            
            // A separate centered, full-width table holds the signature row and the optional
            // notice row. It is opened and closed within this branch.
            lsHTML += " <center> ";
            lsHTML += " <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"   width=\"100%\"> ";
            lsHTML += " <tr> ";
            lsHTML += " <td> ";
            // Yields an empty cell when the account has no stored signature row or the query
            // fails.
            lsHTML += " " + getFirmaCorreo(ejecutivosDatos.getIdCuentaCorreo()) + " ";
            lsHTML += " </td> ";
            lsHTML += " </tr> ";

            // The gate uses its own parameter, FirmaCorreoNotificacionHTMLFirma, separate from the
            // one the content template uses. equals is called on the returned value, so it must
            // not be null.
            if (getParametroDeSistema("eMail", "FirmaCorreoNotificacionHTMLFirma").equals("1")) {
                lsHTML += " <tr  > ";
                lsHTML += " <td    align=\"left\"> ";
                // The distributor name is inserted into the notice unescaped and without
                // upper-casing.
                lsHTML += " La   información contenida en el presente correo electrónico es de carácter   estrictamente confidencial y constituye un secreto industrial. El   receptor se obliga a conservar como confidencial toda la información que   reciba de parte de <strong>" + ejecutivosDatos.getDistribuidor() + "</strong>.,   y/o su personal y/o terceros relacionados con ésta. Si usted no es el   destinatario, no deberá copiar, re-enviar, abrir o usar cualquier parte   de este correo electrónico. Si ha recibido este mensaje por error, por   favor borre éste y todas las copias de su sistema; así mismo le pedimos   notifique inmediatamente al remitente por este mismo medio. Las   comunicaciones de Internet no garantizan ser oportunas, seguras, libres   de error o virus. El remitente no acepta obligación por cualquier error u   omisión que se generen como resultado. ";
                lsHTML += " </td> ";
                lsHTML += " </tr> ";
            }

            lsHTML += " </table> ";
            lsHTML += " </center> ";
            
            // The photo image is wrapped in a hidden div. It is still referenced by the markup and
            // so still requested by a client that loads images, but it is not displayed.
            lsHTML += " <div style='display:none;'>";
            
            // Only the exact parameter value "1" picks the http preview host. null or any other
            // value picks the https portal host.
            if ("1".equals(getParametroDeSistema("eMail", "Testing"))) {
                // The file name is IdUsuario-IdCorreo-IdBaseDeDatos-MARCA-id. For example, session
                // values 15 and 3, IdCorreo 200 and Marca "abc" give "15-200-3-ABC-id".
                lsHTML += " <img src=\"http://desarrollo.mail-preview.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + IdCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"/> ";
            } else {
                lsHTML += " <img src=\"https://www.mail-portal.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + IdCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"/> ";
            }
            
            lsHTML += " </div> ";
            
        } else {

            // Without a stored signature, the full template is built. The content is always
            // included here, whatever the type.
            lsHTML += " <center> ";

            lsHTML += " <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"50%\" width=\"100%\" id=\"backgroundTable\"> ";
            lsHTML += " <tr> ";
            lsHTML += " <td align=\"center\" valign=\"top\"> ";
            lsHTML += "  <table border=\"0\" cellpadding=\"10\" cellspacing=\"0\" width=\"600\" id=\"templatePreheader\"> ";
            lsHTML += " <tr> ";
            lsHTML += " <td valign=\"top\" class=\"preheaderContent\"> ";
            lsHTML += " </td> ";
            lsHTML += " </tr> ";
            lsHTML += " </table> ";


            lsHTML += " <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"600\" id=\"templateContainer\"> ";
            lsHTML += " <tr> ";
            lsHTML += " <td align=\"center\" valign=\"top\"> ";
            lsHTML += " <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"600\" id=\"templateBody\"> ";
            lsHTML += " <tr> ";
            lsHTML += " <td valign=\"top\" class=\"bodyContent\"> ";
            lsHTML += " <table border=\"0\" cellpadding=\"20\" cellspacing=\"0\" width=\"100%\"> ";
            lsHTML += " <tr> ";
            lsHTML += " <td valign=\"top\"> ";
            lsHTML += " <div mc:edit=\"std_content00\"> ";
            // As above, the content is placed into the body cell without escaping.
            lsHTML += " " + content + " ";
            lsHTML += " <!-- ****CONTENIDO****** --> ";
            lsHTML += " </div> ";
            lsHTML += " </td> ";
            lsHTML += " </tr> ";
            lsHTML += " </table> ";
            lsHTML += " </td> ";
            lsHTML += " </tr> ";
            lsHTML += " </table> ";
            lsHTML += " </td> ";
            lsHTML += " </tr> ";
            if (!ejecutivosDatos.isFirmaCorreo()) {
                lsHTML += " <tr> ";
                lsHTML += " <td align=\"center\" valign=\"top\"> ";
                lsHTML += " <table border=\"0\" cellpadding=\"10\" cellspacing=\"0\" width=\"600\" id=\"templateFooter\"> ";
                lsHTML += " <tr> ";
                lsHTML += " <td valign=\"top\" class=\"footerContent\"> ";
                lsHTML += " <table border=\"0\" cellpadding=\"10\" cellspacing=\"0\" width=\"100%\"> ";
                lsHTML += " <tr> ";
                lsHTML += " <td nowrap='true' valign=\"top\"> ";
                lsHTML += " <div mc:edit=\"std_social\"> ";
                // This chooses the visible footer photo's host by the same Testing rule as the
                // hidden image above.
                if ("1".equals(getParametroDeSistema("eMail", "Testing"))) {
                    lsHTML += " <img src=\"http://desarrollo.mail-preview.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + IdCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"/> ";
                } else {
                    lsHTML += " <img src=\"https://www.mail-portal.example/8.0/workspace/photomail/" + getSessionValue("IdUsuario") + "-" + IdCorreo + "-" + getSessionValue("IdBaseDeDatos") + "-" + getSessionValue("Marca").toUpperCase() + "-id\" height=\"98\" width=\"86\"/> ";
                }

                lsHTML += " </div> ";
                lsHTML += " </td> ";

                lsHTML += " <td nowrap='true' valign=\"top\"> ";
                lsHTML += " <table border=\"0\" cellspacing=\"0\" valign=\"top\"> ";

                // toUpperCase is applied to each of these fields, so every getter used in this
                // block must return non-null or the call throws.
                lsHTML += " <tr><td class='sign' nowrap='true'>" + ejecutivosDatos.getDistribuidor().toUpperCase() + "</td></tr> ";
                lsHTML += " <tr><td class='sign' nowrap='true'>EJECUTIVO: " + ejecutivosDatos.getEjecutivo().toUpperCase() + "</td></tr> ";
                lsHTML += " <tr><td class='sign' nowrap='true'>TELÉFONO: " + ejecutivosDatos.getTelefonoEjecutivo().toUpperCase() + "</td></tr> ";
                lsHTML += " <tr><td class='sign' nowrap='true'>CELULAR: " + ejecutivosDatos.getCelular().toUpperCase() + "</td></tr> ";
                lsHTML += " <tr><td class='sign' nowrap='true'>EMAIL: " + ejecutivosDatos.geteMail().toUpperCase() + "</td></tr> ";
                lsHTML += " <tr><td class='sign' nowrap='true'>DIRECCIÓN: " + ejecutivosDatos.getCalle().toUpperCase() + ", "
                        + ejecutivosDatos.getColonia().toUpperCase() + ", " + ejecutivosDatos.getCodigoPostal().toUpperCase() + ", "
                        + ejecutivosDatos.getDelegacion().toUpperCase() + "</td></tr> ";
                // The page address is used unchanged as both href and link text.
                lsHTML += " <tr><td class='sign' nowrap='true'> <a href='" + ejecutivosDatos.getPaginaWEB() + "'>" + ejecutivosDatos.getPaginaWEB() + "</a></td></tr> ";

                lsHTML += " </table> ";
                lsHTML += " </td> ";

                lsHTML += " <td nowrap='true' valign=\"top\" width=\"100%\"> ";
                lsHTML += " </td> ";

                lsHTML += " <td nowrap='true' valign=\"top\" width=\"190\"> ";

                lsHTML += " <div > ";
                // The logo name keeps Marca's original case. For example, "abc" with IdBaseDeDatos
                // 3 gives "abc-3".
                lsHTML += " <img src=\"https://www.mail-portal.example/8.0/workspace/email/logo/" + getSessionValue("Marca") + "-" + getSessionValue("IdBaseDeDatos") + "\" height=\"55\" width=\"178\"/> ";
                lsHTML += " </div> ";
                lsHTML += " </td> ";

                lsHTML += " </tr> ";
            }
            if (!ejecutivosDatos.isFirmaCorreo()) {
                // The privacy notice row spans four columns, matching the photo, details, spacer
                // and logo cells of the footer row above.
                lsHTML += " <tr  style=\"text-align:center\"> ";
                lsHTML += " <td colspan=\"4\" valign=\"middle\" id=\"utility\"  align=\"center\"> ";
                lsHTML += " <div align=\"center\"> ";
                lsHTML += " &nbsp;AVISO DE PRIVACIDAD: Los datos proporcionados solo serán utilizados para proveer los servicios contratados e informar sobre los cambios en nuestro servicio. Este correo electrónico y/o material adjunto es/son para uso exclusivo de la persona o la entidad a la que expresamente se le ha enviado, y puede contener información CONFIDENCIAL o RESERVADA, clasificada así por la legislación aplicable. Si usted no es el destinatario legítimo del mismo, por favor repórtelo inmediatamente al originador del correo y bórrelo. Considérese notificado que cualquier revisión, retransmisión, difusión o cualquier otro uso de éste correo, por personas o entidades distintas a las del destinatario legítimo, queda expresamente prohibido.&nbsp; ";
                lsHTML += " </div> ";
            }
            // These closing tags unwind the footer, container and background tables that this
            // branch opened.
            lsHTML += " </table> ";
            lsHTML += " </td> ";
            lsHTML += " </tr> ";
            lsHTML += " </table> ";
            lsHTML += " </td> ";
            lsHTML += " </tr> ";
            lsHTML += " </table> ";
            lsHTML += " <br /> ";
            lsHTML += " </td> ";
            lsHTML += " </tr> ";
            lsHTML += " </table> ";
            lsHTML += " </center> ";
        }

        return lsHTML;
    }

    /**
     * Looks up the stored signature markup by account id. It loops over all matching rows, keeps
     * the Contenido of the last one, and returns "" when none match or any step fails. Errors are
     * only logged.
     */
    private String getFirmaCorreo(String idCuentaCorreo) {
        String lsResultado = "";
        // Escape the id before placing it inside the quoted SQL literal
        String lsIdSeguro = idCuentaCorreo == null ? null : idCuentaCorreo.replace("\\", "\\\\").replace("'", "''");
        try {
            ConnectionManager cmBDC = getConnectionManager(getBDCDatabaseName());
            try {
                // The id is placed inside single quotes after the escaping above. For example, an
                // id of O'Neil reaches the query as O''Neil.
                if (cmBDC.executeQuery("Select * From sicopbdc.cuentasdecorreofirma Where IdCuentaCorreo = '" + lsIdSeguro + "';")) {
                    while (cmBDC.next()) {
                        lsResultado = cmBDC.getString("Contenido");
                    }
                }
            } catch (Exception e) {
                registerError("getFirmaCorreo.ConnectionManager", e);
            }
            // Runs after the inner try whether or not the query succeeded. An exception from close
            // itself is caught and logged by the outer handler.
            cmBDC.close();
        } catch (Exception e) {
            registerError("getFirmaCorreo", e);
        }
        return lsResultado;
    }
}
