package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;
import com.aire.common.web.elements.html.HTMLDiv;
import com.caldedex.web.common.CALDEDEXCommonComponents;

/**
 * Builds the informative modals shown on the portal publication configuration page. Each method
 * returns a new, unattached container on every call, so the caller decides where and whether it is
 * added to the page.
 */
public class FormPage extends CALDEDEXCommonComponents {

    /**
     * Modal warning that the credentials are wrong or that this system is not set as the
     * publisher. The container id is how page script finds and opens it, so keep it in step with
     * that script if it changes.
     */
    protected HTMLDiv modalInformativoSegundaManoCredencialesIncorrectas() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoSegundamanoCredencialesIncorrectas", "modal");
        // Cuerpo modal.
        HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
        cuerpo.addContent("<h4 id=\"tituloInformativoSegundamanoCredencialesIncorrectas\">Segundamano.com</h4>");
        cuerpo.addContent("<p>Tus credenciales son incorrectas o Seekop no es tu publicador en la configuración de Segunda Mano.</p>");
        // Pie del  modal..
        HTMLDiv footer = new HTMLDiv("", "modal-footer");
        // The "modal-close" class makes the button dismiss the modal on click, with no handler
        // needed. The id exists so scripts can find the button directly.
        footer.addContent("<div id=\"AceptarPrimeraSegundamanoCredencialesIncorrectas\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
        // Coloca las partes del modal.
        contenedorModal.add(cuerpo);
        contenedorModal.add(footer);
        return contenedorModal;
    }
    
    /**
     * Same structure as the other credential modals. Only the ids and the message change.
     */
    protected HTMLDiv modalInformativoSoloAutosCredencialesIncorrectas() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoSoloautosCredencialesIncorrectas", "modal");
        // Cuerpo modal.
        HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
        cuerpo.addContent("<h4 id=\"tituloInformativoSoloautosCredencialesIncorrectas\">Soloautos</h4>");
        // This text is inserted as raw HTML, so any angle brackets in it are parsed as markup and
        // not shown as literal text.
        cuerpo.addContent("<p>Tus credenciales son incorrectas, favor de verficiar con el equipo de SoloAutos (Laura Gomez <laura.gomez@correo.example>).</p>");
        // Pie del  modal..
        HTMLDiv footer = new HTMLDiv("", "modal-footer");
        footer.addContent("<div id=\"AceptarPrimeraSoloautosCredencialesIncorrectas\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
        // Coloca las partes del modal.
        contenedorModal.add(cuerpo);
        contenedorModal.add(footer);
        return contenedorModal;
    }
    
    /**
     * The message also covers an expired token, not just wrong credentials.
     */
    protected HTMLDiv modalInformativoFacebookCredencialesIncorrectas() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoFacebookCredencialesIncorrectas", "modal");
        // Cuerpo modal.
        HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
        cuerpo.addContent("<h4 id=\"tituloInformativoFacebookCredencialesIncorrectas\"><b>Facebook</b></h4>");
        cuerpo.addContent("<p>Tus credenciales son incorrectas o el Token se ha vencido, verifica la configuración.</p>");
        // Pie del  modal..
        HTMLDiv footer = new HTMLDiv("", "modal-footer");
        footer.addContent("<div id=\"AceptarPrimeraNotieneDatosFacebook\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
        // Coloca las partes del modal.
        contenedorModal.add(cuerpo);
        contenedorModal.add(footer);
        return contenedorModal;
    }
    
    /**
     * This message uses an h6 with its own id, unlike the paragraph in the sibling modals. Scripts
     * or styles that select the message by id depend on that.
     */
    protected HTMLDiv modalInformativoExagonoCredencialesIncorrectas() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoExagonoCredencialesIncorrectas", "modal");
        // Cuerpo modal.
        HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
        cuerpo.addContent("<h4 id=\"tituloInformativoExagonoCredencialesIncorrectas\">Exagono</h4>");
        cuerpo.addContent("<h6 id=\"datosInformativoExagonoCredencialesIncorrectas\">Tus credenciales son incorrectas verifica que tu <b>clave corporativa</b> sea correcta.</h6>");
        // Pie del  modal..
        HTMLDiv footer = new HTMLDiv("", "modal-footer");
        footer.addContent("<div id=\"AceptarPrimeraExagonoCredencialesIncorrectas\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
        // Coloca las partes del modal.
        contenedorModal.add(cuerpo);
        contenedorModal.add(footer);
        return contenedorModal;
    }
    
    /**
     * Lists the data needed before activation. The items are separate headings, so each one
     * renders as its own line.
     */
    protected HTMLDiv modalInformativoNotieneDatosAutocosmos() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoNotieneDatosAutocosmos", "modal");
            // Cuerpo modal.
            HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
                cuerpo.addContent("<h4 id=\"tituloInformativoNotieneDatosAutocosmos\">Autocosmos</h4>");
                cuerpo.addContent(
                        "<h6>Para la activación de autocosmos debes contar con los siguientes datos: </h6>");
                cuerpo.addContent("<h6>1.- <b>Login</b> (Dato proporcionado al realizar tu alta de servicio en autocosmos.com).</h6>");
                cuerpo.addContent("<h6>2.- <b>Signature</b> (Dato proporcionado al realizar tu alta de servicio en autocosmos.com).</h6>");
                cuerpo.addContent("<h6>3.- <b>Email</b> y <b>contraseña</b> para ingresar a autocosmos.com</h6>");
                // The link opens in a new tab through target="_blank", which keeps the
                // configuration page open behind it.
                cuerpo.addContent("<h6><b>Nota: </b>Es importante habilitar las ventanas emergentes en la barra de direcciones de tu navegador. Para más información da clic <a href=\"https://support.google.com/chrome/answer/95472?co=GENIE.Platform%3DDesktop&hl=es-419\"  target=\"_blank\">aquí</a>.</h6>");
            
            // Pie del  modal..
            HTMLDiv footer = new HTMLDiv("", "modal-footer");
                footer.addContent("<div id=\"AceptarPrimeraNotieneDatosAutocosmos\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
           
            // Coloca las partes del modal.
            contenedorModal.add(cuerpo);
            contenedorModal.add(footer);
        return contenedorModal;
    }
    
    /**
     * The heading is bold here, and the text points to the login or signature values as the likely
     * error.
     */
    protected HTMLDiv modalInformativoAutoCosmosCredencialesIncorrectas() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoAutoCosmosCredencialesIncorrectas", "modal");
            // Cuerpo modal.
            HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
                cuerpo.addContent(
                        "<h4 id=\"tituloInformativoAutoCosmosCredencialesIncorrectas\"><b>Autocosmos</b></h4>");
                cuerpo.addContent(
                        "<p >Tus credenciales son incorrectas, verifica que Seekop sea tu publicador o que tu <b>Login</b> o <b>Signature</b> sean correctos</p>");
            
            // Pie del  modal..
            HTMLDiv footer = new HTMLDiv("", "modal-footer");
                footer.addContent(
                        "<div id=\"AceptarPrimeraAutoCosmosCredencialesIncorrectas\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
            
            // Coloca las partes del modal.
            contenedorModal.add(cuerpo);
            contenedorModal.add(footer);
        return contenedorModal;
    }
    
    /**
     * Each addContent call appends in order, so the list shows on screen in the order of these
     * calls.
     */
    protected HTMLDiv modalInformativoNotieneDatosSegundaMano() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoNotieneDatosSegundaMano", "modal");
            // Cuerpo modal.
            HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
                cuerpo.addContent(
                        "<h4 id=\"tituloInformativoNotieneDatosSegundaMano\">Segunda Mano</h4>");
                cuerpo.addContent("<h6>Para la activación de Segunda Mano debes contar con los siguientes datos: </h6>");
                cuerpo.addContent("<h6>1.- <b>Email </b> (Dato asociado al portal de Segunda Mano).</h6>");
                cuerpo.addContent("<h6>2.- <b>Teléfono</b> (Dato asociado al portal de Segunda Mano).</h6>");
                cuerpo.addContent("<h6>2.- <b>Nombre del Usuario</b> (Dato asociado al portal de Segunda Mano).</h6>");
                cuerpo.addContent("<h6>2.- <b>Nombre del Dealer</b> (Dato asociado al portal de Segunda Mano).</h6>");
                cuerpo.addContent("<h6>2.- <b>Delegación</b> (Dato asociado al portal de Segunda Mano).</h6>");
                cuerpo.addContent("<h6>2.- <b>Municipio</b> (Dato asociado al portal de Segunda Mano).</h6>");
                // Pie del  modal..
                HTMLDiv footer = new HTMLDiv("", "modal-footer");
                footer.addContent(
                        "<div id=\"AceptarPrimeraNotieneDatosSegundaMano\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
            // Coloca las partes del modal.
            contenedorModal.add(cuerpo);
            contenedorModal.add(footer);
        return contenedorModal;
    }
    
/**
 * Lists the values needed to activate this portal before they are entered in the form.
 */
protected HTMLDiv modalInformativoNotieneDatosSoloAutos() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoNotieneDatosSoloAutos", "modal");
            // Cuerpo modal.
            HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
                cuerpo.addContent(
                        "<h4 id=\"tituloInformativoNotieneDatosSegundaMano\">Solo Autos</h4>");
                cuerpo.addContent("<h6>Para la activación de Solo Autos debes contar con los siguientes datos: </h6>");
                cuerpo.addContent("<h6>1.- <b>Client Id </b> (Dato asociado al portal de Solo Autos).</h6>");
                cuerpo.addContent("<h6>2.- <b>Client Secret</b> (Dato asociado al portal de Solo Autos).</h6>");
                cuerpo.addContent("<h6>2.- <b>Seller Identifier</b> (Dato asociado al portal de Solo Autos).</h6>");
                // Pie del  modal..
                HTMLDiv footer = new HTMLDiv("", "modal-footer");
                footer.addContent(
                        "<div id=\"AceptarPrimeraNotieneDatosSoloAutos\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
            // Coloca las partes del modal.
            contenedorModal.add(cuerpo);
            contenedorModal.add(footer);
        return contenedorModal;
    }

/**
 * Some items here open a bold tag in the string. The rest of the heading renders bold until the
 * browser closes the tag.
 */
protected HTMLDiv modalInformativoNotieneDatosExagono() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoNotieneDatosExagono", "modal");
            // Cuerpo modal.
            HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
                cuerpo.addContent(
                        "<h4 id=\"tituloInformativoNotieneDatosExagono\">Exagono</h4>");
                cuerpo.addContent("<h6>Para la activación de exagono debes contar con los siguientes datos: </h6>");
                cuerpo.addContent("<h6>1.- <b>Clave corporativa.</b></h6>");
                cuerpo.addContent("<h6>2.- <b>Dominio del sitio.</h6>");
                cuerpo.addContent("<h6>2.- <b>Marca del distribuidor.</h6>");
                // Pie del  modal..
                HTMLDiv footer = new HTMLDiv("", "modal-footer");
                footer.addContent(
                        "<div id=\"AceptarPrimeraNotieneDatosExagono\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
            // Coloca las partes del modal.
            contenedorModal.add(cuerpo);
            contenedorModal.add(footer);
        return contenedorModal;
    }
    
    /**
     * Crea el modal informativo no tiene datos milestone.
     * @return el objeto con el modal informativo no tiene datos milestone.
     */
    protected HTMLDiv modalInformativoNotieneDatosMilestone() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoNotieneDatosMilestone", "modal");
            // Cuerpo modal.
            HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
                cuerpo.addContent(
                        "<h4 id=\"tituloInformativoNotieneDatosMilestone\">Milestone</h4>");
                cuerpo.addContent("<h6>Para la activación de milestone debes contar con los siguientes datos: </h6>");
                cuerpo.addContent("<h6>1.- <b>Email de Contacto</b> (Dato asociado al portal de Milestone).</h6>");
                cuerpo.addContent("<h6>2.- <b>Teléfono de Contacto</b> (Dato asociado al portal de Milestone).</h6>");
                // Pie del  modal..
                HTMLDiv footer = new HTMLDiv("", "modal-footer");
                footer.addContent(
                        "<div id=\"AceptarPrimeraNotieneDatosMilestone\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
            // Coloca las partes del modal.
            contenedorModal.add(cuerpo);
            contenedorModal.add(footer);
        return contenedorModal;
    }
    
     /**
      * Returns the JDBC driver class name for MySQL Connector/J as a plain string. Anything that
      * loads it by name fails at run time, not at compile time, if the driver jar is not on the
      * classpath.
      */
     protected String getDriver() {
        return "com.mysql.jdbc.Driver";
    }
   
}
