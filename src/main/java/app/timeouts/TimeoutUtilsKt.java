/*
 * Adapts java.time.Duration arguments to kotlinx.coroutines calls that take milliseconds
 * (debounce, sample, delay, select onTimeout, withTimeout, withTimeoutOrNull); each method
 * converts the duration with toDelayMillis and delegates. The suspending functions appear in their
 * JVM form, taking a Continuation and returning either the result or the COROUTINE_SUSPENDED
 * marker.
 */
package app.timeouts;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.FlowPreview;

public final class TimeoutUtilsKt {
   @NotNull
   @FlowPreview
   public static final <T> Flow<T> debounceFlow(@NotNull Flow<? extends T> flow, @NotNull Duration duration) {
      return FlowKt.debounce(flow, toDelayMillis(duration));
   }

   @Nullable
   public static final Object delayFor(@NotNull Duration duration, @NotNull Continuation<? super Unit> continuation) {
      Object result = DelayKt.delay(toDelayMillis(duration), continuation);
      // If delay suspended, the marker is passed up so the caller suspends too. Otherwise the call
      // finished at once, as for a zero duration, and Unit is returned as the result.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   public static final <R> void onTimeout(@NotNull kotlinx.coroutines.selects.SelectBuilder<? super R> builder, @NotNull Duration duration, @NotNull Function1<? super Continuation<? super R>, ? extends Object> block) {
      kotlinx.coroutines.selects.OnTimeoutKt.onTimeout(builder, toDelayMillis(duration), block);
   }

   @NotNull
   @FlowPreview
   public static final <T> Flow<T> sampleFlow(@NotNull Flow<? extends T> flow, @NotNull Duration duration) {
      return FlowKt.sample(flow, toDelayMillis(duration));
   }

   // Whole milliseconds: non-positive gives 0, anything up to one millisecond gives 1, overflow clamps to Long.MAX_VALUE.
   public static final long toDelayMillis(Duration duration) {
      if (duration.compareTo(Duration.ZERO) <= 0) {
         return 0L;
      } else if (duration.compareTo(ChronoUnit.MILLIS.getDuration()) <= 0) {
         return 1L;
      } else {
         // Long.MAX_VALUE milliseconds is 9223372036854775 seconds plus 807 ms. Durations at or
         // beyond that clamp instead of reaching toMillis, which would throw ArithmeticException
         // on overflow. Below it, toMillis truncates, so 1.9 ms gives 1.
         return duration.getSeconds() >= 9223372036854775L && (duration.getSeconds() != 9223372036854775L || duration.getNano() >= 807000000) ? Long.MAX_VALUE : duration.toMillis();
      }
   }

   @Nullable
   public static final <T> Object withTimeout(@NotNull Duration duration, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> continuation) {
      // A non-positive duration becomes 0, so withTimeout throws TimeoutCancellationException
      // without running the block; withTimeoutOrNull below returns null in that case.
      return TimeoutKt.withTimeout(toDelayMillis(duration), block, continuation);
   }

   @Nullable
   public static final <T> Object withTimeoutOrNull(@NotNull Duration duration, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> continuation) {
      return TimeoutKt.withTimeoutOrNull(toDelayMillis(duration), block, continuation);
   }
}
