/*
 * Redraws the subcategory form rows after one is removed, using the values posted by the browser.
 * Rows are read in order from index 0 up to the first missing TituloSub parameter. The row at
 * rowDelete is skipped, and the rest are renumbered from 0 so the posted indexes stay consecutive.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionSubcategorias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteSubcategoriaPage extends CALDEDEXCommonComponents {

    public DeleteSubcategoriaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        this.getResponseScript().cleanContainer("FrameSubcategoriasDisplay");
        this.getResponseScript().setContainerContent("FrameSubcategoriasDisplay", DeleteSubcategoriaPage.this.getDeleteSubcategoria().getContent());
    }

    private Layout getDeleteSubcategoria()
    {
        Layout layout = new Layout();   
        ValuacionSubcategorias subcategoria;
        int indice = 0; 
        int indiceAsignado = 0;
        // Reconstruye las filas omitiendo la fila eliminada; si no queda ninguna, agrega una vacia
        while(isValidParameter("TituloSub"+indice))
        {
                // rowDelete is compared with the original index, while indiceAsignado advances
                // only for kept rows. Example: rows 0, 1 and 2 with rowDelete = 1 are redrawn as
                // rows 0 and 1, holding the old rows 0 and 2.
                if(indice != this.getParameterInteger("rowDelete"))
                {
                    subcategoria = new ValuacionSubcategorias(getDatasource(getServerPoolName()),getDataBaseConfiguracion());
                    // A row with an id is reloaded from the database, so its posted edits are not
                    // carried over. A row without an id is rebuilt from its posted title, notes
                    // and active value.
                    if(!"".equals(this.getParameter("IdSubcategoria"+indice)))
                        subcategoria.search("IdSubcategoria = '"+escapeSql(getParameter("IdSubcategoria"+indice))+"'");
                    else
                    {
                        subcategoria.addRow();
                        subcategoria.setValue("Titulo",this.getParameter("TituloSub"+indice));
                        subcategoria.setValue("Observaciones",this.getParameter("ObservacionesSub"+indice));
                        subcategoria.setValue("Activo",this.getParameter("ActivoSub"+indice));
                    }
                    layout.add(getFormSubcategorias(indiceAsignado++,subcategoria));
                }
                else if(indice == 0 && !isValidParameter("TituloSub" + 1))
                {
                    // Reached only when row 0 is the deleted one and no row 1 exists, so removing
                    // the last row leaves one blank form.
                    layout.add(getFormSubcategorias(indice,
                            new ValuacionSubcategorias(getDatasource(getServerPoolName()),getDataBaseConfiguracion())));
                }
                indice++;
        }
        // True only when no TituloSub0 was posted at all, because otherwise the loop leaves indice
        // at 1 or more. The form then still gets one blank row.
        if(indice == 0 && !isValidParameter("TituloSub" + 1))
        {
            layout.add(getFormSubcategorias(indice,
                    new ValuacionSubcategorias(getDatasource(getServerPoolName()),getDataBaseConfiguracion())));
        }
        return layout;
    }

    // Duplica las comillas simples para usar el valor dentro de un literal SQL
    private static String escapeSql(String value)
    {
        // Same quoting as in the category page: each ' is doubled, and null becomes "null".
        return String.valueOf(value).replace("'", "''");
    }
}
