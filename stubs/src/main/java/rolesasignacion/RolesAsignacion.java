// Replaces the maker's missing rolesasignacion library: picks who is responsible for a prospect's activity by job position (puesto).
package rolesasignacion;

import com.aire.common.utilities.database.ConnectionManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class RolesAsignacion {
    private final ConnectionManager connection;
    private final String dealerDatabase;
    private final String idProspecto;
    private final String idUsuario;

    public RolesAsignacion(ConnectionManager connection, String dealerDatabase, String idBaseDeDatos, String idProspecto, String idUsuario, String idPerfil,
            String brandDatabase) {
        this.connection = connection;
        this.dealerDatabase = dealerDatabase;
        this.idProspecto = idProspecto;
        this.idUsuario = idUsuario;
    }

    /**
     * The executive responsible for an activity of the position: the user when he holds it, else the prospect's executive
     * when he holds it, else the first active executive of the dealer in it; the user when nobody holds it.
     */
    public String getResponsableActividad(String idPuesto) {
        if (idPuesto == null || idPuesto.isEmpty()) {
            return idUsuario;
        }
        String puesto = "From " + dealerDatabase + ".Ejecutivos Where IdPuesto = ? And Activo <> 0";
        if (first("Select IdEjecutivo " + puesto + " And IdEjecutivo = ?", idPuesto, idUsuario) != null) {
            return idUsuario;
        }
        String ejecutivo = first("Select e.IdEjecutivo From " + dealerDatabase + ".Prospectos p, " + dealerDatabase
            + ".Ejecutivos e Where p.IdProspecto = ? And e.IdEjecutivo = p.IdEjecutivo And e.IdPuesto = ? And e.Activo <> 0", idProspecto, idPuesto);
        if (ejecutivo == null) {
            ejecutivo = first("Select IdEjecutivo " + puesto + " Order By IdEjecutivo Limit 1", idPuesto);
        }
        return ejecutivo == null ? idUsuario : ejecutivo;
    }

    private String first(String sentence, String... values) {
        try (PreparedStatement statement = connection.prepareStatement(sentence)) {
            for (int i = 0; i < values.length; i++) {
                statement.setString(i + 1, values[i]);
            }
            try (ResultSet result = statement.executeQuery()) {
                return result.next() ? result.getString(1) : null;
            }
        } catch (SQLException e) {
            return null;
        }
    }
}
