/*
 * Returns the dialog-based list menu when Common.isJDK14 reports true, and the window-based one
 * otherwise.
 */
package fendato.report.design.action;

import fendato.report.Common;

import java.awt.Frame;

import javax.swing.JList;

public class ListMenuFactory {
	public static ListMenu createListMenu(Frame owner, JList list) {
		if(Common.isJDK14()) {
			return new ListMenu4(owner, list);
		}
		else {
			return new ListMenu3(owner, list);
		}
	}
}
