/*
 * Exports to a PDF file chosen by the user. It prompts for a path, appends a .pdf suffix when
 * missing, asks before overwriting, and sets printer options from ReportEnv properties. It then
 * generates from the design report or, failing that, from the preview pages. Any exception while
 * writing is logged and shown in a message box.
 */
package fendato.report.design.action;

import fendato.report.ReportEnv;
import fendato.report.ReportSheet;
import fendato.report.design.DesignPane;
import fendato.report.design.DesignRuntime;
import fendato.report.internal.ReportLog;
import fendato.report.pdf.PDF3Generator;
import fendato.report.pdf.PDF3Printer;
import fendato.util.Catalog;
import fendato.util.internal.Common2D;
import fendato.util.internal.ReportFileFilter;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

/**
 * PDF action.
 */
public class PDFAction extends DesignAction {
	/**
	 * Create PDF action.
	 */
	public PDFAction() {
		super("PDF", null, 'D');
		setDialog(true);
	}

	/**
	 * Export to PDF.
	 */
	public void actionPerformed(ActionEvent evt) {
		DesignRuntime.getRuntime();
		Frame owner = Common2D.findFrame((Component) evt.getSource());
		File file = DesignPane.promptFile(owner, "Save as PDF", false, 
			new ReportFileFilter("pdf", Catalog.getString("PDF File")));

		if(file == null) {
			return;
		}

		// For example, "report" becomes "report.pdf"; the check is case sensitive, so "report.PDF"
		// becomes "report.PDF.pdf".
		if(!file.getName().endsWith(".pdf")) {
			file = new File(file.getPath() + ".pdf");
		}

		// Only an explicit No cancels; closing the confirm box returns a different value, and the
		// file is then overwritten.
		if(file.exists() && JOptionPane.showConfirmDialog(
			(Component) evt.getSource(), existMsg, Catalog.getString("Save as"), 
			 JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) 
		{
			return;
		}

		try {
			ReportSheet report = designview != null ? 
				designview.getReport() : null;

			FileOutputStream out = new FileOutputStream(file);
			PDF3Generator pdfgen = PDF3Generator.getPDFGenerator(out);

			PDF3Printer pdf = (PDF3Printer) pdfgen.getPrinter();
			// Each flag is true only when its property equals "true", ignoring case. Text
			// compression, image compression and symbol mapping default on; ASCII output and font
			// embedding default off.
			pdf.setCompressText(ReportEnv.getProperty("pdf.compress.text", 
				"true").equalsIgnoreCase("true"));
			pdf.setCompressImage(ReportEnv.getProperty("pdf.compress.image", 
				"true").equalsIgnoreCase("true"));
			pdf.setAsciiOnly(ReportEnv.getProperty("pdf.output.ascii", 
				"false").equalsIgnoreCase("true"));
			pdf.setMapSymbols(ReportEnv.getProperty("pdf.map.symbols", 
				"true").equalsIgnoreCase("true"));
			pdf.setEmbedFont(ReportEnv.getProperty("pdf.embed.font",
				"false").equalsIgnoreCase("true"));

			// The design report wins over preview pages; with neither, nothing is generated.
			// The stream is closed even when the layout fails before the document is written.
			try {
				if(report != null) {
					pdfgen.generate(report);
				}
				else if(previewview != null) {
					pdfgen.generate(previewview.getStylePages());
				}
			}
			finally {
				out.close();
			}
		}
		catch(Exception ex) {
			ReportLog.print(ex);
			JOptionPane.showMessageDialog(owner, ex.toString());
		}
	}

	public boolean isEnabled() {
		return previewview != null || designview != null;
	}

	/**
	 * Looked up once when the class loads, so the catalog string in effect at that time is used.
	 */
	static String existMsg = Catalog.getString("File exists, override?");
}
