/*
 * Answers a request with the chat history between the logged-in executive and one prospect,
 * written into a container on the calling page by a response script. The constructor runs one
 * summary query that returns the latest message record per publication for that prospect, and
 * opens a collapsed frame for each row, titled with the vehicle name. For each row, getAuto builds
 * a second query that lists the message exchanges on that publication, and getMensajeHistorial
 * renders each one. The frames are gathered in one div whose markup replaces the container's
 * content after both connections are closed.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HistorialChatsPage extends CALDEDEXCommonCodeUnified {

    public HistorialChatsPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Both managers use the same pool: the history one is still being stepped through while
        // the chat one runs a new query for each history row.
        ConnectionManager connectionManagerHistoral = new ConnectionManager(getServerPoolName());
        ConnectionManager connectionManagerchat= new ConnectionManager(getServerPoolName());
        
        // Keeps only rows whose executive is the session user and whose prospect is the request
        // parameter. The subquery keeps the highest IdRegistro per prospect and publication, and
        // the photo test keeps the main photo or else type 1 photos. Texto and Fecha take the
        // answer when Contestada is 1 and the question otherwise, and ordering by Contestada puts
        // unanswered rows (0) first.
        String query = "SELECT   "
                + "CONCAT (d.Marca , ' ', d.Auto, ' ', d.Modelo, ', ', CASE WHEN d.Version = 'Sin Definir' THEN ' ' ELSE d.Version END )as Nombre, "
                + "  CONCAT(e.Nombre, ' ', e.SegundoNombre, ' ', e.Paterno, ' ',  e.Materno) AS NombreP, "
                + " CASE WHEN c.Contestada = 1 THEN c.Respuesta ELSE c.Mensaje END AS Texto, CASE WHEN c.Contestada = 1 THEN  c.FechaRespuesta ELSE c.FechaCreacion END AS Fecha, d.Ubicacion as Agencia, IdPublicacion, IdPregunta,Contestada, f.URL, c.IdProspecto FROM " + getBrandDatabase() + "inventario.inventario a, " + getDealerDatabase() + ".inventariointerfacesreferencia b, " + getDealerDatabase() + ".mensajespublicacion c, " + getDealerDatabase() + ".resultadospublicacion d, " + getDealerDatabase() + ".prospectos e, " + getBrandDatabase() + "inventario.inventariofoto f "
                + "WHERE  b.Referencia =  c.IdPublicacion AND a.IdInventario = b.idinventario AND d.IdInventario = a.IdInventario AND e.IdProspecto = c.IdProspecto "
                + "AND a.IdInventario = f.IdInventario AND c.IdEjecutivo='" + getSessionValue("IdUsuario") + "' AND c.IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' AND CASE WHEN f.Principal = 1 THEN f.Principal = 1 ELSE f.Tipo = 1 END AND c.IdRegistro = (SELECT Max(IdRegistro) FROM " + getDealerDatabase() + ".mensajespublicacion WHERE e.IdProspecto = IdProspecto and b.Referencia=IdPublicacion) group by IdPregunta order by Contestada,c.IdProspecto asc;";
        
        HTMLDiv frames= new HTMLDiv();

        // If the query fails, no frame is built, but the empty div is still sent below.
        if (connectionManagerHistoral.executeQuery(query)) {
            
            while (connectionManagerHistoral.next()) {
                
                Frame formFrame = addForm().addFrame(connectionManagerHistoral.getString("Nombre"));

                formFrame.setSwappable(true);
                // Frames start collapsed, and the up and down images mark the close and open
                // states of the swappable header.
                formFrame.setExpanded(false);
                formFrame.setCloseImage(getSystemImage("frame/up.png"));
                formFrame.setOpenImage(getSystemImage("frame/down.png"));

                
                // The inner query is keyed by this row's publication and the same prospect, so
                // each frame only holds messages about one vehicle.
                if (connectionManagerchat.executeQuery(getAuto(connectionManagerHistoral.getString("IdPublicacion"),getParameter("IdProspecto"))))
                {
                    
                    while(connectionManagerchat.next())
                    {
                        // The sender name comes from the outer row, while the message and the
                        // reply come from each inner row.
                        formFrame.add(getMensajeHistorial(connectionManagerHistoral.getString("NombreP"),connectionManagerchat.getString("c.Mensaje"),connectionManagerchat.getString("c.Respuesta")));                        
                    }
                    
                }
                
                // Besides being attached to the form by addFrame, each frame is collected in the
                // div whose markup is sent back.
                frames.add(formFrame);

            }

        }
        // Both managers are closed only after the loops, since every frame reads from them while
        // it is built.
        connectionManagerHistoral.close();
        connectionManagerchat.close();
        // Clearing first and then setting the markup replaces whatever the container held, and the
        // container id comes from the ResponseContainerId parameter.
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), frames.getContent());
        
    }
    
    
    /**
     * Builds one exchange: the prospect's name as a heading over their message, then a "Tu:"
     * heading over the reply; escapeHtml passes null through, and concatenation then writes the
     * word null into the markup.
     */
    private HTMLDiv getMensajeHistorial(String nombre, String texto, String mensaje)
    {
        HTMLDiv mensajes= new HTMLDiv();
        mensajes.addContent("<div ><h5>"+escapeHtml(nombre)+"</h5>"+escapeHtml(texto)+"</div>");
        mensajes.addContent("<h5>Tu:</h5>"+escapeHtml(mensaje)+"<br>");
        
        return mensajes;
    }
    private String getAuto(String idpublicacion, String idprospecto)
    {
        // Returns SQL for every message that one prospect sent on one publication, one row per
        // IdPregunta, ordered by creation date; both ids are escaped before they go inside quotes.
        return "SELECT  "
                + "CONCAT (d.Marca , ' ', d.Auto, ' ', d.Modelo, ', ', CASE WHEN d.Version = 'Sin Definir' THEN ' ' ELSE d.Version END )as Nombre, "
                + "  CONCAT(e.Nombre, ' ', e.SegundoNombre, ' ', e.Paterno, ' ',  e.Materno) AS NombreP, "
                + " c.Mensaje, c.FechaCreacion, c.Respuesta, c.FechaRespuesta, d.Ubicacion as Agencia, IdPublicacion, IdPregunta FROM"
                + " " + getBrandDatabase() + "inventario.inventario a, " + getDealerDatabase() + ".inventariointerfacesreferencia b, " + getDealerDatabase() + ".mensajespublicacion c, " + getDealerDatabase() + ".resultadospublicacion d, " + getDealerDatabase() + ".prospectos e "
                + "WHERE  b.Referencia =  c.IdPublicacion AND a.IdInventario = b.idinventario AND d.IdInventario = a.IdInventario AND e.IdProspecto = c.IdProspecto AND "
                + " c.IdPublicacion = '" + escapeSql(idpublicacion) + "' and c.IdProspecto='" + escapeSql(idprospecto) + "' group by IdPregunta ORDER BY FechaCreacion;";
    }

    // Escapes a value for use inside a single-quoted SQL literal.
    private static String escapeSql(String value)
    {
        // Doubles backslashes and single quotes, so O'Brien becomes O''Brien; null passes through,
        // and the caller's concatenation then writes null into the literal.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    // Escapes a value for use as HTML text content.
    private static String escapeHtml(String value)
    {
        // Ampersands are replaced first so that the entities added later are not escaped again:
        // <b> becomes &lt;b&gt;, whereas replacing & last would give &amp;lt;b&amp;gt;.
        return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
    
}
