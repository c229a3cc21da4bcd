package fendato.uql;

/**
 * Gives the repository of the program.
 */
public class XFactory {
   /**
    * Get the repository, read from its file on first use.
    */
   public static synchronized XRepository getRepository() throws Exception {
      if(repository == null) {
         repository = new LocalRepository();
      }

      return repository;
   }

   private static XRepository repository;
}
