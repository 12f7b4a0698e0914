package com.amazon.sdk.support;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class uses reflection to invoke the Amazon SDK bootstrapping process.
 * If the Amazon SDK classes are not present, then newInstance() will throw a
 * ClassNotFoundException exception.
 */
class HiddenEnableFeatureRuntime {
	private final Context m_context;
	private final Method m_bootstrapEntryPoint;

	static HiddenEnableFeatureRuntime newInstance(final Context context) //
			throws ClassNotFoundException, NoSuchMethodException {

		final String applicationEntryPoint = "com.amazon.sdk.internal.efr.EnableFeatureRuntime";

		// Loading goes through the context's class loader, so the entry class has to be visible to
		// the application's own loader.
		final ClassLoader classLoader = context.getClassLoader();

		final Class<?> entryPointClazz = classLoader
				.loadClass(applicationEntryPoint);
		// getDeclaredMethod finds only a method declared directly on that class, taking exactly
		// one Context parameter. Inherited methods are not found.
		final Method bootstrapEntryPoint = entryPointClazz.getDeclaredMethod(
				"runViaBootstrap", Context.class);

		return new HiddenEnableFeatureRuntime(context, bootstrapEntryPoint);
	}

	private HiddenEnableFeatureRuntime(final Context context,
			final Method bootstrapEntryPoint) {
		m_context = context;
		m_bootstrapEntryPoint = bootstrapEntryPoint;
	}

	public void run() throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		// Invoking with a null receiver requires runViaBootstrap to be static. Exceptions thrown
		// inside it arrive wrapped in InvocationTargetException.
		m_bootstrapEntryPoint.invoke(null, m_context);
	}
}
