/*
 * Toggles a category's Activo value between "1" and "0" instead of deleting the row. It then
 * refreshes the categories grid, or shows an error message if the update fails. The IdCategoria
 * form control is cleared in either case.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionCategorias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteCategoriasPage extends FormPage {

    public DeleteCategoriasPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        ValuacionCategorias categoria = new ValuacionCategorias(getDatasource(getServerPoolName()),getDataBaseConfiguracion());
        categoria.search("IdCategoria = '"+escapeSql(getParameter("IdCategoria"))+"'");
        // Any value other than "1", such as "0", becomes "1", so a second call restores the
        // original state.
        if(categoria.getValue("Activo").equals("1")) categoria.setValue("Activo", "0");
        else categoria.setValue("Activo", "1");
        if(categoria.update(false))
        {
            this.setActualizarGridCategorias();
        }
        else
        {
            this.getResponseScript().cleanMessage();
            this.getResponseScript().setMessageTitle("Categorias");
            this.getResponseScript().addMessage("Error al intentar modificar la Categoria");
            this.getResponseScript().showMessage();
        }
        this.getResponseScript().setControlValue("IdCategoria", "");
    }

    // Duplica las comillas simples para usar el valor dentro de un literal SQL
    private static String escapeSql(String value)
    {
        // Example: Toy's becomes Toy''s. A null parameter becomes the text "null" through
        // String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }
    
}
