/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.caldedex.web.pages.ventas.enviorechazos;

public class Tools {
}
