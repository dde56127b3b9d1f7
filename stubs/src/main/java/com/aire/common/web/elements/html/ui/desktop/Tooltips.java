// Replaces the missing com.aire.common web framework: the counts shown on the desktop's notification tooltips
// (unread messages of the user by message type, pending tasks and unseen notifications), read from the dealer database.
package com.aire.common.web.elements.html.ui.desktop;

import com.aire.common.web.elements.WebUtilities;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class Tooltips {
    private final String poolName;
    private final String database;
    private final String idUsuario;

    public Tooltips(String poolName, String database, String idUsuario, String zonaHoraria, String filter) {
        this.poolName = poolName;
        this.database = database;
        this.idUsuario = idUsuario;
    }

    private int count(String sentence) {
        try {
            DataSource dataSource = (DataSource) ((Context) new InitialContext().lookup("java:/jdbc/")).lookup(poolName);
            try (Connection connection = dataSource.getConnection(); PreparedStatement statement = connection.prepareStatement(sentence)) {
                statement.setString(1, idUsuario);
                try (ResultSet rs = statement.executeQuery()) {
                    return rs.next() ? rs.getInt(1) : 0;
                }
            }
        } catch (Exception e) {
            WebUtilities.registerError("Tooltips", e);
            return 0;
        }
    }

    /** Unread messages of the user whose type is one of the given ones. */
    private int getMensajes(String tipos) {
        return count("Select Count(*) From " + database + ".ListaDeMensajesParticipantes Where IdParticipante = ? And Leido = 0 And Tipo In ("
            + tipos + ")");
    }

    public int getMensajesSistema() {
        return getMensajes("'S', 'D', 'V'");
    }

    public int getMensajesAsignacion() {
        return getMensajes("'A', 'I', 'E'");
    }

    public int getMensajesConversaciones() {
        return getMensajes("'P', 'U'");
    }

    public int getMensajesCallCenter() {
        return getMensajes("'Q', 'G'");
    }

    public int getMensajesRecepcion() {
        return getMensajes("'R'");
    }

    public int getMensajesComunicados() {
        return getMensajes("'C'");
    }

    /** Tasks of the user's follow-ups that are not done yet. */
    public int getTareas() {
        return count("Select Count(*) From " + database + ".SeguimientosTareas a, " + database + ".Seguimientos b "
            + "Where a.IdSeguimiento = b.IdSeguimiento And b.IdPropietario = ? And Year(a.Cumplida) = 1900");
    }

    public int getNotificaciones() {
        return count("Select Count(*) From " + database + ".NotificacionesMobile Where IdEjecutivo = ? And Visto = 0");
    }
}
