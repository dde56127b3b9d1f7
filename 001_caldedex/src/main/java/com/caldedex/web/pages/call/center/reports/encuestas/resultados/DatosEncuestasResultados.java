package com.caldedex.web.pages.call.center.reports.encuestas.resultados;

/**
 * The texts that the survey results PDF prints, by template parameter number (parameter1 ... parameter12);
 * ResultadosReports hands each value to the template parameter of the same number.
 */
public class DatosEncuestasResultados {

	/**
	 * The array has 13 slots so that each index equals its parameter number: slot 0 is never used,
	 * and setParameter5("x") stores into parameters[5].
	 */
	private final String[] parameters = new String[13];

	/**
	 * A getter returns null for any parameter that was never set.
	 */
	public String getParameter1() {
		return parameters[1];
	}

	/**
	 * Setting a parameter again overwrites the earlier value.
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

	/**
	 * Parameter 12 uses the array's last slot, index 12 of a length of 13; adding a thirteenth
	 * parameter needs a larger array.
	 */
	public void setParameter12(String parameter12) {
		parameters[12] = parameter12;
	}
}
