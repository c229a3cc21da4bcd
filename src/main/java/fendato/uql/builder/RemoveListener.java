package fendato.uql.builder;

import java.util.EventListener;

/**
 * A listener told when a query or data source is removed.
 */
public interface RemoveListener extends EventListener {
   public void actionPerformed(RemoveEvent e);
}
