/*
 * Picks the element to render from the Proceso request value: 0 and 1 both use
 * getExportFilterProcess, 2 getMailing, 3 getReasignacion, 4 getActividadesGrupalesProcess and 5
 * getSMSProcess. Any other value sets no element.
 */
package com.caldedex.web.pages.srt.dependencies;

import com.caldedex.web.pages.srt.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProcesoPage extends FormPage {
    public ProcesoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        int proceso = getParameterInteger("Proceso");  
		boolean check = false;
        
        switch(proceso) {
            case 0:
            case 1:
				setElement(getExportFilterProcess());
				break;
			case 2:
				setElement(getMailing());
				break;
			case 3:
				setElement(getReasignacion());
				break;
			case 4:
				setElement(getActividadesGrupalesProcess());
				break;
			case 5:
				setElement(getSMSProcess());
				break;
        }
    }
}
