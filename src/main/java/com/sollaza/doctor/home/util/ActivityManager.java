/*
 * Keeps a process-wide stack of open activities so callers can reach the top one or finish one, a
 * class of them, or all of them. addActivity pushes onto a static stack that is created on the
 * first add, so every other method expects at least one add to have happened. The finish methods
 * drop the entry and call finish(), while removeActivity only drops it.
 */
package com.sollaza.doctor.home.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityManager {

    private static ActivityManager instance;
    private static Stack<Activity> actStack;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (actStack == null) {
            actStack = new Stack<Activity>();
        }
        actStack.add(activity);
    }

    public Activity currentActivity() {
        // lastElement throws NoSuchElementException on an empty stack, so this needs at least one
        // added activity.
        Activity activity = actStack.lastElement();
        return activity;
    }

    public void finishActivity() {
        Activity activity = actStack.lastElement();
        finishActivity(activity);
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            actStack.removeElement(activity);
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes the first matching entry before finish(), so later lookups skip an activity
            // that is already closing.
            actStack.remove(activity);
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        // iterate over a snapshot, since finishing removes from the stack
        for (Activity activity : actStack.toArray(new Activity[0])) {
            // The match is on the exact class, so instances of subclasses of cls are left open.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (int i = 0, size = actStack.size(); i < size; i++) {
            if (null != actStack.get(i)) {
                actStack.get(i).finish();
            }
        }
        actStack.clear();
    }

}
