// Stands in for com.jakewharton:butterknife's ButterKnife class (10.2.3 is served and on the class path; this
// source replaces its one class). The tree holds both binder kinds and no annotation processor runs: the
// 10.x CLASS_ViewBinding classes and the 7.x CLASS$$ViewBinder classes, which implement ButterKnife.ViewBinder
// and call ButterKnife.Finder, two 7.x types that 10.x no longer has. bind() first looks for CLASS_ViewBinding
// (10.x) and then for CLASS$$ViewBinder (7.x), class by class up the superclass chain.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ButterKnife {
    private static final String TAG = "ButterKnife";
    private static boolean debug = false;

    static final Map<Class<?>, Constructor<? extends Unbinder>> BINDINGS = new LinkedHashMap<>();
    static final Map<Class<?>, ViewBinder<Object>> VIEW_BINDERS = new LinkedHashMap<>();

    private ButterKnife() {
        throw new AssertionError("No instances.");
    }

    /** 7.x: the code written for each class with @Bind fields. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** 7.x: how a 7.x ViewBinder finds a view in the source it was given. */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }
        },
        DIALOG {
            @Override
            protected View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }
        };

        protected abstract View findView(Object source, int id);

        public <T> T findRequiredView(Object source, int id, String who) {
            T view = findOptionalView(source, id, who);
            if (view == null) {
                throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
            }
            return view;
        }

        public <T> T findOptionalView(Object source, int id, String who) {
            View view = findView(source, id);
            return castView(view, id, who);
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            try {
                return (T) view;
            } catch (ClassCastException e) {
                throw new IllegalStateException("View with ID " + id + " for " + who + " was of the wrong type.", e);
            }
        }
    }

    public static void setDebug(boolean debug) {
        ButterKnife.debug = debug;
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target, Finder.ACTIVITY, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bind(target, target, Finder.VIEW, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target, Finder.DIALOG, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, Activity source) {
        return bind(target, source, Finder.ACTIVITY, source.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, Dialog source) {
        return bind(target, source, Finder.DIALOG, source.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW, source);
    }

    private static Unbinder bind(final Object target, Object source, Finder finder, View sourceView) {
        // Each class up the chain is asked for a 10.x binding first, then for a 7.x binder.
        for (Class<?> cls = target.getClass(); cls != null && !isFrameworkClass(cls.getName()); cls = cls.getSuperclass()) {
            Constructor<? extends Unbinder> constructor = findBindingConstructorForClass(cls);
            if (constructor != null) {
                try {
                    return constructor.newInstance(target, sourceView);
                } catch (IllegalAccessException | InstantiationException e) {
                    throw new RuntimeException("Unable to invoke " + constructor, e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException("Unable to create binding instance.", cause);
                }
            }
            final ViewBinder<Object> viewBinder = findViewBinderForClass(cls);
            if (viewBinder != null) {
                viewBinder.bind(finder, target, source);
                // Unlike ButterKnife 7.x, whose bind returned nothing and was undone through
                // ButterKnife.unbind, a 7.x binder found here is returned wrapped in an Unbinder
                // that calls its unbind.
                return () -> viewBinder.unbind(target);
            }
        }
        if (debug) Log.d(TAG, "No binder found for " + target.getClass().getName());
        return Unbinder.EMPTY;
    }

    private static boolean isFrameworkClass(String name) {
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("androidx.");
    }

    @SuppressWarnings("unchecked")
    private static Constructor<? extends Unbinder> findBindingConstructorForClass(Class<?> cls) {
        if (BINDINGS.containsKey(cls)) {
            return BINDINGS.get(cls);
        }
        Constructor<? extends Unbinder> bindingCtor;
        try {
            Class<?> bindingClass = cls.getClassLoader().loadClass(cls.getName() + "_ViewBinding");
            bindingCtor = (Constructor<? extends Unbinder>) bindingClass.getConstructor(cls, View.class);
        } catch (ClassNotFoundException e) {
            bindingCtor = null;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Unable to find binding constructor for " + cls.getName(), e);
        }
        BINDINGS.put(cls, bindingCtor);
        return bindingCtor;
    }

    @SuppressWarnings("unchecked")
    private static ViewBinder<Object> findViewBinderForClass(Class<?> cls) {
        if (VIEW_BINDERS.containsKey(cls)) {
            return VIEW_BINDERS.get(cls);
        }
        ViewBinder<Object> viewBinder;
        try {
            Class<?> binderClass = cls.getClassLoader().loadClass(cls.getName() + "$$ViewBinder");
            viewBinder = (ViewBinder<Object>) binderClass.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            viewBinder = null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create view binder for " + cls.getName(), e);
        }
        VIEW_BINDERS.put(cls, viewBinder);
        return viewBinder;
    }
}
