package fendato.uql.builder;

import java.util.EventListener;

/**
 * A listener told when a query or data source is renamed.
 */
public interface RenameListener extends EventListener {
   public void valueChanged(RenameEvent e);
}
