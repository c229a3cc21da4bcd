/*
 * Contract shared by the popup list windows ListMenuFactory builds, so callers can show, dispose
 * and listen to either kind.
 */
package fendato.report.design.action;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;

interface ListMenu {
	public void show(Component cmp);
	public void addWindowListener(WindowListener wl);
	public void dispose();
	public void addActionListener(ActionListener al);
	public void removeActionListener(ActionListener al);
}
