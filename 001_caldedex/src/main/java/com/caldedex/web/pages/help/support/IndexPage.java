/*
 * Empty public class in the support page package, with no members.
 */
package com.caldedex.web.pages.help.support;

public class IndexPage {
}
