package com.caldedex.web.pages.datos.distribuidor.BYD;

/**
 * One entry of the "data" of a BYD API answer (a state, a country, a warehouse); no caller reads its
 * fields, so Gson mapping to it yields an empty instance, as with dataToken.
 */
public class dataInfo {
}
