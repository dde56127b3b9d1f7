/*
 * Declares an empty public class with no fields or methods.
 */
package com.caldedex.web.pages.datos.distribuidor.BYD;

public class dataToken {
}
