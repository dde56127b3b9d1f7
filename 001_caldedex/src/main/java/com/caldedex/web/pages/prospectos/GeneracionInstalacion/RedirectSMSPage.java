/*
 * Page component built with null request and response. Its linkSMS method returns a fixed literal.
 */
package com.caldedex.web.pages.prospectos.GeneracionInstalacion;

import com.caldedex.web.common.CALDEDEXCommonComponents;

public class RedirectSMSPage extends CALDEDEXCommonComponents
{
    
    public RedirectSMSPage()
    {
        super(null, null);
    }
    
    public String linkSMS()
    {
        return "hola";
        
    }
}
