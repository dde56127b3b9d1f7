/*
 * Keeps up to eighty texts in one private array indexed by parameter number, and each one is
 * reached only through its own getter and setter pair, so the number in a pair's name is the array
 * index it uses. Values start as null, setters store the argument without checks, and the last
 * write wins. Nothing copies or clears the array, so an instance holds whatever was set until it
 * is discarded. The Porsche holder extends this class unchanged.
 */
package com.caldedex.web.pages.prospectos.cotizacion.colombia;

/**
 * Every text the Colombian quotation PDF prints, by the template's parameter number
 * (parameter1 ... parameter80; the template has no parameter74). The insert and reprint pages fill it,
 * ReportsCotizacion hands each value to the template parameter of the same number.
 */
public class DatosCotizacion {

	/**
	 * A length of 81 lets parameter N sit at index N; no method here touches index 0 or index 74,
	 * so those elements stay null.
	 */
	private final String[] parameters = new String[81];

	/**
	 * Returns the element at index 1, which is null until setParameter1 has run, because a new
	 * String array holds null in every element.
	 */
	public String getParameter1() {
		return parameters[1];
	}

	/**
	 * Stores the argument at index 1 as given, with no trim, check or copy, so "" and null are
	 * both kept, and null puts the parameter back to its unset state.
	 */
	public void setParameter1(String parameter1) {
		parameters[1] = parameter1;
	}

	public String getParameter2() {
		return parameters[2];
	}

	public void setParameter2(String parameter2) {
		parameters[2] = parameter2;
	}

	public String getParameter3() {
		return parameters[3];
	}

	public void setParameter3(String parameter3) {
		parameters[3] = parameter3;
	}

	public String getParameter4() {
		return parameters[4];
	}

	public void setParameter4(String parameter4) {
		parameters[4] = parameter4;
	}

	/**
	 * Each getter reads only its own index and never changes the array, so repeated calls give the
	 * same value until the matching setter runs again.
	 */
	public String getParameter5() {
		return parameters[5];
	}

	public void setParameter5(String parameter5) {
		parameters[5] = parameter5;
	}

	public String getParameter6() {
		return parameters[6];
	}

	public void setParameter6(String parameter6) {
		parameters[6] = parameter6;
	}

	public String getParameter7() {
		return parameters[7];
	}

	public void setParameter7(String parameter7) {
		parameters[7] = parameter7;
	}

	public String getParameter8() {
		return parameters[8];
	}

	public void setParameter8(String parameter8) {
		parameters[8] = parameter8;
	}

	public String getParameter9() {
		return parameters[9];
	}

	/**
	 * A second call overwrites the first; the array keeps only the latest value for each index.
	 */
	public void setParameter9(String parameter9) {
		parameters[9] = parameter9;
	}

	public String getParameter10() {
		return parameters[10];
	}

	public void setParameter10(String parameter10) {
		parameters[10] = parameter10;
	}

	public String getParameter11() {
		return parameters[11];
	}

	public void setParameter11(String parameter11) {
		parameters[11] = parameter11;
	}

	public String getParameter12() {
		return parameters[12];
	}

	public void setParameter12(String parameter12) {
		parameters[12] = parameter12;
	}

	/**
	 * The number in the method name and the index in the body must agree: a pair pointing at
	 * another pair's index would make two parameters share one element.
	 */
	public String getParameter13() {
		return parameters[13];
	}

	public void setParameter13(String parameter13) {
		parameters[13] = parameter13;
	}

	public String getParameter14() {
		return parameters[14];
	}

	public void setParameter14(String parameter14) {
		parameters[14] = parameter14;
	}

	public String getParameter15() {
		return parameters[15];
	}

	public void setParameter15(String parameter15) {
		parameters[15] = parameter15;
	}

	public String getParameter16() {
		return parameters[16];
	}

	public void setParameter16(String parameter16) {
		parameters[16] = parameter16;
	}

	public String getParameter17() {
		return parameters[17];
	}

	public void setParameter17(String parameter17) {
		parameters[17] = parameter17;
	}

	public String getParameter18() {
		return parameters[18];
	}

	/**
	 * Setting one parameter leaves every other element untouched, so parameters may be set in any
	 * order.
	 */
	public void setParameter18(String parameter18) {
		parameters[18] = parameter18;
	}

	public String getParameter19() {
		return parameters[19];
	}

	public void setParameter19(String parameter19) {
		parameters[19] = parameter19;
	}

	public String getParameter20() {
		return parameters[20];
	}

	public void setParameter20(String parameter20) {
		parameters[20] = parameter20;
	}

	public String getParameter21() {
		return parameters[21];
	}

	public void setParameter21(String parameter21) {
		parameters[21] = parameter21;
	}

	public String getParameter22() {
		return parameters[22];
	}

	public void setParameter22(String parameter22) {
		parameters[22] = parameter22;
	}

	public String getParameter23() {
		return parameters[23];
	}

	public void setParameter23(String parameter23) {
		parameters[23] = parameter23;
	}

	public String getParameter24() {
		return parameters[24];
	}

	public void setParameter24(String parameter24) {
		parameters[24] = parameter24;
	}

	/**
	 * Returns the same String instance the setter stored; since String is immutable, the caller
	 * cannot change the held value through it.
	 */
	public String getParameter25() {
		return parameters[25];
	}

	public void setParameter25(String parameter25) {
		parameters[25] = parameter25;
	}

	public String getParameter26() {
		return parameters[26];
	}

	public void setParameter26(String parameter26) {
		parameters[26] = parameter26;
	}

	public String getParameter27() {
		return parameters[27];
	}

	public void setParameter27(String parameter27) {
		parameters[27] = parameter27;
	}

	public String getParameter28() {
		return parameters[28];
	}

	public void setParameter28(String parameter28) {
		parameters[28] = parameter28;
	}

	public String getParameter29() {
		return parameters[29];
	}

	public void setParameter29(String parameter29) {
		parameters[29] = parameter29;
	}

	public String getParameter30() {
		return parameters[30];
	}

	/**
	 * Values are held only as text, so any number or date has to be formatted into a String before
	 * it is stored here.
	 */
	public void setParameter30(String parameter30) {
		parameters[30] = parameter30;
	}

	public String getParameter31() {
		return parameters[31];
	}

	public void setParameter31(String parameter31) {
		parameters[31] = parameter31;
	}

	public String getParameter32() {
		return parameters[32];
	}

	public void setParameter32(String parameter32) {
		parameters[32] = parameter32;
	}

	public String getParameter33() {
		return parameters[33];
	}

	public void setParameter33(String parameter33) {
		parameters[33] = parameter33;
	}

	public String getParameter34() {
		return parameters[34];
	}

	public void setParameter34(String parameter34) {
		parameters[34] = parameter34;
	}

	public String getParameter35() {
		return parameters[35];
	}

	public void setParameter35(String parameter35) {
		parameters[35] = parameter35;
	}

	public String getParameter36() {
		return parameters[36];
	}

	public void setParameter36(String parameter36) {
		parameters[36] = parameter36;
	}

	public String getParameter37() {
		return parameters[37];
	}

	public void setParameter37(String parameter37) {
		parameters[37] = parameter37;
	}

	/**
	 * Each index is a fixed constant, so no accessor can go outside the array's bounds, whatever
	 * value the caller passes.
	 */
	public String getParameter38() {
		return parameters[38];
	}

	public void setParameter38(String parameter38) {
		parameters[38] = parameter38;
	}

	public String getParameter39() {
		return parameters[39];
	}

	public void setParameter39(String parameter39) {
		parameters[39] = parameter39;
	}

	public String getParameter40() {
		return parameters[40];
	}

	public void setParameter40(String parameter40) {
		parameters[40] = parameter40;
	}

	public String getParameter41() {
		return parameters[41];
	}

	public void setParameter41(String parameter41) {
		parameters[41] = parameter41;
	}

	public String getParameter42() {
		return parameters[42];
	}

	public void setParameter42(String parameter42) {
		parameters[42] = parameter42;
	}

	public String getParameter43() {
		return parameters[43];
	}

	/**
	 * The array reference is final but its elements are not; setters change values in the same
	 * array for the life of the instance.
	 */
	public void setParameter43(String parameter43) {
		parameters[43] = parameter43;
	}

	public String getParameter44() {
		return parameters[44];
	}

	public void setParameter44(String parameter44) {
		parameters[44] = parameter44;
	}

	public String getParameter45() {
		return parameters[45];
	}

	public void setParameter45(String parameter45) {
		parameters[45] = parameter45;
	}

	public String getParameter46() {
		return parameters[46];
	}

	public void setParameter46(String parameter46) {
		parameters[46] = parameter46;
	}

	public String getParameter47() {
		return parameters[47];
	}

	public void setParameter47(String parameter47) {
		parameters[47] = parameter47;
	}

	public String getParameter48() {
		return parameters[48];
	}

	public void setParameter48(String parameter48) {
		parameters[48] = parameter48;
	}

	public String getParameter49() {
		return parameters[49];
	}

	public void setParameter49(String parameter49) {
		parameters[49] = parameter49;
	}

	public String getParameter50() {
		return parameters[50];
	}

	public void setParameter50(String parameter50) {
		parameters[50] = parameter50;
	}

	/**
	 * A getter for a parameter that was never set returns null, not "", so code that concatenates
	 * or measures the value must allow for null.
	 */
	public String getParameter51() {
		return parameters[51];
	}

	public void setParameter51(String parameter51) {
		parameters[51] = parameter51;
	}

	public String getParameter52() {
		return parameters[52];
	}

	public void setParameter52(String parameter52) {
		parameters[52] = parameter52;
	}

	public String getParameter53() {
		return parameters[53];
	}

	public void setParameter53(String parameter53) {
		parameters[53] = parameter53;
	}

	public String getParameter54() {
		return parameters[54];
	}

	public void setParameter54(String parameter54) {
		parameters[54] = parameter54;
	}

	public String getParameter55() {
		return parameters[55];
	}

	public void setParameter55(String parameter55) {
		parameters[55] = parameter55;
	}

	public String getParameter56() {
		return parameters[56];
	}

	public void setParameter56(String parameter56) {
		parameters[56] = parameter56;
	}

	public String getParameter57() {
		return parameters[57];
	}

	public void setParameter57(String parameter57) {
		parameters[57] = parameter57;
	}

	public String getParameter58() {
		return parameters[58];
	}

	/**
	 * The Porsche holder inherits this accessor and all the others unchanged, so both quotations
	 * use the same index for the same parameter number.
	 */
	public void setParameter58(String parameter58) {
		parameters[58] = parameter58;
	}

	public String getParameter59() {
		return parameters[59];
	}

	public void setParameter59(String parameter59) {
		parameters[59] = parameter59;
	}

	public String getParameter60() {
		return parameters[60];
	}

	public void setParameter60(String parameter60) {
		parameters[60] = parameter60;
	}

	public String getParameter61() {
		return parameters[61];
	}

	public void setParameter61(String parameter61) {
		parameters[61] = parameter61;
	}

	public String getParameter62() {
		return parameters[62];
	}

	public void setParameter62(String parameter62) {
		parameters[62] = parameter62;
	}

	public String getParameter63() {
		return parameters[63];
	}

	public void setParameter63(String parameter63) {
		parameters[63] = parameter63;
	}

	public String getParameter64() {
		return parameters[64];
	}

	public void setParameter64(String parameter64) {
		parameters[64] = parameter64;
	}

	public String getParameter65() {
		return parameters[65];
	}

	public void setParameter65(String parameter65) {
		parameters[65] = parameter65;
	}

	public String getParameter66() {
		return parameters[66];
	}

	public void setParameter66(String parameter66) {
		parameters[66] = parameter66;
	}

	/**
	 * Nothing here resets the array, so a holder reused for a second quotation keeps any value the
	 * second filling does not overwrite.
	 */
	public String getParameter67() {
		return parameters[67];
	}

	public void setParameter67(String parameter67) {
		parameters[67] = parameter67;
	}

	public String getParameter68() {
		return parameters[68];
	}

	public void setParameter68(String parameter68) {
		parameters[68] = parameter68;
	}

	public String getParameter69() {
		return parameters[69];
	}

	public void setParameter69(String parameter69) {
		parameters[69] = parameter69;
	}

	public String getParameter70() {
		return parameters[70];
	}

	public void setParameter70(String parameter70) {
		parameters[70] = parameter70;
	}

	public String getParameter71() {
		return parameters[71];
	}

	public void setParameter71(String parameter71) {
		parameters[71] = parameter71;
	}

	public String getParameter72() {
		return parameters[72];
	}

	public void setParameter72(String parameter72) {
		parameters[72] = parameter72;
	}

	/**
	 * Index 73 is the last before the gap: the next pair uses index 75, so no method reads or
	 * writes index 74.
	 */
	public String getParameter73() {
		return parameters[73];
	}

	public void setParameter73(String parameter73) {
		parameters[73] = parameter73;
	}

	/**
	 * The numbering resumes at 75 with parameter number still equal to the index; nothing is
	 * shifted down to cover the gap.
	 */
	public String getParameter75() {
		return parameters[75];
	}

	public void setParameter75(String parameter75) {
		parameters[75] = parameter75;
	}

	public String getParameter76() {
		return parameters[76];
	}

	public void setParameter76(String parameter76) {
		parameters[76] = parameter76;
	}

	public String getParameter77() {
		return parameters[77];
	}

	public void setParameter77(String parameter77) {
		parameters[77] = parameter77;
	}

	public String getParameter78() {
		return parameters[78];
	}

	public void setParameter78(String parameter78) {
		parameters[78] = parameter78;
	}

	public String getParameter79() {
		return parameters[79];
	}

	public void setParameter79(String parameter79) {
		parameters[79] = parameter79;
	}

	/**
	 * Index 80 is the last element of the 81-element array, so this pair uses the highest index
	 * the array has.
	 */
	public String getParameter80() {
		return parameters[80];
	}

	/**
	 * Like every setter, this one stores the argument at its fixed index and returns nothing, so
	 * the caller gets no sign of whether the value was blank.
	 */
	public void setParameter80(String parameter80) {
		parameters[80] = parameter80;
	}
}
