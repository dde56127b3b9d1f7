// Replaces the missing OLX valuation client library (apiolx): one id/name entry of its catalogs.
package apiolx;

public class ConsultaOLX {
    private final String id;
    private final String nombre;

    public ConsultaOLX(String id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public String getId() { return id; }
    public String getNombre() { return nombre; }
}
