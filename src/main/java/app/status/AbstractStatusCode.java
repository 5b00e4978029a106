/*
 * Derives getStatus from isOk: -99 (CODE_OK) when true, else -100 (CODE_FAILED).
 */
package app.status;

public abstract class AbstractStatusCode implements StatusProvider {
   @Override
   public int getStatus() {
      return this.isOk() ? -99 : -100;
   }
}
