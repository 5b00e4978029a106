/*
 * Status contract built on isOk. The two status numbers, -99 for success and -100 for failure,
 * appear as interface constants, in StatusConstants, and in StatusHelper.statusOf, which computes
 * them from isOk for any provider.
 */
package app.status;

import org.jetbrains.annotations.NotNull;

public interface StatusProvider extends StatusCode {
   int CODE_FAILED = -100;
   int CODE_OK = -99;
   StatusProvider.StatusConstants DEFAULT = StatusProvider.StatusConstants.INSTANCE;

   @Override
   int getStatus();

   boolean isOk();

   public static final class StatusConstants {
      public static final int FAILED = -100;
      public static final StatusProvider.StatusConstants INSTANCE;
      public static final int OK = -99;

      static {
         StatusProvider.StatusConstants constants = new StatusProvider.StatusConstants();
         INSTANCE = constants;
      }
   }

   public static final class StatusHelper {
      public static int statusOf(@NotNull StatusProvider provider) {
         return provider.isOk() ? -99 : -100;
      }
   }
}
