package fendato.uql.text.gui;

import fendato.uql.XDataSource;
import fendato.uql.builder.DataSourceWizard;
import fendato.uql.text.TextDataSource;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Text driver info wizard.
 */
public class TextDataSourceWizard extends DataSourceWizard {
	public TextDataSourceWizard() throws Exception {
		super(dialogs);

		JPanel mainpane = getMainPane();
		JPanel panel = new JPanel();

		panel.setBorder(new EmptyBorder(2, 2, 5, 2));
		panel.setLayout(new BorderLayout(2, 2));
		panel.add(new JLabel(Catalog.getString("Server URL") + ":"),
			BorderLayout.WEST);
		panel.add(urlTF, BorderLayout.CENTER);
		panel.add(methodCB, BorderLayout.EAST);
		mainpane.add(panel, BorderLayout.NORTH);
		descTF.setEditable(false);
		descTF.setLineWrap(true);
		descTF.setWrapStyleWord(true);
		// The matching background makes the read-only text area look like a label.
		descTF.setBackground(mainpane.getBackground());
		mainpane.add(descTF, BorderLayout.CENTER);

		urlTF.requestFocus();
		mainpane.setPreferredSize(new Dimension(320, 220));
	}

	/**
	 * Get the selected data source.
	 * @return created data source.
	 */
	public XDataSource getDataSource() {
		return xds;
	}

	/**
	 * Set the created data source.
	 * @param xds created data source.
	 */
	public void setDataSource(XDataSource xds) {
		// Any source that is not a TextDataSource throws ClassCastException here.
		this.xds = (TextDataSource) xds;
		populate();
	}

	/**
	 * Populate the components with associated values in the data source.
	 */
	public void populate() {
		urlTF.setText(xds.getURL());
		// A method not in methodstrs leaves the selection unchanged, since the combo box is not
		// editable.
		methodCB.setSelectedItem(xds.getMethod());
	}

	/**
	 * Populate the data source from components when completing.
	 * @return error message, null if no error
	 */
	public String complete() {
		// An empty URL stops completion before anything is written back; whitespace alone passes.
		if(urlTF.getText().length() == 0) {
			return Catalog.getString("Text Driver must be specified!");
		}

		xds.setURL(urlTF.getText());
		xds.setMethod((String) methodCB.getSelectedItem());
		return null;
	}

	static final String dialogs[] = {
		"fendato.uql.text.gui.RequestWizard",
		"fendato.uql.text.gui.ParameterWizard"
	};
	static final String methodstrs[] = {"post", "get"};
	/**
	 * Must stay declared before urlTF, whose initializer reads this source's URL. Field
	 * initializers run only after super(dialogs) returns, so getDataSource() yields null during
	 * the base constructor.
	 */
	TextDataSource xds = new TextDataSource();
	JTextField urlTF = new JTextField(xds.getURL(), 20);
	JComboBox methodCB = new JComboBox(methodstrs);
	JTextArea descTF = new JTextArea(Catalog.getString(
		"Please enter the URL of the server."));
}
