/*
 * Carries one service message both ways: parse fills the sender fields, status and tables from a
 * received XML text, and getXML rebuilds the service element's children from those fields and
 * writes them out. Both directions use the same tag names, so text written by getXML parses back
 * into the same values. Tables live in their own list and are only placed under a tables element
 * when the XML is written.
 */
package com.caldedex.web.common.xml.services;

import com.caldedex.web.common.xml.XMLParser;
import com.caldedex.web.common.xml.XMLStatus;
import com.caldedex.web.common.xml.XMLTag;
import com.caldedex.web.common.xml.constants.StateConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A request or answer of the XML services: who sends it (interface, brand, dealer, registry id,
 * e-mail, pool and the password that signs it), its status and its tables.
 */
public class XMLService extends XMLParser implements StateConstants {

	private String idInterface = "";
	private String idMarca = "";
	private String idDistribuidor = "";
	private String registryId = "";
	private String password = "";
	private String eMail = "";
	private String poolname = "";
	private XMLStatus status = new XMLStatus("", StateType.Correct, true);
	private final List<XMLServiceTable> tables = new ArrayList<XMLServiceTable>();

	public XMLService() {
		super("service");
	}

	public XMLServiceTable addTable(String name) {
		XMLServiceTable table = new XMLServiceTable(name);
		tables.add(table);
		return table;
	}

	public XMLServiceTable getTable(int index) {
		return tables.get(index);
	}

	public int getTableCount() {
		return tables.size();
	}

	public XMLStatus getStatus() {
		return status;
	}

	/** Reads a service from its XML text (as getXML writes it); a text that is not well formed gives an Incorrect status. */
	@Override
	public boolean parse(String xml) {
		// Tables are dropped before parsing, so a failed parse leaves none, while the sender
		// fields keep their previous values.
		tables.clear();
		if (xml == null || !super.parse(xml)) {
			status = new XMLStatus("XML mal formado, error al procesar la peticion.", StateType.Incorrect, true);
			return false;
		}
		// Each value is the text of the first element with that name, looking at the root's direct
		// children before any deeper one; a missing tag gives an empty string.
		idInterface = value("idinterface");
		idMarca = value("idmarca");
		idDistribuidor = value("iddistribuidor");
		registryId = value("registryid");
		password = value("password");
		eMail = value("email");
		poolname = value("poolname");
		Element statusNode = (Element) getNode(main, "status", null, null);
		if (statusNode != null) {
			// The state number only chooses between two states: Incorrect when it equals
			// Incorrect's value, Correct otherwise; a missing or non-numeric state reads as 0
			// before that comparison.
			status = new XMLStatus(getNodeContent(statusNode, "message"), getNodeIntContent(statusNode, "state") == StateType.Incorrect.getValue() ? StateType.Incorrect : StateType.Correct, true);
		}
		// Every element named table anywhere under the root is read, including those nested in the
		// tables wrapper that getXML writes.
		NodeList list = getNodeCollection(main, "table");
		if (list != null) {
			for (int i = 0; i < list.getLength(); i++) {
				XMLServiceTable table = new XMLServiceTable();
				table.parse(list.item(i));
				tables.add(table);
			}
		}
		return true;
	}

	private String value(String tag) {
		String text = getNodeContent(main, tag);
		return text == null ? "" : text;
	}

	@Override
	public String getXML() {
		// Children are cleared first so that repeated calls don't append the fields twice.
		clean();
		add(new XMLTag("idinterface", null, null, idInterface));
		add(new XMLTag("idmarca", null, null, idMarca));
		add(new XMLTag("iddistribuidor", null, null, idDistribuidor));
		add(new XMLTag("registryid", null, null, registryId));
		add(new XMLTag("password", null, null, password));
		add(new XMLTag("email", null, null, eMail));
		add(new XMLTag("poolname", null, null, poolname));
		// The status object itself is added, so changes made through getStatus show up in the next
		// XML.
		add(status);
		XMLTag list = add(new XMLTag("tables"));
		for (XMLServiceTable table : tables) {
			list.add(table);
		}
		return super.getXML();
	}

	public String getIdInterface() {
		return idInterface;
	}

	public void setIdInterface(String idInterface) {
		this.idInterface = idInterface;
	}

	public String getIdMarca() {
		return idMarca;
	}

	public void setIdMarca(String idMarca) {
		this.idMarca = idMarca;
	}

	public String getIdDistribuidor() {
		return idDistribuidor;
	}

	public void setIdDistribuidor(String idDistribuidor) {
		this.idDistribuidor = idDistribuidor;
	}

	public String getRegistryId() {
		return registryId;
	}

	public void setRegistryId(String registryId) {
		this.registryId = registryId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String geteMail() {
		return eMail;
	}

	public void seteMail(String eMail) {
		this.eMail = eMail;
	}

	public String getPoolname() {
		return poolname;
	}

	public void setPoolname(String poolname) {
		this.poolname = poolname;
	}
}
