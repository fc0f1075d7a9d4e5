/*
 * Fills annotated fields with views by reflection. Each setContentView variant calls inject on the
 * window's decor view right after the layout is set, so the fields are ready before the subclass's
 * code uses them. inject is static so that fragments can run it against their own root view.
 */
package com.sollaza.doctor.home;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.sollaza.doctor.home.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 设置布局后按 {@link ViewInject} 注入控件与点击方法
 */
public class AnnotationActivity extends FragmentActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		inject(this, getWindow().getDecorView());
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		inject(this, getWindow().getDecorView());
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		inject(this, getWindow().getDecorView());
	}

	/**
	 * 给 target 及其父类中带 ViewInject 的字段赋上 root 中对应 id 的控件，并按方法名绑定点击
	 */
	public static void inject(final Object target, View root) {
		// Walks up from the runtime class through its superclasses while the class name starts
		// with com.sollaza., so framework base classes are never scanned.
		for (Class<?> c = target.getClass(); c != null && c.getName().startsWith("com.sollaza."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = root.findViewById(inject.id());
				try {
					field.setAccessible(true);
					// An id that is not in the layout leaves the field set to null rather than
					// failing.
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if (view != null && inject.click().length() > 0) {
					final Method method;
					try {
						// Looked up on the runtime class with getMethod, so only public methods
						// taking a View are found, inherited ones included; a missing handler
						// makes inject throw IllegalStateException.
						method = target.getClass().getMethod(inject.click(), View.class);
					} catch (NoSuchMethodException e) {
						throw new IllegalStateException(e);
					}
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								method.invoke(target, v);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}
}
