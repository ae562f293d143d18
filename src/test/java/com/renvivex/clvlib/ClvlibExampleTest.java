/*
 * Registers EchoLogic with the CoreManager singleton, starts it, and sends an echo action through
 * a NotifyActionHandler bound to the main looper. The logic answers through notifyAction, and the
 * test checks both the reply text and that the callback ran on the main looper's thread.
 */
package com.renvivex.clvlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.renvivex.clvlib.core.Action;
import com.renvivex.clvlib.core.CoreManager;
import com.renvivex.clvlib.handler.NotifyActionHandler;
import com.renvivex.clvlib.logic.BaseLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import host.Device;

/** The README's example: a logic answers an action, and the reply comes on the caller's looper. */
@RunWith(RobolectricTestRunner.class)
public class ClvlibExampleTest {

    public static class EchoLogic extends BaseLogic {
        public EchoLogic(CoreManager coreManager) {
            super(coreManager);
        }

        @Override
        public void init() {
            // Registering under echo is what routes an Action named echo to this logic.
            coreManager.registerAction(this, Collections.singletonList("echo"));
        }

        @Override
        public void onHandleAction(Action action, Object... args) {
            // args[0] is the first extra argument passed to sendAction, here hello.
            notifyAction(action, "echo: " + args[0]);
        }
    }

    @Test
    public void replyComesBackOnTheCallersLooper() {
        CoreManager core = CoreManager.getInstance();
        core.putLogic(EchoLogic.class);
        core.start();
        NotifyActionHandler handler = new NotifyActionHandler(Looper.getMainLooper());
        core.registerNotifyListener(handler);

        AtomicReference<Object> reply = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        handler.sendAction(new Action("echo"), (action, args) -> {
            reply.set(args[0]);
            thread.set(Thread.currentThread());
        }, "hello");

        // The await's result is not asserted; if no reply arrives, reply stays null and the check
        // below fails.
        Device.await(() -> reply.get() != null, 5000);
        assertEquals("echo: hello", reply.get());
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }
}
