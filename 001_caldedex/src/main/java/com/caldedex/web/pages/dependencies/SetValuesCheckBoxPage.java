/*
 * Stores one document checkbox's state in the HTTP session. The request names a position in the
 * CheckBox parameter, and the page walks the active documentation rows in Orden sequence to find
 * that position. It then copies the matching CheckBoxDocumento-N parameter into the session under
 * the same key.
 */
package com.caldedex.web.pages.dependencies;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class SetValuesCheckBoxPage extends CALDEDEXCommonComponents{
    public SetValuesCheckBoxPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        ConnectionManager connection;
        int index = 0;
        String Check;
        try {
            connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery("Select * From "+getBrandDatabase()+".documentacion WHERE Activo=1 ORDER BY Orden ASC")) {
                    while (connection.next()) {
                        // The index is 1-based and follows row order, so CheckBox=3 matches only
                        // the third active row; a position beyond the row count, or a non-numeric
                        // value, stores nothing.
                        index++;
                        Check= String.valueOf(index);
                        if(Check.equals(getParameter("CheckBox"))){
                            request.getSession().setAttribute("CheckBoxDocumento-"+index, getParameter("CheckBoxDocumento-"+index));
                        }
                    }
                }
            }//try execute
            catch (Exception e){
                // Query failures are caught here rather than by the outer catch, so the connection
                // close below still runs after a failed query.
                registerError("initForm.ConnectionManager", e);
            }
            connection.close();
        }//try ConnectionManager
        catch (Exception e){
            registerError("initForm", e);
        }
        getResponseScript().setControlValue("", "");
        
    }
}
