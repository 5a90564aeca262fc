package com.bridemex.daishuxueche;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import android.support.v4.app.Fragment;

import com.bridemex.daishuxueche.activity.HomeActivity;
import com.bridemex.daishuxueche.activity.LoginActivity;
import com.bridemex.daishuxueche.util.AppUtils;
import com.bridemex.daishuxueche.util.UserUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as Android would: starts the server stand-in and points the app at
 * it, launches the manifest's LAUNCHER activity, builds each activity the app starts (the one on top
 * is resumed, the others paused), hands results back to the activity that asked for them, binds the
 * app's services for real, and grants permissions as a user would at the permission screen.
 * A test class holds one as its @Rule: each test starts as a new process would.
 */
public class AppDriver extends ExternalResource {

    /** An activity the driver runs, with the intent that started it and the one below it. */
    static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Screen parent;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Screen parent) {
            this.controller = controller;
            this.intent = intent;
            this.parent = parent;
        }
    }

    public StubServer server;
    public Application app;
    private final List<Screen> stack = new ArrayList<>();
    private boolean print;

    @Override
    protected void before() throws Exception {
        resetProcessState();
        server = StubServer.start();
        System.setProperty("daishuxueche.api.base", server.base());
        app = RuntimeEnvironment.getApplication();
        bindServicesForReal();
    }

    /**
     * Robolectric keeps the app's classes, and so their static fields, from one test to the next,
     * where Android would start a new process: put back what a new process starts with.
     */
    private static void resetProcessState() throws Exception {
        Field queue = com.bridemex.daishuxueche.network.RequestManager.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        Object q = queue.get(null);
        if (q != null) {
            ((com.android.volley.RequestQueue) q).stop();
            queue.set(null, null);
        }
        setStatic(AppManager.class, "activityStack", null);
        // the event bus would still hold the screens of the test before
        setStatic(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        setStatic(com.bridemex.daishuxueche.network.JsonObjectParamsRequest.class, "sessionID", null);
        setStatic(com.bridemex.daishuxueche.bean.Citys.class, "selectPos", 0);
        // the picker's cached pictures keep their selection
        setStatic(com.bridemex.daishuxueche.widget.uploadwidget.AlbumHelper.class, "instance", null);
        com.bridemex.daishuxueche.widget.uploadwidget.Bimp.pickedPaths.clear();
        for (Class<?> c : new Class<?>[]{com.bridemex.daishuxueche.fragment.LearnFragment.class,
                com.bridemex.daishuxueche.fragment.MyOrderFragment.class,
                com.bridemex.daishuxueche.fragment.RankExamScoreFragment.class,
                com.bridemex.daishuxueche.activity.MySchoolActivity.class,
                com.bridemex.daishuxueche.activity.YuyueTrainerActivity.class}) {
            setStatic(c, "currentIndex", 0);
        }
        setStatic(HomeActivity.class, "currentId", 0);
        HomeActivity.isForeground = false;
        App.areaType = 0;
        App.placeId = "";
        App.enterWay = false;
        App.isSet = false;
        App.openMobileNetConnect = false;
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * The app's start for a user who ran it before (permissions granted, guide seen): the LAUNCHER
     * activity, then the home screen it opens.
     */
    public HomeActivity home() throws Exception {
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        UserUtil.with().saveVersion(app, AppUtils.getVersionName());
        launch();
        return waitForScreen(HomeActivity.class);
    }

    /** Taps a tab of the home screen and returns the fragment it shows. */
    public Fragment tab(int tabId) {
        HomeActivity home = top();
        home.findViewById(tabId).performClick();
        settle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Logs in from the Me tab as a user would. */
    public void login(String mobile, String password) {
        tab(R.id.ll_me);
        top().findViewById(R.id.imgHead).performClick();
        settle();
        LoginActivity login = waitForScreen(LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_editText_personName)).setText(mobile);
        ((TextView) login.findViewById(R.id.login_editText_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitForScreen(HomeActivity.class);
    }

    /** Prints each screen reached (the start command). */
    public AppDriver printing() {
        print = true;
        return this;
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("daishuxueche.api.base");
    }

    // ---- time ----

    /** Runs what is due on the main looper. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    public void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // ---- activities ----

    /** Launches the LAUNCHER activity of the manifest, as the home screen would. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new AssertionError("no LAUNCHER activity in the manifest");
        }
        main.setClassName(app, found.get(0).activityInfo.name);
        return open(main, null);
    }

    /** The activity on top. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T top() {
        settle();
        return (T) stack.get(stack.size() - 1).controller.get();
    }

    /** Waits until an activity of the class is on top, following what the app starts. */
    public <T extends Activity> T waitForScreen(Class<T> cls) {
        waitFor(cls.getSimpleName(), () -> {
            settle();
            return !stack.isEmpty() && cls.isInstance(stack.get(stack.size() - 1).controller.get());
        });
        return top();
    }

    /** Presses back on the top activity. */
    public void back() {
        top().onBackPressed();
        settle();
    }

    /**
     * Builds the activities the app started, and closes those that finished, handing each result to
     * the activity below it, until nothing changes.
     */
    public void settle() {
        boolean changed = true;
        while (changed) {
            changed = false;
            idle();
            ShadowApplication sa = shadowOf(app);
            Intent next = sa.getNextStartedActivity();
            if (next != null) {
                open(next, stack.isEmpty() ? null : stack.get(stack.size() - 1));
                changed = true;
                continue;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                if (s.controller.get().isFinishing()) {
                    close(s);
                    changed = true;
                    break;
                }
            }
        }
    }

    private Activity open(Intent intent, Screen parent) {
        if (intent.getComponent() == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) {
                // another app's screen (the dialler, the browser ...): nothing to run here
                say("(outside the app) " + intent);
                return null;
            }
            intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (parent != null && !parent.controller.get().isFinishing()) {
            parent.controller.pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        Screen s = new Screen(c, intent, parent);
        stack.add(s);
        c.setup();
        if (parent != null && !parent.controller.get().isFinishing()) {
            parent.controller.stop();
        }
        idle();
        if (print) {
            printScreen(c.get());
        }
        return c.get();
    }

    private void close(Screen s) {
        Activity a = s.controller.get();
        boolean wasTop = stack.get(stack.size() - 1) == s;
        stack.remove(s);
        ShadowActivity sa = shadowOf(a);
        s.controller.pause().stop().destroy();
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (s.parent != null && stack.contains(s.parent)) {
            // an activity started for a result gets it back before it resumes
            Activity p = s.parent.controller.get();
            try {
                shadowOf(p).receiveResult(s.intent, sa.getResultCode(), sa.getResultIntent());
            } catch (RuntimeException notForResult) {
                // it was started without a request code
            }
        }
        if (wasTop && below != null && !below.controller.get().isFinishing()) {
            below.controller.restart().resume(); // restart() runs onStart too
            idle();
            if (print) {
                printScreen(below.controller.get());
            }
        }
    }

    // ---- permissions ----

    /** Grants what the top activity asked for, as a user would at the permission screen. */
    public void grantRequestedPermissions() {
        Activity a = top();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        if (r == null) {
            throw new AssertionError(a.getClass().getSimpleName() + " asked for no permission");
        }
        shadowOf(app).grantPermissions(r.requestedPermissions);
        int[] results = new int[r.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        settle();
    }

    // ---- services ----

    /** Makes bindService create the manifest's services and hand back their real binders. */
    private void bindServicesForReal() throws Exception {
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        if (services == null) {
            return;
        }
        for (ServiceInfo si : services) {
            Class<? extends Service> cls = Class.forName(si.name).asSubclass(Service.class);
            Intent intent = new Intent(app, cls);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, cls), new LazyBinder(cls, intent));
        }
    }

    /** A binder that creates its service, and asks it for the real binder, on first use. */
    static class LazyBinder extends android.os.Binder {
        private final Class<? extends Service> cls;
        private final Intent intent;
        private IBinder real;

        LazyBinder(Class<? extends Service> cls, Intent intent) {
            this.cls = cls;
            this.intent = intent;
        }

        synchronized IBinder real() {
            if (real == null) {
                Service s = Robolectric.buildService(cls, intent).create().get();
                real = s.onBind(intent);
            }
            return real;
        }

        @Override
        public android.os.IInterface queryLocalInterface(String descriptor) {
            return real().queryLocalInterface(descriptor);
        }

        @Override
        protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            return real().transact(code, data, reply, flags);
        }
    }

    // ---- what the screen shows ----

    /** The visible texts of the activity and of the dialog on top of it, in order. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public void printScreen(Activity a) {
        say("== " + a.getClass().getSimpleName() + ": " + String.join(" | ", texts(a)));
    }

    private void say(String s) {
        if (print) {
            System.out.println(s);
        }
    }

    /** Clicks the first visible view showing the text, in the top activity (or its dialog). */
    public void clickText(String text) {
        Activity a = top();
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d != null && d.isShowing() && findText(d.getWindow().getDecorView(), text) != null
                ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
        clickTextIn(root, text);
    }

    /**
     * Clicks the first visible view showing the text inside root (pages of a pager sit side by side,
     * with the same labels); a label inside a clickable row: the row takes the click.
     */
    public void clickTextIn(View root, String text) {
        View target = findText(root, text);
        if (target == null) {
            throw new AssertionError("no \"" + text + "\" on " + top().getClass().getSimpleName() + ": " + texts(top()));
        }
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        settle();
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
