package com.velmerel.p2501;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velmerel.p2501.const_.CommonConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import stubserver.StubServer;

/** Base of the app's tests: the stand-in server runs on loopback and the app's END_POINT points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Every controller start() builds is kept here, so destroyActivities can take each one down
     * after the test, newest first.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /**
     * The app's requests (its RxJava io work), held from the moment it makes them until a test waits for what they
     * bring: waitUntil sends them one by one, in the order they were made, and lets the answers reach the screen together.
     */
    private static final Deque<Request> HELD = new ArrayDeque<>();
    /**
     * The real io scheduler, caught the first time RxJava resolves its io scheduler. It is null
     * until then, and sendHeld and createWorker both need it.
     */
    private static Scheduler io;

    static {
        // only inside Robolectric's sandbox (JUnit may first load this class outside it)
        if (AppTest.class.getClassLoader() != ClassLoader.getSystemClassLoader()) {
            try {
                // The static block runs once per sandbox class loader, so each sandbox starts its
                // own server. The property plus "api/" is what END_POINT must equal.
                System.setProperty("p2501.server", StubServer.start(0));
            } catch (Exception e) {
                // A static initializer cannot throw checked exceptions, so a failed start fails
                // class loading instead.
                throw new RuntimeException(e);
            }
            // Keeps the real scheduler for sending held work and gives the app the holding one in
            // its place.
            RxJavaPlugins.setIoSchedulerHandler(real -> {
                io = real;
                return HoldingScheduler.INSTANCE;
            });
        }
    }

    private static final class Request implements Disposable {
        final Runnable run;
        volatile boolean disposed;

        Request(Runnable run) {
            this.run = run;
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    /** The io scheduler as the app sees it: work given to it waits in HELD. */
    private static final class HoldingScheduler extends Scheduler {
        static final HoldingScheduler INSTANCE = new HoldingScheduler();

        @Override
        public Worker createWorker() {
            // Work that goes through a Worker is not held and reaches the real io scheduler at
            // once. Only scheduleDirect calls wait in HELD.
            return io.createWorker();
        }

        @Override
        public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
            // The delay is ignored: the request runs only when sendHeld takes it.
            Request request = new Request(run);
            synchronized (HELD) {
                HELD.add(request);
            }
            // The app disposes through this handle, and sendHeld checks it before sending.
            return request;
        }
    }

    /** Sends the held requests on the io scheduler one at a time, each until its answer is on the main thread's queue. */
    private static void sendHeld(long end) {
        while (true) {
            Request request;
            synchronized (HELD) {
                request = HELD.poll();
            }
            if (request == null) return;
            // A request disposed while it waited is dropped unsent.
            if (request.disposed) continue;
            CountDownLatch answered = new CountDownLatch(1);
            // Runs on a real io thread, so a blocking call in the request does not block the test
            // thread that idles the main looper.
            io.scheduleDirect(() -> {
                try {
                    request.run.run();
                } finally {
                    // Counted down in finally, so a request that throws releases the wait instead
                    // of running into the timeout.
                    answered.countDown();
                }
            });
            try {
                // Waits only for what is left of the shared deadline, and at least 1 ms. With 200
                // ms left it waits 200 ms; once the deadline has passed it waits 1 ms.
                if (!answered.await(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) {
                    throw new AssertionError("timed out waiting for an answer of the server");
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static boolean nothingHeld() {
        // HELD is filled from whichever thread the app schedules on, so every read and write holds
        // its lock.
        synchronized (HELD) {
            return HELD.isEmpty();
        }
    }

    /**
     * The app must talk to this sandbox's server: the first application of a sandbox is made before this class's
     * static block has started it, so set the app up again if it points elsewhere.
     */
    @Before
    public void pointAppAtServer() {
        // A mismatch means the application was created before this sandbox's server property was
        // set.
        if (!(System.getProperty("p2501.server") + "api/").equals(CommonConstant.INSTANCE.getEND_POINT())) {
            RuntimeEnvironment.getApplication().onCreate();
        }
    }

    /**
     * Destroys the activities a test started, so that their timers and requests (bound to their lifecycle) do not
     * reach the main looper after Robolectric has torn the test down.
     */
    @After
    public void destroyActivities() {
        // Newest first, so a screen is destroyed before the one that started it.
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            try {
                // An activity the app has already finished throws on these lifecycle steps and is
                // skipped.
                STARTED.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        STARTED.clear();
        // Runs what destroying posted, which may dispose or add held requests, before HELD is
        // cleared.
        idle();
        // requests that no one waited for belong to this test's app
        synchronized (HELD) {
            // Cleared so a later test never sends this test's leftover requests.
            HELD.clear();
        }
    }

    /** Starts the launcher activity the way Android does: from the manifest's MAIN/LAUNCHER entry. */
    protected static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts the activity an intent names, as the system would after startActivity. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name its component. The cast to T is unchecked, so a wrong T fails
            // only where the caller uses the result.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            STARTED.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the activity that the given one started last. */
    protected static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent, so each started screen can be followed only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        return start(intent);
    }

    /** The activity that the given one started last must be of this type; returns it started. */
    protected static <T extends Activity> T nextIs(Activity from, Class<T> type) {
        // Peeks without removing, so next() can still take the same intent.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return next(from);
    }

    /** A shown view with this id in the topmost window that has one (activities, dialogs and popups alike). */
    protected static View window(int id) {
        @SuppressWarnings("unchecked")
        List<View> roots = (List<View>) ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            // isShown skips views whose window or parent is hidden.
            if (view != null && view.isShown()) return view;
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app's requests reach the server and their answers reach the screen, until the condition holds. The
     * condition is read only when every request made so far has been answered and its answer handled, so that no
     * answer still on its way can change what it reads.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // One 30 s deadline covers every send and check in this call.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            sendHeld(end);
            // Handling the answers sent so far may hold new requests, which the next pass sends.
            idle();
            // Held work is checked again after idle, because an answer can start another request.
            if (nothingHeld() && condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting (latest toast: " + toast() + ")");
            // Sleeps only when nothing is held; new held work is sent at once.
            if (nothingHeld()) pause(20);
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets every answer already asked for reach the screen, so that a late one cannot overwrite what comes next. */
    protected static void settle() {
        waitUntil(() -> true);
    }

    /** The text of the latest toast (the app shows custom toast views with a "message" text). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        if (view != null) {
            TextView message = view.findViewById(R.id.message);
            // A custom view without a message child is taken to be a TextView itself; any other
            // view fails the cast.
            return message != null ? message.getText().toString() : ((TextView) view).getText().toString();
        }
        // Without a custom view, the toast was made from plain text.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so that whatever the click posted runs before the test reads the screen.
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
