/*
 * Serializable value object pairing a mail account id with an error message and an email address.
 * All three are set in the constructor, and each can later be replaced through its own setter.
 */
package com.caldedex.web.pages.gmail.manager;

import java.io.Serializable;

public class ErrorMessage implements Serializable {

    private String IdCuentaCorreo;
    private String Mensaje;
    private String Email;

    public ErrorMessage(String IdCuentaCorreo, String Mensaje, String Email) {
        this.IdCuentaCorreo = IdCuentaCorreo;
        this.Mensaje = Mensaje;
        this.Email = Email;
    }

    public String getIdCuentaCorreo() {
        return IdCuentaCorreo;
    }

    public void setIdCuentaCorreo(String IdCuentaCorreo) {
        this.IdCuentaCorreo = IdCuentaCorreo;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensage(String Mensaje) {
        this.Mensaje = Mensaje;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }
}
