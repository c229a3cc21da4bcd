package com.incors.plaf.alloy;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

  /**
   * Diese Klasse haelt ein mousePressed und mouseDragged Event ab
   * und bewegt das Fenster dementsprechend
   */
  class WindowDragListener extends MouseAdapter implements MouseMotionListener {
    /**
     * Press position in component coordinates. Drag offsets are measured from it.
     */
    private Point pressPoint;
    private final AlloyRootPaneUI rootPaneUI;
    
    WindowDragListener(AlloyRootPaneUI rootPaneUI){
      this.rootPaneUI = rootPaneUI;
    }

    public void mousePressed(MouseEvent e) {
      // Nur moeglich wenn wirklich ein richtiges Fenster gegeben ist
      if (!(rootPaneUI.rootPaneContainer instanceof Window)) return;
      pressPoint = e.getPoint();
    }

    /**
     * The component moves with the window, so the pointer's offset from pressPoint stays the
     * distance still to move. pressPoint therefore needs no update.
     */
    public void mouseDragged(MouseEvent e) {
      // Nur moeglich wenn wirklich ein richtiges Fenster gegeben ist
      if (!(rootPaneUI.rootPaneContainer instanceof Window)) return;

      Window w = (Window)rootPaneUI.rootPaneContainer;

      // Nur wenn es kein Frame ist oder es nicht maximiert ist dann verschieben
      if (w instanceof Frame) {
        Frame fr = (Frame)w;
        int state = fr.getExtendedState();
        // Only frames maximized in both directions are blocked. A frame maximized in one direction
        // can still be dragged.
        if ( (state & Frame.MAXIMIZED_BOTH)==Frame.MAXIMIZED_BOTH) {
          // nicht verschieben
          return;
        }
      }
      
      // Es ist ein Window oder ein Frame und zufaellig nicht maximiert
      Point endPoint = e.getPoint();
      // Abstand berechnen den der Mauszeiger bewegt wurde
      int xDist = endPoint.x - pressPoint.x;
      int yDist = endPoint.y - pressPoint.y;

      // Skips setLocation when the pointer has not moved relative to the press point.
      if (!(xDist==0 && yDist==0)) {
        Point p = w.getLocationOnScreen();
        w.setLocation(p.x+xDist, p.y+yDist);
      }
    }

    public void mouseMoved(MouseEvent e) {
    }
  }
