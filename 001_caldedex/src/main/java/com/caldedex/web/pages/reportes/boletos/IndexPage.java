package com.caldedex.web.pages.reportes.boletos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage
    extends FormPage{

    /**
     * Permite crear un nuevo objeto de tipo IndexPage, el cual genera toda la estructura de una pagina web
     *
     * @param request Peticion HTTP
     * @param response Objeto con la respuesta HTTP
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {

        // Llamada al constructor padre
        super(request, response);

        // Se inicializa el formulario
        initFormFilters();

        // Se agrega la referencia al estilo de la página

        addLink(getStyle("tableview.css"));

    }

}
