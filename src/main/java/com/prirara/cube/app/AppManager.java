/*
 * Keeps one shared stack of the activities that have registered themselves, so that code anywhere
 * can find and close screens opened earlier. Activities are pushed by addActivity and dropped by
 * removeActivity. finishActivity walks the stack and both removes and finishes every entry of one
 * exact class.
 */
package com.prirara.cube.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the open activities, so that a screen can close earlier ones.
 */
public class AppManager {
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final AppManager instance = new AppManager();
    /**
     * Holds strong references, so an activity stays here until removeActivity or finishActivity
     * takes it out.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every stacked activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        // Iterating a copy lets the loop remove entries from activityStack without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Exact class match, so subclasses of cls are left open.
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }
}
