/*
 * Builds a Swing form for network settings covering addressing, proxy, wireless name and security.
 * When Save is pressed it checks the name, address and proxy fields and writes the flagged
 * settings as XML to a file. Every setting is addressed by its VariableType ordinal, which indexes
 * the parallel label, text field, flag and value arrays and becomes the id attribute in the
 * output. The three combo-box handlers switch related fields between editable and read-only and
 * set their flags in the same step, so those flags decide which items writeDataToFile, through
 * LoadVariableString, puts in the file. The constructor lays everything out on one GridBagLayout
 * with a shared constraints object, then runs each handler once so the initial state matches the
 * default selections.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements ActionListener only for Enter in the free text field; the combo boxes and the Save
 * button use their own anonymous listeners.
 */
public class NetworkSetup extends JPanel implements ActionListener{
	protected JTextField textField;
	protected JTextArea textArea;
	protected JButton btnXML;
	private final static String newline = "\n";
	
	/**
	 * Shared by every add call in the constructor; GridBagLayout copies the constraints when a
	 * component is added, so later changes to gridx, gridy, insets or gridwidth affect only
	 * components added afterwards.
	 */
	protected GridBagConstraints c = new GridBagConstraints();
	               
	/**
	 * Must equal the number of VariableType constants, since the constructor and writeDataToFile
	 * look up VariableType.values()[i] for every i below this count; field initializers run in
	 * order, so the arrays below get this size.
	 */
	protected int nrOfVariables = 18;
	/**
	 * Per-ordinal flag for whether writeDataToFile emits that setting; the combo handlers change
	 * it together with the field's editability.
	 */
	protected boolean[] itemEnabledList = new boolean[nrOfVariables];
	protected JLabel[] labelList = new JLabel[nrOfVariables];
	/**
	 * Filled in writeDataToFile, indexed by ordinal; entries for settings not written keep an
	 * earlier save's value, or null.
	 */
	protected String[] textNodeList = new String[nrOfVariables];
	protected JTextField[] textFieldList = new JTextField[nrOfVariables];
	/**
	 * Six slots addressed through the box index constants below, not by ordinal.
	 */
	protected JComboBox[] comboBoxList = new JComboBox[6];
	protected JPasswordField[] passwordFieldList = new JPasswordField[2];
	
	protected static int fieldWidth = 15;
	
	//ListOfIndex
	protected static int gridPosButtonColumn = 0; //The save button ends up in the leftmost grid
	protected static int gridPosLeftColumn = 1; //The left column of labels and fields
	protected static int gridPosRightColumn = 2; //The right column of labels and fields
	protected static int gridPosFirstBoxTop = 0; //The row on top of the first box
	protected static int gridPosSecondBoxTop = 11; //The row on top of the second box
	protected static int gridPosThirdBoxTop = 16; //The row on top of the third box
	/**
	 * Each box stacks label-above-control pairs, two rows per setting; the right column of the
	 * first box has five pairs on rows 0 to 9, so this line sits at row 10 and the second box
	 * starts at 11.
	 */
	protected static int gridPosFirstLine = 10; //The row of the first separator line
	/**
	 * The second box has two pairs per column, on rows 11 to 14, which puts this line at 15 and
	 * the third box at 16.
	 */
	protected static int gridPosSecondLine = 15; //The row of the second separator line
	/**
	 * Positions in comboBoxList, independent of VariableType ordinals: for example, the Security
	 * combo is slot 1 while Security's ordinal is 11.
	 */
	protected static int dhcpBoxIndex = 0;
	protected static int securityBoxIndex = 1;
	protected static int ibssBoxIndex = 2;
	protected static int cipherBoxIndex = 3;
	protected static int authenBoxIndex = 4;
	protected static int proxyBoxIndex = 5;
	protected static int wepPassIndex = 0;
	protected static int wpaPassIndex = 1;
	
	/**
	 * Relative path, so the file lands in the process working directory; the content written is
	 * XML despite the extension.
	 */
	protected static String filepath = "NetworkSettings.txt";

	public NetworkSetup() {
		// The panel's own layout is a GridBagLayout, which every add call below relies on to
		// honour the constraints in c.
		super(new GridBagLayout());

		//Initialize the text field and labels
		for(int i = 0; i < nrOfVariables; i++){
			// This clears every flag before the defaults below are applied.
			itemEnabledList[i] = false;
			// Label text is the enum constant's name, for example IP_Mask.
			labelList[i] = new JLabel(VariableType.values()[i].toString());
			// A text field is made for every ordinal, including settings whose values come from
			// combo boxes or password fields; those extra fields still receive setEditable calls
			// from the handlers.
			textFieldList[i] = new JTextField(fieldWidth);
		}
			
		btnXML = new JButton("Save");
		textField = new JTextField(fieldWidth);
		// Pressing Enter in this field calls this panel's actionPerformed.
		textField.addActionListener(this);
		textArea = new JTextArea(5, fieldWidth);
		textArea.setEditable(false);
		
		//Initialize the combo boxes
		String[] dhcpStringList = { "Disabled", "Enabled" };
		comboBoxList[dhcpBoxIndex] = new JComboBox<String>(dhcpStringList);
		// Index 1 (Enabled) is selected before the listener is attached below, so DHCPChanged does
		// not fire here; the handler calls at the end of the constructor bring the fields into
		// line.
		comboBoxList[dhcpBoxIndex].setSelectedIndex(1);
		
		String[] securityStringList = { "None", "WEP", "WPA", "WPA2" };
		comboBoxList[securityBoxIndex] = new JComboBox<String>(securityStringList);
		
		String[] ibssStringList = { "False", "True" };
		comboBoxList[ibssBoxIndex] = new JComboBox<String>(ibssStringList);
	
		String[] cipherStringList = { "AES", "TKIP" };
		comboBoxList[cipherBoxIndex] = new JComboBox<String>(cipherStringList);
		// Index 1 makes TKIP the default cipher.
		comboBoxList[cipherBoxIndex].setSelectedIndex(1);
		
		String[] authenStringList = { "Shared", "Open" };
		comboBoxList[authenBoxIndex] = new JComboBox<String>(authenStringList);
		
		String[] proxyStringList = { "Disabled", "Enabled" };
		comboBoxList[proxyBoxIndex] = new JComboBox<String>(proxyStringList);
		
		// Handlers are attached only to the DHCP, security and proxy boxes; the IBSS, cipher and
		// authentication boxes matter only when a save reads their index.
		comboBoxList[dhcpBoxIndex].addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(java.awt.event.ActionEvent e) {
		    	NetworkSetup.this.DHCPChanged();
		    }
		});
		
		comboBoxList[securityBoxIndex].addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(java.awt.event.ActionEvent e) {
		    	NetworkSetup.this.SecurityChanged();
		    }
		});
		
		comboBoxList[proxyBoxIndex].addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(java.awt.event.ActionEvent e) {
		    	NetworkSetup.this.ProxyChanged();
		    }
		});
		
		//Initialize the password fields
		passwordFieldList[wepPassIndex] = new JPasswordField();
		passwordFieldList[wpaPassIndex] = new JPasswordField();
		
		btnXML.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(java.awt.event.ActionEvent e) {
		    	NetworkSetup.this.savePressed();
		    }
		});
		
		//Initialize list with all variables that should be sent by default
		itemEnabledList[VariableType.DHCP.ordinal()] = true;
		itemEnabledList[VariableType.DeviceName.ordinal()] = true;
		itemEnabledList[VariableType.SSID.ordinal()] = true;
		itemEnabledList[VariableType.Security.ordinal()] = true;
		itemEnabledList[VariableType.IBSS.ordinal()] = true;
		
		
		int xPos;
		int yPos;
		
		// NORTHWEST and BOTH apply to the save column and the left half of the first box.
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.ipadx = 0;
		c.ipady = 0;
		
		//Add the save button
		//Add the label
		xPos = gridPosButtonColumn;
		yPos = gridPosFirstBoxTop;
		JLabel lblXML = new JLabel("Save settings");
		c.gridx = xPos;
		// yPos++ uses the row and then advances it, so each label sits one row above its control.
		c.gridy = yPos++;
		add(lblXML, c);
		c.gridy = yPos++;
		add(btnXML, c);

		//Add the first box of labels and textFields to the left to right grid, DHCP, Gateway, DNS1, Proxy
		xPos = gridPosLeftColumn;
		yPos = gridPosFirstBoxTop;
		c.gridx = xPos;
		c.gridy = yPos++;
		add(labelList[VariableType.DHCP.ordinal()], c);
		c.gridy = yPos++;
		add(comboBoxList[dhcpBoxIndex], c);
		c.gridx = xPos; 
		c.gridy = yPos++;
		add(labelList[VariableType.Gateway.ordinal()], c);
		c.gridy = yPos++;
		add(textFieldList[VariableType.Gateway.ordinal()], c);
		c.gridx = xPos;
		c.gridy = yPos++; 
		add(labelList[VariableType.DNS1.ordinal()], c);
		c.gridy = yPos++;
		add(textFieldList[VariableType.DNS1.ordinal()], c);
		c.gridx = xPos; 
		c.gridy = yPos++; 
		add(labelList[VariableType.Proxy.ordinal()], c);
		c.gridy = yPos++;
		add(comboBoxList[proxyBoxIndex], c);
		
		//Add the first box of labels and textFields to the center to right grid, IP, Mask, DNS2, ProxyServer, ProxyPort
		xPos = gridPosRightColumn;
		yPos = gridPosFirstBoxTop;
		// Fill switches to HORIZONTAL here and is not set back, so every component added after
		// this point, in both columns, stretches only sideways.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = xPos;
		c.gridy = yPos++;
		add(labelList[VariableType.IP.ordinal()], c);
		c.gridy = yPos++;
		add(textFieldList[VariableType.IP.ordinal()], c);
		c.gridx = xPos; 
		c.gridy = yPos++; 
		add(labelList[VariableType.IP_Mask.ordinal()], c);
		c.gridy = yPos++; 
		add(textFieldList[VariableType.IP_Mask.ordinal()], c);
		c.gridx = xPos; 
		c.gridy = yPos++; 
		add(labelList[VariableType.DNS2.ordinal()], c);
		c.gridy = yPos++;
		add(textFieldList[VariableType.DNS2.ordinal()], c);
		c.gridx = xPos; 
		c.gridy = yPos++; 
		add(labelList[VariableType.ProxyServer.ordinal()], c);
		c.gridy = yPos++;
		add(textFieldList[VariableType.ProxyServer.ordinal()], c);
		c.gridx = xPos;
		c.gridy = yPos++;
		add(labelList[VariableType.ProxyPort.ordinal()], c);
		c.gridy = yPos++;
		add(textFieldList[VariableType.ProxyPort.ordinal()], c);
		
		JSeparator lineSeperator = new JSeparator();
		yPos = gridPosFirstLine;
		xPos = gridPosLeftColumn;
		c.anchor = GridBagConstraints.CENTER;
		// Insets of 10 above and 5 below space the line from the boxes; gridwidth 2 spans both
		// setting columns, starting at column 1.
		c.insets = new Insets(10,0,5,0);
	    c.gridx = xPos;
	    c.gridy = yPos;
		c.gridwidth = 2; 
		add(lineSeperator, c);
	    // Restoring anchor, insets and width is needed because c is reused; without it, the next
	    // labels would be centred, padded and two cells wide.
	    c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0,0,0,0);
		c.gridwidth = 1; 
		
		//Add the second box of labels and textFields to the left to right grid, DeviceName, Security
		xPos = gridPosLeftColumn;
		yPos = gridPosSecondBoxTop;
		c.gridx = xPos;
		c.gridy = yPos++; 
		add(labelList[VariableType.DeviceName.ordinal()], c);
		c.gridy = yPos++; 
		add(textFieldList[VariableType.DeviceName.ordinal()], c);
		c.gridx = xPos; 
		c.gridy = yPos++; 
		add(labelList[VariableType.Security.ordinal()], c);
		c.gridy = yPos++;
		add(comboBoxList[securityBoxIndex], c);
		
		//Add the second box of labels and textFields to the center to right grid, SSID, IBSS
		xPos = gridPosRightColumn;
		yPos = gridPosSecondBoxTop;
		c.gridx = xPos;
		c.gridy = yPos++; 
		add(labelList[VariableType.SSID.ordinal()], c);
		c.gridy = yPos++; 
		add(textFieldList[VariableType.SSID.ordinal()], c);
		c.gridx = xPos; 
		c.gridy = yPos++; 
		add(labelList[VariableType.IBSS.ordinal()], c);
		c.gridy = yPos++; 
		add(comboBoxList[ibssBoxIndex], c);
		
		lineSeperator = new JSeparator();
		yPos = gridPosSecondLine;
		xPos = gridPosLeftColumn;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(10,0,5,0);
	    c.gridx = xPos;
	    c.gridy = yPos;
		c.gridwidth = 2; 
		add(lineSeperator, c);
	    c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0,0,0,0);
		c.gridwidth = 1; 
		
		//Add the third box of labels and textFields to the left to right grid, WEP Authentication, WEP Key
		xPos = gridPosLeftColumn;
		yPos = gridPosThirdBoxTop;
		c.gridx = xPos;
		c.gridy = yPos++; 
		add(labelList[VariableType.WEPAuthen.ordinal()], c);
		c.gridy = yPos++;
		add(comboBoxList[authenBoxIndex], c);
		c.gridx = xPos;
		c.gridy = yPos++; 
		add(labelList[VariableType.WEPKey.ordinal()], c);
		c.gridy = yPos++; 
		add(passwordFieldList[wepPassIndex], c);

		//Add the third box of labels and textFields to the center to right grid, Cipher, WPA Passphrase
		xPos = gridPosRightColumn;
		yPos = gridPosThirdBoxTop;
		c.gridx = xPos;
		c.gridy = yPos++; 
		add(labelList[VariableType.WPACipher.ordinal()], c);
		c.gridy = yPos++;
		add(comboBoxList[cipherBoxIndex], c);
		c.gridx = xPos;
		c.gridy = yPos++; 
		add(labelList[VariableType.WPAPassphrase.ordinal()], c);
		c.gridy = yPos++; 
		add(passwordFieldList[wpaPassIndex], c);
		
		//Add the text field and the text area below the third box, across both columns
		xPos = gridPosLeftColumn;
		// yPos still holds the row after the right column of the third box, 16 plus four gives 20,
		// so the text field goes on row 20 and the scroll pane on row 21.
		c.gridx = xPos;
		c.gridy = yPos++;
		c.gridwidth = 2;
		add(textField, c);
		c.gridy = yPos++;
		add(new JScrollPane(textArea), c);
		c.gridwidth = 1;
		
		// Running the three handlers once syncs editability and flags with the defaults: DHCP
		// Enabled makes the five address fields read-only and unflagged, proxy Disabled does the
		// same for server and port, and security None turns off every WEP and WPA item.
		this.ProxyChanged();
		this.DHCPChanged();
		this.SecurityChanged();
	}

	/**
	 * Echoes the typed line and the event's parameter string into the read-only area, then selects
	 * the field's text so the next typing replaces it.
	 */
	public void actionPerformed(ActionEvent evt) {
		String text = textField.getText();
		textArea.append(text + newline);
		textArea.append("Sam: ");
		textArea.append(evt.paramString() + newline);
		textField.selectAll();

		// Make sure the new text is visible, even if there was a selection in the text area.
		textArea.setCaretPosition(textArea.getDocument().getLength());
	}

	// ******************************************************************
	// The save button is pressed
	// ******************************************************************
	public void savePressed() {
		//Make sure that all fields contain allowed characters
		if(!isTextFormatValid(textFieldList[VariableType.DeviceName.ordinal()].getText(), StringDecodeType.NetworkName, "Device Name")){
			// Each check shows its own dialog on failure, so returning stops at the first bad
			// field and nothing is written.
			return;
		}
		if(!isTextFormatValid(textFieldList[VariableType.SSID.ordinal()].getText(), StringDecodeType.NetworkName, "SSID")){
			return;
		}
		// Index 0 is Disabled, so a fixed address is needed: IP, mask and gateway are required,
		// while DNS1 and DNS2 are optional and checked only when non-empty.
		if(comboBoxList[dhcpBoxIndex].getSelectedIndex() == 0){
			if(!isTextFormatValid(textFieldList[VariableType.IP.ordinal()].getText(), StringDecodeType.IP, "IP")){
				return;
			}
			if(!isTextFormatValid(textFieldList[VariableType.IP_Mask.ordinal()].getText(), StringDecodeType.IP, "IP_Mask")){
				return;
			}
			if(!isTextFormatValid(textFieldList[VariableType.Gateway.ordinal()].getText(), StringDecodeType.IP, "Gateway")){
				return;
			}
			if(!textFieldList[VariableType.DNS1.ordinal()].getText().isEmpty()){
				// The NetworkName rule rejects only control characters, so any printable text
				// passes here.
				if(!isTextFormatValid(textFieldList[VariableType.DNS1.ordinal()].getText(), StringDecodeType.NetworkName, "DNS1")){
					return;
				}
			}
			if(!textFieldList[VariableType.DNS2.ordinal()].getText().isEmpty()){
				if(!isTextFormatValid(textFieldList[VariableType.DNS2.ordinal()].getText(), StringDecodeType.NetworkName, "DNS2")){
					return;
				}
			}
		}
		// Index 1 is Enabled, which makes server and port required.
		if(comboBoxList[proxyBoxIndex].getSelectedIndex() == 1){
			if(!isTextFormatValid(textFieldList[VariableType.ProxyServer.ordinal()].getText(), StringDecodeType.NetworkName, "ProxyServer")){
				return;
			}
			if(!isTextFormatValid(textFieldList[VariableType.ProxyPort.ordinal()].getText(), StringDecodeType.Number, "ProxyPort")){
				return;
			}
		}
		// Reached only when every applicable check passed; the result of the write chooses the
		// message.
		if(writeDataToFile()){
			JOptionPane.showMessageDialog(this, "Settings stored successfully!");
		}else{
			JOptionPane.showMessageDialog(this, "There was an error writing to files");
		}
	}
	
	// ******************************************************************
	// Check so that all the fields hold appropriate types of letters
	// ******************************************************************
	public boolean isTextFormatValid(String value, StringDecodeType type, String id) {
		// Shows an error dialog naming the field by id on any failure, so callers only need the
		// boolean; null and empty values fail in every case.
		switch(type){
		case IP: //IP should be on the format XXX.XXX.XXX.XXX, where each XXX is a value between 0 and 255
			try {
				if((value != null) && !value.isEmpty()){
					// The -1 limit keeps trailing empty parts: 1.2.3.4. splits into five parts and
					// fails the count, and 1.2.3. gives four parts with an empty last one, which
					// parseInt rejects with NumberFormatException.
					String[] parts = value.split("\\.", -1);
					if (parts.length != 4) {
						JOptionPane.showMessageDialog(this, "Error: Field " + id +" is not on correct IP format.\r\n" +
								"Should be on the format: XXX.XXX.XXX.XXX, \r\n" +
								"where each XXX should be a number between 0 and 255.");
						return false;
					}
					for (String s : parts) {
				        int i = Integer.parseInt(s);
				        if (!s.matches("[0-9]+") || (i < 0) || (i > 255)) {
				        	JOptionPane.showMessageDialog(this, "Error: Field " + id +" is not on correct IP format.\r\n" +
								"Should be on the format: XXX.XXX.XXX.XXX, " +
				        		"where each XXX is a number between 0 and 255.");
				            return false;
				        }
				    }
					return true;
				}else{
					JOptionPane.showMessageDialog(this, "Error: Field " + id + " is empty");
					return false;
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this, "Error: Field " + id +" is not on correct IP format.\r\n" +
						"Should be on the format: XXX.XXX.XXX.XXX, " +
						"where each XXX is a number between 0 and 255.");
			    return false;
			}
		case NetworkName: //Network name should not contain any control characters
			if((value != null) && !value.isEmpty()){
				for(int i = 0; i < value.length(); i++){
				    // Rejects characters below 32, the ASCII control range such as a tab; every
				    // other char, including non-ASCII ones, is accepted.
				    if (value.charAt(i) < 32) {
				    	JOptionPane.showMessageDialog(this, "Error: Field " + id + " contains invalid char: " + value.charAt(i) + "\r\n");
				        return false;
				    }
				}
				return true;
			}else{
				JOptionPane.showMessageDialog(this, "Error: Field " + id  + " is empty");
				return false;
			}
		case Number: //The proxy port should be a number
			if((value != null) && !value.isEmpty()){
				for(int i = 0; i < value.length(); i++){
				    // 48 to 57 are the character codes of 0 to 9, so 8080 passes and 80a fails at
				    // the a; neither length nor value is limited.
				    if ((value.charAt(i) < 48) || (value.charAt(i) > 57)) {
				    	JOptionPane.showMessageDialog(this, "Error: Field " + id + " contains invalid char: " + value.charAt(i) + "\r\n" + id + " should be a number.");
				        return false;
				    }
				}
				return true;
			} else {
				JOptionPane.showMessageDialog(this, "Error: Field " + id + " is empty");
				return false;
			}
		}
		
		// Each case above returns, so this line is reached only if a StringDecodeType constant has
		// no case.
		return false;
	}
	
	// ******************************************************************
	// Write data to file
	// ******************************************************************
	public boolean writeDataToFile() {
		// Write to .XML
		// Start parsing data to xml

		DocumentBuilderFactory docFactory;
		DocumentBuilder docBuilder;
		
		try {
			// Any configuration or transform failure prints its stack trace and returns false,
			// which savePressed turns into the error dialog.
			docFactory = DocumentBuilderFactory.newInstance();
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			return false;
		}
		
		// Build the document from the objects given
		Element[] idItemList = new Element[nrOfVariables];
		Attr[] idAttributeList = new Attr[nrOfVariables];

		// Root element
		Document doc = docBuilder.newDocument();
		Element networkSettingsElement = doc.createElement("NetworkSettings");
		doc.appendChild(networkSettingsElement);

		// Items are emitted in ordinal order with the ordinal as id. With the defaults, a save
		// writes ids 0, 9, 10, 11 and 12: DHCP as 1, the device name, the SSID, Security as 0 and
		// IBSS as 0.
		for(int i = 0; i < nrOfVariables; i++){
			if(itemEnabledList[i]){
				// Add item
				idItemList[i] = doc.createElement("item");
				//Set id attributes
				idAttributeList[i] = doc.createAttribute("id");
				idAttributeList[i].setValue(Integer.toString(i));
				idItemList[i].setAttributeNode(idAttributeList[i]);
				
				textNodeList[i] = LoadVariableString(VariableType.values()[i]);
				// Add the text node to the item
				idItemList[i].appendChild(doc.createTextNode(textNodeList[i]));
				// Add the item to the root element
				networkSettingsElement.appendChild(idItemList[i]);
			}
		}

		// write the content into XML file
		Transformer transformer;
		try {
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			// A transformer made without a stylesheet copies the DOM to the output unchanged.
			transformer = transformerFactory.newTransformer();
		} catch (TransformerConfigurationException tce) {
			tce.printStackTrace();
			return false;
		}
		
		DOMSource source = new DOMSource(doc);
		// Each save replaces the whole file at filepath.
		StreamResult result = new StreamResult(new File(filepath));

		try {
			transformer.transform(source, result);
		} catch (TransformerException tfe) {
			tfe.printStackTrace();
			return false;
		}
		
		System.out.println("File saved!");
		return true;
	}

	// ******************************************************************
	// Actions for the DHCP ComboBox
	// ******************************************************************
	public void DHCPChanged() {
		System.out.println("DCHP Event!");
		System.out.println(comboBoxList[dhcpBoxIndex].getSelectedItem().toString());
		boolean newState;
		// Index 1 (Enabled) makes the static address fields read-only and drops them from the
		// output; index 0 makes them editable and written.
		if (comboBoxList[dhcpBoxIndex].getSelectedIndex() == 1) {
			newState = false;
			System.out.println("True!!");
		} else {
			newState = true;
			System.out.println("False!!");
		}
		// Editability and flag change together, so a field the user cannot edit is not saved.
		textFieldList[VariableType.Gateway.ordinal()].setEditable(newState);
		itemEnabledList[VariableType.Gateway.ordinal()] = newState;
		textFieldList[VariableType.IP.ordinal()].setEditable(newState);
		itemEnabledList[VariableType.IP.ordinal()] = newState;
		textFieldList[VariableType.IP_Mask.ordinal()].setEditable(newState);
		itemEnabledList[VariableType.IP_Mask.ordinal()] = newState;
		textFieldList[VariableType.DNS1.ordinal()].setEditable(newState);
		itemEnabledList[VariableType.DNS1.ordinal()] = newState;
		textFieldList[VariableType.DNS2.ordinal()].setEditable(newState);
		itemEnabledList[VariableType.DNS2.ordinal()] = newState;
	}

	// ******************************************************************
	// Actions for the Security ComboBox
	// ******************************************************************
	public void SecurityChanged() {
		boolean wepEnabled;
		boolean wpaEnabled;
		// Index 1 is WEP and 0 is None; WPA and WPA2, at 2 and 3, both take the else branch, and
		// the choice between them survives only as the saved Security index.
		if(comboBoxList[securityBoxIndex].getSelectedIndex() == 1){
			System.out.println("WEP!!");
			wepEnabled = true;
			wpaEnabled = false;
		}
		else if(comboBoxList[securityBoxIndex].getSelectedIndex() == 0){
			System.out.println("None!!");
			wepEnabled = false;
			wpaEnabled = false;
		}
		else{
			System.out.println("WPA!!");
			wepEnabled = false;
			wpaEnabled = true;
		}
		
		//WPA
		textFieldList[VariableType.WPACipher.ordinal()].setEditable(wpaEnabled);
		// Combo boxes are enabled or disabled while password fields toggle editability; both are
		// kept in step with the flags.
		comboBoxList[cipherBoxIndex].setEnabled(wpaEnabled);
		itemEnabledList[VariableType.WPACipher.ordinal()] = wpaEnabled;
		itemEnabledList[VariableType.WPAPassphrase.ordinal()] = wpaEnabled;
		passwordFieldList[wpaPassIndex].setEditable(wpaEnabled);

		//WEP
		textFieldList[VariableType.WEPAuthen.ordinal()].setEditable(wepEnabled);
		comboBoxList[authenBoxIndex].setEnabled(wepEnabled);
		itemEnabledList[VariableType.WEPAuthen.ordinal()] = wepEnabled;
		passwordFieldList[wepPassIndex].setEditable(wepEnabled);
		itemEnabledList[VariableType.WEPKey.ordinal()] = wepEnabled;
		// WEPKeyIndex has no control added to the panel; its flag follows WEP and its saved value
		// is fixed in LoadVariableString.
		textFieldList[VariableType.WEPKeyIndex.ordinal()].setEditable(wepEnabled);
		itemEnabledList[VariableType.WEPKeyIndex.ordinal()] = wepEnabled;
		
	}

	// ******************************************************************
	// Actions for the Proxy ComboBox
	// ******************************************************************
	public void ProxyChanged() {
		boolean proxyEnabled;
		// Only server and port follow this selection; the Proxy flag itself is left as it is.
		if(comboBoxList[proxyBoxIndex].getSelectedIndex() == 0){
			proxyEnabled = false;
		}
		else{
			proxyEnabled = true;
		}
		textFieldList[VariableType.ProxyPort.ordinal()].setEditable(proxyEnabled);
		itemEnabledList[VariableType.ProxyPort.ordinal()] = proxyEnabled;
		textFieldList[VariableType.ProxyServer.ordinal()].setEditable(proxyEnabled);
		itemEnabledList[VariableType.ProxyServer.ordinal()] = proxyEnabled;
		
	}
	
	public String LoadVariableString(VariableType variableType)
	{
		// Combo settings are saved as the selected position, not the label: Security WPA2 gives 3
		// and cipher TKIP gives 1, so a reader must share the option order set in the constructor.
		String value = "";		
		switch(variableType){
				case DHCP: 
					value = Integer.toString(comboBoxList[dhcpBoxIndex].getSelectedIndex()); 
					break;
				case Proxy:
					value = Integer.toString(comboBoxList[proxyBoxIndex].getSelectedIndex()); 
					break;
				case Security: 
					value = Integer.toString(comboBoxList[securityBoxIndex].getSelectedIndex()); 
					break;
				case IBSS: 
					value = Integer.toString(comboBoxList[ibssBoxIndex].getSelectedIndex()); 
					break;
				case WPACipher: 
					value = Integer.toString(comboBoxList[cipherBoxIndex].getSelectedIndex()); 
					break;
				// The password char array is turned into a String holding the same characters.
				case WPAPassphrase: value = new String(passwordFieldList[wpaPassIndex].getPassword()); break;
				case WEPAuthen: value = Integer.toString(comboBoxList[authenBoxIndex].getSelectedIndex()); break;
				// The key index is always written as 1, whatever the user enters.
				case WEPKeyIndex: value = "1"; break;
				case WEPKey: value = new String(passwordFieldList[wepPassIndex].getPassword()); break;
				// Covers the nine plain text settings: IP, IP_Mask, Gateway, ProxyServer,
				// ProxyPort, DNS1, DNS2, DeviceName and SSID.
				default:
					value = textFieldList[variableType.ordinal()].getText();
					break;
			}
		return value;
	}

	// ******************************************************************
	// Functions for GUI
	// ******************************************************************
	private static void createAndShowGUI() {
		JFrame frame = new JFrame("NetworkSetup");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(new NetworkSetup());
		// pack sizes the frame to the panel's preferred layout, and closing the frame exits the
		// JVM.
		frame.pack();
		frame.setVisible(true);
	}

	public static void main(String[] args) {
		try {
			// Any failure to load the platform look and feel is ignored, and Swing's default look
			// and feel stays in use.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		    } catch (UnsupportedLookAndFeelException e) {
		    } catch (ClassNotFoundException e) {
		    } catch (InstantiationException e) {
		    } catch (IllegalAccessException e) {
		    }
		// The frame is built on the event dispatch thread, where Swing components are meant to be
		// created.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}
	
	
	/**
	 * Selects which rule isTextFormatValid applies.
	 */
	public static enum StringDecodeType {
	    IP, NetworkName, Number
	}
	
	public static enum VariableType { 
		/**
		 * Constant order fixes the ordinals used as array indexes and as item ids in the saved
		 * XML, so inserting or reordering constants changes the file's ids; the count must stay
		 * equal to nrOfVariables.
		 */
		DHCP, IP, IP_Mask, Gateway, Proxy, ProxyServer, ProxyPort, DNS1, DNS2, DeviceName, SSID, Security, IBSS, WPACipher, WPAPassphrase, WEPAuthen, WEPKeyIndex, WEPKey 
	}
}
