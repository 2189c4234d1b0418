package nativ;

/**
 * Queries of the process environment for the native layer.
 */
public final class NativeEnv {

   private NativeEnv () {
      }

   /**
    * the path that the environment holds under the given name
    *
    * @throws NativeException if the name is empty or the environment holds no path under it
    */
   public static String queryPath (String name) throws NativeException {
      String path = name == null || name.isEmpty() ? null : System.getenv(name);
      if (path == null || path.isEmpty()) {
         throw new NativeException("no path for " + name);
         }
      return path;
      }

}
