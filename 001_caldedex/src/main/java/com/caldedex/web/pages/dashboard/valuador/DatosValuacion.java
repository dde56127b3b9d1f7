package com.caldedex.web.pages.dashboard.valuador;

import com.aire.common.utilities.database.ConnectionManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Datos de la ficha de valuación del valuador: los de la ficha del vendedor más quién solicitó la
 * valuación, el precio que pide el cliente, el valor del avalúo y la bonificación (o, en negativo,
 * la penalización) por kilometraje, leídos del mismo renglón de Valuacion.
 */
public class DatosValuacion extends com.caldedex.web.pages.prospectos.valuacion.vendedor.DatosValuacion {

    private String idSolicita = "";
    private double precioSolicitado;
    private double valorAvaluo;
    private double bonificacionKilometraje;

    @Override
    public boolean searchById(String idValuacion, String poolName, String dataBase) {
        boolean found = super.searchById(idValuacion, poolName, dataBase);
        if (found) {
            ConnectionManager command = new ConnectionManager(poolName);
            try {
                PreparedStatement statement = command.prepareStatement("Select * From " + dataBase + ".Valuacion Where IdValuacion = ?");
                statement.setString(1, idValuacion);
                ResultSet rs = statement.executeQuery();
                if (rs.next()) {
                    idSolicita = rs.getString("IdSolicita") != null && rs.getString("IdSolicita").length() > 0 ? rs.getString("IdSolicita") : (rs.getString("IdDistribuidorValuacion") == null ? "" : rs.getString("IdDistribuidorValuacion"));
                    precioSolicitado = number(rs.getString("PrecioSolicitado"));
                    valorAvaluo = number(rs.getString("ValorPropuesto"));
                    if (hasColumn(rs, "BonificacionKilometraje")) {
                        bonificacionKilometraje = rs.getDouble("BonificacionKilometraje");
                    }
                }
                rs.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                command.close();
            }
        }
        return found;
    }

    private static boolean hasColumn(ResultSet rs, String name) throws java.sql.SQLException {
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
            if (name.equalsIgnoreCase(rs.getMetaData().getColumnLabel(i))) {
                return true;
            }
        }
        return false;
    }

    private static double number(String value) {
        try {
            return value == null || value.trim().length() == 0 ? 0 : Double.parseDouble(value.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Id de quien solicitó la valuación; sus primeros seis caracteres son el distribuidor. */
    public String getIdSolicita() {
        return idSolicita;
    }

    public double getPrecioSolicitado() {
        return precioSolicitado;
    }

    public double getValorAvaluo() {
        return valorAvaluo;
    }

    /** Positivo: bonificación por kilometraje; negativo: penalización. */
    public double getBonificacionKilometraje() {
        return bonificacionKilometraje;
    }

    public String getLabelKilometraje() {
        if (bonificacionKilometraje > 0) {
            return "Bonificación por kilometraje";
        }
        if (bonificacionKilometraje < 0) {
            return "Penalización por kilometraje";
        }
        return "Kilometraje";
    }
}
