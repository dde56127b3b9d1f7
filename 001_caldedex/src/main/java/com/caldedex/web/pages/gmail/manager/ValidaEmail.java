package com.caldedex.web.pages.gmail.manager;

/**
 * Valida direcciones de correo antes de agregarlas como destinatarios.
 */
public class ValidaEmail {

    /**
     * true cuando el texto es una dirección de correo: usuario@dominio.ext, sin espacios.
     * @param email dirección por validar
     */
    public boolean valida(String email) {
        return email != null && email.matches("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}");
    }
}
