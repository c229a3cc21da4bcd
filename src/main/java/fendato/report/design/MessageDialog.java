/*
 * Keeps one shared console window that collects text and exception messages for the designer and
 * can hand the last exception to a bug-report dialog. The static show methods create the window
 * lazily through init, append to its text area and pop it up as the "console.show.on.error"
 * property allows, while addMessage picks short or full exception text from
 * "console.exception.trace". Two check boxes write those properties back through DesignEnv, and
 * the Submit Bug button is enabled only while an exception is pending.
 */
package fendato.report.design;

import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MessageDialog extends JFrame {
	public MessageDialog() {
		super(Catalog.getString("Console"));
		
		// Set window icon image.
		ImageIcon imageIcon = new ImageIcon(
			getClass().getResource("/fendato/report/images/ide.gif"));
		Image image = imageIcon.getImage();
		this.setIconImage(image);

		getContentPane().setLayout(new BorderLayout());
		area.setBackground(Color.white);
		area.setEditable(false);
	
		// construct scroll text area
		JComponent scroller = new JScrollPane(area);
		scroller.setPreferredSize(new Dimension(450, 250));
		getContentPane().add(scroller, BorderLayout.CENTER);

		// construct buttons
		JPanel panel2 = new JPanel();
		panel2.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));
		JButton w;
		panel2.add(w = new JButton(Catalog.getString("Clear")));
		w.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				area.setText("");
			}
		});
		panel2.add(w = new JButton(Catalog.getString("Close")));
		w.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// submitB is a field so showDialog and submitBug can enable and disable it later.
		panel2.add(submitB);
		submitB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				submitBug();
			}
		});

		// construct check boxes
		JPanel panel3 = new JPanel();
		Font checkFont = new Font("Dialog", Font.PLAIN, 10);
		showCB.setFont(checkFont);
		traceCB.setFont(checkFont);
		panel3.setLayout(new BoxLayout(panel3, BoxLayout.Y_AXIS));
		panel3.add(showCB);
		panel3.add(traceCB);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 0));
		panel.add(panel2, BorderLayout.SOUTH);
		panel.add(panel3, BorderLayout.NORTH);
		getContentPane().add(panel, BorderLayout.SOUTH);

		// Check boxes start from the stored properties; the defaults passed here mean the console
		// is shown on error and traces are off.
		showCB.setSelected(DesignEnv.getProperty("console.show.on.error", 
			"true").equals("true"));
		traceCB.setSelected(DesignEnv.getProperty("console.exception.trace",
			"false").equals("true"));

		showCB.addActionListener(showListener);
		traceCB.addActionListener(traceListener);
	}

	public String getMessage() {
		return area.getText();
	}

	public void addMessage(Throwable e) {
		// Only the exact value "false" gives the one-line toString form; any other value prints
		// the whole stack trace.
		if(DesignEnv.getProperty("console.exception.trace", "false")
			.equals("false"))
		{
			addMessage(e.toString());
		}
		else {
			StringWriter writer = new StringWriter();
			e.printStackTrace(new PrintWriter(writer, true));
			addMessage(writer.toString());
		}

		// Kept for Submit Bug; a later exception replaces it.
		currentException = e;
	}

	public void addMessage(String str) {
		area.setText(area.getText() + str + "\n");
	}

	/**
	 * Creates the shared window on first use; all three static entry points call this before
	 * touching win.
	 */
	static void init() {
		if(win == null)
			win = new MessageDialog();
	}

	public static void show(String str) {
		init();

		// show the console only for error messages that are not a repeat
		// of the last message
		if(DesignEnv.getProperty("console.show.on.error", "true").equals("true") &&
			!win.getMessage().endsWith(str+"\n") && 
			str.toLowerCase().indexOf("error") >= 0)
		{
			showDialog();
		}

		// The message is appended whether or not the window pops up, and the repeat test ran
		// before this, so a second identical error line right after the first is logged but does
		// not reopen the console.
		win.addMessage(str);
	}

	public static void show(Throwable e) {
		init();
		win.addMessage(e);

		// Exceptions open the console whenever the property allows, without the repeat or "error"
		// checks applied to strings.
		if(DesignEnv.getProperty("console.show.on.error", "true").equals("true"))
			showDialog();
	}

	public static void showDialog() {
		init();
		win.pack();
		win.setVisible(true);
		// Submit Bug is re-enabled each time the window is shown, and only while an exception is
		// pending.
		win.submitB.setEnabled(win.currentException != null);
	}

	public void submitBug() {
		if(currentException == null)
			return;

		SubmitBugDialog submitBugDialog = new SubmitBugDialog(this, currentException);
		
		// The pending exception is dropped only after a successful submission, so a failed one can
		// be retried.
		if(submitBugDialog.submitBug()) {
			currentException = null;
			submitB.setEnabled(false);
		}
	}

	/**
	 * Each check box is stored as the string "true" or "false", the same form the constructor and
	 * static methods compare against.
	 */
	ActionListener showListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DesignEnv.setProperty("console.show.on.error", showCB.isSelected() + "");
		}
	};

	ActionListener traceListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DesignEnv.setProperty("console.exception.trace", traceCB.isSelected() + "");
		}
	};

	JTextArea area = new JTextArea("", 12, 20);
	JCheckBox showCB = new JCheckBox(Catalog.getString("Show console on error"));
	JCheckBox traceCB = new JCheckBox(Catalog.getString("Show full exception trace"));

	Throwable currentException = null;
	JButton submitB = new JButton(Catalog.getString("Submit Bug"));
	static MessageDialog win = null;
}
