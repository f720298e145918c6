/*
 * JUnit tests that start NetworkSetup through its main method with its save path moved into a
 * temporary folder, then find the showing frame and the panel inside it. Each test changes the
 * panel's fields and combo boxes on the Swing event thread and clicks Save. It then reads the
 * message of the dialog that appears and compares the XML written to the file. The fields file,
 * frame and panel are set again before each test and shared by its helpers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetworkSetupTest {
	/**
	 * TemporaryFolder gives each test a new directory and deletes it afterwards, so a file left by
	 * one test is never seen by the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected File file;
	protected JFrame frame;
	protected NetworkSetup panel;

	// ******************************************************************
	// Start the program as a user does and find its panel
	// ******************************************************************
	@Before
	public void start() throws Exception {
		// The static filepath must be set before main runs so that every save goes into the
		// temporary folder; because it is set again here, the change made in the last test does
		// not carry over.
		file = new File(folder.getRoot(), "NetworkSettings.txt");
		NetworkSetup.filepath = file.getPath();
		NetworkSetup.main(new String[0]);
		// Waiting on an empty task gives any window work that main queued on the event thread time
		// to finish before the frames are searched.
		onEdt(() -> {});
		// Frame.getFrames also returns frames that earlier tests disposed, so only a showing frame
		// is taken; the cast fails if that frame is not a JFrame.
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing()) {
				frame = (JFrame) f;
			}
		}
		// Expects the panel to be the first component of the content pane.
		panel = (NetworkSetup) frame.getContentPane().getComponent(0);
	}

	@After
	public void close() throws Exception {
		// Disposing the frame stops the next test's search from finding it as showing.
		onEdt(frame::dispose);
	}

	protected void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	protected void text(NetworkSetup.VariableType type, String value) throws Exception {
		// Fields are indexed by the enum's ordinal, so textFieldList must follow the declaration
		// order of VariableType.
		onEdt(() -> panel.textFieldList[type.ordinal()].setText(value));
	}

	protected boolean editable(NetworkSetup.VariableType type) {
		return panel.textFieldList[type.ordinal()].isEditable();
	}

	// Clicks Save, closes the dialog it shows and returns that dialog's message
	protected String save() throws Exception {
		// invokeLater is used because the modal dialog that the click opens does not return until
		// it is closed, so invokeAndWait would block forever.
		SwingUtilities.invokeLater(panel.btnXML::doClick);
		// Polls up to 500 times at 20 ms, about ten seconds, and returns null if no dialog
		// appears.
		for (int i = 0; i < 500; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					// Expects the dialog's first content component to be the JOptionPane that
					// holds the message.
					Object message = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
					// Closing the dialog lets the click task end, which frees the event thread for
					// later onEdt calls.
					onEdt(w::dispose);
					return message.toString();
				}
			}
			Thread.sleep(20);
		}
		return null;
	}

	// The saved items, after the XML declaration
	protected String items() throws Exception {
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// Skips the declaration: for "<?xml ...?><NetworkSettings>", indexOf plus 2 starts the
		// result at "<NetworkSettings>".
		return xml.substring(xml.indexOf("?>") + 2);
	}

	protected void name(String deviceName, String ssid) throws Exception {
		text(NetworkSetup.VariableType.DeviceName, deviceName);
		text(NetworkSetup.VariableType.SSID, ssid);
	}

	@Test
	public void mainShowsTheFormInAFrame() {
		assertEquals("NetworkSetup", frame.getTitle());
		assertTrue(panel.btnXML.isShowing());
	}

	@Test
	public void enterInTheTextFieldAppendsTheLineToTheArea() throws Exception {
		for (String line : new String[] { "first", "second" }) {
			onEdt(() -> {
				panel.textField.setText(line);
				// postActionEvent fires the field's action listeners as Enter would.
				panel.textField.postActionEvent();
			});
		}
		String area = panel.textArea.getText();
		assertTrue(area, area.startsWith("first\nSam: ") && area.indexOf("second\nSam: ") > 0);
	}

	@Test
	public void dhcpDisabledSavesTheAddressFieldsAndEnabledLocksThem() throws Exception {
		NetworkSetup.VariableType[] address = { NetworkSetup.VariableType.IP, NetworkSetup.VariableType.IP_Mask,
				NetworkSetup.VariableType.Gateway, NetworkSetup.VariableType.DNS1, NetworkSetup.VariableType.DNS2 };
		name("dev", "net");
		// Index 0 turns DHCP off, which is saved as item 0 with value 0; index 1 turns it on.
		onEdt(() -> panel.comboBoxList[NetworkSetup.dhcpBoxIndex].setSelectedIndex(0));
		// An empty DNS2 is accepted and saved as the empty item 8.
		String[] values = { "192.168.1.10", "255.255.255.0", "192.168.1.1", "dns.local", "" };
		for (int i = 0; i < address.length; i++) {
			assertTrue(editable(address[i]));
			text(address[i], values[i]);
		}
		assertEquals("Settings stored successfully!", save());
		assertEquals("<NetworkSettings><item id=\"0\">0</item><item id=\"1\">192.168.1.10</item>"
				+ "<item id=\"2\">255.255.255.0</item><item id=\"3\">192.168.1.1</item><item id=\"7\">dns.local</item>"
				+ "<item id=\"8\"/><item id=\"9\">dev</item><item id=\"10\">net</item><item id=\"11\">0</item>"
				+ "<item id=\"12\">0</item></NetworkSettings>", items());

		onEdt(() -> panel.comboBoxList[NetworkSetup.dhcpBoxIndex].setSelectedIndex(1));
		for (NetworkSetup.VariableType type : address) {
			assertFalse(editable(type));
		}
		assertEquals("Settings stored successfully!", save());
		// With DHCP on, the address items 1 to 3, 7 and 8 are left out of the file.
		assertEquals("<NetworkSettings><item id=\"0\">1</item><item id=\"9\">dev</item><item id=\"10\">net</item>"
				+ "<item id=\"11\">0</item><item id=\"12\">0</item></NetworkSettings>", items());
	}

	@Test
	public void securitySavesOnlyTheFieldsOfTheChosenKind() throws Exception {
		name("dev", "net");
		onEdt(() -> {
			panel.passwordFieldList[NetworkSetup.wepPassIndex].setText("wepkey");
			panel.passwordFieldList[NetworkSetup.wpaPassIndex].setText("phrase");
		});
		// Expected extra items for each security index: none for 0, items 15 to 17 ending with the
		// WEP key for 1, and the same items 13 and 14 ending with the WPA phrase for both 2 and 3.
		String[] saved = { "", "<item id=\"15\">0</item><item id=\"16\">1</item><item id=\"17\">wepkey</item>",
				"<item id=\"13\">1</item><item id=\"14\">phrase</item>", "<item id=\"13\">1</item><item id=\"14\">phrase</item>" };
		for (int i = 0; i < saved.length; i++) {
			// A final copy is needed because the lambda cannot capture the loop variable i.
			final int security = i;
			onEdt(() -> panel.comboBoxList[NetworkSetup.securityBoxIndex].setSelectedIndex(security));
			// WEP controls are active only at index 1, and WPA controls only above index 1.
			assertEquals(security == 1, panel.comboBoxList[NetworkSetup.authenBoxIndex].isEnabled());
			assertEquals(security == 1, panel.passwordFieldList[NetworkSetup.wepPassIndex].isEditable());
			assertEquals(security > 1, panel.comboBoxList[NetworkSetup.cipherBoxIndex].isEnabled());
			assertEquals(security > 1, panel.passwordFieldList[NetworkSetup.wpaPassIndex].isEditable());
			assertEquals("Settings stored successfully!", save());
			assertEquals("<NetworkSettings><item id=\"0\">1</item><item id=\"9\">dev</item><item id=\"10\">net</item>"
					+ "<item id=\"11\">" + security + "</item><item id=\"12\">0</item>" + saved[i] + "</NetworkSettings>", items());
		}
	}

	@Test
	public void proxyEnabledRequiresAndSavesServerAndPort() throws Exception {
		name("dev", "net");
		assertFalse(editable(NetworkSetup.VariableType.ProxyServer));
		assertFalse(editable(NetworkSetup.VariableType.ProxyPort));
		onEdt(() -> panel.comboBoxList[NetworkSetup.proxyBoxIndex].setSelectedIndex(1));
		assertTrue(editable(NetworkSetup.VariableType.ProxyServer));
		assertTrue(editable(NetworkSetup.VariableType.ProxyPort));
		assertEquals("Error: Field ProxyServer is empty", save());
		text(NetworkSetup.VariableType.ProxyServer, "proxy.local");
		text(NetworkSetup.VariableType.ProxyPort, "80a");
		// The invalid character and the hint are separated by CRLF.
		assertEquals("Error: Field ProxyPort contains invalid char: a\r\nProxyPort should be a number.", save());
		// Failed checks write nothing, so no file exists in this test's folder.
		assertFalse(file.exists());
		text(NetworkSetup.VariableType.ProxyPort, "8080");
		assertEquals("Settings stored successfully!", save());
		assertTrue(items().contains("<item id=\"5\">proxy.local</item><item id=\"6\">8080</item>"));
	}

	@Test
	public void saveRefusesBadInputAndWritesNoFile() throws Exception {
		String format = "Error: Field IP is not on correct IP format.\r\n";
		onEdt(() -> panel.comboBoxList[NetworkSetup.dhcpBoxIndex].setSelectedIndex(0));
		text(NetworkSetup.VariableType.IP_Mask, "255.255.255.0");
		text(NetworkSetup.VariableType.Gateway, "10.0.0.1");
		// Checks run in a fixed order (device name, SSID, IP) and only the first failure is
		// reported.
		name("", "net");
		assertEquals("Error: Field Device Name is empty", save());
		name("dev", "a\tb");
		assertEquals("Error: Field SSID contains invalid char: \t\r\n", save());
		name("dev", "net");
		assertEquals("Error: Field IP is empty", save());
		// Three octets, an octet above 255, and a non-digit character each fail the format check.
		String[] badIps = { "10.0.0", "10.0.0.256", "10.0.x.1" };
		for (String ip : badIps) {
			text(NetworkSetup.VariableType.IP, ip);
			// startsWith is used because the message goes on after its first line.
			assertTrue(ip, save().startsWith(format));
		}
		assertFalse(file.exists());
	}

	@Test
	public void saveReportsAPathThatCannotBeWritten() throws Exception {
		// The "missing" directory is never created, so the write fails.
		NetworkSetup.filepath = new File(folder.getRoot(), "missing/NetworkSettings.txt").getPath();
		name("dev", "net");
		assertEquals("There was an error writing to files", save());
	}
}
