/*
 * Holds the contact, financing and inventory data of a disposition and renders it as one comment
 * string through toString. Text fields start as "" and the flag as false. Setters store values as
 * given, so a field can become null, and toString skips it just like an empty one.
 */
package com.caldedex.web.pages.multi.seguimientos;

/**
 * Datos que acompañan una disposición del prospecto al servicio de leads de la marca: el contacto
 * (estatus, forma, fecha y comentarios), la financiera del pedido (banco o arrendadora) y si hay
 * inventario disponible.
 */
public class ProspectosDatosDispo {

    private String estatusContactadoC = "";
    private String formaDeContactoC = "";
    private String fechaDateTimeC = "";
    private String comentariosC = "";
    private String bancoPedido = "";
    private String arrendadoraPedido = "";
    /**
     * Defaults to false, so toString prints "No" unless it is set.
     */
    private boolean inventarioDisponible;

    public String getEstatusContactadoC() {
        return estatusContactadoC;
    }

    public void setEstatusContactadoC(String estatusContactadoC) {
        this.estatusContactadoC = estatusContactadoC;
    }

    public String getFormaDeContactoC() {
        return formaDeContactoC;
    }

    public void setFormaDeContactoC(String formaDeContactoC) {
        this.formaDeContactoC = formaDeContactoC;
    }

    public String getFechaDateTimeC() {
        return fechaDateTimeC;
    }

    public void setFechaDateTimeC(String fechaDateTimeC) {
        this.fechaDateTimeC = fechaDateTimeC;
    }

    public String getComentariosC() {
        return comentariosC;
    }

    public void setComentariosC(String comentariosC) {
        this.comentariosC = comentariosC;
    }

    public String getBancoPedido() {
        return bancoPedido;
    }

    public void setBancoPedido(String bancoPedido) {
        this.bancoPedido = bancoPedido;
    }

    public String getArrendadoraPedido() {
        return arrendadoraPedido;
    }

    public void setArrendadoraPedido(String arrendadoraPedido) {
        this.arrendadoraPedido = arrendadoraPedido;
    }

    public boolean isInventarioDisponible() {
        return inventarioDisponible;
    }

    public void setInventarioDisponible(boolean inventarioDisponible) {
        this.inventarioDisponible = inventarioDisponible;
    }

    /** The data as the comment of the disposition: only what was given, "name: value" separated by "; ". */
    @Override
    public String toString() {
        StringBuilder texto = new StringBuilder();
        // This array fixes the order and labels of the output: EstatusContactado, FormaDeContacto,
        // Fecha, Comentarios, Banco, Arrendadora.
        String[][] datos = {{"EstatusContactado", estatusContactadoC}, {"FormaDeContacto", formaDeContactoC}, {"Fecha", fechaDateTimeC},
            {"Comentarios", comentariosC}, {"Banco", bancoPedido}, {"Arrendadora", arrendadoraPedido}};
        for (String[] dato : datos) {
            // Null or empty values leave out both the label and the value.
            if (dato[1] != null && !dato[1].isEmpty()) {
                // "; " is written only before the second and later entries, so the text never
                // starts with a separator.
                texto.append(texto.length() > 0 ? "; " : "").append(dato[0]).append(": ").append(dato[1]);
            }
        }
        // InventarioDisponible is always appended last. With only Banco "X" set and inventory
        // true, the result is "Banco: X; InventarioDisponible: Si". With nothing set it is
        // "InventarioDisponible: No".
        return texto.append(texto.length() > 0 ? "; " : "").append("InventarioDisponible: ").append(inventarioDisponible ? "Si" : "No").toString();
    }
}
