/*
 * Entry page of the Chrysler quotation screen: constructing it at once builds the whole FormPage
 * quotation form in insert mode.
 */
package com.caldedex.web.pages.prospectos.cotizacion.mexico.chrysler;

import com.aire.common.utilities.CommonConstants;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
    public IndexPage(HttpServletRequest req, HttpServletResponse res) throws IOException, Exception {
        super(req, res);
        this.initForm(CommonConstants.TransactionType.Insert);
    }
}
