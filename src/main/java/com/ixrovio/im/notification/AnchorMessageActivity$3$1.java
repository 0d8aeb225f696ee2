package com.ixrovio.im.notification;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The decision callback given to UnionAdministerDialog. It forwards the chosen Boolean to
 * replyInvitation with the invitation id held by its subscriber.
 */
public class AnchorMessageActivity$3$1 implements Function1 {
  public AnchorMessageActivity$3$1(final AnchorMessageActivity$3 subscriber) {
    this.subscriber = subscriber;
  }

  public final AnchorMessageActivity$3 subscriber;

  public Unit onDecision(Boolean isAccept) {
    PatchResult proxy = PatchDispatcher.dispatch(new Object[]{isAccept}, this, false, 9567, 0);
    if (proxy.isSupported) {
      return (Unit) proxy.result;
    }
    AppMethodBeat.i(11970);
    AnchorMessageActivity.applyDecision(this.subscriber.activity, isAccept, this.subscriber.messageId);
    AppMethodBeat.o(11970);
    // null stands in for Unit, and invoke passes it back unchanged.
    return null;
  }

  @Override
  public Object invoke(Object o) {
    AppMethodBeat.i(11972);
    Unit unit = onDecision((Boolean) o);
    AppMethodBeat.o(11972);
    return unit;
  }
}
