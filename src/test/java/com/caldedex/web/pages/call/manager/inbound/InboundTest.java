package com.caldedex.web.pages.call.manager.inbound;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Inbound call notice from the PBX (call/manager/inbound/call.html, no session): every call is logged with the caller's and the dialled number. */
class InboundTest
{
  @Test
  void inboundCallIsLogged() throws Exception
  {
    Program program = new Program();
    String id = "T10INBOUND";

    Program.sql("Delete From sicopbdc.bitacorainbound Where idCall = ?", id);

    // a dialled number that no distributor line or extension has: the call is logged and nobody is notified
    HttpResponse<String> call = program.get("call/manager/inbound/call.html?innumber=5510101012&dealernumber=0482099&idcall=" + id);

    assertEquals(200, call.statusCode());
    assertEquals("5510101012", Program.sql("Select innumber From sicopbdc.bitacorainbound Where idCall = ?", id));
    assertEquals("0482099", Program.sql("Select dealernumber From sicopbdc.bitacorainbound Where idCall = ?", id));
  }
}
